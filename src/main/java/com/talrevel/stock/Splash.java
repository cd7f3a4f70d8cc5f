/*
 * Launch screen that loads cached settings, starts push, chat and database setup, and asks the
 * server for a splash ad before routing the user into the main screen. setupSplash runs the
 * initialization and fires requestSplashData, whose RxJava chain fetches on an io thread with a
 * one-second timeout and delivers to onSplashDataLoaded or onSplashError on the main thread. A
 * valid ad is shown with a delayed end message through SplashHandler. Every path ends in
 * goToNextScreen, which starts MainActivity or a deep-link target and finishes this activity.
 * adClicked and adData are shared between the click listeners, the handler and goToNextScreen.
 */
package com.talrevel.stock;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicSubActivity;
import com.talrevel.stock.activity.basic.RequestContextFactory;
import com.talrevel.stock.activity.main.MainActivity;
import com.talrevel.stock.chatroom.ChatRoomManager;
import com.talrevel.stock.data.request.DataRequest;
import com.talrevel.stock.data.entity.ADLinkData;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.entity.ParamsList;
import com.talrevel.stock.data.entity.SplashListResponse;
import com.talrevel.stock.data.manager.SharedPreferencesManager;
import com.talrevel.stock.data.manager.StartupTaskManager;
import com.talrevel.stock.data.manager.UserManager;
import com.talrevel.stock.data.manager.VersionComparator;
import com.talrevel.stock.data.manager.AppChannel;
import com.talrevel.stock.data.manager.ScreenSize;
import com.talrevel.stock.data.manager.StatusManager;
import com.talrevel.stock.data.manager.PageNavigator;
import com.talrevel.stock.data.manager.StockNavigator;
import com.talrevel.stock.data.manager.MarketTypeResolver;
import com.talrevel.stock.data.manager.AdLinkHandler;
import com.talrevel.stock.data.resolver.impl.JsonResolver;
import com.talrevel.stock.db.greendao.base.DaoUtil;
import com.talrevel.stock.network.RequestExecutor;
import com.talrevel.stock.network.NetworkRequest;
import com.talrevel.stock.push.NotificationHelper;
import com.talrevel.stock.push.XgCustomPushManager;
import com.talrevel.stock.tool.ClipboardTool;
import com.talrevel.stock.tool.StringUtils;
import com.talrevel.stock.tool.DateChecker;
import com.talrevel.stock.tool.NetworkUtils;
import com.talrevel.stock.tool.StockCodeTable;
import com.talrevel.stock.util.LogUtil;
import com.talrevel.stock.util.StatusBarUtil;
import com.xiaomi.mipush.sdk.MiPushClient;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class Splash extends SystemBasicSubActivity {
	/**
	 * Milliseconds the ad stays up before the end message fires; set from the ad's viewTimes, e.g.
	 * "3" gives 3000.
	 */
	private int displayDelay = 0; // 展示延时(毫秒)

	private ImageView splashImage;
	private View skipAdvertView;
	View contentLayout;

	/**
	 * Set only when a clicked ad has a non-empty type; SplashHandler then drops the end message so
	 * the timer does not navigate a second time.
	 */
	boolean adClicked;
	private ADLinkData adData;

	/**
	 * what-code of the delayed message that ends the ad display; SplashHandler compares against
	 * it.
	 */
	private final int MSG_SPLASH_END = 2019;

	@Override
	protected void setLayout() {
		setContentView(R.layout.splash);
	}

	@Override
	public void getInitBundle() {
		Intent intent = getIntent();
		if (intent == null) {
			return;
		}
		Bundle bundle = intent.getExtras();
		if (bundle == null) {
			return;
		}
		// A non-empty intentType means the launch carries a stock to open; its fields are turned
		// into a stock context and left in the static pendingStockContext for later screens. An
		// empty or missing intentType leaves it untouched.
		String intentType = bundle.getString("intentType");
		if (intentType == null || "".equals(intentType)) {
		} else {
			String intenInnerCode = bundle.getString("innerCode");
			String intentStockCode = bundle.getString("stockCode");
			String intentStockName = bundle.getString("stockName");
			String intentStockMark = bundle.getString("stockMark");
			int type = MarketTypeResolver.getMarketType(intentStockMark);
			MarketTypeResolver.pendingStockContext = RequestContextFactory.createStockContext(type, intenInnerCode, intentStockCode, intentStockName, intentStockMark);
		}
	}

	/**
	 * Created during construction on the main thread, so its messages run on the main looper;
	 * onDestroy removes every message it still holds.
	 */
	final private SplashHandler handler = new SplashHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Cleared before super.onCreate, so the base class does not do its own view lookup;
		// setupSplash looks the views up itself.
		findViews = false;
		super.onCreate(savedInstanceState);
		setupSplash();
	}

	/**
	 * 启动页初始化
	 */
	private void setupSplash() {
		// 非任务栈根页面且由桌面图标启动时直接关闭
		if (!isTaskRoot()) {
			Intent intent = getIntent();
			if (intent != null) {
				String action = intent.getAction();
				// When the activity is not the task root and was opened by a launcher MAIN intent,
				// it finishes at once and skips every initialization step below.
				if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)) {
					finish();
					return;
				}
			}
		}
		skipAdvertView = findViewById(R.id.skip_advert);
		splashImage = findViewById(R.id.webSlashImg);
		contentLayout = findViewById(R.id.contentLayout);

		// ScreenSize.init and UserManager.init must run before requestSplashData, which reads
		// screen width, height, deviceId and the user token to build its parameters.
		ScreenSize.init(this);
		UserManager.init(this);
		loadHkUsAccountStatus();
		//加载状态
		StatusManager.loadStatus(this);
		ScreenSize.splashStarted = true;
		ClipboardTool.init(this);
		initNotification();

		if (((MyApplication) getApplicationContext()).shouldInit()) {
			// 初始化push推送服务
			MiPushClient.registerPush(this, "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");
		}
		//注册信鸽推送
		XgCustomPushManager.getInstance(getApplicationContext()).regsiterXgPush();

		// Logs into the chat room only when not both logged in and holding user info.
		if (!(ChatRoomManager.isLoggedIn() && ChatRoomManager.hasUserInfo())) {
			ChatRoomManager.login();
		}
		//获取广告信息
		requestSplashData();
		MyApplication.getInstance().setLevel2(true);

		recordAccountTimeDifference();

		loadStockStates();
		DaoUtil.init(this);

		// Loads and updates the stock code table and runs startup tasks off the main thread; any
		// exception is printed and the thread ends, with no effect on the splash flow.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					StockCodeTable stockCodeTable = new StockCodeTable();
					stockCodeTable.init(Splash.this);
					stockCodeTable.update();
					StartupTaskManager.run(Splash.this);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}).start();

		createShortcut();
	}

	/**
	 * 缓存开户时间差
	 */
	public void recordAccountTimeDifference() {
		String openAccountTimeDifference = SharedPreferencesManager.getString(this, "open_Account_Time_difference");
		if (!StringUtils.isEmpty(openAccountTimeDifference)) {
			long openAccountTimeLong = Long.valueOf(openAccountTimeDifference);
			// Converts the stored seconds timestamp to an hour count modulo 24, e.g. 90000 seconds
			// elapsed gives 25 hours, which is stored as "1".
			long differenceHour = (System.currentTimeMillis() / 1000 - openAccountTimeLong) / 60 / 60 % 24;
			LogUtil.info("时间差：" + differenceHour);
			MyApplication.getInstance().openAccountTimeDifference = String.valueOf(differenceHour);
		}
	}

	/**
	 * 读取开户赠送状态和外盘股票状态
	 */
	private void loadStockStates() {
		// Each cached value is copied to the application only when non-empty, so an empty or
		// missing entry keeps whatever the application already held.
		String openGiveStatus = SharedPreferencesManager.getString(this, "open_give_status");
		if (!StringUtils.isEmpty(openGiveStatus)) {
			MyApplication.getInstance().giveStatus = openGiveStatus;
		}

		String waipanStockState = SharedPreferencesManager.getString(this, "waipan_stock_state");
		if (!StringUtils.isEmpty(waipanStockState)) {
			MyApplication.getInstance().waipanStockState = waipanStockState;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Clears any stock navigation state left from a previous visit each time this screen comes
		// to the front.
		StockNavigator.reset();
		StockNavigator.clearPending();

	}


	/**
	 * 缓存港美股开户状态
	 */
	private void loadHkUsAccountStatus(){
		String userOpenAccountStatusValue = SharedPreferencesManager.getString(this, "IS_OPEN_HKUS_ACCOUNT");
		// An empty or missing stored value is normalized to an empty string rather than left as
		// null.
		if(StringUtils.isEmpty(userOpenAccountStatusValue)){
			MyApplication.getInstance().userOpenAccountStatusValue = "";
		}else {
			MyApplication.getInstance().userOpenAccountStatusValue = userOpenAccountStatusValue;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		handler.removeCallbacksAndMessages(null);
	}

	// -------------------------------------------------------------------------------

	private static class SplashHandler extends Handler {
		/**
		 * Weak reference, so a pending delayed message does not keep a destroyed activity alive; a
		 * collected activity makes the message a no-op.
		 */
		private final WeakReference<Splash> splashRef;

		SplashHandler(Splash splash) {
			this.splashRef = new WeakReference<>(splash);
		}

		@Override
		public void handleMessage(Message msg) {
			Splash splash = splashRef.get();
			if (splash == null) {
				return;
			}

			if (msg.what == splash.MSG_SPLASH_END) {
				if (splash.adClicked) {
					return;
				}
				splash.goToNextScreen();
				return;
			}
		}
	}

	// -------------------------------------------------------------------------------

	/**
	 * 在桌面创建快捷方式
	 */
	private void createShortcut() {
		// Special channels never get a shortcut; otherwise a non-empty saved shortcut state means
		// it was already created and nothing is sent again.
		if (AppChannel.isSpecialChannel()) {
			return;
		}

		try {
			String status = VersionComparator.getShortcutState(this);
			if (!StringUtils.isEmpty(status)) {
				return;
			}

			// Sends the uninstall broadcast first, then the install broadcast with duplicate
			// false, so the launcher ends up with one icon.
			removeShortcut();

			// 创建快捷方式的Intent
			Intent shortcutintent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
			// 不允许重复创建
			shortcutintent.putExtra("duplicate", false);
			// 需要显示的名称
			shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_NAME, getResources().getString(R.string.app_name));

			// 快捷图片
			Parcelable ico = Intent.ShortcutIconResource.fromContext(Splash.this, R.mipmap.logo);
			shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, ico);

			Intent intent1 = new Intent(Intent.ACTION_MAIN);
			// Targets this Splash class by package name, matching the component that
			// removeShortcut builds.
			intent1.setComponent(new ComponentName(getPackageName(), getPackageName() + ".Splash"));
			intent1.addCategory(Intent.CATEGORY_LAUNCHER);

			// 点击快捷图片，运行的程序主入口
			shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent1);
			// 发送广播
			sendBroadcast(shortcutintent);

			// Saved only after the broadcast succeeds; if anything above throws, the exception is
			// swallowed and the state stays empty, so the next launch tries again.
			VersionComparator.saveShortcutState(this);
		} catch (Exception e) {

		}
	}

	/**
	 * 将快捷方式删除
	 */
	private void removeShortcut() {
		Intent shortcutintent = new Intent("com.android.launcher.action.UNINSTALL_SHORTCUT");
		// 快捷方式的名称
		shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_NAME, getString(R.string.app_name));
		// getLocalClassName returns the class name relative to the package, so this also resolves
		// to the package name plus ".Splash".
		String appClass = getPackageName() + "." + getLocalClassName();
		ComponentName comp = new ComponentName(getPackageName(), appClass);
		shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_INTENT,
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setComponent(comp));
		sendBroadcast(shortcutintent);
	}

	/**
	 * 处理广告内容
	 *
	 * @param data 广告接口返回的内容
	 */
	private void handleSplashResponse(String data) {
		SplashListResponse splashListResponse = JsonResolver.parse(data, SplashListResponse.class);
		// Unparsable JSON or an empty list skips the ad; only the first entry in the list is used.
		if (splashListResponse == null || StringUtils.isEmpty((List) splashListResponse.getData())) {
			goToNextScreen();
			return;
		}

		adData = splashListResponse.getData().get(0);
		if (adData == null) {
			goToNextScreen();
			return;
		}
		String splashUrl = adData.getLaunchimage();
		Long begin = DateChecker.parseTime(adData.getBegin());
		Long end = DateChecker.parseTime(adData.getEnd());
		// 如果没有广告url、展示时长为0或者当前时间不在广告时间范围内，直接跳转到下一页面
		if (StringUtils.isEmpty(splashUrl) || adData.getViewTimes().compareTo("0") <= 0 || System.currentTimeMillis() < begin || System.currentTimeMillis() > end) {
			goToNextScreen();
			return;
		}

		displayDelay = Integer.parseInt(adData.getViewTimes()) * 1000;
		// 点击跳转页面
		splashImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Clicks on an ad with no type are ignored, leaving the timer to end the display.
				if (adData == null || StringUtils.isEmpty(adData.getType())) {
					return;
				}
				// Set after the type check so the delayed end message never navigates on top of an
				// opened ad.
				adClicked = true;
				displayDelay = 0;
				// Navigates before opening the ad, so MainActivity (or a deep-link target) is
				// started first and the ad page is opened after it.
				goToNextScreen();
				handleAdClick(adData);
			}
		});

		//点击跳过广告
		skipAdvertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The skip button reports the fixed banner id "-1" and navigates at once.
				reportBannerClick("-1");
				PageNavigator.logEvent("splash_launch_click", "-1");
				goToNextScreen();
			}
		});

		// 展示引导页
		splashImage.setVisibility(View.VISIBLE);
		// The skip button shows only when isclose is "1"; its top padding equals the status bar
		// height so it sits below the bar, with 10dp on the other sides.
		if ("1".equals(adData.getIsclose())) {
			skipAdvertView.setVisibility(View.VISIBLE);
			skipAdvertView.setPadding((int) (ScreenSize.density * 10.0F), StatusBarUtil.getStatusBarHeight(this), (int) (ScreenSize.density * 10.0F), (int) (ScreenSize.density * 10.0F));
		} else {
			skipAdvertView.setVisibility(View.GONE);
		}

		LogUtil.debug("splash_url", splashUrl);

		Glide.with(this).load(splashUrl).into(splashImage);
		// The end message navigates after the ad's display time; the handler ignores it once a
		// clicked ad with a type was opened.
		handler.sendEmptyMessageDelayed(MSG_SPLASH_END, displayDelay);
	}

	/**
	 * 请求广告内容
	 */
	private void requestSplashData() {
		List<KeyValueData> paramList = new ArrayList<>();
		paramList.add(new KeyValueData("width", ScreenSize.screenWidth));
		paramList.add(new KeyValueData("height", ScreenSize.screenHeight));
		paramList.add(new KeyValueData("deviceid", StringUtils.encode(ScreenSize.deviceId)));
		paramList.add(new KeyValueData("usertoken", UserManager.getUserToken()));

		// fetchSplashData runs on an io thread; if no value arrives within 1000 ms the timeout
		// error goes to onSplashError, so a slow server never holds the splash longer than a
		// second.
		Disposable disposable = Observable.<String>create(emitter -> fetchSplashData(paramList, emitter)).timeout(1000, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(this::onSplashDataLoaded,
				this::onSplashError);

		// Added to the base class's disposables so the request can be cancelled with the activity.
		mDisposables.add(disposable);
	}

	/**
	 * 同步请求广告内容，无网络时返回错误
	 */
	private static void fetchSplashData(List<KeyValueData> paramList, ObservableEmitter<String> emitter) throws Exception {
		// Blocks the io thread for request 136; without a network the emitter receives an error,
		// which also ends in onSplashError.
		DataRequest request = new DataRequest(136, paramList, false, false);
		if (NetworkUtils.isNetworkAvailable()) {
			RequestExecutor.execute(request);
			emitter.onNext((String) request.getData());
			emitter.onComplete();
		} else {
			Throwable throwable = new Throwable("没有网络");
			emitter.onError(throwable);
		}

	}

	private void onSplashDataLoaded(String data) throws Exception {
		// An empty response body means no ad and goes straight to the next screen.
		if (StringUtils.isEmpty(data)) {
			// 如果返回内容为空，直接跳转到下一页面
			goToNextScreen();
			return;
		}
		this.handleSplashResponse(data);
	}

	private void onSplashError(Throwable throwable) throws Exception {
		// 请求异常或超时后，直接跳转到下一页面
		goToNextScreen();
		if (throwable != null) {
			throwable.printStackTrace();
		}
	}

	/**
	 * 跳转界面
	 */
	public void goToNextScreen() {
		// Saves the current app version whenever it differs from the stored one, before routing.
		String preVersion = VersionComparator.getSavedVersion(this);
		String currentVersion = ScreenSize.appVersion;
		boolean cutVersionOfFlag = VersionComparator.isVersionChanged(preVersion, currentVersion);
		if (cutVersionOfFlag) {
			VersionComparator.saveVersion(this);
		}

		Intent i = this.getIntent();
		// A menuIndex extra (default -1 when missing) copies the whole launch intent into
		// MainActivity with that tab index; without it the intent's data URI decides the target.
		int menuIndex = i.getIntExtra("menuIndex", -1);
		if (menuIndex == -1) {
			handleDeepLink();
		} else {
			Intent intent = new Intent(i);
			intent.putExtra("menuIndex", menuIndex);
			intent.setClass(Splash.this, MainActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.nochange_inout, R.anim.nochange_inout);
		}

		// Runs on every branch, including special channels where no activity was started.
		finish();
	}

	/**
	 * 处理deepLink
	 */
	private void handleDeepLink() {
		Intent intent = this.getIntent(); // 获取跳转过来时的页面
		Uri uri = intent.getData();
		if (uri != null) {
			String scheme = uri.getScheme();
			String host = uri.getHost();
			List<String> params = uri.getPathSegments();

			if (TextUtils.isEmpty(host) && params.size() > 0) {
				String id = uri.getQueryParameter("id");
				if (id == null) {
					id = "";
				}
				String path = params.get(0);
				List<String> tempList = new ArrayList<String>();
				tempList.addAll(params);
				openMainWithUrl(path, id, tempList, uri);
			} else if (params.size() > 0) {
				String path = params.get(0);
				List<String> tempList = new ArrayList<String>();
				tempList.addAll(params);
				openMainWithUrl(host, path, tempList, uri);
			} else {
				// A URI with no path segments, or no URI at all, opens MainActivity plainly,
				// except on special channels where nothing is started.
				if (!AppChannel.isSpecialChannel()) {
					intent = new Intent();
					intent.setClass(this, MainActivity.class);
					startActivity(intent);
					this.overridePendingTransition(R.anim.nochange_inout, R.anim.nochange_inout);
				}
			}
		} else {
			if (!AppChannel.isSpecialChannel()) {
				intent = new Intent();
				intent.setClass(this, MainActivity.class);
				startActivity(intent);
				this.overridePendingTransition(R.anim.nochange_inout, R.anim.nochange_inout);
			}
		}
	}

	/**
	 * 携带链接参数打开主页
	 *
	 * @param urlType
	 * @param id
	 * @param tempList
	 * @param tempUri
	 */
	private void openMainWithUrl(String urlType, String id, List<String> tempList, Uri tempUri) {
		Intent intent = new Intent(this, MainActivity.class);
		intent.putExtra("urlType", urlType);
		intent.putExtra("id", id);
		intent.setData(tempUri);
		// Path segments travel inside a ParamsList under "params", alongside the raw URI set as
		// intent data.
		ParamsList list = new ParamsList();
		list.setParams(tempList);
		intent.putExtra("params", list);
		startActivity(intent);
	}

	// -------------------------------------------------------------------------------------------------

	@Override
	protected void refreshData() {

	}


	/**
	 * 初始化通知
	 */
	private void initNotification(){
		new NotificationHelper(this);
	}


	// -------------------------------------------------------------------------------------------------

	/**
	 * 点击广告上报
	 *
	 * @param bannerID
	 */
	private void reportBannerClick(String bannerID) {
		List<KeyValueData> paramList = new ArrayList<>();
		paramList.add(new KeyValueData("usertoken", UserManager.getUserToken()));
		paramList.add(new KeyValueData("deviceid", ScreenSize.deviceId));
		paramList.add(new KeyValueData("bannerid", bannerID));
		// Request 803; the response is passed to onBannerReportResult, which ignores it.
		NetworkRequest.request(803, paramList, res -> onBannerReportResult(res));
	}

	private static void onBannerReportResult(String data) {

	}

	/**
	 * 处理广告点击逻辑
	 *
	 * @param adData
	 */
	private void handleAdClick(ADLinkData adData) {
		int type = Integer.parseInt(adData.getType());
		// Types 0 and 1 open the URL in WebActivity, passing the type on; a missing URL falls back
		// to the next screen. Both cases still report the click.
		if (type == 0 || type == 1) {
			// H5广告跳转
			if (!StringUtils.isEmpty(adData.getUrl())) {
				PageNavigator.logEvent("splash_launch_click", adData.getBannerID());
				ActivityRequestContext tempContext = new ActivityRequestContext();
				tempContext.setRequestID(-1);
				tempContext.setUrl(adData.getUrl());
				tempContext.setTitle(adData.getTitle());
				tempContext.setType(type);
				moveNextActivity(WebActivity.class, tempContext);
			} else {
				goToNextScreen();
			}
			// 点击上报
			reportBannerClick(adData.getBannerID());
			AdLinkHandler.recordClick(adData.getBannerID());
			// 原生广告跳转
		} else {
			// Any other type is handed to AdLinkHandler, and no click report is sent from here.
			AdLinkHandler.handle(adData, this);
		}
	}
}
