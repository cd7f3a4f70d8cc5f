/*
 * Holds one post with its author and counters for feeds, plus a second group of thread fields for
 * the older topic detail. Counters, times and dynamicType are strings as received. Only a handful
 * of fields have setters, so only those can change on the object after it is built. Serializable
 * lets a post pass through Java serialization.
 */
package com.talrevel.stock.data.entity;

import java.io.Serializable;

/**
 * One post of a feed or thread: the post, its author, its counters and, for the attention feed,
 * its dynamicType (100 text, 101-109 with images / articles, 103-104 video, 111 / 113 forward,
 * 110 live).
 */
public class TopicData implements Serializable {
    private String mainID;
    private String userID;
    private String userName;
    private String userLogoUrl;
    private String title;
    private String content;
    /**
     * A string, so the codes listed above are compared as text, for example "103", not as numbers.
     */
    private String dynamicType;
    private String addTime;
    /**
     * readNum and replyNum are text, not ints.
     */
    private String readNum;
    private String replyNum;
    private String url;

    // the older topic detail (TopicActivity): a thread's rows, the first being the topic itself
    private String firstMainId;
    private String firstTitle;
    private String firstContent;
    private String mainUserID;
    private String topId;
    private String sign;
    private String topDownValue;
    /**
     * Unlike most fields, topNum, favSign and topDownValue have setters and can be changed after
     * parsing.
     */
    private int topNum;
    private int favSign;
    /**
     * position, curPage and totalPage are ints that default to 0 when never set.
     */
    private int position;
    private int curPage;
    private int totalPage;
    private String shareUrl;
    private String sizeData;
    /**
     * Written as java.util.List because this file imports only Serializable. It has a setter too,
     * so the like list can be replaced as a whole.
     */
    private java.util.List<UserData> likeList;

    public String getFirstMainId() { return firstMainId; }
    public String getFirstTitle() { return firstTitle; }
    public String getFirstContent() { return firstContent; }
    public String getMainUserID() { return mainUserID; }
    public String getTopId() { return topId; }
    public String getSign() { return sign; }
    public String getTopDownValue() { return topDownValue; }
    public void setTopDownValue(String topDownValue) { this.topDownValue = topDownValue; }
    public int getTopNum() { return topNum; }
    public void setTopNum(int topNum) { this.topNum = topNum; }
    public int getFavSign() { return favSign; }
    public void setFavSign(int favSign) { this.favSign = favSign; }
    public int getPosition() { return position; }
    public int getCurPage() { return curPage; }
    public int getTotalPage() { return totalPage; }
    public String getShareUrl() { return shareUrl; }
    public String getSizeData() { return sizeData; }
    public java.util.List<UserData> getLikeList() { return likeList; }
    public void setLikeList(java.util.List<UserData> likeList) { this.likeList = likeList; }

    public String getMainID() { return mainID; }
    public String getUserID() { return userID; }
    public String getUserName() { return userName; }
    public String getUserLogoUrl() { return userLogoUrl; }
    public String getTitle() { return title; }
    public String getContent() { return content; }
    public String getDynamicType() { return dynamicType; }
    public String getAddTime() { return addTime; }
    public String getReadNum() { return readNum; }
    public String getReplyNum() { return replyNum; }
    public String getUrl() { return url; }
}
