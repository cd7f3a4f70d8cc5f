/*
 * Wraps one page of users under data. dataIndex is the page index the answer is for and dataList
 * holds its users, each with an id, display name and avatar link. Getters return the parsed fields
 * as they are, so a missing list comes back null.
 */
package com.talrevel.stock.data.entity;

import java.util.List;

/**
 * A page of users (the likers of a topic, 350): the page index asked and its users.
 */
public class UserResponse {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private int dataIndex;
        private List<User> dataList;

        public int getDataIndex() {
            return dataIndex;
        }

        public List<User> getDataList() {
            return dataList;
        }

        public static class User {
            private String userID;
            private String userName;
            private String userLogoUrl;

            public String getUserID() {
                return userID;
            }

            public String getUserName() {
                return userName;
            }

            public String getUserLogoUrl() {
                return userLogoUrl;
            }
        }
    }
}
