/*
 * A TextSwitcher that cycles through a list of strings. Each string stays on screen for
 * scrollDuration ms, then the next one slides up over animDuration ms. A Handler loop drives the
 * cycle: each MSG_SCROLL advances currentIndex, shows the next string and posts another MSG_SCROLL
 * after the delay. The loop runs until stopScroll or a detach removes the pending message. The
 * running flag records whether scrolling was requested, so reattaching resumes the loop. The child
 * TextViews are built in makeView from styled attributes and kept in textViews, so colour changes
 * can reach them later. A click reports the shown item as currentIndex modulo the list size.
 */
package com.module.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.module.common.R;

import java.util.ArrayList;
import java.util.List;

public class AutoScrollTextView extends TextSwitcher implements ViewSwitcher.ViewFactory {
    /**
     * Stored for makeView, which creates the child TextViews.
     */
    public Context context;
    public int scrollDuration = 3000; //文字停留时间，默认三秒
    public int animDuration = 300; //动画滚动时间，默认0.3秒
    public float textSize = 24f;
    public int defaultPadding = 20;
    public int paddingLeft = 20;
    public int paddingRight = 20;
    public int paddingTop = 20;
    public int paddingBottom = 20;
    public int textColor = Color.BLACK;
    /**
     * Created in initHandler; setTextList replaces its contents in place rather than swapping the
     * list.
     */
    public ArrayList<String> textList;
    /**
     * -1 means nothing has been shown yet; the first tick moves it to 0. It only ever grows, so it
     * is always used modulo the list size.
     */
    public int currentIndex = -1;
    public boolean running = false;
    public Handler handler;
    public ArrayList<TextView> textViews = new ArrayList<>();

    //icon
    public Drawable leftDrawable;
    public int drawPadding; //drawablePadding

    public AutoScrollTextView(Context context) {
        this(context, null);
        this.context = context;
    }

    public AutoScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Values missing from XML fall back to the field initializers; each padding falls back to
        // defaultPadding, 20 px.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.autoScrollHeight);
        textSize = array.getDimension(R.styleable.autoScrollHeight_textSize, textSize);
        paddingLeft = (int) array.getDimension(R.styleable.autoScrollHeight_paddingLeft, defaultPadding);
        paddingRight = (int) array.getDimension(R.styleable.autoScrollHeight_paddingRight, defaultPadding);
        paddingTop = (int) array.getDimension(R.styleable.autoScrollHeight_paddingTop, defaultPadding);
        paddingBottom = (int) array.getDimension(R.styleable.autoScrollHeight_paddingBottom, defaultPadding);
        scrollDuration = array.getInteger(R.styleable.autoScrollHeight_scrollDuration, scrollDuration);
        animDuration = array.getInteger(R.styleable.autoScrollHeight_animDuration, animDuration);
        textColor = array.getColor(R.styleable.autoScrollHeight_textColor, Color.BLACK);

        //icon
        drawPadding = (int) array.getDimension(R.styleable.autoScrollHeight_drawPadding, 0);
        leftDrawable = array.getDrawable(R.styleable.autoScrollHeight_drawLeft);
        if (leftDrawable != null) {
            // Bounds are set here because makeView uses setCompoundDrawables, which draws with the
            // drawable's own bounds.
            leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(), leftDrawable.getMinimumHeight());
        }
        array.recycle();

        //初始化
        initHandler();
    }

    /**
     * 初始化
     */
    private void initHandler() {
        textList = new ArrayList<>();
        // The no-argument Handler binds to the looper of the thread running the constructor,
        // normally the UI thread.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_SCROLL:
                        // With an empty list the text stays as it is, but the loop still
                        // reschedules itself, so strings added later start showing on the next
                        // tick.
                        if (textList.size() > 0) {
                            currentIndex++;
                            // Example: with 3 strings and currentIndex 4, the string at index 1 is
                            // shown.
                            setText(textList.get(currentIndex % textList.size()));
                            // 首次切换时设置进出动画
                            if (currentIndex == 0) {
                                TranslateAnimation animIn = new TranslateAnimation(0f, 0f, 80f, 0f);
                                animIn.setDuration(animDuration);
                                animIn.setInterpolator(new AccelerateInterpolator());
                                TranslateAnimation animOut = new TranslateAnimation(0f, 0f, 0f, -80f);
                                animOut.setDuration(animDuration);
                                animOut.setInterpolator(new AccelerateInterpolator());
                                setInAnimation(animIn);
                                setOutAnimation(animOut);
                            }
                        }
                        // Re-posting is what keeps the loop alive; the running flag is not checked
                        // here.
                        handler.sendEmptyMessageDelayed(MSG_SCROLL, scrollDuration);
                        break;
                    case MSG_STOP:
                        // This removes whichever scroll tick is pending when the stop message is
                        // handled.
                        handler.removeMessages(MSG_SCROLL);
                        break;
                }
            }
        };
        // setFactory is called last so that makeView sees the attribute values read above; the
        // switcher uses the factory to build its child views.
        setFactory(this);
    }

    //事件
    public boolean isRunning() {
        return running;
    }

    public void startScroll() {
        //删除所有的
        handler.removeMessages(MSG_SCROLL);
        handler.removeMessages(MSG_STOP);
        running = true;
        // Posting without delay shows the next string right away instead of after a full
        // scrollDuration.
        handler.sendEmptyMessage(MSG_SCROLL);
    }

    public void stopScroll() {
        running = false;
        handler.sendEmptyMessage(MSG_STOP);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes only if scrolling was started and no tick is pending, so reattaching never
        // doubles the loop.
        if (running && !handler.hasMessages(MSG_SCROLL)) {
            handler.sendEmptyMessage(MSG_SCROLL);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The loop stops while detached, but running stays true so onAttachedToWindow can resume
        // it.
        handler.removeMessages(MSG_SCROLL);
    }

    /**
     * 创建view
     */
    @Override
    public View makeView() {
        // Each call overwrites currentView, so it holds the last view created, not necessarily the
        // one on screen.
        currentView = new TextView(context);
        textViews.add(currentView);
        currentView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        currentView.setMaxLines(1);
        currentView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        currentView.setTextColor(textColor);
        currentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        currentView.setCompoundDrawablePadding(drawPadding);
        if (leftDrawable != null) {
            currentView.setCompoundDrawables(leftDrawable, null, null, null);
        } else {
            // Without an icon the text is also centred horizontally, replacing the left gravity
            // set above.
            currentView.setGravity(Gravity.CENTER);
        }
        // isClickable() is read when the view is created. Changing clickability afterwards does
        // not add or remove listeners on existing children.
        currentView.setClickable(isClickable());
        if (isClickable()) {
            currentView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    //点击事件处理
                    if (itemClickListener != null && textList.size() > 0 && currentIndex != -1) {
                        itemClickListener.onItemClick(currentIndex % textList.size());
                    }
                }
            });
        }
        return currentView;
    }

    public ItemClickListener itemClickListener;

    /**
     * 点击事件
     */
    public void setOnItemClickListener(ItemClickListener listener) {
        itemClickListener = listener;
    }

    /**
     * 设置文字颜色
     */
    public void setTextColor(int color) {
        textColor = color;
        // Updates every child created so far and stores the colour.
        for (int i = 0; i < textViews.size(); i++) {
            textViews.get(i).setTextColor(color);
        }
    }

    //设置滚动内容
    public void setTextList(List<String> dataList) {
        // currentIndex is not reset, so the next tick continues from currentIndex + 1 modulo the
        // new size. A null list leaves it empty.
        textList.clear();
        if (dataList != null) {
            textList.addAll(dataList);
        }
    }

    public interface ItemClickListener {
        void onItemClick(int position);
    }

    public TextView currentView;
    public static final int MSG_SCROLL = 1001;
    public static final int MSG_STOP = 1002;
}
