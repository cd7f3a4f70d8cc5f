/*
 * The outer data wraps one LivePop that holds an image address and a live id, both read-only
 * strings.
 */
package com.talrevel.stock.data.entity;

/**
 * 首页直播浮标（请求 857）：有图片时显示浮标，点击进入该直播间。
 */
public class FindLivePopData {

    private LivePop data;

    public LivePop getData() {
        return data;
    }

    public static class LivePop {
        private String image;
        private String liveid;

        public String getImage() {
            return image;
        }

        public String getLiveid() {
            return liveid;
        }
    }
}
