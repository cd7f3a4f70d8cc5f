package cn.ixrira.data.pkg.sms;

/**
 * Marks the classes of the server-list / sms network.
 */
public interface SmsInterface {
}
