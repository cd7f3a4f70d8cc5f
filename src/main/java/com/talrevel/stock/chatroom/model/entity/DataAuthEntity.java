/*
 * Holds the data for a window with a title and description, tip text, display flags, a button
 * label, a url, two lists of DialogAction entries and a list of ListBean rows. ListBean rows each
 * carry a title, an int status, status text, a url and a failure reason. Everything is a plain
 * holder with no logic or validation: values go in through setters and come out through getters.
 * The nested classes implement Serializable as well, because the outer object holds them in lists
 * and serializing it writes its list elements too.
 */
package com.talrevel.stock.chatroom.model.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Each field starts at the Java default, false for the flags and null for the strings and lists,
 * until a setter runs. No setter checks its argument, so null can be stored and read back
 * unchanged.
 */
public class DataAuthEntity implements Serializable{

    private String windowtitle;
    private String windowdes;
    private String tiptitle;
    private String tipcontent;
    private boolean showtip;
    private boolean showgeneraltip;
    private String button;
    private String url;
    private boolean showCloseIcon;

    /**
     * Both evaluation lists use DialogAction as their element type. Their getters return the
     * stored list reference itself, so a change a caller makes to the returned list shows up in
     * this object.
     */
    private List<DialogAction> evaluationoptions;
    private List<DialogAction> evaluationbuttons;

    private List<ListBean> list;

    public List<DialogAction> getEvaluationoptions() {
        return evaluationoptions;
    }

    public void setEvaluationoptions(List<DialogAction> evaluationoptions) {
        this.evaluationoptions = evaluationoptions;
    }

    public List<DialogAction> getEvaluationbuttons() {
        return evaluationbuttons;
    }

    public void setEvaluationbuttons(List<DialogAction> evaluationbuttons) {
        this.evaluationbuttons = evaluationbuttons;
    }

    /**
     * Fields here are public with capitalised names and have no accessors, so other code reads and
     * writes them directly. An unset entry has Type 0, Agree false, and Text and Url null.
     */
    public static class DialogAction implements Serializable{
        public int Type;
        public boolean Agree;
        public String Text;
        public String Url;
    }

    public boolean isShowCloseIcon() {
        return showCloseIcon;
    }

    public void setShowCloseIcon(boolean showCloseIcon) {
        this.showCloseIcon = showCloseIcon;
    }

    public boolean isShowgeneraltip() {
        return showgeneraltip;
    }

    public void setShowgeneraltip(boolean showgeneraltip) {
        this.showgeneraltip = showgeneraltip;
    }

    public String getButton() {
        return button;
    }

    public void setButton(String button) {
        this.button = button;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTiptitle() {
        return tiptitle;
    }

    public void setTiptitle(String tiptitle) {
        this.tiptitle = tiptitle;
    }

    public String getTipcontent() {
        return tipcontent;
    }

    public void setTipcontent(String tipcontent) {
        this.tipcontent = tipcontent;
    }

    public boolean isShowtip() {
        return showtip;
    }

    public void setShowtip(boolean showtip) {
        this.showtip = showtip;
    }

    public String getWindowtitle() {
        return windowtitle;
    }

    public void setWindowtitle(String windowtitle) {
        this.windowtitle = windowtitle;
    }

    public String getWindowdes() {
        return windowdes;
    }

    public void setWindowdes(String windowdes) {
        this.windowdes = windowdes;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * Only the eight scalar fields are printed. showCloseIcon, the two DialogAction lists and list
     * are not part of the output.
     */
    @Override
    public String toString() {
        return "DataAuthEntity{" +
                "windowtitle='" + windowtitle + '\'' +
                ", windowdes='" + windowdes + '\'' +
                ", tiptitle='" + tiptitle + '\'' +
                ", tipcontent='" + tipcontent + '\'' +
                ", showtip=" + showtip +
                ", showgeneraltip=" + showgeneraltip +
                ", button='" + button + '\'' +
                ", url='" + url + '\'' +
                '}';
    }

    /**
     * status is a plain int with no range check, so it reads 0 when it was never set.
     */
    public static class ListBean implements Serializable{

        private String title;
        private int status;
        private String statusdes;
        private String url;
        private String auditfailedreason;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getStatusdes() {
            return statusdes;
        }

        public void setStatusdes(String statusdes) {
            this.statusdes = statusdes;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getAuditfailedreason() {
            return auditfailedreason;
        }

        public void setAuditfailedreason(String auditfailedreason) {
            this.auditfailedreason = auditfailedreason;
        }
    }
}
