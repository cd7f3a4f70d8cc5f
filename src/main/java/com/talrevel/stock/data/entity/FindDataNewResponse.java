/*
 * Cards in a page carry data of different shapes, so they are decoded by hand rather than by plain
 * field mapping. parseFindData walks data.list in the raw JSON and builds a FindDataType for each
 * entry, choosing the target type from the card's type number. Data.list is transient, so Gson
 * skips it and the parsed cards must be added with setList. The other nested classes are the card
 * payload shapes.
 */
package com.talrevel.stock.data.entity;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页动态（请求 509）：一页按类型排列的卡片，minboundaryid 为下一页的起点（"0" 为没有更多）。
 */
public class FindDataNewResponse {

    private Data data;

    public Data getData() {
        return data;
    }

    /**
     * 按每张卡片的 type 解析其 data：5 热股（HotStockData.Stock 列表），12 比赛（Match）；其它类型保留原样。
     */
    public static List<FindDataType> parseFindData(String json) {
        Gson gson = new Gson();
        List<FindDataType> result = new ArrayList<>();
        // This throws if json is not valid JSON or if its root is not an object, and nothing here
        // catches that.
        JsonObject root = JsonParser.parseString(json).getAsJsonObject();
        // A missing data or list gives an empty list, not null. A data or list member that is
        // present but is not an object or array still throws.
        if (!root.has("data") || !root.getAsJsonObject("data").has("list")) {
            return result;
        }
        for (JsonElement e : root.getAsJsonObject("data").getAsJsonArray("list")) {
            JsonObject item = e.getAsJsonObject();
            FindDataType type = new FindDataType();
            // A missing type becomes 0, which falls through to the raw branch; a type value that
            // is not a number throws.
            type.type = item.has("type") ? item.get("type").getAsInt() : 0;
            // This is null when the card has no data member; fromJson returns null for it, and the
            // raw branch stores the null as it is.
            JsonElement value = item.get("data");
            if (type.type == 5) {
                // The anonymous TypeToken subclass keeps the generic element type, so the list
                // holds HotStockData.Stock objects and not generic maps.
                type.data = gson.fromJson(value, new TypeToken<List<HotStockData.Stock>>() {
                }.getType());
            } else if (type.type == 12) {
                type.data = gson.fromJson(value, Match.class);
            } else {
                // Consumers must cast getData by type: a List of HotStockData.Stock for 5, a Match
                // for 12, and a JsonElement otherwise. For example, a card with type 7 keeps its
                // data as a JsonElement.
                type.data = value;
            }
            // Cards keep the order of the JSON array.
            result.add(type);
        }
        return result;
    }

    public static class Data {
        private String minboundaryid;
        private transient List<FindDataType> list;

        public String getMinboundaryid() {
            return minboundaryid;
        }

        public List<FindDataType> getList() {
            return list;
        }

        public void setList(List<FindDataType> list) {
            this.list = list;
        }
    }

    /** 一张卡片 */
    public static class FindDataType {
        /**
         * parseFindData writes this directly, because the enclosing class can reach the private
         * fields of its nested class; there are no setters.
         */
        private int type;
        private Object data;

        public int getType() {
            return type;
        }

        public Object getData() {
            return data;
        }
    }

    /** 比赛卡片：参赛者列表，点击打开 url */
    public static class Match {
        private String url;
        private List<MatchItem> data;

        public String getUrl() {
            return url;
        }

        public List<MatchItem> getData() {
            return data;
        }
    }

    public static class MatchItem {
        private String monthAvgYield;
        private String yieldText;
        private String userName;
        private String imgUrl;

        public String getMonthAvgYield() {
            return monthAvgYield;
        }

        public String getYieldText() {
            return yieldText;
        }

        public String getUserName() {
            return userName;
        }

        public String getImgUrl() {
            return imgUrl;
        }
    }

    /** 话题卡片（请求 965 / 967 的列表项）：帖子信息、作者、热度标签及其颜色 */
    public static class HotData {
        private LiveInfo liveInfo;
        private UserInfo userInfo;
        private String hotText;
        private String color;

        public LiveInfo getLiveInfo() { return liveInfo; }
        public UserInfo getUserInfo() { return userInfo; }
        public String getHotText() { return hotText; }
        public String getColor() { return color; }
    }

    /** 帖子：styleType 1 只有标题，2 加摘要，3 加封面图 */
    public static class LiveInfo {
        private String bbsId;
        private String title;
        private String addTime;
        private int styleType;
        private String summary;
        private String coverImg;
        private String content;
        private List<String> backGroundUrl;
        private String minIcon;
        private String readNumText;
        private String replyNumText;

        public String getBbsId() { return bbsId; }
        public String getTitle() { return title; }
        public String getAddTime() { return addTime; }
        public int getStyleType() { return styleType; }
        public String getSummary() { return summary; }
        public String getCoverImg() { return coverImg; }
        public String getContent() { return content; }
        public List<String> getBackGroundUrl() { return backGroundUrl; }
        public String getMinIcon() { return minIcon; }
        public String getReadNumText() { return readNumText; }
        public String getReplyNumText() { return replyNumText; }
    }

    public static class UserInfo {
        private String userName;
        private String userLogoUrl;

        public String getUserName() { return userName; }
        public String getUserLogoUrl() { return userLogoUrl; }
    }
}
