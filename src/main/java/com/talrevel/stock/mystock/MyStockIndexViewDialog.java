/*
 * Full-screen dialog that lists market indexes in a three-column grid and offers search, profile
 * and close actions. The constructor sizes the window and then inflates and binds the layout, so
 * the bound views exist before updateIndexes is called; updateIndexes refreshes both the grid and
 * the avatar. Each grid cell is colored by the sign of its change and opens that index's detail
 * screen when tapped. The context is cast to SystemBasicActivity for navigation, so the dialog
 * must be created from such an activity.
 */
package com.talrevel.stock.mystock;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talrevel.stock.LocalSearchActivity;
import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.SystemBasicActivity;
import com.talrevel.stock.activity.main.UserTabActivity;
import com.talrevel.stock.data.entity.StockIndexData;
import com.talrevel.stock.data.manager.MarketTypeResolver;
import com.talrevel.stock.data.manager.StatisticsManager;
import com.talrevel.stock.data.manager.StockNavigator;
import com.talrevel.stock.data.manager.UserManager;
import com.talrevel.stock.tool.StringUtils;
import com.talrevel.stock.tool.TextViewHelper;
import com.talrevel.stock.tool.glide.GlideCircleTransform;

import java.util.List;

public class MyStockIndexViewDialog extends Dialog {

    @BindView(R.id.indexRecyclerView)
    RecyclerView indexRecyclerView;

    @BindView(R.id.iv_close)
    ImageView iv_close;

    @BindView(R.id.search)
    ImageView search;

    @BindView(R.id.userTabIcon)
    ImageView userTabIcon;

    IndexAdapter adapter;

    /**
     * Used for inflation, Glide loading and resource colors inside the adapter, and cast for
     * navigation.
     */
    Context context;

    @BindView(R.id.contentBg)
    LinearLayout contentBg;

    public MyStockIndexViewDialog(@NonNull Context context) {
        // R.style.IndexDialog supplies the dialog theme; setupWindow runs before initView so the
        // window is already full size and top-aligned when content is set.
        super(context, R.style.IndexDialog);
        this.context = context;
        setupWindow();
        initView();
    }

    private void initView() {
        // Inflated with a null parent, so the root's own layout params are dropped and the window
        // size is set explicitly below.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_mystock_indexs, null);
        setContentView(view);
        ButterKnife.bind(this, view);

        Window window = getWindow();
        // Set again after setContentView so the window fills the screen in both dimensions.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        GridLayoutManager manager = new GridLayoutManager(context, 3);
        indexRecyclerView.setLayoutManager(manager);
        adapter = new IndexAdapter();
        indexRecyclerView.setAdapter(adapter);

        MyStockIndexViewDialog dialog = this;
        userTabIcon.setOnClickListener(view1 -> dialog.openUserTab(view1));

    }

    private void openUserTab(View view) {
        ((SystemBasicActivity) context).moveNextActivity(UserTabActivity.class, null);
    }

    public void setupWindow() {
        final Window window = this.getWindow();
        if (window != null) {
            final View decorView = window.getDecorView();
            // Clearing the decor view's padding lets the content reach the screen edges, and
            // Gravity.TOP pins the window to the top.
            decorView.setPadding(0, 0, 0, 0);
            final WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
            window.setGravity(Gravity.TOP);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Tapping either the background contentBg or the close icon dismisses the dialog.
     */
    @OnClick({R.id.contentBg, R.id.iv_close})
    public void onClickClose() {
        dismiss();
    }

    @OnClick(R.id.search)
    public void searchStock() {
        ((SystemBasicActivity) context).moveNextActivity(LocalSearchActivity.class, null);
        //用户数据统计
        StatisticsManager.logEvent(context, "market_search");
    }

    public void updateIndexes(List<StockIndexData.Index> indexes) {
        // Keeps the previous rows when StringUtils.isEmpty reports the list empty; the avatar is
        // reloaded on every call either way, cropped to a circle, with profile_head shown while it
        // loads.
        if (!StringUtils.isEmpty(indexes))
            adapter.replaceData(indexes);
        Glide.with(context).load(UserManager.getAvatarUrl())
                .placeholder(R.drawable.profile_head)
                .transform(new GlideCircleTransform(getContext()))
                .into(userTabIcon);


    }

    /**
     * Binds each StockIndexData.Index to an item_mystock_indexview cell; convert delegates to
     * bindItem.
     */
    private class IndexAdapter extends BaseQuickAdapter<StockIndexData.Index, BaseViewHolder> {

        public IndexAdapter() {
            super(R.layout.item_mystock_indexview);
        }

        @Override
        protected void convert(BaseViewHolder helper, StockIndexData.Index item) {
            bindItem(helper, item);
        }

        protected void bindItem(BaseViewHolder helper, StockIndexData.Index item) {

            ConstraintLayout indexLayout = helper.getView(R.id.showIndexLayout);

            // Visibility of the isDelay marker depends only on whether getDelay() equals 1.
            helper.setGone(R.id.isDelay, item.getDelay() == 1);

            TextView indexName = helper.getView(R.id.tv_index_name);
            TextView indexValue = helper.getView(R.id.tv_index_value);
            TextView updownValue = helper.getView(R.id.tv_index_updown_value);
            TextView updownRate = helper.getView(R.id.tv_index_updown_rate);

            View divider = helper.getView(R.id.dividerView);

            View bottomDivider = helper.getView(R.id.bottomDivider);

            // With three cells per row, layout positions 0 to 5 are the first two rows and keep a
            // bottom divider; from position 6, the first cell of the third row, it is hidden. Both
            // branches set it because cells are recycled.
            if (helper.getLayoutPosition() > 5) {
                bottomDivider.setVisibility(View.GONE);
            } else {
                bottomDivider.setVisibility(View.VISIBLE);
            }

            indexName.setText(item.getIndexname());
            // The text size is adjusted for the formatted string before it is set, so the same
            // formatted value drives both.
            TextViewHelper.adjustTextSize(indexValue, com.talrevel.stock.image.basic.ColorUtil.formatValue(item.getNowv()));
            indexValue.setText(com.talrevel.stock.image.basic.ColorUtil.formatValue(item.getNowv()));
            updownValue.setText(com.talrevel.stock.image.basic.ColorUtil.formatUpdown(item.getUpdown()));
            updownRate.setText(com.talrevel.stock.image.basic.ColorUtil.formatRate(item.getUpdownrate(), false));

            // Same sign rule as the header: '+' uses the rise color, '-' the down color, otherwise
            // C4, applied to value, change and rate together.
            String updown = item.getUpdown();
            if (updown.startsWith("+")) {
                indexValue.setTextColor(context.getResources().getColor(R.color.C_stock_rise));
                updownValue.setTextColor(context.getResources().getColor(R.color.C_stock_rise));
                updownRate.setTextColor(context.getResources().getColor(R.color.C_stock_rise));
            } else if (updown.startsWith("-")) {
                indexValue.setTextColor(context.getResources().getColor(R.color.C_stock_down));
                updownValue.setTextColor(context.getResources().getColor(R.color.C_stock_down));
                updownRate.setTextColor(context.getResources().getColor(R.color.C_stock_down));
            } else {
                indexValue.setTextColor(context.getResources().getColor(R.color.C4));
                updownValue.setTextColor(context.getResources().getColor(R.color.C4));
                updownRate.setTextColor(context.getResources().getColor(R.color.C4));
            }

            // The listener is reset on every bind so a recycled cell opens the index it currently
            // shows.
            indexLayout.setOnClickListener(v -> openStockDetail(item, v));

        }

        private void openStockDetail(StockIndexData.Index item, View view) {

            // The market field is used twice: resolved into a market type and also passed on as it
            // is, alongside the inner code, stock code and index name.
            StockNavigator.moveToStock(MarketTypeResolver.getMarketType(item.getMarket()), item.getInnercode(), item.getStockcode(), item.getIndexname(), item.getMarket());

        }

    }
}
