/*
 * Hosts a chat room's tabs in a ViewPager with a TabLayout, builds their adapter from a RoomTab
 * list, and restyles the tab labels while the user swipes. It also fans live messages, input,
 * previews and video lists out to the tab fragments of the matching type. It manages a top banner
 * and one floating bottom ad slot, which is filled by a plain ad, a pending strategy ad or a
 * gold/lucky-bag ad. The bottom ad is shown only while the settled tab is LiveTabFragment or
 * LiveUnPlayFragment, shakes, and slides aside on RxBus scroll events. The callback must be set
 * before setupTabs, because setupTabs hands it to each tab fragment and reads its video flags.
 */
package com.talrevel.stock.chatroom.ui.text_live;

import android.animation.ValueAnimator;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.google.android.material.tabs.TabLayout;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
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
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.talrevel.stock.R;
import com.talrevel.stock.chatroom.ChatRoomCallback;
import com.talrevel.stock.chatroom.common.fragment.TFragment;
import com.talrevel.stock.chatroom.model.entity.LiveRoomEntity2;
import com.talrevel.stock.chatroom.model.entity.MessageWrap;
import com.talrevel.stock.chatroom.model.entity.VideoEntity;
import com.talrevel.stock.chatroom.ui.preview.LiveUnPlayFragment;
import com.talrevel.stock.chatroom.view.ScrollControlViewPager;
import com.talrevel.stock.data.entity.ADLinkData;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.entity.LuckyBagData;
import com.talrevel.stock.data.manager.AdLinkHandler;
import com.talrevel.stock.data.manager.ScreenSize;
import com.talrevel.stock.data.manager.StatisticsManager2;
import com.talrevel.stock.data.manager.UserManager;
import com.talrevel.stock.network.NetworkRequest;
import com.talrevel.stock.util.DensityUtil;
import com.talrevel.stock.tool.StringUtils;
import com.talrevel.stock.tool.ToastTool;
import com.talrevel.stock.ui.component.GoldStockLoginDialogFragment;
import com.talrevel.stock.ui.component.LuckyBagDialogFragment;
import com.fenvalor.xlibkit.rxbus.RxBus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ChatTabsFragment extends TFragment implements ViewPager.OnPageChangeListener, ChatRoomCallback<TabCallback>, VideoFragment.VideoListener {
    /**
     * Created lazily on first swipe and reused; it is never started, only scrubbed with
     * setCurrentFraction to interpolate from chat_yellow to white.
     */
    private ValueAnimator colorAnimator;
    private TabCallback callback;
    /**
     * Last state from onPageScrollStateChanged; it starts at 0, which equals SCROLL_STATE_IDLE, so
     * the manual onPageSelected call in setupTabs dispatches at once.
     */
    private int pageScrollState;
    /**
     * Ids of the installed tabs; setupTabs compares their first entry with the next call's ids to
     * skip rebuilding the same room.
     */
    List<String> tabIds;
    /**
     * The pending* fields keep the last ad requested through showPendingAd or showGoldAd, so
     * showPendingAdIfAllowed can replay it when a live tab settles.
     */
    private String pendingAdImageUrl;
    private int pendingAdMode;
    private String pendingStockCode;
    private String pendingGoldAdImage;
    private int pendingActivityId;
    private int pendingGoldAdKind;
    Unbinder unbinder;

    @BindView(R.id.tabContent)
    FrameLayout tabContent;
    @BindView(R.id.topBannerView)
    ConstraintLayout topBannerView;
    @BindView(R.id.bannerImageView)
    ImageView bannerImageView;
    @BindView(R.id.closeAdBtn)
    ImageView closeAdBtn;
    @BindView(R.id.bottomAdLayout)
    FrameLayout bottomAdLayout;
    @BindView(R.id.bottomAdImage)
    ImageView bottomAdImage;
    @BindView(R.id.closeBottomAdImage)
    ImageView closeBottomAdImage;
    @BindView(R.id.viewPager)
    ScrollControlViewPager viewPager;
    @BindView(R.id.tabLayout)
    TabLayout mTabLayout;
    @BindView(R.id.chat_header_divider)
    ImageView mChatHeaderDivider;
    private TabDynPagerAdapter tabAdapter;
    /**
     * Set only by the close buttons; in the shown code only showTopBanner checks it.
     */
    boolean adClosed; //广告是否被关

    public boolean adDismissedByUser = false; //记录广告是否被用户关闭
    Animation shakeAnimation;
    /**
     * Guards slideAdOut against repeated scroll-start events so the ad doesn't jump back and slide
     * out again.
     */
    boolean adSlidOut = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.chat_tabs_fragment, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Subscriptions are made each time the view is created, tied to this fragment as the
        // subscriber key.
        registerRxBusEvents();
        return view;
    }

    @Override
    public void setCallback(TabCallback callback) {
        this.callback = callback;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings made in onCreateView; the bound views must not be used
        // after this.
        unbinder.unbind();
    }

    /**
     * Asks every LiveTabFragment among the tabs to refresh; it does nothing before setupTabs has
     * built the adapter.
     */
    public void refreshLiveTabs(){
        if(tabAdapter==null){
            return;
        }
        for (int i = 0; i < tabAdapter.getCount(); i++) {
            RoomTabFragment mainFragment = (RoomTabFragment) tabAdapter.getFragment(i);
            if (mainFragment instanceof LiveTabFragment) { //检测该tab是否是直播tab
                ((LiveTabFragment)mainFragment).refresh();
            }
        }
    }
    
    /**
     * True only when the current page is a LiveTabFragment that reports it is watching live; no
     * adapter, no tabs or any other tab type gives false.
     */
    public boolean isLiveTabActive() {
        if (tabAdapter == null || tabAdapter.getCount() == 0) {
            return false;
        }
        int index = viewPager.getCurrentItem();
        RoomTabFragment fragment = (RoomTabFragment) tabAdapter.getFragment(index);
        if (fragment instanceof LiveTabFragment) {
            return ((LiveTabFragment) fragment).isWatchingLive();
        }
        return false;
    }

    /**
     * Animates to the first StocksFragment tab and stops; if none exists or the fragment is
     * detached, nothing changes.
     */
    public void moveToQuantity(){
        if (!isAdded()) return;
        if (tabAdapter == null) {
            return;
        }
        for (int i = 0; i < tabAdapter.getCount(); i++) {
            RoomTabFragment mainFragment = (RoomTabFragment) tabAdapter.getFragment(i);
            if (mainFragment instanceof StocksFragment) {
                viewPager.setCurrentItem(i, true);//跳转的方法
                return;
            }
        }
    }

    /**
     * Same search as moveToQuantity, but for the first CourseNoBuyFragment tab.
     */
    public void moveToCourseNoBuy() {
        if (!isAdded()) return;
        if (tabAdapter == null) {
            return;
        }
        for (int i = 0; i < tabAdapter.getCount(); i++) {
            RoomTabFragment mainFragment = (RoomTabFragment) tabAdapter.getFragment(i);
            if (mainFragment instanceof CourseNoBuyFragment) { //检测该tab是否是课程tab
                viewPager.setCurrentItem(i, true);//跳转的方法
                return;
            }
        }


    }

    /**
     * Walks all tabs and calls setCurrentItem for each live tab it finds.
     */
    public void moveToLiveTab() {
        for (int i = 0; i < tabAdapter.getCount(); i++) {
            RoomTabFragment mainFragment = (RoomTabFragment) tabAdapter.getFragment(i);
            if (mainFragment instanceof LiveTabFragment) { //检测该tab是否是直播tab
                viewPager.setCurrentItem(i, true);//跳转的方法
            }
        }

    }


    @Override
    public void onFragmentResume(boolean isInit) {
        super.onFragmentResume(isInit);
        if (viewPager == null || tabAdapter == null) return;
        if (!isInit) {
            RoomTabFragment fg = (RoomTabFragment) tabAdapter.getFragment(viewPager.getCurrentItem());
            if (fg != null) {
                fg.onFragmentResume(isInit);
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {
        // The adapter is told which page is being dragged before the labels are recoloured for the
        // same position and offset.
        tabAdapter.setScrollingPosition(position);
        updateTabScrollStyle(position, offset);
    }

    @Override
    public void onPageSelected(int position) {
        // Styles and ads update here only if the pager is idle; during a swipe the dispatch
        // happens later from onPageScrollStateChanged.
        dispatchPageSelected(position);
        Bundle data = tabAdapter.getTab(position).getBundle();
        if(data == null){
            return;
        }
        // Only tabs whose bundle carries a serialized room under "roomEntity" are reported to the
        // callback along with their fragment; other tabs select silently.
        if(!data.containsKey("roomEntity")){
            return;
        }
        LiveRoomEntity2.Room room = (LiveRoomEntity2.Room)data.getSerializable("roomEntity");
        callback.onTabSelected(room,tabAdapter.getFragment(position));

    }


    @Override
    public void onPageScrollStateChanged(int state) {
        this.pageScrollState = state;
        // When the state returns to idle (0), the current item is re-dispatched, so tab styles and
        // the bottom ad settle once per finished swipe.
        dispatchPageSelected(viewPager.getCurrentItem());
    }

    /**
     * Central point for settled-page work: the adapter's page hook, final tab styles, then the
     * bottom-ad check, in that order.
     */
    private void dispatchPageSelected(int position) {
        if (this.pageScrollState == ViewPager.SCROLL_STATE_IDLE) {
            tabAdapter.onPageSelected(position);
            updateTabStyles();
            showPendingAdIfAllowed();
        }
    }

    private void updateTabScrollStyle(int position, float offset) {

        //滑动渐变变色的实现
        if (offset == 0)
            return; //避免重复设置
        int cur = viewPager.getCurrentItem();
        // position is the left page of the pair being shown; if it equals the current item the
        // user drags toward position+1, otherwise toward the left and the current item is the
        // other end.
        int dest = position == cur ? position + 1 : cur;
        //防止越界
        if (dest >= tabAdapter.getCount()) {
            return;
        }
        // Sizes move between 14 and 16 sp: at offset 0.25, selectSize = 14 + 2 × 0.75 = 15.5 and
        // unSelectSize = 14 + 2 × 0.25 = 14.5.
        float selectSize = (float) (14.0 + 2.0 * (1.0 - offset));
        float unSelectSize = (float) (14.0 + 2.0 * (double) offset);
        TabLayout.Tab selectTab = mTabLayout.getTabAt(position);
        TextView selectView = (TextView) selectTab.getCustomView();
        TabLayout.Tab unSelectTab = mTabLayout.getTabAt(dest);
        TextView unSelectView = (TextView) unSelectTab.getCustomView();
        // setCurrentFraction needs API 22, so older devices only get the size change and keep
        // their colours until updateTabStyles runs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            if (colorAnimator == null) {
                colorAnimator = ValueAnimator.ofArgb(getResources().getColor(R.color.chat_yellow), getResources().getColor(R.color.white));
            }
            // The fraction is mirrored for the two tabs: at offset 0.25 the left tab takes the
            // colour 25% of the way from yellow to white, the other tab 75% of the way.
            colorAnimator.setCurrentFraction(offset);
            int selectColor = (int) colorAnimator.getAnimatedValue();
            colorAnimator.setCurrentFraction(1 - offset);
            int unSelectColor = (int) colorAnimator.getAnimatedValue();
            selectView.setTextColor(selectColor);
            unSelectView.setTextColor(unSelectColor);
        }
        selectView.setTextSize(selectSize);
        unSelectView.setTextSize(unSelectSize);
    }


    /**
     * Applies the settled look: the selected tab gets 16 sp bold chat_yellow, all others 14 sp
     * normal white, overriding any gradient left by a swipe.
     */
    private void updateTabStyles() {
        for (int i = 0; i < mTabLayout.getTabCount(); i++) {
            TextView customTabView = (TextView) mTabLayout.getTabAt(i).getCustomView();
            TabLayout.Tab currentTab = mTabLayout.getTabAt(i);
            if (currentTab.isSelected()) {
                customTabView.setTextSize(16);
                customTabView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                customTabView.setTextColor(getResources().getColor(R.color.chat_yellow));
            } else {
                customTabView.setTextSize(14);
                customTabView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                customTabView.setTextColor(getResources().getColor(R.color.white));
            }
        }
    }

    /**
     * Sizes each tab's parent view to its label width plus 45 dp, capped at screenWidth / 3.5; for
     * example, on a 1080 px screen at density 3 a 200 px label gives 335 px, capped to 308 px.
     */
    private void updateTabWidths() {
        for (int i = 0; i < mTabLayout.getTabCount(); i++) {
            TextView customTabView = (TextView) mTabLayout.getTabAt(i).getCustomView();
            float maxWidth = ScreenSize.screenWidth / 3.5f;
            int measuredWidth = customTabView.getWidth();
            // Before layout getWidth is 0, so the label is measured with unspecified constraints
            // to get its natural width.
            if (measuredWidth == 0) {
                customTabView.measure(0, 0);
                measuredWidth = customTabView.getMeasuredWidth();
            }
            LinearLayout parent = (LinearLayout) customTabView.getParent();
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) parent.getLayoutParams();
            if (i < mTabLayout.getTabCount() + 1) {
                int widthTmp = measuredWidth + DensityUtil.dp2px(getContext(), 45);
                if (widthTmp > maxWidth) {
                    widthTmp = (int) maxWidth;
                }
                params.width = widthTmp;
            } else {
                params.width = measuredWidth;
            }
            parent.setLayoutParams(params);
            parent.invalidate();
        }
    }


    @SuppressWarnings("unchecked")
    public void setupTabs(List<RoomTab> tabArrayList, int defaultIndex, List<String> ids) {
        if(!isAdded()) return;

        // Only the first call copies ids deeply; later calls compare against tabIds, which this
        // method then replaces with the caller's list.
        if (tabIds == null) {
            try {
                tabIds = StringUtils.deepCopy(ids);
            } catch (IOException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
        // Rebuilding is skipped only when the current adapter is still installed and both lists
        // start with the same non-null id; any other case rebuilds all tabs.
        if(tabAdapter != null){
            if(viewPager.getAdapter() == tabAdapter){
                if(!StringUtils.isEmpty(tabIds) && !StringUtils.isEmpty(ids)){
                    if(tabIds.get(0) != null && ids.get(0) != null){
                        if(tabIds.get(0).equals(ids.get(0))){
                            return;
                        }
                    }
                }
            }
        }
        tabIds = ids;
        tabAdapter = new TabDynPagerAdapter(getChildFragmentManager(), getActivity(), viewPager, tabArrayList, ids);
        // Each tab fragment receives the current callback and, for video tabs, this fragment as
        // listener, so video selections reach notifyCallbackIndex.
        for(int i = 0; i < tabAdapter.getCount(); i++){
            RoomTabFragment fragment = (RoomTabFragment)tabAdapter.getFragment(i);
            if(fragment != null){
                if(fragment instanceof ChatRoomCallback){
                    ((ChatRoomCallback)fragment).setCallback(callback);
                }
                if(fragment instanceof VideoFragment){
                    ((VideoFragment)fragment).setVideoListener(this);
                }
            }
        }
        int count = tabAdapter.getOffscreenLimit();
        viewPager.setOffscreenPageLimit(count);
        viewPager.setAdapter(tabAdapter);
        // Removing before adding keeps a single page listener registration when setupTabs runs
        // again for a new room.
        viewPager.removeOnPageChangeListener(this);
        viewPager.addOnPageChangeListener(this);
        viewPager.setPageMargin(getResources().getDimensionPixelOffset(R.dimen.min_space_width));
        // setupWithViewPager creates the tabs from the adapter; their views are replaced by the
        // adapter's custom views, which the styling code casts to TextView.
        mTabLayout.setupWithViewPager(viewPager);
        //初始化自定义的tab
        for (int i = 0; i < mTabLayout.getTabCount(); i++) {
            mTabLayout.getTabAt(i).setCustomView(tabAdapter.getTabView(i));
        }

        updateTabWidths();
        // In video detail mode with a video present, the second tab is opened regardless of the
        // requested index.
        if(callback != null && callback.isVideoDetail && callback.hasVideo){
            defaultIndex = 1;
        }

        if (defaultIndex == 0) {
            //由于在onPageSelected方法中做回调，所以必须要手动执行一次。
            onPageSelected(defaultIndex);
        } else {
            // Selecting a tab other than the current one moves the pager, and the page listener
            // then runs onPageSelected.
            mTabLayout.getTabAt(defaultIndex).select();
        }
    }
    
    /**
     * Routes input to the first LiveTabFragment whose room chatRoomId equals chatRoomId
     * (TextUtils.equals also matches two nulls) and returns its handleInput result; with no match
     * it returns false.
     */
    public boolean handleLiveRoomInput(String chatRoomId, String content) {
        if (tabAdapter == null) {
            return false;
        }
        for (int i = 0; i < tabAdapter.getCount(); i++) {
            RoomTabFragment mainFragment = (RoomTabFragment) tabAdapter.getFragment(i);
            if (mainFragment instanceof LiveTabFragment) {
                Bundle bundle = tabAdapter.getTab(i).getBundle();
                if (bundle == null) continue;
                if (!bundle.containsKey("roomEntity")) continue;
                LiveRoomEntity2.Room room = (LiveRoomEntity2.Room) bundle.getSerializable("roomEntity");
                if (room == null) continue;
                if (TextUtils.equals(room.getChatRoomId(), chatRoomId)) {
                    return ((LiveTabFragment) mainFragment).handleInput(content);
                }
            }
        }
        return false;
    }

    /**
     * Hands the same list to every VideoFragment tab.
     */
    public void updateVideoEntities(List<VideoEntity> videoEntities) {
        if(tabAdapter == null){
            return;
        }
        for (int i = 0; i < tabAdapter.getCount(); i++) {
            RoomTabFragment mainFragment = (RoomTabFragment) tabAdapter.getFragment(i);
            if (mainFragment instanceof VideoFragment) {
                ((VideoFragment)mainFragment).setVideoEntities(videoEntities);
            }
        }
    }

    @Override
    public void  notifyCallbackIndex(int position) {
        if(callback != null){
            callback.onVideoSelected(position);
        }
    }

    /**
     * Refreshes every LivePreviewFragment tab; no-op before the adapter exists.
     */
    public void refreshLivePreviews() {
        if(tabAdapter == null){
            return;
        }
        for (int i = 0; i < tabAdapter.getCount(); i++) {
            RoomTabFragment mainFragment = (RoomTabFragment) tabAdapter.getFragment(i);
            if (mainFragment instanceof LivePreviewFragment) { //检测该tab是否是直播预告tab
                ((LivePreviewFragment) mainFragment).refresh();
            }
        }
    }

    /**
     * Delivers the message with its chatRoomId to every LiveTabFragment tab.
     */
    public void sendMessageToLiveTabs(String chatRoomId,MessageWrap liveMsg) {
        for (int i = 0; i < tabAdapter.getCount(); i++) {
            RoomTabFragment mainFragment = (RoomTabFragment) tabAdapter.getFragment(i);
            if (mainFragment instanceof LiveTabFragment) {
                ((LiveTabFragment) mainFragment).receiveMessage(chatRoomId,liveMsg);
            }
        }
    }



    /**
     * Passes the batch and its history flag to every LiveTabFragment tab, together with the
     * chatRoomId.
     */
    public void appendMessagesToLiveTabs(String chatRoomId,boolean isHistory, List<MessageWrap> msgs) {
        for (int i = 0; i < tabAdapter.getCount(); i++) {
            RoomTabFragment mainFragment = (RoomTabFragment) tabAdapter.getFragment(i);
            if (mainFragment instanceof LiveTabFragment) { //检测该tab是否是直播tab
                ((LiveTabFragment) mainFragment).appendMessages(chatRoomId,isHistory, msgs);
            }
        }
    }

    /**
     * Broadcasts the live-room flag for chatRoomId to every LiveTabFragment tab.
     */
    public void setLiveRoomFlag(String chatRoomId,boolean isLiveRoom) {
        for (int i = 0; i < tabAdapter.getCount(); i++) {
            RoomTabFragment mainFragment = (RoomTabFragment) tabAdapter.getFragment(i);
            if (mainFragment instanceof LiveTabFragment) { //检测该tab是否是直播tab
                ((LiveTabFragment) mainFragment).setLiveRoomFlag(chatRoomId, isLiveRoom);
            }
        }
    }

    /**
     * true picks the black_20 background, false the black_85 one.
     */
    public void setTabBackgroundDim(boolean ishighLight) {
        if (ishighLight) {
            tabContent.setBackgroundColor(getResources().getColor(R.color.black_20));
        } else {
            tabContent.setBackgroundColor(getResources().getColor(R.color.black_85));
        }
    }
    public void showTopBanner(String imageUrl, String toUrl, int type, String id) {

        // Once any top or bottom ad close button has set adClosed, the top banner stays hidden for
        // this fragment.
        if (adClosed) {
            return;
        }
        topBannerView.setVisibility(View.VISIBLE);
        Glide.with(baseActivity).load(imageUrl).into(bannerImageView);
        // A tap opens the ad link with the numeric type passed as text, then reports statistic
        // event 63 with the ad id.
        topBannerView.setOnClickListener((v) -> {
            ADLinkData adLinkData = new ADLinkData();
            adLinkData.setType(String.valueOf(type));
            adLinkData.setUrl(toUrl);
            AdLinkHandler.openLink(adLinkData, baseActivity);
            StatisticsManager2.report(63,id,"");
        });
        closeAdBtn.setOnClickListener((v) -> {
            adClosed = true;
            hideTopBanner();

        });
    }

    public void hideTopBanner() {
        topBannerView.setVisibility(View.GONE);
    }

    public void showBottomAd(String imageUrl, String toUrl, int type, String id) {
        // goldAdDisabled is checked first, so nothing is shown or broadcast while it is set.
        if (goldAdDisabled) return;

        // Broadcasts LIVE_GETGOLD_FINISH; this fragment's own subscriber for that event calls
        // hideBottomAd.
        RxBus.getInstance().post("LIVE_GETGOLD_FINISH", "");
        bottomAdLayout.setVisibility(View.VISIBLE);
        StringUtils.loadImage(imageUrl, bottomAdImage, R.drawable.default_task, 320);
        bottomAdImage.setOnClickListener((v) -> {
            ADLinkData adLinkData = new ADLinkData();
            adLinkData.setType(String.valueOf(type));
            adLinkData.setUrl(toUrl);
            AdLinkHandler.openLink(adLinkData, baseActivity);
            // Bottom ad taps report statistic event 64, where top banner taps report 63.
            StatisticsManager2.report(64,id,"");
        });

        // This close handler sets adClosed but not adDismissedByUser, so showPendingAdIfAllowed
        // may later show a stored ad again.
        closeBottomAdImage.setOnClickListener((v) ->
        {
            //需要判断动画是否正在运行
            if (bottomAdLayout.getVisibility() == View.GONE) {
                return;
            }
            // The shake repeats forever, so it is cancelled and cleared before the layout is
            // hidden.
            if (shakeAnimation != null) {
                shakeAnimation.cancel();
                bottomAdLayout.clearAnimation();
            }
            adClosed = true;
            bottomAdLayout.setVisibility(View.GONE);
        });
        shakeView(bottomAdLayout);
    }


    /**
     * @param imageUrl     图片地址
     * @param pageModel    为-1时隐藏广告
     * @param strategyCode
     */
    public void showPendingAd(String imageUrl, int pageModel, String strategyCode) {
        // The arguments are stored first, so a call made while another tab is showing is replayed
        // when a live tab settles.
        pendingAdImageUrl = imageUrl;
        pendingAdMode = pageModel;
        pendingStockCode = strategyCode;
        // Tab type is checked only once the pager has child views; before that the ad is shown
        // without the check.
        if (tabAdapter != null && viewPager != null && viewPager.getChildCount() > 0) {
            RoomTabFragment mainFragment = (RoomTabFragment) tabAdapter.getFragment(viewPager.getCurrentItem());//取当前tab,判断是否是直播tab
            if (mainFragment != null && !(mainFragment instanceof LiveTabFragment) && !(mainFragment instanceof LiveUnPlayFragment)) {
                return;
            }
        }
        // pageModel -1 clears the slot, but the stored -1 remains, so a replay hides it again.
        if (pageModel == -1) {
            hideBottomAd();
            return;
        }
        bottomAdLayout.setVisibility(View.VISIBLE);
        StringUtils.loadImage(imageUrl, bottomAdImage, R.drawable.default_task, 320);

        bottomAdImage.setOnClickListener((v)->
        {
            String content = "";
            // pageModel 0 gives the dialog a fixed prompt text; 1 and any other value leave it
            // empty, and pageModel == 1 is also passed as a flag to the dialog.
            switch (pageModel)
            {
                case 0:
                    content = "投资机会稍纵即逝，马上领取拥抱金股";
                    break;
                case 1:
                    content = "";
            }
            GoldStockLoginDialogFragment.Builder builder= new GoldStockLoginDialogFragment.Builder(getActivity());
            GoldStockLoginDialogFragment dialog = GoldStockLoginDialogFragment.FACTORY.newInstance("17", pageModel == 1, strategyCode, builder);
            builder.setContent(content);
            dialog.show(getActivity().getSupportFragmentManager(),"dialog");

        });

        closeBottomAdImage.setOnClickListener((v)->
        {
            //需要判断动画是否正在运行
            if (bottomAdLayout.getVisibility() == View.GONE) {
                return;
            }
            if (shakeAnimation != null) {
                shakeAnimation.cancel();
                bottomAdLayout.clearAnimation();
            }
            adClosed = true;
            bottomAdLayout.setVisibility(View.GONE);
        });
        shakeView(bottomAdLayout);
    }

    /**
     * Read only by showBottomAd in the shown code.
     */
    boolean goldAdDisabled;
    // 金股广告位
    public void showGoldAd(String imageUrl, int activityId, int kind) {

        // Same store-then-check pattern as showPendingAd; a stored gold ad takes priority over a
        // stored pending ad when replayed.
        pendingGoldAdImage = imageUrl;
        pendingActivityId = activityId;
        pendingGoldAdKind = kind;
        if (tabAdapter != null && viewPager != null && viewPager.getChildCount() > 0) {
            RoomTabFragment mainFragment = (RoomTabFragment) tabAdapter.getFragment(viewPager.getCurrentItem());
            if (mainFragment != null && !(mainFragment instanceof LiveTabFragment) && !(mainFragment instanceof LiveUnPlayFragment)) {
                return;
            }
        }

        RxBus.getInstance().post("LIVE_GETGOLD_FINISH", "");
        bottomAdLayout.setVisibility(View.VISIBLE);
        StringUtils.loadImage(imageUrl, bottomAdImage, R.drawable.default_task, 320);

        bottomAdImage.setOnClickListener((v) ->
        {
            // A user who must log in first is sent there and the ad stays; otherwise the ad is
            // hidden before the request starts.
            if (UserManager.needLogin(baseActivity,1)) {
                return;
            }
            hideBottomAd();
            // kind 0 draws a lucky bag (request 841); any other kind claims one (request 842).
            if (kind == 0) {
                requestLuckyBagDraw(activityId);
            } else {
                requestLuckyBagReceive(activityId);
            }
        });
        closeBottomAdImage.setOnClickListener(view -> 	{
            // Set before the visibility check, so even a tap on an already hidden ad stops all
            // later bottom ads on live tabs.
            adDismissedByUser = true;
            //需要判断动画是否正在运行
            if (bottomAdLayout.getVisibility() == View.GONE) {
                return;
            }
            if (shakeAnimation != null) {
                shakeAnimation.cancel();
                bottomAdLayout.clearAnimation();
            }
            adClosed = true;
            bottomAdLayout.setVisibility(View.GONE);
        });
        shakeView(bottomAdLayout);
    }

    /**
     * Run each time a page settles: non-live tabs and a user-dismissed gold ad hide the slot;
     * otherwise the stored gold ad, then the stored pending ad, is shown again.
     */
    public void showPendingAdIfAllowed() {
        if (tabAdapter != null && viewPager != null && viewPager.getChildCount() != 0) {
            RoomTabFragment mainFragment = (RoomTabFragment) tabAdapter.getFragment(viewPager.getCurrentItem());
            if (!(mainFragment instanceof LiveTabFragment) && !(mainFragment instanceof LiveUnPlayFragment)) {
                hideBottomAd();
            } else if (adDismissedByUser) {
                // 在直播的任何界面, 底部悬浮广告一次被手动关闭, 后面就不再弹出了
                hideBottomAd();
            } else  {
                if (!StringUtils.isEmpty(pendingGoldAdImage)) {
                    showGoldAd(pendingGoldAdImage, pendingActivityId, pendingGoldAdKind);
                } else if (!StringUtils.isEmpty(pendingAdImageUrl)) {
                    showPendingAd(pendingAdImageUrl, pendingAdMode, pendingStockCode);
                }
            }
        }
    }

    /**
     * Hiding an already gone layout returns early; otherwise the endless shake is cancelled and
     * cleared before the view goes.
     */
    public void hideBottomAd() {

        if (bottomAdLayout.getVisibility() == View.GONE) {
            return;
        }
        if (shakeAnimation != null) {
            shakeAnimation.cancel();
            bottomAdLayout.clearAnimation();
        }
        bottomAdLayout.setVisibility(View.GONE);
    }

    // 底部浮动广告位向右侧滑出
    public void slideAdOut() {
        // Skips when already slid out or hidden, so repeated scroll-start events start no new
        // animation.
        if (adSlidOut || bottomAdLayout.getVisibility() == View.GONE) {
            return;
        }
        adSlidOut = true;

        // Moves the ad right by its width minus 20 px, leaving a 20 px strip on screen; fillAfter
        // keeps it there and the new animation replaces the shake.
        TranslateAnimation myAnimationA = new TranslateAnimation(0, bottomAdLayout.getWidth() - 20, 0, 0);
        myAnimationA.setDuration(1000);
        myAnimationA.setFillAfter(true);
        bottomAdLayout.setAnimation(myAnimationA);
        bottomAdLayout.startAnimation(myAnimationA);
    }
    // 底部浮动广告位回滑
    public void slideAdIn() {
        // Unlike slideAdOut there is no adSlidOut guard, so it also animates from the slid-out
        // offset when the ad was never slid out.
        if (bottomAdLayout.getVisibility() == View.GONE) {
            return;
        }
        adSlidOut = false;
        TranslateAnimation myAnimationA = new TranslateAnimation(bottomAdLayout.getWidth() - 20, 0, 0, 0);
        myAnimationA.setDuration(1000);
        myAnimationA.setFillAfter(true);
        bottomAdLayout.setAnimation(myAnimationA);
        bottomAdLayout.startAnimation(myAnimationA);
        myAnimationA.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // When the slide back ends, the fill is cleared and the shake restarts, since
                // starting the slide replaced it.
                bottomAdLayout.clearAnimation();
                shakeView(bottomAdLayout);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Stores the animation in shakeAnimation so the close and hide paths can cancel it;
     * CycleInterpolator(2) gives two back-and-forth cycles per 2000 ms run, repeated forever.
     */
    private void shakeView(View targetView) {
        shakeAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.shake_horizontal);
        CycleInterpolator cycleInterpolator = new CycleInterpolator(2);
        shakeAnimation.setInterpolator(cycleInterpolator);
        shakeAnimation.setDuration(2000);
        shakeAnimation.setRepeatCount(Animation.INFINITE);
        targetView.startAnimation(shakeAnimation);
    }

    private void registerRxBusEvents() {
        // Each handler removes its sticky event before acting, so the same event is not delivered
        // again to a later subscription.
        RxBus.getInstance().subscribe(this, "LIVE_SCOLL_START", new RxBus.Subscriber<String>() {
            @Override
            public void onEvent(String type) {
                RxBus.getInstance().removeSticky("LIVE_SCOLL_START", String.class);
                slideAdOut();
            }
        });
        RxBus.getInstance().subscribe(this, "LIVE_SCOLL_END", new RxBus.Subscriber<String>() {
            @Override
            public void onEvent(String type) {
                RxBus.getInstance().removeSticky("LIVE_SCOLL_END", String.class);
                slideAdIn();
            }
        });
        // Any poster of LIVE_GETGOLD_FINISH, including showBottomAd and showGoldAd, makes this
        // fragment hide its bottom ad.
        RxBus.getInstance().subscribe(this, "LIVE_GETGOLD_FINISH", new RxBus.Subscriber<String>() {
            @Override
            public void onEvent(String type) {
                RxBus.getInstance().removeSticky("LIVE_GETGOLD_FINISH", String.class);
                hideBottomAd();
            }
        });
    }

    private void requestLuckyBagDraw(int activityId) {
        // Request 841 sends source "1", the activity id and the user token; the subscription is
        // added to mDisposables.
        final List<KeyValueData> l = new ArrayList<>();
        l.add(new KeyValueData("source", "1"));
        l.add(new KeyValueData("activityid", activityId));
        l.add(new KeyValueData("usertoken", UserManager.getUserToken()));
        mDisposables.add(NetworkRequest.request(841, l, LuckyBagData.class, this::onLuckyBagDrawResult, ChatTabsFragment::onReceiveError));
    }

    private static void onReceiveError(Throwable e) {
        ToastTool.showToast("网络异常，请稍后重试");
    }

    /**
     * Any code other than "200" shows the server message as a toast and no dialog; "200" opens the
     * result dialog.
     */
    private void onLuckyBagDrawResult(LuckyBagData bagData) {
        if (!bagData.getCode().equals("200")) {
            ToastTool.showToast(bagData.getMessage());
            return;
        }
        showLuckyBagResult(bagData);
    }

    private void notifyLuckyBagFinished() {
        if (callback != null) {
            callback.onLuckyBagClosed();
        }
    }

    /**
     * Picks one of four dialog types from two facts, whether a prize was won and whether the users
     * list is non-empty; only the two list cases add the validity text and records.
     */
    private void showLuckyBagResult(LuckyBagData bagData) {

        LuckyBagDialogFragment.Builder builder = new LuckyBagDialogFragment.Builder(getActivity());
        LuckyBagData.LuckyBag data = bagData.getData();
        if (data.isHasprize()) {
            if (!StringUtils.isEmpty(data.getUsers())) { //中奖 中奖名单内有人
                // Validity text is the subtitle, a line break, then begin time " 到 " end time.
                String time = data.getSubtitle() + "\n" + data.getBegintime() + " 到 " + data.getEndtime();
                builder.setType(LuckyBagDialogFragment.Companion.getRecordSecondType());
                builder.setTitle(data.getRecordtitle());
                builder.setContent(data.getRecordardtext());
                builder.setValidTime(time);
                builder.setRecords(data.getUsers());
            } else {//中奖 中奖名单内没有人
                builder.setType(LuckyBagDialogFragment.Companion.getSuccessType());
                builder.setTitle(data.getRecordtitle());
                builder.setContent(data.getRecordardtext());
            }
        } else {
            if (!StringUtils.isEmpty(data.getUsers())) {//未中奖 中奖名单内有人

                String time = data.getSubtitle() + "\n" + data.getBegintime() + " 到 " + data.getEndtime();
                builder.setType(LuckyBagDialogFragment.Companion.getRecordType());
                builder.setTitle(data.getRecordtitle());
                builder.setContent(data.getRecordardtext());
                builder.setValidTime(time);
                builder.setRecords(data.getUsers());
            } else {//未中奖 中奖名单内没有人

                builder.setType(LuckyBagDialogFragment.Companion.getFailType());
                builder.setTitle(data.getRecordtitle());
                builder.setContent(data.getRecordardtext());
            }

        }

        // Closing the dialog notifies the callback through notifyLuckyBagFinished, for draw and
        // claim results alike.
        builder.setDismissListener((frag) -> {
            onLuckyBagDialogDismissed(frag);
        });

        LuckyBagDialogFragment.Companion.newInstance(builder).show(getActivity().getSupportFragmentManager(),"dialog");
    }

    private void onLuckyBagDialogDismissed(LuckyBagDialogFragment fragment) {
        notifyLuckyBagFinished();
    }

    /**
     * Request 842 sends the user token and activity id, without the source field used by the draw
     * request.
     */
    private void requestLuckyBagReceive(int activityId) {
        final List<KeyValueData> l = new ArrayList<>();
        l.add(new KeyValueData("usertoken", UserManager.getUserToken()));
        l.add(new KeyValueData("activityid", activityId));
        mDisposables.add(NetworkRequest.request(842, l, LuckyBagData.class, this::onLuckyBagReceiveResult, ChatTabsFragment::onRequestError));
    }

    private static void onRequestError(Throwable e) {
        ToastTool.showToast("网络异常，请稍后重试");
    }

    /**
     * Same code check as onLuckyBagDrawResult, and it leads to the same dialog.
     */
    private void onLuckyBagReceiveResult(LuckyBagData bagData) {
        if (!bagData.getCode().equals("200")) {
            ToastTool.showToast(bagData.getMessage());
            return;
        }
        showLuckyBagResult(bagData);
    }


    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    public void requestData() {
    }

    @Override
    protected void initView(View rootView) {

    }



}
