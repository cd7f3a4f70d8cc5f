/*
 * Signature pad view. Finger strokes are built into a smoothed Path while the finger moves, and
 * when the finger lifts they are painted onto an off-screen ARGB bitmap that onSizeChanged creates
 * and fills with backColor. onDraw shows that bitmap with the stroke in progress on top, so
 * finished ink lives in bitmap and only the current stroke lives in path. save encodes the bitmap
 * as PNG, optionally trimmed by cropBitmap to the inked area plus a margin, and clear repaints it
 * with backColor. The bitmap and canvas exist only after the first size change.
 */
package com.module.common.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.ColorInt;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class SignView extends View {

  public final Paint paint = new Paint();
  public final Path path = new Path();
  public Context context;
  /**
   * Backing store for finished strokes; it is replaced on each size change, and any ink on it is
   * discarded.
   */
  public Bitmap bitmap;
  public Canvas canvas;
  /**
   * Set true on the first move of a stroke and reset by clear and onSizeChanged, so a tap without
   * movement leaves it false.
   */
  public boolean touched = false;
  public float lastX, lastY;
  public int paintWidth = 10;
  public int penColor = Color.BLACK; //画笔颜色
  public int backColor = Color.TRANSPARENT; //背景颜色
  public OnSignedListener onSignedListener;
  public TouchListener touchListener;

  public SignView(Context context) {
    super(context);
    init(context);
  }

  public SignView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  public SignView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context);
  }

  /**
   * Finds the tightest box of pixels that differ from backColor by scanning rows from the top and
   * bottom and columns from the left and right, stopping each scan at its first such pixel. It
   * then widens the box by blank on every side, clamped to the bitmap. Example: ink spanning x
   * 30..120 and y 20..60 with blank 10 gives the region x 20..130, y 10..70, a 111x61 bitmap. A
   * bound that finds no ink stays 0.
   */
  private Bitmap cropBitmap(Bitmap bitmap, int blank) {
    int h = bitmap.getHeight();
    int w = bitmap.getWidth();
    int left = 0, top = 0, right = 0, bottom = 0, start;
    boolean is = false;

    //top
    int[] topPixels = new int[w];
    for (int i = 0; i < h; i++) {
      bitmap.getPixels(topPixels, 0, w, 0, i, w, 1);
      for (int j = 0; j < topPixels.length; j++) {
        if (topPixels[j] != backColor) {
          top = i;
          is = true;
          break;
        }
      }
      if (is) {
        break;
      }
    }

    //bottom
    start = h - 1;
    is = false;
    int[] bottomPixels = new int[w];
    for (int i = start; i >= 0; i--) {
      bitmap.getPixels(bottomPixels, 0, w, 0, i, w, 1);
      for (int j = 0; j < bottomPixels.length; j++) {
        if (bottomPixels[j] != backColor) {
          bottom = i;
          is = true;
          break;
        }
      }
      if (is) {
        break;
      }
    }

    //left
    is = false;
    int[] leftPixels = new int[h];
    for (int i = 0; i < w; i++) {
      // Reads column i as h one-pixel rows with stride 1, so the values pack contiguously into the
      // buffer.
      bitmap.getPixels(leftPixels, 0, 1, i, 0, 1, h);
      for (int j = 0; j < leftPixels.length; j++) {
        if (leftPixels[j] != backColor) {
          left = i;
          is = true;
          break;
        }
      }
      if (is) {
        break;
      }
    }

    //right
    start = w - 1;
    is = false;
    int[] rightPixels = new int[h];
    for (int i = start; i > 0; i--) {
      bitmap.getPixels(rightPixels, 0, 1, i, 0, 1, h);
      for (int j = 0; j < rightPixels.length; j++) {
        if (rightPixels[j] != backColor) {
          right = i;
          is = true;
          break;
        }
      }
      if (is) {
        break;
      }
    }

    // A negative margin counts as none, so the box can only grow outward from the ink.
    if (blank < 0) {
      blank = 0;
    }
    left = left - blank > 0 ? left - blank : 0;
    top = top - blank > 0 ? top - blank : 0;
    right = right + blank > w - 1 ? w - 1 : right + blank;
    bottom = bottom + blank > h - 1 ? h - 1 : bottom + blank;

    // Width and height add 1 because right and bottom are inclusive pixel indices.
    return Bitmap.createBitmap(bitmap, left, top, right - left + 1, bottom - top + 1);
  }

  private void touchDown(MotionEvent event) {
    // Starting a stroke discards the path, which is safe because the previous stroke was already
    // drawn into the bitmap on ACTION_UP.
    path.reset();
    float x = event.getX();
    float y = event.getY();

    lastX = x;
    lastY = y;
    path.moveTo(x, y);
  }

  /**
   * Extends the stroke with a quadratic curve whose control point is the last recorded touch and
   * whose end is the midpoint to the new touch, which rounds off corners between samples. Moves
   * under 3 px on both axes are skipped without updating lastX and lastY, so small jitters add up
   * until one axis reaches 3. Example: going from (10,10) to (20,14) adds a curve controlled by
   * (10,10) that ends at (15,12).
   */
  private void touchMove(MotionEvent event) {
    float x = event.getX();
    float y = event.getY();

    float previousX = lastX;
    float previousY = lastY;
    final float dx = Math.abs(x - previousX);
    final float dy = Math.abs(y - previousY);

    // 两点之间的距离大于等于3时，生成贝塞尔绘制曲线
    if (dx >= 3f || dy >= 3f) {
      float cX = (x + previousX) / 2;
      float cY = (y + previousY) / 2;

      // 设置贝塞尔曲线的操作点为起点和终点的一半
      path.quadTo(previousX, previousY, cX, cY);

      // 记录本次位置，作为下一次移动的起点
      lastX = x;
      lastY = y;
    }
  }

  /**
   * 清空画布
   */
  public void clear() {
    // Before the first size change there is no canvas, so only the listener is notified.
    if (canvas != null) {
      touched = false;
      paint.setColor(penColor);
      // SRC mode replaces every pixel with backColor.
      canvas.drawColor(backColor, PorterDuff.Mode.SRC);
      paint.setColor(penColor);
      invalidate();
    }
    if (onSignedListener != null) {
      onSignedListener.onClear();
    }
  }

  /**
   * 初始化画笔，画布
   */
  public void init(Context context) {
    this.context = context;
    paint.setAntiAlias(true); //无锯齿
    paint.setStyle(Paint.Style.STROKE); //画线
    paint.setStrokeWidth(paintWidth);
    paint.setColor(penColor); //默认黑色
  }

  /**
   * 保存图片
   *
   * @param path 保存路径
   * @throws IOException 异常
   */
  public void save(String path) throws IOException {
    save(path, false, 0);
  }

  /**
   * 保存图片
   *
   * @param path 保存路径
   * @param clip 是否裁减空白边缘
   * @param blank 边缘留白宽度
   * @throws IOException 异常
   */
  public void save(String path, boolean clip, int blank) throws IOException {
    // Without clip the full-size bitmap is written, including its backColor margins. PNG keeps
    // alpha, so a transparent backColor stays transparent in the file.
    Bitmap savedBitmap;
    if (clip) {
      savedBitmap = cropBitmap(bitmap, blank);
    } else {
      savedBitmap = bitmap;
    }

    ByteArrayOutputStream baos;
    baos = new ByteArrayOutputStream();
    savedBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
    byte[] photoBytes = baos.toByteArray();

    if (photoBytes != null) {
      File file = new File(path);
      if (file.exists()) {
        file.delete();
      }
      OutputStream fos = new FileOutputStream(file);
      fos.write(photoBytes);
      fos.close();
    }
  }

  /**
   * Captures the view as rendered, including the path in progress, through the drawing cache. It
   * returns a copy so the image outlives the cache being disabled, or null if no cache was built.
   */
  public Bitmap getBitMap() {
    setDrawingCacheEnabled(true);
    buildDrawingCache();
    Bitmap cache = getDrawingCache();
    Bitmap bitmap = cache != null ? Bitmap.createBitmap(cache) : null;
    setDrawingCacheEnabled(false);
    return bitmap;
  }

  public TouchListener getTouch() {
    return touchListener;
  }

  public boolean getTouched() {
    return touched;
  }

  @Override
  public void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    canvas.drawBitmap(bitmap, 0, 0, paint);
    canvas.drawPath(path, paint);
  }

  @Override
  public void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    // A fresh bitmap of the new size replaces the old one, so any earlier signature is lost.
    bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
    canvas = new Canvas(bitmap);
    canvas.drawColor(backColor);
    touched = false;
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // Each touch event reports true first, and each move then reports false.
    if (touchListener != null) {
      touchListener.onTouchChanged(true);
    }
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        touchDown(event);
        break;
      case MotionEvent.ACTION_MOVE:
        touched = true;
        if (touchListener != null) {
          touchListener.onTouchChanged(false);
        }
        touchMove(event);
        if (onSignedListener != null) {
          onSignedListener.onSign();
        }
        break;
      case MotionEvent.ACTION_UP:
        // Lifting the finger commits the stroke into the bitmap and empties the path, so onDraw no
        // longer redraws it separately.
        canvas.drawPath(path, paint);
        path.reset();
        break;
      default:
        break;
    }
    invalidate(); //刷新
    return true;
  }

  /**
   * 设置背景颜色
   */
  public void setBackColor(@ColorInt int color) {
    // The colour is only stored and the current bitmap is not repainted; the next clear, size
    // change and crop use it.
    backColor = color;
  }

  /**
   * 添加签名监听
   */
  public void setOnSignedListener(OnSignedListener listener) {
    onSignedListener = listener;
  }

  /**
   * 设置笔的宽度
   */
  public void setPaintWidth(int width) {
    // Non-positive widths fall back to 10 px.
    paintWidth = width > 0 ? width : 10;
    paint.setStrokeWidth(paintWidth);
  }

  /**
   * 设置画笔颜色
   */
  public void setPenColor(int color) {
    penColor = color;
    paint.setColor(color);
  }

  /**
   * 添加触摸监听
   */
  public void setTouch(TouchListener listener) {
    touchListener = listener;
  }

  public interface OnSignedListener {

    void onClear();

    void onSign();
  }

  public interface TouchListener {

    void onTouchChanged(boolean none);
  }
}
