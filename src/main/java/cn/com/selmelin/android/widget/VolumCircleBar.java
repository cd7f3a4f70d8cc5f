/*
 * Circular volume meter view. It draws a filled disc in recordingColor, then a ring of arc
 * segments in stoppedColor whose count follows progress, then a centre bitmap scaled to fit inside
 * the ring. The constructor reads XML attributes for the colors, bitmap, segment count and gap
 * angle. onMeasure fixes a square size and, on its first pass, builds the arc rectangle and the
 * bitmap matrix. setProgress may be called from any thread and shares lock with onDraw.
 */
package cn.com.selmelin.android.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import cn.com.selmelin.android.R;

/**
 * @describe：声音波动Progress
 */
public class VolumCircleBar extends View {
    public int recordingColor = Color.GREEN;
    public int stoppedColor = Color.GRAY;
    public Paint paint;
    public Bitmap centerBitmap;
    public Object lock = new Object();
    public Thread uiThread;
    public Matrix matrix = new Matrix();
    /**
     * The ring has blockCount segments with splitAngle degrees of gap after each one;
     * applyAttributes rejects combinations whose gaps total more than 360 degrees.
     */
    public int blockCount = 50;
    public int splitAngle = 2;
    public double progress;
    public RectF arcRect;
    public int size;
    public boolean ready;

    public VolumCircleBar(Context context) {
        this(context, null);
    }

    private void layoutCenterBitmap() {
        // The image must fit in the square inscribed in the ring's inner circle. The radius leaves
        // a 40 px margin on each side, the square side is radius * sqrt(2), and offset is that
        // square's corner. For size 280: radius 100, side about 141.4, offset about 69.3.
        float radius = (size - 80) / 2.0f;
        float minSquareWidth = (float) Math.cos(Math.PI / 4) * radius * 2;
        float offset = radius + 40 - minSquareWidth / 2;

        // Larger images are scaled by their longer side to the square width and centred along the
        // shorter side; smaller ones are only centred, never enlarged.
        if (centerBitmap.getWidth() > minSquareWidth || centerBitmap.getHeight() > minSquareWidth) {
            // 缩放图片
            if (centerBitmap.getWidth() > centerBitmap.getHeight()) {
                float scale = minSquareWidth / centerBitmap.getWidth();
                // postScale and postTranslate accumulate on matrix, so this method must run once;
                // onMeasure guards it with the arcRect null check.
                matrix.postScale(scale, scale);
                float deltaY = (minSquareWidth - centerBitmap.getHeight() * scale) / 2;
                matrix.postTranslate(offset, deltaY + offset);
            } else {
                float scale = minSquareWidth / (centerBitmap.getHeight() * 1.0f);
                matrix.postScale(scale, scale);
                float deltaX = (minSquareWidth - centerBitmap.getWidth() * scale) / 2;
                matrix.postTranslate(deltaX + offset, offset);
            }
        } else {
            // 原图居中
            float deltaX = (minSquareWidth - centerBitmap.getWidth()) / 2;
            float deltaY = (minSquareWidth - centerBitmap.getHeight()) / 2;
            matrix.postTranslate(deltaX + offset, deltaY + offset);
        }
    }

    private void applyAttributes(TypedArray ta) {
        for (int index = 0; index < ta.length(); index++) {
            int attr = ta.getIndex(index);
            if (attr == R.styleable.VolumCircleBar_recordingColor) {
                recordingColor = ta.getColor(attr, Color.GREEN);
            } else if (attr == R.styleable.VolumCircleBar_stoppedColor) {
                stoppedColor = ta.getColor(attr, Color.GRAY);
            } else if (attr == R.styleable.VolumCircleBar_centerRes) {
                centerBitmap = BitmapFactory.decodeResource(getContext().getResources(), ta.getResourceId(attr, R.mipmap.huatong));
            } else if (attr == R.styleable.VolumCircleBar_blockCount) {
                blockCount = ta.getInt(attr, 50);
            } else if (attr == R.styleable.VolumCircleBar_splitAngle) {
                splitAngle = ta.getInt(attr, 2);
            }
        }
        ta.recycle();
        // Falls back to the default mipmap when centerRes was not given.
        if (centerBitmap == null) {
            centerBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.mipmap.huatong);
        }
        // Records the constructing thread so setProgress can choose between invalidate and
        // postInvalidate.
        uiThread = Thread.currentThread();
        paint = new Paint();
        // Checked after both attributes are read, so it sees their final values: 50 blocks at 2
        // degrees use 100 degrees of gaps, leaving 260 for segments.
        if (splitAngle * blockCount > 360) {
            throw new IllegalArgumentException(
                    "spliteAngle * blockCount > 360, while the result should be less than 360.");
        }
        ready = true;

        progress = 5*0.1;
    }

    public VolumCircleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VolumCircleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyAttributes(context.getTheme().obtainStyledAttributes(attrs, R.styleable.VolumCircleBar,
                defStyleAttr, 0));
    }

    public void setProgress(double progress) {
        synchronized (lock) {
            this.progress = progress;
            // invalidate must run on the UI thread; from other threads, postInvalidate schedules
            // the redraw there.
            if (Thread.currentThread() != uiThread) {
                postInvalidate();
            } else {
                invalidate();
            }
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(Color.TRANSPARENT);

        synchronized (lock) {
            if (ready) {
                paint.setAntiAlias(true);
                paint.setColor(recordingColor);
                paint.setStrokeWidth(1);
                paint.setStyle(Paint.Style.FILL);
                canvas.drawCircle(size / 2.0f, size / 2.0f, (size / 2.0f), paint);

                // The non-gap angle is shared equally among segments: with 50 blocks and 2
                // degrees, (360 - 100) / 50 = 5.2 degrees. Segments start at -90, the top, and
                // step clockwise by arc + splitAngle.
                float arc = (360 - splitAngle * blockCount) * 1.0f / blockCount;
                // The cast truncates, so progress 0.5 draws 25 of 50 segments.
                int prepareCount = (int)(blockCount * progress);

                paint.setStrokeWidth(25);
                paint.setColor(stoppedColor);
                paint.setStyle(Paint.Style.STROKE);
                for (int index = 0; index < prepareCount; index++) {
                    canvas.drawArc(arcRect, -90 + index * (arc + splitAngle), arc, false, paint);
                }
                String str = progress+"";
            } else {
                paint.setColor(stoppedColor);
                paint.setStrokeWidth(1);
                paint.setStyle(Paint.Style.FILL);
                canvas.drawCircle(size / 2.0f, size / 2.0f, (size / 2.0f),  paint);
            }
        }
        canvas.drawBitmap(centerBitmap, matrix,  null);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Uses the larger of the two spec sizes for a square, so a 200x300 spec measures as
        // 300x300.
        int size = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        this.size = size>height?size:height;
        // arcRect doubles as a first-measure flag; later measures update size but keep the first
        // rect and matrix.
        if(arcRect==null){
            arcRect = new RectF(15, 15, this.size-15, this.size-15);
            layoutCenterBitmap();
        }
        setMeasuredDimension(this.size,this.size);
    }
}
