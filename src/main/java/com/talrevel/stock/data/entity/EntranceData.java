/*
 * Holds a decoded entry-point payload: one labelled item, a list of menus, a list of hidden menus,
 * an int flag and a URL. @SerializedName maps the JSON keys label, menu and hide onto dkInfo,
 * menuList and hMenuList, while isdktest and shippingspaceurl match by field name. The lists have
 * no initializer, so each is null when its key is absent, and callers need a null check before
 * iterating. Menu is the one element shape for all three of those fields.
 */
package com.talrevel.stock.data.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EntranceData {

    /**
     * The label object decodes to the same Menu type as the list entries, so its labelname and
     * buttontext are read through the same getters.
     */
    @SerializedName("label")
    private Menu dkInfo;
    @SerializedName("menu")
    private List<Menu> menuList;
    @SerializedName("hide")
    private List<Menu> hMenuList;
    private int isdktest;
    private String shippingspaceurl;

    public Menu getDkInfo() {
        return dkInfo;
    }

    public void setDkInfo(Menu dkInfo) {
        this.dkInfo = dkInfo;
    }

    public List<Menu> getMenuList() {
        return menuList;
    }

    public void setMenuList(List<Menu> menuList) {
        this.menuList = menuList;
    }

    public List<Menu> gethMenuList() {
        return hMenuList;
    }

    public void sethMenuList(List<Menu> hMenuList) {
        this.hMenuList = hMenuList;
    }

    public int getIsdktest() {
        return isdktest;
    }

    public void setIsdktest(int isdktest) {
        this.isdktest = isdktest;
    }

    public String getShippingspaceurl() {
        return shippingspaceurl;
    }

    public void setShippingspaceurl(String shippingspaceurl) {
        this.shippingspaceurl = shippingspaceurl;
    }

    /**
     * A non-static inner class; a hand-built instance needs an enclosing EntranceData.
     */
    public class Menu {

        /**
         * Codes compared with menutype from the payload; nothing here maps or checks them, so they
         * must equal the numbers the server sends.
         */
        public static final int MENU_TYPE_BILLBORD = 4398;
        public static final int MENU_TYPE_DK_NOTE = 4357;
        public static final int MENU_TYPE_CHIP_DISTRIBUTE = 3930;
        public static final int MENU_TYPE_LINK_GOLDE = 3921;

        /**
         * icontype, menutype, status and courseid are primitives and default to 0 when their keys
         * are absent.
         */
        private int icontype;
        private String menuname;
        private int menutype;
        private String url;
        private int status;
        private String prompt;
        /**
         * An int here, while courseId in EmotionDetailsData is a String, so passing the id between
         * the two needs a conversion.
         */
        private int courseid;
        private String buttontext;
        private String labelname;
        private String introduceurl;

        public String getIntroduceurl() {
            return introduceurl;
        }

        public void setIntroduceurl(String introduceurl) {
            this.introduceurl = introduceurl;
        }

        public String getLabelname() {
            return labelname;
        }

        public void setLabelname(String labelname) {
            this.labelname = labelname;
        }

        public String getButtontext() {
            return buttontext;
        }

        public void setButtontext(String buttontext) {
            this.buttontext = buttontext;
        }

        public String getPrompt() {
            return prompt;
        }

        public void setPrompt(String prompt) {
            this.prompt = prompt;
        }

        public int getCourseid() {
            return courseid;
        }

        public void setCourseid(int courseid) {
            this.courseid = courseid;
        }

        public String getMenuname() {
            return menuname;
        }

        public void setMenuname(String menuname) {
            this.menuname = menuname;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getIcontype() {
            return icontype;
        }

        public void setIcontype(int icontype) {
            this.icontype = icontype;
        }

        public int getMenutype() {
            return menutype;
        }

        public void setMenutype(int menutype) {
            this.menutype = menutype;
        }
    }
}
