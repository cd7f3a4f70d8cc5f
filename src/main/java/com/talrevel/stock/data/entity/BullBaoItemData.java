package com.talrevel.stock.data.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

/**
 * A row of the reward-points ("BullBao") home list (request 787). Tasks (list type 0) come as
 * groups (groupid, taskname, status) of templates (assignmentid, templatename, score, button,
 * userrecordstatus ...); gifts (list type 1) as groups (typedesc) of cards (tasklist: cardtype,
 * cardname, worth, cost, iconurl and the texts of the card's dialog). A gift group is a row of
 * item type 1, every other row is of type 0.
 */
public class BullBaoItemData implements MultiItemEntity, Serializable {
    private String id;
    private String groupid;
    private String taskname;
    private String status;
    private List<BullBaoItemData> templates;
    private String treeTitle;
    private String groupTaskid;
    private String assignmentid;
    private String templatename;
    private String templatedescription;
    private String button;
    private String score;
    private String userrecordstatus;
    private int type;
    private String url;
    private String accountID;
    private Extension extension;
    private String typedesc;
    private List<BullBaoItemData> tasklist;
    private String cardtype;
    private String cardname;
    private String worth;
    private String cost;
    private String iconurl;
    private String title;
    private String dialogtitle;
    private String carddesctext;
    private String carddescurl;
    private String ruledesc;

    /** The live room a task (42-44) opens. */
    public static class Extension implements Serializable {
        private String userid;

        public String getUserid() { return userid; }
    }

    @Override
    public int getItemType() {
        return tasklist != null ? 1 : 0;
    }

    public String getId() { return id; }
    public String getGroupid() { return groupid; }
    public String getTaskname() { return taskname; }
    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }
    public List<BullBaoItemData> getTemplates() { return templates; }
    public String getTreeTitle() { return treeTitle; }
    public void setTreeTitle(String treeTitle) { this.treeTitle = treeTitle; }
    public String getGroupTaskid() { return groupTaskid; }
    public void setGroupTaskid(String groupTaskid) { this.groupTaskid = groupTaskid; }
    public String getAssignmentid() { return assignmentid; }
    public String getTemplatename() { return templatename; }
    public String getTemplatedescription() { return templatedescription; }
    public String getButton() { return button; }
    public String getScore() { return score; }
    public String getUserrecordstatus() { return userrecordstatus; }
    public int getType() { return type; }
    public String getUrl() { return url; }
    public String getAccountID() { return accountID; }
    public Extension getExtension() { return extension; }
    public String getTypedesc() { return typedesc; }
    public List<BullBaoItemData> getTasklist() { return tasklist; }
    public String getCardtype() { return cardtype; }
    public String getCardname() { return cardname; }
    public String getWorth() { return worth; }
    public String getCost() { return cost; }
    public String getIconurl() { return iconurl; }
    public String getTitle() { return title; }
    public String getDialogtitle() { return dialogtitle; }
    public String getCarddesctext() { return carddesctext; }
    public String getCarddescurl() { return carddescurl; }
    public String getRuledesc() { return ruledesc; }
}
