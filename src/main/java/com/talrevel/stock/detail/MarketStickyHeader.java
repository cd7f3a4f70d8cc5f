/*
 * Builds the sticky header of a stock detail screen: code and name, a status line that shows
 * either a price/change quote or open-state text, a plate link, a row of tag badges, and a row of
 * small market icons that toggles a dropdown grid of links. Callers push data in through
 * bindStock, bindQuote, bindPlate, setStockTags and setMarketImages, and each one redraws only its
 * own part. bindStock stores the quote/open-state mode in isShowingQuote, which bindQuote and
 * bindPlateDetail then reuse. The popup is built on the first setMarketImages call, and it reads
 * stockMarket at that moment, so setStockMarket must be called first for the US hint to show.
 */
package com.talrevel.stock.detail;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.module.common.widget.superview.SuperButton;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talrevel.stock.MyApplication;
import com.talrevel.stock.R;
import com.talrevel.stock.StockRankingNewActivity;
import com.talrevel.stock.WebActivity;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicActivity;
import com.talrevel.stock.data.entity.GetUserStockSign;
import com.talrevel.stock.data.entity.IEntityData;
import com.talrevel.stock.data.entity.MarketImageBean;
import com.talrevel.stock.data.manager.UserManager;
import com.talrevel.stock.data.manager.StockNavigator;
import com.talrevel.stock.data.manager.MarketTypeResolver;
import com.talrevel.stock.quote.QuoteConfig;
import com.talrevel.stock.image.basic.ColorUtil;
import com.talrevel.stock.mystock.StockTagEnum;
import com.talrevel.stock.tool.StringUtils;
import com.talrevel.base.ui.ItemDecoration.ItemDecorationBuilder;

import java.util.ArrayList;
import java.util.List;

import skin.support.widget.SkinCompatBackgroundHelper;
import skin.support.widget.SkinCompatSupportable;

/**
 * 行情页标题栏
 */
public class MarketStickyHeader extends ConstraintLayout implements SkinCompatSupportable {

    private TextView stickyStockCodeView;
    private TextView stickyStockNameView;
    private TextView marketStateView;
    private LinearLayout imageContainer;
    /**
     * Created lazily by the first setMarketImages call that is not skipped, then reused; later
     * calls only swap its data.
     */
    private MarketPopupHelper popupHelper;
    private Context context;

    private String stickyStockName;
    /**
     * Kept from the last bindStock; it reaches the popup hint view only through refreshIndexHint.
     */
    private String dataSource;
    /**
     * Assigned from the popup layout in MarketPopupHelper.setupPopup, so it stays null until the
     * first setMarketImages call.
     */
    private TextView usStockHintView;
    private LinearLayout tagLayout;
    private TextView plateNameView;
    /**
     * Starts empty, and isSameImages returns false for an empty list, so the first setMarketImages
     * call always renders.
     */
    private List<MarketImageBean> marketImages = new ArrayList<>();
    /**
     * Read only once, when the popup is first built, to decide whether the US hint rows stay
     * visible.
     */
    private String stockMarket;
    /**
     * Set by bindStock; when false, bindQuote does nothing and the status line keeps the
     * open-state text.
     */
    private boolean isShowingQuote = false;
    private SkinCompatBackgroundHelper skinHelper;


    public MarketStickyHeader(@NonNull Context context) {
        this(context,null);
    }

    public MarketStickyHeader(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public MarketStickyHeader(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
        // The skin helper is created after inflation, and loadFromAttributes reads the background
        // attributes from the same attrs and style the view was built with.
        skinHelper = new SkinCompatBackgroundHelper(this);
        skinHelper.loadFromAttributes(attrs, defStyleAttr);
    }

    private void initViews(Context context) {
        this.context = context;
        // attachToRoot is true, so the layout's views become children of this header; the
        // findViewById calls below depend on that.
        LayoutInflater.from(context).inflate(R.layout.stock_stick_header, this, true);
        stickyStockCodeView = findViewById(R.id.stickyStockCode);
        //板块
        plateNameView = findViewById(R.id.platename);
        stickyStockNameView = findViewById(R.id.stickyStockName);
        marketStateView = findViewById(R.id.stickyMarketState);
        imageContainer = findViewById(R.id.marketImgContainer);
        tagLayout = findViewById(R.id.tagLayout);
    }

    public String getStickyStockName() {
        return stickyStockName;
    }

    public void setMarketImages(List<MarketImageBean> images) {
        // Skips all work when the new list equals the stored one element by element, which avoids
        // reloading every icon through Glide on repeated calls.
        if (isSameImages(marketImages, images)) {return;}
        marketImages = images;
        renderMarketImages(images);
        // The helper is built with the first list only; after that, updateImages keeps the popup
        // grid in step with the icon row.
        if (popupHelper == null) {
            popupHelper = new MarketPopupHelper(context, images);
        }
        popupHelper.updateImages(images);
        imageContainer.setOnClickListener(popupHelper);
    }


    public void bindPlate(String marketType, IEntityData data) {
        // The listener captures this data and marketType, so a click always acts on the values
        // from the latest bindPlate call. data must be non-null, because updatePlateVisibility
        // reads it without a check.
        plateNameView.setOnClickListener(v -> onPlateClick(data, marketType, v));
        updatePlateVisibility(marketType, data);
    }

    private void onPlateClick(IEntityData data, String marketType, View v) {
        // When any of plate name, change rate or id is missing, the click falls back to the index
        // page, but only if the index inner code and name are both present. Otherwise the click
        // does nothing.
        if (data == null || StringUtils.isEmpty(data.platename()) || StringUtils.isEmpty(data.plateupdownrate()) || StringUtils.isEmpty(data.plateid())) {
            //指数
            if (data != null && !StringUtils.isEmpty(data.indexinnercode()) && !StringUtils.isEmpty(data.indexname())) {
                StockNavigator.moveToIndex(MarketTypeResolver.getMarketId(data.indexmarket()), data.indexinnercode(), data.indexcode(), data.indexname(), data.indexmarket());
            }
        } else {
            // Market kind 0 opens the plate page directly, kinds 1 and 2 open the ranking list,
            // and any other kind ignores the click.
            if (0 == MarketTypeResolver.getMarketKind(marketType)) {
                StockNavigator.moveToPlate(data.pinnercode(), data.pmarket(), data.platename(), data.platecode(),
                        StockNavigator.getPlateType(data.pmarket()), data.plateid());
            } else if (1 == MarketTypeResolver.getMarketKind(marketType) || 2 == MarketTypeResolver.getMarketKind(marketType)) {
                openPlateRanking(marketType, data);
            }
        }
    }
    private void openPlateRanking(String marketType, IEntityData data) {
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setPlateid(data.plateid());
        // Only "5" and "7" set the HK/US flag and the type (0/0 and 1/5). Any other marketType
        // leaves them at the ActivityRequestContext defaults.
        if (marketType.equals("5")) {
            requestContext.setHKOrUS(0);
            requestContext.setType(0);
        } else if (marketType.equals("7")) {
            requestContext.setHKOrUS(1);
            requestContext.setType(5);
        }
        requestContext.setMainTitleName(data.platename());
        // The cast requires that the header sits inside a SystemBasicActivity; any other Context
        // throws a ClassCastException here.
        if (context != null) {
            ((SystemBasicActivity) context).moveNextActivity(StockRankingNewActivity.class, requestContext);
        }
    }


    private boolean isSameImages(List<MarketImageBean> first, List<MarketImageBean> second) {
        // A null or empty list on either side counts as "different", so an empty update is never
        // skipped. For example, [a,b] against [a,b] returns true, and [a,b] against [b,a] returns
        // false.
        if (first == null || first.isEmpty() || second == null || second.isEmpty()) {return false;}
        if (second.size() != first.size()) {return false;}
        for (int i = 0; i < second.size(); i++) {
            if (!second.get(i).equals(first.get(i))) {return false;}
        }
        return true;
    }

    private void updatePlateVisibility(String marketType, IEntityData data) {
        // The plate label appears only for market kind 0 with name, change rate and id all
        // present. The same three fields gate the plate branch of onPlateClick.
        if (0 == MarketTypeResolver.getMarketKind(marketType)) {
            if (StringUtils.isEmpty(data.platename()) || StringUtils.isEmpty(data.plateupdownrate()) || StringUtils.isEmpty(data.plateid())) {
                plateNameView.setVisibility(View.GONE);
            } else {
                plateNameView.setVisibility(View.VISIBLE);
                plateNameView.setText(data.platename());
                plateNameView.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getContext(), R.drawable.plate_stock), null, null, null);
            }
        } else {
            plateNameView.setVisibility(View.GONE);
        }
    }

    private void renderMarketImages(List<MarketImageBean> images) {
        // A null list leaves the old icons in place, while an empty list clears them.
        if (images == null) {return;}
        imageContainer.removeAllViews();
        for (int i = 0; i < images.size(); i++) {
            ImageView imageView = new ImageView(this.context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.width = dpToPx(context, 16);
            params.height = dpToPx(context, 16);
            // Every icon except the last gets a 6dp right margin. With three images, the first two
            // have margins and the third ends flush.
            if (images.size() - 1 != i) {
                params.setMargins(0, 0, dpToPx(context, 6), 0);
            }
            imageView.setLayoutParams(params);
            Glide.with(context)
                    .load(images.get(i).littlePic)
                    .centerCrop()
                    .into(imageView);
            imageContainer.addView(imageView);
        }
    }

    public void bindPlateDetail(IEntityData data) {
        // Reuses the mode from the last bindStock. Before any bindStock call the mode is false, so
        // the header shows open-state text.
        bindStock(isShowingQuote, data);
    }

    public void setStockTags(List<GetUserStockSign.StockTag> tags) {
        // A null or empty list returns before removeAllViews, so the previous tags stay on screen.
        if (StringUtils.isListEmpty(tags)) {return;}
        tagLayout.removeAllViews();
        for (int i = 0; i < tags.size(); i++) {
            tagLayout.addView(createTagView(tags.get(i)));
            View view = new View(context);
            // The spacer after each tag is 4 by 1 raw pixels, not dp, so its width changes with
            // screen density.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(4, 1);
            view.setLayoutParams(params);
            tagLayout.addView(view);
        }
    }

    private View createTagView(GetUserStockSign.StockTag tag) {
        View view = new SuperButton(context);
        SuperButton button = (SuperButton) view;
        button.setShapeType(0);
        button.setTextColor(ContextCompat.getColor(context, R.color.NC9));
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9f);
        button.setText(tag.getTagname());
        button.setCornersRadius((float) 1);
        button.setGravity(Gravity.CENTER);
        view.setPadding(dpToPx(context, 1), dpToPx(context, 0), dpToPx(context, 1), dpToPx(context, 0));

        // Tags are 13dp high and at least 13dp wide, so a one-character tag renders as a small
        // square.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dpToPx(context, 13));
        int background;
        // In night skin mode (SKIN_MODE 1), outline-style tags use the night colour for both
        // stroke and text.
        if (MyApplication.SKIN_MODE == 1) {
            background = R.color.NC3_skin_night;
        } else {
            background = R.color.NC3;
        }
        view.setMinimumWidth(dpToPx(context, 13));
        view.setLayoutParams(params);

        StockTagEnum tagType = StockTagEnum.Companion.fromValue(tag.getTagtype());
        // Filled styles set only a solid colour. The short-sell and delayed-quote tags get an
        // outline instead: a 1-unit stroke, text in the stroke colour, and a transparent fill.
        switch (tagType) {
            case New: // 新
            case Margin: // 融
            case Position:
                button.setSolidColor(ContextCompat.getColor(context, R.color.NC12));
                break;
            case SubNew:// 次
                button.setSolidColor(ContextCompat.getColor(context, R.color.NC15));
                break;
            case ShortSell:// 沽空
            case QuoteLate:// 延迟
                button.setStrokeColor(ContextCompat.getColor(context, background));
                button.setStrokeWidth(1);
                button.setTextColor(ContextCompat.getColor(context, background));
                button.setSolidColor(ContextCompat.getColor(context, R.color.transparent));
                break;
            case Suspend: // 停
                button.setSolidColor(ContextCompat.getColor(context, R.color.NC4));
                break;
            case TemporarySuspend: // 暂停交易
                button.setSolidColor(Color.parseColor("#5F659E"));
                break;
            case ChuangYe:// 创业板
            case Register: // 注册制
                button.setSolidColor(Color.parseColor("#4590F5"));
                break;
            case KeChuang: // 科创板
                button.setSolidColor(Color.parseColor("#4251FE"));
                break;
            case HK: // 港
                button.setSolidColor(ContextCompat.getColor(context, R.color.color_hk));
                break;
            case US: // 美
                button.setSolidColor(ContextCompat.getColor(context, R.color.color_us));
                break;
            case Fund: // 基
                button.setSolidColor(ContextCompat.getColor(context, R.color.color_fund));
                break;
            case CompositeFund: // 组
                button.setSolidColor(ContextCompat.getColor(context, R.color.color_group));
                break;
            case SanBan: // 三板
                button.setSolidColor(ContextCompat.getColor(context, R.color.color_xsb));
                break;
            case Bond: // 债
                button.setSolidColor(ContextCompat.getColor(context, R.color.color_bond));
                break;
            // Unlisted tag types keep the SuperButton's default fill, with NC9 text.
            default:
                break;
        }
        if (view instanceof SuperButton) {
            // apply() commits the shape, colour and stroke settings made above; before it runs,
            // the setters have not yet been applied to the drawn background.
            button.apply();
        }
        return view;
    }

    public void bindQuote(QuoteConfig quote) {
        // Live updates change only the status line, and only in quote mode; code and name stay as
        // bindStock set them. The colour comes from getChangeColor, while bindStock uses
        // getRiseColor.
        if (quote == null) {return;}
        if (isShowingQuote) {
            setQuoteText(buildQuoteText(quote.getNewPrice(), quote.getRise(), quote.getMarkUp()), ColorUtil.getChangeColor(quote.getRise()));
        }
    }

    private void setQuoteText(SpannableStringBuilder str, @ColorInt int color) {
        marketStateView.setText(str);
        marketStateView.setTextColor(color);
    }

    private void setOpenStateText(String text) {
        marketStateView.setText(text);
        // Night skin mode shows open-state text in white; other modes use C4.
        if (MyApplication.SKIN_MODE == 1) {
            marketStateView.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
        } else {
            marketStateView.setTextColor(ContextCompat.getColor(getContext(), R.color.C4));
        }
    }

    public void bindStock(boolean isShowingQuote, IEntityData data) {
        // A null data returns without touching the views, so the header keeps its previous content
        // and mode.
        if (data == null) {return;}
        stickyStockCodeView.setText(data.stockCode());
        stickyStockName = data.stockName();
        stickyStockNameView.setText(stickyStockName);
        this.isShowingQuote = isShowingQuote;
        dataSource = data.dataSource();
        //直接显示 板块数据
        if (MarketTypeResolver.isPlateMarket(data.stockMarkt())) {
            stickyStockNameView.setText(data.platename());
            stickyStockCodeView.setText(data.platecode());
        }
        // This only has an effect once the popup exists; before that, the data source is stored
        // and shown on a later bindStock.
        refreshIndexHint();
        if (isShowingQuote) {
            String price = data.newPrice();
            String rise = data.rise();
            String markUp = data.markUp();
            SpannableStringBuilder quoteText = buildQuoteText(price, rise, markUp);
            setQuoteText(quoteText, ColorUtil.getRiseColor(rise));
        } else {
            setOpenStateText(data.openStateText());
        }
    }

    private void refreshIndexHint() {
        if (usStockHintView != null && !StringUtils.isEmpty(dataSource)) {
            usStockHintView.setText(dataSource);
        }
    }

    @NonNull
    private SpannableStringBuilder buildQuoteText(String price, String rise, String markUp) {
        // The result is the formatted price, two spaces, a tab and two spaces, the formatted rise,
        // a tab and two spaces, then the formatted mark-up.
        StringBuilder builder;
        SpannableStringBuilder str = new SpannableStringBuilder();
        Drawable image = getRiseArrow(getContext(), markUp);
        builder = new StringBuilder(ColorUtil.formatPrice(price));
        str.append(builder.toString()).append(" ").append(" ");

        str.append("\t").append(" ").append(" ").append(ColorUtil.formatChange(rise))
                .append("\t").append(" ").append(" ");
        if (image != null) {
            // 用箭头图片替换价格后的第一个空格
            ImageSpan redSpan = new ImageSpan(image, ImageSpan.ALIGN_BASELINE);
            // The arrow replaces the first character after the formatted price. If the price
            // formats to "12.34" (length 5), the span covers index 5 to 6, the first of the two
            // spaces.
            int start = builder.length();
            int end = start + 1;
            str.setSpan(redSpan, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        str.append(ColorUtil.formatChange(markUp));
        return str;
    }

    private Drawable getRiseArrow(Context context, String markUp) {
        // Returns null when the context is null, the mark-up is empty, or the mark-up contains
        // neither "+" nor "-". In that case buildQuoteText adds no arrow span.
        Drawable image = null;
        System.currentTimeMillis();
        if (context == null || StringUtils.isEmpty(markUp)) {
            return null;
        } else {
            // The drawable is 10dp by 9dp, but its bounds start at x = 6 pixels, which shifts the
            // arrow right and narrows it by 6 pixels.
            int w = dpToPx(context, 10);
            int h = dpToPx(context, 9);
            // "+" is checked first, so a mark-up containing both signs gets the red arrow.
            if (markUp.contains("+")) {
                image = ContextCompat.getDrawable(context, R.drawable.market_details_arrow_red);
                image.setBounds(6, 0, w, h);
            } else if (markUp.contains("-")) {
                image = ContextCompat.getDrawable(context, R.drawable.market_details_arrow_green);
            }
            if (image != null) {
                image.setBounds(6, 0, w, h);
            }
            return image;
        }
    }

    /**
     * Fills each cell of the popup grid with the item's text and its large picture; the header row
     * itself uses the small picture.
     */
    private static class MarketItemAdapter extends BaseQuickAdapter<MarketImageBean, BaseViewHolder> {

        MarketItemAdapter(@Nullable List<MarketImageBean> data) {
            super(R.layout.layout_market_item, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, MarketImageBean item) {
            bindItem(helper, item);
        }

        protected void bindItem(BaseViewHolder helper, MarketImageBean item) {
            helper.setText(R.id.itemText, item.imgtext);
            ImageView itemImage = helper.getView(R.id.itemImage);
            Glide.with(itemImage.getContext())
                    .load(item.bigPic)
                    .into(itemImage);
        }

    }

    /**
     * Owns the dropdown popup and acts as the click listener of the icon row. It writes the outer
     * usStockHintView, and it opens pages with the outer header's context.
     */
    private class MarketPopupHelper implements View.OnClickListener {

        private PopupWindow popupWindow;
        private List<MarketImageBean> images;
        private MarketItemAdapter itemAdapter;

        public MarketPopupHelper(Context context, List<MarketImageBean> images) {
            this.images = images;
            setupPopup(context);
        }

        public void updateImages(List<MarketImageBean> images) {
            this.images = images;
            if (itemAdapter != null) {
                itemAdapter.setNewData(images);
            }
        }

        private void setupPopup(Context context) {
            View popupContent = LayoutInflater.from(context).inflate(R.layout.layout_market_top_popup, null);
            // The focusable flag, the transparent background and outside touch let a tap outside
            // the popup dismiss it.
            popupWindow = new PopupWindow(popupContent, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popupWindow.setOutsideTouchable(true);
            usStockHintView = popupContent.findViewById(R.id.us_stock_hint);
            // stockMarket is read only here, so a setStockMarket call after the popup is built
            // does not change the hint's visibility.
            if (!MarketTypeResolver.isUsMarket(stockMarket)) {
                popupContent.findViewById(R.id.us_stock_hint).setVisibility(GONE);
                popupContent.findViewById(R.id.us_stock_line).setVisibility(GONE);
            }
            RecyclerView recyclerView = popupContent.findViewById(R.id.marketGridView);
            recyclerView.addItemDecoration(new ItemDecorationBuilder(context)
                    .setSpace(5)
                    .asGrid()
                    .build());
            // Three columns with 5-unit spacing from ItemDecorationBuilder.
            recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
            itemAdapter = new MarketItemAdapter(images);
            itemAdapter.setOnItemClickListener((adapter, view, position) -> onItemClick(adapter, view, position));
            recyclerView.setAdapter(itemAdapter);
        }

        private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            // The position indexes the helper's own images list, which updateImages keeps equal to
            // the adapter's data.
            openMarketItem(images.get(position));
        }

        private void openMarketItem(MarketImageBean bean) {
            // For the item with this exact text, UserManager.handleQuoteUrl gets the first chance
            // to handle the link. It returns true when it has handled the link, so no web page
            // opens.
            if ("基础行情".equals(bean.imgtext)) {
                if (UserManager.handleQuoteUrl(context, bean.imgurl, "我的行情")) {return;}
            }
            ActivityRequestContext requestContext = new ActivityRequestContext();
            // Other items open their imgurl in WebActivity. The request is passed as a
            // Serializable under the key "initRequest", with request ID -1.
            requestContext.setRequestID(-1);
            requestContext.setUrl(bean.imgurl);
            Intent intent = new Intent(context, WebActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("initRequest", requestContext);
            intent.putExtras(bundle);
            context.startActivity(intent);
        }

        @Override
        public void onClick(View view) {
            if (popupWindow == null) {return;}
            // Each click on the icon row toggles the popup: it shows on one tap and hides on the
            // next.
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            } else {
                showPopup(view);
            }
        }

        public void showPopup(View view) {
            // The popup is anchored under the whole header, with a 1-pixel downward offset, not
            // under the tapped view.
            popupWindow.showAsDropDown(MarketStickyHeader.this, 0, 1);
        }
    }


    @Override
    public void applySkin() {
        // Guards against the period before the constructor assigns skinHelper.
        if (skinHelper != null) {
            skinHelper.applySkin();
        }
    }

    public void setStockMarket(String stockMarket) {
        // Must be called before the first setMarketImages call to affect the popup's US hint.
        this.stockMarket = stockMarket;
    }

    private static int dpToPx(Context context, int dp) {
        // The result is truncated, not rounded. At density 2.75, 16dp gives 44 pixels, and 10dp
        // gives 27 pixels (from 27.5).
        return (int) (dp * context.getResources().getDisplayMetrics().density);
    }
}
