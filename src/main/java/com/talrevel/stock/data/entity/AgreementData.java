/*
 * Read-only holder for an agreement answer. getAgreement returns null when the answer has no
 * agreement object, and the nested fields are plain strings.
 */
package com.talrevel.stock.data.entity;

/**
 * Answer of request 819: the current privacy agreement (version, title, page address).
 */
public class AgreementData {
    private Agreement agreement;

    public Agreement getAgreement() {
        return agreement;
    }

    public static class Agreement {
        /**
         * The version is a string, so comparing versions is left to the caller.
         */
        private String version;
        private String title;
        private String url;

        public String getVersion() {
            return version;
        }

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }
    }
}
