package com.talrevel.stock.data.entity;

import java.util.List;

/**
 * Reply of the reward-points ("BullBao") requests (787 type 1, 788): code and message; the
 * register dialog is shown with an empty one.
 */
public class BullBaoResponse {
    private int code;
    private String message;
    private Data data;

    /** Gift list (787, list type 1): the gift groups and the banner ads above them. */
    public static class Data {
        private List<BullBaoItemData> gifts;
        private List<ADLinkData> banner;

        public List<BullBaoItemData> getGifts() { return gifts; }
        public List<ADLinkData> getBanner() { return banner; }
    }

    public int getCode() { return code; }
    public String getMessage() { return message; }
    public Data getData() { return data; }
}
