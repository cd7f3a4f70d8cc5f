package com.talrevel.stock.chatroom.model.entity;

/**
 * Answer of request 498: the IM account and token of the signed-in user.
 */
public class NimTokenEntity {
    private ImUser im_user;

    public ImUser getIm_user() {
        return im_user;
    }

    public static class ImUser {
        private String userId;
        private String token;

        public String getUserId() {
            return userId;
        }

        public String getToken() {
            return token;
        }
    }
}
