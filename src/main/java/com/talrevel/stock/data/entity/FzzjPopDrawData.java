package com.talrevel.stock.data.entity;

import android.graphics.Bitmap;
import android.graphics.Rect;

/**
 * One ex-dividend (fzzj) mark drawn on the K-line: where its arrow sits, its kind, the bar it belongs to,
 * and the bubble shown when it is tapped.
 */
public class FzzjPopDrawData {
    private Rect fzzjImageRect;
    private int type;
    private int kLineIndex;
    private float fzzjImageWidth;
    private float fzzjImageHeight;
    private Bitmap fzzjPopImage;
    private Rect fzzjPopImageRect;

    public FzzjPopDrawData(Rect fzzjImageRect, int type, int kLineIndex, float fzzjImageWidth, float fzzjImageHeight) {
        this.fzzjImageRect = fzzjImageRect;
        this.type = type;
        this.kLineIndex = kLineIndex;
        this.fzzjImageWidth = fzzjImageWidth;
        this.fzzjImageHeight = fzzjImageHeight;
    }

    public Rect getFzzjImageRect() {
        return fzzjImageRect;
    }

    public int getType() {
        return type;
    }

    public int getkLineIndex() {
        return kLineIndex;
    }

    public float getFzzjImageWidth() {
        return fzzjImageWidth;
    }

    public float getFzzjImageHeight() {
        return fzzjImageHeight;
    }

    public Bitmap getFzzjPopImage() {
        return fzzjPopImage;
    }

    public void setFzzjPopImage(Bitmap fzzjPopImage) {
        this.fzzjPopImage = fzzjPopImage;
    }

    public Rect getFzzjPopImageRect() {
        return fzzjPopImageRect;
    }

    public void setFzzjPopImageRect(Rect fzzjPopImageRect) {
        this.fzzjPopImageRect = fzzjPopImageRect;
    }

    /** One mark per K-line bar: a redraw replaces the mark of the same bar. */
    @Override
    public boolean equals(Object o) {
        return o instanceof FzzjPopDrawData && ((FzzjPopDrawData) o).kLineIndex == kLineIndex;
    }

    @Override
    public int hashCode() {
        return kLineIndex;
    }
}
