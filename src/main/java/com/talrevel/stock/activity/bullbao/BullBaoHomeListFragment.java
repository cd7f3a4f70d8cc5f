/*
 * Shows a points task and gift screen: a header with the user's account, point total, a promotion
 * banner and a horizontal product row, followed by a list of task groups or gift groups chosen by
 * the selected tab. loadAll sends two requests. requestTaskData fills the header and the floating
 * bottom ad. requestGiftList fetches the list for the current listType, and handleListResponse
 * caches it in taskItems or giftItems before copying it into items, the list HomeTaskAdapter
 * draws. listType is shared state: it picks the request argument, the JSON shape and the row
 * layout, and tab switches reuse a filled cache. Event-bus messages about scrolling, sign-in and
 * reward receipt trigger reloads or slide the floating ad out and back.
 */
package com.talrevel.stock.activity.bullbao;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talrevel.stock.MyApplication;
import com.talrevel.stock.R;
import com.talrevel.stock.chatroom.model.LiveManager;
import com.talrevel.stock.data.entity.ADLinkData;
import com.talrevel.stock.data.entity.BullBaoItemData;
import com.talrevel.stock.data.entity.BullBaoListResponse;
import com.talrevel.stock.data.entity.BullBaoResponse;
import com.talrevel.stock.data.entity.BullBaoTaskData;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.manager.UserManager;
import com.talrevel.stock.data.manager.ScreenSize;
import com.talrevel.stock.data.manager.PageNavigator;
import com.talrevel.stock.data.manager.StockNavigator;
import com.talrevel.stock.data.manager.StatisticsManager2;
import com.talrevel.stock.find.TeachersActivity;
import com.talrevel.stock.fragment.basic.BaseLazyLoadFragment;
import com.talrevel.stock.fragment.daytrade.MarketDayTradeActivity;
import com.talrevel.stock.image.basic.ColorUtil;
import com.talrevel.stock.network.NetworkRequest;
import com.talrevel.stock.tool.ToastTool;
import com.talrevel.stock.tool.StringUtils;
import com.talrevel.stock.ui.component.BullBaoMainDialog;
import com.talrevel.stock.ui.component.BullBaoTipsDialog;
import com.talrevel.stock.ui.component.NoTransViewPager;
import com.talrevel.stock.ui.component.tabIndicator.TabSegment;
import com.talrevel.stock.util.DensityUtil2;
import com.talrevel.stock.util.StatusBarUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.fenvalor.xbuttonlib.XButton;
import com.fenvalor.xcomponentlib.ximageview.RatioImageView;
import com.fenvalor.xlibkit.json.JsonUtils;
import com.fenvalor.xlibkit.rxbus.RxBus;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class BullBaoHomeListFragment extends BaseLazyLoadFragment implements com.scwang.smart.refresh.layout.listener.OnRefreshListener {
    /**
     * Indexed by tab position. The order must match listType (0 for the task list, 1 for the gift
     * list), because selectTab(listType) and onTabSelected map the index straight to listType.
     */
    public static final String[] TAB_TITLES = new String[]{
            "赚牛宝", "兑好礼"
    };
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.bottomAdLayout)
    FrameLayout bottomAdLayout;
    @BindView(R.id.bottomAdImage)
    ImageView bottomAdImage;
    @BindView(R.id.closeBottomAdImage)
    ImageView closeBottomAdImage;
    /**
     * Current endlessly repeating shake on the floating ad, kept so that closing the ad can cancel
     * it.
     */
    Animation shakeAnimation;
    /**
     * Created in initHeader, so header views can only be used after onFirstVisible has run
     * initList.
     */
    HeaderViewHolder headerHolder;
    //任务类型
    private int listType;

    private HomeTaskAdapter homeAdapter;
    ProductAdapter productAdapter;

    /**
     * The pager holds only these two empty pages. The visible change on a tab switch comes from
     * onTabSelected refilling items.
     */
    private List<Fragment> fragments = new ArrayList<>(2);
    /**
     * Backing list passed to HomeTaskAdapter. It is cleared and refilled in place, so the adapter
     * keeps working on the same list object.
     */
    private List<BullBaoItemData> items = new ArrayList<>();
    List<BullBaoTaskData.Product> products = new ArrayList<>();
    /**
     * Per-tab copies of the last non-empty list response. They let a tab switch redraw without a
     * new request.
     */
    List<BullBaoItemData> taskItems = new ArrayList<>();
    List<BullBaoItemData> giftItems = new ArrayList<>();
    /**
     * Banner ads from the gift response. Only the first entry is shown, on the first gift row.
     */
    List<ADLinkData> bannerAds = new ArrayList<>();

    @BindView(R.id.titleBackBtn)
    View titleBackBtn;
    @BindView(R.id.titleName)
    TextView titleName;
    @BindView(R.id.titleShareBtn)
    View titleShareBtn;
    @BindView(R.id.titleShareImg)
    ImageView titleShareImg;
    @BindView(R.id.mainTitleLayout)
    View mainTitleLayout;

    @BindView(R.id.tv_ad_tips)
    TextView tv_ad_tips;
    @BindView(R.id.ad_tips_close)
    ImageView ad_tips_close;
    @BindView(R.id.ad_tips_layout)
    View tv_ad_layout;

    /**
     * listType goes into the arguments bundle so it survives fragment recreation. initView reads
     * it back.
     */
    public static BullBaoHomeListFragment newInstance(int listType) {
        Bundle args = new Bundle();
        args.putInt("listType", listType);
        BullBaoHomeListFragment fragment = new BullBaoHomeListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Set once the user closes the floating ad. From then on, loadBottomAd keeps the ad hidden on
     * every reload of this fragment instance.
     */
    boolean adClosed = false;
    /**
     * True from the first non-idle scroll state until the next idle state. This way
     * LIVE_SCOLL_START is posted once per scroll, not on every state change.
     */
    boolean isScrolling;

    @Override
    public void onRefresh(RefreshLayout layout) {
        loadAll();
    }

    @Override
    public void onFirstVisible() {
        // Setup happens on first visibility rather than at view creation. initList has to run
        // before the event handlers can fire, because reloads they trigger write into headerHolder
        // and homeAdapter.
        super.onFirstVisible();
        titleName.setText("赚牛宝赢豪礼");
        titleShareBtn.setVisibility(View.VISIBLE);
        titleBackBtn.setOnClickListener(this::onBackClick);
        titleShareBtn.setOnClickListener(BullBaoHomeListFragment::onShareClick);
        StatusBarUtil.setTransparent(getActivity());

        // A SKIN_MODE of 1 selects light status-bar text and the white history icon. Any other
        // value selects dark text and the black icon.
        if (MyApplication.SKIN_MODE == 1) {
            StatusBarUtil.setLightText(getActivity());
            titleShareImg.setImageResource(R.drawable.titlebar_white_history);
        } else {
            StatusBarUtil.setDarkText(getActivity());
            titleShareImg.setImageResource(R.drawable.titlebar_black_history);
        }
        StatusBarUtil.setStatusBarHeight(rootView.findViewById(R.id.statusBarInsert), getContext());
        initList();
        initRefresh();
        registerEvents();
        closeBottomAdImage.setOnClickListener(this::onCloseAdClick);

        // Turns RecyclerView scroll states into bus events. This same fragment listens for them in
        // registerEvents to slide the floating ad away and back.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Dragging and settling both count as scrolling. Only the idle state ends it.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //滚动停止了
                    isScrolling = false;
                    RxBus.getInstance().post("LIVE_SCOLL_END", "");
                } else {
                    //滚动开始
                    if (!isScrolling) {
                        RxBus.getInstance().post("LIVE_SCOLL_START", "");
                        isScrolling = true;
                    }
                }
            }
        });
    }

    private void onBackClick(View view) {
        // requireNonNull throws if the fragment is no longer attached to an activity.
        Objects.requireNonNull(getActivity()).finish();
    }

    private static void onShareClick(View view) {
        PageNavigator.openBullBaoPage(1);
    }

    private void onCloseAdClick(View view) {
        // Returns early when the ad is already gone, so adClosed is only set for an ad that was
        // actually shown.
        if (bottomAdLayout.getVisibility() == View.GONE) {
            return;
        }
        // The shake repeats forever, so it is cancelled and cleared from the layout before hiding.
        if (shakeAnimation != null) {
            shakeAnimation.cancel();
            bottomAdLayout.clearAnimation();
        }
        adClosed = true;
        bottomAdLayout.setVisibility(View.GONE);
    }

    private void registerEvents() {
        // Reloads only when the posted value equals the main dialog's sign type, compared as
        // strings.
        RxBus.getInstance().subscribe(this, "BULL_BAO_SIGN_SUCCESS", new RxBus.Callback<String>() {
            @Override
            public void onEvent(String s) {
                //签到成功，刷新列表
                if (String.valueOf(BullBaoMainDialog.Companion.getSignType()).equals(s)) {
                    loadAll();
                }
            }
        });
        RxBus.getInstance().subscribe(this, "BULL_BAO_HOME_RECEIVE", new RxBus.Callback<String>() {
            @Override
            public void onEvent(String s) {
                loadAll();
            }
        });

        //列表开始滚动：收起悬浮广告
        RxBus.getInstance().subscribeSticky(this, "LIVE_SCOLL_START", new RxBus.Callback<String>() {
            @Override
            public void onEvent(String s) {
                // Sticky events are delivered even if they were posted before subscribing. Each
                // handler removes its sticky copy first, so the same event is not replayed to a
                // later subscriber.
                RxBus.getInstance().removeSticky("LIVE_SCOLL_START", String.class);
                hideBottomAd();
            }
        });

        //列表停止滚动：展开悬浮广告
        RxBus.getInstance().subscribeSticky(this, "LIVE_SCOLL_END", new RxBus.Callback<String>() {
            @Override
            public void onEvent(String s) {
                RxBus.getInstance().removeSticky("LIVE_SCOLL_END", String.class);
                revealBottomAd();
            }
        });

        //领取结束：隐藏悬浮广告
        RxBus.getInstance().subscribeSticky(this, "LIVE_GETGOLD_FINISH", new RxBus.Callback<String>() {
            @Override
            public void onEvent(String s) {
                RxBus.getInstance().removeSticky("LIVE_GETGOLD_FINISH", String.class);
                // Clears any running shake or slide before hiding the layout for good.
                bottomAdLayout.clearAnimation();
                bottomAdLayout.setVisibility(View.GONE);
            }
        });

    }

    private void initRefresh() {
        // Pull-to-refresh reloads both the header data and the current list. The refresh spinner
        // is stopped in showTaskData.
        refreshLayout.setOnRefreshListener((com.scwang.smart.refresh.layout.listener.OnRefreshListener) event -> reload(event));
    }

    private void reload(RefreshLayout event) {
        loadAll();
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        // Every resume fetches again, so point totals and task states changed on other screens
        // show up here.
        loadAll();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.bullbao_list_fragment;
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        // Without arguments, listType keeps its default of 0, the task tab.
        if (getArguments() != null) {
            listType = getArguments().getInt("listType");
        }
    }

    private void initList() {
        homeAdapter = new HomeTaskAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(baseActivity));
        recyclerView.setAdapter(homeAdapter);
        // A load-more listener that does nothing. The adapter's load-more footer is then closed
        // through loadMoreComplete and loadMoreEnd after each response, and the list is never
        // paged.
        homeAdapter.setOnLoadMoreListener(BullBaoHomeListFragment::doNothing, recyclerView);
        initHeader();
    }

    private void initHeader() {
        View headerView = getLayoutInflater().inflate(R.layout.header_bull_bao_home, null);
        // The header becomes adapter row 0, which shifts every data row's layout position up by
        // one. bindItem relies on that offset.
        homeAdapter.addHeaderView(headerView);
        headerHolder = new HeaderViewHolder(headerView);

        // Products scroll sideways inside the header.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        headerHolder.productRecyclerView.setLayoutManager(layoutManager);
        productAdapter = new ProductAdapter();
        headerHolder.productRecyclerView.setAdapter(productAdapter);
        initTabs();
    }

    private class TabPagerAdapter extends FragmentPagerAdapter {

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TAB_TITLES[position];
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    private void initTabs() {
        fragments.add(new Fragment());
        fragments.add(new Fragment());

        headerHolder.bottomPager.setNoScroll(true);
        // The child fragment manager ties the placeholder pages to this fragment's lifecycle.
        final TabPagerAdapter adapter = new TabPagerAdapter(getChildFragmentManager());
        headerHolder.bottomPager.setAdapter(adapter);
        // A limit of 2 keeps both placeholder pages alive.
        headerHolder.bottomPager.setOffscreenPageLimit(2);

        headerHolder.tabSegment.setDefaultNormalColor(Color.parseColor("#878790"));
        headerHolder.tabSegment.setDefaultSelectedColor(ColorUtil.getColor(R.color.C1));
        headerHolder.tabSegment.setMode(TabSegment.MODE_FIXED);
        headerHolder.tabSegment.setTypefaceProvider(new TabSegment.TypefaceProvider() {
            @Override
            public boolean isNormalTabBold() {
                return false;
            }

            @Override
            public boolean isSelectedTabBold() {
                return true;
            }
        });
        headerHolder.tabSegment.setTabColors(ContextCompat.getColor(headerHolder.tabSegment.getContext(), R.color.C9),
                ContextCompat.getColor(headerHolder.tabSegment.getContext(), R.color.divider));
        // The selection listener is registered after the initial selectTab call, so that call
        // happens before it is attached.
        headerHolder.tabSegment.setupWithViewPager(headerHolder.bottomPager, true, false);
        headerHolder.tabSegment.selectTab(listType);
        headerHolder.tabSegment.addOnTabSelectedListener(new TabSegment.OnTabSelectedListener2() {
            @Override
            public void onTabSelected(int index) {

                // listType changes first. Any list response still in flight for the other tab is
                // then dropped by the check in requestGiftList.
                listType = index;
                if (listType == 1) {
                    // An empty cache means the tab has not returned data yet, so both requests are
                    // sent. Otherwise the cached list is shown again. Example: the first switch to
                    // gifts calls loadAll; switching back to tasks rebuilds the rows from
                    // taskItems without a request.
                    if (StringUtils.isNullOrEmpty(giftItems)) {
                        loadAll();
                    } else {
                        setGiftItems(giftItems);
                    }
                } else {
                    if (StringUtils.isNullOrEmpty(taskItems)) {
                        loadAll();
                    } else {
                        buildTaskItems(taskItems);
                    }
                }
            }

        });
    }

    private void requestTaskData() {
        List<KeyValueData> args = new ArrayList<>();
        args.add(new KeyValueData("userToken", UserManager.getUserToken()));
        // Sends request 752 with only the user token. The parsed result goes to showTaskData, and
        // the subscription is kept in mDisposables.
        mDisposables.add(NetworkRequest.request(752, args, BullBaoTaskData.class,
                this::showTaskData));
    }

    private void showTaskData(BullBaoTaskData data) {
        // The spinner is finished before the null check, so it stops even when the response
        // carries no data.
        if (refreshLayout != null) {
            refreshLayout.finishRefresh(true);
        }
        if (data == null || data.getData() == null) {
            return;
        }
        // The header shows the user name followed by the account label, then the total score text.
        headerHolder.userAccountName.setText(String.format("%s的账户：", data.getData().getNiubao().getUsername()));
        headerHolder.score.setText(data.getData().getNiubao().getTotalscore());
        products = data.getData().getProducts();
        productAdapter.replaceData(products);
        // With exactly two products, the product row is re-anchored: its constraints are cleared,
        // it becomes wrap-content in both directions, sits below descBg and is centred between the
        // header's start and end, with 16dp top padding. Any other count leaves the constraints as
        // they are.
        if (productAdapter.getData().size()==2){
            ConstraintSet constraintSet = new ConstraintSet();
            constraintSet.clone(headerHolder.headerLayout);

            // clear removes every constraint on the view, so the connections below are the only
            // ones applied.
            constraintSet.clear(headerHolder.productRecyclerView.getId());
            constraintSet.constrainWidth(headerHolder.productRecyclerView.getId(),ConstraintLayout.LayoutParams.WRAP_CONTENT);
            constraintSet.constrainHeight(headerHolder.productRecyclerView.getId(),ConstraintLayout.LayoutParams.WRAP_CONTENT);

            constraintSet.connect(headerHolder.productRecyclerView.getId(),ConstraintSet.TOP,headerHolder.descBg.getId(),ConstraintSet.BOTTOM,0);
            constraintSet.connect(headerHolder.productRecyclerView.getId(),ConstraintSet.END,headerHolder.headerLayout.getId(),ConstraintSet.END,0);
            constraintSet.connect(headerHolder.productRecyclerView.getId(),ConstraintSet.START,headerHolder.headerLayout.getId(),ConstraintSet.START,0);
           constraintSet.applyTo(headerHolder.headerLayout);
            headerHolder.productRecyclerView.setPadding(0, DensityUtil2.dp2px(16),0,0);
        }
        // Only the first heads entry fills the banner area.
        if (!StringUtils.isNullOrEmpty(data.getData().getHeads())) {
            final BullBaoTaskData.Product product = data.getData().getHeads().get(0);
            StringUtils.loadImage(product.getImage(), headerHolder.bannerView, R.drawable.default_logo);
            headerHolder.desc.setText(product.getDesc());
            headerHolder.goGet.setText(product.getButton());
            // Status 0 shows the yellow arrow and text colour. Any other status shows gray.
            if (product.getStatus() == 0) {
                headerHolder.arrow.setImageResource(R.drawable.goarrow_yellow);
                headerHolder.goGet.setTextColor(Color.parseColor("#FFB000"));
            } else {
                headerHolder.arrow.setImageResource(R.drawable.goarrow_gray);
                headerHolder.goGet.setTextColor(Color.parseColor("#B7B7BD"));
            }

            // The listener captures this product, so every reload rebinds the banner to the latest
            // head entry.
            headerHolder.bannerView.setOnClickListener(view -> onBannerClick(product, view));
        }

        //悬浮按钮
        loadBottomAd(data.getData());
    }

    private void onBannerClick(BullBaoTaskData.Product product, View view) {
        final int productType = product.getType();
        // Type -1 opens the product URL as a web page. Type 1 shows the tips dialog for its card.
        // Any other type does nothing.
        if (productType == -1) {
            StockNavigator.openWebUrl(product.getUrl());
        } else if (productType == 1) {
            BullBaoTipsDialog.Companion.newInstance(BullBaoTipsDialog.Companion.getTipsType(), product.getCard()).show(baseActivity.getSupportFragmentManager(), "dialog");
        }
    }

    private void loadBottomAd(BullBaoTaskData.Data data) {
        // A close by the user (adClosed) takes priority over new data. The ad stays hidden for the
        // rest of this fragment instance, even when a reload returns an image.
        if (data == null || StringUtils.isEmpty(data.getTurntableimage()) || adClosed) {
            //无图片或已关闭时不显示
            bottomAdLayout.setVisibility(View.GONE);
            return;
        }
        bottomAdLayout.setVisibility(View.VISIBLE);
        StringUtils.loadImage(data.getTurntableimage(), bottomAdImage, R.drawable.default_logo);
        // Every reload with an image starts a fresh shake and replaces shakeAnimation with the new
        // instance.
        startShake(bottomAdLayout);
        bottomAdImage.setOnClickListener(view -> onBottomAdClick(data, view));
    }

    private static void onBottomAdClick(BullBaoTaskData.Data data, View view) {
        StockNavigator.openWebUrl(data.getTurntableurl());
    }

    /**
     * Draws items with one of two layouts chosen by listType, not by each item. All rows change
     * layout together when the tab changes and items is refilled.
     */
    private class HomeTaskAdapter extends BaseMultiItemQuickAdapter<BullBaoItemData, BaseViewHolder> {
        @Override
        protected int getDefItemViewType(int position) {
            // Every data row reports the current listType as its view type: 0 uses the task
            // layout, 1 the gift layout.
            return listType;
        }

        public HomeTaskAdapter() {
            // Wraps the shared items list, so clearing it, refilling it and calling
            // notifyDataSetChanged is how the content changes.
            super(items);
            addItemType(0, R.layout.item_bull_bao_home_task);
            addItemType(1, R.layout.item_bull_bao_home_gift);
        }

        @Override
        protected void convert(BaseViewHolder helper, BullBaoItemData item) {
            bindItem(helper, item);
        }

        protected void bindItem(final BaseViewHolder helper, final BullBaoItemData data) {
            if (data == null) {
                return;
            }
            // The layout position counts the header as row 0, so the first data row is position 1
            // and the last is getData().size(). Example: with 3 items the rows sit at positions 1,
            // 2 and 3; the top banner shows on 1 and the bottom banner on 3.
            final int position = helper.getLayoutPosition();
            if (helper.getItemViewType() == 0) {
                View topBanner = helper.getView(R.id.top_banner);
                View bottomBanner = helper.getView(R.id.bottom_banner);
                TextView tvTitle = helper.getView(R.id.tv_list_title);
                TextView tvScrollNum = helper.getView(R.id.tv_gold_num);
                TextView tvName = helper.getView(R.id.tv_name);
                TextView tvContent = helper.getView(R.id.tv_content);
                TextView xbtnRight = helper.getView(R.id.xbtnRight);
                if (position == 1) {
                    topBanner.setVisibility(View.VISIBLE);
                } else {
                    topBanner.setVisibility(View.GONE);
                }
                if (position == getData().size()) {
                    bottomBanner.setVisibility(View.VISIBLE);
                } else {
                    bottomBanner.setVisibility(View.GONE);
                }
                // Only the first template of each group carries a tree title (set in
                // buildTaskItems), so the group heading appears once per group.
                if (StringUtils.isEmpty(data.getTreeTitle())) {
                    tvTitle.setVisibility(View.GONE);
                } else {
                    tvTitle.setVisibility(View.VISIBLE);
                    tvTitle.setText(data.getTreeTitle());
                }
                tvName.setText(data.getTemplatename());
                tvContent.setText(data.getTemplatedescription());
                if (StringUtils.isEmpty(data.getButton())) {
                    xbtnRight.setVisibility(View.GONE);
                } else {
                    xbtnRight.setVisibility(View.VISIBLE);
                    xbtnRight.setText(data.getButton());
                }
                // The score is shown with a leading plus sign.
                tvScrollNum.setText(MessageFormat.format("+{0}", data.getScore()));
                Drawable drawable = getResources().getDrawable(R.drawable.cattle_coin);
                // setCompoundDrawables draws using the drawable's bounds, so they are set to its
                // minimum size first.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tvScrollNum.setCompoundDrawables(drawable, null, null, null);
                // The normal colour and coin are set again on every bind, because a recycled row
                // may still carry the gray state of another row.
                tvScrollNum.setTextColor(baseActivity.getResColor(R.color.C15));
                // Three states. Group 10 with record status 3 gets a disabled button plus a gray
                // coin and colour. Record status 2 gets the blue button. Anything else gets the
                // normal button. Both enabled branches set enabled back to true for recycled rows.
                if ("10".equals(data.getGroupTaskid()) && "3".equals(data.getUserrecordstatus())) {
                    xbtnRight.setBackgroundResource(R.drawable.getbtn_n);
                    xbtnRight.setEnabled(false);
                    tvScrollNum.setTextColor(baseActivity.getResColor(R.color.C2));
                    drawable = getResources().getDrawable(R.drawable.cattle_coin_gray);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tvScrollNum.setCompoundDrawables(drawable, null, null, null);
                } else if ("2".equals(data.getUserrecordstatus())) {
                    xbtnRight.setBackgroundResource(R.drawable.getbtn_blue);
                    xbtnRight.setEnabled(true);
                } else {
                    xbtnRight.setBackgroundResource(R.drawable.getbtn);
                    xbtnRight.setEnabled(true);
                }
                xbtnRight.setOnClickListener(view -> onTaskClick(data, view));
            } else if (1 == helper.getItemViewType()) {
                TextView tvTitle = helper.getView(R.id.tv_list_title);
                RecyclerView recyclerView = helper.getView(R.id.cy_recyclerview);
                View line_bottom = helper.getView(R.id.line_bottom);
                LinearLayout btn_bottom = helper.getView(R.id.btn_bottom);
                RatioImageView iv_banner = helper.getView(R.id.iv_banner);
                // The banner ad appears only on the first gift row, and only when bannerAds is not
                // empty.
                if (!StringUtils.isNullOrEmpty(bannerAds) && position == 1) {
                    iv_banner.setVisibility(View.VISIBLE);
                    StringUtils.loadImage(bannerAds.get(0).getDisplayContent(), iv_banner, R.drawable.default_logo);
                    iv_banner.setOnClickListener(view -> onTopBannerClick(view));
                } else {
                    iv_banner.setVisibility(View.GONE);
                }
                // The last gift row swaps its divider for the bottom button, which opens the gift
                // page.
                if (position == getData().size()) {
                    line_bottom.setVisibility(View.GONE);
                    btn_bottom.setVisibility(View.VISIBLE);
                } else {
                    line_bottom.setVisibility(View.VISIBLE);
                    btn_bottom.setVisibility(View.GONE);
                }
                tvTitle.setText(data.getTypedesc());
                // Every bind creates a new inner adapter and horizontal layout manager holding
                // this group's tasklist as cards.
                InnerCardAdapter innerCardAdapter = new InnerCardAdapter(data.getTasklist());
                LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
                layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setNestedScrollingEnabled(true);
                recyclerView.setAdapter(innerCardAdapter);
                ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
                btn_bottom.setOnClickListener(view -> onGiftBannerClick(view));
            }
        }

        private void onTopBannerClick(View view) {
            PageNavigator.openUrl(bannerAds.get(0).getUrl());
        }

        private void onGiftBannerClick(View view) {
            PageNavigator.openBullBaoPage(2);
        }

        /**
         * Dispatches on group id, assignment id and record status. In group 9, status 2 claims the
         * reward. Otherwise specific assignment ids open a task, a URL, a page or an activity,
         * type -1 opens the URL, and all remaining ids open their task. Outside group 9, each
         * listed assignment id opens its target when status is 0 and claims through requestReceive
         * when status is 2 (id 41 only handles 0). Other statuses and unlisted ids do nothing.
         */
        private void onTaskClick(BullBaoItemData data, View view) {
            if ("9".equals(data.getGroupTaskid())) {
                if ("2".equals(data.getUserrecordstatus())) {
                    requestReceive(data);
                } else if ("22".equals(data.getAssignmentid())) {
                    PageNavigator.openTask(data.getAssignmentid());
                } else if ("23".equals(data.getAssignmentid())) {
                    PageNavigator.openTask(data.getAssignmentid());
                } else if ("24".equals(data.getAssignmentid())) {
                    PageNavigator.openUrl(data.getUrl());
                } else if ("37".equals(data.getAssignmentid())) {
                    StockNavigator.moveToPage(67, UserManager.getUserId(), true);
                } else if ("38".equals(data.getAssignmentid())) {
                    Intent intent = new Intent(getBaseActivity(), MarketDayTradeActivity.class);
                    startActivity(intent);
                } else if (-1 == data.getType()) {
                    PageNavigator.openUrl(data.getUrl());
                } else {
                    PageNavigator.openTask(data.getAssignmentid());
                }
            } else if ("25".equals(data.getAssignmentid())) {
                if ("0".equals(data.getUserrecordstatus())) {
                    PageNavigator.openTask(data.getAssignmentid());
                } else if ("2".equals(data.getUserrecordstatus())) {
                    requestReceive(data);
                } else if ("3".equals(data.getUserrecordstatus())) {
                }
            } else if ("26".equals(data.getAssignmentid())) {
                if ("0".equals(data.getUserrecordstatus())) {
                    StockNavigator.moveToAccount(data.getAccountID(), UserManager.getUserId());
                } else if ("2".equals(data.getUserrecordstatus())) {
                    requestReceive(data);
                } else if ("3".equals(data.getUserrecordstatus())) {
                }
            } else if ("27".equals(data.getAssignmentid())) {
                if ("0".equals(data.getUserrecordstatus())) {
                    PageNavigator.openUrl(data.getUrl());
                } else if ("2".equals(data.getUserrecordstatus())) {
                    requestReceive(data);
                } else if ("3".equals(data.getUserrecordstatus())) {
                }
            } else if ("28".equals(data.getAssignmentid())) {
                if ("0".equals(data.getUserrecordstatus())) {
                    PageNavigator.openTask(data.getAssignmentid());
                } else if ("2".equals(data.getUserrecordstatus())) {
                    requestReceive(data);
                } else if ("3".equals(data.getUserrecordstatus())) {
                }
            } else if ("36".equals(data.getAssignmentid())) {
                if ("0".equals(data.getUserrecordstatus())) {
                    PageNavigator.openUrl(data.getUrl());
                } else if ("2".equals(data.getUserrecordstatus())) {
                    requestReceive(data);
                } else if ("3".equals(data.getUserrecordstatus())) {
                }
            } else if ("41".equals(data.getAssignmentid())) {
                if ("0".equals(data.getUserrecordstatus())) {
                    PageNavigator.moveToTask(getActivity(), BullBaoMainDialog.Companion.getSignType());
                }
            } else if ("42".equals(data.getAssignmentid()) || "43".equals(data.getAssignmentid()) || "44".equals(data.getAssignmentid())) {
                if ("0".equals(data.getUserrecordstatus())) {
                    // Opens the text live room for the user id in the item's extension.
                    LiveManager.moveToTextLive(baseActivity, data.getExtension().getUserid(), "");
                } else if ("2".equals(data.getUserrecordstatus())) {
                    requestReceive(data);
                }
            } else if ("45".equals(data.getAssignmentid()) || "46".equals(data.getAssignmentid()) || "47".equals(data.getAssignmentid())) {
                if ("0".equals(data.getUserrecordstatus())) {
                    PageNavigator.openTask(data.getAssignmentid());
                } else if ("2".equals(data.getUserrecordstatus())) {
                    requestReceive(data);
                }
            } else if ("48".equals(data.getAssignmentid())) {
                if ("0".equals(data.getUserrecordstatus())) {
                    baseActivity.moveNextActivity(TeachersActivity.class, null);
                } else if ("2".equals(data.getUserrecordstatus())) {
                    requestReceive(data);
                }
            }
        }


    }

    /**
     * Lays out the cards of one gift group. Each card's appearance is chosen by its cardtype
     * string.
     */
    private class InnerCardAdapter extends RecyclerView.Adapter {

        @Override
        public int getItemCount() {
            // A null or empty list gives zero cards, so onBindViewHolder is never reached with a
            // null list.
            if (StringUtils.isNullOrEmpty(cards)) {
                return 0;
            }
            return cards.size();
        }

        private List<BullBaoItemData> cards;

        InnerCardAdapter(List<BullBaoItemData> cards) {
            this.cards = cards;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(getActivity())
                    .inflate(R.layout.item_bull_bao_home_inner_card, parent, false);
            return new CardViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final BullBaoItemData card = cards.get(position);
            CardViewHolder cardHolder = (CardViewHolder) holder;
            // The text is made visible again first, because types 5 and 6 hide it and the holder
            // may be recycled.
            cardHolder.cardText.setVisibility(View.VISIBLE);

            // Types 1, 2, 4 and 7 use C9 text over a type-specific background. Types 0 and 3 use
            // light gold text over one shared background. Types 5 and 6 hide the text and load the
            // icon URL, each with its own fallback image.
            if ("4".equals(card.getCardtype())) {
                cardHolder.cardText.setTextColor(ColorUtil.getColor(R.color.C9));
                // The text is the worth and the card name on two lines, passed to getSizeSpanText
                // together with the worth and 20.
                cardHolder.cardText.setText(ColorUtil.getSizeSpanText(card.getWorth() + "\n" + card.getCardname(), card.getWorth(), 20));
                cardHolder.banner.setImageResource(R.drawable.niubao_youhuiquan_bg);
            } else if ("2".equals(card.getCardtype())) {
                cardHolder.cardText.setTextColor(ColorUtil.getColor(R.color.C9));
                cardHolder.cardText.setText(ColorUtil.getSizeSpanText(card.getWorth() + "\n" + card.getCardname(), card.getWorth(), 20));
                cardHolder.banner.setImageResource(R.drawable.niubao_youhuiquan_bg);
            } else if ("1".equals(card.getCardtype())) {
                cardHolder.cardText.setTextColor(ColorUtil.getColor(R.color.C9));
                cardHolder.cardText.setText(ColorUtil.getSizeSpanText(card.getWorth() + "\n" + card.getCardname(), card.getWorth(), 20));
                cardHolder.banner.setImageResource(R.drawable.niubao_hangqingka_bg);
            } else if ("3".equals(card.getCardtype())) {
                cardHolder.cardText.setTextColor(Color.parseColor("#f8e3a0"));
                cardHolder.cardText.setText(ColorUtil.getSizeSpanText(card.getWorth() + "\n" + card.getCardname(), card.getWorth(), 20));
                cardHolder.banner.setImageResource(R.drawable.niubao_mianyongka_bg);
            } else if ("0".equals(card.getCardtype())) {
                cardHolder.cardText.setTextColor(Color.parseColor("#f8e3a0"));
                cardHolder.cardText.setText(ColorUtil.getSizeSpanText(card.getWorth() + "\n" + card.getCardname(), card.getWorth(), 20));
                cardHolder.banner.setImageResource(R.drawable.niubao_mianyongka_bg);
            } else if ("5".equals(card.getCardtype())) {
                cardHolder.cardText.setVisibility(View.GONE);
                StringUtils.loadImage(card.getIconurl(), cardHolder.banner, R.drawable.niubao_gift_1);
            } else if ("6".equals(card.getCardtype())) {
                cardHolder.cardText.setVisibility(View.GONE);
                StringUtils.loadImage(card.getIconurl(), cardHolder.banner, R.drawable.niubao_gift_2);
            } else if ("7".equals(card.getCardtype())) {
                cardHolder.cardText.setTextColor(ColorUtil.getColor(R.color.C9));
                cardHolder.cardText.setText(ColorUtil.getSizeSpanText(card.getWorth() + "\n" + card.getCardname(), card.getWorth(), 20));
                cardHolder.banner.setImageResource(R.drawable.niubao_book_bg);
            }
            cardHolder.titleText.setText(card.getTitle());
            cardHolder.contentText.setText(card.getCost());

            // Each card is half of the screen width minus 20dp, in pixels. Example: a 1080px
            // screen at density 3 gives (1080 - 60) / 2 = 510px.
            cardHolder.itemLayout.setLayoutParams(new ViewGroup.LayoutParams((int) ((ScreenSize.screenWidth - ScreenSize.density * 20.0F) / 2.0F),
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            cardHolder.rootView.setOnClickListener(view -> onCardClick(card, view));
        }

        private void onCardClick(BullBaoItemData card, View view) {
            // Type 6 cards open nothing.
            if ("6".equals(card.getCardtype())) {
                return;
            }
            BullBaoTipsDialog.Companion.newInstance(BullBaoTipsDialog.Companion.getTipsType(), card).show(baseActivity.getSupportFragmentManager(), "dialog");

            // After the dialog is shown, keywords in the title pick a tracking event. For the DK
            // trend title the event also depends on the worth being 15 days or 7 days.
            String cardName = card.getTitle();
            if (cardName.contains("涨停先知")) {
                StatisticsManager2.track(72, "", "");
            } else if (cardName.contains("DK趋势")) {
                if ("15天".equals(card.getWorth())) {
                    StatisticsManager2.track(74, "", "");
                } else if ("7天".equals(card.getWorth())) {
                    StatisticsManager2.track(76, "", "");
                }
            } else if (cardName.contains("实战宝典")) {
                StatisticsManager2.track(68, "", "");
            } else if (cardName.contains("电子版")) {
                StatisticsManager2.track(70, "", "");
            }
        }

        class CardViewHolder extends RecyclerView.ViewHolder {
            final View rootView;
            RatioImageView banner;
            ConstraintLayout itemLayout;
            TextView cardText;
            TextView titleText;
            TextView contentText;

            public CardViewHolder(View itemView) {
                super(itemView);
                rootView = itemView;
                itemLayout = itemView.findViewById(R.id.item_layout);
                banner = itemView.findViewById(R.id.iv_banner);
                cardText = itemView.findViewById(R.id.tv_card);
                titleText = itemView.findViewById(R.id.tv_title);
                contentText = itemView.findViewById(R.id.tv_content);
            }
        }

    }

    private void requestGiftList() {
        List<KeyValueData> args = new ArrayList<>();
        args.add(new KeyValueData("userToken", UserManager.getUserToken()));
        args.add(new KeyValueData("type", listType));
        // The type at send time is captured. The reply is handled only if the tab is still the
        // same, so a late reply for the other tab cannot overwrite the list.
        final int requestType = listType;
        mDisposables.add(NetworkRequest.requestString(787, args, data -> {
            if (requestType == listType) {
                handleListResponse(data);
            }
        }));
    }

    private void handleListResponse(String data) {
        List<BullBaoItemData> resultData;
        // Gift responses wrap the gifts and banner ads in an object. Task responses carry the list
        // directly.
        if (listType == 1) {
            BullBaoResponse response = JsonUtils.fromJson(data, BullBaoResponse.class);
            resultData = response.getData().getGifts();
            bannerAds = response.getData().getBanner();
        } else {
            BullBaoListResponse response = JsonUtils.fromJson(data, BullBaoListResponse.class);
            resultData = response.getData();

        }
        // An empty or missing result leaves the caches and items untouched, so the previous list
        // stays on screen.
        if (resultData == null || resultData.size() == 0) {
            homeAdapter.loadMoreComplete();
        } else {
            //缓存数据
            if (listType == 0) {
                taskItems.clear();
                taskItems.addAll(resultData);
            } else {
                giftItems.clear();
                giftItems.addAll(resultData);
            }


            // items still holds the previous content at this point, so this tests whether the list
            // was empty before this response. Only in that case is the refresh spinner finished
            // here as well.
            if (StringUtils.isNullOrEmpty(items)) {//没有数据
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh(true);
                }
                homeAdapter.loadMoreComplete();
            } else {
                homeAdapter.loadMoreComplete();
            }
            if (listType == 1) {
                setGiftItems(resultData);
            } else {
                buildTaskItems(resultData);
            }

        }
        // Runs after every handled response and ends load-more for this single page.
        homeAdapter.loadMoreEnd(true);
    }

    /**
     * Flattens groups into rows. Each template copies its group's status and group id, and only
     * the first gets the group's task name as tree title. Example: group A with 2 templates and
     * group B with 1 give rows A1 (title A), A2 (empty title) and B1 (title B). Rebuilding from
     * the taskItems cache sets the same values again, so the rows come out the same.
     */
    private void buildTaskItems(List<BullBaoItemData> resultData) {
        items.clear();
        for (int i = 0; i < resultData.size(); i++) {
            BullBaoItemData group = resultData.get(i);
            List<BullBaoItemData> groupTemp = new ArrayList<>();
            for (int x = 0; x < group.getTemplates().size(); x++) {
                BullBaoItemData item = group.getTemplates().get(x);
                item.setStatus(group.getStatus());
                item.setGroupTaskid(group.getGroupid());
                if (x == 0) {
                    item.setTreeTitle(group.getTaskname());
                } else {
                    item.setTreeTitle("");
                }
                groupTemp.add(item);
            }
            items.addAll(groupTemp);
        }
        homeAdapter.notifyDataSetChanged();

    }

    private void setGiftItems(List<BullBaoItemData> resultData) {
        items.clear();
        items.addAll(resultData);
        homeAdapter.notifyDataSetChanged();
    }

    /**
     * Claims a finished task's reward using its group and assignment ids. The result goes to
     * onReceiveResult.
     */
    private void requestReceive(BullBaoItemData itemData) {
        List<KeyValueData> args = new ArrayList<>();
        args.add(new KeyValueData("userToken", UserManager.getUserToken()));
        args.add(new KeyValueData("groupId", itemData.getGroupid()));
        args.add(new KeyValueData("assignId", itemData.getAssignmentid()));
        mDisposables.add(NetworkRequest.request(788, args, BullBaoResponse.class, response -> onReceiveResult(itemData, response)));
    }

    private void onReceiveResult(BullBaoItemData itemData, BullBaoResponse response) {
        // On code 200 it shows the reward dialog with the item's score and the response, sends a
        // tracking event for some assignment ids, then reloads. On any other code it shows the
        // server message as a toast and reloads too. Either way, both requests are sent again.
        if (response.getCode() == 200) {
            //弹出奖励弹框
            BullBaoMainDialog.Companion.newInstance(BullBaoMainDialog.Companion.getReceiveType(), itemData.getScore(), response).show(baseActivity.getSupportFragmentManager(), "dialog");
            if("25".equals(itemData.getAssignmentid())){
                StatisticsManager2.track(81,"","");
            }else if("27".equals(itemData.getAssignmentid())){
                StatisticsManager2.track(84,"","");
            }else if("36".equals(itemData.getAssignmentid())){
                StatisticsManager2.track(85,"","");
            } else if("45".equals(itemData.getAssignmentid())){
                StatisticsManager2.track(78,"","");
            }else if("46".equals(itemData.getAssignmentid())){
                StatisticsManager2.track(79,"","");
            }else if("47".equals(itemData.getAssignmentid())){
                StatisticsManager2.track(80,"","");
            }else if("48".equals(itemData.getAssignmentid())){
                StatisticsManager2.track(82,"","");
            }else if("26".equals(itemData.getAssignmentid())){
                StatisticsManager2.track(83,"","");
            }
            loadAll();
        } else {
            ToastTool.showToast(response.getMessage());
            loadAll();
        }
    }

    /**
     * The generated binding fills these fields inside ButterKnife.bind, which the constructor
     * calls, so they are ready as soon as the constructor returns.
     */
    protected class HeaderViewHolder {
        @BindView(R.id.headerLayout)
        ConstraintLayout headerLayout;
        @BindView(R.id.userAccountName)
        TextView userAccountName;
        @BindView(R.id.score)
        TextView score;
        @BindView(R.id.bannerView)
        ImageView bannerView;
        @BindView(R.id.descBg)
        View descBg;
        @BindView(R.id.desc)
        TextView desc;
        @BindView(R.id.arrow)
        ImageView arrow;
        @BindView(R.id.goGet)
        TextView goGet;
        @BindView(R.id.productRecyclerView)
        RecyclerView productRecyclerView;
        @BindView(R.id.tabSegment)
        TabSegment tabSegment;
        @BindView(R.id.bottomPager)
        NoTransViewPager bottomPager;

        public HeaderViewHolder(View headerView) {
            ButterKnife.bind(this, headerView);
        }
    }

    /**
     * Load-more callback with an empty body.
     */
    private static void doNothing() {

    }


    /**
     * Loads the horizontal shake and overrides its timing. A CycleInterpolator of 2 swings twice
     * per 2000ms cycle, and the cycle repeats without end.
     */
    private void startShake(View view) {

        shakeAnimation
                = AnimationUtils.loadAnimation(getActivity(), R.anim.shake_horizontal);
        //设置一个循环加速器，使用传入的次数就会循环摆动多少次
        CycleInterpolator cycleInterpolator = new CycleInterpolator(2.0f);
        shakeAnimation.setInterpolator(cycleInterpolator);
        shakeAnimation.setDuration(2000);
        shakeAnimation.setRepeatCount(Animation.INFINITE);
        view.startAnimation(shakeAnimation);
    }

    /**
     * Both requests are sent together and finish independently. The header and the list each
     * update in their own callback.
     */
    public void loadAll() {
        requestTaskData();
        requestGiftList();
    }

    /**
     * Product cards in the header. Status 0 paints the button yellow-orange, and any other status
     * paints it gray. Tapping the card or the button opens the product URL and sends the same
     * title-based tracking event.
     */
    private class ProductAdapter extends BaseQuickAdapter<BullBaoTaskData.Product, BaseViewHolder> {
        ProductAdapter() {
            super(R.layout.item_task_product);
        }

        @Override
        protected void convert(BaseViewHolder item, BullBaoTaskData.Product product) {
            bindProduct(item, product);
        }

        protected void bindProduct(final BaseViewHolder helper, final BullBaoTaskData.Product product) {
            StringUtils.loadImage(product.getImage(), (ImageView) helper.getView(R.id.productImg), R.drawable.default_logo);
            helper.setText(R.id.needScroe, product.getScore());
            XButton xbtn = helper.getView(R.id.changeBtn);
            xbtn.setText(product.getButton());
            if (product.getStatus() == 0) {
                xbtn.setPressedColor(Color.parseColor("#FBB000"));
                xbtn.setSolidColor(Color.parseColor("#FBB000"));
            } else {
                xbtn.setPressedColor(Color.parseColor("#B7B7BD"));
                xbtn.setSolidColor(Color.parseColor("#B7B7BD"));
            }
            helper.itemView.setOnClickListener(view -> onProductClick(product, view));
            helper.getView(R.id.changeBtn).setOnClickListener(view -> onProductButtonClick(product, view));
        }

        private void onProductClick(BullBaoTaskData.Product product, View view) {
            StockNavigator.openWebUrl(product.getUrl());
            if(product.getTitle().contains("实战宝典")){
                StatisticsManager2.track(68,"","");
            } else if(product.getTitle().contains("涨停先知")){
                StatisticsManager2.track(72,"","");
            }
        }

        private void onProductButtonClick(BullBaoTaskData.Product product, View view) {
            StockNavigator.openWebUrl(product.getUrl());
            if(product.getTitle().contains("实战宝典")){
                StatisticsManager2.track(68,"","");
            } else if(product.getTitle().contains("涨停先知")){
                StatisticsManager2.track(72,"","");
            }
        }
    }

    /**
     * Slides the ad right by its width minus 20px, leaving a 20px strip visible. setFillAfter
     * keeps it there, and starting this slide replaces the running shake.
     */
    public void hideBottomAd() {
        // bottomAdHidden prevents a second slide while the ad is already out.
        if (bottomAdHidden) {
            return;
        }
        if (bottomAdLayout.getVisibility() == View.GONE) {
            return;
        }
        bottomAdHidden = true;
        // Example: a layout 200px wide moves 180px to the right.
        TranslateAnimation moveAnimation = new TranslateAnimation(0, bottomAdLayout.getWidth() - 20, 0, 0);
        moveAnimation.setDuration(1000);
        moveAnimation.setFillAfter(true);
        bottomAdLayout.setAnimation(moveAnimation);
        bottomAdLayout.startAnimation(moveAnimation);
    }

    /**
     * True while the ad is slid out. hideBottomAd sets it and revealBottomAd resets it.
     */
    boolean bottomAdHidden;

    public void revealBottomAd() {

        // Runs on each scroll end while the ad is visible, sliding it back from the offset that
        // hideBottomAd uses.
        if (bottomAdLayout.getVisibility() == View.GONE) {
            return;
        }
        bottomAdHidden = false;
        TranslateAnimation moveAnimation = new TranslateAnimation(bottomAdLayout.getWidth() - 20, 0, 0, 0);
        moveAnimation.setDuration(1000);
        moveAnimation.setFillAfter(true);
        bottomAdLayout.setAnimation(moveAnimation);
        bottomAdLayout.startAnimation(moveAnimation);
        // Once the ad is back in place, the slide is cleared and the shake restarts, because the
        // slide replaced it.
        moveAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                bottomAdLayout.clearAnimation();
                startShake(bottomAdLayout);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }


}
