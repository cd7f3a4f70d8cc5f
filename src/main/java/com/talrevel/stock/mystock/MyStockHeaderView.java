/*
 * Shows a header with a grid of strategy items and a market index row that can rotate through a
 * list of indexes on a timer. showIndex fills the resting row and records currentIndex, which
 * startRotation needs before it will start. The Timer's ticks hop to the UI thread and call
 * switchIndex, which slides the resting row up while the overlay row indexDataLayout1 slides in
 * with the next index, then copies that index into the resting row and hides the overlay.
 * scrollPosition is the cursor shared by startRotation, the tick and the animation listener.
 * stopRotation cancels the Timer so a later startRotation can create a fresh one.
 */
package com.talrevel.stock.mystock;

import android.content.Context;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.SystemBasicActivity;
import com.talrevel.stock.data.entity.StockIndexData;
import com.talrevel.stock.data.entity.Strategy;
import com.talrevel.stock.tool.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MyStockHeaderView extends ConstraintLayout {

    @BindView(R.id.headerRecyclerView)
    RecyclerView headerRecyclerView;

    /**
     * Cast from the constructor's Context in init, so the view must be inflated with a
     * SystemBasicActivity; it is used for the adapter and for runOnUiThread.
     */
    SystemBasicActivity activity;

    @BindView(R.id.indexDataLayout1)
    ConstraintLayout indexDataLayout1;

    @BindView(R.id.tv_index_name)
    TextView tv_index_name;
    @BindView(R.id.tv_index_value)
    TextView tv_index_value;
    @BindView(R.id.tv_index_updown_rate)
    TextView tv_index_updown_rate;
    /**
     * Copies of the three index text views found inside indexDataLayout1; they show the incoming
     * index during a switch animation, while showIndex writes to the bound tv_index_* fields.
     */
    TextView floatIndexName;
    TextView floatIndexValue;
    TextView floatUpdownRate;

    @BindView(R.id.indexDataLayout)
    ConstraintLayout indexDataLayout;

    /**
     * Last index passed to showIndex; startRotation starts counting from its position in the list,
     * and getCurrentIndex returns it.
     */
    StockIndexData.Index currentIndex;

    /**
     * Holds whatever list setData last received; the reference is handed to the adapter, not
     * copied.
     */
    List<Strategy> strategies = new ArrayList<>();
    MystockHeaderAdapter adapter;

    @BindView(R.id.showIndexLayout)
    ConstraintLayout showIndexLayout;

    public MyStockHeaderView(Context context) {
        super(context);
        init(context);
    }

    public MyStockHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MyStockHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // attachToRoot is true, so the layout's views become children of this ConstraintLayout and
        // ButterKnife can bind against them.
        View view = LayoutInflater.from(context).inflate(R.layout.header_mystock, this, true);
        ButterKnife.bind(this, view);
        activity = (SystemBasicActivity) context;
        // The lookup is scoped to indexDataLayout1 because its views share ids with the bound
        // fields, and this gives the copies inside that layout.
        floatIndexName = indexDataLayout1.findViewById(R.id.tv_index_name);
        floatIndexValue = indexDataLayout1.findViewById(R.id.tv_index_value);
        floatUpdownRate = indexDataLayout1.findViewById(R.id.tv_index_updown_rate);
        show();
        // initRecycler must run here, before any setData, because setData calls
        // adapter.replaceData.
        initRecycler();
    }

    private void initRecycler() {
        GridLayoutManager manager = new GridLayoutManager(activity, 4);
        headerRecyclerView.setLayoutManager(manager);
        adapter = new MystockHeaderAdapter(activity);
        headerRecyclerView.setAdapter(adapter);

    }

    public void setData(List<Strategy> strategies) {
        this.strategies = strategies;
        show();
        adapter.replaceData(strategies);
    }


    public void show() {
        this.setVisibility(View.VISIBLE);
    }

    public void showIndex(StockIndexData.Index index) {
        // A null index is ignored and leaves the previous text, colors and currentIndex in place.
        if (index != null) {
            this.currentIndex = index;
            tv_index_name.setText(index.getIndexname());
            tv_index_value.setText(index.getNowv());
            tv_index_updown_rate.setText(index.getUpdownrate());
            // Color follows the first character of the change string: '+' uses the rise color, '-'
            // the down color, anything else C4. Only the value and the rate take the color; the
            // name is left as it is.
            String updown = index.getUpdown();
            if (updown.startsWith("+")) {
                tv_index_value.setTextColor(getResources().getColor(R.color.C_stock_rise));
                tv_index_updown_rate.setTextColor(getResources().getColor(R.color.C_stock_rise));
            } else if (updown.startsWith("-")) {
                tv_index_value.setTextColor(getResources().getColor(R.color.C_stock_down));
                tv_index_updown_rate.setTextColor(getResources().getColor(R.color.C_stock_down));
            } else {
                tv_index_value.setTextColor(getResources().getColor(R.color.C4));
                tv_index_updown_rate.setTextColor(getResources().getColor(R.color.C4));
            }
        }
    }


    /**
     * Same formatting as showIndex but on the overlay views, and it does not touch currentIndex,
     * so the resting index only changes when the animation ends.
     */
    public void showFloatIndex(StockIndexData.Index index) {
        if (index != null) {
            floatIndexName.setText(index.getIndexname());
            floatIndexValue.setText(index.getNowv());
            floatUpdownRate.setText(index.getUpdownrate());
            String updown = index.getUpdown();
            if (updown.startsWith("+")) {
                floatIndexValue.setTextColor(getResources().getColor(R.color.C_stock_rise));
                floatUpdownRate.setTextColor(getResources().getColor(R.color.C_stock_rise));
            } else if (updown.startsWith("-")) {
                floatIndexValue.setTextColor(getResources().getColor(R.color.C_stock_down));
                floatUpdownRate.setTextColor(getResources().getColor(R.color.C_stock_down));
            } else {
                floatIndexValue.setTextColor(getResources().getColor(R.color.C4));
                floatUpdownRate.setTextColor(getResources().getColor(R.color.C4));
            }
        }
    }

    /**
     * Non-null while rotation runs; startRotation only schedules a task when this is null.
     */
    Timer timer;
    /**
     * Position in the list of the index being switched to; startRotation sets it, each tick
     * increments it, and switchIndex and its listener wrap or clamp it.
     */
    private int scrollPosition;

    public void startRotation(List<StockIndexData.Index> indexes) {

        // No rotation unless an index is already showing and the list contains it (by equals),
        // since the starting position comes from that index.
        if (currentIndex == null || StringUtils.isEmpty(indexes) || !indexes.contains(currentIndex)) {
            return;
        }

        // Example: a list of 3 with currentIndex at 2 gives 2; the first tick raises it to 3,
        // which switchIndex wraps to 0, so rotation continues from the first index.
        scrollPosition = indexes.indexOf(currentIndex);


        // A second call while the timer runs only resets scrollPosition; the scheduled task keeps
        // using the list it captured on the first call.
        if (timer == null) {
            timer = new Timer();
            // The first switch comes after 2 s and then one every 3 s. The increment and the view
            // work are both posted to the UI thread.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    activity.runOnUiThread(() -> {
                        scrollPosition++;
                        switchIndex(indexes);
                    });
                }

                private void switchIndex(List<StockIndexData.Index> indexes) {
                    MyStockHeaderView.this.switchIndex(indexes, scrollPosition);
                }
            }, 2000, 3000);
        }
    }

    private void switchIndex(List<StockIndexData.Index> indexes, int position) {

        // Wraps past the end back to the first index; position is the value scrollPosition held
        // when the tick called in.
        if (position > indexes.size() - 1) {
            scrollPosition = 0;
        }

        // Clamps to the last index; for a non-empty list this leaves a wrapped 0 unchanged.
        if (scrollPosition >= indexes.size()) {
            scrollPosition = indexes.size() - 1;
        }


        // The resting row slides 200 px up over 1 s. Without fillAfter the view returns to its
        // original spot when the animation ends, by which time onAnimationEnd has written the new
        // index into it.
        TranslateAnimation animation = new TranslateAnimation(0, 0, 0, -200);
        animation.setDuration(1000);
        indexDataLayout.setAnimation(animation);

        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The overlay is shown and filled with the next index, then slides from 200 px
                // below into place during the same second, so the new value appears to push the
                // old one up.
                indexDataLayout1.setVisibility(VISIBLE);

                if (scrollPosition >= indexes.size()) {
                    scrollPosition = indexes.size() - 1;
                }
                showFloatIndex(indexes.get(scrollPosition));
                TranslateAnimation animation_ = new TranslateAnimation(0, 0, 200, 0);
                animation_.setDuration(1000);
                indexDataLayout1.setAnimation(animation_);
                indexDataLayout1.startAnimation(animation_);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Guards the get below against a cursor past the end of the list.
                if (scrollPosition > indexes.size() - 1) {
                    scrollPosition = 0;
                }
                // showIndex also updates currentIndex, so a later startRotation resumes from here;
                // the overlay is then hidden to reveal the resting row.
                showIndex(indexes.get(scrollPosition));
                indexDataLayout1.setVisibility(GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        indexDataLayout.startAnimation(animation);

    }

    /**
     * A cancelled Timer cannot schedule again, so the field is cleared to let startRotation build
     * a new one; a tick already posted to the UI thread can still run once.
     */
    public void stopRotation() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public StockIndexData.Index getCurrentIndex() {
        return currentIndex;
    }
}
