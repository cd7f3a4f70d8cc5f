/*
 * Draws a volume panel: a header holding a title from resources and the largest volume, a live
 * volume beside the title, three horizontal border lines, and one bar per entry. The constructor
 * sets the title and a UnitFloatFormatter, and setValueFormatter does not change it. The three
 * text-size setters each work out a line height and baseline offset through the one textPaint, so
 * drawGrid and drawText set the size again before drawing text. drawText places the live volume
 * using titleWidth, which only drawGrid measures, so before any drawGrid call that offset is 0.
 */
package app.chart.draw;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

import androidx.annotation.NonNull;

import com.module.chart.Enum.IndexStatus;
import com.module.chart.Enum.MainStatus;
import com.module.chart.Interface.ICandle;
import com.module.chart.Interface.IVolume;
import com.module.chart.R;
import com.module.chart.base.BaseKLineChartView;

import app.format.UnitFloatFormatter;
import chart.api.IndicatorRenderer;
import chart.api.ValueFormatter;

/**
 * 成交量
 */
public class VolumeRenderer implements IndicatorRenderer<IVolume> {

    public int gridRowCount;
    public int gridColumnCount;
    public Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public int upColor;
    public int downColor;
    /**
     * Used for bar width when the view does not use its item width, halved and scaled by
     * view.getScaleX() in drawEntry.
     */
    public float barWidth;
    public Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public float titleTextSize;
    public int titleColor;
    public float valueTextSize;
    public float volumeTextSize;
    /**
     * drawEntry sets this again on every call to a third of the bar's half-width.
     */
    public float barHalfWidth = 0;
    /**
     * Written by setDecimalDigits, and drawText and drawEntry treat position candleCount - 1 as
     * the last entry.
     */
    public int candleCount;

    public float padding;
    public int valueColor;
    public String volumeTitle;
    /**
     * Shared by drawGrid and drawText, and each overwrites it before drawing.
     */
    public String volumeText;
    public float valueGap;
    public float titleWidth;
    public float titleBaseline, titleTextHeight;
    public float valueBaseline, valueTextHeight;
    public float volumeBaseline, volumeTextHeight;

    public ValueFormatter formatter;

    {
        barPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * The title is read once here, so later resource changes do not reach it.
     */
    public VolumeRenderer(Context context) {
        volumeTitle = context.getString(R.string.kc_volume);
        formatter = new UnitFloatFormatter(0);
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    public void setValueColor(int valueColor) {
        this.valueColor = valueColor;
    }

    public void setTitleTextSize(float titleTextSize) {
        this.titleTextSize = titleTextSize;
        textPaint.setTextSize(titleTextSize);
        textPaint.setTypeface(Typeface.SANS_SERIF);

        // Height is descent minus ascent, and the baseline offset is (height - bottom - top) / 2,
        // the same derivation used for the value and volume text below.
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        titleTextHeight = fm.descent - fm.ascent;
        titleBaseline = ((titleTextHeight - fm.bottom - fm.top) / 2);
    }

    public void setValueTextSize(float valueTextSize) {
        this.valueTextSize = valueTextSize;
        textPaint.setTextSize(valueTextSize);
        textPaint.setTypeface(Typeface.SANS_SERIF);

        Paint.FontMetrics fm = textPaint.getFontMetrics();
        valueTextHeight = fm.descent - fm.ascent;
        valueBaseline = ((valueTextHeight - fm.bottom - fm.top) / 2);
    }

    public void setVolumeTextSize(float volumeTextSize) {
        this.volumeTextSize = volumeTextSize;

        textPaint.setTextSize(volumeTextSize);
        textPaint.setTypeface(Typeface.SANS_SERIF);

        Paint.FontMetrics fm = textPaint.getFontMetrics();
        volumeTextHeight = fm.descent - fm.ascent;
        volumeBaseline = ((volumeTextHeight - fm.bottom - fm.top) / 2);
    }

    public void setDownColor(int downColor) {
        this.downColor = downColor;
    }

    @Override
    public void reset() {//重置
        //无
    }

    @Override
    public void bindCandle(ICandle candle, BaseKLineChartView view) {

    }


    @Override
    public ValueFormatter getValueFormatter() {
        return formatter;
    }

    @Override
    public void setValueFormatter(ValueFormatter formatter) {
        //无
    }

    @Override
    public float getPadding() {
        // Header height: two paddings plus the title and value line heights, the same y as
        // drawBackground's middle line. Example: padding 4, title 14 and value 12 give 34.
        return padding * 2 + titleTextHeight + valueTextHeight;
    }

    @Override
    public float getHeight() {
        // No strip is reserved below this panel.
        return 0;
    }

    @Override
    public void setDecimalDigits(int decimalDigits) {
        // The value goes into candleCount, which picks the last entry in drawText and drawEntry.
        this.candleCount = decimalDigits;
    }

    @Override
    public void drawGrid(@NonNull Canvas canvas, @NonNull BaseKLineChartView view, @NonNull Rect rect) {
        //指标头部，量的标题，数值
        textPaint.setTextSize(titleTextSize);
        textPaint.setColor(titleColor);
        // Kept in the field so drawText can start the live volume to the right of the title.
        titleWidth = textPaint.measureText(volumeTitle);
        canvas.drawText(volumeTitle,
                rect.left + padding,
                rect.top + padding + titleBaseline,
                textPaint);
        textPaint.setTextSize(valueTextSize);
        // The largest volume is divided by view.getDecimalPlaces() before formatting and drawn on
        // the second header line, one padding below the title.
        textPaint.setColor(valueColor);
        //最大量
        volumeText = formatter.format(view.getVolMaxValue() / view.getDecimalPlaces());
        //标头下方显示最大量
        canvas.drawText(volumeText,
                rect.left + padding,
                rect.top + padding * 2 + titleTextHeight + valueBaseline,
                textPaint);

    }

    @Override
    public void drawText(@NonNull Canvas canvas, @NonNull BaseKLineChartView view, int position, float x, float y) {
        //单独一个区域显示,不是悬浮显示
        textPaint.setTextSize(volumeTextSize);
        textPaint.setColor(downColor);
        // A null item returns before anything is drawn.
        IVolume point = (IVolume) view.getItem(position);
        if (point == null) {
            return;
        }
        //当前量(每次更新)
        if (position == candleCount - 1) {
            volumeText = formatter.format(view.getLastVol() / view.getDecimalPlaces());
        } else {
            volumeText = formatter.format(point.getVolume() / view.getDecimalPlaces());
        }
        // Vertically centres the volume text on the title's line. Example: padding 4, title height
        // 14, volume height 10 and baseline 8 give y + 4 + 7 - 5 + 8 = y + 14.
        canvas.drawText(volumeText,
                x + padding + titleWidth + valueGap,
                y + padding + titleTextHeight / 2 - volumeTextHeight / 2 + volumeBaseline,
                textPaint);
    }

    /**
     * The top and bottom lines follow the rect edges, and the middle line at header height divides
     * the header from the bars.
     */
    @Override
    public void drawBackground(@NonNull Canvas canvas, @NonNull Rect rect) {

        // 画个上边框横线
        canvas.drawLine(rect.left, rect.top, rect.right, rect.top, gridPaint);

        // 画个中间边框横线
        canvas.drawLine(rect.left, rect.top + valueTextHeight + titleTextHeight + padding * 2, rect.right,
                rect.top + valueTextHeight + titleTextHeight + padding * 2, gridPaint);

        // 画个下边框线
        canvas.drawLine(rect.left, rect.bottom, rect.right, rect.bottom, gridPaint);
    }

    @Override
    public void drawEntry(@NonNull IVolume lastPoint, @NonNull IVolume curPoint, float lastX, float curX, @NonNull Canvas canvas, @NonNull BaseKLineChartView view, int position) {
        float r;
        // r is half the item width, or half of barWidth scaled by the view's x scale. Example:
        // item width 12 gives r = 6, barHalfWidth = 2 and a bar 4 wide.
        if (view.useItemWidth()) {
            r = view.getChartItemWidth() / 2f;
        } else {
            r = barWidth / 2 * view.getScaleX();
        }
        barHalfWidth = r / 3;
        float volTop;
        // At the last position the view's getLastVol is drawn in place of the item's own volume.
        if (position == candleCount - 1) {
            volTop = view.getVolY(view.getLastVol());
        } else {
            volTop = view.getVolY(curPoint.getVolume());
        }
        float volBottom = view.getVolRect().bottom;
        //不超出量区域底部
        if (volTop > volBottom) {
            volTop = volBottom;
        }
        // In TIME and FIVEDAY modes, a close at or above the previous close gets downColor and a
        // lower close gets upColor. Other modes compare the screen y of the open with that of the
        // close, or of the last price at the final position, and give upColor when the open's y is
        // smaller.
        if (view.getMainDrawName().equals(MainStatus.TIME.getName()) || view.getMainDrawName().equals(MainStatus.FIVEDAY.getName())) {
            //与前一条收盘价比较
            if (curPoint.getClosePrice() >= lastPoint.getClosePrice()) {
                barPaint.setColor(downColor);
            } else {
                barPaint.setColor(upColor);
            }
        } else {
            //K线（日，周等）
            if (view.getMainY(curPoint.getOpenPrice()) <
                    (position == candleCount - 1 ? view.getMainY(view.getLastPrice()) : view.getMainY(curPoint.getClosePrice()))) {//开盘价和收盘价比较
                barPaint.setColor(upColor);
            } else {
                barPaint.setColor(downColor);
            }
        }
        // With item width the bar spans barHalfWidth on each side of curX, and otherwise the full
        // r.
        if (view.useItemWidth()) {
            canvas.drawRect(curX - barHalfWidth, volTop, curX + barHalfWidth, volBottom, barPaint);
        } else {
            canvas.drawRect(curX - r, volTop, curX + r, volBottom, barPaint);
        }
    }

    @Override
    public float getMaxValue(IVolume point, IndexStatus indexStatus) {
        // The range covers the volume and both volume moving averages, so none of them is drawn
        // outside the panel.
        return Math.max(point.getVolume(), Math.max(point.getMA5Volume(), point.getMA10Volume()));
    }

    @Override
    public float getMinValue(IVolume point, IndexStatus indexStatus) {
        return Math.min(point.getVolume(), Math.min(point.getMA5Volume(), point.getMA10Volume()));
    }


    public void setBarWidth(float barWidth) {
        this.barWidth = barWidth;
    }

    public void setUpColor(int upColor) {
        this.upColor = upColor;
    }


    public void setGridColumnCount(int gridColumnCount) {
        this.gridColumnCount = gridColumnCount;
    }

    public void setGridColor(int gridColor) {
        gridPaint.setColor(gridColor);
    }

    public void setGridStrokeWidth(float gridStrokeWidth) {
        gridPaint.setStrokeWidth(gridStrokeWidth);

    }

    public void setGridRowCount(int gridRowCount) {
        this.gridRowCount = gridRowCount;
    }

    public void setPadding(float padding) {
        this.padding = padding;
    }

    public void setValueGap(float valueGap) {
        this.valueGap = valueGap;
    }


}
