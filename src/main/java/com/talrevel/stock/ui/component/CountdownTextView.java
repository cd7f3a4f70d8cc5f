/*
 * Shows a countdown in seconds as text and tells an optional listener when it reaches zero. start
 * cancels any running timer, shows the starting value at once and then updates the text on each
 * tick. Detaching the view from its window cancels the timer, so no further updates or finish
 * callback follow.
 */
package com.talrevel.stock.ui.component;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/** 倒计时文字（“重新获取(59s)”）：start(秒数, 总秒数) 起每秒减一，到 0 时通知 OnFinishListener。 */
public class CountdownTextView extends AppCompatTextView {
    private CountDownTimer timer;
    private OnFinishListener onFinish;

    public CountdownTextView(Context context) {
        super(context);
    }

    public CountdownTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void start(long seconds, float total) {
        if (timer != null) {
            timer.cancel();
        }
        setText(seconds + "s");
        timer = new CountDownTimer(seconds * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Ticks arrive a little short of whole seconds, so rounding up shows 58900 ms as
                // 59s rather than 58s.
                setText((millisUntilFinished + 999) / 1000 + "s");
            }

            @Override
            public void onFinish() {
                if (onFinish != null) {
                    onFinish.onFinish();
                }
            }
        }.start();
    }

    public void setOnFinish(OnFinishListener listener) {
        this.onFinish = listener;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (timer != null) {
            timer.cancel();
        }
    }

    public interface OnFinishListener {
        void onFinish();
    }
}
