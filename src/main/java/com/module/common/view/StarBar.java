/*
 * Draws a row of star images: the first progress stars use the selected bitmap and the rest use
 * the normal one. Count, spacing, progress and both images come from XML attributes or from
 * defaults. The view sizes itself from the normal image's dimensions, the count and the spacing.
 * Setters that change size trigger a re-layout, while a progress change only triggers a redraw.
 */
package com.module.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.module.common.R;

/**
 * 星级评价
 */
public class StarBar extends View {

  public static final int DEFAULT_COUNT = 3;
  public static final int DEFAULT_SPACE = 0;
  public static final int DEFAULT_PROGRESS = 0;
  public static final int DEFAULT_STAR_SRC = R.drawable.login_invisible;
  /**
   * Both defaults name the same image, so without attributes selected and unselected stars look
   * alike.
   */
  public static final int DEFAULT_SELECTED_STAR_SRC = DEFAULT_STAR_SRC;

  public int starCount;
  public int starSpace;
  public int progress;
  public int starWidth;
  public Bitmap normalBitmap;
  public Bitmap selectedBitmap;
  public Paint paint;

  public StarBar(Context context) {
    this(context, null);
  }

  public StarBar(Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public StarBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context, attrs);

    // Every star slot is as wide as the normal image, and the selected image is placed on that
    // same grid.
    starWidth = normalBitmap.getWidth();
    paint = new Paint();
  }

  private void init(Context context, AttributeSet attrs) {
    // Without attributes, the default values and star images are used.
    if (attrs == null) {
      starCount = DEFAULT_COUNT;
      starSpace = DEFAULT_SPACE;
      progress = DEFAULT_PROGRESS;
      normalBitmap = BitmapFactory.decodeResource(getResources(), DEFAULT_STAR_SRC);
      selectedBitmap = BitmapFactory.decodeResource(getResources(), DEFAULT_SELECTED_STAR_SRC);
      return;
    }
    TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.StarBar);
    starCount = typedArray.getInteger(R.styleable.StarBar_star_count, DEFAULT_COUNT);
    starSpace = typedArray.getDimensionPixelOffset(R.styleable.StarBar_star_space, DEFAULT_SPACE);
    progress = typedArray.getInteger(R.styleable.StarBar_star_progress, DEFAULT_PROGRESS);
    int starSrc = typedArray.getResourceId(R.styleable.StarBar_star_src, DEFAULT_STAR_SRC);
    int selectedStarSrc = typedArray
        .getResourceId(R.styleable.StarBar_selected_star_src, DEFAULT_SELECTED_STAR_SRC);
    typedArray.recycle();
    normalBitmap = BitmapFactory.decodeResource(getResources(), starSrc);
    selectedBitmap = BitmapFactory.decodeResource(getResources(), selectedStarSrc);
  }

  private void refresh(boolean isRequestLayout) {
    if (isRequestLayout) {
      requestLayout();
    }
    invalidate();
  }

  public StarBar setStarCount(int starCount) {
    // Non-positive counts fall back to 3, and progress is left as it is.
    this.starCount = starCount > 0? starCount : DEFAULT_COUNT;
    refresh(true);
    return this;
  }

  public StarBar setProgress(int progress) {
    // Values outside 0..starCount are ignored, and in that case nothing is redrawn.
    if (progress >= 0 && progress <= starCount) {
      this.progress = progress;
      refresh(false);
    }
    return this;
  }

  public StarBar setStarSpace(int starSpace) {
    this.starSpace = starSpace;
    refresh(true);
    return this;
  }

  @Override
  public void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    for (int i = 0; i < starCount; i++) {
      // Example: with 40 px stars and 8 px spacing, index 2 starts at 96; with progress 2, indices
      // 0 and 1 are drawn selected.
      int left = i * starWidth + i * starSpace;
      if (i + 1 <= progress) {
        canvas.drawBitmap(selectedBitmap, left, 0, paint);
      } else {
        canvas.drawBitmap(normalBitmap, left, 0, paint);
      }
    }
  }

  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    // If either image failed to decode, the size chosen by super.onMeasure stands.
    if (normalBitmap == null || selectedBitmap == null) {
      return;
    }
    int height = normalBitmap.getHeight();
    // Replaces the measure spec with the exact content size: 3 stars of 40 px with 8 px spacing
    // give 120 + 16 = 136 px, and the height is the normal image's height.
    int width = starWidth * starCount + starSpace * (starCount - 1);
    setMeasuredDimension(width, height);
  }
}
