/*
 * Draws a bar chart of fund flows per variety. setData stores the list and a type, resolves colors
 * for that type and the current skin, and requests a redraw. onDraw then paints a title with unit
 * and legend, four horizontal guide lines and one bar per entry, each placed as a fraction of the
 * size cached in onSizeChanged. Type 0 selects the inflow title and one bar color; any other type
 * selects the outflow title and another. Each fund flow is a numeric string that is parsed for the
 * bar height and also drawn as is above the bar.
 */
package com.zentalia.futures.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.zentalia.futures.R;
import com.zentalia.futures.data.MarketFuturesHomeBean;
import com.talrevel.stock.util.ListUtils;
import com.zentalia.futures.util.SkinUtils;
import com.zentalia.futures.util.UIUtils;

import java.util.List;

public class MoneyBarCharView extends View {
    private Paint barCharPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private int width;
    private int height;

    private int titleColor, unitColor, bottomTextColor, bgLineColor;

    private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint bgLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Pixel sizes for the dp values in their names, computed once in init.
     */
    private int mDp15, mDp27, mDp23, mDp5, mDp7;
    private List<MarketFuturesHomeBean.FlowInData> mData;
    private boolean isLightSkin;
    private int mType;

    public MoneyBarCharView(Context context) {
        super(context);
        init(context);
    }

    public MoneyBarCharView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * The skin is read here and not in onDraw, so a skin switch shows only after the next setData
     * call.
     */
    public void setData(List<MarketFuturesHomeBean.FlowInData> data, int type) {
        mData = data;
        mType = type;
        isLightSkin = SkinUtils.isLightSkin();
        initColor();
        invalidate();
    }

    private void initColor() {
        barCharPaint.setColor(
                ContextCompat.getColor(getContext(),
                        mType == 0 ? R.color.qihuo_color_ff4c51 : R.color.qihuo_color_22bb7e));

        titleColor = ContextCompat.getColor(getContext(),
                isLightSkin ? R.color.qihuo_color_2a4159 : R.color.qihuo_color_c5);

        unitColor = ContextCompat.getColor(getContext(),
                isLightSkin ? R.color.qihuo_color_8997A5 : R.color.qihuo_color_acbad0);

        bottomTextColor = ContextCompat.getColor(getContext(),
                isLightSkin ? R.color.qihuo_color_2a4159 : R.color.qihuo_color_f4f5f7);

        bgLineColor = ContextCompat.getColor(getContext(),
                isLightSkin ? R.color.qihuo_color_E8E8E8 : R.color.qihuo_color_12141c);
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Cached for the drawing methods, which read these fields instead of calling getWidth and
        // getHeight.
        width = getWidth();
        height = getHeight();
    }

    private void init(Context context) {
        mDp15 = UIUtils.dp2px(15);
        mDp27 = UIUtils.dp2px(27);
        mDp23 = UIUtils.dp2px(23);
        mDp5 = UIUtils.dp2px(5);
        mDp7 = UIUtils.dp2px(7);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing, not even the title, is drawn until setData supplies a list that
        // ListUtils.isEmpty does not report as empty.
        if (ListUtils.isEmpty(mData)) {
            return;
        }
        drawTitle(canvas);
        drawBgLine(canvas);
        drawBarChart(canvas);
    }

    private void drawTitle(Canvas canvas) {
        textPaint.setColor(titleColor);
        textPaint.setTextSize(UIUtils.sp2px(14));
        String title = mType == 0 ? "品种资金流入" : "品种资金流出";
        // Baselines scale with height: for a height of 430 px the title sits at y 54 and the unit
        // line at y 114.
        canvas.drawText(title, mDp15, (float) (height * 0.12558139534883722), textPaint);

        textPaint.setColor(unitColor);
        textPaint.setTextSize(UIUtils.sp2px(11));
        float stringWidth = textPaint.measureText("资金流入");
        float y = (float) (height * 0.2651162790697674);
        canvas.drawText("单位(亿)", mDp15, y, textPaint);
        canvas.drawText(mType == 0 ? "资金流入" : "资金流出",
                width - mDp23 - stringWidth, y, textPaint);
        // The legend square is mDp7 wide, ends mDp5 left of the legend label, and its bottom sits
        // on the label's baseline.
        float left = width - mDp23 - stringWidth - mDp5;
        canvas.drawRect(left - mDp7, y - mDp7, left, y, barCharPaint);
    }

    private void drawBarChart(Canvas canvas) {
        // Inflow scales against the largest signed value and outflow against the largest
        // magnitude, so outflows stored as negatives still get a positive scale.
        double max = mType == 0 ? getMax(mData) : getAbsMax(mData);

        float barChartMaxHeight = (float) (height * 0.3953488372093023);
        // Integer arithmetic: for height 430, 2150 / 6 truncates to 358. drawBgLine uses the same
        // value for its lowest line, so the bars stand on that line.
        float barBottom = height * 5 / 6;
        // Bars advance by three bar widths, so bar i starts at mDp27 + 3 * i * barWidth. Six
        // entries end at mDp27 + 16 * barWidth, at most 15 px short of width - mDp27, and any
        // further entries run past it.
        int barWidth = (width - mDp27 * 2) / 16;

        int left = mDp27;

        textPaint.setColor(bottomTextColor);
        textPaint.setTextSize(UIUtils.sp2px(12));
        barCharPaint.setTextSize(UIUtils.sp2px(12));

        for (MarketFuturesHomeBean.FlowInData data : mData) {

            Double value = Double.valueOf(data.getFundFlow());

            // Bar height is the magnitude ratio times the maximum bar height. With max 4, a value
            // of -2 draws a bar half as tall that still points up.
            float top = (float) (barBottom - Math.abs((value * 1.0) / max) * barChartMaxHeight);
            float right = left + barWidth;
            canvas.drawRect(left, top, right, barBottom, barCharPaint);
            String fundFlow = data.getFundFlow();
            float rectCenter = barWidth / 2 + left;
            float textLength = barCharPaint.measureText(fundFlow);
            // The value label is drawn with the bar paint, so it takes the bar color, and sits
            // mDp5 above the bar top.
            canvas.drawText(fundFlow, rectCenter - textLength / 2, top - mDp5, barCharPaint);
            float textWidth = textPaint.measureText(data.getVarietyName());
            canvas.drawText(data.getVarietyName(), rectCenter - textWidth / 2, (float) (height * 0.9166666666666666), textPaint);

            left += barWidth * 3;
        }
    }

    private double getAbsMax(List<MarketFuturesHomeBean.FlowInData> datas) {
        double max = Double.parseDouble(datas.get(0).getFundFlow());
        for (MarketFuturesHomeBean.FlowInData data : datas) {
            // Starting from the first raw value and taking absolute values at each step yields the
            // largest magnitude; the first entry is compared with itself once.
            max = Math.max(Math.abs(max), Math.abs(Double.parseDouble(data.getFundFlow())));
        }

        return max;
    }

    private void drawBgLine(Canvas canvas) {
        bgLinePaint.setColor(bgLineColor);
        // Lines fall at height * 2/6 through 5/6; the band above the first line holds the title
        // and legend.
        for (int i = 2; i < 6; i++) {

            canvas.drawLine(0 + mDp15, height * i / 6,
                    width - mDp15, height * i / 6, bgLinePaint);
        }

    }

    private double getMax(List<MarketFuturesHomeBean.FlowInData> datas) {
        double max = Double.parseDouble(datas.get(0).getFundFlow());
        for (MarketFuturesHomeBean.FlowInData data : datas) {
            max = Math.max(max, Double.parseDouble(data.getFundFlow()));
        }

        return max;
    }


    private double getMin(List<MarketFuturesHomeBean.FlowInData> datas) {
        double min = Double.parseDouble(datas.get(0).getFundFlow());
        for (MarketFuturesHomeBean.FlowInData data : datas) {
            min = Math.min(min, Double.parseDouble(data.getFundFlow()));
        }

        return min;
    }

}
