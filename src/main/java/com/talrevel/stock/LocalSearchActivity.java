/*
 * Drives a stock search screen with two modes chosen from the launch extras: a plain search list,
 * and a simulated-trading panel with trade, my-stock and recent tabs. Every edit of either search
 * box goes through searchTextWatcher. It either issues a search request from a worker thread or,
 * for an empty box, posts message 1 to messageHandler. Replies come back through updateViewData
 * keyed by request id and replace the shared searchResults list that SearchAdapter reads.
 * showSearchResults fills that same list with history plus a blank trailing row, which
 * isHistoryFooter treats as the clear-history entry. Result clicks are routed by fromBroker, then
 * simulatedTrade, requestType, sourceType and aStockOnly, while hot-stock clicks skip the
 * simulatedTrade and requestType checks.
 */
package com.talrevel.stock;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.RequestContextFactory;
import com.talrevel.stock.activity.basic.SystemBasicSubActivity;
import com.talrevel.stock.event.StockSelectEvent;
import com.talrevel.stock.data.entity.CommonData;
import com.talrevel.stock.data.entity.HotSearchResponse;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.entity.SearchResponse;
import com.talrevel.stock.data.entity.SearchResponse.SearchData;
import com.talrevel.stock.data.entity.TradeChanceStock;
import com.talrevel.stock.data.manager.AdLinkHandler;
import com.talrevel.stock.data.manager.AppChannel;
import com.talrevel.stock.data.manager.FavoriteManager;
import com.talrevel.stock.data.manager.MarketTypeResolver;
import com.talrevel.stock.data.manager.PageNavigator;
import com.talrevel.stock.data.manager.SearchHistoryManager;
import com.talrevel.stock.data.manager.StockNavigator;
import com.talrevel.stock.data.manager.TabStyleManager;
import com.talrevel.stock.data.manager.UserManager;
import com.talrevel.stock.data.resolver.impl.DynamicResponseParser;
import com.talrevel.stock.data.resolver.impl.FundOpenAccountResolver;
import com.talrevel.stock.data.resolver.impl.JsonResolver;
import com.talrevel.stock.data.resolver.impl.ResponseDispatcher;
import com.talrevel.stock.data.resolver.impl.StockDataContext;
import com.talrevel.stock.data.resolver.impl.TradeChanceParser;
import com.talrevel.stock.tool.DialogUtils;
import com.talrevel.stock.tool.InvestmentListRenderer;
import com.talrevel.stock.tool.StringUtils;
import com.talrevel.stock.tool.ToastTool;
import com.talrevel.stock.ui.component.MultiGridView;
import com.talrevel.stock.ui.component.ObservableScrollView;
import com.talrevel.stock.ui.component.ScrollChangeListener;
import com.talrevel.stock.util.DensityUtil2;
import com.talrevel.stock.util.InputBoxHelper;
import com.fenvalor.xlibkit.rxbus.RxBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索
 */
public class LocalSearchActivity extends SystemBasicSubActivity {

	/**
	 * 正在输入的内容
	 */
	private EditText searchEditText;
	/**
	 * Search box of the simulated-trade layout. It shares searchTextWatcher with searchEditText,
	 * and simulatedTrade decides which of the two boxes the response checks read.
	 */
	private EditText stockEditText;
	private ListView searchListView;
	private LayoutInflater inflater;
	private SearchAdapter searchAdapter;
	/**
	 * Rows shown by SearchAdapter. showSearchResults updates this list in place, but the
	 * search-response branches replace it by reference. Both approaches work because the adapter
	 * reads the field on each call.
	 */
	private List<SearchData> searchResults =new ArrayList<SearchData>();
	/**
	 * Local search history, or the server's user stocks after a 575 reply. In user-stock modes
	 * (sourceType 101/102/103) it is neither loaded from nor saved to local storage.
	 */
	private List<SearchData> historyList =new ArrayList<SearchData>();
	private LocalSearchActivity.HotStockAdapter hotStockAdapter;
	private List<SearchData> hotStocks =new ArrayList<SearchData>();
	private MultiGridView hotStockGrid;
	/**
	 * Trimmed text of the last edit, written by afterTextChanged. A non-empty value with no
	 * results turns on the empty-data layout.
	 */
	public String lastKeyword = "";
	private InputBoxHelper textBoxHelper;
	private InputBoxHelper stockBoxHelper;
	//模拟交易的内容
	private RelativeLayout mainTitleLayout,searchContainer,emptyDataLayout,historySearchLayout;
	//模拟交易的布局
	private LinearLayout tradeLayout;
	private LinearLayout myStockListLayout ,tradeListLayout,recentListLayout;
	private List<StockDataContext> myStocks = new ArrayList<StockDataContext>();
	private List<StockDataContext> recentStocks = new ArrayList<StockDataContext>();
	private List<TradeChanceStock> tradeChances=new ArrayList<TradeChanceStock>();
	private LinearLayout searchTitleLayout;
	private RelativeLayout myStockButton,tradeButton,recentButton,closeButton;
	private ObservableScrollView scrollView;
	private ImageView adImageView;
	private Boolean simulatedTrade=false;
	/**
	 * buySellType is copied into the trade context when a result is picked in simulated trading,
	 * and a value of 0 also brings the trade tabs back when the box is cleared. requestType stays
	 * -1 unless the launch request sets it.
	 */
	private int buySellType =0,requestType = -1;
	/**
	 * Tab ids in display order. The index passed to TabStyleManager.selectTab picks from these
	 * arrays, and onCreate swaps them for two-entry arrays when trading is hidden.
	 */
	private int[] tabTextIds = {R.id.tradeText,R.id.myStockText,R.id.recentText};
	private int[] tabLineIds =	  {R.id.tradeLine,R.id.myStockLine,R.id.recentLine};
	private String initStockCode;
	private LinearLayout hotStockHeader;
	private TextView hotTitleView,historyTitleView;
	private TextView emptyTextView;
	/**
	 * Takes the same getType() value as requestType. The values 101, 102 and 103 select the
	 * user-stock mode, which uses server-side history and search.
	 */
	private int sourceType=-1;
	private boolean aStockOnly = false;
	private boolean fromBroker = false;


	@Override
	protected void setLayout() {
		setContentView(R.layout.search);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		getInitBundle();
		refreshPageState();
	}

	@Override
	public void getInitBundle() {
		Intent intent = getIntent();
		// A null intent leaves every mode field unchanged. A null bundle only turns simulated
		// trading off and leaves fromBroker and the request fields as they were.
		if (intent == null) return;
		Bundle bundle = intent.getExtras();
		if(bundle==null){simulatedTrade=false;return;};

		simulatedTrade=bundle.getBoolean("boo");

		fromBroker = intent.getBooleanExtra("isBroker", false);

		initRequest =(ActivityRequestContext)bundle.getSerializable("initRequest");
		if(initRequest!=null){
			// requestType and sourceType both come from initRequest.getType(), so they hold the
			// same number whenever a request is passed.
			requestType = initRequest.getType();
			initStockCode=initRequest.getStockCode();
			buySellType=initRequest.getBuySellType();
			sourceType=initRequest.getType();
			aStockOnly=initRequest.isAStock();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		searchTitleLayout =findViewById(R.id.search_title);
		setStatusBarPaddingAndHeightInsertView(findViewById(R.id.statusBarInsert));
		translatedStatusBar();
		mainTitleLayout =findViewById(R.id.mainTitleLayout);
		// 初始化组件
		searchContainer = findViewById(R.id.search_container);
		searchEditText = findViewById(R.id.searchTextView);
		// Both boxes share one watcher and the same click listener.
		searchEditText.addTextChangedListener(searchTextWatcher);
		searchEditText.setOnClickListener(viewClickListener);
		textBoxHelper = new InputBoxHelper(this, searchEditText);
		stockEditText=findViewById(R.id.stockEdit);
		stockEditText.addTextChangedListener(searchTextWatcher);
		stockEditText.setOnClickListener(viewClickListener);
		stockBoxHelper = new InputBoxHelper(this, stockEditText);
		adImageView=findViewById(R.id.adImageView);
		// 显示结果
		searchListView = (ListView) findViewById(R.id.searchListView);
		inflater = LayoutInflater.from(this);
        View headerView = inflater.inflate(R.layout.hotstockheader, null);
        // The header view takes list position 0, so each list position is one more than its index
        // in searchResults. resultItemClickListener subtracts 1 to compensate.
        searchListView.addHeaderView(headerView);
		// 初始化适配器
		searchAdapter = new SearchAdapter(this);
		searchListView.setAdapter(searchAdapter);
		// 设置监听器
		searchListView.setOnItemClickListener(resultItemClickListener); // 条目选择监听器
		searchListView.setOnScrollListener(scrollListener);

		//模拟交易
		tradeLayout=findViewById(R.id.tradeLayout);
		myStockButton =findViewById(R.id.myStockBtn);
		tradeButton=findViewById(R.id.tradeBtn);
		recentButton=findViewById(R.id.recentBtn);
		myStockButton.setOnClickListener(viewClickListener);
		tradeButton.setOnClickListener(viewClickListener);
		recentButton.setOnClickListener(viewClickListener);
		closeButton=findViewById(R.id.searchCloseBtn);
		closeButton.setOnClickListener(viewClickListener);

		hotStockGrid = findViewById(R.id.hotstock_grid);
		hotStockAdapter=new HotStockAdapter();
		hotStockGrid.setAdapter(hotStockAdapter);
		hotStockHeader=findViewById(R.id.hotStockHeader);
		historySearchLayout=findViewById(R.id.histroySearchLayout);
		hotTitleView=findViewById(R.id.hot_title);
		hotStockHeader.setVisibility(View.GONE);
		historyTitleView=findViewById(R.id.tv_history_title);
		emptyDataLayout=findViewById(R.id.emptyDataLayout);
		emptyTextView = findViewById(com.talrevel.stock.app2.R.id.emptytext);
		emptyTextView.setText("无匹配内容");
		//加载本地数据库的搜索记录
		historyList=SearchHistoryManager.loadHistory(this);
		// In user-stock modes the loaded history is emptied and the section title is replaced. The
		// 575 reply fills the list from the server later.
		if(sourceType==101 ||sourceType==102 ||sourceType==103){
			historyList.clear();
			historyTitleView.setText("自选股");
		}

		myStockListLayout=findViewById(R.id.myStockListLayout);
		tradeListLayout=findViewById(R.id.tradeListLayout);
		recentListLayout=findViewById(R.id.recentListLayout);
		scrollView = findViewById(R.id.scroll_view);
		// Any scroll of the trade panel hides the soft keyboard.
		scrollView.setScrollViewListener(new ScrollChangeListener() {
			@Override
			public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
				InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
				inputMethodManager.hideSoftInputFromWindow(scrollView.getWindowToken(), 0);
			}
		});
		// With trading hidden, the trade tab disappears and the id arrays shrink to two entries.
		// Tab index 0 then means my stocks and 1 means recent, and the my-stock list is shown
		// first.
		if(AppChannel.isTradeHidden())
		{
			tradeButton.setVisibility(View.GONE);
			tabTextIds = new int[]{R.id.myStockText,R.id.recentText};
			tabLineIds =new int[]{R.id.myStockLine,R.id.recentLine};
			myStockListLayout.setVisibility(View.VISIBLE);
			tradeListLayout.setVisibility(View.GONE);
			recentListLayout.setVisibility(View.GONE);
		}
		//默认选页卡样式
		TabStyleManager.initTabs(LocalSearchActivity.this, tabTextIds, tabLineIds);
		// Index 0 is the trade tab normally, or the my-stock tab when trading is hidden.
		TabStyleManager.selectTab(0, R.color.color_main_red);

		// onNewIntent also runs refreshPageState, so all mode-specific setup lives there.
		refreshPageState();
	}

	/**
	 * Applies the current mode to the views. Simulated trading shows the trade panel and its own
	 * search box; any other mode shows the plain search title and the result list with history. It
	 * also starts the data requests each mode needs.
	 */
	private void refreshPageState()
	{
		searchEditText.setHint("搜索股票代码/全拼/首字母");
		if(simulatedTrade){
			// When the trade tab is present, trade chances (57) are requested as the default tab.
			// Without it, the my-stock tab is the default, so its list is requested instead.
			if(!AppChannel.isTradeHidden())
			{
				//请求交易记录
				StockNavigator.startFlaggedRequest(57,true);
			}
			else
			{
				requestMyStocks();
			}
			searchTitleLayout.setVisibility(View.GONE);
			mainTitleLayout.setVisibility(View.VISIBLE);
			searchContainer.setVisibility(View.VISIBLE);
			tradeLayout.setVisibility(View.VISIBLE);
			searchListView.setVisibility(View.GONE);
			titleNameView.setText("A股模拟交易");
			if(!StringUtils.isEmpty(initStockCode)){
				// Setting the text fires searchTextWatcher, so a search for the passed code starts
				// at once. The trade tabs are hidden because the results take their place.
				stockEditText.setText(initStockCode);
				stockEditText.setSelection(stockEditText.getText().length());
				tradeLayout.setVisibility(View.GONE);
			}
			stockBoxHelper.showSoftInput();
		}
		else{
			// Hot searches (311) are skipped when requestType is 1 or 2, or when sourceType is
			// 101, 102, 103 or 99. Every other combination requests them.
			if(requestType ==1 || requestType ==2||sourceType==101||sourceType==102||sourceType==103||sourceType==99){

			}else
			{
				StockNavigator.startRequest(311);
			}
			if(sourceType==101||sourceType==102||sourceType==103){
				requestUserStocks();
			}
			// Shows whatever history is loaded now. For user-stock sources this is empty until the
			// 575 reply arrives.
			showSearchResults(historyList);
			searchTitleLayout.setVisibility(View.VISIBLE);
			mainTitleLayout.setVisibility(View.GONE);
			searchContainer.setVisibility(View.GONE);
			tradeLayout.setVisibility(View.GONE);
			searchListView.setVisibility(View.VISIBLE);
			textBoxHelper.showSoftInput();
		}

	}

	@Override
	protected void refreshData() {
	}
	@Override
	protected void onResume() {
		super.onResume();
		// 默认选页卡样式
		TabStyleManager.initTabs(LocalSearchActivity.this, tabTextIds, tabLineIds);
	}
	@Override
	protected void onPause() {
		super.onPause();
		// History is written on every pause, so picks survive leaving the screen. saveHistory
		// skips the user-stock modes, whose list came from the server.
		saveHistory();
	}

	/**
	 * 搜索记录保存本地
	 */
	private void saveHistory()
	{
		if(sourceType==101||sourceType==102||sourceType==103)
		{
			return ;
		}
		SearchHistoryManager.saveHistory(LocalSearchActivity.this,historyList);
	}

	private ImageView addImageView;
	@Override
	protected void updateViewData(int unionId, String value) {
		super.updateViewData(unionId, value);
		if (unionId == 30) {

			final CommonData addResult = JsonResolver.parseCommonData(value);
			if (addResult == null)
			{
				return;
			}
			if (addResult.isSuccessBoo())
			{
				// viewClickListener stored addImageView and clickedView when the add click was
				// made. On success, that row's icon is marked and its button disabled.
				FavoriteManager.markAdded(addImageView,0);
				if(addImageView != null) {
					addImageView.setBackgroundResource(R.drawable.addsuccess);
				}
				if(clickedView != null)
					clickedView.setEnabled(false);
                ToastTool.showToast("已添加至自选");
            }
            else
            {
                ToastTool.showToast(addResult.getInfo());
            }
        }
		else if (unionId == 276)
		{
			List<StockDataContext> data = ResponseDispatcher.parseStockList(unionId, value);
			if (data == null) return;
			myStocks=data;
			// The 24 passed here is also the id that itemClickListener checks for these rows.
			// Trade-chance rows use 21 instead.
			InvestmentListRenderer.render(this,myStockListLayout, R.layout.stockitem1, data, 24, itemClickListener);

		}
		else if (unionId == 277)
		{
			List<StockDataContext> data = ResponseDispatcher.parseStockList(unionId, value);
			if (data == null) return;
			recentStocks=data;
			InvestmentListRenderer.render(this,recentListLayout,  R.layout.stockitem1, data, 24, itemClickListener);
		}
		else if (unionId == 57) {
			List<TradeChanceStock> data = TradeChanceParser.parse(value);
			if (data == null) return;
			tradeChances = data;
			InvestmentListRenderer.render(this,tradeListLayout,  R.layout.tradechance, data, 21, itemClickListener);
		}
		else if(unionId == 214){
			SearchResponse searchResponse= FundOpenAccountResolver.parseSearchResponse(value);
			if (searchResponse == null) return;
			searchResponse.setAlertState(requestType);
			// Replies can arrive out of order while the user types. A reply is applied only if its
			// search key equals the current text of the active box, so an older keyword cannot
			// overwrite newer results.
			String textString=simulatedTrade?stockEditText.getText().toString():searchEditText.getText().toString();
			if(!textString.equals(searchResponse.getSearchKey())){
				return;
			}
			// The list reference is replaced rather than copied, and notifyDataSetChanged below
			// makes the adapter pick it up. Hiding the history layout also stops isHistoryFooter
			// from treating the last real result as the footer.
			this.searchResults=searchResponse.getSearchList();
			historySearchLayout.setVisibility(View.GONE);
			hotStockHeader.setVisibility(View.GONE);
			tradeLayout.setVisibility(View.GONE);
			searchListView.setVisibility(View.VISIBLE);
			if(simulatedTrade){
				// If the active box is empty, history is shown instead of results.
				if(stockEditText.getText().length()<=0)
				{
					showSearchResults(historyList);
				}
			}
			else {
				if (searchEditText.getText().length() <= 0) {
					showSearchResults(historyList);
				}
			}
			searchAdapter.notifyDataSetChanged();
			searchListView.postInvalidate();
			// For example, the keyword "abc" with zero results shows the empty-data layout and
			// hides the list. An empty keyword never does.
			if(!"".equals(lastKeyword) && searchResults.size() < 1)
			{
				emptyDataLayout.setVisibility(View.VISIBLE);
				searchListView.setVisibility(View.GONE);
			} else {
				emptyDataLayout.setVisibility(View.GONE);
				searchListView.setVisibility(View.VISIBLE);
			}

		}
		else if (unionId == 311){
			HotSearchResponse hotStockResponse=DynamicResponseParser.parseHotSearch(value);
			if(hotStockResponse==null)return;
			// The banner is refreshed from the same reply before the hot stocks are.
			showBannerAd(hotStockResponse);
			// A null hot list becomes an empty list, so the size checks and the adapter never see
			// null.
			this.hotStocks=hotStockResponse.getHotstocks()==null?new ArrayList<SearchData>():hotStockResponse.getHotstocks();
			// When the list is empty only the hot title is hidden; the header keeps whatever
			// visibility it already had.
			if(hotStocks.size()>0){
				hotStockHeader.setVisibility(View.VISIBLE);
				hotTitleView.setVisibility(View.VISIBLE);
			}else{
				hotTitleView.setVisibility(View.GONE);
			}
			hotStockAdapter.notifyDataSetChanged();
		}
		else if(unionId == 574){
			SearchResponse searchResponse= FundOpenAccountResolver.parseSearchResponse(value);
			if (searchResponse == null) return;
			String textString=simulatedTrade?stockEditText.getText().toString():searchEditText.getText().toString();
			// Same stale-reply check as 214, except that a reply with no search key is always
			// applied.
			if(searchResponse.getSearchKey()!=null&&!textString.equals(searchResponse.getSearchKey())){
				return;
			}
			this.searchResults=searchResponse.getSearchList();
			historySearchLayout.setVisibility(View.GONE);
			hotStockHeader.setVisibility(View.GONE);
			tradeLayout.setVisibility(View.GONE);
			searchListView.setVisibility(View.VISIBLE);
			if(simulatedTrade){
				if(stockEditText.getText().length()<=0)
				{
					showSearchResults(historyList);
				}
			}
			else {
				if (searchEditText.getText().length() <= 0) {
					showSearchResults(historyList);
				}
			}
			searchAdapter.notifyDataSetChanged();
			searchListView.postInvalidate();
			if(!"".equals(lastKeyword) && searchResults.size() < 1)
			{
				emptyDataLayout.setVisibility(View.VISIBLE);
				searchListView.setVisibility(View.GONE);
			} else {
				emptyDataLayout.setVisibility(View.GONE);
				searchListView.setVisibility(View.VISIBLE);
			}
		}
		else if(unionId == 575){
			HotSearchResponse userHistoryResponse=DynamicResponseParser.parseHotSearch(value);
			if(userHistoryResponse==null)return;
			this.hotStocks=userHistoryResponse.getHotstocks()==null?new ArrayList<SearchData>():userHistoryResponse.getHotstocks();
			// historyList is replaced by the server's user stocks and shown at once. In user-stock
			// modes showSearchResults adds no footer row.
			this.historyList=userHistoryResponse.getUserstocks();
			showSearchResults(historyList);
			if(hotStocks.size()>0){
				hotStockHeader.setVisibility(View.VISIBLE);
				hotTitleView.setVisibility(View.VISIBLE);
			}else{
				hotTitleView.setVisibility(View.GONE);
			}
			hotStockAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Shows the first banner of the reply scaled to screen width, or hides the image when there
	 * are no banners.
	 */
	private void showBannerAd(HotSearchResponse hotStockResponse) {
		if(StringUtils.isEmptyList(hotStockResponse.getBannerList()))
		{
			adImageView.setVisibility(View.GONE);
		}
		else
		{
			adImageView.setVisibility(View.VISIBLE);
			adImageView.setOnClickListener(view -> onBannerClick(hotStockResponse, view));
			int width = DensityUtil2.getScreenWidth(this);
			adImageView.getLayoutParams().width=width;
			// The height keeps a 750:140 ratio to the width. For example, a 1080-pixel screen
			// gives 1080/750×140 = 201.6, which the cast truncates to 201.
			adImageView.getLayoutParams().height=(int)((width/750f)*140);
			String url = hotStockResponse.getBannerList().get(0).getDisplayContentAndroid();
			DrawableTypeRequest<String> request = Glide.with(this).load(url);
			// URLs ending in .gif load through Glide's gif path so they animate. All others load
			// as plain drawables.
			if(url.endsWith(".gif")){

				request.asGif().into(adImageView);
			}else {
				request.into(adImageView);
			}
		}
	}

	private void onBannerClick(HotSearchResponse hotStockResponse, View view) {
		// Always acts on the first banner, the same one that is displayed, and marks it with
		// source type 12 before AdLinkHandler handles it.
		hotStockResponse.getBannerList().get(0).setDkFromType(12);
		AdLinkHandler.handleLink(hotStockResponse.getBannerList().get(0),this);
	}

	/**
	 * 监听软键盘事件
	 */
	AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Any change of the list's scroll state hides the keyboard for both boxes.
			textBoxHelper.hideSoftInput();
			stockBoxHelper.hideSoftInput();
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
							 int visibleItemCount, int totalItemCount) {
		}
	};

	/**
	 * 监听按钮事件
	 */
	View.OnClickListener itemClickListener = new View.OnClickListener() {
		// Handles rows drawn by InvestmentListRenderer, where each view's tag holds its
		// TradeChanceStock or StockDataContext. Trade-chance buttons and my/recent rows (id 24)
		// open TradeActivity with buy-sell type 0. The stock area opens a quote page, and the head
		// opens the poster's user page.
		public void onClick(View v) {
			int id=v.getId();
			if(id==R.id.operateBtn){
				TradeChanceStock tradeChance=(TradeChanceStock)v.getTag();
				ActivityRequestContext stockInfo = RequestContextFactory.createStockContext(- 1,
						tradeChance.getInnerCode(), tradeChance.getStockCode(),
						tradeChance.getStockName(), "");
				stockInfo.setUserTradeType(1);
				stockInfo.setBuySellType(0);
				moveNextActivity(TradeActivity.class, stockInfo);
			}
			else if(id==R.id.innerStockLayout){
				TradeChanceStock tradeChance=(TradeChanceStock)v.getTag();
				StockNavigator.openStockQuote(  MarketTypeResolver.getStockType(tradeChance.getStockMarket()),
						tradeChance
						.getInnerCode(), tradeChance.getStockCode(),
						tradeChance.getStockName(),
						tradeChance.getStockMarket());
			}
			else if(id==R.id.headLayout){
				TradeChanceStock tradeChance=(TradeChanceStock)v.getTag();
				StockNavigator.openUserPage(  50,
						tradeChance.getUserId(),tradeChance.getUserName(),true);
			}
			else if(id==24){
				StockDataContext stockDataContext=(StockDataContext)v.getTag();
				ActivityRequestContext stockInfo = RequestContextFactory.createStockContext(- 1,
						stockDataContext.getInnerCode(), stockDataContext.getStockCode(),
						stockDataContext.getStockName(), stockDataContext.getStockMarket());
				stockInfo.setUserTradeType(1);
				stockInfo.setBuySellType(0);
				moveNextActivity(TradeActivity.class, stockInfo);
			}
		}
	};

	/**
	 * The add button most recently clicked. updateViewData disables it when the 30 reply succeeds.
	 */
	private View clickedView;

	/**
	 * 按钮事件监听器
	 */
	private View.OnClickListener viewClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View paramView) {
			try {
				int id=paramView.getId();
				if(id==R.id.searchTextView){

				}
				else if(id==R.id.myStockBtn){
					// The tab index depends on whether the trade tab exists: my stocks is 0 with
					// trading hidden and 1 otherwise.
					if(AppChannel.isTradeHidden())
					{
						TabStyleManager.selectTab(0, R.color.color_main_red);
					}
					else
					{
						TabStyleManager.selectTab(1, R.color.color_main_red);
					}
					myStockListLayout.setVisibility(View.VISIBLE);
					tradeListLayout.setVisibility(View.GONE);
					recentListLayout.setVisibility(View.GONE);
					// Each tab's list is requested only while it is still empty, so switching back
					// to a loaded tab sends nothing.
					if(myStocks.size()<=0){
						requestMyStocks();
					}
				}
				else if(id==R.id.tradeBtn){
					TabStyleManager.selectTab(0, R.color.color_main_red);
					myStockListLayout.setVisibility(View.GONE);
					tradeListLayout.setVisibility(View.VISIBLE);
					recentListLayout.setVisibility(View.GONE);
					if(tradeChances.size()<=0){
						StockNavigator.startFlaggedRequest(57,true);
					}
				}
				else if(id==R.id.recentBtn){
					if(AppChannel.isTradeHidden())
					{
						TabStyleManager.selectTab(1, R.color.color_main_red);
					}
					else
					{
						TabStyleManager.selectTab(2, R.color.color_main_red);
					}

					myStockListLayout.setVisibility(View.GONE);
					tradeListLayout.setVisibility(View.GONE);
					recentListLayout.setVisibility(View.VISIBLE);
					if(recentStocks.size()<=0){
						requestRecentStocks();
					}
				}
				else if(id==R.id.searchCloseBtn){
					finish();
					return;
				}else
				{
					// Result rows reach this branch through their add layout. The layout's tag is
					// the row's add ImageView, and that ImageView's own tag holds the SearchData.
					// Both views are kept for the 30 reply.
					clickedView =paramView;
					addImageView =(ImageView)paramView.getTag();
					FavoriteManager.addFavorite(addImageView, 0, paramView,LocalSearchActivity.this);
				}
			} catch (Exception e) {
				// Any exception from a cast or call here is printed and the click is otherwise
				// ignored.
				e.printStackTrace();
			}
		}
	};

	/**
	 * 搜索结果的点击监听器
	 */
	AdapterView.OnItemClickListener resultItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> adapterView, View view,
								int position, long id) {
			// Position 0 is the header view, so position p maps to searchResults index p-1. For
			// example, with three history entries plus the footer, positions 1 to 4 map to indices
			// 0 to 3.
			if (searchResults.size() <= 0)
				return;
			if(position<1)return;
			SearchData result = searchResults.get(position-1);
			String innerCode;
			String stockCode;
			String stockName;
			String stockMarket;
			try {
				innerCode = result.getInnercode();
				stockCode = result.getStockcode();
				stockName = result.getStockname();
				stockMarket = result.getMarket();
			} catch (Exception e){
				// If a row's fields cannot be read, both lists are emptied and the history layout
				// is hidden instead of opening anything.
				searchResults.clear();
				historyList.clear();
				searchAdapter.notifyDataSetChanged();
				historySearchLayout.setVisibility(View.GONE);
				return;
			}

			// Broker picks take priority over every other mode: the stock is posted as a
			// StockSelectEvent and the screen closes.
			if(fromBroker) {

				org.greenrobot.eventbus.EventBus.getDefault().post(new StockSelectEvent(10062, stockName, stockCode, stockMarket, innerCode));
				finish();
				return;
			}
			if(simulatedTrade){

				// Only these market codes open the trade screen. A simulated-trade pick from any
				// other market does nothing, but the method still returns here.
				if (stockMarket.equals("1") || stockMarket.equals("2") || stockMarket.equals("10") || stockMarket.equals("11") || stockMarket.equals("12") || stockMarket.equals("13")){
					ActivityRequestContext stockInfo = RequestContextFactory
							.createTradeContext(- 1, innerCode, stockCode, stockName, stockMarket);
					stockInfo.setUserTradeType(1);
					stockInfo.setBuySellType(buySellType);
					moveNextActivity(TradeActivity.class, stockInfo);
				}
				return;
			}
			// requestType 1 opens the alert screen. requestType 2 and 99 hand the pick back to the
			// caller as a result and close.
			if (!simulatedTrade && requestType==1 ){
				ActivityRequestContext stockInfo = RequestContextFactory.createStockContext(- 1,
						innerCode, stockCode, stockName,
						stockMarket);
				moveNextActivity(AlertStockActivity.class, stockInfo);
				return;
			}
			else if (!simulatedTrade && requestType==2 ){
				// The text has the form "name(code)", for example "Name(600000)". It is stored
				// both in MarketTypeResolver and in the result extra.
				MarketTypeResolver.selectedStockText=stockName+"("+stockCode+")";
				Intent intent=new Intent();
				intent.putExtra("stockText", stockName+"("+stockCode+")");
				setResult(RESULT_OK, intent);
				finish();
				return;
			}else if (!simulatedTrade && requestType==99 ){
				Intent intent=new Intent();
				intent.putExtra("BUNDLE_STOCK_CODE", stockCode);
				intent.putExtra("BUNDLE_STOCK_NAME", stockName);
				intent.putExtra("BUNDLE_STOCK_MARKET", stockMarket);
				intent.putExtra("BUNDLE_STOCK_INNER_CODE", innerCode);
				setResult(RESULT_OK, intent);
				finish();
				return;
			}

			if(sourceType==101)
			{
				PageNavigator.openStock(innerCode,stockCode,stockName);
			}
			else if(sourceType==102)
			{
				StockNavigator.openStockPage(  MarketTypeResolver.getStockType(stockMarket), innerCode, stockCode, stockName,
						result.getMarket());
			}
			else if(sourceType==103)
			{
				MarketTypeResolver.setCurrentStock(result);
				StockNavigator.openStockByRequest( 216, innerCode, stockCode,stockName,result.getMarket());
			}
			else if ( aStockOnly ) {
				RxBus.getInstance().post("GET_GOLDSTOCK_STOCKCODE", stockName + stockCode);
				finish();
			}
			else {
				// The blank footer row added by showSearchResults has no inner code. Clicking it
				// asks to clear history instead of opening a stock.
				if (StringUtils.isEmpty( result.getInnercode())) {
					// 清空历史记录
					DialogUtils.showDialog("清除历史搜索记录?", true, "");
					return;
				}

				// The pick is added to history before navigating, and the next onPause saves it.
				SearchHistoryManager.addHistory(result,historyList);
				StockNavigator.openStockByRequest( 216,
						innerCode, stockCode, stockName, stockMarket);
				MarketTypeResolver.setCurrentStock(result);

			}
		}
	};

	/**
	 * 判断是否历史搜索的footer
	 * @param pos
	 * @return
	 */
	private boolean isHistoryFooter(int pos){
		try {
			// True only for the last row while history is shown outside the user-stock modes. When
			// search results are shown the history layout is hidden, so their last row is never
			// the footer.
			if(historySearchLayout.getVisibility()==View.VISIBLE && pos==searchResults.size()-1 && sourceType!=101 && sourceType!=102 && sourceType!=103 ){
				return true;
			}
			else{
				return false;
			}
		}
		catch (Exception e){
			e.printStackTrace();
			return false;
		}

	}

	/**
	 * 搜索结果
	 */
	public final class SearchViewHolder {
		TextView stockNameView,clearButton,marketView;
		ImageView addButton;
		RelativeLayout addLayout;
	}
	class HotStockViewHolder {
		TextView stockNameView;
		TextView marketView;
		LinearLayout itemLayout;
	}

	/**
	 * 搜索结果的适配器
	 */
	private class SearchAdapter extends BaseAdapter {
		private LayoutInflater inflater; // 视图容器

		public SearchAdapter(Context context) {
			this.inflater = LayoutInflater.from(context);
		}

		public int getCount() {
			// The row count comes straight from searchResults and includes the blank footer when
			// history is shown.
			return searchResults.size();
		}

		public Object getItem(int i) {
			// Clicks read searchResults directly by position, so no item object is needed here.
			return null;
		}

		public long getItemId(int i) {
			return 0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {

			final SearchViewHolder holder;
			if (convertView == null) {
				holder = new SearchViewHolder();
				convertView = inflater.inflate(R.layout.searchitem, null);
				holder.stockNameView = convertView
						.findViewById(R.id.search_stockView);
				holder.clearButton=(TextView)convertView
						.findViewById(R.id.clearSearchBtn);
				holder.addButton = (ImageView) convertView
						.findViewById(R.id.search_btn);
				holder.addLayout = (RelativeLayout) convertView
						.findViewById(R.id.search_btnLayout);
				holder.marketView = (TextView) convertView
						.findViewById(R.id.marketImg);
				convertView.setTag(holder);
			} else {
				holder = (SearchViewHolder) convertView.getTag();
			}
			try {
				SearchData result = searchResults.get(position);
				// The footer row hides the name and market views and shows the clear-history text
				// instead.
				if(isHistoryFooter(position)){
					holder.stockNameView.setVisibility(View.GONE);
					holder.marketView.setVisibility(View.GONE);
					holder.clearButton.setVisibility(View.VISIBLE);
					holder.clearButton.setText ("清除历史搜索");
					if(sourceType==101||sourceType==102||sourceType==103) {
						holder.clearButton.setVisibility(View.GONE);
					}
				}
				else {
					holder.stockNameView.setVisibility(View.VISIBLE);
					holder.clearButton.setVisibility(View.GONE);
					String stockFullName = result.getStockname() + "  ( "
							+ result.getStockcode() + " )";
					holder.stockNameView.setText(stockFullName);
				}
				// The add button reflects favorite state on each bind, because a recycled view
				// still carries the previous row's state.
				if (FavoriteManager.isFavorite(result.getInnercode(),0))
				{
					holder.addButton.setBackgroundResource(R.drawable.addsuccess);
					holder.addLayout.setEnabled(false);
				}
				else
				{
					holder.addButton.setBackgroundResource(R.drawable.add);
					holder.addLayout.setEnabled(true);
				}
				holder.addButton.setTag(result);
				// Tag chain: the layout's tag is the ImageView, and the ImageView's tag is the
				// SearchData. viewClickListener unpacks them in that order.
				holder.addLayout.setTag(holder.addButton);
				holder.addLayout.setOnClickListener(viewClickListener);
				// Add is hidden in simulated trading, for request types above 0 other than 3, and
				// on the footer row. For example, requestType -1 shows it and 99 hides it.
				if(simulatedTrade || (!simulatedTrade && (requestType >0 && requestType !=3)) || isHistoryFooter(position)){
					holder.addButton.setVisibility(View.GONE);
					holder.addLayout.setVisibility(View.GONE);
				}
				else
				{
					holder.addButton.setVisibility(View.VISIBLE);
					holder.addLayout.setVisibility(View.VISIBLE);
				}
				MarketTypeResolver.setMarketTag(result.getMarket(),
						holder.marketView, LocalSearchActivity.this);
			}
			catch(Exception e){

			}
			return convertView;
		}
	}
	/**
	 * 热点股票的适配器
	 */
	class HotStockAdapter extends BaseAdapter {
		public int getCount() {
			// The grid size follows hotStocks, which the 311 and 575 replies replace.
			return hotStocks.size();
		}
		public Object getItem(int i) {
			return null;
		}

		public long getItemId(int i) {
			return i;
		}
		public View getView(int position, View convertView, ViewGroup parent) {

			final HotStockViewHolder holder;
			if (convertView == null) {
				holder = new HotStockViewHolder();
				// Uses the activity's inflater, which onCreate sets before this adapter is
				// attached.
				convertView = inflater.inflate(R.layout.hot_stock_item, null);
				holder.itemLayout=convertView.findViewById(R.id.hot_item_layout);
				holder.marketView=convertView
						.findViewById(R.id.hot_marketImg);
				holder.stockNameView=convertView
						.findViewById(R.id.hot_stockName);

				convertView.setTag(holder);
			} else {
				holder = (HotStockViewHolder) convertView.getTag();
			}
			// The listener is set on every bind, so a recycled view opens the stock at its current
			// position.
			holder.itemLayout.setOnClickListener(view -> onHotItemClick(position, view));
			String market=hotStocks.get(position).getMarket();
			// Sets the display name with a limit of 6. User-stock modes then overwrite it with the
			// full stock name.
			MarketTypeResolver.setStockName(hotStocks.get(position).getShowstockname(),
					holder.stockNameView, 6);
			if(sourceType==101||sourceType==102||sourceType==103){
				holder.stockNameView.setText(hotStocks.get(position).getStockname());
			}
			MarketTypeResolver.setMarketTag(market, holder.marketView,LocalSearchActivity.this);
			return convertView;
		}

		private void onHotItemClick(int position, View view) {
			onResultSelected(hotStocks.get(position));
		}
	}

	@Override
	public void onDialogClick() {

		// 清空历史记录
		searchResults.clear();
		historyList.clear();
		searchAdapter.notifyDataSetChanged();
		historySearchLayout.setVisibility(View.GONE);
		searchListView.postInvalidate();
	}
    /**
     * 显示查询结果
     *
     * @param results
     */
    public void showSearchResults(List<SearchData> results) {
        //搜索或者是查询更改状态
        if (requestType ==1 || requestType ==2) {
            // Alert and text-pick request types (1 and 2) never show history. The list is emptied
            // and the history and hot headers are hidden.
            searchResults.clear();
            historySearchLayout.setVisibility(View.GONE);
            hotStockHeader.setVisibility(View.GONE);
            searchListView.postInvalidate();
            return;
        }else if(results != null && results.size() > 0) {
            // History is copied in, and a blank SearchData is appended as the clear-history
            // footer. For example, three history entries give four rows with the footer at index
            // 3. User-stock modes get no footer.
            searchResults.clear();
            searchResults.addAll(results);
            SearchResponse response = new SearchResponse();
            SearchData data = response.new SearchData();
            if(sourceType!=101&&sourceType!=102&&sourceType!=103) {
                searchResults.add(data);
            }

            historySearchLayout.setVisibility(View.VISIBLE);
            hotStockHeader.setVisibility(View.VISIBLE);
        } else  {
            // Null or empty input clears the rows. The hot header stays visible only if hot stocks
            // exist.
            searchResults.clear();
            historySearchLayout.setVisibility(View.GONE);
            if(hotStocks.size()<=0)
                hotStockHeader.setVisibility(View.GONE);
            else
                hotStockHeader.setVisibility(View.VISIBLE);
        }
    }


	/**
	 * 监听输入框的变化 请求数据
	 */
	private TextWatcher searchTextWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(final CharSequence charSequence, final int start,
								  final int befores, final int count) {
		}

		@Override
		public void beforeTextChanged(final CharSequence s, final int start,
									  final int count, final int after) {

		}

		@Override
		public void afterTextChanged(final Editable s) {

			// Each text change starts a new thread. lastKeyword is written on the UI thread before
			// that thread starts and read there by the empty-state checks. An empty keyword sends
			// no request and posts message 1 so the list goes back to history.
			final String keyword = s.toString().trim();
			lastKeyword = keyword;
			new Thread(new Runnable() {
				@Override
				public void run() {
					// The request methods run on this worker thread. User-stock modes search with
					// request 574 and the user token; all other modes use 214.
					if (!"".equals(keyword)) {
						if(sourceType!=101&&sourceType!=102&&sourceType!=103) {
							requestStockSearch(keyword);
						}
						else
						{
							requestUserStockSearch(keyword);
						}

					} else {
						// Message 1 is handled by messageHandler on the thread that created it, so
						// its view changes happen there rather than on this worker.
						Message message = new Message();
						message.what = 1;
						messageHandler.sendMessage(message);
					}
				}
			}).start();
		}
	};

	/**
	 * 搜索请求
	 *
	 * @param keyword
	 */
	private void requestUserStockSearch(String keyword) {
		// Sends the user token and keyword as request 574. The 574 branch of updateViewData
		// applies the reply much as 214 does, but without setting the alert state.
		List<KeyValueData> params=new ArrayList<KeyValueData>();
		KeyValueData keyValueData1=new KeyValueData("usertoken", UserManager.getUserToken());
		KeyValueData keyValueData=new KeyValueData("key", keyword);
		params.add(keyValueData1);
		params.add(keyValueData);
		ActivityRequestContext requestContext = new ActivityRequestContext();
		requestContext.setRequestID(574);
		requestContext.setKeyValueDatas(params);
		addRequestToRequestCache(requestContext);
	}
	/**
	 * 获取用户搜索历史记录
	 */
	private void requestUserStocks() {
		// Request 575 carries only the user token. Its branch replaces both hotStocks and
		// historyList.
		List<KeyValueData> params=new ArrayList<KeyValueData>();
		KeyValueData keyValueData1=new KeyValueData("usertoken", UserManager.getUserToken());
		params.add(keyValueData1);
		ActivityRequestContext requestContext = new ActivityRequestContext();
		requestContext.setRequestID(575);
		requestContext.setKeyValueDatas(params);
		addRequestToRequestCache(requestContext);
	}

	/**
	 * 搜索请求
	 *
	 * @param keyword
	 */
	private void requestStockSearch(String keyword) {
		// Builds request 214 with the keyword as q, plus a market filter chosen by mode. Simulated
		// trading, requestType 99 and every other case each get a different list, and requestType
		// 1 also adds iswarn.
		ActivityRequestContext requestContext = new ActivityRequestContext();
		requestContext.setRequestID(214);
		List<KeyValueData> params=new ArrayList<KeyValueData>();
		KeyValueData keyValueData=new KeyValueData("q", keyword);
		params.add(keyValueData);
		if(simulatedTrade){
			KeyValueData keyValueData2=new KeyValueData("market", "1,2");
			params.add(keyValueData2);
		}
		else {
			if(requestType ==1)
			{
				KeyValueData alterDatas=new KeyValueData("iswarn", "1");
				params.add(alterDatas);
			}
			if(requestType ==99){
				KeyValueData marketDatas=new KeyValueData("market", "1,2,7");
				params.add(marketDatas);
			}else{
				KeyValueData marketDatas=new KeyValueData("market", "1,2,3,4,7,8,100,200");
				params.add(marketDatas);
			}
		}

		requestContext.setKeyValueDatas(params);
		addRequestToRequestCache(requestContext);
	}

	/**
	 * 请求我的自选
	 */
	private void requestMyStocks(){
		ActivityRequestContext requestContext = new ActivityRequestContext();
		requestContext.setRequestID(276);
		// Both tab-list requests limit stock marks to 1,2.
		requestContext.setStockMark("1,2");
		addRequestToRequestCache(requestContext);
	}
	/**
	 * 请求我的最近看过的股票
	 */
	private void requestRecentStocks(){
		ActivityRequestContext requestContext = new ActivityRequestContext();
		requestContext.setRequestID(277);
		requestContext.setStockMark("1,2");
		requestContext.setInnerCode(FavoriteManager.getInnerCodes(1));
		addRequestToRequestCache(requestContext);
	}


	/**
	 * 接收Handler消息
	 */
	Handler messageHandler = new Handler() {
		// Created on the thread that builds the activity, where view updates happen. Message 1
		// restores the idle view after the box is emptied. In simulated trading the rows are
		// cleared and the trade tabs return only for buySellType 0; in other modes history is
		// shown.
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
					case 0:
						historySearchLayout.setVisibility(View.GONE);
						hotStockHeader.setVisibility(View.GONE);
						tradeLayout.setVisibility(View.GONE);
						searchListView.setVisibility(View.VISIBLE);
						if(simulatedTrade){
							if(stockEditText.getText().length()<=0)
							{
								showSearchResults(historyList);
							}
						}
						else {
							if (searchEditText.getText().length() <= 0) {
								showSearchResults(historyList);
							}
						}
						break;
					case 1:
						if(simulatedTrade){
							if(buySellType==0){
								tradeLayout.setVisibility(View.VISIBLE);
							}
							else{
								tradeLayout.setVisibility(View.GONE);
							}
							searchResults.clear();
						}
						else {
							showSearchResults(historyList);
						}
						break;
				}
				// Every message refreshes the list and recomputes the empty-data state from
				// lastKeyword and searchResults. Message 1 follows an empty keyword, so it
				// normally hides the empty layout.
				searchAdapter.notifyDataSetChanged();
				searchListView.postInvalidate();
				if(msg.what==0 ||msg.what==1)
				{
					if(!"".equals(lastKeyword) && searchResults.size() < 1)
					{
						emptyDataLayout.setVisibility(View.VISIBLE);
						searchListView.setVisibility(View.GONE);
					} else {
						emptyDataLayout.setVisibility(View.GONE);
						searchListView.setVisibility(View.VISIBLE);
					}

				}
			} catch (Exception e) {

			}
			super.handleMessage(msg);
		}
	};

	/**
	 * 处理热门股票的选择
	 * @param result 选中的股票
	 */
	private void onResultSelected(SearchData result) {
		// Hot-stock picks use the same routing as result clicks from the broker check onward. They
		// skip the simulated-trade and requestType branches and are never added to history.
		if (fromBroker) {
			org.greenrobot.eventbus.EventBus.getDefault().post(new StockSelectEvent(
				10062, result.getStockname(), result.getStockcode(),
				result.getMarket(), result.getInnerCode()));
			finish();
			return;
		}
		if (sourceType == 101) {
			PageNavigator.openStock(result.getInnercode(),result.getStockcode(),result.getStockname());
		} else if(sourceType==102){
			String innerCode = result.getInnercode();
			String stockCode = result.getStockcode();
			String stockName = result.getStockname();
			String stockMarket = result.getMarket();
			StockNavigator.openStockPage(  MarketTypeResolver.getStockType(stockMarket), innerCode, stockCode, stockName,
				result.getMarket());
		}else if(sourceType==103){
			MarketTypeResolver.setCurrentStock(result);
			StockNavigator.openStockByRequest( 216, result.getInnercode(),
				result.getStockcode(),result.getStockname(),result.getMarket());
		} else if (aStockOnly) {
			RxBus.getInstance().post("GET_GOLDSTOCK_STOCKCODE", result.getStockname() + result.getStockcode());
			finish();
		} else {
			MarketTypeResolver.setCurrentStock(result);
			StockNavigator.openStockByRequest( 216,
				result.getInnercode(), result.getStockcode(),
				result.getStockname(),
				result.getMarket());
		}
	}
}
