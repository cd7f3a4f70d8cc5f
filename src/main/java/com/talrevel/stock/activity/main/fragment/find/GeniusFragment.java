/*
 * Builds a scrolling discovery screen: a collapsing header holds a banner carousel, a five-column
 * menu grid, live and data tabs, and a two-page pager below it. Top data from request 779 flows
 * through renderTopData to the banners, menu, data view and live banner, and the raw response is
 * cached in the local database so it can be replayed when the screen first opens offline. All
 * views are wired once in onFirstVisible, and every onFragmentResume re-requests top data, the
 * live pop icon, the avatar, the popup dialog and the strategy dialog. Popup dialogs travel over
 * EventBus: the 845 response posts a sticky ActionEvent that onPopBannerEvent handles, sharing
 * dialogShowing, popBannerDismissed and ids kept in shared preferences.
 */
package com.talrevel.stock.activity.main.fragment.find;

import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.google.android.material.appbar.AppBarLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.module.common.widget.superview.SuperButton;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.talrevel.stock.ABrokersActivity;
import com.talrevel.stock.LocalSearchActivity;
import com.talrevel.stock.MyApplication;
import com.talrevel.stock.NetworkUnAvailableActivity;
import com.talrevel.stock.R;
import com.talrevel.stock.StockTalkActivity;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.main.MainActivity;
import com.talrevel.stock.activity.main.fragment.find.attention.FindAttentionFragment;
import com.talrevel.stock.activity.main.fragment.find.find24h.Dynamic24HFragment;
import com.talrevel.stock.activity.main.fragment.find.genius.FindDynamicTabFragment;
import com.talrevel.stock.activity.main.fragment.find.top.FindBannerViewHolder;
import com.talrevel.stock.activity.main.fragment.find.top.FindTopDataViewAdapter;
import com.talrevel.stock.activity.main.fragment.find.top.MenuIconAdapter;
import com.talrevel.stock.activity.main.fragment.find.top.MenuItemClickListener;
import com.talrevel.stock.chatroom.model.LiveManager;
import com.talrevel.stock.event.ActionEvent;
import com.talrevel.stock.event.SkinChangeEvent;
import com.talrevel.stock.event.BullBaoRegisterEvent;
import com.talrevel.stock.data.entity.ADLinkData;
import com.talrevel.stock.data.entity.FindDialogData;
import com.talrevel.stock.data.entity.FindLivePopData;
import com.talrevel.stock.data.entity.FindTopData;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.entity.kotlinData.FindTopDataViewData;
import com.talrevel.stock.data.entity.kotlinData.StrategyDialogBean;
import com.talrevel.stock.data.manager.AdLinkHandler;
import com.talrevel.stock.data.manager.SharedPreferencesManager;
import com.talrevel.stock.data.manager.UserManager;
import com.talrevel.stock.data.manager.StockNavigator;
import com.talrevel.stock.data.manager.StatisticsManager2;
import com.talrevel.stock.data.resolver.impl.JsonResolver;
import com.talrevel.stock.db.greendao.base.DaoUtil;
import com.talrevel.stock.db.greendao.entity.GeniusActivityCache;
import com.talrevel.stock.fragment.basic.BaseLazyLoadFragment;
import com.talrevel.stock.network.NetworkRequest;
import com.talrevel.stock.robotassistant.BrokerMobileLogin;
import com.talrevel.stock.robotassistant.BrokerTradeLoginActivity;
import com.talrevel.stock.robotassistant.StrategyDetailsActivity;
import com.talrevel.stock.strategy.StrategyPositionRemindDialogFragment;
import com.talrevel.stock.tool.AnimationUtil;
import com.talrevel.stock.util.DensityUtil;
import com.talrevel.stock.tool.NetworkUtils;
import com.talrevel.stock.tool.StringUtils;
import com.talrevel.stock.tool.glide.GlideCircleTransform;
import com.talrevel.base.ui.ItemDecoration.ItemDecorationBuilder;
import com.talrevel.stock.ui.component.dialog.CustomDialogFragment;
import com.talrevel.stock.ui.component.tabIndicator.TabSegment;
import com.talrevel.stock.util.BackPressHandler;
import com.talrevel.stock.util.StatusBarUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 天才股神页 布局: layout_find_fragment
 */
public class GeniusFragment extends BaseLazyLoadFragment implements BackPressHandler {

    /**
     * Tab titles for the bottom pager, read by PageAdapter by position, so their count must match
     * the number of fragments added to pages in initPager.
     */
    public static final String[] pageTitles = new String[] {"最新资讯",
        "7x24"};

    @BindView(R.id.liveBanner)
    ImageView liveBanner;
    @BindView(R.id.liveStartTime)
    TextView liveStartTime;
    @BindView(R.id.liveTimeBg)
    ConstraintLayout liveTimeBg;

    @BindView(R.id.liveLayout)
    ConstraintLayout liveLayout;
    @BindView(R.id.liveState)
    ImageView liveState;
    @BindView(R.id.geniusTitleLayout)
    ConstraintLayout titleLayout;
    @BindView(R.id.ivCancel)
    ImageView ivCancel;
    @BindView(R.id.tvLogin)
    TextView tvLogin;
    @BindView(R.id.clBottomLogin)
    View clBottomLogin;
    /**
     * Goes false once the user closes the bottom login bar and is never reset, so the bar stays
     * hidden on later resumes of this instance even while logged out.
     */
    private boolean bottomLoginVisible = true;
    @BindView(R.id.toolbarFind)
    Toolbar toolbarFind;
    @BindView(R.id.userTabIcon)
    ImageView userTabIcon;
    @BindView(R.id.coordinatorLayout)
    CoordinatorLayout coordinatorLayout;
    @BindView(R.id.appBarLayout)
    AppBarLayout appBarLayout;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.title_search_iv)
    ImageView titleSearchIv;
    @BindView(R.id.title_search_hint_tv)
    TextView titleSearchHintTv;
    @BindView(R.id.title_search_tv_layout)
    LinearLayout titleSearchTvLayout;
    @BindView(R.id.news_btn_post)
    ImageButton newsBtnPost;
    @BindView(R.id.network_unavailable_bar)
    LinearLayout networkUnavailableBar;
    @BindView(R.id.bottomPager)
    ViewPager bottomPager;
    @BindView(R.id.tabSegment)
    TabSegment tabSegment;
    @BindView(R.id.menu_icon_grid)
    RecyclerView menuIconGrid;
    @BindView(R.id.bannerView)
    ConvenientBanner<ADLinkData> bannerView;
    @BindView(R.id.kaihuBtn)
    SuperButton kaihuBtn;
    @BindView(R.id.dataViewRecyclerView)
    RecyclerView dataViewRecyclerView;
    @BindView(R.id.ivPop)
    ImageView ivPop;

    @BindView(R.id.divierLine)
    View divierLine;

    @BindView(R.id.tabSegment1)
    TabSegment tabSegment1;

    /**
     * Kept so the close-all popup event can dismiss it; it is replaced on each strategy response
     * that has strategies.
     */
    StrategyPositionRemindDialogFragment remindDialog;

    private MenuIconAdapter menuAdapter;
    private FindTopDataViewAdapter dataViewAdapter;
    /**
     * Null until the first network response arrives; onNetWorkChange uses null here as a sign that
     * nothing live has loaded yet.
     */
    private FindTopData topData;

    /**
     * The same list instance is handed to the banner in initBanner, so updateBanners must change
     * it in place rather than replace it.
     */
    private List<ADLinkData> banners = new ArrayList<>();

    /**
     * Holds the pager fragments in tab order; PageAdapter and both offset listeners index into it
     * by the pager's current item.
     */
    private List<BaseLazyLoadFragment> pages = new ArrayList<>(2);

    /**
     * True after an offline cache load (even when no cache row existed) and false after a live 779
     * response, telling onNetWorkChange to fetch fresh data on reconnect.
     */
    private boolean usingCache = false;

    /**
     * 是否正在显示dialog
     **/
    private boolean dialogShowing = false;

    /**
     * Set only by showPopDialog and cleared by dismissPopDialog when it was visible.
     */
    CustomDialogFragment popDialog;

    public static GeniusFragment newInstance() {
        Bundle args = new Bundle();
        GeniusFragment fragment = new GeniusFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_find_fragment;
    }

    /**
     * Wiring order matters: initPager must fill pages before initTabSegment binds to the pager and
     * before initAppBarBehavior's listener reads pages by current item.
     */
    @Override
    public void onFirstVisible() {
        super.onFirstVisible();
        StatusBarUtil.fitStatusBar(titleLayout, getContext());
        userTabIcon.setOnClickListener(this::onUserIconClick);
        userTabIcon.setOnLongClickListener(this::onUserIconLongClick);
        kaihuBtn.setOnClickListener(v -> onOpenAccountClick(v));
        // 初始化网络断开提示bar
        initNetworkBar();
        // 初始化广告轮播
        initBanner();
        //初始化顶部Menu
        initMenuGrid();
        initPager();
        initTitleScrollListener();
        initTabSegment();
        initRefresh();
        initAppBarBehavior();
        initLiveTabs();
        checkNetworkAndLoadCache();

        // 该fragment是onFirstVisible时注册,onDetach时反注册, 故不需判空
        EventBus.getDefault().register(this);

        // On a "SCROLL_TOP" bus message, selects the first tab and sets the app bar's behavior
        // offset to the negative of the tab strip's y, pushing the header up by that distance so
        // the tab strip sits at the top.
        com.fenvalor.xlibkit.rxbus.RxBus.getInstance().subscribe(this, "SCROLL_TOP", new com.fenvalor.xlibkit.rxbus.RxBus.Callback<String>() {
            @Override
            public void onEvent(String s) {
                tabSegment.selectTab(0);
                CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams()).getBehavior();

                // Only an AppBarLayout.Behavior supports setting the offset directly; any other
                // behavior leaves the header where it is.
                if (behavior instanceof AppBarLayout.Behavior) {

                    ((AppBarLayout.Behavior) behavior).setTopAndBottomOffset((int) -tabSegment.getY());
                }
            }
        });
        bindClickListeners();

    }

    /**
     * Assumes the host activity is a MainActivity and asks it to switch to its tab index 4.
     */
    private void onUserIconClick(View v) {
        ((MainActivity) baseActivity).selectTab(4);
    }

    /**
     * Picks one of three screens: with no stored broker mobile, the mobile login; with a mobile
     * but a missing trade account or token, the trade login; otherwise strategy details with
     * argument "4". Returning true consumes the long press.
     */
    private boolean onUserIconLongClick(View v) {
        if (TextUtils.isEmpty(SharedPreferencesManager.getString(baseActivity, "robot_broker_mobile"))){
            baseActivity.moveNextActivity(BrokerMobileLogin.class, null);
        } else {
            if (TextUtils.isEmpty(UserManager.getBrokerTradeAccount(getActivity())) || TextUtils.isEmpty(UserManager.getBrokerTradeToken(getActivity()))) {
                baseActivity.moveNextActivity(BrokerTradeLoginActivity.class, null);
            } else {
                StrategyDetailsActivity.Companion.start(getActivity(),"4");
            }
        }
        return true;
    }

    private void onOpenAccountClick(View v) {
        baseActivity.moveNextActivity(ABrokersActivity.class, null);
    }


    private void bindClickListeners() {
        ivCancel.setOnClickListener(v -> onBottomLoginClose(v));
        tvLogin.setOnClickListener(v -> onLoginClick(v));
    }

    /**
     * Hides the bar and records that choice in bottomLoginVisible so onFragmentResume does not
     * show it again.
     */
    private void onBottomLoginClose(View v) {
        bottomLoginVisible = false;
        clBottomLogin.setVisibility(View.GONE);
    }

    private void onLoginClick(View v) {
        UserManager.toLogin(getActivity());
    }

    /**
     * Loads the logged-in user's logo as a circle into the tab icon, showing the default head
     * drawable until it arrives.
     */
    private void loadUserAvatar() {
        Glide.with(getActivity()).load(UserManager.getUserLogo()).transform(
            new GlideCircleTransform(baseActivity)).placeholder(R.drawable.profile_head).diskCacheStrategy(
            DiskCacheStrategy.SOURCE).into(userTabIcon);
    }

    // 滚动距离
    private int appBarOffset = 0;

    /**
     * The offset arrives as zero or negative, so negating it gives the distance scrolled; the post
     * button appears with an in-animation once the header is fully collapsed and leaves with an
     * out-animation when it expands again, but only while the current page is a
     * FindAttentionFragment.
     */
    private void initAppBarBehavior() {
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                appBarOffset = -verticalOffset;
                int scrollRange = appBarLayout.getTotalScrollRange();
                // 是感兴趣页
                if (pages.get(bottomPager.getCurrentItem()) instanceof FindAttentionFragment) {
                    // The visibility checks keep the animation from restarting on every offset
                    // callback while the state stays the same.
                    if (appBarOffset >= scrollRange && newsBtnPost.getVisibility() == View.GONE) {
                        newsBtnPost.setVisibility(View.VISIBLE);
                        AnimationUtil.startAnimation(baseActivity, newsBtnPost, R.anim.dynamic_bottom_in);
                    } else if (appBarOffset < scrollRange && newsBtnPost.getVisibility() == View.VISIBLE) {
                        AnimationUtil.startAnimation(baseActivity, newsBtnPost, R.anim.dynamic_bottom_out);
                        newsBtnPost.setVisibility(View.GONE);
                    }
                } else {
                    // Any other current page always keeps the post button hidden.
                    newsBtnPost.setVisibility(View.GONE);
                }


            }
        });

        newsBtnPost.setOnClickListener(v->onNewsPostClick(v));

    }

    /**
     * checkLogin is called with code 1; only when it returns false is the talk screen opened, with
     * its fid set to the text "null".
     */
    private void onNewsPostClick(View view) {
        boolean isLogin = UserManager.checkLogin(baseActivity, 1);
        if (!isLogin) {
            ActivityRequestContext reqCtx = new ActivityRequestContext();
            reqCtx.setFid("null");
            baseActivity.moveNextActivity(StockTalkActivity.class, reqCtx);
        }
    }

    /**
     * The bar starts hidden; onFragmentResume and onNetWorkChange show or hide it from the current
     * connection state.
     */
    private void initNetworkBar() {
        // 默认隐藏,有网络
        networkUnavailableBar.setVisibility(View.GONE);
        networkUnavailableBar.setOnClickListener(v -> onNetworkBarClick(v));
    }

    private void onNetworkBarClick(View view){

        ActivityRequestContext reqCtx = new ActivityRequestContext();
        baseActivity.moveNextActivity(NetworkUnAvailableActivity.class, reqCtx);
    }

    private void initRefresh() {
        refreshLayout.setOnRefreshListener((com.scwang.smart.refresh.layout.listener.OnRefreshListener) (j1) -> onRefresh2(j1));

    }

    /**
     * A pull to refresh reloads three things: the header data, the current pager page and the live
     * pop icon.
     */
    private void onRefresh2(RefreshLayout refreshLayout) {
        //Banner Menu
        requestTopData();
        // Pager
        refreshCurrentPage(refreshLayout);
        // Live Pop
        requestLivePop();
    }

    /**
     * Forwards the refresh to the page now shown, which must implement the refresh listener for
     * the cast to succeed; a position outside 0 to 3 does nothing.
     */
    private void refreshCurrentPage(RefreshLayout refreshLayout){
        int curPos = bottomPager.getCurrentItem();
        if (curPos < 0 || curPos >= 4) {
            return;
        }
        com.scwang.smart.refresh.layout.listener.OnRefreshListener reload = (com.scwang.smart.refresh.layout.listener.OnRefreshListener) pages.get(curPos);
        reload.onRefresh(refreshLayout);
    }


    private void initPager() {
        pages.add(FindDynamicTabFragment.newInstance());
        pages.add(Dynamic24HFragment.newInstance());
        // The child fragment manager ties the pages' lifetime to this fragment.
        bottomPager.setAdapter(new PageAdapter(getChildFragmentManager()));
        // A limit of 2 keeps both pages alive while switching tabs, so neither is rebuilt on each
        // swipe.
        bottomPager.setOffscreenPageLimit(2);

        bottomPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Fixed mode with the selected tab in bold; the two color resources are passed to
     * setTabColors.
     */
    private void initTabSegment() {
        tabSegment.setMode(TabSegment.MODE_FIXED);
        tabSegment.setTypefaceProvider(new TabSegment.TypefaceProvider() {
            @Override
            public boolean isNormalTabBold() {
                return false;
            }

            @Override
            public boolean isSelectedTabBold() {
                return true;
            }
        });
        tabSegment.setTabColors(ContextCompat.getColor(tabSegment.getContext(), R.color.C9),
            ContextCompat.getColor(tabSegment.getContext(), R.color.divider));
        // Must run after the adapter is set in initPager, since the tabs are built from the
        // pager's adapter and its titles.
        tabSegment.setupWithViewPager(bottomPager, true, false);

        tabSegment.addOnTabSelectedListener(new TabSegment.OnTabSelectedListener2() {

            @Override
            public void onTabSelected(final int position) {
                // Only a selection at position 4 can show the post button, and only if the header
                // is fully collapsed; every other position hides it.
                if (position == 4) {
                    if (appBarOffset >= appBarLayout.getTotalScrollRange() && newsBtnPost.getVisibility() == View.GONE) {
                        newsBtnPost.setVisibility(View.VISIBLE);
                    }
                } else {
                    newsBtnPost.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Tab 0 shows the live layout and tab 1 the data view list; the listener is attached before
     * selectTab(0) so the initial selection already sets the visibility.
     */
    private void initLiveTabs() {
        tabSegment1.setMode(TabSegment.MODE_FIXED);
        tabSegment1.addTab(new TabSegment.TabItem("今日直播"));
        tabSegment1.addTab(new TabSegment.TabItem("示例智库"));
        tabSegment1.setTypefaceProvider(new TabSegment.TypefaceProvider() {
            @Override
            public boolean isNormalTabBold() {
                return false;
            }

            @Override
            public boolean isSelectedTabBold() {
                return true;
            }
        });
        tabSegment1.addOnTabSelectedListener(new TabSegment.OnTabSelectedListener2() {
            @Override
            public void onTabSelected(int position) {
                if (position == 0) {
                    liveLayout.setVisibility(View.VISIBLE);
                    dataViewRecyclerView.setVisibility(View.GONE);
                }else {
                    dataViewRecyclerView.setVisibility(View.VISIBLE);
                    liveLayout.setVisibility(View.GONE);
                    // Creates the adapter if missing; it is attached to the list only in
                    // renderDataView.
                    ensureDataViewAdapter();
                }
            }
        });

        tabSegment1.selectTab(0);
    }

    /**
     * Shares one adapter instance between this tab switch and renderDataView, so neither creates a
     * second one.
     */
    private void ensureDataViewAdapter() {
        if (dataViewAdapter == null) {
            dataViewAdapter = new FindTopDataViewAdapter(baseActivity);
        }
    }

    /**
     * Distance the header has scrolled, in pixels; also read by onSkinChange to redo the title
     * tint after a skin switch.
     */
    private int titleOffset = 0;

    private void initTitleScrollListener() {

        // Starts with a fully clear title bar, matching an unscrolled header.
        setTitleAlpha(0);

        appBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, verticalOffset) -> onTitleOffsetChanged(appBarLayout, verticalOffset));

    }

    /**
     * Below 110 px of scroll the title fades with distance over a 183.4 px range; at 110 px or
     * more it is fully opaque. Example: at 55 px, 55 / 183.4 * 255 = 76.5, rounded to 76; at 109
     * px the alpha is 152, so the tint jumps from 152 to 255 at the boundary.
     */
    private void onTitleOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        titleOffset = -verticalOffset;
        //sticky layout height
        int stickyHeight = 110;
        if (titleOffset < stickyHeight) {
            // 背景渐变的结束距离
            float alphaOffset = 183.4F;

            int alpha = Math.round(Math.abs(titleOffset) / alphaOffset * 255.0F);

            setTitleAlpha(alpha);
            // searchStyleApplied flips each time the scroll crosses the 110 px boundary, so the
            // search icon, hint color and background are set once per crossing rather than on
            // every callback.
            if (!searchStyleApplied) {
                titleSearchIv.setImageResource(R.drawable.find_search_gray);
                titleSearchHintTv.setTextColor(ContextCompat.getColor(MyApplication.getInstance(),
                    R.color.C4));
                titleSearchTvLayout.setBackgroundResource(R.drawable.find_search_bg);
                searchStyleApplied = !searchStyleApplied;
            }

        } else {
            // On API 19 and up, if the toolbar background is already fully opaque, nothing is
            // redone while the header stays collapsed.
            if (Build.VERSION.SDK_INT >= 19 && toolbarFind != null && toolbarFind.getBackground().getAlpha() == 255) {
                return;
            }
            setTitleAlpha(255);
            if (searchStyleApplied) {
                titleSearchIv.setImageResource(R.drawable.find_search_gray);
                titleSearchHintTv.setTextColor(ContextCompat.getColor(MyApplication.getInstance(),
                    R.color.C4));
                titleSearchTvLayout.setBackgroundResource(R.drawable.find_search_bg);
                searchStyleApplied = !searchStyleApplied;
            }
        }

    }


    /**
     * Tracks which side of the 110 px boundary last set the search style; read and flipped only in
     * onTitleOffsetChanged.
     */
    private boolean searchStyleApplied = false;


    /**
     * After a skin change the title tint must be rebuilt, since setTitleAlpha picks its color from
     * the skin mode; below the boundary the same fade formula is applied after a 50 ms delay on
     * the toolbar's queue.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 500)
    public void onSkinChange(SkinChangeEvent event) {
        if (titleOffset < 110) {
            int alpha = Math.round(Math.abs(titleOffset) / 183.4F * 255.0F);
            toolbarFind.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setTitleAlpha(alpha);
                }
            }, 50);
        } else {
            setTitleAlpha(255);
        }
    }

    /**
     * 标题栏渐变
     *
     * @param alpha 0-255
     */
    private void setTitleAlpha(int alpha) {
        // SKIN_MODE 1 uses one RGB triple and every other mode another; only the alpha varies with
        // scroll.
        if (MyApplication.SKIN_MODE == 1) {
            toolbarFind.setBackgroundColor(Color.argb(alpha, 31, 34, 45));
        } else {
            toolbarFind.setBackgroundColor(Color.argb(alpha, 236, 90, 88));
        }
    }

    /**
     * Five icons per row with 13 dp below each; the adapter starts empty and is filled by
     * updateMenu when top data arrives.
     */
    private void initMenuGrid() {
        menuIconGrid.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.bottom = DensityUtil.dp2px(view.getContext(), 13);
            }
        });
        GridLayoutManager manager = new GridLayoutManager(getContext(), 5, RecyclerView.VERTICAL, false);
        menuIconGrid.setLayoutManager(manager);
        menuAdapter = new MenuIconAdapter(null);
        menuAdapter.setOnItemClickListener(new MenuItemClickListener(baseActivity));
        menuIconGrid.setAdapter(menuAdapter);
    }


    /**
     * The banner reads from the banners field list, which updateBanners refills in place;
     * indicators are centered with 20 px spacing.
     */
    private void initBanner() {

        bannerView.setPages(new CBViewHolderCreator() {
            @Override
            public Holder createHolder(View itemView) {
                return new FindBannerViewHolder(itemView, GeniusFragment.this);
            }

            @Override
            public int getLayoutId() {
                return R.layout.layout_banner_img;
            }
        }, banners).setPageIndicator(new int[]{R.drawable.shape_rect_unselect,
                R.drawable.shape_rect_red_select}).setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
        bannerView.setIndicatorImageViewSpace(20);
        bannerView.setOnItemClickListener(i -> onBannerClick(i));
    }

    /**
     * Opens the tapped ad through the link handler and reports the banner id with statistics type
     * 3; an empty list ignores the tap.
     */
    private void onBannerClick(int position){
        if (banners == null || banners.isEmpty()) {
            return;
        }
        ADLinkData adLinkData = banners.get(position);
        AdLinkHandler.openLink(adLinkData, baseActivity);
        StatisticsManager2.report(3, adLinkData.getBannerID(), "");
    }

    /**
     * Only when offline at first show does the cached header load; online, the first data comes
     * from onFragmentResume's request.
     */
    private void checkNetworkAndLoadCache() {
        boolean hasNetwork = NetworkUtils.isNetworkAvailable();
        if (!hasNetwork) {
            loadTopDataCache();
        }
    }

    /**
     * Reads the row saved by onTopDataResponse under request 779 and the same key, and renders it
     * when present.
     */
    private void loadTopDataCache() {
        GeniusActivityCache cache = DaoUtil.getGeniusActivityInstance(getContext()).getFindCache(779,
            "find_genius_top_cache");
        if (cache != null) {
            FindTopData data = JsonResolver.parse(cache.getData(),
                FindTopData.class);
            renderTopData(data);
        }
        // Set even when no row exists, so a later reconnect still triggers a fresh request.
        usingCache = true;
    }

    /**
     * Request 779 returns the header data; onTopDataResponse renders it and saves it as the
     * offline cache.
     */
    private void requestTopData() {
        List<KeyValueData> postDatas = new ArrayList<>();
        postDatas.add(new KeyValueData("userToken", UserManager.getUserToken()));
        NetworkRequest.request(779,
            postDatas, response -> onTopDataResponse(response));
    }

    /**
     * The raw response string is saved to the cache regardless of what the parse produced, and
     * renderTopData returns early on null data.
     */
    private void onTopDataResponse(String response) {
        topData = JsonResolver.parse(response, FindTopData.class);
        renderTopData(topData);
        DaoUtil.getGeniusActivityInstance().saveFindCache(779,
            "find_genius_top_cache", response);
        usingCache = false;

    }

    /**
     * Request 857 decides whether the floating live pop icon shows.
     */
    private void requestLivePop() {
        List<KeyValueData> postDatas = new ArrayList<>();
        postDatas.add(new KeyValueData("usertoken", UserManager.getUserToken()));
        NetworkRequest.request(857, postDatas,
            response -> onLivePopResponse(response));
    }

    /**
     * A missing body, missing data or empty image hides the icon; otherwise the image loads as a
     * GIF and a tap opens the text live room with this response's live id.
     */
    private void onLivePopResponse(String response) {
        FindLivePopData data = JsonResolver.parse(
            response, FindLivePopData.class);
        if (data == null || data.getData() == null || TextUtils.isEmpty(data.getData().getImage())) {
            //隐藏 Live Pop图标
            ivPop.setVisibility(View.GONE);
        } else {

            ivPop.setVisibility(View.VISIBLE);
            Glide.with(getActivity()).load(data.getData().getImage()).asGif().into(ivPop);
            ivPop.setOnClickListener(v->onLivePopClick(data, v));
        }

    }

    private void onLivePopClick(FindLivePopData data, View view) {
        LiveManager.moveToTextLive(baseActivity, data.getData().getLiveid());

    }

    /**
     * On reconnect, a new fetch happens only if the screen shows cached data or nothing has
     * loaded, so a brief drop after live data does not refetch.
     */
    @Override
    public void onNetWorkChange(boolean isConnected) {
        super.onNetWorkChange(isConnected);
        if (isConnected) {
            networkUnavailableBar.setVisibility(View.GONE);
            if (usingCache || topData == null) {
                requestTopData();
                requestLivePop();
                loadUserAvatar();
            }
        } else {

            networkUnavailableBar.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Spreads one response over four views: banners, menu icons, the data view list and the live
     * banner; null data leaves them all as they are.
     */
    private void renderTopData(FindTopData data) {
        if (data == null) {
            return;
        }

        updateBanners(data.data.banners);
        updateMenu(data.data.icons);
        renderDataView(data.data.quantbull);
        renderLiveBanner(data.data.livebanner);
    }

    /**
     * The layout manager, item spacing and adapter are attached only the first time, when the list
     * has no adapter, so repeated renders do not stack decorations; each call then replaces the
     * adapter's data.
     */
    private void renderDataView(List<FindTopDataViewData> data){
        if (dataViewRecyclerView.getAdapter() == null){
            if (dataViewAdapter == null) {
                dataViewAdapter = new FindTopDataViewAdapter(baseActivity);
            }
            LinearLayoutManager manager = new LinearLayoutManager(baseActivity);
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            dataViewRecyclerView.setLayoutManager(manager);
            dataViewRecyclerView.addItemDecoration(
                    new ItemDecorationBuilder(baseActivity).setSpanCount(3).setSpacing(20).build()
            );
            dataViewRecyclerView.setAdapter(dataViewAdapter);
        }
        dataViewAdapter.setNewData(data);
    }

    /**
     * livestatus 1 selects the live tab and shows the animated live badge; any other value selects
     * the data tab and shows the start time, or hides it when empty. Selecting a tab here also
     * runs initLiveTabs' listener, which swaps the visible panel.
     */
    private void renderLiveBanner(FindTopData.LiveBanner banner) {
        if (banner.livestatus == 1) {
            // 正在直播
            tabSegment1.selectTab(0);
            liveState.setVisibility(View.VISIBLE);
            Glide.with(getActivity()).load(R.drawable.zhibolive).asGif().into(liveState);
            liveTimeBg.setVisibility(View.GONE);
        } else {
            // 未开始直播
            liveState.setVisibility(View.GONE);
            tabSegment1.selectTab(1);
            if (TextUtils.isEmpty(banner.livetime)) {
                liveTimeBg.setVisibility(View.GONE);
            } else {
                liveTimeBg.setVisibility(View.VISIBLE);
                // For example, a livetime of "20:00" shows as "20:00 开播".
                liveStartTime.setText(banner.livetime + " 开播");
            }


        }
        // Loads the banner image with a default drawable, and a tap opens the banner's skip URL.
        StringUtils.loadImage(banner.imgurl, liveBanner, R.drawable.banner_default);
        liveBanner.setOnClickListener(v->onLiveBannerClick(banner, v));
    }
    private static void onLiveBannerClick(FindTopData.LiveBanner banner, View view){
        StockNavigator.openUrl(banner.skipurl);
    }

    /**
     * Every resume refreshes the network bar, header data, live pop, avatar and both dialogs, and
     * restarts the carousel at a 5 second interval if it is stopped.
     */
    @Override
    public void onFragmentResume(boolean first) {
        super.onFragmentResume(first);
        boolean isConnected = NetworkUtils.isNetworkAvailable();
        if (!isConnected) {
            networkUnavailableBar.setVisibility(View.VISIBLE);
        } else {
            networkUnavailableBar.setVisibility(View.GONE);
        }
        requestTopData();
        requestLivePop();
        loadUserAvatar();

        // 主页弹窗
        requestDialogData(first);
        requestStrategyDialog();
        // The check keeps a second startTurning call off a running carousel; onFragmentPause stops
        // it.
        if (!bannerView.isTurning()) {
            bannerView.startTurning(5000L);
        }
        // The login bar shows only when the user is logged out and has not closed it in this
        // instance.
        if (bottomLoginVisible && !UserManager.isLogin()) {
            clBottomLogin.setVisibility(View.VISIBLE);
        } else {
            clBottomLogin.setVisibility(View.GONE);
        }
    }

    /**
     * Request 966 returns positions to remind the user about; the response parses straight into
     * StrategyDialogBean.
     */
    private void requestStrategyDialog() {
        List<KeyValueData> list = new ArrayList<>();
        list.add(new KeyValueData("usertoken", UserManager.getUserToken()));
        NetworkRequest.request(966, list, StrategyDialogBean.class, reponse -> onStrategyDialogResponse(reponse));
    }

    /**
     * A missing body, data or empty strategy list shows nothing; otherwise the header is refetched
     * and the remind dialog is shown and kept in remindDialog.
     */
    private void onStrategyDialogResponse(StrategyDialogBean reponse) {
        if (reponse == null || reponse.getData() == null || StringUtils.isEmpty(reponse.getData().getStrategies())) {
            return;
        }
        // 刷新顶栏
        requestTopData();
        remindDialog = StrategyPositionRemindDialogFragment.Companion.newInstance(reponse);
        remindDialog.show(getFragmentManager(), "remind");
    }


    @Override
    public void onFragmentPause() {
        super.onFragmentPause();
        // Pairs with the startTurning in onFragmentResume, so the carousel only turns while the
        // fragment is resumed.
        bannerView.stopTurning();
    }

    /**
     * 更新广告栏数据
     */
    private void updateBanners(List<ADLinkData> banners) {
        // Null or empty input keeps the previous banners on screen instead of blanking the
        // carousel.
        if (banners == null || banners.size() <= 0) {
            return;
        }
        // An equal list skips the reload, so a resume that returns the same banners does not reset
        // the carousel.
        if (this.banners.equals(banners)) {
            return;
        }
        // Refilling the same list in place keeps the banner, which holds this list, reading
        // current data before it is told to redraw.
        this.banners.clear();
        this.banners.addAll(banners);
        bannerView.notifyDataSetChanged();
    }

    private void updateMenu(List<FindTopData.FindMenu> data) {
        menuAdapter.setNewData(data);
    }


    /**
     * The search bar opens local search; the kaihuBtn case does nothing here.
     */
    @OnClick({R.id.kaihuBtn, R.id.title_search_tv_layout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.kaihuBtn:
                break;
            case R.id.title_search_tv_layout:
                openLocalSearch();
                break;
            default:
                break;
        }
    }

    private void openLocalSearch() {
        baseActivity.moveNextActivity(LocalSearchActivity.class, null);
    }


    /**
     * Always returns false, reporting the back press as not handled by this fragment.
     */
    @Override
    public boolean handleBackPressed() {

        return false;
    }


    /**
     * Pairs with the register call in onFirstVisible.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        //事件反注册
        EventBus.getDefault().unregister(this);
    }

    /**
     * Serves the fragments from pages with titles from pageTitles by the same position.
     */
    private class PageAdapter extends FragmentPagerAdapter {

        public PageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return pageTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return pages.get(position);
        }

        @Override
        public int getCount() {
            return pages.size();
        }
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * 是否已关闭所有弹窗
     */
    private boolean popBannerDismissed;

    /**
     * 请求弹窗数据
     */
    private void requestDialogData(boolean first) {
        // Builds the 845 request with the user token, type "1" and a from flag; from is "0" on the
        // first resume and "1" after that.
        List<KeyValueData> dataList = new ArrayList<>();
        // 创建上下文
        ActivityRequestContext activityRequestContext = new ActivityRequestContext();
        activityRequestContext.setRequestID(845);
        activityRequestContext.setTag("0");
        activityRequestContext.setFragmentRequest(true);
        dataList.add(new KeyValueData("usertoken", UserManager.getUserToken()));
        dataList.add(new KeyValueData("type", "1"));
        String from = first ? "0" : "1";

        // DK_DIALOG_ID holds the user id from the previous request and is overwritten with the
        // current one before comparing.
        String oldDialogId = SharedPreferencesManager.getString(baseActivity, "DK_DIALOG_ID");

        SharedPreferencesManager.putString(baseActivity, "DK_DIALOG_ID", UserManager.getUserId());

        // A different stored id means another user was last seen, so from is forced to "0".
        // Example: stored "A", current "B" gives "0" even on a later resume.
        if (oldDialogId != null && !oldDialogId.equals(UserManager.getUserId())) {
            from = "0";
        }

        dataList.add(new KeyValueData("from", from));

        activityRequestContext.setKeyValueDatas(dataList);
        NetworkRequest.request(845,
            dataList, FindDialogData.class, data -> onDialogDataResponse(data));
    }

    /**
     * A non-null response marks its ad as belonging to this screen, sets dialogShowing and posts
     * it as an ActionEvent with an empty action, which onPopBannerEvent then receives; a null
     * response posts BullBaoRegisterEvent instead.
     */
    private void onDialogDataResponse(FindDialogData data) {
        if (data != null) {
            ADLinkData adLinkData = data.getData();
            adLinkData.setDkDialogInMyStock(true);
            dialogShowing = true;

            EventBus.getDefault().post(new ActionEvent(adLinkData,""));
        } else {
            //无弹窗
            EventBus.getDefault().post(new BullBaoRegisterEvent());
        }
    }

    /**
     * 主页弹窗事件
     *
     * @param event 事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onPopBannerEvent(ActionEvent event) {
        // Removing the sticky copy means each popup event is handled once and is not delivered
        // again on a later register.
        EventBus.getDefault().removeStickyEvent(event);
        ADLinkData data = event.getAdLinkData();
        // With ad data and popups not closed: while dialogShowing the dialog is shown; otherwise
        // an ad whose id equals the stored POP_BANNER_ID is skipped, and a new one has its id
        // stored before any open dialog is dismissed.
        if (data != null && !popBannerDismissed) {
            String id = SharedPreferencesManager.getString(baseActivity,
                "POP_BANNER_ID");
            //弹窗正在展示
            if (dialogShowing) {
                showPopDialog(data);
            } else {
                //同一份广告内容,只展示一次
                if (id != null && id.equals(data.getBannerID())) {
                    return;
                }
                //存储广告id
                SharedPreferencesManager.putString(baseActivity,
                    "POP_BANNER_ID", data.getBannerID());
                dismissPopDialog();
            }
        } else if (StringUtils.isEmpty(event.getAction())) {
            //关闭所有弹窗
            popBannerDismissed = true;
            // Closing all popups also dismisses the strategy remind dialog if it is showing, and
            // clears both stored ids so the next request is treated as new.
            if (remindDialog != null && remindDialog.getDialog() != null && remindDialog.getDialog().isShowing()) {
                remindDialog.dismiss();
                remindDialog = null;
            }
            SharedPreferencesManager.putString(baseActivity, "DK_DIALOG_ID", "");
            SharedPreferencesManager.putString(baseActivity, "POP_BANNER_ID", "");
        }
        else if ("requestPostionRemind".equals(event.getAction())){
            //重新请求弹窗
            popBannerDismissed = false;
            // The action "requestPostionRemind" reopens popups: the flag is reset and both dialog
            // requests are sent again, with from forced to "0".
            requestDialogData(true);
            requestStrategyDialog();
        }
    }

    /**
     * Always clears dialogShowing; only a visible dialog is dismissed and dropped, which also
     * clears the stored dialog user id.
     */
    private void dismissPopDialog() {
        dialogShowing = false;
        if (popDialog != null && popDialog.isVisible()) {
            popDialog.dismiss();
            popDialog = null;
            SharedPreferencesManager.putString(baseActivity, "DK_DIALOG_ID", "");
        }
    }

    /**
     * 显示弹窗
     *
     * @param data banner 数据
     */
    private void showPopDialog(ADLinkData data) {
        // The builder is handed to the factory first and filled in afterwards, before show.
        CustomDialogFragment.Builder builder = new CustomDialogFragment.Builder(baseActivity);
        popDialog = CustomDialogFragment.Factory.create(data, builder);
        // Shows only when popups are not closed, the dialog is not visible and there is display
        // content; otherwise BullBaoRegisterEvent is posted at once, so that event follows either
        // path.
        if (!popBannerDismissed && !popDialog.isVisible() && !StringUtils.isEmpty(data.getDisplayContent())) {

            // Closing the dialog posts BullBaoRegisterEvent 3 seconds later through a Handler on
            // the current thread.
            builder
                .closeIcon(R.drawable.ic_cash_close)
                .title(data.getTitle()).canceledOnTouchOutside(true)
                .content(data.getDialogContent()).buttonText(data.getDialogButton()).dismissListener(new CustomDialogFragment.DismissListener() {
                    @Override
                    public void onDismiss(CustomDialogFragment dialog) {
                        // 3秒后发送事件
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                EventBus.getDefault().post(new BullBaoRegisterEvent());
                            }
                        }, 3000);
                    }
                }).setImageUrl(data.getDisplayContent());
            popDialog.show(baseActivity.getSupportFragmentManager(), "dialog");
        } else {
            EventBus.getDefault().post(new BullBaoRegisterEvent());
        }
    }



}
