package cn.ixrira.data.pkg.trade;

/**
 * Session events of the trade login.
 */
public interface OnlineListener {

    void onTimeout();

    void onLostConnect();

    void onReLogin();
}
