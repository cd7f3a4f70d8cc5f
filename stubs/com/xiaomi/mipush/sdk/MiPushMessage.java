// Stand-in for the Xiaomi MiPush SDK's MiPushMessage (a message of the push service).
package com.xiaomi.mipush.sdk;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds only these fields and accessors; the MiPush SDK's class also has others, such as
 * getMessageId, getAlias and getTopic, which this stub lacks.
 */
public class MiPushMessage implements Serializable {
    private String content;
    private String description;
    private String title;
    private String userid;
    private int messageType;
    private int notifyType;
    private int passThrough;
    private boolean notified;
    private HashMap<String, String> extra = new HashMap<>();

    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getUserid() { return userid; }
    public void setUserid(String userid) { this.userid = userid; }
    public int getMessageType() { return messageType; }
    public void setMessageType(int messageType) { this.messageType = messageType; }
    public int getNotifyType() { return notifyType; }
    public void setNotifyType(int notifyType) { this.notifyType = notifyType; }
    public int getPassThrough() { return passThrough; }
    public void setPassThrough(int passThrough) { this.passThrough = passThrough; }
    public boolean isNotified() { return notified; }
    public void setNotified(boolean notified) { this.notified = notified; }
    public Map<String, String> getExtra() { return extra; }
}
