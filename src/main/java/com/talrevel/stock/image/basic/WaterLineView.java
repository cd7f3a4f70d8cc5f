/*
 * Draws a row of session time labels on the detail chart's time axis. It takes the dark-pool pair
 * when one is set, and otherwise the labels for the market group MarketTypeResolver reports for
 * currentMarket. The host sets the market, session, draw type and axis rect through the setters,
 * and onDraw reads them afresh on each pass.
 */
package com.talrevel.stock.image.basic;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.talrevel.stock.data.manager.MarketTypeResolver;
import com.talrevel.stock.image.listener.NorsaTraEventListener;

/**
 * The time axis under the detail chart: the session times of the current market spread over the width
 * (A-share, Hong Kong, US), or the dark-pool (anpan) session when one is set.
 */
public class WaterLineView extends View {
    private static final String[] TIMES_HS = {"9:30", "10:30", "11:30/13:00", "14:00", "15:00"};
    private static final String[] TIMES_HK = {"9:30", "12:00/13:00", "16:00"};
    private static final String[] TIMES_US = {"9:30", "12:30", "16:00"};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private NorsaTraEventListener norsaTraEvent;
    private String currentMarket;
    private String[] anpanTimes;
    private Rect timeAxisRect;
    private int drawType;

    public WaterLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFF999999);
        // Text defaults to grey at 10dp converted to pixels; setTextSize later replaces this with
        // a raw pixel size.
        paint.setTextSize(getResources().getDisplayMetrics().density * 10);
    }

    public WaterLineView(Context context) {
        this(context, null);
    }

    public void setNorsaTraEvent(NorsaTraEventListener norsaTraEvent) {
        this.norsaTraEvent = norsaTraEvent;
    }

    public void setCurrentMarket(String market) {
        this.currentMarket = market;
    }

    public void setAnpanTime(String startTime, String endTime) {
        this.anpanTimes = new String[]{startTime, endTime};
    }

    /** The same rects as the chart; the times go into the time-axis rect. */
    public void setChartRects(Rect yAxisRect, Rect timeIndexRect, Rect drawRect, Rect timeAxisRect) {
        // Only the time-axis rect is kept, and as a reference, so changes the chart makes to that
        // Rect show on this view's next draw.
        this.timeAxisRect = timeAxisRect;
    }

    public void setDrawType(int drawType) {
        this.drawType = drawType;
    }

    public void setTextSize(int textSize) {
        paint.setTextSize(textSize);
    }

    public void clear() {
        // With the rect gone, the next draw spreads the labels over the whole view rather than
        // drawing nothing.
        timeAxisRect = null;
        invalidate();
    }

    private String[] sessionTimes() {
        if (anpanTimes != null) {
            return anpanTimes;
        }
        // Group 1 uses the Hong Kong times and group 2 the US times; any other group, and a null
        // market, uses the A-share times. A dark-pool pair, once set, wins on every later draw.
        int group = currentMarket == null ? 0 : MarketTypeResolver.getMarketGroup(currentMarket);
        return group == 1 ? TIMES_HK : group == 2 ? TIMES_US : TIMES_HS;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // K-line charts (draw type 1) label their own bars; the session times belong to time-share charts.
        if (drawType == 1) {
            return;
        }
        String[] times = sessionTimes();
        Rect area = timeAxisRect != null ? timeAxisRect : new Rect(0, 0, getWidth(), getHeight());
        // The baseline sits half a font height below the area's vertical middle.
        float y = area.top + (area.height() + ColorUtil.fontHeight(paint)) / 2.0F;
        for (int i = 0; i < times.length; i++) {
            String text = times[i] == null ? "" : times[i];
            float width = paint.measureText(text);
            // Labels run from flush left to flush right: a width of 300, a label 30 wide and five
            // labels put label 2 at left + 135. A single label sits at the left edge, which keeps
            // the division by length - 1 away from zero.
            float x = area.left + (times.length == 1 ? 0 : (area.width() - width) * i / (times.length - 1));
            canvas.drawText(text, x, y, paint);
        }
    }
}
