package com.talrevel.stock.quotes;

/** A quote page's share screenshots and the chart's gesture states (move, touch, taps, scale, period text). */
public interface QuoteStateListener extends QuotePageListener {
    void onImageMoveStart();

    void onImageMoveEnd();

    void onTimeIndexChanged(int index);

    void onTimeTextChanged(String timeStr);

    void onImageTouchDown();

    void onImageTouchUp();

    void onImageSingleTap();

    void onImageDoubleTap();

    void onImageLongPress();

    void onImageScaleChanged();
}
