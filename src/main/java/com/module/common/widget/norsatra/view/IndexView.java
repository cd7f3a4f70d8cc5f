/*
 * Draws a crosshair and indicator value labels over a chart area whose bounds are set through
 * setImageRect. A charting component pushes state in through the QuoteIndexListener callbacks.
 * onCrossMove stores the crosshair position, and onIndexData stores the series, the main-chart and
 * sub-chart indicator maps, the selected bar position and the draw mode, then schedules a redraw.
 * onDraw does nothing until imageRect is set; after that it draws the crosshair and, only when
 * drawMode is 1, the date and the labels chosen by the static IndexConfig.headerTarget and
 * footerTarget. setTextSize and setSimpleBoo need to be called before setImageRect, because that
 * method reads both to split the height.
 */
package com.module.common.widget.norsatra.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.module.common.R;

import app.quote.draw.ChartDateFormat;
import app.quote.draw.IndexConfig;
import app.quote.draw.QuoteFormat;
import app.quote.model.KLineBar;
import app.quote.model.SeriesData;
import app.quote.util.QuoteIndexListener;
import app.quote.util.QuoteInfo;

import java.util.Map;

/**
 * 显示指标数据
 *
 */
public class IndexView extends View implements QuoteIndexListener {
    /**
     * Each constructor passes its arguments to the matching View constructor and then runs init,
     * so the shared paint exists whichever way the view is inflated.
     */
    public IndexView(Context context) {
        super(context);
        init();
    }

    public IndexView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public IndexView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }
    /**
     * Receives forwarded bar selections and the crosshair-cleared notice. drawCross checks it for
     * null before use, but onBarSelected calls it directly.
     */
    public QuoteInfo quoteListener;
    /**
     * One paint is shared by the crosshair and every label, so each drawing step sets its own
     * color, and the label code also sets its own size, before drawing.
     */
    public TextPaint textPaint;                               //画笔
    public float textWidth;
    public int crossColor = 0xFF353535;                       //十字线的颜色
    public float lineWidth = 0;                               //线宽
    public int textSize = 0;                                  //字体大小
    public boolean simpleMode;                                 //选择不同的绘图模式
    public int textHeight;                                    //字体高
    /**
     * Both heights are derived in setImageRect from the rectangle height minus one text height.
     */
    public int upperHeight;                                   //上半部分绘制的高度
    public int lowerHeight;                                   //下半部分绘制的高度
    /**
     * drawCross treats the crosshair as hidden only when both coordinates are negative; clear sets
     * both to -1.
     */
    public int crossX;                                        //十字线x坐标
    public int crossY;                                        //十字线y坐标
    /**
     * Position of the selected bar, used directly as the array index into the series and into
     * every indicator array.
     */
    public int index;                                         //点的角标
    public Rect imageRect;                                    //图的边框
    /**
     * Set by both onBarSelected and onIndexData; drawIndex draws labels only when it equals 1.
     */
    public int drawMode;                                      //绘制数据的类型
    public SeriesData quote;                                  //数据对象
    /**
     * Main-chart indicator arrays keyed by name; their values are cast to double[] when drawn.
     */
    public Map<String, ?> quoteData;
    /**
     * Sub-chart indicator arrays keyed by name; their values are cast to int[] or float[],
     * depending on footerTarget.
     */
    public Map<String, ?> indexData;
    /**
     * color1, color2 and color3 are used for the first, second and third label of each indicator
     * row.
     */
    public int color1 = 0xFF05CFCE;
    public int color2 = 0xFFFAAD4F;
    public int color3 = 0xFFCC00CC;
    /**
     * 初始化默认属性
     */
    private void init() {
        // Text size is not set here; setImageRect and drawIndexText apply textSize to the paint
        // before measuring or drawing text.
        lineWidth = this.getResources().getDimensionPixelOffset(R.dimen.image_line_width);
        textPaint = new TextPaint();
        textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setStrokeWidth(lineWidth);
        textPaint.setColor(crossColor);
    }

    @Override
    public void onBarSelected(KLineBar data, int type, SeriesData q) {
        // Records the type as the draw mode, then forwards all three arguments unchanged to
        // quoteListener.
        this.drawMode = type;
        quoteListener.onBarSelected(data, type, q);
    }

    @Override
    public void onCrossMove(int x, int y) {
        // Only stores the coordinates and does not invalidate, so the crosshair moves on the next
        // redraw, for example the one triggered by onIndexData.
        this.crossX = x;
        this.crossY = y;
    }
    /**
     * 计算宽高
     */
    private int measureSize(int measureSpec) {
        // EXACTLY and AT_MOST both take the full offered size, while UNSPECIFIED gives 0, so a
        // parent that measures this view as unbounded gets a zero size in that direction.
        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        switch (specMode) {
            case MeasureSpec.EXACTLY:
            case MeasureSpec.AT_MOST:
                result = specSize;
                break;
            case MeasureSpec.UNSPECIFIED:
            default:
                result = 0;
                break;
        }
        return result;
    }

    /**
     * 设置图边框
     */
    public void setImageRect(Rect imageRect) {
        // Text height is measured at the current textSize. In full mode the remaining height is
        // split 6:2 with integer division; for example, height 400 and text height 20 give
        // (380*6)/8 = 285 upper and (380*2)/8 = 95 lower. In simple mode the whole remainder goes
        // to the upper part, and lowerHeight keeps its previous value.
        this.imageRect = imageRect;
        textPaint.setTextSize(textSize);
        textHeight = QuoteFormat.getTextHeight(textPaint);
        if (simpleMode) {
            upperHeight = imageRect.height() - textHeight;
        } else {
            upperHeight = (imageRect.height() - textHeight) * 6 / 8;
            lowerHeight = (imageRect.height() - textHeight) * 2 / 8;
        }
    }

    public void setQuoteInfo(QuoteInfo quoteInfo) {
        this.quoteListener = quoteInfo;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }


    /**
     * 绘制十字线
     */
    private void drawCross(final Canvas canvas) {
        // With both coordinates negative, the listener is told the crosshair is gone and nothing
        // is drawn.
        if (crossX < 0 && crossY < 0) {
            if (quoteListener != null) {
                quoteListener.onCrossCleared();
            }
            return;
        }
        // The upper vertical segment runs down from the top of the rectangle by upperHeight.
        textPaint.setColor(crossColor);
        //绘制上半部分十字线
        canvas.drawLine(crossX, imageRect.top, crossX, imageRect.top
                + upperHeight, textPaint);
        // In full mode a second vertical segment runs up from the bottom by lowerHeight, leaving
        // the gap between the two areas blank; a horizontal line across the full width follows in
        // both modes.
        if (!simpleMode) {
            //绘制下半部分十字线
            canvas.drawLine(crossX, imageRect.bottom, crossX, imageRect.bottom
                    - lowerHeight, textPaint);
        }
        //绘制y轴十字线
        canvas.drawLine(imageRect.left, crossY, imageRect.right, crossY,
                textPaint);
    }


    private void drawIndex(Canvas canvas) {
        // Only mode 1 gets text labels; any other drawMode leaves only the crosshair.
        if (drawMode == 1) {
            drawIndexText(canvas);
        }
    }

    /**
     * 绘制指标文字
     */
    private void drawIndexText(Canvas canvas) {
        // Returning when quoteData is null also skips the sub-chart labels further down, even when
        // indexData is present.
        if (quote == null) {
            return;
        }
        if (quoteData == null) {
            return;
        }
        int digit = quote.getDigits();
        //绘制常态下的指标文字
        int left = imageRect.left;
        textPaint.setTextSize(textSize);
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL);
        int textHeight = QuoteFormat.getTextHeight(textPaint);
        // The product is computed in integer arithmetic before it becomes a float. position3
        // places the sub-chart baseline three text heights below the top of the lower area; for
        // example, height 400 and text height 20 give speed 95 and position3 = bottom - 95 + 60.
        float speed = (imageRect.height() - textHeight) * 2 / 8;
        int position3 = imageRect.bottom - (int) speed + textHeight * 3;
        // The title band runs from the view's top to 5 px above the chart rectangle; its bottom is
        // the baseline for the date and the main-chart labels.
        Rect title = new Rect();
        title.top = 0;
        title.left = imageRect.left;
        title.bottom = imageRect.top - 5;
        title.right = imageRect.right;
        // The selected bar's time is reformatted with the chart date pattern. A null or empty
        // result shows as "--", right-aligned against the title band's right edge.
        String date = quote.getBar(index).getTime();
        date = QuoteFormat.formatDate(date, ChartDateFormat.getDatePattern(), "/", "");
        if (date == null || "".equals(date)) {
            date = "--";
        }
        textPaint.setColor(0xFF383838);
        QuoteFormat.drawText(date, title.right - (int) textPaint.measureText(date), title.bottom, textPaint, canvas);
        int drawBottom = title.bottom;


//      主图指标
        if (IndexConfig.headerTarget == 0) {
            // headerTarget 0 shows three moving averages whose periods come from defaultParams row
            // 0. A value appears only once index reaches period - 1; with period 5, for example,
            // the first value is at index 4. The arrays are always read from the keys "5", "10"
            // and "30", whatever periods are configured.
            if (quoteData != null && quoteData.size() > 0) {
                float nextLeft = imageRect.left;
                int num1 = Integer.parseInt(IndexConfig.defaultParams.get(0)[0]);
                int num2 = Integer.parseInt(IndexConfig.defaultParams.get(0)[1]);
                int num3 = Integer.parseInt(IndexConfig.defaultParams.get(0)[2]);
                Map<String, ?> data = quoteData;
                textPaint.setColor(color1);
                String content1 = "";
                if (index >= num1 - 1) {
                    content1 = "M" + num1 + ":" + QuoteFormat.formatPrice(((double[]) data.get("5"))[index], digit);
                } else {
                    content1 = "M" + num1 + ":--";
                }
                QuoteFormat.drawText(content1, nextLeft, drawBottom, textPaint, canvas);
                // Each label starts 5 px after the previous one's measured width, and the position
                // is truncated to a whole pixel.
                nextLeft = (int) (nextLeft + (textPaint.measureText(content1) + 5));
                textPaint.setColor(color2);
                String string2 = "";
                if (index >= num2 - 1) {
                    string2 = "M" + num2 + ":" + QuoteFormat.formatPrice(((double[]) data.get("10"))[index], digit);
                } else {
                    string2 = "M" + num2 + ":--";
                }
                QuoteFormat.drawText(string2, nextLeft, drawBottom, textPaint, canvas);
                nextLeft = (int) (nextLeft + (textPaint.measureText(string2) + 5));
                textPaint.setColor(color3);
                String string3 = "";
                if (index >= num3 - 1) {
                    string3 = "M" + num3 + ":" + QuoteFormat.formatPrice(((double[]) data.get("30"))[index], digit);
                } else {
                    string3 = "M" + num3 + ":--";
                }
                QuoteFormat.drawText(string3, nextLeft, drawBottom, textPaint, canvas);
            }
        } else if (IndexConfig.headerTarget == 1) {
            // headerTarget 1 shows the middle, upper and lower band arrays. All three are gated by
            // the first parameter of defaultParams row 1 and are formatted with formatValue rather
            // than formatPrice.
            if (quoteData != null && quoteData.size() > 0) {
                float nextLeft = imageRect.left;
                int num1 = Integer.parseInt(IndexConfig.defaultParams.get(1)[0]);
                textPaint.setColor(color1);
                String str1 = "";
                Map<String, ?> data = quoteData;
                if (index >= num1 - 1) {
                    str1 = "M:" + QuoteFormat.formatValue(((double[]) data.get("midBoll"))[index], digit);
                } else {
                    str1 = "M:--";
                }
                QuoteFormat.drawText(str1, nextLeft, drawBottom, textPaint, canvas);
                nextLeft = (int) (nextLeft + (textPaint.measureText(str1) + 5));
                textPaint.setColor(color2);
                String str2 = "";
                if (index >= num1 - 1) {
                    str2 = "U:" + QuoteFormat.formatValue(((double[]) data.get("upBoll"))[index], digit);
                } else {
                    str2 = "U:--";
                }
                QuoteFormat.drawText(str2, nextLeft, drawBottom, textPaint, canvas);
                nextLeft = (int) (nextLeft + (textPaint.measureText(str2) + 5));
                textPaint.setColor(color3);
                String str3 = "";
                if (index >= num1 - 1) {
                    str3 = "L:" + QuoteFormat.formatValue(((double[]) data.get("lowBoll"))[index], digit);
                } else {
                    str3 = "L:--";
                }
                QuoteFormat.drawText(str3, nextLeft, drawBottom, textPaint, canvas);
            }
        }

//      副图文字数据
        if (indexData == null) {
            // Without sub-chart data the method stops after the header labels.
            return;
        }
        // Sub-chart rows are laid out right to left. The last label is drawn first, 5 px inside
        // the right edge, and each earlier label is placed 5 px to the left of the one before it.
        // In this branch a missing array or a negative value shows as "--", and the label names
        // come from defaultParams row 5.
        if (IndexConfig.footerTarget == 5) {
            if (indexData != null) {
                String string3 = "";
                textPaint.setColor(color3);
                int rsi24 = -1;
                if (indexData.get("rsi24") != null) {
                    // The RSI arrays are read as int[] at the selected index; -1 stays when the
                    // key is absent.
                    rsi24 = ((int[]) indexData.get("rsi24"))[index];
                }
                if (rsi24 >= 0) {
                    string3 = IndexConfig.defaultParams.get(5)[2] + ":" + QuoteFormat.formatValue(rsi24, 2);
                } else {
                    string3 = IndexConfig.defaultParams.get(5)[2] + ":--";
                }
                left = (int) (imageRect.right - textPaint.measureText(string3) - 5);
                QuoteFormat.drawText(string3, left, position3, textPaint, canvas);

                String string2 = "";
                textPaint.setColor(color2);
                int rsi12 = -1;
                if (indexData.get("rsi12") != null) {
                    rsi12 = ((int[]) indexData.get("rsi12"))[index];
                }
                if (rsi12 >= 0) {
                    string2 = IndexConfig.defaultParams.get(5)[1] + ":" + QuoteFormat.formatValue(rsi12, 2);
                } else {
                    string2 = IndexConfig.defaultParams.get(5)[1] + ":--";
                }
                left = (int) (left - 5 - textPaint.measureText(string2));
                QuoteFormat.drawText(string2, left, position3, textPaint, canvas);

                String string1 = "";
                textPaint.setColor(color1);
                int rsi6 = -1;
                if (indexData.get("rsi6") != null) {
                    rsi6 = ((int[]) indexData.get("rsi6"))[index];
                }
                if (rsi6 >= 0) {
                    string1 = IndexConfig.defaultParams.get(5)[0] + ":" + QuoteFormat.formatValue(rsi6, 2);
                } else {
                    string1 = IndexConfig.defaultParams.get(5)[0] + ":--";
                }
                left = (int) (left - 5 - textPaint.measureText(string1));
                QuoteFormat.drawText(string1, left, position3, textPaint, canvas);
            }
        } else if (IndexConfig.footerTarget == 4) {
            if (indexData != null) {
                String string3 = "";
                textPaint.setColor(color3);
                // The J value is shown whenever its array exists, whatever its sign. D and K
                // appear only when they are non-negative.
                if (indexData.get("j") != null) {
                    string3 = "J:" + QuoteFormat.formatValue(((int[]) indexData.get("j"))[index], 2);
                } else {
                    string3 = "J:--";
                }
                left = (int) (imageRect.right - textPaint.measureText(string3) - 5);
                QuoteFormat.drawText(string3, left, position3, textPaint, canvas);

                String string2 = "";
                textPaint.setColor(color2);
                int temp = -1;
                if (indexData.get("d") != null) {
                    temp = ((int[]) indexData.get("d"))[index];
                }
                if (temp >= 0) {
                    string2 = "D:" + QuoteFormat.formatValue(temp, 2);
                } else {
                    string2 = "D:--";
                }
                left = (int) (left - 5 - textPaint.measureText(string2));
                QuoteFormat.drawText(string2, left, position3, textPaint, canvas);

                String string1 = "";
                textPaint.setColor(color1);
                int k = -1;
                if (indexData.get("k") != null) {
                    k = ((int[]) indexData.get("k"))[index];
                }
                if (k >= 0) {
                    string1 = "k:" + QuoteFormat.formatValue(k, 2);
                } else {
                    string1 = "k:--";
                }
                left = (int) (left - 5 - textPaint.measureText(string1));
                QuoteFormat.drawText(string1, left, position3, textPaint, canvas);
            }
        } else if (IndexConfig.footerTarget == 6) {
            if (indexData != null) {
                String string = "";
                textPaint.setColor(color3);
                int temp = -1;
                if (indexData.get("bias24") != null) {
                    temp = ((int[]) indexData.get("bias24"))[index];
                }
                // For the bias rows, whether a value is shown depends on the index reaching period
                // - 1, not on the value's sign as in the RSI branch.
                int param = Integer.valueOf(IndexConfig.defaultParams.get(6)[2]);
                if (index >= param - 1) {
                    string = "b" + param + ":" + QuoteFormat.formatValue(temp, 2);
                } else {
                    string = "b" + param + ":--";
                }
                left = (int) (imageRect.right - textPaint.measureText(string) - 5);
                QuoteFormat.drawText(string, left, position3, textPaint, canvas);

                String string2 = "";
                textPaint.setColor(color2);
                temp = -1;
                if (indexData.get("bias12") != null) {
                    temp = ((int[]) indexData.get("bias12"))[index];
                }
                param = Integer.valueOf(IndexConfig.defaultParams.get(6)[1]);
                if (index >= param - 1) {
                    string2 = "b" + param + ":" + QuoteFormat.formatValue(temp, 2);
                } else {
                    string2 = "b" + param + ":--";
                }
                left = (int) (left - 5 - textPaint.measureText(string2));
                QuoteFormat.drawText(string2, left, position3, textPaint, canvas);

                String string1 = "";
                textPaint.setColor(color1);
                temp = -1;
                if (indexData.get("bias6") != null) {
                    temp = ((int[]) indexData.get("bias6"))[index];
                }
                param = Integer.valueOf(IndexConfig.defaultParams.get(6)[0]);
                if (index >= param - 1) {
                    string1 = "b" + param + ":" + QuoteFormat.formatValue(temp, 2);
                } else {
                    string1 = "b" + param + ":--";
                }
                left = (int) (left - 5 - textPaint.measureText(string1));
                QuoteFormat.drawText(string1, left, position3, textPaint, canvas);
            }
        } else if (IndexConfig.footerTarget == 7) {
            if (indexData != null) {
                String string = "";
                textPaint.setColor(color1);
                int temp = -1;
                if (indexData.get("cci") != null) {
                    temp = ((int[]) indexData.get("cci"))[index];
                }
                // CCI draws one label, right-aligned, with its period taken from defaultParams row
                // 7.
                int param = Integer.valueOf(IndexConfig.defaultParams.get(7)[0]);
                if (index >= param - 1) {
                    string = "CCI(" + param + "):" + QuoteFormat.formatValue(temp, 2);
                } else {
                    string = "CCI(" + param + "):--";
                }
                left = (int) (imageRect.right - textPaint.measureText(string) - 5);
                QuoteFormat.drawText(string, left, position3, textPaint, canvas);
            }
        } else {
            // Any exception in the MACD branch, such as a missing "dea" array or a failed cast, is
            // caught and ignored. Labels already drawn stay, and the rest are skipped.
            try {
                if (IndexConfig.footerTarget == 3) {
                    if (this.indexData == null) {
                        return;
                    }

                    String stringValueDea = null;
                    String differ, dea;

                    // With zero digits, the raw float goes through formatFloat. Otherwise the
                    // value is first rounded to a whole number, so 12.6 becomes 13, and then
                    // formatted with the series' digits.
                    stringValueDea = QuoteFormat.formatValue(Math
                            .round(((float[]) indexData.get("dea"))[index]), this.quote.getDigits());

                    dea = " DEA : "
                            + ((this.quote.getDigits() == 0) ? QuoteFormat.formatFloat(((float[]) indexData.get("dea"))[index])
                            : stringValueDea);

                    textPaint.setColor(color2);
                    left = (int) (imageRect.right - textPaint.measureText(dea) - 5);
                    QuoteFormat.drawText(dea, left, position3, textPaint, canvas);

                    stringValueDea = QuoteFormat.formatValue(Math
                            .round(((float[]) indexData.get("diff"))[index]), this.quote.getDigits());

                    differ = "DIF : "
                            + ((this.quote.getDigits() == 0) ? QuoteFormat
                            .formatFloat(((float[]) indexData.get("diff"))[index])
                            : stringValueDea);

                    // DIF is placed 5 px to the left of the DEA label and drawn in color3.
                    left = (int) (left - 5 - textPaint.measureText(differ));
                    textPaint.setColor(color3);
                    QuoteFormat.drawText(differ, left, position3, textPaint, canvas);
                }
            } catch (Exception e) {

            }

        }
    }

    @Override
    public void onIndexData(Map<String, ?> data, Map<String, ?> indexData, int index, int type, SeriesData q) {
        // The stored maps and index are read on the next draw. postInvalidate can be called from
        // any thread, so this callback may run off the UI thread.
        this.quoteData = data;
        this.indexData = indexData;
        this.index = index;
        this.drawMode = type;
        this.quote = q;
        postInvalidate();
    }

    public void setSimpleBoo(boolean b) {
        this.simpleMode = b;
    }

    public void clear() {
        // Setting both coordinates to -1 hides the crosshair, and nulling quote and quoteData
        // makes drawIndexText return before drawing any label.
        crossX = -1;
        crossY = -1;
        quote = null;
        quoteData = null;
        indexData = null;
        postInvalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until setImageRect has supplied the bounds that every drawing step
        // uses.
        if (imageRect == null) {
            return;
        }
        //绘制十字线
        drawCross(canvas);
        //绘制指标文字
        drawIndex(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The sizes from measureSize replace whatever the default measurement produced.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = measureSize(widthMeasureSpec);
        int height = measureSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
    }
}
