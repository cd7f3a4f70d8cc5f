package com.teldavan.library.provider;

/**
 * What the library asks of the app: user, screen, skin and channel values (the app's TreasureInfoImpl gives them).
 */
public interface TreasureInfo {
    String getUserId();

    String getScreenHeight();

    boolean isLogin();

    int getSkinMode();

    String getChannel();
}
