/*
 * Wires a StockDetailFragment to the views of its inflated layout. The constructor looks up each
 * view by id, casts it to the type of the matching fragment field and stores it there. Seven of
 * those views also get a debouncing click listener that forwards the tapped view to
 * target.onViewClicked. unbind undoes all of it: it drops the fragment reference, sets every bound
 * field back to null and detaches the seven listeners through its own saved view references. The
 * constructor runs once per layout and unbind once afterwards; a second unbind throws.
 */
package com.talrevel.stock.detail;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talrevel.stock.R;
import com.talrevel.stock.image.basic.IndexView;
import com.talrevel.stock.image.basic.TimeImageView;
import com.talrevel.stock.image.basic.WaterLineView;
import com.talrevel.stock.ui.component.AdjustListView;
import com.talrevel.stock.ui.component.ObservableScrollView;
import com.talrevel.stock.ui.component.StockDetailTopInfoView;
import com.talrevel.stock.ui.component.StockHeader;
import com.talrevel.stock.ui.component.tabIndicator.TabSegment;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Holds the binding state between construction and unbind; callers reach it through the Unbinder
 * interface, whose single unbind method releases everything.
 */
public class StockDetailFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are filled; unbind sets it to null, and that null is how unbind detects
   * a repeated call.
   */
  private StockDetailFragment target;

  /**
   * Raw reference to the market switch view, kept apart from the fragment's field because unbind
   * clears the fragment's fields first and still needs the view to remove its click listener. The
   * six View fields below serve the same purpose for the other clickable views.
   */
  private View viewMarketSwitchBtn;

  private View viewMyStockBtn;

  private View viewTradeBtn;

  private View viewDiagnosticStock;

  private View viewSmartStockBtn;

  private View viewAlertStockBtn;

  private View viewTalkStockBtn;

  /**
   * Must run on the main thread because it touches views; source is the root searched for every
   * id. Each findRequired call throws IllegalStateException naming the field when the id is absent
   * or the view has the wrong type, so a layout missing any of these views fails here instead of
   * leaving a null field.
   */
  @UiThread
  public StockDetailFragment_ViewBinding(final StockDetailFragment target, View source) {
    this.target = target;

    // Scratch variable reused by every block that needs both a field and a listener; each such
    // block overwrites it.
    View view;
    // Each description string such as "field 'quoteDetailsTopView'" only feeds the exception
    // message when lookup or cast fails; the ids come from the layout, so a renamed layout id must
    // be renamed here too.
    target.quoteDetailsTopView = Utils.findRequiredViewAsType(source, R.id.quoteqDetailsTopView, "field 'quoteDetailsTopView'", StockDetailTopInfoView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ObservableScrollView.class);
    // This id, like tabSegment and bottomPager below, is read from a different R class than the
    // rest, so those views must exist under ids defined in that class's resources.
    target.refreshLayout = Utils.findRequiredViewAsType(source, com.hz.hkus.R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.stickyMarketHeader = Utils.findRequiredViewAsType(source, R.id.stickyMarketHeader, "field 'stickyMarketHeader'", MarketStickyHeader.class);
    target.mTabSegment = Utils.findRequiredViewAsType(source, com.talrevel.stock.app2.R.id.tabSegment, "field 'mTabSegment'", TabSegment.class);
    target.imageFrameLayout = Utils.findRequiredViewAsType(source, R.id.imageFrameLayout, "field 'imageFrameLayout'", FrameLayout.class);
    target.imageLayout = Utils.findRequiredViewAsType(source, R.id.imageLayout, "field 'imageLayout'", LinearLayout.class);
    target.waterLineView = Utils.findRequiredViewAsType(source, R.id.waterLineView, "field 'waterLineView'", WaterLineView.class);
    target.indexView = Utils.findRequiredViewAsType(source, R.id.indexView, "field 'indexView'", IndexView.class);
    target.timeImageView = Utils.findRequiredViewAsType(source, R.id.timeImageView, "field 'timeImageView'", TimeImageView.class);
    // Clickable views are fetched untyped first so the same View can be kept for unbind, then cast
    // for the fragment field; the description names the method so a missing view reports that the
    // click handler could not be bound either.
    view = Utils.findRequiredView(source, R.id.marketSwitchBtn, "field 'marketSwitchBtn' and method 'onViewClicked'");
    target.marketSwitchBtn = Utils.castView(view, R.id.marketSwitchBtn, "field 'marketSwitchBtn'", ImageView.class);
    viewMarketSwitchBtn = view;
    // The debouncing listener collapses rapid repeated taps so onViewClicked does not run twice
    // for one double tap. All seven listeners call the same onViewClicked, so the fragment has to
    // tell them apart by the clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.periodAndKlineLayout = Utils.findRequiredViewAsType(source, R.id.period_and_kline_llayout, "field 'periodAndKlineLayout'", ConstraintLayout.class);
    target.refreshHeader = Utils.findRequiredViewAsType(source, R.id.refreshHeader, "field 'refreshHeader'", StockHeader.class);
    // Bound as a plain View with no cast, so any view type with this id is accepted; flFuturesLine
    // at the end is bound the same way.
    target.tabTopSpace = Utils.findRequiredView(source, R.id.tabTopSpace, "field 'tabTopSpace'");
    // Uses the same MarketStickyHeader type as stickyMarketHeader, so the layout element with this
    // id must be that class or the cast fails.
    target.stickyMarketHeaderSpace = Utils.findRequiredViewAsType(source, R.id.stickyMarketHeaderSpace, "field 'stickyMarketHeaderSpace'", MarketStickyHeader.class);
    target.rtBtn = Utils.findRequiredViewAsType(source, R.id.rtBtn, "field 'rtBtn'", RelativeLayout.class);
    // Field names and ids differ here: dayBtn reads klBtn, weekBtn reads weekKlBtn and monthBtn
    // reads monthKlBtn, so search the layout by id, not by field name.
    target.dayBtn = Utils.findRequiredViewAsType(source, R.id.klBtn, "field 'dayBtn'", RelativeLayout.class);
    target.weekBtn = Utils.findRequiredViewAsType(source, R.id.weekKlBtn, "field 'weekBtn'", RelativeLayout.class);
    target.monthBtn = Utils.findRequiredViewAsType(source, R.id.monthKlBtn, "field 'monthBtn'", RelativeLayout.class);
    target.rt5DayBtn = Utils.findRequiredViewAsType(source, R.id.rt5DayBtn, "field 'rt5DayBtn'", RelativeLayout.class);
    target.minuteKlBtn = Utils.findRequiredViewAsType(source, R.id.minuteKlBtn, "field 'minuteKlBtn'", RelativeLayout.class);
    target.minuteTxt = Utils.findRequiredViewAsType(source, R.id.klMinuteTv, "field 'minuteTxt'", TextView.class);
    target.DKBtn = Utils.findRequiredViewAsType(source, R.id.DKBtn, "field 'DKBtn'", RelativeLayout.class);
    target.dkTextView = Utils.findRequiredViewAsType(source, R.id.klDKTv, "field 'dkTextView'", TextView.class);
    target.dkTipsLyaout = Utils.findRequiredViewAsType(source, R.id.dkTipsLyaout, "field 'dkTipsLyaout'", ConstraintLayout.class);
    target.dkTipsTextView = Utils.findRequiredViewAsType(source, R.id.tv_dk_tips, "field 'dkTipsTextView'", TextView.class);
    target.goDkPoolBtn = Utils.findRequiredViewAsType(source, R.id.btn_go_dkpool, "field 'goDkPoolBtn'", TextView.class);
    target.dknotBuyLayout = Utils.findRequiredViewAsType(source, R.id.dknotBuyLayout, "field 'dknotBuyLayout'", ConstraintLayout.class);
    target.dkGuide = Utils.findRequiredViewAsType(source, R.id.dkGuide, "field 'dkGuide'", ImageView.class);
    target.bottomPager = Utils.findRequiredViewAsType(source, com.talrevel.stock.app2.R.id.bottomPager, "field 'bottomPager'", FrameLayout.class);
    target.quantMenuList = Utils.findRequiredViewAsType(source, R.id.quant_rv_menu, "field 'quantMenuList'", RecyclerView.class);
    target.ivAdvertisingActivity = Utils.findRequiredViewAsType(source, R.id.iv_advertising_activity, "field 'ivAdvertisingActivity'", ImageView.class);
    target.financeShortView = Utils.findRequiredViewAsType(source, R.id.financeShortView, "field 'financeShortView'", FinanceShortView.class);
    target.bottomTradeLayout = Utils.findRequiredViewAsType(source, R.id.bottomTradeLayout, "field 'bottomTradeLayout'", LinearLayout.class);
    // The trade, talk, alert, smart and diagnostic views are all TextViews whose clicks go to the
    // same handler as the market switch.
    view = Utils.findRequiredView(source, R.id.tradeBtn, "field 'tradeBtn' and method 'onViewClicked'");
    target.tradeBtn = Utils.castView(view, R.id.tradeBtn, "field 'tradeBtn'", TextView.class);
    viewTradeBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.talkStockBtn, "field 'talkStockBtn' and method 'onViewClicked'");
    target.talkStockBtn = Utils.castView(view, R.id.talkStockBtn, "field 'talkStockBtn'", TextView.class);
    viewTalkStockBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.alertStockBtn, "field 'alertStockBtn' and method 'onViewClicked'");
    target.alertStockBtn = Utils.castView(view, R.id.alertStockBtn, "field 'alertStockBtn'", TextView.class);
    viewAlertStockBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.smartStockBtn, "field 'smartStockBtn' and method 'onViewClicked'");
    target.smartStockBtn = Utils.castView(view, R.id.smartStockBtn, "field 'smartStockBtn'", TextView.class);
    viewSmartStockBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.diagnosticStock, "field 'diagnosticStock' and method 'onViewClicked'");
    target.diagnosticStock = Utils.castView(view, R.id.diagnosticStock, "field 'diagnosticStock'", TextView.class);
    viewDiagnosticStock = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // myStockAddImg and myStockText are bound only as fields; the tap target is their surrounding
    // myStockBtn, cast to LinearLayout.
    target.myStockAddImg = Utils.findRequiredViewAsType(source, R.id.my_stock_add_img, "field 'myStockAddImg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.myStockBtn, "field 'myStockBtn' and method 'onViewClicked'");
    target.myStockBtn = Utils.castView(view, R.id.myStockBtn, "field 'myStockBtn'", LinearLayout.class);
    viewMyStockBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.myStockText = Utils.findRequiredViewAsType(source, R.id.myStockText, "field 'myStockText'", TextView.class);
    target.horizontalStockList = Utils.findRequiredViewAsType(source, R.id.horizontal_stock_list, "field 'horizontalStockList'", AdjustListView.class);
    target.periodLayout = Utils.findRequiredViewAsType(source, R.id.periodLayout, "field 'periodLayout'", LinearLayout.class);
    target.screenTypeSwitchBtn = Utils.findRequiredViewAsType(source, R.id.screenTypeSwitchBtn, "field 'screenTypeSwitchBtn'", ImageButton.class);
    target.switchKlineDKBtn = Utils.findRequiredViewAsType(source, R.id.switch_dk_kine, "field 'switchKlineDKBtn'", ImageView.class);
    target.fragmentContent = Utils.findRequiredViewAsType(source, R.id.fragmentContent, "field 'fragmentContent'", FrameLayout.class);
    target.zsExpandedLayout = Utils.findRequiredViewAsType(source, R.id.zsExpandedLayout, "field 'zsExpandedLayout'", FrameLayout.class);
    target.delist_llayout = Utils.findRequiredViewAsType(source, R.id.delist_llayout, "field 'delist_llayout'", FrameLayout.class);
    target.delist_txt = Utils.findRequiredViewAsType(source, R.id.delist_txt, "field 'delist_txt'", TextView.class);
    target.lvtwoadvertisingTxt = Utils.findRequiredViewAsType(source, R.id.lvtwoadvertising, "field 'lvtwoadvertisingTxt'", TextView.class);
    target.HKNOTVIPTipView = Utils.findRequiredViewAsType(source, R.id.HKNOTVIPTipView, "field 'HKNOTVIPTipView'", ImageView.class);
    target.HKNOTVIPTipGroup = Utils.findRequiredViewAsType(source, R.id.HKNOTVIPTipGroup, "field 'HKNOTVIPTipGroup'", Group.class);
    target.HKNOTVIPTipClose = Utils.findRequiredViewAsType(source, R.id.HKNOTVIPTipClose, "field 'HKNOTVIPTipClose'", ImageView.class);
    target.flFuturesLine = Utils.findRequiredView(source, R.id.flFuturesLine, "field 'flFuturesLine'");
  }

  /**
   * With CallSuper, a subclass that overrides unbind must call this one, otherwise fields stay
   * bound and listeners stay attached.
   */
  @Override
  @CallSuper
  public void unbind() {
    StockDetailFragment target = this.target;
    // After the first unbind target is null, so a second call throws instead of quietly doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is cleared first; the local copy keeps the fragment reachable only for the rest of
    // this method.
    this.target = null;

    // Nulling each field drops the fragment's references to the view tree, so a fragment that
    // outlives its view does not keep the old views; any later fragment code must cope with these
    // fields being null.
    target.quoteDetailsTopView = null;
    target.scrollView = null;
    target.refreshLayout = null;
    target.stickyMarketHeader = null;
    target.mTabSegment = null;
    target.imageFrameLayout = null;
    target.imageLayout = null;
    target.waterLineView = null;
    target.indexView = null;
    target.timeImageView = null;
    target.marketSwitchBtn = null;
    target.periodAndKlineLayout = null;
    target.refreshHeader = null;
    target.tabTopSpace = null;
    target.stickyMarketHeaderSpace = null;
    target.rtBtn = null;
    target.dayBtn = null;
    target.weekBtn = null;
    target.monthBtn = null;
    target.rt5DayBtn = null;
    target.minuteKlBtn = null;
    target.minuteTxt = null;
    target.DKBtn = null;
    target.dkTextView = null;
    target.dkTipsLyaout = null;
    target.dkTipsTextView = null;
    target.goDkPoolBtn = null;
    target.dknotBuyLayout = null;
    target.dkGuide = null;
    target.bottomPager = null;
    target.quantMenuList = null;
    target.ivAdvertisingActivity = null;
    target.financeShortView = null;
    target.bottomTradeLayout = null;
    target.tradeBtn = null;
    target.talkStockBtn = null;
    target.alertStockBtn = null;
    target.smartStockBtn = null;
    target.diagnosticStock = null;
    target.myStockAddImg = null;
    target.myStockBtn = null;
    target.myStockText = null;
    target.horizontalStockList = null;
    target.periodLayout = null;
    target.screenTypeSwitchBtn = null;
    target.switchKlineDKBtn = null;
    target.fragmentContent = null;
    target.zsExpandedLayout = null;
    target.delist_llayout = null;
    target.delist_txt = null;
    target.lvtwoadvertisingTxt = null;
    target.HKNOTVIPTipView = null;
    target.HKNOTVIPTipGroup = null;
    target.HKNOTVIPTipClose = null;
    target.flFuturesLine = null;

    // Listeners are removed through the saved views because the fragment's fields were nulled
    // above; each listener held the fragment, so detaching it stops a view that outlives unbind
    // from keeping the fragment alive.
    viewMarketSwitchBtn.setOnClickListener(null);
    viewMarketSwitchBtn = null;
    viewTradeBtn.setOnClickListener(null);
    viewTradeBtn = null;
    viewTalkStockBtn.setOnClickListener(null);
    viewTalkStockBtn = null;
    viewAlertStockBtn.setOnClickListener(null);
    viewAlertStockBtn = null;
    viewSmartStockBtn.setOnClickListener(null);
    viewSmartStockBtn = null;
    viewDiagnosticStock.setOnClickListener(null);
    viewDiagnosticStock = null;
    viewMyStockBtn.setOnClickListener(null);
    viewMyStockBtn = null;
  }
}
