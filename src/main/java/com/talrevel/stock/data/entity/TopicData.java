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
    private String dynamicType;
    private String addTime;
    private String readNum;
    private String replyNum;
    private String url;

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
