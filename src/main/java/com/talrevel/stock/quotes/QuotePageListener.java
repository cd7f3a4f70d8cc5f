package com.talrevel.stock.quotes;

import android.graphics.Bitmap;

/** Receives the screenshot(s) of a quote page taken for sharing. */
public interface QuotePageListener {
    void onScreenshot(Bitmap bp);

    void onScreenshotPair(Bitmap bp1, Bitmap bp2);
}
