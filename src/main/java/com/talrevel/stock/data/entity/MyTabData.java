/*
 * Models the "My" page answer: the user profile, a tip for logged-out users, banner links and the
 * menu grid. Only menuList starts non-null, as an empty ArrayList. The other parts stay null
 * unless filled.
 */
package com.talrevel.stock.data.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * “我的”页（请求 405）：用户信息、未登录提示、横幅与菜单
 */
public class MyTabData implements Serializable {
    private UserInfo userInfo;
    private StaticString staticString;
    private List<ADLinkData> updownUrl;
    private List<Menu> menuList = new ArrayList<>();

    public UserInfo getUserInfo() { return userInfo; }
    public StaticString getStaticString() { return staticString; }
    public List<ADLinkData> getUpdownUrl() { return updownUrl; }
    public List<Menu> getMenuList() { return menuList; }

    public static class UserInfo implements Serializable {
        private String userName;
        private String slogan;
        private String userLogoUrl;

        public String getUserName() { return userName; }
        public String getSlogan() { return slogan; }
        public String getUserLogoUrl() { return userLogoUrl; }
    }

    public static class StaticString implements Serializable {
        private String notLoginTip;

        public String getNotLoginTip() { return notLoginTip; }
    }

    /** 菜单项：type 决定打开什么，value 为参数（网址、手机号、提醒类型）；type -1 为补位的空格 */
    public class Menu implements Serializable {
        private int type;
        private String value;
        private String title;
        private String iconUrl;

        /**
         * Menu is an inner, non-static class, so building one needs an enclosing instance, as in
         * data.new Menu(-1) for a filler cell. Only type is set here; title and iconUrl stay null.
         */
        public Menu(int type) {
            this.type = type;
        }

        public int getType() { return type; }
        public String getValue() { return value; }
        /**
         * value is the only Menu field with a setter, so a cell's parameter can be filled in after
         * the cell is built.
         */
        public void setValue(String value) { this.value = value; }
        public String getTitle() { return title; }
        public String getIconUrl() { return iconUrl; }
    }
}
