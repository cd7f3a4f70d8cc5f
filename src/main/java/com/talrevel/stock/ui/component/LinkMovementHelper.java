/*
 * Hands out one shared LinkMovementMethod for text with clickable spans; it is made on the first
 * getInstance call and reused afterwards.
 */
package com.talrevel.stock.ui.component;

import android.text.method.LinkMovementMethod;

/**
 * 文字里可点击的链接（ClickableSpan）：共用一个 LinkMovementMethod
 */
public class LinkMovementHelper extends LinkMovementMethod {
    private static LinkMovementHelper instance;

    public static LinkMovementHelper getInstance() {
        if (instance == null) {
            instance = new LinkMovementHelper();
        }
        return instance;
    }
}
