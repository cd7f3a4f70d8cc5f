/*
 * Renders the main K-line pane: candle bodies and wicks, then either three moving-average lines or
 * the BOLL upper, middle and lower bands, chosen by the view's IndexStatus. It also draws the
 * grid, the bottom date labels, the left price scale and the indicator title with live values.
 * Setters configure paints and sizes first, and bindCandle feeds the newest candle into six cached
 * indicator values that can animate. drawBackground, drawGrid, drawEntry and drawText then read
 * those cached values and the shared layout fields topPadding, labelTextHeight and bottomPadding.
 * getMaxValue and getMinValue give each candle's value range, which the view uses to scale the
 * pane.
 */
package app.chart.draw;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.module.chart.Enum.IndexStatus;
import com.module.chart.Interface.ICandle;
import com.module.chart.base.BaseKLineChartView;

import chart.api.IndicatorRenderer;
import chart.api.ValueFormatter;
import app.format.PlainFloatFormatter;
import chart.indicator.BollIndicator;
import chart.indicator.MaIndicator;

import java.util.Arrays;

/* 重点实现蜡烛线、MA 和布林带（BOLL）部分的绘制，还有网格、文字部分的绘制 */
public class MaBollDraw<T extends ICandle> implements IndicatorRenderer<T> {
    /* 蜡烛线绘制相关参数 */
    public float candleWidth = 0; //宽度
    public Paint upFillPaint; //涨蜡烛线画笔-填充（实心；空心）
    public Paint upStrokePaint;  //涨蜡烛线画笔-线条
    public Paint downFillPaint;  //跌蜡烛线画笔-填充（实心；空心）
    public Paint downStrokePaint;   //跌蜡烛线画笔-线条
    /*均线参数*/
    public float ma1Value;
    /**
     * Together with ma1Value, these cache the latest candle's MA values: bindCandle sets or
     * animates them, and drawMaLine uses them for the last position.
     */
    public float ma2Value;
    public float ma3Value;
    public Paint ma1Paint; //画笔1
    public Paint ma2Paint; //画笔2
    public Paint ma3Paint; //画笔3
    /*布林带线参数*/
    public float upValue;
    /**
     * Cached BOLL values of the latest candle, handled the same way as the MA cache, but only
     * while the status is BOLL.
     */
    public float mbValue;
    public float dnValue;

    /*网格线*/
    public Paint gridPaint; //网格画笔
    /*文字，底部文字、指标线*/
    public float labelTextSize; //底部文字大小
    public float labelTextHeight; //底部文字高度
    public float labelBaseline; //底部文字基准线
    public Paint textPaint; //文字
    public float textSize; //文字大小（即指标线）
    public float textHeight; //文字高度（即指标线）
    public float textBaseline; //基准线
    public int gridColumnCount; // 纵向格子数量（竖线）
    public int gridRowCount; // 横向格子数量（横线）
    public int textColor; //文字颜色
    public int labelColor; //指标标题颜色
    /**
     * Formatter handed out through getValueFormatter; it starts as a PlainFloatFormatter until
     * setValueFormatter replaces it.
     */
    public ValueFormatter chartState;
    public float labelPadding; //文字到左右边缘的内边距
    public float topPadding; //顶部内边距
    public float bottomPadding; //底部内边距
    public int candleCount; //从 setDecimalDigits() 传入的参数值，解读为 最后能渲染的蜡烛线数量


    /**
     * Every paint is anti-aliased. Fill paints start as FILL and stroke paints as STROKE;
     * setHollow later switches only the two fill paints.
     */
    public MaBollDraw() {
        this.candleWidth = 0f;
        this.gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.upFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.upStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.downFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.downStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        /* 均线的初始画笔处于默认，设置了具体值之后使用设置值 */
        this.ma1Paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.ma2Paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.ma3Paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.textPaint =new Paint(Paint.ANTI_ALIAS_FLAG);
        this.chartState = new PlainFloatFormatter();

        upFillPaint.setStyle(Paint.Style.FILL);
        upStrokePaint.setStyle(Paint.Style.STROKE);
        downFillPaint.setStyle(Paint.Style.FILL);
        downStrokePaint.setStyle(Paint.Style.STROKE);
    }

    // 设置蜡烛图的宽度
    public void setCandleWidth(float candleWidth) {
        this.candleWidth = candleWidth;
    }

    public void setMa1Color(int color) {
        ma1Paint.setColor(color);
    }

    public void setMa2Color(int color) {
        ma2Paint.setColor(color);
    }

    public void setMa3Color(int color) {
        ma3Paint.setColor(color);
    }

    /*跌的线*/
    public void setDownColor(int color) {
        // Body and wick of a falling candle always share one color, because both paints are set
        // together.
        downFillPaint.setColor(color);
        downStrokePaint.setColor(color);
    }

    /*竖线*/
    public void setGridColumnCount(int gridColumnCount) {
        this.gridColumnCount = gridColumnCount;
    }

    public void setGridColor(int color) {
        gridPaint.setColor(color);
    }


    public void setGridStrokeWidth(float width) {
        gridPaint.setStrokeWidth(width);
    }

    //横线
    public void setGridRowCount(int gridRowCount) {
        this.gridRowCount = gridRowCount;
    }

    // 文字到左右边缘的 内边距
    public void setLabelPadding(float labelPadding) {
        this.labelPadding = labelPadding;
    }

    // 设置MA均线线宽
    public void setMaStrokeWidth(float width) {
        // One width covers all three MA paints, which also draw the BOLL bands.
        ma3Paint.setStrokeWidth(width);
        ma2Paint.setStrokeWidth(width);
        ma1Paint.setStrokeWidth(width);
    }

    // 设置空心
    public void setHollow(boolean isHollow) {
        // In hollow mode the fill paints become outline paints, so drawCandleBody's drawRect draws
        // only the body's border.
        if (isHollow) {
            upFillPaint.setStyle(Paint.Style.STROKE);
            downFillPaint.setStyle(Paint.Style.STROKE);
        } else {
            upFillPaint.setStyle(Paint.Style.FILL);
            downFillPaint.setStyle(Paint.Style.FILL);
        }
    }

    // 设置坐标文字颜色
    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    // 设置时间文字大小
    public void setLabelTextSize(float labelTextSize) {
        this.labelTextSize = labelTextSize;
        textPaint.setTextSize(labelTextSize);
        textPaint.setTypeface(Typeface.SANS_SERIF);
        // ascent and top are negative offsets from the baseline. For example, ascent -9, descent
        // 3, top -10 and bottom 3 give a height of 12 and a baseline of (12 - 3 + 10) / 2 = 9.5
        // below the top of the text box.
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        labelTextHeight = fm.descent - fm.ascent;
        labelBaseline = ((labelTextHeight - fm.bottom - fm.top) / 2);
    }

    // 设置网格底部的 内边距
    public void setBottomPadding(float bottomPadding) {
        this.bottomPadding = bottomPadding;
    }

    // 设置指标标题颜色
    public void setLabelColor(int labelColor) {
        this.labelColor = labelColor;
    }

    // 设置 选项（MA、BOLL ...） 顶部的 内边距
    public void setTopPadding(float topPadding) {
        this.topPadding = topPadding;
    }

    // 设置涨的颜色
    public void setUpColor(int upColor) {
        upFillPaint.setColor(upColor);
        upStrokePaint.setColor(upColor);
    }

    // 设置指标文字大小，在 drawGrid、drawText 也有标注
    public void setTextSize(float textSize) {
        this.textSize = textSize;
        // The MA paints take the same size so that drawText's values line up with the title drawn
        // by textPaint.
        ma1Paint.setTextSize(textSize);
        ma1Paint.setTypeface(Typeface.SANS_SERIF);
        ma2Paint.setTextSize(textSize);
        ma2Paint.setTypeface(Typeface.SANS_SERIF);
        ma3Paint.setTextSize(textSize);
        ma3Paint.setTypeface(Typeface.SANS_SERIF);

        // textPaint is shared by labels and indicator text, so these metrics describe only the
        // last size set; drawGrid therefore sets the size again before each use.
        textPaint.setTextSize(textSize);
        textPaint.setTypeface(Typeface.SANS_SERIF);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        textHeight = fm.descent - fm.ascent;
        textBaseline = ((textHeight - fm.bottom - fm.top) / 2);
    }

    // 返回 chartState
    @Override
    public ValueFormatter getValueFormatter() {
        return chartState;
    }

    @Override
    public void setValueFormatter(ValueFormatter formatter) {
        chartState = formatter;
    }

    // 顶部内边距
    @Override
    public float getPadding() {
        return topPadding;
    }
    // 底部时间文字高度 + 底部内边距
    @Override
    public float getHeight() {
        return labelTextHeight + bottomPadding;
    }

    // 重置数值
    @Override
    public void reset() {
        // Zeroing ma1Value makes the next bindCandle copy values directly instead of animating
        // from zero.
        ma1Value = ma2Value = ma3Value = 0;
        upValue = mbValue = dnValue = 0;
    }

    // 设置 最后能渲染的蜡烛线数量
    @Override
    public void setDecimalDigits(int candleCount) {
        // drawCandleItem and drawMaLine treat position candleCount - 1 as the last, live candle.
        this.candleCount = candleCount;
    }

    // 首次直接赋值，之后根据数据值，"动画的更新" 变量值
    @Override
    public void bindCandle(ICandle candle, BaseKLineChartView view) {
        IndexStatus status = view.getStatus();
        // ma1Value == 0 marks "not yet bound", so the first call, or the first after reset, copies
        // all six values at once. A real MA value of exactly 0 also takes this path.
        if (ma1Value == 0) {
            // If a getter throws, the trace is printed and the values assigned before the failure
            // are kept.
            try {
                ma1Value = candle.getMaOne();
                ma2Value = candle.getMaTwo();
                ma3Value = candle.getMaThree();
                upValue = candle.getUp();
                dnValue = candle.getDn();
                mbValue = candle.getMb();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Later calls animate only the set for the active status; the other set keeps its old
            // values. Each animator callback writes into the field, which the next drawEntry
            // reads.
            if (status == IndexStatus.MA) {
                view.animateValue(ma1Value, candle.getMaOne(), animation -> ma1Value = (float) animation.getAnimatedValue());
                view.animateValue(ma2Value, candle.getMaTwo(), animation -> ma2Value = (float) animation.getAnimatedValue());
                view.animateValue(ma3Value, candle.getMaThree(), animation -> ma3Value = (float) animation.getAnimatedValue());
            } else if (status == IndexStatus.BOLL) {
                view.animateValue(mbValue, candle.getMb(), animation -> mbValue = (float) animation.getAnimatedValue());
                view.animateValue(dnValue, candle.getDn(), animation -> dnValue = (float) animation.getAnimatedValue());
                view.animateValue(upValue, candle.getUp(), animation -> upValue = (float) animation.getAnimatedValue());
            }
        }

    }

    // 绘制底部时间、左侧价格刻度和指标标题
    @Override
    public void drawGrid(@NonNull Canvas canvas, @NonNull BaseKLineChartView view, @NonNull Rect rect) {
        // 通过竖着的背景线，来决定 底部时间字段在哪。1.比较两个值大小，起始点和结束点  2.渲染下方时间
        textPaint.setTextSize(labelTextSize);
        textPaint.setColor(textColor); //字体颜色
        float y = rect.bottom - labelTextHeight + labelBaseline; //底部时间文字的基线y坐标
        int startIndex = view.getScreenLeftIndex(); // 屏幕上第一根蜡烛线
        int stopIndex = view.getScreenRightIndex();
        // The visible item span is widened by one scaled item width on each side. A screen edge
        // gets a date label only when its chart x falls inside this span.
        float left = view.getItemX(startIndex) - view.getChartItemWidth() * view.getScaleX();
        float right = view.getItemX(stopIndex) + view.getChartItemWidth() * view.getScaleX();
        // Converts the left screen edge (view x 0) into chart coordinates, to compare it with left
        // and right.
        float startX = view.viewXToChartX(0);
        if (startX >= left && startX <= right) {  //第一根蜡烛线
            if (startIndex >= 0 && startIndex < view.getAdapter().getCount()) {
                // 时间取值来自view的变量
                String text = view.formatDateTime(view.getAdapter().getDate(startIndex));
                float textX = rect.left + labelPadding; //最左边
                canvas.drawText(text, textX, y, textPaint); //在指定位置 绘制时间
            }
        }
        // 这里在控制 时间渲染
        float stopX = view.viewXToChartX(rect.right);
        if (stopX >= left && stopX <= right) {
            if (stopIndex >= 0 && stopIndex < view.getAdapter().getCount()) {
                String text = view.formatDateTime(view.getAdapter().getDate(stopIndex));
                // Right-aligned: subtracting the measured width makes the text end labelPadding
                // from the right edge.
                float textX = rect.right - labelPadding - textPaint.measureText(text);
                canvas.drawText(text, textX, y, textPaint);
            }
        }

        // 均列格子中间以及右边
        int itemCount = rect.width() / gridColumnCount; // 每格宽度
        for (int i = 1; i < gridColumnCount; i++) { // 水平等分
            float gridX = itemCount * i; // 坐标X
            float startX2 = view.viewXToChartX(gridX);
            if (startX2 >= left && startX2 <= right) { // 只有处于正常数值范围，底部才会渲染具体时间
                int index = view.indexOfChartX(startX2); //坐标 转换为所处第几根蜡烛线
                if (index >= 0 && index < view.getAdapter().getCount()) {
                    String text = view.formatDateTime(view.getAdapter().getDate(index));
                    // Centers the date under its vertical grid line.
                    float textX = rect.left + gridX - textPaint.measureText(text) / 2;
                    canvas.drawText(text, textX, y, textPaint);
                }
            }
        }
        // Switches back to the indicator size for the price scale and the title.
        textPaint.setTextSize(textSize);
        textPaint.setColor(textColor);

        float max = view.getMainMaxValue();
        float min = view.getMainMinValue();
        // Example: height 600, topPadding 40, labelTextHeight 20 and bottomPadding 10 give 530.
        // With 5 rows, rowSpace is 106. With max 110 and min 100, the step is 2, so the labels
        // read 110, 108, …, 100.
        float headHeight = rect.height() - topPadding - labelTextHeight - bottomPadding; //网格区域高度
        float rowSpace = headHeight / gridRowCount;  // 横线间距
        float value = (max - min) / gridRowCount;
        for (int i = 0; i <= gridRowCount; i++) {
            // 刻度价格：最大值减去 i 个价格步长
            String text = view.formatValue((max - i * value) / view.getDecimalPlaces());
            float startY; //最上面一根线计算出来坐标
            // The top label's baseline sits below the top line so the text hangs beneath it. The
            // others are raised by textHeight to sit just above their line, so the last one stays
            // above the bottom line.
            if(i == 0) {
                startY = rect.top + topPadding + textBaseline;
            } else {
            startY = rect.top + topPadding + rowSpace * i - textHeight + textBaseline;
            }
            canvas.drawText(text, rect.left + labelPadding, startY, textPaint); //在左边文字
        }
        // 指标标题
        IndexStatus status = view.getStatus();
        textPaint.setTextSize(textSize); //字体大小
        textPaint.setColor(labelColor);
        String text = "";
        if (status == IndexStatus.MA) {
            text = "MA  ";
        } else if (status == IndexStatus.BOLL) {
            // The title text must match the strings drawText measures. Any other status draws an
            // empty string.
            text = "BOLL(" + BollIndicator.bollPeriod + "," + BollIndicator.bollDeviation + ")  ";
        }
        // Centers the title in the top padding. For example, topPadding 40 and textHeight 16 give
        // y = 12 + 16 = 28.
        y = (topPadding - textHeight) / 2 + textHeight; // 在顶部内边距中居中
        canvas.drawText(text, rect.left + labelPadding, y, textPaint);
    }

    // 在指标栏，文字展示
    @Override
    public void drawText(@NonNull Canvas canvas, @NonNull BaseKLineChartView view, int position, float x, float y) {
        ICandle point = view.getItem(position);
        IndexStatus status = view.getStatus();

        // 跳过顶部标题文字的宽度
        textPaint.setTextSize(textSize); //字体大小
        if (status == IndexStatus.MA) {
            // Skips past the title that drawGrid draws with the same size and string, so the
            // values start right after it.
            x += labelPadding + textPaint.measureText("MA  ");
        } else if (status == IndexStatus.BOLL) {
            x += labelPadding + textPaint.measureText("BOLL(" + BollIndicator.bollPeriod + "," + BollIndicator.bollDeviation + ")  ");
        }
        // 顶部 内边距，text高度，居中显示
        y += (topPadding - textHeight) / 2 + textHeight;

        if (status == IndexStatus.MA) {
            // NaN values are skipped, and x advances only after a draw, so the remaining values
            // close up to the left.
            if (!Float.isNaN(point.getMaOne())) {
                String text = "MA" + MaIndicator.periodOne + ":" + view.formatValue(point.getMaOne() / view.getDecimalPlaces())+ "  " ;
                canvas.drawText(text, x, y, ma1Paint);
                // text的长度 加上原先起始的x
                x += ma1Paint.measureText(text);
            }
            if (!Float.isNaN(point.getMaTwo())) {
                String text = "MA" + MaIndicator.periodTwo + ":" + view.formatValue(point.getMaTwo() / view.getDecimalPlaces()) + "  " ;
                canvas.drawText(text, x, y, ma2Paint);
                x += ma2Paint.measureText(text);
            }
            if (!Float.isNaN(point.getMaThree())) {
                // The last item has no trailing spaces because nothing is drawn after it.
                String text = "MA" + MaIndicator.periodThree + ":" + view.formatValue(point.getMaThree() / view.getDecimalPlaces());
                canvas.drawText(text, x, y, ma3Paint);
            }
        } else if (status == IndexStatus.BOLL) {
            if (!Float.isNaN(point.getMb())) {
                String text = "MID:" + view.formatValue(point.getMb() / view.getDecimalPlaces()) + "  " ;
                // BOLL reuses the MA paints (middle ma1, upper ma2, lower ma3), the same pairing
                // drawEntry uses, so each text matches its line's color.
                canvas.drawText(text, x, y, ma1Paint);
                x += ma1Paint.measureText(text);
            }
            if (!Float.isNaN(point.getUp())) {
                String text = "UPPER:" + view.formatValue(point.getUp() / view.getDecimalPlaces()) + "  " ;
                canvas.drawText(text, x, y, ma2Paint);
                x += ma2Paint.measureText(text);
            }
            if (!Float.isNaN(point.getDn())) {
                String text = "LOWER:" + view.formatValue(point.getDn() / view.getDecimalPlaces());
                canvas.drawText(text, x, y, ma3Paint);
            }
        }
    }

    // 绘制横竖 网格坐标
    @Override
    public void drawBackground(@NonNull Canvas canvas, @NonNull Rect rect) {
        // 横线
        float headHeight = rect.height() - topPadding - labelTextHeight - bottomPadding;
        float rowSpace = headHeight / gridRowCount;
        for (int i = 0; i <= gridRowCount; i++) {
            float startX = rect.left;
            float stopX = rect.right;
            float y = rect.top + rowSpace * i + topPadding;
            canvas.drawLine(startX, y, stopX, y, gridPaint);
        }
        // 竖线，从顶部内边距到底部时间文字之上
        float w = rect.width() / gridColumnCount;
        for (int i = 1; i < gridColumnCount; i++) {
            float startX = rect.left + w * i;
            float stopX = rect.left + w * i;
            canvas.drawLine(startX, rect.top + topPadding, stopX, rect.bottom - labelTextHeight - bottomPadding, gridPaint);
        }
    }

    // 渲染蜡烛线及 MA、BOLL 数据线
    @Override
    public void drawEntry(@Nullable ICandle preEntry, @NonNull ICandle curEntry, float curX, float startX, @NonNull Canvas canvas, @NonNull BaseKLineChartView view, int position) {
        // With no previous entry nothing is drawn, not even the current candle.
        if (preEntry == null) {
            return;
        }
        // 函数1.绘制蜡烛线
        drawCandleItem(view, canvas, startX, curEntry.getHighPrice(), curEntry.getLowPrice(), curEntry.getOpenPrice(), curEntry.getClosePrice(), position);
        // 函数2.绘制 MA、BOLL 数据线
        IndexStatus status = view.getStatus();
        if (status == IndexStatus.MA) {
            drawMaLine(curX, startX, canvas, view, position, preEntry.getMaOne(), ma1Value, ma1Paint, curEntry.getMaOne());
            drawMaLine(curX, startX, canvas, view, position, preEntry.getMaTwo(), ma2Value, ma2Paint, curEntry.getMaTwo());
            drawMaLine(curX, startX, canvas, view, position, preEntry.getMaThree(), ma3Value, ma3Paint, curEntry.getMaThree());
        } else if (status == IndexStatus.BOLL) {
            // Band colors follow drawText: upper ma2Paint, middle ma1Paint, lower ma3Paint.
            drawMaLine(curX, startX, canvas, view, position, preEntry.getUp(), upValue, ma2Paint, curEntry.getUp());
            drawMaLine(curX, startX, canvas, view, position, preEntry.getMb(), mbValue, ma1Paint, curEntry.getMb());
            drawMaLine(curX, startX, canvas, view, position, preEntry.getDn(), dnValue, ma3Paint, curEntry.getDn());
        }
    }

    // 函数1.蜡烛线的 绘制
    private void drawCandleItem(BaseKLineChartView view, Canvas canvas, float curX, float highPrice, float lowPrice, float openPrice, float closePrice, int position) {
        // 高->杆（竖线）->底
        float highY = view.getMainY(highPrice);
        float lowY = view.getMainY(lowPrice);
        float openY = view.getMainY(openPrice);
        // Only the last candle uses the view's latest price as its close, so it follows live
        // updates.
        float closeY = position == candleCount - 1 ? view.getMainY(view.getLastPrice()) : view.getMainY(closePrice); //最后一根蜡烛线使用最新价，实时显示
        float curRight = curX + (candleWidth / 2) * view.getScaleX();
        float curLeft = curX - (candleWidth / 2) * view.getScaleX();
        // openY < closeY selects the down paints. A body shorter than the stroke width is
        // stretched upward to that width. For example, openY 100, closeY 100.5 and stroke 2 give a
        // body from 98.5 to 100.5.
        if (openY < closeY) {
            drawCandleBody(canvas, curX, highY, lowY, closeY, closeY - openY < downStrokePaint.getStrokeWidth()
                    ? closeY - downStrokePaint.getStrokeWidth() : openY, curLeft, curRight, downFillPaint, downStrokePaint);
        } else {
            drawCandleBody(canvas, curX, highY, lowY, openY, openY - closeY < upStrokePaint.getStrokeWidth()
                    ? openY - upStrokePaint.getStrokeWidth() : closeY, curLeft, curRight, upFillPaint, upStrokePaint);
        }
    }

    // 函数1.1 绘制方法，具体蜡烛线
    private void drawCandleBody(Canvas canvas, float centerX, float highY, float lowY, float openOrCloseY, float closeOrOpenY, float curLeft, float curRight, Paint fillPaint, Paint strokePaint) {
        // The wicks stop at the body edges, so a hollow body is not crossed by a line.
        canvas.drawRect(curLeft, closeOrOpenY, curRight, openOrCloseY, fillPaint);
        canvas.drawLine(centerX, highY, centerX, closeOrOpenY, strokePaint);
        canvas.drawLine(centerX, openOrCloseY, centerX, lowY, strokePaint);
    }

    // 函数2.MA、BOLL 数据线绑定
    private void drawMaLine(float curX, float startX, @NonNull Canvas canvas, @NonNull BaseKLineChartView view, int position, float curPoint, float point, Paint paint, float curEntry) {  //preEntry.getMaOne(), ma1Value, ma1Paint, curEntry.getMaOne()
        // Only the previous value is checked for the Float.MIN_VALUE marker. If it is present,
        // this segment is skipped.
        if (Float.MIN_VALUE != curPoint) { // Float.MIN_VALUE 表示无效值
            // At the last position, a non-zero cached value while the view reports the last
            // animation makes the segment end at the animating value.
            if (candleCount - 1 == position && point != 0 && view.isAnimationLast()) {
                // 最后一根使用动画中的数值
                view.drawMainLine(canvas, paint, curX, curPoint, startX, point);
            } else {
                view.drawMainLine(canvas, paint, curX, curPoint, startX, curEntry);
            }
        }
    }

    // 获取最大值
    @Override
    public float getMaxValue(ICandle point, IndexStatus status) {
        float max;
        if (status == IndexStatus.BOLL) {
            // The upper band counts only when it isn't the Float.MIN_VALUE marker.
            if (point.getUp() == Float.MIN_VALUE) {
                max = point.getHighPrice();
            } else {
                max = Math.max(point.getHighPrice(), point.getUp());
            }
        } else {
            // 选出最高价与三根均线中的最大值
            max = Math.max(Math.max(point.getHighPrice(), point.getMaOne()), Math.max(point.getMaTwo(), point.getMaThree()));
        }
        return max;
    }

    // 获取最小值
    @Override
    public float getMinValue(ICandle point, IndexStatus status) {
        float min;
        if (status == IndexStatus.BOLL) {
            if (point.getDn() == Float.MIN_VALUE) {
                min = point.getLowPrice();
            } else {
                min = Math.min(point.getLowPrice(), point.getDn());
            }
        } else {
            // Because the array is sorted ascending first, the loop below yields the smallest
            // entry that is not the marker.
            float[] values = new float[]{point.getMaOne(), point.getMaTwo(), point.getMaThree(), point.getLowPrice()};
            Arrays.sort(values); //Arrays工具类的sort方法来进行排序 升序
            min = values[0];
            // The first entry that is not the Float.MIN_VALUE marker is taken. For example, {MIN,
            // 9.5, MIN, 10} gives 9.5. If every entry is the marker, values[0] is kept.
            for (float o : values) {
                if (o != Float.MIN_VALUE) {
                    min = o;
                    break;
                }
            }
        }
        return min;
    }

    // 其他 蜡烛线参数：线宽
    public void setCandleStrokeWidth(float width) {
        // This width also sets the minimum body height in drawCandleItem.
        upStrokePaint.setStrokeWidth(width);
        downStrokePaint.setStrokeWidth(width);
    }
}
