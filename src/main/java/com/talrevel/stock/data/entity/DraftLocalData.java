/*
 * Mutable bean saved as one Serializable object, with a getter and setter for each field and no
 * checks. content starts as an empty string, while the other references start as null, so a fresh
 * draft has empty text but no title, image, topic or mentions.
 */
package com.talrevel.stock.data.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A reply or post draft kept on the device: its text, title, picked image, the topic it belongs
 * to and the users mentioned with @.
 */
public class DraftLocalData implements Serializable {
    private long id;
    private String title;
    private String content = "";
    private String imageUri;
    private String topicId;
    private int isInCharge;
    /**
     * This is declared as ArrayList rather than List, so the held list is itself Serializable, and
     * each Genius in it is Serializable too.
     */
    private ArrayList<DynamicRecommandGenius.Genius> geniuses;

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public String getImageUri() { return imageUri; }
    public void setImageUri(String imageUri) { this.imageUri = imageUri; }
    public String getTopicId() { return topicId; }
    public void setTopicId(String topicId) { this.topicId = topicId; }
    public int getIsInCharge() { return isInCharge; }
    public void setIsInCharge(int isInCharge) { this.isInCharge = isInCharge; }
    public ArrayList<DynamicRecommandGenius.Genius> getGeniuses() { return geniuses; }
    public void setGeniuses(ArrayList<DynamicRecommandGenius.Genius> geniuses) { this.geniuses = geniuses; }
}
