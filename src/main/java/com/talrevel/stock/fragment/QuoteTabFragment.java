/*
 * Hosts two pages in a ViewPager, MyStockTabFragment at index 0 and MarketStockFragment at index
 * 1. The pager is kept in step with a segmented tab and a two-button RadioGroup. Setup waits for
 * onFirstVisible: pages are created into the pages array, and the pager adapter then replaces the
 * array entries with the instances it actually attaches. Checking a radio button moves the pager,
 * and a swipe checks the matching button. Resume and pause calls are forwarded only to the page at
 * the pager's current index. The status bar style is switched whenever MyApplication.SKIN_MODE has
 * changed since the last resume.
 */
package com.talrevel.stock.fragment;

import android.content.Intent;
import android.graphics.Paint;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;

import com.talrevel.stock.MyApplication;
import com.talrevel.stock.R;
import com.talrevel.stock.LocalSearchActivity;
import com.talrevel.stock.activity.main.fragment.MarketStockFragment;
import com.talrevel.stock.activity.main.fragment.MyStockTabFragment;
import com.talrevel.stock.db.greendao.base.DaoUtil;
import com.talrevel.stock.fragment.basic.BaseLazyLoadFragment;
import com.talrevel.stock.ui.component.segment.SegmentedTab;
import com.talrevel.stock.util.StatusBarUtil;

import java.util.Arrays;

public class QuoteTabFragment extends BaseLazyLoadFragment {

  // 界面参数和状态
  private int skinMode = MyApplication.SKIN_MODE;


  // 业务数据
  private String[] tabTitles = new String[]{"自选", "行情"};
  /**
   * Filled by createPages and updated with the instances the pager adapter attaches.
   */
  private Fragment[] pages = new Fragment[2];

  // 界面
  @BindView(R.id.innerTabLayout)
  SegmentedTab innerTabLayout;
  @BindView(R.id.viewpager)
  ViewPager viewPager;
  @BindView(R.id.rg_tab_layout)
  RadioGroup rg_tab_layout;
  @BindView(R.id.rb_mystock)
  RadioButton rb_mystock;
  @BindView(R.id.rb_quote)
  RadioButton rb_quote;

  @BindView(R.id.search)
  ImageView search;

  @Override
  public void onFirstVisible() {
    super.onFirstVisible();
    StatusBarUtil.setStatusBarInsert(rootView.findViewById(R.id.statusBarInsert), getContext());
    setupTabs();
  }

  private void setupTabs() {
    // DaoUtil is initialised before the pages are created.
    DaoUtil.init(baseActivity);

    createPages();
    // Pages are attached to the child FragmentManager of this fragment.
    MyPagerAdapter myPagerAdapter = new MyPagerAdapter(getChildFragmentManager());
    viewPager.setAdapter(myPagerAdapter);
    innerTabLayout.setupWithViewPager(viewPager);
    innerTabLayout.setup(Arrays.asList(tabTitles));
    // The page listener is added after the adapter is set. A swipe then checks the matching radio
    // button, which sets the same page again and restyles both buttons.
    viewPager.addOnPageChangeListener(new TabPageChangeListener());

    rg_tab_layout.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(RadioGroup group, int checkedId) {
        Paint mystock_paint=rb_mystock.getPaint();
        Paint quote_paint=rb_quote.getPaint();
        // rb_mystock selects page 0, and any other checked id selects page 1. Swipes reach this
        // listener through the page change listener.
        if (checkedId ==R.id.rb_mystock){
          viewPager.setCurrentItem(0);
          // The selected button gets the selected background, NC1 text and fake bold, while the
          // other loses its background, turns NC4 and drops the bold.
          rb_mystock.setBackground(baseActivity.getBasicDrawable(R.drawable.trade_tab_selected));
          rb_mystock.setTextColor(ContextCompat.getColor(baseActivity,R.color.NC1));
          mystock_paint.setFakeBoldText(true);
          rb_quote.setBackground(null);
          rb_quote.setTextColor(ContextCompat.getColor(baseActivity,R.color.NC4));
          quote_paint.setFakeBoldText(false);

        }else {
          viewPager.setCurrentItem(1);
          rb_quote.setBackground(baseActivity.getBasicDrawable(R.drawable.trade_tab_selected));
          rb_quote.setTextColor(ContextCompat.getColor(baseActivity,R.color.NC1));
          quote_paint.setFakeBoldText(true);
          rb_mystock.setBackground(null);
          rb_mystock.setTextColor(ContextCompat.getColor(baseActivity,R.color.NC4));
          mystock_paint.setFakeBoldText(false);



        }

      }
    });

    search.setOnClickListener(this::onSearchClick);
  }

  private void onSearchClick(View view) {
    Intent intent = new Intent(baseActivity, LocalSearchActivity.class);
    baseActivity.startActivity(intent);
    // Passing 0 for both animations starts the search screen without a transition.
    baseActivity.overridePendingTransition(0,0);
  }

  @Override
  public void onFragmentResume() {
    super.onFragmentResume();
// 状态栏
    if (MyApplication.SKIN_MODE != skinMode) {
      if (MyApplication.SKIN_MODE == 1) {
        StatusBarUtil.setNightStatusBar(baseActivity);
      } else {
        StatusBarUtil.setDayStatusBar(baseActivity);
      }
      skinMode = MyApplication.SKIN_MODE;
    }

    if (pages != null && pages.length > 0) {

      // 只恢复当前页面
      int index = viewPager.getCurrentItem();

      // The cast requires every page to extend BaseLazyLoadFragment. The index comes from the
      // pager, so only the visible page is resumed.
      BaseLazyLoadFragment currentFragment = (BaseLazyLoadFragment) pages[index];
      currentFragment.onFragmentResume();
    }

  }


  @Override
  public void onFragmentPause() {
    super.onFragmentPause();

    if (pages != null && pages.length > 0) {

      // 只暂停当前页面
      int index = viewPager.getCurrentItem();

      BaseLazyLoadFragment currentFragment = (BaseLazyLoadFragment) pages[index];
      currentFragment.onFragmentPause();
    }
  }

  private void createPages() {
    // These are the initial instances. instantiateItem may later replace them with the fragments
    // the adapter actually attaches.
    pages[0] = MyStockTabFragment.newInstance();
    pages[1] = MarketStockFragment.newInstance();
  }

  @Override
  protected int getLayoutId() {
    return R.layout.subquote3;
  }

  class TabPageChangeListener implements ViewPager.OnPageChangeListener {
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {

      if (pages == null || pages.length <= 1) {
        return;
      }

        // Switching the radio group keeps the buttons in step with swipes. The casts below assume
        // index 0 is MyStockTabFragment and index 1 is MarketStockFragment.
        rg_tab_layout.check(position == 0 ? R.id.rb_mystock : R.id.rb_quote);

        MyStockTabFragment firstPage = (MyStockTabFragment) pages[0];
        MarketStockFragment secondPage = (MarketStockFragment) pages[1];

        // Selecting page 1 shows the market page's tab bar, while returning to page 0 refreshes
        // the market page's first tab.
        if (position == 1) {
          secondPage.showTabBar();
        } else if (position == 0) {
          secondPage.refreshFirstTab();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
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
      // Returns the instance prepared by createPages, which the adapter uses only when it has no
      // attached or restored fragment for that position.
      return pages[position];
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
      Fragment fragment = (Fragment) super.instantiateItem(container, position);
      // Writing the attached instance back keeps pages pointing at the fragment actually shown,
      // for example a fragment restored from saved state instead of the one from createPages.
      pages[position] = fragment;
      return fragment;
    }

    @Override
    public int getItemPosition(Object object) {
        // 刷新时重新创建页面
        return FragmentStatePagerAdapter.POSITION_NONE;
    }
  }
}
