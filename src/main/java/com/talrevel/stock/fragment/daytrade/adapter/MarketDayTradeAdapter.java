/*
 * Binds a mixed list of day-trade rows to layouts chosen by each item's getItemType value: banner,
 * section title, two article styles, card, user-zone header, index row, recommended stock and
 * expand toggle. convert casts every item to MultiItemEntity, and bindItem switches on the type;
 * card and index rows are handed to DayTradeNavigator. The last bound banner view and its last
 * applied page list are kept as fields, so rebinding the same images leaves the pager alone, and
 * setBannerAutoScroll acts on whichever banner was bound last. Callers set lastItemPosition so
 * article rows know which one hides its divider.
 */
package com.talrevel.stock.fragment.daytrade.adapter;

import android.content.Context;
import android.graphics.Color;
import androidx.core.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.module.common.widget.superview.SuperButton;
import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.SystemBasicActivity;
import com.talrevel.stock.data.entity.ADLinkData;
import com.talrevel.stock.data.manager.AdLinkHandler;
import com.talrevel.stock.data.manager.FavoriteManager;
import com.talrevel.stock.data.manager.MarketTypeResolver;
import com.talrevel.stock.data.manager.StatisticsManager;
import com.talrevel.stock.fragment.daytrade.entity.BannerEntity;
import com.talrevel.stock.fragment.daytrade.entity.DayTradeArticleEntity;
import com.talrevel.stock.fragment.daytrade.entity.DayTradeCardEntity;
import com.talrevel.stock.fragment.daytrade.entity.DayTradeColumnHeaderEntity;
import com.talrevel.stock.fragment.daytrade.entity.DayTradeExpandEntity;
import com.talrevel.stock.fragment.daytrade.entity.DayTradeIndexEntity;
import com.talrevel.stock.fragment.daytrade.entity.DayTradeQuickTradeEntity;
import com.talrevel.stock.fragment.daytrade.entity.DayTradeSectionTitleEntity;
import com.talrevel.stock.image.basic.ColorUtil;
import com.talrevel.stock.tool.StringUtils;
import com.talrevel.stock.ui.component.AutoScrollCrosswiseTextView;
import com.talrevel.stock.ui.component.banner.GPNConvenientBanner;

import java.util.List;

public class MarketDayTradeAdapter extends BaseMultiItemQuickAdapter {
    /**
     * Position one past the last article row. A type 1 or 2 row at lastItemPosition - 1 hides its
     * line; with 8, the row at position 7 does. It stays 0 until setLastItemPosition runs, so no
     * row (position -1) matches and every line shows.
     */
    private int lastItemPosition;
    /**
     * Banner view from the most recently bound banner row. It stays null until one is bound, which
     * makes setBannerAutoScroll do nothing.
     */
    private GPNConvenientBanner banner;
    /**
     * Page list last pushed into the banner, which isBannerChanged compares against to skip
     * redundant setPages calls.
     */
    private List<ADLinkData> bannerList;

    public MarketDayTradeAdapter() {
        // No initial list is passed; rows are supplied later through the base adapter's data
        // methods.
        super(null);

        // Each addItemType pairs a getItemType value with its row layout, and the cases in
        // bindItem must use the same numbers, with -1 for the banner row.
        addItemType(-1, R.layout.item_market_day_trade_banner);
        //标题
        addItemType(0, R.layout.item_market_day_trade_header);
        // Types 2 and 1 are both DayTradeArticleEntity rows with layouts supplied by the entity;
        // bindItem fills stock and trade views only for type 1.
        addItemType(2, DayTradeArticleEntity.getLayoutRes(2));
        addItemType(1, DayTradeArticleEntity.getLayoutRes(1));
        //卡片
        addItemType(3, DayTradeCardEntity.LAYOUT_ID);
        //标题
        addItemType(4, R.layout.item_market_day_trade_user_zone_header);
        //条目
        addItemType(5, R.layout.item_market_day_trade_user_zone);
        //推荐标的
        addItemType(10, R.layout.item_day_trade_user_zone_recommend);
        //查看更多
        addItemType(11, R.layout.item_day_trade_more_user_zone);
    }


    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // Every item in the data list must implement MultiItemEntity, or this cast throws
        // ClassCastException.
        bindItem(helper, (MultiItemEntity) item);
    }

    protected void bindItem(BaseViewHolder helper, MultiItemEntity item) {
        // Item types with no case below are inflated but get nothing bound.
        switch (item.getItemType()) {
            case -1:
                BannerEntity bannerEntity = (BannerEntity) item;
                // The banner view is stored on every bind, so later setBannerAutoScroll calls
                // reach it even when its pages are unchanged.
                banner = helper.getView(R.id.banner_view);
                List<ADLinkData> list = bannerEntity.getBannerList();
                // Pages are rebuilt only when the image list differs from the one last applied, so
                // rebinding the same banner row skips setPages and the auto-scroll call.
                if (isBannerChanged(list)) {
                    banner.setPageIndicator(new int[]{R.drawable.market_shape_banner_no_selected, R.drawable.market_shape_banner_dt});
                    // Looping is enabled only with two or more pages, so a single image stays
                    // still.
                    banner.setPages(this::createBannerListener,
                            bannerEntity.getBannerList()).setCanLoop(bannerEntity.getBannerList().size() > 1);
                    //自动翻页
                    setBannerAutoScroll(true);
                    // The list is recorded after the pages are set, so the next bind with the same
                    // URLs skips this block.
                    bannerList = list;
                }
                break;
            case 0:
                String title = ((DayTradeSectionTitleEntity) item).getTitle();
                helper.setText(R.id.more_title, title);
                break;
            case 1: {
                DayTradeArticleEntity entity = (DayTradeArticleEntity) item;
                helper.setText(R.id.news_title, entity.getTitle());
                helper.setText(R.id.news_time, entity.getTime());
                helper.setText(R.id.stock_name, entity.getStockName());
                helper.setText(R.id.stock_updown_rate, entity.getUpDownRate());
                // One colour, derived from the rate string, tints both the stock name and the
                // rate.
                int colorId = ColorUtil.getRateColor(entity.getUpDownRate());
                helper.setTextColor(R.id.stock_name, colorId);
                helper.setTextColor(R.id.stock_updown_rate, colorId);
                SuperButton mStockBtn = helper.getView(R.id.stock_intro_view);
                // The button fill follows the same rate, using the background that
                // DayTradeNavigator picks for it.
                mStockBtn.setSolidColor(DayTradeNavigator.getRateBackground(entity.getUpDownRate())).apply();
                // setGone(id, true) means visible. Tradeable markets show only trade_btn.
                // Otherwise trade_btn is gone and each direction button shows only when its flag
                // equals 1.
                if (MarketTypeResolver.isTradeable(entity.getMarketCode())){
                    helper.setGone(R.id.do_more_btn,false);
                    helper.setGone(R.id.do_short_btn,false);

                    helper.setGone(R.id.trade_btn,true);
                }else {
                    helper.setGone(R.id.trade_btn,false);

                    helper.setGone(R.id.do_more_btn, entity.getDoMoreFlag()==1);
                    helper.setGone(R.id.do_short_btn, entity.getDoShortFlag()==1);

                }

                //最后一条的不需要横线
                helper.setVisible(R.id.line, helper.getAdapterPosition() != lastItemPosition - 1);

                // Taps on these four views are reported through the base adapter's item-child
                // click callback; a gone button keeps its listener but cannot be tapped.
                helper.addOnClickListener(R.id.stock_intro_view);
                helper.addOnClickListener(R.id.do_more_btn);
                helper.addOnClickListener(R.id.do_short_btn);
                helper.addOnClickListener(R.id.trade_btn);

                break;
            }
            case 2: {
                // Text-only article style: title and time, with the same last-row line rule as
                // type 1.
                DayTradeArticleEntity entity = (DayTradeArticleEntity) item;
                helper.setText(R.id.news_title, entity.getTitle());
                helper.setText(R.id.news_time, entity.getTime());
                //最后一条的不需要横线
                helper.setVisible(R.id.line, helper.getAdapterPosition() != lastItemPosition - 1);
                break;
            }
            case 3: {
                //卡片
                DayTradeCardEntity entity = (DayTradeCardEntity) item;
                DayTradeNavigator.bindCard(helper, entity, mContext, true);
                break;
            }
            case 4: {
                //用户区头部
                DayTradeColumnHeaderEntity entity = (DayTradeColumnHeaderEntity) item;
                helper.setText(R.id.title, entity.getTitle());
                // The index is optional. When it is null the scrolling text is left untouched and
                // content_layout is hidden further down.
                DayTradeIndexEntity indexEntity = entity.getIndex();
                //指数数据
                if (null != indexEntity) {

                    final AutoScrollCrosswiseTextView textView = helper.getView(R.id.content);

                    // The ticker text puts the index name, up/down rate and price into the string
                    // resource. Comparing it with what the view already shows means an unchanged
                    // quote on rebind does not restart the scroll mode or text.
                    String news = String.format(mContext.getString(R.string.market_day_trade_user_zone_annoce), indexEntity.getName(), indexEntity.getUpDownRate(), indexEntity.getPrice());
                    //当新闻非空且不与上一条相同时，播放动画
                    boolean isNeedAnim = !TextUtils.isEmpty(news) && !news.equals(textView.getText().toString());
                    if (isNeedAnim) {
                        textView.setScrollMode(1);
                        helper.setText(R.id.content, news);
                        // This is posted so it runs after layout, when the ellipsis count of the
                        // last line can show whether the text overflowed. Overflowing text is set
                        // to scroll and fitting text is not. A view with no layout yet is skipped
                        // and keeps its previous scroll flag.
                        textView.post(new Runnable() {
                            @Override
                            public void run() {
                                if (textView.getLayout() == null) {
                                    return;
                                }
                                if (textView.getLayout().getEllipsisCount(textView.getLineCount() - 1) > 0) {
                                    textView.setTxtIsNeedScroll(true);
                                } else {
                                    textView.setTxtIsNeedScroll(false);
                                }
                            }
                        });
                    }
                }

                // more_layout appears only when marketType is non-zero. A value of 1 and any other
                // non-zero value pick different prefixes for the not-yet-open message.
                helper.setGone(R.id.more_layout, entity.getMarketType()!=0);
                if(entity.getMarketType()!=0){
                    helper.setText(R.id.more_title, ((1==entity.getMarketType() ? "港股" : "美股")+"还未开盘，开盘前可关注"));
                }
                // The listener is added even while more_layout is gone; its taps only arrive while
                // it is shown.
                helper.addOnClickListener(R.id.more_layout);
                helper.setGone(R.id.content_layout,null != indexEntity);
                break;
            }
            case 5: {
                //指数
                DayTradeIndexEntity entity = (DayTradeIndexEntity) item;
                DayTradeNavigator.bindIndexCard(helper, entity, mContext);
                break;
            }
            case 10: {
                //推荐
                DayTradeQuickTradeEntity entity = (DayTradeQuickTradeEntity) item;
                SuperButton otherBtn = helper.getView(R.id.add_stock_btn);
                // The favourite state sets the add button's fill, stroke, label, icon and text
                // colour. Selected rows get fixed translucent colours, and the rest use skin
                // colours.
                boolean otherBtnSelected = FavoriteManager.isFavorite(entity.getStockCode(), 0);
                otherBtn.setSolidColor(otherBtnSelected ? Color.parseColor("#15919cad") : ContextCompat.getColor(mContext, R.color.C911)).apply();
                otherBtn.setStrokeColor(otherBtnSelected ? Color.parseColor("#15919cad") : ContextCompat.getColor(mContext, R.color.C802_skin)).apply();


                TextView textView = helper.getView(R.id.add_stock_text);
                textView.setText(otherBtnSelected ? "已添加" : "自选");
                textView.setCompoundDrawablesRelativeWithIntrinsicBounds(ContextCompat.getDrawable(mContext, otherBtnSelected ? R.drawable.daytrade_tick : R.drawable.daytrade_plus), null, null, null);
                textView.setTextColor(otherBtnSelected ? Color.parseColor("#C6CED8") : ContextCompat.getColor(mContext, R.color.C802_skin));

                helper.setText(R.id.stock_name, entity.getName());
                // best_tag and value show only when getValue is non-empty, while the sub-name is
                // set either way.
                boolean bestVisible = !TextUtils.isEmpty(entity.getValue());

                helper.setGone(R.id.best_tag, bestVisible);
                helper.setGone(R.id.value, bestVisible);
                helper.setText(R.id.name,entity.getSubName());
                if (bestVisible) {
                    helper.setText(R.id.value, entity.getValue());
                }

                // The colour comes from the change string and is reused for the price, change and
                // labels in both branches below.
                int color = ColorUtil.getPriceColor(entity.getChange());

                //按marketcode 判断是否是港股
                int markerType = MarketTypeResolver.getMarketType(entity.getMarketCode());
                // Market type 1 shows the group_hk_msg block with price and change, and hides the
                // updown and before-rate views. Any other type shows those views and hides
                // group_hk_msg.
                if (markerType == 1) {
                    helper.setGone(R.id.updown_lable, false);
                    helper.setGone(R.id.updown_value, false);
                    helper.setGone(R.id.before_tag_layout, false);//美盘前的信息
                    helper.setGone(R.id.before_rate_value, false);
                    helper.setGone(R.id.group_hk_msg, true);
                    helper.setText(R.id.hk_current_price_value, entity.getPrice());
                    helper.setText(R.id.hk_updown_value, entity.getChange());
                    helper.setTextColor(R.id.hk_current_price_value, color);
                    helper.setTextColor(R.id.hk_updown_value, color);
                } else {
                    helper.setGone(R.id.updown_lable, true);
                    helper.setGone(R.id.updown_value, true);
                    helper.setGone(R.id.before_tag_layout, true);//美盘前的信息
                    helper.setGone(R.id.group_hk_msg, false);

                    helper.setGone(R.id.before_rate_value, true);

                    // When a before-rate exists, before_tag shows and before_rate_value holds that
                    // rate, coloured by its own value. Otherwise before_tag_text shows, and the
                    // same view falls back to the current price in the change colour.
                    boolean beforeRateVisible = !TextUtils.isEmpty(entity.getBeforeRate());
                    helper.setGone(R.id.before_tag, beforeRateVisible);
                    helper.setGone(R.id.before_tag_text, !beforeRateVisible);

                    if (beforeRateVisible) {
                        helper.setText(R.id.before_rate_value, entity.getBeforeRate());
                        helper.setTextColor(R.id.before_rate_value, ColorUtil.getPriceColor(entity.getBeforeRate()));
                    } else {
                        helper.setText(R.id.before_rate_value, entity.getPrice());
                        helper.setTextColor(R.id.before_rate_value, color);
                        helper.setTextColor(R.id.before_tag_text, color);
                    }
                    helper.setText(R.id.updown_value, entity.getChange());
                    helper.setTextColor(R.id.updown_value, color);
                    helper.setTextColor(R.id.updown_lable, color);
                }

                // This only reports taps. The adapter never changes the favourite state itself, so
                // the button refreshes only when the row is bound again.
                helper.addOnClickListener(R.id.add_stock_btn);
                break;
            }
            case 11: {
                //展开/收起
                DayTradeExpandEntity entity = (DayTradeExpandEntity) item;
                TextView textView = helper.getView(R.id.more_user_zone_tx);
                // The label and arrow follow isExpanded: collapsed shows the down arrow with the
                // show-more prompt, and expanded shows the up arrow with the collapse label.
                if (!entity.isExpanded()) {
                    textView.setText("点击展示更多");
                    textView.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mContext, R.drawable.gpn_icon_arrow_down), null, null, null);
                } else {
                    textView.setText("收起");
                    textView.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mContext, R.drawable.icon_arrow_up), null, null, null);
                }
                break;
            }
        }
    }

    /**
     * Page factory handed to setPages as a method reference. It returns a new BannerHolder on each
     * call, and each holder owns its own ImageView.
     */
    private Object createBannerListener() {
        return new BannerHolder();
    }

    /**
     * Binds one ADLinkData page: createView inflates and keeps the image view, then updateView
     * loads the image and click handler into it.
     */
    private class BannerHolder implements GPNConvenientBanner.Holder<ADLinkData> {
        private ImageView bannerImage;

        @Override
        public View createView(Context context) {
            // The view is inflated with a null parent, so the root layout params from the XML are
            // not applied to it.
            bannerImage = (ImageView) LayoutInflater.from(context).inflate(R.layout.item_day_trade_banner_imageview, null);
            return bannerImage;
        }

        @Override
        public void updateView(Context context, int pos, ADLinkData data) {
            // A null page leaves the previous image and click listener in place.
            if (null != data) {
                Glide.with(context).load(data.getDisplayContent()).into(bannerImage);
                bannerImage.setOnClickListener(v -> onBannerClick(data, v));
            }

        }

        /**
         * Records a statistics event, then hands the link to AdLinkHandler. The cast requires the
         * adapter's context to be a SystemBasicActivity.
         */
        private void onBannerClick(ADLinkData data, View v) {
            StatisticsManager.recordEvent(mContext, "hq.rineirong.banner");
            AdLinkHandler.handleClick(data, ((SystemBasicActivity) mContext));
        }
    }

    /**
     * 设置列表最后一条的位置
     *
     * @param pos 下标
     */
    public void setLastItemPosition(int pos) {
        // The value is only stored, and rows already bound keep their line state until rebound, so
        // set it before the list is refreshed.
        lastItemPosition = pos;
    }


    /**
     * 设置banner自动滚动
     */
    public void setBannerAutoScroll(boolean autoScroll) {
        // Before any banner row is bound there is nothing to start or stop.
        if (null == banner) {
            return;
        }
        if (autoScroll) {
            // startTurning is skipped while the banner is already turning, so repeated calls from
            // rebinding do not start it again.
            if (!banner.isTurning()) {
                banner.startTurning(3000);
            }
        } else {
            banner.stopTurning();
        }
    }

    /**
     * 判断banner是否改变
     */
    public boolean isBannerChanged(List<ADLinkData> list) {
        // An empty or missing incoming list counts as unchanged, so the banner keeps its current
        // pages rather than being cleared.
        if (StringUtils.isEmpty(list)) {
            return false;
        }

        // When nothing has been applied yet, any non-empty list is a change.
        if (StringUtils.isEmpty(bannerList)) {
            return true;
        }

        if (list.size() != bannerList.size()) {
            return true;
        } else {
            int arraySize = list.size();
            // URLs are compared pairwise by index, and stored entries with an empty URL are
            // skipped. For example, stored [a, b] against new [a, c] differs at index 1 and
            // returns true.
            for (int i = 0; i < arraySize; i++) {
                String url = bannerList.get(i).getDisplayContent();
                if (!TextUtils.isEmpty(url) && !url.equals(list.get(i).getDisplayContent())) {
                    return true;
                }
            }
            return false;
        }
    }
}
