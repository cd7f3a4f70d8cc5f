package com.talrevel.stock.quant;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.talrevel.stock.MyApplication;
import com.talrevel.stock.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import skin.support.widget.SkinCompatSupportable;

/**
 * Bar chart with 11 buckets. Bar heights scale linearly to the largest value. The Y labels sit at
 * even steps and are not derived from the data.
 */
public class UpDownBarChartDetailForOpenCatchStockView extends View implements SkinCompatSupportable {

    public static final int COLOR_LIGHT_LINE = Color.parseColor("#e8e8e8");
    public static final int COLOR_DARK_LINE = Color.parseColor("#12141c");
    public static final int DEFAULT_TEXT_COLOR = Color.parseColor("#52668C");
    public static final int AXIS_LABEL_COLOR = Color.parseColor("#8997A5");



    /**
     * Data index i uses X_LABELS[i] and BAR_COLORS[i]. More than 11 values throws
     * ArrayIndexOutOfBoundsException in drawBar.
     */
    public static final String[] X_LABELS = new String[]{"涨停", "7 ＜", "5 - 7", "3 - 5", "0 - 3", "0", "3 - 0", "5 - 3", "7 - 5", "＞ 7 ","跌停"};
    public static final String[] Y_LABELS = new String[]{"0", "10", "100", "1k", "10k"};

    public static int upColor = Color.parseColor("#00A93B");
    public static int neutralColor =Color.parseColor("#66687F");
    public static int downColor = Color.parseColor("#FF4C51");
    /**
     * The colors are copied when the class loads. Later assignments to upColor or downColor, such
     * as those in the constructor, do not change this array. Indices 0–4 use downColor, 5 uses
     * neutral, and 6–10 use upColor.
     */
    public static final int[] BAR_COLORS = new int[]{downColor, downColor, downColor,downColor, downColor, neutralColor, upColor, upColor, upColor, upColor, upColor};

    private int unitHeight;
    private int barWidth;
    private int barGap;
    private int textSize;
    private int textColor = DEFAULT_TEXT_COLOR;

    private float plotLeft, yStep, pixelsPerUnit;//每个间隔的刻度
    private boolean showYAxis = false;
    private boolean skinEnabled = false;


    private Paint textPaint;
    private Paint gridPaint;
    private Paint axisPaint;
    private Paint barPaint;

    /**
     * Starts empty, so no bars are drawn until setData is called.
     */
    private List<Integer> dataList = new ArrayList<>(10);

    //绘图
    private Rect plotRect;
    private RectF barRect;
    private Path path;

    public UpDownBarChartDetailForOpenCatchStockView(Context context) {
        this(context, null);
    }

    public UpDownBarChartDetailForOpenCatchStockView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public UpDownBarChartDetailForOpenCatchStockView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes are read by styleable index 0–5. The font size is read in px and kept in sp,
        // as textSize is later treated as sp.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.UpDownBarChartDetailView);
        textSize = (int) (typedArray.getDimension(2, spToPx(context, 10)) / context.getResources().getDisplayMetrics().scaledDensity + 0.5);
        textColor = typedArray.getColor(1, DEFAULT_TEXT_COLOR);
        // These assignments change static fields, which affects every instance.
        downColor = typedArray.getColor(5, downColor);
        upColor = typedArray.getColor(3, upColor);
        showYAxis = typedArray.getBoolean(4, showYAxis);
        skinEnabled = typedArray.getBoolean(0, false);
        typedArray.recycle();

        initPaints(context);
        applySkin();
    }

    public void setApplySkin(boolean skin) {
        skinEnabled = skin;
        applySkin();
    }



    private void initPaints(Context context) {

        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/DIN-Medium.otf");
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(textColor);
        textPaint.setTextSize(spToPx(context, textSize));
        textPaint.setTypeface(typeface);

        gridPaint = new Paint();
        gridPaint.setAntiAlias(true);
        float px = 1;
        gridPaint.setStrokeWidth(px);
        this.setLayerType(View.LAYER_TYPE_SOFTWARE, gridPaint);
        // Dashes are 14px on and 14px off.
        PathEffect effects = new DashPathEffect(new float[]{14, 14}, 0);
        gridPaint.setPathEffect(effects);
        // This copies the paint before applySkin sets the grid color. The solid axis keeps the
        // color gridPaint had at this moment.
        axisPaint = new Paint(gridPaint);
        axisPaint.setPathEffect(null);

        barPaint = new Paint();
        barPaint.setColor(Color.BLACK);
        barPaint.setAntiAlias(true);
        barPaint.setStrokeWidth(1);
        barPaint.setStyle(Paint.Style.FILL);

        barRect = new RectF();
        plotRect = new Rect();
        path = new Path();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int width = 400;
        int height = dpToPx(getContext(), 125);
        // A wrap_content width becomes 400 raw px and a wrap_content height becomes 125dp. If
        // neither is wrap_content, the result from super stands. The layout params must not be
        // null.
        if (getLayoutParams().width == ViewGroup.LayoutParams.WRAP_CONTENT && getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            setMeasuredDimension(width, height);
        } else if (getLayoutParams().width == ViewGroup.LayoutParams.WRAP_CONTENT) {
            setMeasuredDimension(width, heightSize);
        } else if (getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            setMeasuredDimension(widthSize, height);
        }
    }

    public int spToPx(Context context, int sp) {
        double px = context.getResources().getDisplayMetrics().scaledDensity * sp;
        // Rounds to the nearest pixel. For example, 10sp at scaledDensity 2.75 gives 27.5, which
        // becomes 28.
        return (int) (px + 0.5);
    }

    public static int dpToPx(Context context, int dp) {
        double px = context.getResources().getDisplayMetrics().density * dp;
        return (int) (px + 0.5);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int contentHeight = getMeasuredHeight() - getPaddingBottom() - getPaddingTop();

        if (showYAxis) {
            // Leaves a gutter three text heights wide for the right-aligned Y labels. plotRect
            // spans the rest of the content width.
            plotLeft = getPaddingLeft()  + spToPx(getContext(), textSize) * 3;
        } else {
            plotLeft = getPaddingLeft();
        }
        updateBounds(contentWidth, contentHeight);
        // Must follow updateBounds because the scale is derived from plotRect.
        updateScale();

        // Integer division happens before the float assignment. A plot height of 201 gives a step
        // of 50.
        yStep = (plotRect.bottom - plotRect.top) / (Y_LABELS.length - 1);//每个间隔的刻度
        barWidth = dpToPx(getContext(), 20);
        // For example, a 1000px plot width with 60px bars gives (1000 - 660) / 10 = 34. The gap
        // goes negative when 11 bars do not fit.
        barGap = (plotRect.width()-barWidth*X_LABELS.length)/(X_LABELS.length-1);
    }

    private void updateBounds(int contentWidth, int contentHeight) {
        plotRect.left = (int) plotLeft;
        plotRect.right = getPaddingLeft() + contentWidth;
        plotRect.top = getPaddingTop();
        // Reserves 15dp, one text line and 2dp below the plot for the X labels.
        plotRect.bottom = plotRect.top + (contentHeight - dpToPx(getContext(), 15) - spToPx(getContext(), textSize) - dpToPx(getContext(), 2));
        barRect.right =plotRect.left;
    }

    private void updateScale() {
        // Uses five units but scales only four. With a plot height of 250, unitHeight is 50 and
        // the largest bar is 200px, which leaves 50px for its value text. If every value is 0, the
        // divisor is 0 and pixelsPerUnit becomes Infinity.
        unitHeight = (plotRect.bottom - plotRect.top) / Y_LABELS.length;
        int availableValueUnits = Y_LABELS.length - 1;//数据间的间隔数
        int height = unitHeight * availableValueUnits;
        //以数据最大值作为满高，无数据时按3000计算
        if(dataList != null && dataList.size() > 0){
            pixelsPerUnit = (float) height / (float) Collections.max(dataList);
        } else {
            pixelsPerUnit = (float) height / (float) 3000;
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    public void setData(List<Integer> data) {
        if (data != null) {
            // Reverses the caller's list in place and keeps a reference to it. Passing the same
            // list twice flips it back.
            Collections.reverse(data);
            this.dataList = data;
            updateScale();
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Labels and grid are drawn first so the bars paint over them.
        drawXLabels(canvas);
        drawHorizontalGrid(canvas);
        if (showYAxis) {
            drawYLabels(canvas);
        }

        for (int i = 0; i < dataList.size(); i++) {
            drawBar(canvas, dataList.get(i), i);
        }
    }

    //画横向的线
    private void drawHorizontalGrid(Canvas canvas) {
        for (int i = 0; i < Y_LABELS.length; i++) {
            float lineoffset = plotRect.bottom - yStep * i;
            canvas.drawLine(plotRect.left, lineoffset, plotRect.right, lineoffset, gridPaint);
        }
    }

    //画柱子
    private void drawBar(Canvas canvas, int value, int position) {
        barPaint.setColor(BAR_COLORS[position]);

        barRect.bottom = plotRect.bottom;
        barRect.top = (barRect.bottom - value * pixelsPerUnit);
        barRect.left = plotRect.left + barWidth*position + barGap*position;
        barRect.right = barRect.left + barWidth;
        canvas.drawRect(barRect, barPaint);

        textPaint.setColor(BAR_COLORS[position]);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // Value text is centred over the bar, 2dp above its top.
        canvas.drawText(String.valueOf(value), barRect.left + (barRect.right - barRect.left)/(float)2, barRect.top - dpToPx(getContext(), 2), textPaint);
    }

    //画横坐标
    private void drawXLabels(Canvas canvas) {
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(AXIS_LABEL_COLOR);
        float textY = plotRect.bottom + spToPx(getContext(), textSize) + dpToPx(getContext(), 2);
        for (int i = 0; i < X_LABELS.length; i++) {
            float textleft = plotRect.left + barWidth*i + barGap*i + barWidth/2;
            canvas.drawText(X_LABELS[i], textleft, textY, textPaint);
        }
    }

    //画y轴坐标
    private void drawYLabels(Canvas canvas) {
        textPaint.setTextAlign(Paint.Align.RIGHT);
        textPaint.setColor(DEFAULT_TEXT_COLOR);
        Rect textBounds = new Rect();
        for (int i = 0; i < Y_LABELS.length; i++) {
            textPaint.getTextBounds(Y_LABELS[i], 0, Y_LABELS[i].length(), textBounds);
            // centerY is negative for glyphs above the baseline. Subtracting it centres each label
            // on its grid line.
            float y = plotRect.bottom - yStep * i - textBounds.centerY();
            canvas.drawText(Y_LABELS[i], plotLeft, y, textPaint);
        }
        float start = plotRect.left;
        // Extends the axis above the plot by textSize * 2, used as raw px.
        canvas.drawLine(start, plotRect.top - textSize * 2, start, plotRect.bottom, axisPaint);
    }

    @Override
    public void applySkin() {
        // Only gridPaint follows the skin. SKIN_MODE 1 selects the dark line.
        if (skinEnabled) {
            if (MyApplication.SKIN_MODE == 1) {
                gridPaint.setColor(COLOR_DARK_LINE);
            } else {
                gridPaint.setColor(COLOR_LIGHT_LINE);
            }
        } else {
            gridPaint.setColor(COLOR_LIGHT_LINE);
        }
    }
}
