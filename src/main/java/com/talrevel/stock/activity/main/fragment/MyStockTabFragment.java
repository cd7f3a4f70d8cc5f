/*
 * Hosts a stock-watchlist tab whose four list pages sit in a pager with swiping turned off, all
 * sharing one header view and one index dialog. Each resume updates the offline bar, wires the
 * pages, refreshes the current page, and requests the top banner and the user's avatar.
 * Pull-to-refresh, login, guide and pop-banner events arrive through EventBus and mostly refresh
 * only the page now shown, plus the banner. Results keyed by request id pass through
 * updateViewData and responseErrorCallBack. Shared preferences keep the ad-close date, the last
 * pop-banner id, the tip-closed state and title edits made while offline.
 */
package com.talrevel.stock.activity.main.fragment;

import android.os.Bundle;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.text.Layout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.talrevel.stock.LocalSearchActivity;
import com.talrevel.stock.MyApplication;
import com.talrevel.stock.MyStockEditActivity;
import com.talrevel.stock.NetworkUnAvailableActivity;
import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.main.MainActivity;
import com.talrevel.stock.data.entity.ADLinkData;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.entity.MyStockNotificationData;
import com.talrevel.stock.data.entity.MyStockTopBannerData;
import com.talrevel.stock.data.entity.kotlinData.MyStockTitle;
import com.talrevel.stock.data.manager.AdLinkHandler;
import com.talrevel.stock.data.manager.MyStockManager;
import com.talrevel.stock.data.manager.SharedPreferencesManager;
import com.talrevel.stock.data.manager.StatisticsManager;
import com.talrevel.stock.data.manager.UserManager;
import com.talrevel.stock.data.resolver.impl.JsonResolver;
import com.talrevel.stock.event.ActionEvent;
import com.talrevel.stock.event.EnableRefreshEvent;
import com.talrevel.stock.event.MyStockGuideEvent;
import com.talrevel.stock.event.SkinChangeEvent;
import com.talrevel.stock.fragment.basic.BaseLazyLoadFragment;
import com.talrevel.stock.fragment.trade.LoginStateEvent;
import com.talrevel.stock.fragment.trade.LoginSuccessEvent;
import com.talrevel.stock.mystock.MyStockHeaderView;
import com.talrevel.stock.mystock.MyStockIndexViewDialog;
import com.talrevel.stock.mystock.MyStockNewFragment;
import com.talrevel.stock.network.NetworkRequest;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.tool.NetworkUtils;
import com.talrevel.stock.tool.glide.GlideCircleTransform;
import com.talrevel.stock.ui.component.AutoScrollCrosswiseTextView;
import com.talrevel.stock.ui.component.NoTransViewPager;
import com.talrevel.stock.ui.component.dialog.CustomDialogFragment;
import com.talrevel.stock.ui.component.doublescroll.DoubleScrollHelper;
import com.talrevel.stock.ui.component.tabIndicator.TabSegment;
import com.talrevel.stock.util.StatusBarUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyStockTabFragment extends BaseLazyLoadFragment implements OnRefreshListener {

    @BindView(R.id.closeAdBtn)
    ImageView  closeAdBtn;
    @BindView(R.id.userTabIcon)
    ImageView    userTabIcon;

    public static MyStockTabFragment newInstance(){
        Bundle bundle = new Bundle();
        MyStockTabFragment fragment = new MyStockTabFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @OnClick(R.id.network_unavailable_bar)
    public void onClickNetWorkBarClick() {
        // Opens the network-unavailable screen with an empty request context.
        baseActivity.moveNextActivity(NetworkUnAvailableActivity.class, new ActivityRequestContext());
    }

    @Override
    public void onFirstVisible() {
        // The status-bar spacer is sized before anything else so the layout below it is offset
        // correctly from the first frame.
        super.onFirstVisible();
        StatusBarUtils.setStatusBarHeight(rootView.findViewById(R.id.statusBarInsert),getContext());
        // Registration happens only here, on first visibility, and is paired with unregister in
        // onDetach. Sticky events posted earlier are delivered as soon as this call runs.
        EventBus.getDefault().register(this);
        initListeners();
        // Also reset in onDestroy, so the helper is reset at both ends of this fragment's life.
        DoubleScrollHelper.reset();
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        // The bar state is applied first; when online this also uploads title edits saved while
        // offline. Pages, banner and avatar are then reloaded on every resume, not just the first.
        onNetWorkChange(NetworkUtils.isNetworkAvailable());
        setupPages();
        requestTopBanner();
        loadUserIcon();
    }


    @Override
    public void onFragmentPause() {
        super.onFragmentPause();
        // 停止刷新
        baseActivity.stopRefresh(651);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DoubleScrollHelper.reset();
    }

    private void setupPages() {
        // Needs initView to have filled all four slots of fragments; indices 0 to 3 match the four
        // titles.
        myStockHeader.show();
        ((MyStockNewFragment) fragments[0]).setHeaderView(myStockHeader);
        ((MyStockNewFragment) fragments[1]).setHeaderView(myStockHeader);
        ((MyStockNewFragment) fragments[2]).setHeaderView(myStockHeader);
        ((MyStockNewFragment) fragments[3]).setHeaderView(myStockHeader);

        // Created lazily and shared with onClickIndexOne, so whichever runs first builds the
        // single dialog.
        if(indexViewDialog == null){
            indexViewDialog = new MyStockIndexViewDialog(baseActivity);
        }

        ( (MyStockNewFragment) fragments[0]).setIndexView(indexViewDialog);
        ( (MyStockNewFragment) fragments[1]).setIndexView(indexViewDialog);
        ( (MyStockNewFragment) fragments[2]).setIndexView(indexViewDialog);
        ( (MyStockNewFragment) fragments[3]).setIndexView(indexViewDialog);

        int currentItem = myStockViewPager.getCurrentItem();
        // Only the page now shown is refreshed; an index outside 0..3 is skipped rather than cast.
        if (currentItem >= 0  && currentItem < 4) {
            ((MyStockNewFragment) fragments[currentItem]).refreshData();
        }
        MyStockManager.sync();
        // Swiping is disabled again on every resume, so tabs are the only way to change page.
        myStockViewPager.setNoScroll(true);
    }


    private void initListeners() {
        // Called once, from onFirstVisible, so each listener is attached a single time.
        refreshLayout.setOnRefreshListener( this);
        edit_stock.setOnClickListener(v-> MyStockTabFragment.this.onEditStockClick(v));

    }


    private void onEditStockClick(View v) {
        // Bails out until the pager and pages exist; page 0 acts as the source of the list being
        // edited.
        if (myStockViewPager == null || fragments == null || fragments.length == 0) {
            return;
        }
        MyStockNewFragment mytemp = (MyStockNewFragment) fragments[0];
        // With an empty list on the first page there is nothing to edit, so no screen is opened.
        if (mytemp == null || CommonUtils.isEmpty(mytemp.getStockContexts())) {
            return;
        }
        // Every page already added, including page 0, gets clickDeleteButton before the edit
        // screen starts; pages not yet added are skipped.
        for (int i = 0; i < fragments.length; i++) {
            MyStockNewFragment fragment = (MyStockNewFragment)fragments[i];
            if (fragment != null) {
                if(fragment.isAdded()){
                    fragment.clickDeleteButton();
                }
            }
        }
        // The edit screen receives request id -1, the user id, and page 0's auto-rank flag and
        // type.
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(-1);
        requestContext.setUserId(UserManager.getUserId());
        requestContext.setBoo(mytemp.isAutoRank());
        requestContext.setType(mytemp.getType());
        baseActivity.moveNextActivity(MyStockEditActivity.class, requestContext);


    }

    @Override
    public void onNetWorkChange(boolean available) {
        super.onNetWorkChange(available);
        // Going online hides the bar and pushes offline edits; going offline only shows the bar.
        if(available){
            networkUnavailableBar.setVisibility(View.GONE);
            syncOfflineTitles();
        }else {
            networkUnavailableBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 同步网络断开时的编辑内容
     */
    private void syncOfflineTitles() {
        // Only a non-empty sort string triggers the upload; the hide string is sent as stored,
        // even if empty. The result goes to onTitlesSynced through request 847.
        String hide = SharedPreferencesManager.getString(baseActivity, "MYSTOCK_TITLES_OFF_NET_HIDE");
        String sort = SharedPreferencesManager.getString(baseActivity, "MYSTOCK_TITLES_OFF_NET_SORT");
        if(!TextUtils.isEmpty(sort)){
            List<KeyValueData> keyValueDatas = new ArrayList<>();
            ActivityRequestContext requestContext = new ActivityRequestContext();
            requestContext.setRequestID(847);
            keyValueDatas.add(new KeyValueData("usertoken", UserManager.getUserToken()));
            keyValueDatas.add(new KeyValueData("hide", hide));
            keyValueDatas.add(new KeyValueData("sort", sort));
            requestContext.setKeyValueDatas(keyValueDatas);
            NetworkRequest.request(847, keyValueDatas, MyStockTitle.Info.class, info-> MyStockTabFragment.this.onTitlesSynced(info));
        }
    }


    /**
     * Clears both stored strings only when the status is "success". On any other status they stay
     * and are sent again the next time the network is reported available.
     */
    private void onTitlesSynced(MyStockTitle.Info result) {
        if (result.getStatus().equals("success")) {
            SharedPreferencesManager.putString(baseActivity, "MYSTOCK_TITLES_OFF_NET_HIDE", "");
            SharedPreferencesManager.putString(baseActivity, "MYSTOCK_TITLES_OFF_NET_SORT", "");
        }
    }

    /**
     * Shared by every page through setupPages and opened directly by onClickIndexOne.
     */
    MyStockIndexViewDialog indexViewDialog;
    /**
     * 显示详情
     */
    @OnClick(R.id.showIndexLayout)
    public void onClickIndexOne() {
        if(indexViewDialog == null){
            indexViewDialog = new MyStockIndexViewDialog(baseActivity);
        }
        indexViewDialog.show();
    }


    private void openLocalSearch() {
        // Search screen is opened with no request context.
        baseActivity.moveNextActivity(LocalSearchActivity.class, null);
    }

    @OnClick(R.id.search)
    public void onClickSearchStock() {
        // The search screen is opened first, then the click is counted under "market_search".
        openLocalSearch();
        //统计本地搜索点击数
        StatisticsManager.onEvent(baseActivity, "market_search");
    }


    public void showAdBanner(final ADLinkData linkData) {
        // The banner stays hidden for the rest of a day once closed: closeAd stores the current
        // date under "my_stock_ad" and this returns while that value still equals today's date.
        final String adKey = SharedPreferencesManager.getString(baseActivity, "my_stock_ad");
        if(CommonUtils.getCurrentDate().equals(adKey)){
            return;
        }
        bannerView.setVisibility(View.VISIBLE);
        // The link is kept on the view's tag so clickAdBanner can read it back later.
        bannerView.setTag(linkData);
        // Skin mode 1 selects the night image; any other mode uses the day image.
        if (MyApplication.SKIN_MODE == 1) {
            Glide.with(baseActivity).load(linkData.getDisplayContentAndroidNight()).into(bannerImageView);
        }else {
            Glide.with(baseActivity).load(linkData.getDisplayContentAndroid()).into(bannerImageView);
        }
    }

    @OnClick(R.id.closeAdBtn)
    public void closeAd(){
        bannerView.setVisibility(View.GONE);
        // Records today's date so showAdBanner skips the banner until the date changes.
        SharedPreferencesManager.putString(baseActivity, "my_stock_ad", CommonUtils.getCurrentDate());
    }

    @OnClick(R.id.bannerImageView)
    public void clickAdBanner() {
        // The tag is null if showAdBanner never ran, and then the click does nothing.
        ADLinkData linkData = (ADLinkData) bannerView.getTag();
        if (linkData != null) {
            // Marks the source as 11 before handing the link to AdLinkHandler.
            linkData.setDkFromType(11);
            AdLinkHandler.handle( linkData, baseActivity);
        }
    }


    @Override
    protected void initView(View view) {
        // Each page is built once, by index, and reused by the adapter instead of being created on
        // demand.
        fragments[0] = MyStockNewFragment.PageFactory.newInstance(0);
        fragments[1] = MyStockNewFragment.PageFactory.newInstance(1);
        fragments[2] = MyStockNewFragment.PageFactory.newInstance(2);
        fragments[3] = MyStockNewFragment.PageFactory.newInstance(3);

        MyPagerAdapter faInAdapter = new MyPagerAdapter( getChildFragmentManager());

        myStockViewPager.setAdapter(faInAdapter);
        // A limit of 4 is more than the three neighbours any page has, so all four pages stay
        // alive together.
        myStockViewPager.setOffscreenPageLimit(4);
        myStockTabLayout.setupWithViewPager(myStockViewPager);// 将TabLayout与ViewPager绑定在一起
        myStockViewPager.addOnPageChangeListener( new PageChangeListener());
        userTabIcon.setOnClickListener(v-> onUserIconClick(v));
        // Also called on every resume; this first call fills the icon as soon as the view exists.
        loadUserIcon();
    }

    private void onUserIconClick(View view) {
        // Assumes the host activity is MainActivity; any other host would fail this cast.
        MainActivity activity = (MainActivity)baseActivity;
        activity.goToMy();
    }

    private void loadUserIcon() {
        // Shows the placeholder until the logo loads, draws it as a circle and caches the source
        // image on disk.
        Glide.with(getActivity()).load(UserManager.getUserLogo())
                .placeholder(R.drawable.profile_head)
                .transform(new GlideCircleTransform(baseActivity))
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(userTabIcon);
    }


    @Override
    public void requestData() {
        // Delegates to the current page's onFragmentResume so only the visible list reloads.
        if (myStockViewPager == null || fragments == null || fragments.length <= 0) {
            return;
        }
        int currentItem = myStockViewPager.getCurrentItem();
        ((MyStockNewFragment) fragments[currentItem]).onFragmentResume();
    }

    /**
     * Coordinates pending-tab state across pages: a page clears it while a drag is under way and
     * sets it again once scrolling settles.
     */
    class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // 当页面左右滑动时，调用此方法
            // 滚动偏移量为0时，说明当前页面已经完全切换到另一个页面
            if (fragments == null || fragments.length <= 1 || positionOffset == 0) {
                return;
            }
            MyStockNewFragment fragment = (MyStockNewFragment) fragments[position];
            if (fragment != null) {
                fragment.clearPendingTab(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // Acts only when scrolling returns to idle; the page then current records its own
            // index as the pending tab.
            if (fragments == null || fragments.length <= 1 || state != ViewPager.SCROLL_STATE_IDLE) {
                return;
            }
            int currentItem = myStockViewPager.getCurrentItem();
            MyStockNewFragment fragment = (MyStockNewFragment) fragments[currentItem];
            if (fragment != null) {
                fragment.setPendingTab(currentItem);
            }
        }

        //	        页面被选中时调用（选中时被选中的页面是已经处于显示状态的页面）
        @Override
        public void onPageSelected(int position) {
        }


    }


    public void requestTopBanner() {
        // Request 775 sends only the user token; the reply comes back through onTopBannerLoaded.
        List<KeyValueData> keyValueDatas = new ArrayList<>();
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(775);
        requestContext.setTag("0");
        requestContext.setFragmentRequest(true);
        keyValueDatas.add(new KeyValueData("usertoken", UserManager.getUserToken()));
        requestContext.setKeyValueDatas(keyValueDatas);
        NetworkRequest.request(775, keyValueDatas, MyStockTopBannerData.class, data-> MyStockTabFragment.this.onTopBannerLoaded(data));
    }

    private void onTopBannerLoaded(MyStockTopBannerData data) {
        // A null reply is ignored, leaving the previous header data and banner in place.
        if (data != null) {
            myStockHeader.setData(data.getStrategyList());
            if (!CommonUtils.isEmpty(data.getBannerList())) {
                // Only the first banner is used, and showAdBanner can still hide it if it was
                // closed today; with an empty list the banner is hidden.
                showAdBanner(data.getBannerList().get(0));
            } else {
                bannerView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void updateViewData(int requestId, String result, String exception) {
        // Requests 32 and 458 both lead to an auto refresh, 651 is parsed as a notification, and
        // any other id is ignored.
        switch (requestId) {
            case 32:
            case 458:
                autoRefresh();
                break;
            case 651:
                MyStockNotificationData notificationData = JsonResolver.parse(result, MyStockNotificationData.class);
                onNotificationLoaded(notificationData);
                break;

        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Refreshes only the page now shown, then reloads the banner.
        MyStockNewFragment fragment = (MyStockNewFragment) fragments[myStockViewPager.getCurrentItem()];
        if (fragment != null) {
            fragment.refreshData();
        }
        requestTopBanner();
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onUserLogIn(LoginSuccessEvent event) {
        MyStockNewFragment fragment = (MyStockNewFragment) fragments[myStockViewPager.getCurrentItem()];
        if (fragment != null) {
            fragment.refreshData();
        }
        requestTopBanner();
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEnableRefreshState(EnableRefreshEvent event) {
        // Applies the requested pull-to-refresh state, then consumes the sticky event.
        setRefreshEnabled(event.isEnable());
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onUserLogIn(LoginStateEvent event) {
        // The event is removed first. Unlike the LoginSuccessEvent handler, this one also reloads
        // the avatar.
        EventBus.getDefault().removeStickyEvent(event);
        MyStockNewFragment fragment = (MyStockNewFragment) fragments[myStockViewPager.getCurrentItem()];
        if (fragment != null) {
            fragment.refreshData();
        }
        requestTopBanner();
        loadUserIcon();
    }

    /**
     * Only ever set to true, by an event with no usable link and an empty banner list; after that
     * no pop banner is shown again while this fragment exists.
     */
    private boolean popBannerDisabled;

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onPopBannerEvent(ActionEvent popEvent) {
        EventBus.getDefault().removeStickyEvent(popEvent);
        // Events with isShow false are consumed and ignored.
        if (!popEvent.isShow()) {
            return;
        }
        ADLinkData linkData = popEvent.getLinkData();
        if (linkData == null || popBannerDisabled) {
            // With no usable link but a non-empty banner list the event is simply dropped. With an
            // empty list, pop banners are disabled, a visible dialog is closed and the stored id
            // is cleared.
            if(CommonUtils.isEmpty(popEvent.getBannerList())){
                popBannerDisabled = true;
                if(popBannerDialog!=null && popBannerDialog.isVisible()) {
                    popBannerDialog.dismiss();
                    popBannerDialog = null;
                }
                SharedPreferencesManager.putString(baseActivity, "POP_BANNER_ID", "");
            }
            return;
        }
        String adKey = SharedPreferencesManager.getString(baseActivity, "POP_BANNER_ID");
        // Each banner id pops only once: stored "A" plus an event for "A" does nothing, while an
        // event for "B" stores "B" and shows it. The id is stored before showPopBanner, so it
        // counts as seen even when that method returns early.
        if (adKey == null || !adKey.equals(linkData.getBannerID())) {
            SharedPreferencesManager.putString(baseActivity, "POP_BANNER_ID", linkData.getBannerID());
            showPopBanner(linkData);
        }

    }

    CustomDialogFragment popBannerDialog;
    private void showPopBanner(ADLinkData linkData) {
        CustomDialogFragment.Builder builder = new CustomDialogFragment.Builder(baseActivity);
        // The dialog field is kept while a dialog is visible and is replaced otherwise, even when
        // the check below returns early. The builder setters run after create and before show.
        if(popBannerDialog!=null && popBannerDialog.isVisible())return;
        popBannerDialog = CustomDialogFragment.Factory.create(linkData,builder);
        if(popBannerDisabled)return;
        builder.closeIcon(R.drawable.popover_image_deleting).title(linkData.getTitle()).content(linkData.getDialogContent())
                .buttonText(linkData.getDialogButton()).setImageUrl(linkData.getDisplayContentAndroid());
        // Shown through the activity's fragment manager with the tag "dialog", not this fragment's
        // child manager.
        popBannerDialog.show(baseActivity.getSupportFragmentManager(), "dialog");
    }

    public void autoRefresh() {
        // Starts the refresh animation after a 5 ms delay; the refresh layout then calls onRefresh
        // through the listener set in initListeners.
        refreshLayout.autoRefresh(5);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, priority = 500)
    public void onSkinChange(SkinChangeEvent event) {
        if (MyApplication.SKIN_MODE == 1) {
            StatusBarUtils.applyNightStatusBar(baseActivity);
        } else {
            StatusBarUtils.applyDayStatusBar(baseActivity);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onMystockGuideEvent(MyStockGuideEvent guideEvent) {
        // Type 1 jumps to the first page and hides the tabs and edit button, type 2 turns swiping
        // off and shows them again, and type 3 auto-refreshes. Events of any other type are left
        // sticky.
        if (guideEvent.getType() == 1) {
            myStockViewPager.setCurrentItem(0);
            if (myStockTabLayout.getVisibility() == View.VISIBLE) {
                myStockTabLayout.setVisibility(View.GONE);
                edit_stock.setVisibility(View.GONE);
            }
            EventBus.getDefault().removeStickyEvent(guideEvent);
        } else if (guideEvent.getType() == 2) {
            myStockViewPager.setNoScroll(true);
            if (myStockTabLayout.getVisibility() == View.GONE) {
                myStockTabLayout.setVisibility(View.VISIBLE);
                edit_stock.setVisibility(View.VISIBLE);
            }
            EventBus.getDefault().removeStickyEvent(guideEvent);
        }else if(guideEvent.getType() == 3){
            autoRefresh();
            EventBus.getDefault().removeStickyEvent(guideEvent);
        }

    }


    /**
     * 刷新当前页面，处理报错时的情况
     */
    public void refreshCurrentPage(int requestId) {
        // Only requests 32 and 458 are handled: the current page is told of the timeout, then a
        // full auto refresh follows.
        if (myStockViewPager != null && fragments.length > 0) {
            if (requestId == 32 || requestId == 458) {
                int currentItem = myStockViewPager.getCurrentItem();
                ((MyStockNewFragment) fragments[currentItem]).onRequestTimeout(requestId);
                autoRefresh();
            }
        }
    }

    @Override
    public void responseErrorCallBack(int requestID,Exception e) {
        // The base class handles the error first, then the current page gets a chance to recover.
        super.responseErrorCallBack(requestID,e);
        refreshCurrentPage(requestID);
    }


    private void onNotificationLoaded(MyStockNotificationData notificationData){
        // A missing or empty notification just stops refresh 651 and leaves the tip as it is.
        if(notificationData==null||CommonUtils.isEmpty(notificationData.content)){
            baseActivity.stopRefresh(651);
            return;
        }
        // The flag defaults to 1, so a first-ever notification counts as not closed. After a close
        // stores 0 and that id, the tip stays hidden until a notification arrives with a different
        // id.
        boolean isClosed = SharedPreferencesManager.getInt(baseActivity, "show_hk_us_my_stock_tips", 1) == 0;
        boolean isNew = !notificationData.contentid.equals(SharedPreferencesManager.getString(baseActivity, "show_hk_us_my_stock_tips_num"));
        if (!isClosed || isNew) {
            // The stub can inflate only once, so the layout is cached. Text and close listener are
            // set on every notification.
            if (tipLayout == null) {
                // The stub is looked up in the activity's layout, not in this fragment's root
                // view.
                ViewStub vs = (ViewStub) baseActivity.findViewById(R.id.stubMyStockTip);
                tipLayout = (RelativeLayout) vs.inflate();
            }
                AutoScrollCrosswiseTextView textView = (AutoScrollCrosswiseTextView) tipLayout.findViewById(R.id.tv_hk_us_note);
                // The listener is rebuilt for each notification so a close records that
                // notification's own id.
                tipLayout.findViewById(R.id.tv_hk_us_close).setOnClickListener(v->MyStockTabFragment.this.onTipCloseClick(notificationData, v));
                textView.setScrollMode(1);
                try {
                    // Text is reset only when it changes. After 500 ms, once layout has run, an
                    // ellipsis on the last line means the text is cut off and scrolling is turned
                    // on; text that fits turns scrolling off.
                    if (!notificationData.content.equals(textView.getText().toString())) {
                        textView.setText( notificationData.content);
                        textView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                int ellipsisCount = 0;
                                Layout l = textView.getLayout();
                                if (l != null) {
                                    int lines = textView.getLineCount();
                                    ellipsisCount = l.getEllipsisCount(lines - 1);
                                }
                                if (ellipsisCount > 0) {
                                    textView.setTxtIsNeedScroll(true);
                                } else {
                                    textView.setTxtIsNeedScroll(false);
                                }
                            }
                        }, 500);
                    }
                }catch (Exception e1){
                    e1.printStackTrace();
                }
            tipLayout.setVisibility(View.VISIBLE);
            // Showing the tip resets the flag to 1, so it counts as open until the next close.
            SharedPreferencesManager.putInt(baseActivity, "show_hk_us_my_stock_tips", 1);
        }
    }

    private void onTipCloseClick(MyStockNotificationData notificationData,View view){
        // Hides the tip and stores both the closed flag and this id; onNotificationLoaded checks
        // both.
        tipLayout.setVisibility(View.GONE);
        SharedPreferencesManager.putInt(baseActivity, "show_hk_us_my_stock_tips", 0);
        String num =notificationData.contentid;
        SharedPreferencesManager.putString(baseActivity, "show_hk_us_my_stock_tips_num", num);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Pairs with the registration in onFirstVisible.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Driven by EnableRefreshEvent; turns the refresh layout's pull-to-refresh on or off.
     */
    public void setRefreshEnabled(boolean enable) {
        if (enable) {
            refreshLayout.setEnableRefresh(true);
        } else {
            refreshLayout.setEnableRefresh(false);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mystockfragment;
    }

    @BindView(R.id.myStockViewPager)
    NoTransViewPager myStockViewPager;
    @BindView(R.id.edit_stock)
    ImageView edit_stock;
    @BindView(R.id.myStockTabLayout)
    TabSegment myStockTabLayout;
    @BindView(R.id.showIndexLayout)
    ConstraintLayout showIndexLayout;
    @BindView(R.id.myStockHeader)
    MyStockHeaderView myStockHeader;

    /**
     * The four titles set the page count, which must match the size of fragments and the indices
     * 0..3 used elsewhere.
     */
    private String[] titles = {"全部", "沪深", "港股", "美股"};
    private Fragment[] fragments = new Fragment[4];
    @BindView(R.id.search)
    ImageView search;

    /**
     * getItem returns the pages built in initView rather than creating new ones.
     */
    public class MyPagerAdapter extends FragmentStatePagerAdapter {
        public MyPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments[position];
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return super.instantiateItem(container, position);
        }

        /**
         * Left empty, so the adapter never removes a page fragment; with the offscreen limit of 4
         * no page leaves the window anyway.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes any notifyDataSetChanged treat every page as changed.
            return POSITION_NONE;
        }



    }

    @BindView(com.hz.hkus.R.id.bannerView)
    ConstraintLayout bannerView;

    @BindView(R.id.bannerImageView)
    ImageView bannerImageView;

    @BindView(com.hz.hkus.R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    @BindView(R.id.network_unavailable_bar)
    LinearLayout networkUnavailableBar;
    /**
     * Stays null until the first notification inflates the stub, then it is reused.
     */
    private RelativeLayout tipLayout;


}
