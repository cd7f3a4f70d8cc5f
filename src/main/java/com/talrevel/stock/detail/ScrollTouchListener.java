package com.talrevel.stock.detail;

import android.view.MotionEvent;
import android.view.View;

import com.talrevel.stock.data.entity.BuySellInfoDetailViewData;

/** Marks the detail scroll view as sliding while a finger moves on it, so the five-level panel waits. */
public class ScrollTouchListener implements View.OnTouchListener {
    private final BuySellInfoDetailViewData buySellInfo;

    public ScrollTouchListener(BuySellInfoDetailViewData buySellInfo) {
        this.buySellInfo = buySellInfo;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        buySellInfo.isScrollViewSlideing = action == MotionEvent.ACTION_MOVE;
        return false;
    }
}
