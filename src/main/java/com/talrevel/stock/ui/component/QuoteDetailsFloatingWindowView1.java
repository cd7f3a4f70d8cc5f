/*
 * Floating quote panel built in code. The constructor inflates a fixed layout and calls
 * onFinishInflate itself to look up the rows. showTouchPanel then sets the panel to an 80 dp
 * portrait height or a 38 dp landscape height and places it above anchorView. Tapping the panel
 * hides it and notifies the OnTouchClickCallback.
 */
package com.talrevel.stock.ui.component;

import android.content.Context;
import android.content.res.Configuration;
import androidx.constraintlayout.widget.ConstraintLayout;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrevel.stock.R;
import com.talrevel.stock.tool.StringUtils;

public class QuoteDetailsFloatingWindowView1 extends LinearLayout {

    ConstraintLayout touchLayout;

    ImageView cangweiImage;

    private TextView touchTime;
    private TextView priceTitle;
    private TextView priceText;
    private TextView averagePriceTitle;
    private TextView averagePriceText;
    private TextView upDownRateTitle;
    private TextView upDownRateText;
    private TextView preClosePxTitle;
    private TextView preClosePxText;
    private TextView minimumPriceTitle;
    private TextView minimumPriceText;
    private TextView turnoverTitle;
    private TextView turnoverText;

    private Context context;

    private View anchorView;
    private View siblingView;


    /**
     * Equals the panel's pixel height for the current mode, so positioning lifts the panel by its
     * own height.
     */
    private int headerHeight;

    private int windowY;


    /**
     * 滚动条的滑动距离
     */
    private int scrollSlideY;


    private int anchorTopMargin;


    public interface OnTouchClickCallback {
        void onTouchClick();
    }

    private OnTouchClickCallback touchClickListener;

    /**
     * Only a Context constructor exists, so the view is created with new. The framework does not
     * call onFinishInflate for such a view, so the constructor calls it directly after inflating.
     */
    public QuoteDetailsFloatingWindowView1(Context context) {
        super(context);
        inflateLayout(context);
        onFinishInflate();
        this.context = context;
    }

    private void inflateLayout(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.quotes_floating_window_layout_new, this, true);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Here the clickable panel is k_line_touch_llayout, cast to ConstraintLayout.
        touchLayout = findView(R.id.k_line_touch_llayout);
        touchLayout.setOnClickListener(clickListener);

        cangweiImage = findView(R.id.verical_cangwei_img);

        touchTime = findView(R.id.touch_time);
        priceTitle = findView(R.id.touch_price_title);
        priceText = findView(R.id.touch_price);
        averagePriceTitle = findView(R.id.touch_average_price_title);
        averagePriceText = findView(R.id.touch_average_price);
        upDownRateTitle = findView(R.id.touch_UpDownRate_title);
        upDownRateText = findView(R.id.touch_UpDownRate);
        preClosePxTitle = findView(R.id.touch_preclosepx_title);
        preClosePxText = findView(R.id.touch_preclosepx_txt);
        minimumPriceTitle = findView(R.id.touch_minimum_price_title);
        minimumPriceText = findView(R.id.touch_minimum_price);
        turnoverTitle = findView(R.id.touch_turnover_title);
        turnoverText = findView(R.id.touch_turnover);
        // changeViewMode starts at 0, so mode 1 is always applied first.
        setChangeView(1);
    }

    public void setScrollViewSlideY(int slideY) {
        this.scrollSlideY = slideY;
    }

    /**
     * Switches the height for the current orientation before positioning. The position is computed
     * only while the panel is hidden.
     */
    public void showTouchPanel(boolean bShow, boolean bMore) {
        if (touchLayout == null) return;
        if (bShow) {
            int ori = getResources().getConfiguration().orientation;
            if (ori == Configuration.ORIENTATION_PORTRAIT) {
                setChangeView(1);
            } else {
                setChangeView(2);
            }
            if (bMore) {
                showDetailRows();
            } else {
                hideDetailRows();
            }
            if (touchLayout.getVisibility() != VISIBLE) {
                positionTouchLayout();
            }
        } else {
            touchLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Landscape example, taking headerHeight as 76 (38 dp at density 2): anchor y 700,
     * scrollSlideY 100 and top margin 0 give windowY 524. Portrait subtracts portraitTopOffset in
     * place of scrollSlideY.
     */
    public void positionTouchLayout() {
        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];
        int ori = getResources().getConfiguration().orientation;
        if (ori == Configuration.ORIENTATION_PORTRAIT) {
            windowY = y - headerHeight - portraitTopOffset - anchorTopMargin;
        } else {
            windowY = y - headerHeight - scrollSlideY - anchorTopMargin;
        }
        // With siblingView hidden, the panel is pinned to x 0.
        x = siblingView.getVisibility() != VISIBLE ? 0 : x;
        StringUtils.setViewLocation(touchLayout, x, windowY);
        touchLayout.setVisibility(View.VISIBLE);
    }

    private int changeViewMode;

    /**
     * Mode 1 applies the 80 dp layout; any other value applies the 38 dp layout.
     */
    private void setChangeView(int mode) {
        if (changeViewMode == mode) return;
        changeViewMode = mode;
        if (1 == changeViewMode) {
            applyPortraitLayout();
        } else {
            applyPortraitLayout1();
        }
    }

    /**
     * Converts 80 dp to pixels, for example 160 at density 2, and reuses that as headerHeight. The
     * LinearLayout.LayoutParams cast requires touchLayout's parent to be a LinearLayout.
     */
    private void applyPortraitLayout() {
        LayoutParams params = (LayoutParams) touchLayout.getLayoutParams();
        params.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80, getResources().getDisplayMetrics());
        touchTime.setVisibility(View.VISIBLE);
        headerHeight = params.height;
    }


    /**
     * Same as the portrait layout but 38 dp tall, with the time row hidden.
     */
    private void applyPortraitLayout1() {

        LayoutParams params = (LayoutParams) touchLayout.getLayoutParams();
        params.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 38, getResources().getDisplayMetrics());
        touchTime.setVisibility(View.GONE);


        headerHeight = params.height;

    }

    private int portraitTopOffset;

    /**
     * Only a tap on the panel is handled: it hides the panel and then notifies the callback.
     * Exceptions are printed and swallowed.
     */
    private View.OnClickListener clickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            try {
                int id = v.getId();
                if (id == R.id.k_line_touch_llayout) {
                    showTouchPanel(false, false);
                    if (touchClickListener != null) {
                        touchClickListener.onTouchClick();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private void showDetailRows() {

    }

    private void hideDetailRows() {

    }

    /**
     * Holds a single callback that replaces any earlier one; null stops the notifications.
     */
    public void setFWVOnCLickListener(OnTouchClickCallback l) {
        touchClickListener = l;
    }

    /**
     * Unchecked cast: a wrong target type throws ClassCastException at the assignment, and a
     * missing id yields null.
     */
    public <TT> TT findView(int id) {
        return (TT) findViewById(id);
    }

}
