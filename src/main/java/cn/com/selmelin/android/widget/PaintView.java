/*
 * Free-hand drawing view. Touch events build a smoothed Path that is previewed live, and lifting
 * the finger paints that path onto an offscreen bitmap that keeps finished strokes. onSizeChanged
 * creates the bitmap and its canvas at the view size, and resetBitmap replaces them to clear the
 * drawing. onDraw layers the stored bitmap under the stroke in progress.
 */
package cn.com.selmelin.android.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class PaintView extends View{

    public Paint paint;
    /**
     * 画布
     */
    public Canvas canvas;
    public float lastX;
    public float lastY;
    public int width;
    public int height;
    public Path path;
    /**
     * Holds the committed strokes; onSizeChanged and resetBitmap replace it with a blank bitmap,
     * so earlier strokes are dropped on resize.
     */
    public Bitmap bitmap;
    public Paint bitmapPaint;

    public PaintView(Context context) {
        super(context);
        initPaint();
    }

    public PaintView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public PaintView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void touchMove(float x, float y){
        float dx = Math.abs(x-lastX);
        float dy = Math.abs(y-lastY);
        //限定画线精度
        if (dx >= 4 || dy >= 4){
            // The previous point is the control point and the midpoint is the end point, so the
            // curve runs through midpoints: last (0,0) and new (10,4) give control (0,0) and end
            // (5,2). Moves under 4 px on both axes leave lastX/lastY unchanged, so small steps add
            // up until one crosses the threshold.
            path.quadTo(lastX,lastY,(x+lastX)/2,(y+lastY)/2);
            lastX = x;
            lastY = y;
        }
    }

    private void initPaint(){
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);

        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(6);

        path = new Path();
        bitmapPaint = new Paint(Paint.DITHER_FLAG);
        bitmapPaint.setAntiAlias(true);
    }

    private void touchStart(float x,float y){
        path.reset();
        path.moveTo(x,y);
        lastX = x;
        lastY = y;
    }

    private void touchUp(){
        // The curve stopped at a midpoint, so the path is extended to the last accepted point
        // before the stroke is baked into the bitmap.
        path.lineTo(lastX,lastY);
        canvas.drawPath(path,paint);
        path.reset();
    }

    public void resetBitmap(){
        bitmap = Bitmap.createBitmap(width,height,Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bitmap);
        path.reset();
        invalidate();
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public int getmHeight() {
        return height;
    }

    public int getmWidth() {
        return width;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawBitmap(bitmap,0,0,bitmapPaint);
        canvas.drawPath(path,paint);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;
        // Replacing the bitmap here also discards any drawing made at the old size.
        bitmap = Bitmap.createBitmap(width,height, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bitmap);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                touchStart(x,y);
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                touchMove(x,y);
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                touchUp();
                invalidate();
                break;
        }
        // Returning true for every action keeps the view receiving the MOVE and UP events that
        // follow DOWN.
        return true;
    }
    
}
