/*
 * Shows the market screen: a tab layout over a pager of nine market pages, built on first
 * visibility and kept by position in the fragments array. The adapter hands out those instances
 * and writes back whatever fragment the pager actually uses, so the array and the shown pages are
 * the same objects. Tab selection, pager scrolling and the idle scroll state notify pages through
 * dispatchVisibility, while request errors reach only the shown page through
 * dispatchErrorToCurrent. A bar is shown while the network is unavailable. Both dispatch methods
 * cast by position, so the order set in onFirstVisible must match their switches.
 */
package com.talrevel.stock.activity.main.fragment;

import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.hz.hkus.quotes.fragment.MarketOfHKFragment;
import com.hz.hkus.quotes.fragment.MarketOfUSFragment;
import com.talrevel.stock.LocalSearchActivity;
import com.talrevel.stock.NetworkUnAvailableActivity;
import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.data.manager.StatisticsManager;
import com.talrevel.stock.fragment.FundShowHomeFragment;
import com.talrevel.stock.fragment.GloblaFragment;
import com.talrevel.stock.fragment.GrowthEnterpriseBoardFragment;
import com.talrevel.stock.fragment.HSFragment;
import com.talrevel.stock.fragment.KcbFragment;
import com.talrevel.stock.fragment.XsbFragment;
import com.talrevel.stock.fragment.basic.BaseLazyLoadFragment;
import com.talrevel.stock.tool.NetworkUtils;
import com.talrevel.stock.ui.component.NoTransViewPager;
import com.talrevel.stock.ui.component.tabIndicator.TabLayoutIndicatorWidthCustom;
import com.talrevel.stock.util.StatusBarUtil;
import com.zentalia.futures.model.fragment.MarketFuturesFragment;

public class MarketStockFragment extends BaseLazyLoadFragment {

    @BindView(R.id.marketTabLayout)
    TabLayoutIndicatorWidthCustom marketTabLayout;
    @BindView(R.id.marketStockViewPager)
    NoTransViewPager marketStockViewPager;
    @BindView(R.id.search)
    ImageView search;
    @BindView(R.id.network_unavailable_bar)
    LinearLayout networkUnavailableBar;
    @BindView(R.id.marketTabFrag)
    LinearLayout marketTabFrag;


    /**
     * Nine titles; getCount reads this array, so it must have the same length as fragments.
     */
    private String[] tabTitles =
            new String[]{"沪深", "创业", "科创", "港股", "美股", "期货", "基金", "三板", "环球"};

    /**
     * Indexed by page position and empty until onFirstVisible fills it, which is why the dispatch
     * methods skip null entries.
     */
    private Fragment fragments[] = new Fragment[9];


    public static MarketStockFragment newInstance() {
        Bundle args = new Bundle();
        MarketStockFragment fragment = new MarketStockFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onFirstVisible() {
        super.onFirstVisible();
        StatusBarUtil.applyStatusBarInset(rootView.findViewById(R.id.statusBarInsert), getContext());
        // Pages are built only once this fragment first becomes visible; the order of these
        // assignments fixes which cast each position gets in the dispatch methods.
        fragments[0] = HSFragment.newInstance();
        fragments[1] = GrowthEnterpriseBoardFragment.Companion.newInstance();
        fragments[2] = KcbFragment.newInstance(1);
        fragments[3] = MarketOfHKFragment.newInstance();
        fragments[4] = MarketOfUSFragment.newInstance();
        fragments[5] = MarketFuturesFragment.newInstance();
        fragments[6] = FundShowHomeFragment.newInstance();
        fragments[7] = XsbFragment.newInstance(5);
        fragments[8] = GloblaFragment.newInstance(6);
        // The adapter hands out these preset instances instead of creating pages itself; pages
        // restored by the pager replace them in the array.
        MyPagerAdapter adapter = new MyPagerAdapter(getChildFragmentManager());
        marketStockViewPager.setAdapter(adapter);
        marketTabLayout.setupWithViewPager(marketStockViewPager);
        marketTabLayout.setViewPagerSmoothScroll(false);
        marketTabLayout.addOnTabSelectedListener(new MarketTabSelectedListener());
        marketStockViewPager.addOnPageChangeListener(new PageChangeListener());
        // Hidden at start; onNetWorkChange shows it again whenever the network is reported
        // unavailable.
        hideNetworkBar();


    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplies the two tab colours on every resume.
        marketTabLayout.setTabColors(baseActivity.getResColor(R.color.C4),
                baseActivity.getResColor(R.color.C17));
    }

    private void hideNetworkBar() {
        networkUnavailableBar.setVisibility(View.GONE);
    }

    @OnClick(R.id.network_unavailable_bar)
    public void onClickNetWorkBarClick() {
        ActivityRequestContext request = new ActivityRequestContext();
        // Opens the network help screen with an empty request context.
        baseActivity.moveNextActivity(NetworkUnAvailableActivity.class, request);
    }

    @OnClick(R.id.search)
    public void onClickSearchStock() {
        // Opens search without a request context and records the market_search event.
        baseActivity.moveNextActivity(LocalSearchActivity.class, null);
        StatisticsManager.recordEvent(baseActivity, "market_search");
    }


    /**
     * 刷新第一个tab
     */
    public void refreshFirstTab() {
        if (marketStockViewPager != null && marketStockViewPager.getCurrentItem() == 0) {
            HSFragment item = (HSFragment) fragments[0];
        }
    }


    public void showTabBar() {
        // Acts only once the tab container view has been bound.
        if (marketTabFrag != null) {
            marketTabFrag.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onFragmentResume(boolean isVisibleToUser) {
        super.onFragmentResume(isVisibleToUser);
        // Re-checks connectivity on each resume so the bar matches the current state.
        onNetWorkChange(NetworkUtils.isNetworkAvailable());

    }

    @Override
    public void onNetWorkChange(boolean isAvailable) {
        super.onNetWorkChange(isAvailable);
        // The bar is visible exactly when the network is reported unavailable.
        if (isAvailable) {
            networkUnavailableBar.setVisibility(View.GONE);
        } else {
            networkUnavailableBar.setVisibility(View.VISIBLE);
        }
    }

    public class MyPagerAdapter extends FragmentStatePagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }

        @Override
        public int getCount() {
            return tabTitles.length;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments[position];
        }


        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // FragmentStatePagerAdapter returns either a restored fragment or the one from
            // getItem; storing it keeps fragments pointing at the page actually shown, which the
            // dispatch methods rely on.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            fragments[position] = fragment;
            return fragment;
        }

        /**
         * Does not call super, so a page leaving the offscreen range is not removed by the adapter
         * and its fragments entry stays set.
         */
        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        }

        /**
         * POSITION_NONE makes the pager treat every page as changed on notifyDataSetChanged and
         * request each again through instantiateItem.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.marketstockfragment;
    }

    @Override
    public void updateViewData(int requestID, String result, String jsonData) {

    }

    public class MarketTabSelectedListener implements TabLayoutIndicatorWidthCustom.TabSelectedListener {
        @Override
        public void onTabReselected(TabLayoutIndicatorWidthCustom.Tab tab) {
        }


        @Override
        public void onTabSelected(TabLayoutIndicatorWidthCustom.Tab tab) {
            // Selection and unselection notify the tab's page; positions without a case in
            // dispatchVisibility get nothing.
            int position = tab.getPosition();
            if (fragments != null && fragments.length > 1) {
                dispatchVisibility(position, true);
            }
        }


        @Override
        public void onTabUnselected(TabLayoutIndicatorWidthCustom.Tab tab) {
            int position = tab.getPosition();
            if (fragments != null && fragments.length > 1) {
                dispatchVisibility(position, false);
            }
        }
    }

    class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int i, float v, int i1) {
            if (fragments != null && fragments.length > 1) {
                // A non-zero offset means the pager is between pages, and i is the left page of
                // the pair. That page is told it is invisible on every scroll frame, so each frame
                // of a drag between 3 and 4 calls onTabInvisible on page 3.
                if (v != 0) {
                    Log.i("test", "onPageScrolled");
                    //来回拖，不停的更新位置
                    dispatchVisibility(i, false);
                }
            }
        }

        @Override
        public void onPageSelected(int i) {

        }

        @Override
        public void onPageScrollStateChanged(int i) {
            Log.i("test", "onPageScrollStateChanged" + i);
            if (fragments != null && fragments.length > 1) {
                // State 0 is ViewPager.SCROLL_STATE_IDLE: once scrolling settles, the current page
                // is told it is visible again.
                if (i == 0) {
                    int currentItem = marketStockViewPager.getCurrentItem();
                    dispatchVisibility(currentItem, true);
                }

            }
        }
    }

    /**
     * 通知对应页面变为可见或不可见
     *
     * @param currentItem 页面位置
     * @param visible     是否可见
     */
    private void dispatchVisibility(int currentItem, boolean visible) {

        // Positions 0, 1 and 5 fall to default and receive no callback; each cast must match the
        // type stored at that position in onFirstVisible.
        Fragment fragment = fragments[currentItem];
        if (fragment != null) {
            switch (currentItem) {
                case 2:
                    if (visible) {
                        ((KcbFragment) fragment).onTabVisible(currentItem);
                    } else {
                        ((KcbFragment) fragment).onTabInvisible(currentItem);
                    }
                    break;
                case 3:
                    if (visible) {
                        ((MarketOfHKFragment) fragment).onTabVisible(currentItem);
                    } else {
                        ((MarketOfHKFragment) fragment).onTabInvisible(currentItem);
                    }
                    break;
                case 4:
                    if (visible) {
                        ((MarketOfUSFragment) fragment).onTabVisible(currentItem);
                    } else {
                        ((MarketOfUSFragment) fragment).onTabInvisible(currentItem);
                    }
                    break;
                case 6:

                    if (visible) {
                        ((FundShowHomeFragment) fragment).onTabVisible(currentItem);
                    } else {
                        ((FundShowHomeFragment) fragment).onTabInvisible(currentItem);
                    }
                    break;
                case 7:
                    if (visible) {
                        ((XsbFragment) fragment).onTabVisible(currentItem);
                    } else {
                        ((XsbFragment) fragment).onTabInvisible(currentItem);
                    }
                    break;
                case 8:

                    if (visible) {
                        ((GloblaFragment) fragment).onTabVisible(currentItem);
                    } else {
                        ((GloblaFragment) fragment).onTabInvisible(currentItem);
                    }
                    break;
                default:

            }
        }
    }


    /**
     * 接口错误的统一反馈
     */
    @Override
    public void responseErrorCallBack(int requestID, Exception e) {
        super.responseErrorCallBack(requestID, e);
        // After the base handling, the error goes to the shown page only.
        dispatchErrorToCurrent(requestID);
    }

    /**
     * 将错误分发给当前显示的页面
     */
    public void dispatchErrorToCurrent(int requestID) {
        // Only the page at the pager's current position hears the error; at positions 0, 1 and 5,
        // or with a null entry, it goes nowhere.
        if (marketStockViewPager != null && fragments.length > 0) {
            int currentItem = marketStockViewPager.getCurrentItem();
            Fragment fragment = fragments[currentItem];
            if (fragment != null) {
                switch (currentItem) {
                    case 2:
                        ((KcbFragment) fragment).onRequestError(requestID);
                        break;
                    case 3:
                        ((MarketOfHKFragment) fragment).onRequestError(requestID);
                        break;
                    case 4:
                        ((MarketOfUSFragment) fragment).onRequestError(requestID);
                        break;
                    case 6:
                        ((FundShowHomeFragment) fragment).onRequestError(requestID);
                        break;
                    case 7:
                        ((XsbFragment) fragment).onRequestError(requestID);

                        break;
                    case 8:

                        ((GloblaFragment) fragment).onRequestError(requestID);

                        break;
                    default:
                }
            }
        }
    }

}
