/*
 * Shows a three-tab community screen: a ViewPager under a tab strip holds hot topics, discussion
 * blocks and award activities, each kept as a fragment in a field. Whenever the pager is handed a
 * page's fragment, createFragment queues that page's request (ids 118, 116, 119) through the base
 * class's request cache. updateViewData later routes each response by id to the matching fragment
 * field. Requests are queued only while refreshRequestManager reports this activity on top, and
 * back must be pressed twice within two seconds to close.
 */
package com.talrevel.stock.activity.main;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.talrevel.stock.R;
import com.talrevel.stock.StockTalkActivity;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicSubActivity;
import com.talrevel.stock.data.manager.AccountStateHolder;
import com.talrevel.stock.data.manager.StockNavigator;
import com.talrevel.stock.data.manager.UserManager;
import com.talrevel.stock.fragment.ActivityFragment;
import com.talrevel.stock.fragment.BlockFragment;
import com.talrevel.stock.fragment.HotFragment;
import com.talrevel.stock.ui.component.PagerSlidingTabStrip;
import com.umeng.analytics.MobclickAgent;

public class Bbs1Activity extends SystemBasicSubActivity implements View.OnClickListener {

    /**
     * Titles in page order; getCount and getPageTitle read this array, and its positions must
     * match the switch in createFragment (0 hot, 1 block, 2 activity).
     */
    private static final String[] tabTitles =
            new String[]{"最热话题", "谈股论金", "有奖活动"};

    private RelativeLayout replyButton;

    private RelativeLayout backButton;
    private ViewPager viewPager;
    private PagerSlidingTabStrip tabStrip;

    /**
     * Filled by createFragment or, for pages the fragment manager restores, by instantiateItem;
     * updateViewData drops a response while the matching field is null.
     */
    private BlockFragment blockFragment;
    private HotFragment hotFragment;
    private ActivityFragment activityFragment;

    private MyPagerAdapter pagerAdapter;

    /**
     * Time of the last back press that showed the exit toast; it starts at 0, so the first press
     * always shows it.
     */
    private long lastBackPressTime;

    private int indicatorColor = 0xffef3c3c;
    private int backgroundColor = 0xffffffff;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        // initViews must run first because bindListeners and initTitleBar use replyButton, which
        // is only assigned there.
        initViews();
        bindListeners();
        initTitleBar();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.subquote1);
    }

    @Override
    protected void refreshData() {

    }

    private void initViews() {
        replyButton = findViewById(R.id.titleReplyBtn);
        backButton = findViewById(R.id.titleBackBtn);
        tabStrip = findViewById(R.id.tabs);
        viewPager = findViewById(R.id.pager);
        pagerAdapter = new MyPagerAdapter(getSupportFragmentManager());

        viewPager.setAdapter(pagerAdapter);

        // Converts 4 dp to pixels for the gap between pages, for example 12 px at a display
        // density of 3.
        final int pageMargin = (int)
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources()
                        .getDisplayMetrics());
        viewPager.setPageMargin(pageMargin);

        tabStrip.setViewPager(viewPager);
        tabStrip.setBackgroundColor(backgroundColor);

        // Selection briefly moves to the block page and ends on position 0, the hot-topics tab,
        // with the indicator colour applied in between.
        viewPager.setCurrentItem(1);
        setIndicatorColor(indicatorColor);
        viewPager.setCurrentItem(0);

        tabStrip.setOnPageChangeListener(new NoOpPageChangeListener());
        //确保三块都是一直存在的
        viewPager.setOffscreenPageLimit(3);
    }

    private void setIndicatorColor(int color) {
        tabStrip.setIndicatorColor(color);
        indicatorColor = color;
    }

    private void initTitleBar() {
        titleNameView.setText("社区");
        titleRefreshBtn.setVisibility(View.GONE);
        replyButton.setVisibility(View.VISIBLE);
        backButton.setVisibility(View.GONE);
    }


    private void bindListeners() {
        replyButton.setOnClickListener(this);
    }

    public class MyPagerAdapter extends FragmentPagerAdapter {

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
            return createFragment(position);
        }

        /**
         * FragmentPagerAdapter reuses a fragment the manager already holds instead of calling
         * getItem, so a restored page never reaches createFragment that way. A null field marks
         * that case: the field is filled and createFragment is called only to send the page's
         * request. When getItem did run, the field is already set and no second request is sent.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object item = super.instantiateItem(container, position);
            if (item instanceof HotFragment && hotFragment == null) {
                hotFragment = (HotFragment) item;
                createFragment(position);
            } else if (item instanceof BlockFragment && blockFragment == null) {
                blockFragment = (BlockFragment) item;
                createFragment(position);
            } else if (item instanceof ActivityFragment && activityFragment == null) {
                activityFragment = (ActivityFragment) item;
                createFragment(position);
            }
            return item;
        }
    }


    /**
     * Returns the page fragment for a position, creating it on first use. Each call also queues
     * that page's first request with a loading dialog. Positions outside 0 to 2 return null, and
     * getCount keeps the pager inside that range.
     */
    private Fragment createFragment(int position) {
        switch (position) {
            case 0:
                if (hotFragment == null) {
                    hotFragment = new HotFragment();
                }
                hotFragment.mode = 1;
                requestHotTopics(true, 1);
                return hotFragment;
            case 1:
                if (blockFragment == null) {
                    blockFragment = new BlockFragment();
                }
                requestBlockList(true);
                return blockFragment;
            case 2:
                if (activityFragment == null) {
                    activityFragment = new ActivityFragment();
                }
                MobclickAgent.onEvent(this, "bbs_awards");
                activityFragment.mode = 1;
                requestAwardActivities(true, 1);
                return activityFragment;
            default:
        }
        return null;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titleReplyBtn:
                // When UserManager.checkLogin returns true, the click ends here without opening
                // the post screen.
                if (UserManager.checkLogin(this)) return;
                ActivityRequestContext reqeust =
                        new ActivityRequestContext();
                // Passes the four-character text "null", not a Java null, as the fid.
                reqeust.setFid("null");
                moveNextActivity(StockTalkActivity.class, reqeust);
                break;

            default:
        }
    }


    class NoOpPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int state){
        }

        @Override
        public void onPageScrolled(int position,float positionOffset, int positionOffsetPixels){

        }

        @Override
        public void onPageSelected(int position){

        }
    }

    /**
     * 请求获取板块列表 requestId = 116
     */
    public void requestBlockList(boolean dialog) {
        // Unless refreshRequestManager reports this activity on top, no dialog is shown and
        // nothing is queued; id 116 is what updateViewData uses to hand the result to
        // blockFragment.
        if (this.refreshRequestManager.getTopActivity() instanceof Bbs1Activity) {
            if (dialog) this.showDialog(0);
            ActivityRequestContext request =
                    new ActivityRequestContext();
            request.setRequestID(116);
            this.addRequestToRequestCache(request);
        }
    }

    /**
     * 请求执行搜索 requestId = 117
     */
    public void requestSearchReplies(
            ActivityRequestContext request, String keyword) {
        StockNavigator.requestReplyList(
                request, 117, 1, 1, keyword, true);
    }

    /**
     * 请求编辑推荐热门话题 requestId = 118
     */
    public void requestHotTopics(boolean dialog, int index) {
        if (this.refreshRequestManager.getTopActivity() instanceof Bbs1Activity) {
            if (dialog) {
                this.showDialog(0);
            }
            ActivityRequestContext request =
                    new ActivityRequestContext();
            // Id 118 routes the result to hotFragment; each call asks for one page of 20 entries
            // at the given index, and createFragment passes 1.
            request.setRequestID(118);
            request.setIndex(index);
            request.setSize(20);
            this.addRequestToRequestCache(request);
        }
    }

    /**
     * 请求有奖活动 requestId = 119
     *
     * @param dialog 是否采用加载框
     */
    public void requestAwardActivities(boolean dialog, int index) {
        if (this.refreshRequestManager.getTopActivity() instanceof Bbs1Activity) {
            if (dialog) {
                this.showDialog(0);
            }
            ActivityRequestContext request =
                    new ActivityRequestContext();
            // Award pages hold 5 entries; id 119 routes the result to activityFragment.
            request.setIndex(index);
            request.setSize(5);
            request.setRequestID(119);
            this.addRequestToRequestCache(request);
        }
    }

    @Override
    protected void updateViewData(int requestId, String result) {
        super.updateViewData(requestId, result);
        // the loading dialog the requests showed
        closeDialog(0);
        // Any other id is left to the base class only.
        if (requestId == 116) {
            if (blockFragment != null) {
                blockFragment.updateViewData(requestId, result);
            }
        } else if (requestId == 119) {
            if (activityFragment != null) {
                activityFragment.updateViewData(requestId, result);
            }
        } else if (requestId == 118) {
            if (hotFragment != null) {
                hotFragment.updateViewData(requestId, result);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {

            // A press at t=10000 ms shows the toast. One at 11500 ms (1500 ≤ 2000) clears the sort
            // order and finishes. One at 12500 ms instead shows the toast again and restarts the
            // window.
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                Toast.makeText(this, "再按一次返回键退出程序", Toast.LENGTH_SHORT).show();
                lastBackPressTime = System.currentTimeMillis();
            } else {
                AccountStateHolder.sortOrder = null;
                finish();
            }
            // The back key is always consumed here; other keys go to the base class.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


}
