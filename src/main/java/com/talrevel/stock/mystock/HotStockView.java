/*
 * Shows a header plus a RecyclerView of hot stocks that can be expanded to all rows or collapsed
 * to a single text line, and keeps the rows in step with two server calls. Construction inflates
 * the views and sends the entrance call, whose result sets dkEnabled. setCallback then picks the
 * first expanded or collapsed state from expandMode and the RECOMMAND_STOCK_EXPAND key.
 * requestHotStocks sends the inner codes now held, and onHotStocksLoaded either replaces the whole
 * list or swaps one row for the stock just added. stockList is shared by the header logic, the
 * adapter's click handler and the request builder, and dkAnimating gates both row animation and
 * data refresh.
 */
package com.talrevel.stock.mystock;

import android.content.Context;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.data.entity.EntranceData;
import com.talrevel.stock.data.entity.HotStockData;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.manager.SharedPreferencesManager;
import com.talrevel.stock.data.manager.UserManager;
import com.talrevel.stock.data.manager.FavoriteManager;
import com.talrevel.stock.data.manager.StockNavigator;
import com.talrevel.stock.data.manager.MarketTypeResolver;
import com.talrevel.stock.data.resolver.impl.StockDataContext;
import com.talrevel.stock.image.basic.ColorUtil;
import com.talrevel.stock.network.NetworkRequest;
import com.talrevel.stock.tool.StringUtils;
import com.talrevel.stock.util.DensityUtil;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;

/**
 * @类描述：热门股票意向化展示布局
 */

public class HotStockView extends RelativeLayout {


    /**
     * Receives load success or failure and add-stock clicks; when null, loads still update the
     * view but pressing an add button does nothing.
     */
    HotStockCallback callback;
    Context context;

    //行情数据当前时间的缓存
    List<HotStockData.Stock> stockList = new ArrayList<>();

    /**
     * Filled by HotStockView_ViewBinding during ButterKnife.bind in initViews, so it is null
     * before that call.
     */
    @BindView(com.talrevel.stock.app2.R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * Gets headerView as its header, so the header sits at RecyclerView child 0 and stock rows
     * follow it.
     */
    HotStockListAdapter adapter;

    TextView headerTextView;
    View spaceView;
    View headerView;
    TextView changeStocksView;
    ImageView collapseView;
    /**
     * Visible only in the collapsed state; getCurrentViewState and toggleCollapse read its
     * visibility as the current state.
     */
    TextView firstCollapseStockView;

    /**
     * Text of the collapsed one-line header, built as stock name, "：", then description.
     */
    private String titleText;

    /**
     * Row whose add button was pressed last; a response carrying a single stock replaces this row
     * in place.
     */
    private HotStockData.Stock selectedStock;

    private LinearLayoutManager layoutManager;

    /**
     * Receives the add button of the first stock row once the list has been laid out.
     */
    private LoadFinishListener loadFinishListener;

    /**
     * Set when the guide listener fires, so later setHotListData calls do not register another
     * layout listener.
     */
    private boolean guideShown = false; //是否已经展示过

    public HotStockView(Context context) {
        super(context);
        this.context = context;
        // initViews runs before requestEntrance because onEntranceLoaded calls
        // adapter.notifyDataSetChanged.
        initViews(context);

        requestEntrance(); //请求
    }

    public HotStockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews(context);

        requestEntrance(); //请求

    }

    public HotStockView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews(context);
        requestEntrance(); //请求
    }

    private void initViews(Context context) {

        // Attaching to this puts recyclerView inside this view, where ButterKnife.bind looks it
        // up.
        View baseView = LayoutInflater.from(context).inflate(R.layout.layout_recyclerview, this, true);
        ButterKnife.bind(this, baseView);
        // Inflated without a parent because adapter.addHeaderView places it in the list.
        headerView = LayoutInflater.from(context).inflate(R.layout.header_zixuan_hotstock, null);
        changeStocksView = headerView.findViewById(R.id.changeStocks);
        collapseView = headerView.findViewById(R.id.collapseView);
        spaceView = headerView.findViewById(R.id.spaceView1);
        headerTextView = headerView.findViewById(R.id.headerTV);
        firstCollapseStockView = headerView.findViewById(R.id.firstCollapseStock);
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter starts on the same list object as stockList; setHotListData later reassigns
        // the field, and the adapter is refed through setNewData.
        adapter = new HotStockListAdapter(R.layout.item_zixuan_hotstock, stockList);
        recyclerView.setAdapter(adapter);
        adapter.addHeaderView(headerView);

        changeStocksView.setOnClickListener(this::onChangeStocksClick);
        collapseView.setOnClickListener(this::onCollapseClick);
        firstCollapseStockView.setOnClickListener(this::onFirstStockClick);

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Disposes both requests' subscriptions so their callbacks no longer run after detaching;
        // a disposed CompositeDisposable also disposes anything added to it later.
        disposables.dispose();
    }

    private void onChangeStocksClick(View view) {
        // Asks for three stocks; the inner codes now held go along in the "stocks" parameter.
        requestHotStocks(3);
    }

    private void onCollapseClick(View view) {
        toggleCollapse();
    }

    /**
     * The one-line text shows only while collapsed, so tapping it expands the list.
     */
    private void onFirstStockClick(View view) {
        toggleCollapse();
    }

    /**
     * Set by setCallback; any nonzero value forces the collapsed state and stops toggleCollapse
     * from passing the choice to SharedPreferencesManager.b.
     */
    private int expandMode = 0;//0 根据用户选择 非0 强制收起
    /**
     * True only after the entrance result reports dk status 2; it hides the dk panel on rows and
     * allows the row animation.
     */
    private boolean dkEnabled = false;
    /**
     * Set when no 0 or 1 is found under the expand key; sent as firstreq=1 until a non-null hot
     * stock response clears it.
     */
    private boolean firstRequest = false;

    /**
     * Applies the starting state, for example expandMode 0 with 1 returned for the key leads to
     * getViewState returning 1 and a collapse.
     */
    private void getCollapseState() {
        if (expandMode != 0) {
            collapse();
        } else {
            int viewState = getViewState();
            if (viewState == 0) {
                expand();
            } else {
                collapse();
            }
        }
    }

    /**
     * Returns 0 for expanded and 1 for collapsed, using -1 as the default passed to
     * SharedPreferencesManager.a.
     */
    private int getViewState() {
        if (expandMode != 0) {
            return 1;
        } else {
            int recommend = SharedPreferencesManager.a(context, "RECOMMAND_STOCK_EXPAND", -1);
            if (recommend == 0) {
                //recommand_stock_expand ==0 展开
                return 0;
            } else if (recommend == 1) {
                //recommand_stock_expand ==1 收起
                return 1;
            } else {
                //recommand_stock_expand ==-1 表示第一次请求
                firstRequest = true;
                // Any value other than 0 or 1 gives expanded: 0, the value toggleCollapse passes
                // for an expanded list, is handed to SharedPreferencesManager.b for the key.
                SharedPreferencesManager.b(context, "RECOMMAND_STOCK_EXPAND", 0);
                return 0;
            }
        }
    }

    /**
     * Reads the state the UI actually shows, 1 when collapsed, so setHotListData skips pushing
     * rows into a collapsed list.
     */
    private int getCurrentViewState() {

        if (firstCollapseStockView.getVisibility() == View.VISIBLE) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * Flips the state by the one-line text's visibility; with expandMode 0 it passes 0 after
     * expanding and 1 after collapsing for the key that getViewState reads.
     */
    public void toggleCollapse() {

        if (firstCollapseStockView.getVisibility() == View.VISIBLE) {
            expand();
            if (expandMode == 0) {
                SharedPreferencesManager.b(context, "RECOMMAND_STOCK_EXPAND", 0);
            }
        } else {
            collapse();
            if (expandMode == 0) {
                SharedPreferencesManager.b(context, "RECOMMAND_STOCK_EXPAND", 1);
            }

        }
    }

    private void expand() {

        firstCollapseStockView.setVisibility(GONE);
        changeStocksView.setVisibility(VISIBLE);
        spaceView.setVisibility(VISIBLE);
        headerTextView.setVisibility(VISIBLE);
        collapseView.setImageResource(R.drawable.optional_more_close);
        // Refills the rows from stockList, which collapse leaves in place.
        adapter.setNewData(stockList);

    }

    public void collapse() {
        firstCollapseStockView.setVisibility(VISIBLE);
        changeStocksView.setVisibility(GONE);
        spaceView.setVisibility(GONE);
        headerTextView.setVisibility(GONE);
        collapseView.setImageResource(R.drawable.optional_more_open);
        // Passing null empties the adapter so only the header and its one-line text remain;
        // stockList itself is kept for expand.
        adapter.setNewData(null);
    }

    /**
     * Registers a one-shot layout listener only when loadFinishListener is set; it looks at child
     * 1 because child 0 is the header, and it removes itself after the first callback.
     */
    public void getGuideViewLayout() {
        if (loadFinishListener != null) {
            recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            View itemView = recyclerView.getChildAt(1);
                            View v = itemView.findViewById(R.id.tv_add_zixuan);
                            guideShown = true;
                            loadFinishListener.onGuideReady(v);
                            recyclerView.getViewTreeObserver().
                                    removeOnGlobalLayoutListener(this);
                        }
                    });
        }
    }

    public void requestHotStocks(int size) {
        // size is 3 for a refresh and 1 after an add, when only the added row needs a replacement.
        List<KeyValueData> mParams = new ArrayList<KeyValueData>();
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(785);
        requestContext.setTag("0");
        requestContext.setFragmentRequest(true);
        mParams.add(new KeyValueData("usertoken", UserManager.b()));
        mParams.add(new KeyValueData("size", size));
        // The codes held now are joined with commas, so codes 600000 and 000001 give
        // "600000,000001".
        mParams.add(new KeyValueData("stocks", getInnerCodeStr()));
        mParams.add(new KeyValueData("firstreq", firstRequest ? 1 : 0));
        requestContext.setKeyValueDatas(mParams);

        // The returned disposable is kept so detaching cancels it; success goes to
        // onHotStocksLoaded and failure to onHotStocksError.
        disposables.add(NetworkRequest.a(785, mParams, HotStockData.class, d -> onHotStocksLoaded(d), e -> onHotStocksError(e)));
    }

    private void onHotStocksLoaded(HotStockData data) {
        // While the dk slide animation runs, the result is dropped so rows are not rebuilt
        // mid-animation.
        if (dkAnimating) {
            //回调之前开始自动点击跳转了  不再刷新数据
            return;
        }
        if (data != null) {
            firstRequest = false;
            HotStockView.this.setVisibility(View.VISIBLE);
            if (callback != null) {
                callback.onDataLoaded(true);
            }
            // Two or more stocks replace the whole list; exactly one replaces selectedStock, found
            // through equals, so [A, B, C] with B selected and reply [D] becomes [A, D, C]; an
            // empty reply leaves the rows unchanged.
            if (data.getData().size() > 1) {
                setHotListData(data.getData());
            } else if (data.getData().size() == 1) {
                //只返回一只股票时 替换刚添加的那只
                if (selectedStock != null && !StringUtils.a(this.stockList)) {
                    HotStockData.Stock newStock = data.getData().get(0);
                    if (stockList.contains(selectedStock)) {
                        int index = stockList.indexOf(selectedStock);
                        stockList.set(index, newStock);
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    // Without a selected stock, or when StringUtils.a holds for stockList, the
                    // single stock becomes the whole list.
                    setHotListData(data.getData());
                }
            }

            if (!StringUtils.a(data.getData())) {
                int buttonType = data.getData().get(0).getButtontype();

                //dk未开启且首只为dk股时 显示第二只的提示
                if (!dkEnabled && buttonType == 1 && data.getData().size() > 1) {
                    titleText = data.getData().get(1).getStockname() + "：" + data.getData().get(1).getDescription();
                } else {
                    titleText = data.getData().get(0).getStockname() + "：" + data.getData().get(0).getDescription();
                }
                firstCollapseStockView.setText(titleText);
            }

        } else {
            // A null result hides the whole view and does not call the callback.
            this.setVisibility(View.GONE);
        }
    }

    private void onHotStocksError(Throwable throwable) {
        this.setVisibility(View.GONE);
        this.setVisibility(GONE);
        if (callback != null) {
            callback.onDataLoaded(false);
        }
    }


    /**
     * Joins inner codes with commas and no trailing comma, returning "" when StringUtils.a holds
     * for the list.
     */
    private String getInnerCodeStr() {
        if (!StringUtils.a(this.stockList)) {
            StringBuilder codeBuilder = new StringBuilder();
            for (int i = 0; i < this.stockList.size(); i++) {
                codeBuilder.append(stockList.get(i).getInnercode());
                if (i != stockList.size() - 1) {
                    codeBuilder.append(",");
                }
            }
            return codeBuilder.toString();
        }
        return "";
    }

    /**
     * Field initializers run before the constructor body, so this exists by the time
     * requestEntrance adds to it.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    public int getListSize() {
        return stockList == null ? 0 : stockList.size();
    }

    /**
     * Replaces the list reference but pushes it to the adapter only while expanded; when
     * collapsed, expand shows it later. The first filled expanded list also registers the guide
     * listener.
     */
    public void setHotListData(List<HotStockData.Stock> stockList) {

        this.stockList = stockList;
        if (getCurrentViewState() == 0) {
            adapter.setNewData(this.stockList);
            adapter.notifyDataSetChanged();
            if (!guideShown) {
                getGuideViewLayout();
            }
        }
    }

    /**
     * Also sets expandMode and applies the first collapsed or expanded state, so a nonzero type
     * keeps the list collapsed.
     */
    public void setCallback(HotStockCallback callback, int type) {
        this.callback = callback;
        this.expandMode = type;
        getCollapseState();
    }


    public void requestEntrance() {
        List<KeyValueData> mParams = new ArrayList<KeyValueData>();
        mParams.add(new KeyValueData("userToken", UserManager.b()));
        mParams.add(new KeyValueData("innercode", ""));
        // Only a success handler is passed, so a failed entrance call leaves dkEnabled at its
        // current value.
        disposables.add(NetworkRequest.a(519, mParams, EntranceData.class, d -> onEntranceLoaded(d)));
    }

    /**
     * Status 2 enables dk and rebinds rows so their dk panels hide; any other status clears both
     * dkEnabled and dkAnimating, and null data or dk info changes nothing.
     */
    private void onEntranceLoaded(EntranceData data) {
        if (data == null || data.getDkInfo() == null) {
            return;
        }
        if (data.getDkInfo().getStatus() == 2) {
            dkEnabled = true;
            adapter.notifyDataSetChanged();
        } else {
            dkEnabled = false;
            dkAnimating = false;
        }

    }

    /**
     * Must be set before rows arrive, since getGuideViewLayout registers nothing while the
     * listener is null.
     */
    public void setOnLoadDateFinishListener(LoadFinishListener loadFinishListener) {
        this.loadFinishListener = loadFinishListener;
    }

    public interface LoadFinishListener {
        /**
         * 当指定索引的View加载完成之后的回调，设置网路数据成功后进通知UI更新之后的回调
         */
        void onGuideReady(View loadView);
    }

    public interface HotStockCallback {

        void onDataLoaded(boolean success);

        void onAddStock(String inner, String market, String groupId);
    }


    public void refreshHotStocks() {
        requestHotStocks(3);
    }

    /**
     * Attached to the dk panel's slide-out; its end clears dkAnimating so hot stock results are
     * applied again.
     */
    class HotStockAnimationListener implements Animation.AnimationListener {
        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            dkAnimating = false;
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    }

    /**
     * Set by a dk panel click, cleared when the slide-out ends or when the entrance status is not
     * 2.
     */
    private boolean dkAnimating = false;

    /**
     * Binds one stock per row and is its own child-click listener for the add button and the dk
     * panel.
     */
    public class HotStockListAdapter extends BaseQuickAdapter implements BaseQuickAdapter.OnItemChildClickListener {

        public HotStockListAdapter(int layoutResId, @Nullable List<HotStockData.Stock> data) {
            super(layoutResId, data);
            setOnItemChildClickListener(this);
        }

        @Override
        protected void convert(BaseViewHolder helper, Object stock) {
            // Every list this class gives the adapter holds HotStockData.Stock items, which this
            // cast relies on.
            convertStock(helper, (HotStockData.Stock) stock);
        }

        protected void convertStock(BaseViewHolder helper, HotStockData.Stock stock) {
            //价格
            helper.setText(R.id.tv_hotstock_newprice, stock.getPrice());
            //涨跌幅
            helper.setText(R.id.tv_hotstock_updownrate, stock.getRate());
            helper.setTextColor(R.id.tv_hotstock_newprice, com.talrevel.stock.image.basic.ColorUtil.d(stock.getRate()));
            helper.setTextColor(R.id.tv_hotstock_updownrate, com.talrevel.stock.image.basic.ColorUtil.d(stock.getRate()));
            //股票名称
            helper.setText(R.id.tv_hotstock_stockname, stock.getStockname());
            //在自选里
            if (FavoriteManager.c(stock.getInnercode(), 0)) {
                helper.setText(R.id.tv_add_zixuan, "已添加");
                helper.setTextColor(R.id.tv_add_zixuan, ContextCompat.getColor(context, R.color.NC4));
                helper.setBackgroundRes(R.id.tv_add_zixuan, R.drawable.shape_rect_nc4);
                helper.getView(R.id.tv_add_zixuan).setClickable(false);
                helper.getView(R.id.tv_add_zixuan).setEnabled(false);

            } else {
                helper.setText(R.id.tv_add_zixuan, "+自选");
                helper.setTextColor(R.id.tv_add_zixuan, ContextCompat.getColor(context, R.color.NC13));
                helper.setBackgroundRes(R.id.tv_add_zixuan, R.drawable.shape_rect_c13);
                helper.getView(R.id.tv_add_zixuan).setEnabled(true);
                helper.getView(R.id.tv_add_zixuan).setClickable(true);
            }
            helper.setText(R.id.tv_hotstock_tips, stock.getDescription());

            //点击事件
            helper.addOnClickListener(R.id.tv_add_zixuan);
            // A row tap builds a StockDataContext from the stock and passes it to
            // MarketTypeResolver.a.
            helper.itemView.setOnClickListener(view -> onItemClick(stock, view));

            //动画
            if (dkEnabled && stock.getButtontype() == 1 && dkAnimating) {

                // Runs only while dk is enabled, the stock has buttontype 1 and dkAnimating is
                // set: the stock layout slides in from the left by DensityUtil.b(getContext())
                // pixels while the dk panel slides out right, both over 1000 ms.
                TranslateAnimation stockAnima = new
                        TranslateAnimation(-DensityUtil.b(getContext()), 0, 0, 0);
                stockAnima.setDuration(1000);

                helper.getView(R.id.layout).setAnimation(stockAnima);

                TranslateAnimation dkAnim = new
                        TranslateAnimation(0, DensityUtil.b(getContext()), 0, 0);
                dkAnim.setDuration(1000);
                helper.getView(R.id.hotDkLayout).setAnimation(dkAnim);
                dkAnim.setAnimationListener(new HotStockAnimationListener());
            }

            //显示牛股
            boolean dkStock = !dkEnabled && (stock.getButtontype() == 1) ? true : false;
            // The dk panel appears for buttontype 1 only while dk is not enabled, repeating price,
            // rate and tip with its own child click.
            if (dkStock) {
                helper.setVisible(R.id.hotDkLayout, true);
                //牛股部分赋值
                //价格
                helper.setText(R.id.tv_hotstock_newprice_dk, stock.getPrice());
                //涨跌幅
                helper.setText(R.id.tv_hotstock_updownrate_dk, stock.getRate());
                helper.setTextColor(R.id.tv_hotstock_newprice_dk, ColorUtil.d(stock.getRate()));
                helper.setTextColor(R.id.tv_hotstock_updownrate_dk, ColorUtil.d(stock.getRate()));
                //Tip
                helper.setText(R.id.tv_hotstock_tips_dk, stock.getDescription());

                //点击事件
                helper.addOnClickListener(R.id.hotDkLayout);
            } else {
                // Hidden explicitly so a recycled row that once showed the panel does not keep it.
                helper.setVisible(R.id.hotDkLayout, false);
            }

        }

        private void onItemClick(HotStockData.Stock stock, View view) {
            StockDataContext stockDataContext = toStockDataContext(stock);
            MarketTypeResolver.a(stockDataContext);
        }

        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            if (view.getId() == R.id.tv_add_zixuan) {
                StockDataContext stockDataContext = toStockDataContext(stockList.get(position));
                if (callback != null) {
                    callback.onAddStock(stockDataContext.getInnerCode(), stockDataContext.getStockMarket(), stockList.get(position).getGroupid());
                    // Recorded before the limit check, so onHotStocksLoaded swaps this row when
                    // the single replacement arrives.
                    selectedStock = stockList.get(position);

                    //自选已满
                    if (!UserManager.a() && FavoriteManager.c(0) >= 10) {
                        return;
                    }

                    requestHotStocks(1); //添加了一个股票 需要刷新一个热门股票
                }
            } else if (view.getId() == R.id.hotDkLayout) {
                // Marks the animation as pending before StockNavigator.a; rows rebound while dk is
                // enabled then play the slide.
                dkAnimating = true;
                StockNavigator.a(true, "13");
            } else if (view.getId() == R.id.hotDkLayout) {
                return;
            }
        }
    }

    /**
     * Copies code, inner code, market and name; the local named context hides the field of the
     * same name.
     */
    private StockDataContext toStockDataContext(HotStockData.Stock stock) {
        StockDataContext context = new StockDataContext();
        context.setStockCode(stock.getStockcode());
        context.setInnerCode(stock.getInnercode());
        context.setStockMarket(stock.getMarket());
        context.setStockName(stock.getStockname());
        return context;
    }

}
