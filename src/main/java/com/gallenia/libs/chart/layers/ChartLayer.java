/*
 * Abstract base for one layer drawn inside a ChartView. It holds the layer's rectangle
 * (mLeft/mTop/mRight/mBottom) and paddings, plus border, background, grid, column-width zoom,
 * check-style and animation settings, and references to the listeners. Subclasses supply the three
 * abstract drawing hooks. The base provides grid drawing through drawGrid, which calls drawVLines
 * and then drawHLines; both share a single Paint. It also provides inclusive hit-testing through
 * contains, which the tap handlers rely on. onApplyStyle overwrites fields from a StyleDescriber,
 * and the static drawTextInRect helpers centre text vertically inside a rectangle.
 */
package com.gallenia.libs.chart.layers;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.RectF;
import android.os.Handler;
import android.view.MotionEvent;

import com.gallenia.libs.chart.ChartView;
import com.gallenia.libs.tangram.StyleDescriber;
import com.gallenia.libs.tangram.i.AttrInterface;
import com.gallenia.libs.tangram.i.AttrValueInterface;
import com.gallenia.libs.tangram.i.PageStyleI;

public abstract class ChartLayer implements ChartView.OnActionListener, AttrInterface, AttrValueInterface, PageStyleI {

    public interface OnSingleTapListener {
        public void onSingleTap(MotionEvent e);
    }

    public interface OnDoubleTapListener {
        public void onDoubleTap(MotionEvent e);
    }

    public interface OnActionListener {
        public void onActionDown(ChartLayer layer, int pos);

        public void onActionMove(ChartLayer layer, int pos);

        public void onActionPress(ChartLayer layer, int pos);

        public void onActionUp(ChartLayer layer);
    }

    public interface OnScrollListener {
        public void onScrollStarted(int pos);

        public void onScrolling(int pos);

        public void onScrollFinished();
    }

    /**
     * In "dash" and "line" modes it is called once per interior grid line, with the line index and
     * the shared Paint, just before that line is drawn. This lets a caller restyle individual
     * lines. The "_edge" modes never call it.
     */
    public interface OnGridDrawingListener {

        public void onHGridDrawing(int i, Paint paint);

        public void onVGridDrawing(int i, Paint paint);
    }

    /**
     * Shared by every grid-drawing call. Each call changes its colour, stroke width, style and, in
     * the dash modes, its path effect.
     */
    private Paint mPaint = new Paint();
    protected int mColor = Color.GRAY;

    protected float mLeft = 0.0f;
    protected float mRight = 0.0f;
    protected float mTop = 0.0f;
    protected float mBottom = 0.0f;

    protected float mPaddingLeft = 0.0f;
    protected float mPaddingTop = 0.0f;
    protected float mPaddingRight = 0.0f;
    protected float mPaddingBottom = 0.0f;

    protected int mBorderColor = Color.GRAY;
    protected float mBorderWidth = 1.0f;
    protected boolean mHasBorder = true;

    protected float mHeightPercent = 0.0f;
    protected float mWidthPercent = 0.0f;

    protected int mGridLineColor = Color.GRAY;
    protected float mGridLineWidth = 1.0f;

    /**
     * When true, horizontal line spacing is computed over the full height, including top and
     * bottom paddings. Left and right are always inset by the horizontal paddings.
     */
    private boolean mHGridWithPaddings = true;
    /**
     * When false, vertical lines are shortened by the top and bottom paddings rather than spanning
     * the full layer height.
     */
    private boolean mVGridWithPaddings = false;



    protected ChartView mChartView = null;


    protected int mHLineNum = 0;
    protected int mVLineNum = 0;


    private boolean mIsShow = true;

    private String mTag = null;
    private int mTeamId = -1;//所属组id

    private Context mContext = null;



    /**
     * Zoom factor that getColumnWidth multiplies by mColumnWidth. setRate clamps it so the product
     * stays between mMinColumnWidth and mMaxColumnWidth.
     */
    protected float mRate = 1.0f;
    protected int mStartPos = 0;//开始位置
    protected float mColumnWidth = 8.0f;
    protected float mMinColumnWidth = 2.0f;
    protected float mMaxColumnWidth = 18.0f;
    protected float mSpace = 3.0f;
    protected int mMaxCount = 0;
    protected boolean mIsFixMaxCount = false;
    /**
     * Any value other than exactly "none" makes isShowCheck return true.
     */
    protected String mCheckStyle = "cross";
    protected String mCheckMode = "press";

    protected int mBackgroundColor = 0;

    protected boolean mIsIgnore = false;
    /**
     * Dashes 5 units long with 5-unit gaps, starting at phase 1. The dash grid modes apply it.
     */
    protected PathEffect mDashEffect = new DashPathEffect(new float[]{5, 5, 5, 5}, 1);
    /**
     * Modes that drawVLines and drawHLines recognise are "none", "dash", "dash_edge", "line" and
     * "line_edge". Any other string only sets up the paint and draws nothing.
     */
    protected String mGridMode = "none";


    protected float mWidthValue = 0.0f;
    protected float mHeightValue = 0.0f;

    protected float mMeasureWidth=0.0f;
    protected float mMeasureHeight=0.0f;


    private boolean mIsSupportAnimation = false;
    protected int mAnimDuration = 1000;
    protected int mAnimTimeInterval = 50;
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the layer.
     * Construction therefore has to happen on a thread that has a Looper, or the Handler
     * constructor throws.
     */
    protected Handler mAnimHandler = new Handler();

    protected int mAutoFixCount = -1;

    protected OnActionListener mActionListener = null;
    protected OnSingleTapListener mSingleTapListener = null;
    protected OnDoubleTapListener mDoubleTapListener = null;
    protected OnScrollListener mScrollListener = null;
    private OnGridDrawingListener mGridDrawingListener = null;

    public ChartLayer(Context context) {
        mContext = context;
    }


    public Paint getPaint() {
        return mPaint;
    }

    public void setColor(int color) {
        mColor = color;
    }


    /**
     * Uses mCheckStyle.equals, so a style set to null through setCheckStyle makes this throw
     * NullPointerException.
     */
    public boolean isShowCheck() {
        return !mCheckStyle.equals("none");
    }

    public int getHLineCount() {
        return mHLineNum;
    }

    public int getVLineCount() {
        return mVLineNum;
    }

    public void setPaddings(float left, float top, float right, float bottom) {
        mPaddingLeft = left;
        mPaddingTop = top;
        mPaddingRight = right;
        mPaddingBottom = bottom;
    }

    public float getPaddingLeft() {
        return mPaddingLeft;
    }

    public float getPaddingRight() {
        return mPaddingRight;
    }

    public float getPaddingTop() {
        return mPaddingTop;
    }

    public float getPaddingBottom() {
        return mPaddingBottom;
    }

    public void setBorderColor(int color) {
        mBorderColor = color;
    }

    public int getBorderColor() {
        return mBorderColor;
    }


    public void setBackgroundColor(int color) {
        mBackgroundColor = color;
    }

    public int getBackgroundColor() {
        return mBackgroundColor;
    }

    public void setBorderWidth(float width) {
        mBorderWidth = width;
    }

    public float getBorderWidth() {
        return mBorderWidth;
    }

    public float getLeft() {
        return mLeft;
    }

    public void setLeft(float left) {
        mLeft = left;
    }

    public float getTop() {
        return mTop;
    }

    public void setTop(float top) {
        mTop = top;
    }

    public float getRight() {
        return mRight;
    }

    public void setRight(float right) {
        mRight = right;
    }

    public float getBottom() {
        return mBottom;
    }

    public void setBottom(float bottom) {
        mBottom = bottom;
    }

    /**
     * Width inside the paddings. For example, left 0, right 100, paddings 10 and 5 give 85. The
     * result goes negative when the paddings exceed the width.
     */
    public float getAvailWidth() {
        return getWidth() - mPaddingLeft - mPaddingRight;
    }

    public float getWidth() {
        return mRight - mLeft;
    }

    public float getAvailHeight() {
        return getHeight() - mPaddingTop - mPaddingBottom;
    }

    public float getHeight() {
        return mBottom - mTop;
    }

    public RectF getRectF() {
        return new RectF(mLeft, mTop, mRight, mBottom);
    }

    public void setHeightPercent(float value) {
        mHeightPercent = value;
    }

    public float getHeightPercent() {
        return mHeightPercent;
    }

    public void setWidthPercent(float value) {
        mWidthPercent = value;
    }

    public float getWidthPercent() {
        return mWidthPercent;
    }


    @Override
    public boolean onActionDown(MotionEvent e) {
        // Returns true only when the touch falls inside the inclusive layer bounds and at least
        // one tap listener is set. Otherwise it returns false.
        if (contains(e.getX(), e.getY())) {
            return mSingleTapListener != null || mDoubleTapListener != null;
        }
        return false;
    }

    @Override
    public void onActionMove(MotionEvent e) {

    }

    @Override
    public void onActionUp(MotionEvent e) {

    }

    /**
     * Uses the same inclusive bounds test as contains. It returns true only when the point is
     * inside and a single-tap listener received the event.
     */
    public boolean onSingleTap(MotionEvent e) {
        float x = e.getX();
        float y = e.getY();
        if (x >= mLeft && x <= mRight && y >= mTop && y <= mBottom) {
            if (mSingleTapListener != null) {
                mSingleTapListener.onSingleTap(e);
                return true;
            }
        }
        return false;
    }

    /**
     * Works like onSingleTap but dispatches to the double-tap listener. It returns false if the
     * point is outside the layer or no double-tap listener is set.
     */
    public boolean onDoubleTap(MotionEvent e) {
        float x = e.getX();
        float y = e.getY();
        if (x >= mLeft && x <= mRight && y >= mTop && y <= mBottom) {
            if (mDoubleTapListener != null) {
                mDoubleTapListener.onDoubleTap(e);
                return true;
            }
        }
        return false;
    }


    /**
     * The base layer handles no fling and always reports it as not consumed.
     */
    public boolean onFling(float velocityX, float velocityY) {
        return false;
    }


    @Override
    public boolean onActionPress(MotionEvent e) {
        return false;
    }

    public boolean isLongPressed() {
        return false;
    }

    public void setChartView(ChartView chartView) {
        mChartView = chartView;
    }

    public ChartView getChartView() {
        return mChartView;
    }

    /**
     * Does nothing until setChartView has attached a host view.
     */
    public void repaint() {
        if (mChartView != null) {
            mChartView.invalidate();
        }
    }

    public void show(boolean isShow) {
        mIsShow = isShow;
    }

    public boolean isShow() {
        return mIsShow;
    }

    public void setOnActionListener(OnActionListener l) {
        mActionListener = l;
    }

    public void setOnSingleTapListener(OnSingleTapListener l) {
        mSingleTapListener = l;
    }

    public void setOnDoubleTapListener(OnDoubleTapListener l) {
        mDoubleTapListener = l;
    }

    public void setTag(String tag) {
        mTag = tag;
    }

    public String getTag() {
        return mTag;
    }

    public void setTeamId(int teamId) {
        mTeamId = teamId;
    }

    public int getTeamId() {
        return mTeamId;
    }

    public Context getContext() {
        return mContext;
    }


    public float getRate() {
        return mRate;
    }

    public void setStartPos(int pos) {
        mStartPos = pos;
    }

    public int getStartPos() {
        return mStartPos;
    }

    /**
     * Effective column width after zoom. For example, 8 × a rate of 1.5 gives 12.
     */
    public float getColumnWidth() {
        return mColumnWidth * mRate;
    }

    public float getMaxColumnWidth() {
        return mMaxColumnWidth;
    }

    public float getMinColumnWidth() {
        return mMinColumnWidth;
    }


    public void setColumnWidth(float width) {
        mColumnWidth = width;
    }

    public void setCheckStyle(String style) {
        mCheckStyle = style;
    }

    public String getCheckStyle() {
        return mCheckStyle;
    }

    /**
     * Clamps against the current mColumnWidth, so call setColumnWidth first; a later
     * setColumnWidth does not re-clamp mRate. Example with column width 8 and limits 2 and 18:
     * rate 3 gives 24, above 18, so mRate becomes 2.25. Rate 0.1 gives 0.8, below 2, so mRate
     * becomes 0.25. If mColumnWidth is zero, the product is 0, below the minimum, and mRate
     * becomes positive infinity.
     */
    public void setRate(float rate) {
        float cw = mColumnWidth * rate;
        if (cw > mMaxColumnWidth) {
            mRate = mMaxColumnWidth / mColumnWidth;
        } else if (cw < mMinColumnWidth) {
            mRate = mMinColumnWidth / mColumnWidth;
        } else {
            mRate = rate;
        }
    }

    public void setSpace(float space) {
        mSpace = space;
    }

    public float getSpace() {
        return mSpace;
    }


    public boolean isFixMaxCount() {
        return mIsFixMaxCount;
    }

    public void setFixMaxCount(boolean isFixMaxCount) {
        this.mIsFixMaxCount = isFixMaxCount;
    }


    public void setIgnore(boolean isIgnore) {
        mIsIgnore = isIgnore;
    }

    public boolean isIgnore() {
        return mIsIgnore;
    }

    public void setGridLineColor(int color) {
        mGridLineColor = color;
    }

    public int getGridLineColor() {
        return mGridLineColor;
    }

    public void setGridLineWidth(float width) {
        mGridLineWidth = width;
    }

    public float getGridLineWidth() {
        return mGridLineWidth;
    }

    public boolean hasBorder() {
        return mHasBorder;
    }

    public void setBorder(boolean b) {
        mHasBorder = b;
    }


    /**
     * Vertical lines are drawn first, so horizontal lines paint over them where they cross.
     */
    protected void drawGrid(Canvas canvas) {
        drawVLines(canvas);
        drawHLines(canvas);
    }

    /**
     * Chooses the vertical extent from mVGridWithPaddings. The horizontal extent is always inset
     * by the left and right paddings.
     */
    protected void drawVLines(Canvas canvas) {
        float left = getLeft() + getPaddingLeft();
        float right = getRight() - getPaddingRight();
        float top = 0.0f;
        float bottom = 0.0f;
        if (mVGridWithPaddings) {
            top = getTop();
            bottom = getBottom();
        } else {
            top = getTop() + getPaddingTop();
            bottom = getBottom() - getPaddingBottom();
        }
        drawVLines(left, top, right, bottom, canvas);
    }

    /**
     * The left parameter serves as the running x position. Spacing is w = (right − left) /
     * (mVLineNum + 1), which places exactly mVLineNum interior lines. For example, left 0, right
     * 100 and 3 lines give w = 25 and lines at 25, 50 and 75.
     */
    protected void drawVLines(float left, float top, float right, float bottom, Canvas canvas) {
        if ("none".equals(mGridMode)) {
            return;
        }

        // A count of zero or less draws nothing, even in the "_edge" modes.
        if (mVLineNum > 0) {
            getPaint().setColor(getGridLineColor());
            getPaint().setStrokeWidth(getGridLineWidth());
            getPaint().setStyle(Paint.Style.STROKE);

            float w = (right - left) / (mVLineNum + 1);
            Path path = new Path();
            // Each line gets its own path, which is drawn and then reset, so paint changes made
            // for line i affect only that line.
            if ("dash".equals(mGridMode)) {
                getPaint().setPathEffect(mDashEffect);
                for (int i = 0; i < mVLineNum; i++) {
                    left = left + w;
                    path.moveTo(left, top);
                    path.lineTo(left, bottom);
                    if (mGridDrawingListener != null) {
                        mGridDrawingListener.onVGridDrawing(i, getPaint());
                    } else {
                        getPaint().setColor(getGridLineColor());
                        getPaint().setStrokeWidth(getGridLineWidth());
                    }
                    canvas.drawPath(path, getPaint());
                    path.reset();
                }

            } else if ("dash_edge".equals(mGridMode)) {
                getPaint().setPathEffect(mDashEffect);
                path.moveTo(left, top);
                path.lineTo(left, bottom);

                for (int i = 0; i < mVLineNum; i++) {
                    left = left + w;
                    path.moveTo(left, top);
                    path.lineTo(left, bottom);
                }

                path.moveTo(right, top);
                path.lineTo(right, bottom);
                canvas.drawPath(path, getPaint());
            } else if ("line".equals(mGridMode)) {

                for (int i = 0; i < mVLineNum; i++) {
                    left = left + w;
                    if (mGridDrawingListener != null) {
                        mGridDrawingListener.onVGridDrawing(i, getPaint());
                    } else {
                        getPaint().setColor(getGridLineColor());
                        getPaint().setStrokeWidth(getGridLineWidth());
                    }
                    canvas.drawLine(left, top, left, bottom, getPaint());
                }
            } else if ("line_edge".equals(mGridMode)) {
                canvas.drawLine(left, top, left, bottom, getPaint());
                for (int i = 0; i < mVLineNum; i++) {
                    left = left + w;
                    canvas.drawLine(left, top, left, bottom, getPaint());
                }

                canvas.drawLine(right, top, right, bottom, getPaint());
            }
        }
    }


    /**
     * Chooses the vertical extent from mHGridWithPaddings, which defaults to true, so the full
     * layer height is divided. Left and right are always inset by the paddings.
     */
    protected void drawHLines(Canvas canvas) {
        float left = getLeft() + getPaddingLeft();
        float right = getRight() - getPaddingRight();
        float top = 0.0f;
        float bottom = 0.0f;
        if (mHGridWithPaddings) {
            top = getTop();
            bottom = getBottom();
        } else {
            top = getTop() + getPaddingTop();
            bottom = getBottom() - getPaddingBottom();
        }
        drawHLines(left, top, right, bottom, canvas);
    }

    protected void drawHLines(float left, float top, float right, float bottom, Canvas canvas) {
        if ("none".equals(mGridMode)) {
            return;
        }
        // A count of zero or less draws nothing, even in the "_edge" modes.
        if (mHLineNum > 0) {
            getPaint().setColor(getGridLineColor());
            getPaint().setStrokeWidth(getGridLineWidth());
            getPaint().setStyle(Paint.Style.STROKE);

            // Spacing is h = (bottom − top) / (mHLineNum + 1). For example, top 0, bottom 200 and
            // 4 lines give h = 40 and lines at y = 40, 80, 120 and 160. The top parameter then
            // advances as the running y position.
            float h = (bottom - top) / (mHLineNum + 1);

            if ("dash".equals(mGridMode)) {
                getPaint().setPathEffect(mDashEffect);
                Path path = new Path();
                for (int i = 0; i < mHLineNum; i++) {
                    top += h;
                    path.moveTo(left, top);
                    path.lineTo(right, top);
                    if (mGridDrawingListener != null) {
                        mGridDrawingListener.onHGridDrawing(i, getPaint());
                    } else {
                        getPaint().setColor(getGridLineColor());
                        getPaint().setStrokeWidth(getGridLineWidth());
                    }
                    canvas.drawPath(path, getPaint());
                    path.reset();
                }
            } else if ("dash_edge".equals(mGridMode)) {
                getPaint().setPathEffect(mDashEffect);

                Path path = new Path();
                path.moveTo(left, top);
                path.lineTo(right, top);

                for (int i = 0; i < mHLineNum; i++) {
                    top += h;
                    path.moveTo(left, top);
                    path.lineTo(right, top);
                }
                path.moveTo(left, bottom);
                path.lineTo(right, bottom);
                canvas.drawPath(path, getPaint());
            } else if ("line".equals(mGridMode)) {
                for (int i = 0; i < mHLineNum; i++) {
                    top += h;
                    if (mGridDrawingListener != null) {
                        mGridDrawingListener.onHGridDrawing(i, getPaint());
                    } else {
                        getPaint().setColor(getGridLineColor());
                        getPaint().setStrokeWidth(getGridLineWidth());
                    }
                    canvas.drawLine(left, top, right, top, getPaint());
                }
            } else if ("line_edge".equals(mGridMode)) {
                canvas.drawLine(left, top, right, top, getPaint());
                for (int i = 0; i < mHLineNum; i++) {
                    top += h;
                    canvas.drawLine(left, top, right, top, getPaint());
                }

                canvas.drawLine(left, bottom, right, bottom, getPaint());
            }
        }
    }

    /**
     * Subclass drawing contract. The base class itself calls none of these three hooks.
     */
    public abstract RectF prepareBeforeDraw(RectF rect);

    public abstract void doDraw(Canvas canvas);

    public abstract void rePrepareWhenDrawing(RectF rect);


    /**
     * A null describer leaves every field unchanged. Each lookup passes the field's current value
     * as its fallback, so attributes missing from the style keep their prior values. Colours and
     * sizes are resolved through the layer's Context. The vLineNum and hLineNum attributes set the
     * same counts that showVGrid and showHGrid set. Column width, rate and check settings are not
     * read from the style.
     */
    @Override
    public void onApplyStyle(StyleDescriber styleDescriber) {
        if (styleDescriber == null) return;
        mBackgroundColor = styleDescriber.getAttrByColor(getContext(), "backgroundColor", mBackgroundColor);

        mPaddingLeft = styleDescriber.getAttrBySize(getContext(), "paddingLeft", mPaddingLeft);
        mPaddingRight = styleDescriber.getAttrBySize(getContext(), "paddingRight", mPaddingRight);
        mPaddingTop = styleDescriber.getAttrBySize(getContext(), "paddingTop", mPaddingTop);
        mPaddingBottom = styleDescriber.getAttrBySize(getContext(), "paddingBottom", mPaddingBottom);

        mBorderColor = styleDescriber.getAttrByColor(getContext(), "borderColor", mBorderColor);
        mBorderWidth = styleDescriber.getAttrBySize(getContext(), "borderWidth", mBorderWidth);
        mHasBorder = styleDescriber.getAttrByBool("border", mHasBorder);

        mGridMode = styleDescriber.getAttr("gridMode", mGridMode);
        mGridLineColor = styleDescriber.getAttrByColor(getContext(), "gridLineColor", mGridLineColor);
        mGridLineWidth = styleDescriber.getAttrBySize(getContext(), "gridLineWidth", mGridLineWidth);
        mVLineNum = styleDescriber.getAttrByInt("vLineNum", mVLineNum);
        mHLineNum = styleDescriber.getAttrByInt("hLineNum", mHLineNum);
    }

    public void setOnScrollListener(ChartLayer.OnScrollListener l) {
        mScrollListener = l;
    }

    /**
     * Sets the number of interior horizontal grid lines. Nothing is drawn unless the grid mode is
     * something other than "none".
     */
    public void showHGrid(int num) {
        mHLineNum = num;
    }

    public void showVGrid(int num) {
        mVLineNum = num;
    }


    public void setGridMode(String mode) {
        mGridMode = mode;
    }

    public void setWidthValue(float value) {
        mWidthValue = value;
    }

    public float getWidthValue() {
        return mWidthValue;
    }

    public void setHeightValue(float value) {
        mHeightValue = value;
    }


    public float getHeightValue() {
        return mHeightValue;
    }

    public float getMeasureWidth() {
        return mMeasureWidth;
    }

    public float getMeasureHeight() {
        return mMeasureHeight;
    }


    public void setSupportAnimation(boolean isSupport) {
        mIsSupportAnimation = isSupport;
    }

    public boolean isSupportAnimation() {
        return mIsSupportAnimation;
    }

    public void setAnimDuration(int duration) {
        mAnimDuration = duration;
    }

    public void setAnimTimeInterval(int interval) {
        mAnimTimeInterval = interval;
    }

    /**
     * Empty in the base class, as is cancelAnimation. The animation fields are only stored here.
     */
    public void startAnimation() {

    }

    public void cancelAnimation() {

    }


    /**
     * For example, left 20 and right 120 give 20 + 100 / 2 = 70.
     */
    public float getCenterX() {
        return mLeft + getWidth() / 2;
    }

    public float getCenterY() {
        return mTop + getHeight() / 2;
    }

    public void setCheckMode(String mode) {
        mCheckMode = mode;
    }

    public String getCheckMode() {
        return mCheckMode;
    }


    /**
     * Both edges count as inside. contains, containsXY and the tap handlers all share this
     * inclusive rule.
     */
    protected boolean containsX(float x) {
        return x >= mLeft && x <= mRight;
    }

    protected boolean containsY(float y) {
        return y >= mTop && y <= mBottom;
    }

    protected boolean contains(float x, float y) {
        return containsX(x) && containsY(y);
    }

    public void setOnGridDrawingListener(OnGridDrawingListener l) {
        mGridDrawingListener = l;
    }

    public void setHGridWithPaddings(boolean isWithPaddings) {
        mHGridWithPaddings = isWithPaddings;
    }

    public void setVGridWithPaddings(boolean isWithPaddings) {
        mVGridWithPaddings = isWithPaddings;
    }

    /**
     * Uses centre alignment and the given colour.
     */
    public static float drawTextInRect(RectF rectF, String text, float textSize, int color, Canvas canvas, Paint paint) {
        return drawTextInRect(rectF, text, textSize, color, Paint.Align.CENTER, canvas, paint);
    }

    /**
     * Changes the caller's paint size, colour, style and alignment. The baseline is placed so the
     * font's top-to-bottom box is centred on the rectangle's vertical middle: offY = total/2 −
     * bottom. For example, font top −20 and bottom 5 give total 25 and offY 7.5. The baseline then
     * sits 7.5 below centre, so the box spans centre − 12.5 to centre + 12.5. The x position
     * matches the chosen alignment: the left edge, the right edge or the centre. It returns the
     * measured text width.
     */
    public static float drawTextInRect(RectF rectF, String text, float textSize, int color, Paint.Align align, Canvas canvas, Paint paint) {
        paint.setTextSize(textSize);
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(align);
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        float fontTotalHeight = fontMetrics.bottom - fontMetrics.top;
        float offY = fontTotalHeight / 2 - fontMetrics.bottom;
        float newY = rectF.top + rectF.height() / 2 + offY;
        float newX = 0;
        if (align.equals(Paint.Align.LEFT)) {
            newX = rectF.left;
        } else if (align.equals(Paint.Align.RIGHT)) {
            newX = rectF.right;
        } else {
            newX = rectF.centerX();
        }
        canvas.drawText(text, newX, newY, paint);
        return paint.measureText(text);
    }


    /**
     * Same vertical centring and x choice as the overload above, but the paint's colour is left as
     * the caller set it.
     */
    public static float drawTextInRect(RectF rectF, String text, float textSize, Paint.Align align, Canvas canvas, Paint paint) {
        paint.setTextSize(textSize);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(align);
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        float fontTotalHeight = fontMetrics.bottom - fontMetrics.top;
        float offY = fontTotalHeight / 2 - fontMetrics.bottom;
        float newY = rectF.top + rectF.height() / 2 + offY;
        float newX = 0;
        if (align.equals(Paint.Align.LEFT)) {
            newX = rectF.left;
        } else if (align.equals(Paint.Align.RIGHT)) {
            newX = rectF.right;
        } else {
            newX = rectF.centerX();
        }
        canvas.drawText(text, newX, newY, paint);
        return paint.measureText(text);
    }

    /**
     * Centre alignment that keeps the caller's paint colour.
     */
    public static float drawTextInRect(RectF rectF, String text, float textSize, Canvas canvas, Paint paint) {
        return drawTextInRect(rectF, text, textSize, Paint.Align.CENTER, canvas, paint);
    }

    public void setAutoFixCount(int count) {
        mAutoFixCount = count;
    }

    /**
     * Forwards this layer to the host view. It does nothing if no ChartView is attached.
     */
    public void notifyLayerSizeChanged() {
        if (mChartView != null) {
            mChartView.notifyLayerSizeChanged(this);
        }
    }

    public void clear() {

    }


    public void reset() {

    }

    public boolean containsXY(float x, float y) {
        return contains(x, y);
    }


    public void setExtMaxValue(float value) {

    }

    public void setExtMinValue(float value) {

    }

    /**
     * Requires setChartView first. Otherwise getChartView returns null and this call throws
     * NullPointerException.
     */
    public void resetCheck() {
        getChartView().lockParent(false);
    }

    public void setCheckPos(int pos) {

    }

    /**
     * The base class returns null, so callers must handle a null result for layers that do not
     * override it.
     */
    public float[] calMinAndMaxValue() {
        return null;
    }

    public void setMinValue(float value) {

    }

    public void setMaxValue(float value) {

    }
}
