// Stand-in for the bank-card scanning engine CCREngine (a native recognition engine of the card-scan SDK).
// It recognises nothing by itself: detectBorder and recognize return what a run or a test has handed with
// handResult, and 'no result' (null border, code 0) otherwise. trimImage crops and turns a frame for real.
package com.pelrofen.ccrengine;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;

import java.io.ByteArrayOutputStream;
import java.io.Serializable;

public class CCREngine {
    private static int[] handedBorder;
    private static ResultData handedResult;

    /** Hands the border and the result the next frame is recognised with. */
    public static synchronized void handResult(int[] border, ResultData result) {
        handedBorder = border;
        handedResult = result;
    }

    public int[] detectBorder(byte[] nv21, int width, int height, int left, int top, int right, int bottom) {
        synchronized (CCREngine.class) {
            return handedBorder;
        }
    }

    public ResultData recognize(byte[] nv21, int width, int height) {
        synchronized (CCREngine.class) {
            ResultData r = handedResult;
            handedResult = null;
            return r != null ? r : new ResultData(0, 0, null);
        }
    }

    public void ProcessImage(byte[] nv21, int width, int height, int[] numberPos, int rotateAngle) {
    }

    public void release() {
    }

    /** Crops the NV21 frame to the box around the eight border coordinates and turns it by rotateAngle. */
    public static Bitmap trimImage(byte[] nv21, int width, int height, int[] border, int rotateAngle, boolean unused) {
        int l = width, t = height, r = 0, b = 0;
        for (int i = 0; i + 1 < border.length; i += 2) {
            l = Math.min(l, border[i]);
            r = Math.max(r, border[i]);
            t = Math.min(t, border[i + 1]);
            b = Math.max(b, border[i + 1]);
        }
        Rect box = new Rect(Math.max(0, l), Math.max(0, t), Math.min(width, r), Math.min(height, b));
        if (box.width() <= 0 || box.height() <= 0) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        new YuvImage(nv21, ImageFormat.NV21, width, height, null).compressToJpeg(box, 90, out);
        byte[] jpeg = out.toByteArray();
        Bitmap bitmap = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        if (bitmap == null || rotateAngle % 360 == 0) {
            return bitmap;
        }
        Matrix m = new Matrix();
        m.postRotate(rotateAngle);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
    }

    /** A recognition result: code above 0 means a card was read. */
    public static class ResultData implements Serializable {
        private final int code;
        private final int rotateAngle;
        private final int[] cardNumPos;

        public ResultData(int code, int rotateAngle, int[] cardNumPos) {
            this.code = code;
            this.rotateAngle = rotateAngle;
            this.cardNumPos = cardNumPos;
        }

        public int getCode() {
            return code;
        }

        public int getRotateAngle() {
            return rotateAngle;
        }

        public int[] getCardNumPos() {
            return cardNumPos;
        }
    }
}
