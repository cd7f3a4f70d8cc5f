// Stand-in for the JPush SDK's JPushMessage (tag / alias operation result of the push service).
package cn.jpush.android.api;

public class JPushMessage {
    public int sequence;
    public int errorCode;
    public String alias;
}
