/*
 * Turns photos upright by their EXIF orientation and takes bitmap screenshots of views for quote
 * pages. readPictureDegree turns the EXIF tag into a degree that rotateBitmap applies, and
 * rotateImage chains the two and writes the result to a cache file. captureView, captureWithHeader
 * and captureScrollView draw views into new ARGB_8888 bitmaps. mergeBitmaps stacks two of these,
 * and processScreenshot hands them to a QuotePageListener, either as a pair or stacked.
 * updateStockNameLayout switches the landscape name cell and its two divider lines.
 */
package com.talrevel.stock.tool;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrevel.stock.quotes.QuotePageListener;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 图片方向（按照片的 EXIF 转正）与截图（视图、整段滚动内容、拼接）
 */
public class BitmapRotateUtil {

    /** 照片 EXIF 记录的旋转角度（0 / 90 / 180 / 270） */
    public static int readPictureDegree(String path) {
        // Any failure to read the file or its EXIF data, such as a missing path, counts as no
        // rotation.
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            // Only the three pure rotations map to a degree; flipped or transposed orientations
            // fall to the default and give 0.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Same result as readPictureDegree.
     */
    public static int readDegree(String path) {
        return readPictureDegree(path);
    }

    public static Bitmap rotateBitmap(Bitmap bitmap, int degree) {
        // degree % 360 == 0 covers 0, 360 and -360, and for these the input bitmap itself is
        // returned, not a copy.
        if (bitmap == null || degree % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // The filtered copy takes the rotated bounds, so a 90 or 270 degree turn swaps width and
        // height: 4000x3000 becomes 3000x4000.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public static Bitmap rotate(Bitmap bitmap, int degree) {
        return rotateBitmap(bitmap, degree);
    }

    /** 把照片按 EXIF 转正后存到缓存目录，返回新文件路径（无需旋转时返回原路径） */
    public static String rotateImage(Context context, String path) {
        // Degree 0 also covers unreadable EXIF, so the original path comes back without the file
        // being decoded.
        int degree = readPictureDegree(path);
        if (degree == 0) {
            return path;
        }
        // The whole file is decoded at full size; if decoding gives null, the original path is
        // kept.
        Bitmap rotated = rotateBitmap(BitmapFactory.decodeFile(path), degree);
        if (rotated == null) {
            return path;
        }
        // The current time in milliseconds gives each output file its own name within the cache
        // directory.
        File out = new File(context.getCacheDir(), "rotated_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream fos = new FileOutputStream(out)) {
            rotated.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            return out.getAbsolutePath();
        } catch (Exception e) {
            return path;
        }
    }

    /** 视图当前显示的内容 */
    public static Bitmap captureView(View view) {
        // A view not yet laid out has zero size, and createBitmap cannot take a zero dimension, so
        // null is returned instead.
        if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** 视图顶部 headerHeight 高的一段 */
    public static Bitmap captureWithHeader(View view, int headerHeight) {
        Bitmap full = captureView(view);
        if (full == null || headerHeight <= 0) {
            return full;
        }
        // The header height is clipped to the captured height, so asking for 500 px of a 300 px
        // view gives all 300 rows; a headerHeight of 0 or less returns the full capture.
        return Bitmap.createBitmap(full, 0, 0, full.getWidth(), Math.min(headerHeight, full.getHeight()));
    }

    /** 滚动容器里的全部内容（不只是可见部分） */
    public static Bitmap captureScrollView(ViewGroup scrollView) {
        if (scrollView == null || scrollView.getChildCount() == 0) {
            return null;
        }
        // The bitmap height is the sum of the children's heights, so content scrolled out of view
        // is drawn too.
        int height = 0;
        for (int i = 0; i < scrollView.getChildCount(); i++) {
            height += scrollView.getChildAt(i).getHeight();
        }
        if (scrollView.getWidth() <= 0 || height <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(scrollView.getWidth(), height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // White is painted first so that transparent parts of the content come out white.
        canvas.drawColor(Color.WHITE);
        scrollView.draw(canvas);
        return bitmap;
    }

    /** 上下拼接：bottom 画在 top 的 offset 处 */
    public static Bitmap mergeBitmaps(Bitmap top, Bitmap bottom, int offset) {
        if (top == null) {
            return bottom;
        }
        if (bottom == null) {
            return top;
        }
        int width = Math.max(top.getWidth(), bottom.getWidth());
        // The canvas spans both images: a 1080x600 top and a 1080x900 bottom at offset 600 give
        // 1080x1500, and any area that neither image covers stays white.
        int height = Math.max(top.getHeight(), offset + bottom.getHeight());
        Bitmap merged = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(merged);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(top, 0, 0, null);
        canvas.drawBitmap(bottom, 0, offset, null);
        return merged;
    }

    /**
     * Hands the two screenshot parts of a quote page to the listener: as a pair when the page keeps them
     * apart (Hong Kong and US pages), else stacked into one bitmap.
     */
    public static void processScreenshot(Bitmap top, Bitmap bottom, boolean keepApart, QuotePageListener listener) {
        if (keepApart) {
            listener.onScreenshotPair(top, bottom);
        } else {
            // The top part's height is the offset, so the bottom part starts right below it; with
            // no top part it starts at 0.
            listener.onScreenshot(mergeBitmaps(top, bottom, top == null ? 0 : top.getHeight()));
        }
    }

    /**
     * Styles the landscape stock-name cell: with the side stock list open (0) the name is selected and its
     * bottom line joins it to the list; closed (1), or with no list, it shows its right line instead.
     */
    public static void updateStockNameLayout(int state, TextView nameView, View rightLine, View bottomLine, boolean noList) {
        // The cell counts as open only for state 0 when a list exists; any other state, or noList,
        // gives the closed style.
        boolean open = state == 0 && !noList;
        nameView.setSelected(open);
        rightLine.setVisibility(open ? View.GONE : View.VISIBLE);
        bottomLine.setVisibility(open ? View.VISIBLE : View.GONE);
    }

    /**
     * Same effect as updateStockNameLayout.
     */
    public static void toggleStockList(int state, TextView nameView, View rightLine, View bottomLine, boolean noList) {
        updateStockNameLayout(state, nameView, rightLine, bottomLine, noList);
    }
}
