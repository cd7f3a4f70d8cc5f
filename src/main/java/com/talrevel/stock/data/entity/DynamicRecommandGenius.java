/*
 * Serializable list holder with a settable list, so a whole mention list can be stored with a
 * draft. Each Genius is fixed when it is built and offers getters only.
 */
package com.talrevel.stock.data.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Users offered for an @ mention; a Genius is one mentioned user, sent with a post as JSON.
 */
public class DynamicRecommandGenius implements Serializable {
    private List<Genius> list;

    public List<Genius> getList() { return list; }
    public void setList(List<Genius> list) { this.list = list; }

    public static class Genius implements Serializable {
        private String userId;
        private String userName;
        private String userLogoUrl;
        private String intro;

        /**
         * The four strings are stored as given, with no null checks, and there are no setters, so
         * a Genius never changes after construction.
         */
        public Genius(String userId, String userName, String userLogoUrl, String intro) {
            this.userId = userId;
            this.userName = userName;
            this.userLogoUrl = userLogoUrl;
            this.intro = intro;
        }

        public String getUserId() { return userId; }
        public String getUserName() { return userName; }
        public String getUserLogoUrl() { return userLogoUrl; }
        public String getIntro() { return intro; }
    }
}
