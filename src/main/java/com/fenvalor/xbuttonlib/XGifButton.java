/*
 * A text button built on the GifTextView library. Its background is a GifFrameDrawable loaded by
 * setGifBackground, and setIsAnimComplete swaps that background for a static first-frame or
 * last-frame bitmap. The frame methods apply the colors stored by the chained setters and
 * dereference gifDrawable, so the setters and a successful setGifBackground must come first.
 */
package com.fenvalor.xbuttonlib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;

import java.io.IOException;

import pl.droidsonroids.gif.GifTextView;

public final class XGifButton extends GifTextView {
    Context context;
    GifFrameDrawable gifDrawable;
    int normalTextColor;
    int completeTextColor;
    boolean animComplete;

    public XGifButton(Context context) {
        super(context);
        setContext(context);
    }

    public XGifButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setContext(context);
    }

    public XGifButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setContext(context);
    }

    private void setContext(Context context) {
        this.context = context;
    }

    /**
     * Only the first call loads a drawable; later calls reattach that same drawable whatever resid
     * they pass. If loading throws IOException, the trace is printed, the background stays
     * unchanged and this is still returned.
     */
    public XGifButton setGifBackground(int resid) {
        try {
            if (gifDrawable == null) {
                gifDrawable = new GifFrameDrawable(context.getResources(), resid);
            }
            this.setBackground(gifDrawable);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return this;
    }

    public XGifButton setNormalTextColor(int normalTextColor) {
        this.normalTextColor = normalTextColor;
        return this;
    }

    public XGifButton setCompleteTextColor(int completeTextColor) {
        this.completeTextColor = completeTextColor;
        return this;
    }

    public boolean isAnimComplete() {
        return animComplete;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    public GifFrameDrawable getGifDrawable() {
        return gifDrawable;
    }

    /**
     * Stores the flag, then shows the last frame with clicks disabled for true, or the first frame
     * with clicks enabled for false.
     */
    public void setIsAnimComplete(boolean complete) {
        this.animComplete = complete;
        if (animComplete) {
            showLastFrame();
        } else {
            showFirstFrame();
        }
    }

    public void showFirstFrame() {
        this.setBackground(new BitmapDrawable(getResources(), this.gifDrawable.getFrameBitmap(0)));
        this.setClickable(true);
        this.setTextColor(normalTextColor);
    }

    public void showLastFrame() {
        // Stops the animation before the background becomes a static bitmap of frame
        // getFrameCount() - 1; the gifDrawable field keeps pointing at the animated drawable for
        // later frame lookups.
        this.gifDrawable.stop();
        this.setBackground(new BitmapDrawable(getResources(), this.gifDrawable.getFrameBitmap(this.gifDrawable.getFrameCount() - 1)));
        this.setClickable(false);
        this.setTextColor(completeTextColor);
    }
}
