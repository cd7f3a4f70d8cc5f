/*
 * Plots an index's intraday price line across the 241 session minutes, with a dashed
 * previous-close line behind it and the watch flags marked on it. setData, setFlagsData and
 * setApplySkin only store their input and invalidate. All parsing and scaling happen in onDraw,
 * which reads prices and "HH:mm" times from strings. Any point that fails to parse or falls
 * outside the session is skipped. Each flag sits on the price line's y at its minute, so it is
 * drawn only when a price point exists at that minute.
 */
package com.talrevel.stock.ai;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.talrevel.stock.MyApplication;
import com.talrevel.stock.data.entity.CalveRenResponse;
import com.talrevel.stock.data.entity.QuantLinkTimeData;

import java.util.ArrayList;
import java.util.List;

/**
 * The AI watch chart: the day's minute line of an index against its previous close (dashed), on the 241 minutes of
 * the Shanghai / Shenzhen session, with the watch flags drawn at their minutes.
 */
public class CalveRenView extends View {
    /**
     * The morning minutes map to 0 to 120 and the afternoon minutes to 120 to 240, both ends
     * included. So 11:30 and 13:00 share index 120, and the array needs 241 slots.
     */
    private static final int MINUTES = 241;

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint basePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint flagPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private QuantLinkTimeData data;
    private List<CalveRenResponse.AiData> flags = new ArrayList<>();
    private boolean applySkin;

    public CalveRenView(Context context) {
        this(context, null);
    }

    public CalveRenView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(1.2f * density);
        linePaint.setColor(Color.parseColor("#3D7EFF"));
        basePaint.setStyle(Paint.Style.STROKE);
        basePaint.setStrokeWidth(density);
        basePaint.setPathEffect(new android.graphics.DashPathEffect(new float[]{4 * density, 4 * density}, 0));
        flagPaint.setColor(Color.parseColor("#F24957"));
        textPaint.setTextSize(10 * density);
    }

    public void setApplySkin(boolean applySkin) {
        this.applySkin = applySkin;
        invalidate();
    }

    public void setData(QuantLinkTimeData data) {
        this.data = data;
        invalidate();
    }

    public void setFlagsData(List<CalveRenResponse.AiData> flags) {
        // A null list is stored as an empty one, so onDraw can loop over the flags without a null
        // check.
        this.flags = flags == null ? new ArrayList<>() : flags;
        invalidate();
    }

    /** Minute of the session for "HH:mm": 9:30-11:30 are 0-120, 13:00-15:00 are 120-240; -1 outside. */
    static int minuteOf(String time) {
        // A string shorter than four characters or without a colon is rejected before parsing;
        // "930", for example, gives -1.
        if (time == null || time.length() < 4 || time.indexOf(':') < 0) return -1;
        // A part that is not a number, or a missing minute part, throws here; the exception is
        // caught and the result is -1.
        try {
            String[] parts = time.trim().split(":");
            // Only hours and minutes are read. "14:05:30" gives 845, which lands in the afternoon
            // band as 845 - 780 + 120 = 185.
            int m = Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]);
            if (m >= 570 && m <= 690) return m - 570;
            if (m >= 780 && m <= 900) return m - 780 + 120;
        } catch (RuntimeException ignored) {
        }
        return -1;
    }

    private static float price(String value) {
        try {
            return Float.parseFloat(value);
        } catch (RuntimeException e) {
            // Text that does not parse becomes NaN, and that includes a null string. Every caller
            // treats NaN as a missing price.
            return Float.NaN;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        boolean night = applySkin && MyApplication.SKIN_MODE == MyApplication.SKIN_MODE_NIGHT;
        basePaint.setColor(night ? Color.parseColor("#4A5060") : Color.parseColor("#C6CED8"));
        textPaint.setColor(night ? Color.WHITE : Color.parseColor("#333333"));
        // The paint colours are set first; without points, only what super draws appears.
        if (data == null || data.getTimedata() == null || data.getTimedata().isEmpty()) return;
        float base = price(data.getPreclose());
        // Starting both bounds at the previous close keeps the close inside the range. If the
        // close is NaN, the first parsable price sets both bounds instead.
        float max = base, min = base;
        for (QuantLinkTimeData.TimeData point : data.getTimedata()) {
            float p = price(point.getNowv());
            if (Float.isNaN(p)) continue;
            max = Float.isNaN(max) ? p : Math.max(max, p);
            min = Float.isNaN(min) ? p : Math.min(min, p);
        }
        // Bounds that are still NaN mean no point had a parsable price, so there is no line to
        // draw.
        if (Float.isNaN(max) || Float.isNaN(min)) return;
        if (!Float.isNaN(base)) {
            // The previous close sits in the middle: the range is symmetric around it.
            float span = Math.max(max - base, base - min);
            // Example: with a close of 10 and prices from 9.8 to 10.5, the span is 0.5 and the
            // range becomes 9.5 to 10.5.
            max = base + span;
            min = base - span;
        }
        // The range is zero when every price equals the close, or when there is one price and no
        // close. Using 1 in that case keeps the division finite.
        float range = max - min == 0 ? 1 : max - min;
        // The text size also serves as top and bottom padding, which leaves room for a label
        // outside the plotted band.
        float w = getWidth(), h = getHeight(), pad = textPaint.getTextSize();
        float chartH = h - 2 * pad;
        if (!Float.isNaN(base)) {
            // Higher prices get smaller y values, with max at the top of the band and min at the
            // bottom. Because the range is symmetric, the close lies at pad + chartH / 2.
            float y = pad + (max - base) / range * chartH;
            canvas.drawLine(0, y, w, y, basePaint);
        }
        path.reset();
        boolean started = false;
        float[] ys = new float[MINUTES];
        for (QuantLinkTimeData.TimeData point : data.getTimedata()) {
            int minute = minuteOf(point.getTime());
            float p = price(point.getNowv());
            if (minute < 0 || Float.isNaN(p)) continue;
            // Minute 0 falls on the left edge and minute 240 on the right edge, so minute 120 sits
            // at w / 2.
            float x = minute * w / (MINUTES - 1);
            float y = pad + (max - p) / range * chartH;
            // The y of each plotted minute is kept for placing flags; if a later point has the
            // same minute, it overwrites the earlier value.
            ys[minute] = y;
            // The first valid point starts the path with moveTo, and later points join with
            // lineTo. Points are joined in list order, not sorted by minute.
            if (started) {
                path.lineTo(x, y);
            } else {
                path.moveTo(x, y);
                started = true;
            }
        }
        canvas.drawPath(path, linePaint);
        float radius = 3 * getResources().getDisplayMetrics().density;
        for (CalveRenResponse.AiData flag : flags) {
            int minute = minuteOf(flag.getTime());
            // A y of zero marks a minute with no plotted price, so a flag at such a minute is
            // skipped.
            if (minute < 0 || ys[minute] == 0) continue;
            float x = minute * w / (MINUTES - 1);
            canvas.drawCircle(x, ys[minute], radius, flagPaint);
            if (flag.getTitle() != null) {
                float tw = textPaint.measureText(flag.getTitle());
                // The label is centred on the dot and then kept inside the view width. For
                // example, a 40px label at x = 10 starts at 0.
                float tx = Math.min(Math.max(0, x - tw / 2), w - tw);
                // The label goes two radii above the dot. If that would reach into the top
                // padding, it goes below the dot by the padding plus one radius instead.
                float ty = ys[minute] - radius * 2 < pad ? ys[minute] + pad + radius : ys[minute] - radius * 2;
                canvas.drawText(flag.getTitle(), tx, ty, textPaint);
            }
        }
    }
}
