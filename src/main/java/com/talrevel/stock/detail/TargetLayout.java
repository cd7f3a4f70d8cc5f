/*
 * Shows a stock chart's indicator tabs and price-adjustment buttons above a smart entrance view,
 * and keeps one button in each group highlighted. Every button shares one click handler, which
 * first forwards the click to the registered TargetClickListener and then recolors its group
 * through highlightTab. The select methods and setVOLTargetSelected change the highlight, tell a
 * TimeImageView which target to draw, and write the static ChartDrawState.targetType, so other
 * code reading that field sees the same target. The multi, bull-bear and trend select methods do
 * nothing until setTabsVisible(true) has been called.
 */
package com.talrevel.stock.detail;

import android.content.Context;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrevel.stock.MyApplication;
import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.SystemBasicActivity;
import com.talrevel.stock.data.entity.EntranceData;
import com.talrevel.stock.data.entity.IEntityData;
import com.talrevel.stock.data.manager.ChartDrawState;
import com.talrevel.stock.data.manager.MarketTypeResolver;
import com.talrevel.stock.image.basic.TimeImageView;
import com.talrevel.stock.ui.component.SmartEntranceView1;

public class TargetLayout extends LinearLayout {

    private SmartEntranceView1 entranceView;
    private TextView reverseBtn;
    private TextView multiBtn;
    private TextView trendBtn;
    private TextView bullBearBtn;
    private TargetClickListener targetClickListener;
    /**
     * Starts false, so the three index-only select methods are ignored until setTabsVisible(true)
     * runs.
     */
    private boolean tabsVisible;

    /**
     * A button's position in this array is the index passed to highlightTab, so reordering it
     * changes which button each index lights: 0 reverse, 1 multi, 2 bull-bear, 3 trend, 4 VOL, 5
     * MACD, 6 KDJ, 7 RSI.
     */
    public static final int[] TEXT_BUTTON_IDS = {
            R.id.reverseTextBtn,
            R.id.muiltyTextBtn,
            R.id.bullBearTextBtn,
            R.id.trendTextBtn,
            R.id.volBtn,
            R.id.macdBtn,
            R.id.kdjBtn,
            R.id.rsiBtn,
    };

    /**
     * Same rule for the adjustment group: 0 none, 1 before, 2 after.
     */
    public static final int[] RIGHTS_BUTTON_IDS = {
            R.id.noRightsBtn,
            R.id.beforeRightsBtn,
            R.id.afterRightsBtn,
    };


    /**
     * Each of the three constructors ends in init, so the views are built whether the layout is
     * created in code or inflated from XML.
     */
    public TargetLayout(Context context) {
        super(context);
        init(context);
    }

    public TargetLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TargetLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflation must come before the findViewById calls below, or they would find nothing;
        // attaching to this makes the inflated views children of this layout.
        inflater.inflate(R.layout.layout_target_horizontal, this, true);

        TextView afterRightsBtn = findViewById(R.id.afterRightsBtn);
        TextView beforeRightsBtn = findViewById(R.id.beforeRightsBtn);
        TextView noRightsBtn = findViewById(R.id.noRightsBtn);

        entranceView = this.findViewById(R.id.smartEntranceView);
        reverseBtn = this.findViewById(R.id.reverseTextBtn);
        multiBtn = this.findViewById(R.id.muiltyTextBtn);
        trendBtn = this.findViewById(R.id.trendTextBtn);
        bullBearBtn = this.findViewById(R.id.bullBearTextBtn);
        TextView volBtn = this.findViewById(R.id.volBtn);
        TextView macdBtn = this.findViewById(R.id.macdBtn);
        TextView kdjBtn = this.findViewById(R.id.kdjBtn);
        TextView rsiBtn = this.findViewById(R.id.rsiBtn);

        // One handler instance serves all eleven buttons and tells them apart by view id.
        TargetClickHandler targetClickHandler = new TargetClickHandler();
        volBtn.setOnClickListener(targetClickHandler);
        reverseBtn.setOnClickListener(targetClickHandler);
        multiBtn.setOnClickListener(targetClickHandler);
        trendBtn.setOnClickListener(targetClickHandler);
        bullBearBtn.setOnClickListener(targetClickHandler);
        macdBtn.setOnClickListener(targetClickHandler);
        kdjBtn.setOnClickListener(targetClickHandler);
        rsiBtn.setOnClickListener(targetClickHandler);
        noRightsBtn.setOnClickListener(targetClickHandler);
        beforeRightsBtn.setOnClickListener(targetClickHandler);
        afterRightsBtn.setOnClickListener(targetClickHandler);

        // Initial state lights beforeRightsBtn (index 1) and volBtn (index 4); this only colors
        // text and does not touch ChartDrawState.
        highlightTab(1, RIGHTS_BUTTON_IDS);
        highlightTab(4, TEXT_BUTTON_IDS);
    }

    /**
     * The entrance data is set even when null, but stock info is bound only when both arguments
     * are non-null; stockCode is passed for two of the parameters.
     */
    public void bindEntrance(EntranceData entranceData, IEntityData dataInterface, SystemBasicActivity activity){
        entranceView.setEntranceData(entranceData);
        if (dataInterface != null && entranceData != null) {
            entranceView.bindStockInfo(activity, dataInterface.innerCode(),
                    dataInterface.stockCode(), dataInterface.stockCode(), dataInterface.plateid(), dataInterface.platename());
        }
    }

    /**
     * Records the flag for the select methods and shows or hides the four index-only tabs
     * together.
     */
    public void setTabsVisible(boolean visible) {
        tabsVisible = visible;
        if (visible) {
            trendBtn.setVisibility(VISIBLE);
            bullBearBtn.setVisibility(VISIBLE);
            multiBtn.setVisibility(VISIBLE);
            reverseBtn.setVisibility(VISIBLE);
        } else {
            trendBtn.setVisibility(GONE);
            bullBearBtn.setVisibility(GONE);
            multiBtn.setVisibility(GONE);
            reverseBtn.setVisibility(GONE);
        }
    }

    public void onStateChanged(String innerCode, TimeImageView imageView){
        // Non-index codes hide the index-only tabs and fall back to VOL if one of them was drawn
        if (!MarketTypeResolver.isIndex(innerCode)) {
            trendBtn.setVisibility(GONE);
            reverseBtn.setVisibility(GONE);
            bullBearBtn.setVisibility(GONE);
            multiBtn.setVisibility(GONE);
            imageView.setMarkEnabled(false);
            // Targets 2 through 5 trigger the reset, which sets targetType to 6 and highlights
            // index 4; other targets, such as 6, are left as they are.
            if(ChartDrawState.targetType == 5 || ChartDrawState.targetType == 3
                    || ChartDrawState.targetType == 2 || ChartDrawState.targetType == 4){
                setVOLTargetSelected(imageView);
            }
        }
    }

    /**
     * Tab index and draw target differ: index 1 draws target 3, index 2 draws 4, index 3 draws 5.
     * Nothing changes unless the code is an index and the tabs are visible.
     */
    public void selectMultiTab(String marketCode, TimeImageView imageView) {
        if (MarketTypeResolver.isIndex(marketCode) && tabsVisible) {
            highlightTab(1, TEXT_BUTTON_IDS);
            imageView.setDrawTarget(3);
            ChartDrawState.targetType = 3;
        }
    }

    public void selectBullBearTab(String marketCode, TimeImageView imageView) {
        if (MarketTypeResolver.isIndex(marketCode) && tabsVisible) {
            highlightTab(2, TEXT_BUTTON_IDS);
            imageView.setDrawTarget(4);
            ChartDrawState.targetType = 4;
        }
    }

    public void selectTrendTab(String marketCode, TimeImageView imageView) {
        if (MarketTypeResolver.isIndex(marketCode) && tabsVisible) {
            highlightTab(3, TEXT_BUTTON_IDS);
            imageView.setDrawTarget(5);
            ChartDrawState.targetType = 5;
        }
    }

    /**
     * A null imageView returns before anything changes, including targetType and the highlight.
     */
    public void setVOLTargetSelected(TimeImageView imageView) {
        if (imageView == null) {
            return;
        }
        ChartDrawState.targetType = 6;
        highlightTab(4, TEXT_BUTTON_IDS);
        imageView.setDrawTarget(6);
    }

    /**
     * Looks each id up on every call and paints only position index in C13; the rest take white
     * when SKIN_MODE is 1, otherwise the secondary text color. For example, highlightTab(2,
     * RIGHTS_BUTTON_IDS) lights afterRightsBtn and dims the other two, while an index outside the
     * array, such as -1, dims every button.
     */
    public void highlightTab(int index, int[] ids){
        for(int i = 0; i < ids.length; ++i){
            TextView textView = (TextView) findViewById(ids[i]);
            if(index == i){
                textView.setTextColor(getResources().getColor(R.color.C13));
            }else {
                if(MyApplication.SKIN_MODE ==1 ) {
                    textView.setTextColor(getResources().getColor(R.color.white));
                }else {
                    textView.setTextColor(getResources().getColor(R.color.color_second_text));
                }
            }
        }
    }

    /**
     * Holds a single listener; a later call replaces it, and null stops forwarding while
     * highlighting still works.
     */
    public void setOnTargetClickListener(TargetClickListener listener){
        targetClickListener = listener;
    }

    private class TargetClickHandler implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            // The listener runs before the highlight changes, so it sees the old colors; the
            // highlight still updates when no listener is set.
            if(targetClickListener != null){
                targetClickListener.onTargetClick(v);
            }
            int resId = v.getId();
            if (resId == R.id.reverseTextBtn) {
                highlightTab(0, TargetLayout.TEXT_BUTTON_IDS);
            } else if (resId == R.id.muiltyTextBtn) {
                highlightTab(1, TargetLayout.TEXT_BUTTON_IDS);
            } else if (resId == R.id.trendTextBtn) {
                // Trend sits at position 3 in TEXT_BUTTON_IDS, ahead of bull-bear's click branch
                // but after it in the array, hence 3 here and 2 below.
                highlightTab(3, TargetLayout.TEXT_BUTTON_IDS);
            } else if (resId == R.id.bullBearTextBtn) {
                highlightTab(2, TargetLayout.TEXT_BUTTON_IDS);
            } else if (resId == R.id.volBtn) {
                highlightTab(4, TargetLayout.TEXT_BUTTON_IDS);
            } else if (resId == R.id.macdBtn) {
                highlightTab(5, TargetLayout.TEXT_BUTTON_IDS);
            } else if (resId == R.id.kdjBtn) {
                highlightTab(6, TargetLayout.TEXT_BUTTON_IDS);
            } else if (resId == R.id.rsiBtn) {
                highlightTab(7, TargetLayout.TEXT_BUTTON_IDS);
            } else if (resId == R.id.noRightsBtn) {
                highlightTab(0, TargetLayout.RIGHTS_BUTTON_IDS);
            } else if (resId == R.id.beforeRightsBtn) {
                highlightTab(1, TargetLayout.RIGHTS_BUTTON_IDS);
            } else if (resId == R.id.afterRightsBtn) {
                highlightTab(2, TargetLayout.RIGHTS_BUTTON_IDS);
            }
        }
    }

    /**
     * Receives the clicked view itself, so implementers distinguish buttons by its id.
     */
    public interface TargetClickListener{

        void onTargetClick(View v);
    }
}
