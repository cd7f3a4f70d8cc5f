/*
 * Drives the trade back end's network layer as one shared instance. It builds the client
 * configuration from the trade site list and runs the two-step password or FIDO login,
 * per-business logic-login checks, generic requests by function id and prebuilt package requests,
 * applying common handling to their responses. Successful check requests are cached in
 * mLstCheckRequests and replayed by reLoginAfterFailure after a final network failure. The
 * mLockForReLogin and mLockForRequest flags, which sendData and sendPackage consult before
 * sending, guard that replay. Failures open an error dialog that leads to a site speed-test
 * dialog, and a Handler-driven online timer logs the user out after the configured online time
 * passes without a gated request.
 */
package cn.ixrira.data.pkg.trade;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import cn.ixrira.data.AbstractUserInfo;
import cn.ixrira.data.ConfigInfo;
import cn.ixrira.data.SecAccountInfo;
import cn.ixrira.data.ServerManager;
import cn.ixrira.data.SiteComparator;
import cn.ixrira.data.UserInfo;

import com.gallenia.libs.app.module.annotation.AppLevelType;
import com.gallenia.libs.log.Tracer;
import com.gallenia.libs.network.okhttp.AbstractClientAdapter;
import com.gallenia.libs.network.okhttp.NetworkClient;
import com.gallenia.libs.network.okhttp.NetworkConfig;
import com.gallenia.libs.network.okhttp.handler.HttpRequestResponseHandler;
import com.gallenia.libs.network.okhttp.handler.HttpStrategyResponseHandler;
import com.gallenia.libs.network.okhttp.manager.AbstractNetManager;
import com.gallenia.libs.network.okhttp.request.AbstractRequest;
import com.gallenia.libs.network.okhttp.request.SequenceRequest;
import com.gallenia.libs.network.okhttp.request.SingleRequest;
import com.gallenia.libs.network.okhttp.site.SiteInfo;
import com.gallenia.libs.network.okhttp.strategy.CombineStrategy;
import com.gallenia.libs.network.okhttp.strategy.TimingStrategy;
import com.gallenia.libs.network.pkg.DataHeadImpl;
import com.gallenia.libs.network.pkg.DataPackageImpl;
import com.gallenia.libs.page.i.ScopeComponentInterface;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TradeManager extends AbstractNetManager implements TradeInterface {

	public static final boolean S_NEW_TRADESITE_MODE = true;
	private static TradeManager mInstance = null;
	/**
	 * Returned from maxRetrySiteCount and maxRetryTimes of the check requests; the login pair and
	 * the quote pair below feed the same two overrides of the login requests and of
	 * doPackageRequest.
	 */
	private static final int S_CHECK_RETRYSITECOUNT = 0;
	private static final int S_CHECK_RETRYTIMES = 2;
	private static final int S_LOGIN_RETRYSITECOUNT = 2;
	private static final int S_LOGIN_RETRYTIMES = 2;
	private static final int S_QUOTE_RETRYSITECOUNT = 0;
	private static final int S_QUOTE_RETRYTIMES = 2;
	/**
	 * Period returned by TradeQuoteStrategy.timingDuration.
	 */
	private static final int S_QUOTE_REFRESHTIME = 5000;
	
	/**
	 * Defaults applied in initNetConfig; updateTimeout later overrides all three at once, as
	 * requestLogin does with the login timeout.
	 */
	private final int S_TIMOUT_READ = 10000;
	private final int S_TIMOUT_WRITE = 5000;
	private final int S_TIMOUT_CONNECT = 5000;

	/**
	 * Private so that getInstance is the only way in; both login request objects are built on the
	 * base class's network client, and the stored user and config data are loaded before any
	 * request can read them.
	 */
	private TradeManager(Context context) {
		super();

		mLoginRequest = new LoginRequest(getNetworkClient());
		mFidoLoginRequest = new FidoLoginRequest(getNetworkClient());
		loadData(context);
	}

	/**
	 * Lazily creates the shared instance; the context is used only on the first call, to load
	 * stored data, and is ignored on every later call.
	 */
	public static TradeManager getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new TradeManager(context);
		}
		return mInstance;
	}

	@Override
	public NetworkConfig initNetConfig() {
		NetworkConfig.Builder lBuilder = new NetworkConfig.Builder();
		lBuilder.setCacheType(0);
		lBuilder.setReadTimeout(S_TIMOUT_READ);
		lBuilder.setWriteTimeout(S_TIMOUT_WRITE);
		lBuilder.setConnectTimeout(S_TIMOUT_CONNECT);
		List<SiteInfo> lLstSiteInfos = ServerManager.getInstance().getSiteInfos("trade");
		lBuilder.appendSites(lLstSiteInfos);
		return lBuilder.build();
	}

	/**
	 * Base handler for quote strategies that only logs each callback; callers subclass it and pass
	 * it to createQuoteStrategyHandler, which wraps it with dialog closing and error-dialog
	 * handling.
	 */
	public static class QuoteStrategyResponseHandler extends HttpStrategyResponseHandler {

		public QuoteStrategyResponseHandler() {
		}

		@Override
		public void onStrategyStart() {
			Tracer.V("ZYL", "----------onStrategyStart----------");
		}

		@Override
		public void onStrategyFinish() {
			Tracer.V("ZYL", "----------onStrategyFinish----------");
		}

		@Override
		public void onStrategyCanceled() {
			Tracer.V("ZYL", "----------onStrategyCanceled----------");
		}

		@Override
		public void onStart() {
			Tracer.V("ZYL", "----------onStart----------");
		}

		@Override
		public void onFinish() {
			Tracer.V("ZYL", "----------onFinish----------");
		}

		@Override
		public void onRequestSuccess(DataPackageImpl pkg) {
			Tracer.V("ZYL", "----------onRequestSuccess----------");
		}

		@Override
		public void onFinalFailure(int code, String message) {
			Tracer.V("ZYL", "----------onFinalFailure[code:" + code + ", msg:" + message + "]----------");
		}

	}

	/**
	 * Repeating strategy whose lifetime follows a page scope: onDie and onRest cancel it, while
	 * onBorn and onActive do nothing, so the owner has to start it again after a rest.
	 */
	public static class TradeQuoteStrategy extends TimingStrategy implements ScopeComponentInterface {

		private boolean mIsFirst = true;

		public TradeQuoteStrategy(AbstractRequest... requests) {
			super(requests);
		}

		/**
		 * Returning false keeps the strategy alive when one request fails, while
		 * cancelTimerAfterFailure below returning true stops the periodic timer after a failure.
		 */
		@Override
		public boolean cancelWhenFailure() {
			return false;
		}

		@Override
		public int timingDuration() {
			return S_QUOTE_REFRESHTIME;
		}

		@Override
		public void onBorn() {
		}

		@Override
		public void onActive() {
		}

		@Override
		public void onDie() {
			cancel();
		}

		@Override
		public void onRest() {
			cancel();
		}

		/**
		 * The flag is only stored and returned here; callers decide what the first round means.
		 */
		public boolean isFirst() {
			return mIsFirst;
		}

		public void setFirst(boolean isFirst) {
			this.mIsFirst = isFirst;
		}

		@Override
		public boolean cancelTimerAfterFailure() {
			return true;
		}
	}

	/**
	 * The single password-login request, reused for every login; its fields stay filled after a
	 * successful login so reLoginAfterFailure can replay them, and clearData empties them on
	 * logout, on a final login failure or when a FIDO login succeeds.
	 */
	private LoginRequest mLoginRequest = null;

	/**
	 * FIDO counterpart of mLoginRequest; at most one of the two keeps valid data after a
	 * successful login, because each success clears the other.
	 */
	private FidoLoginRequest mFidoLoginRequest = null;

	/**
	 * 各类用户逻辑登入请求管理
	 */
	private List<CheckRequest> mLstCheckRequests = new ArrayList<>();

	/**
	 * Created lazily on the first showProgress with that call's message and reused afterwards.
	 */
	protected ProgressDialog mProgressDlg = null;

	/**
	 * True while a relogin runs; sendData and sendPackage drop login-gated requests while it is
	 * set, without calling the proxy or handler at all.
	 */
	private boolean mLockForReLogin = false;

	/**
	 * Set when failAfterNormalRequest or failAfterPackageRequest shows the expired-login dialog;
	 * while set, sendData and sendPackage fail every request at once and showNetErrorDlg stays
	 * hidden. Cleared by that dialog's relogin button or by any logout that clears state.
	 */
	private boolean mLockForRequest = false;

	/**
	 * Handler() binds to the looper of the thread that constructs the manager, so the timer and UI
	 * runnables posted here run on that thread.
	 */
	private Handler mHandler = new Handler();

	/**
	 * Guards requestLogin against a second login while one is between its onStart and onFinish
	 * callbacks.
	 */
	private boolean mIsLogining = false;

	private OnlineListener mOnlineListener = null;

	private OnOpenAccountListener mOpenListener = null;

	private OnLogoutListener mLogoutListener = null;

	/**
	 * Fires when the online time passes with no restart: it logs out, cancels outstanding requests
	 * and reports the timeout to mOnlineListener.
	 */
	private Runnable mOnlineTask = new Runnable() {

		@Override
		public void run() {
			logout();
			disconnect();
			if (mOnlineListener != null) {
				mOnlineListener.onTimeout();
			}
		}

	};

	/**
	 * Adapter over mLstSiteData for the speed-test list, rebuilt each time createNetTestDlg runs.
	 */
	private SimpleAdapter mSiteTestAdapter = null;
	/* 测速站点数据 */
	private List<Map<String, Object>> mLstSiteData = new ArrayList<Map<String, Object>>();
	/* 测速结果处理消息 */
	private int MSG_NETTEST = 0;
	/* 测速结果时间 */
	private ConcurrentHashMap<String, Long> mMapTimes = new ConcurrentHashMap<String, Long>();
	/**
	 * Keys of each row map in mLstSiteData: the adapter shows name and time, address keys the
	 * mMapTimes lookup, time_val holds the raw measured value as a string, and site holds the
	 * SiteInfo picked on click.
	 */
	private String ITEM_ADDRESS = "address";
	private String ITEM_TIME = "time";
	private String ITEM_TIME_VAL = "time_val";
	private String ITEM_SITE = "site";
	private String ITEM_NAME = "name";
	/**
	 * Kept so showNetErrorDlg can avoid stacking dialogs and onServerOk can close both after any
	 * successful response.
	 */
	private AlertDialog mNetTestDlg = null;
	private AlertDialog mNetErrorDlg = null;

	/**
	 * Receives one message per finished NettestThread, refreshes every row whose address already
	 * has a time, then re-sorts the list with SiteComparator. Integer.MAX_VALUE shows as "大于5s"
	 * (over 5 s), Long.MAX_VALUE as "主站未响应" (site not responding), anything else as milliseconds,
	 * e.g. 120 becomes "120ms"; rows with no result keep their connecting label.
	 */
	private Handler mNettestHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int lWhat = msg.what;
			try {
				if (lWhat == MSG_NETTEST) {
					for (int i = 0; i < mLstSiteData.size(); i++) {
						Map<String, Object> lCurMap = mLstSiteData.get(i);
						String lCurAddress = (String) lCurMap.get(ITEM_ADDRESS);
						// Results arrive in any order from parallel threads, so each message
						// rescans all rows rather than only the one that finished.
						if (mMapTimes.containsKey(lCurAddress)) {
							long lTime = mMapTimes.get(lCurAddress);
							lCurMap.put(ITEM_TIME_VAL, String.valueOf(lTime));
							if (lTime == Integer.MAX_VALUE) {
								lCurMap.put(ITEM_TIME, "大于5s");
							} else if (lTime == Long.MAX_VALUE) {
								lCurMap.put(ITEM_TIME, "主站未响应");
							} else {
								lCurMap.put(ITEM_TIME, lTime + "ms");
							}
						}
						mSiteTestAdapter.notifyDataSetChanged();
					}
					/* 按测速结果排序 */
					Collections.sort(mLstSiteData, new SiteComparator());
					mSiteTestAdapter.notifyDataSetChanged();
				}
			} catch (Exception e) {
				Tracer.printStackTrace(e);
			}
		}
	};

	public void setOnlineListener(OnlineListener onlineListener) {
		this.mOnlineListener = onlineListener;
	}

	public void setOnOpenAccountListener(OnOpenAccountListener openListener) {
		this.mOpenListener = openListener;
	}

	public OnOpenAccountListener getOpenAccountListener() {
		return mOpenListener;
	}

	public void setOnLogoutListener(OnLogoutListener logoutListener) {
		this.mLogoutListener = logoutListener;
	}

	public OnLogoutListener getOnLogoutListener() {
		return mLogoutListener;
	}

	private void loadData(Context context) {
		UserInfo.getInstance().load(context);
		ConfigInfo.getInstance().load(context);
	}

	/**
	 * 更新超时时间
	 */
	public void updateTimeout(int timeout) {
		// Applies one value to the read, connect and write timeouts of the live client; nothing
		// happens while the client has no adapter.
		AbstractClientAdapter clientAdapter = getNetworkClient().getClientAdapter();
		if (clientAdapter != null) {
			clientAdapter.updateReadTimeout(timeout);
			clientAdapter.updateConnectTimeout(timeout);
			clientAdapter.updateWriteTimeout(timeout);
		}
	}

	public interface IPackageFactory {

		DataPackageImpl createPackage();
	}

	/**
	 * Progress callback for reLoginAfterFailure; onStart and onFinish bracket a relogin, onFailure
	 * carries the server or network message, and onSuccess comes only after the login and any
	 * replayed checks succeed.
	 */
	private interface IReLoginCallback {

		void onStart();

		void onFinish();

		void onSuccess();

		void onFailure(String failureMsg);
	}

	/**
	 * At most one listener; doPackageRequest and doNormalRequest hand response code -98999999 to
	 * it when it is registered.
	 */
	private OnCheckPwdListener mCheckPwdListener = null;

	public static interface OnCheckPwdListener {

		public void onCheckPwd();
	}

	/**
	 * Action run after the user picks a site in the speed-test dialog while logged in.
	 */
	public static interface OnReloginListener {

		public void doRelogin();
	}

	public static interface OnConnectListener {

		public void onSuccessConnected();
	}

	/**
	 * Optional observer of relogins started from quote, package and normal request failures.
	 */
	public static interface OnReLoginAfterSwitchSiteListener {

		public void reLoginSuccess();

		public void reLoginFailure();

		public void reLoginStart();

		public void reLoginFinish();
	}

	private OnReLoginAfterSwitchSiteListener mReLoginAfterSwitchSiteListener = null;

	public void setOnReLoginAfterSwitchSiteListener(OnReLoginAfterSwitchSiteListener l) {
		this.mReLoginAfterSwitchSiteListener = l;
	}

	/**
	 * Supplies the context for every dialog, toast and resource lookup; setContextFactory has to
	 * be called before any of these, and the context it returns may be null.
	 */
	public interface IContextFactory {
		Context getContext();
	}

	private IContextFactory mContextFactory = null;

	public void setContextFactory(IContextFactory factory) {
		this.mContextFactory = factory;
	}

	/**
	 * 创建请求无响应的提示框
	 */
	private AlertDialog createErrorDlg(final OnReloginListener lRelogin) {
		// Returns null when no context is available, which showNetErrorDlg treats as nothing to
		// show.
		Context lCurContext = mContextFactory.getContext();
		if (lCurContext == null) {
			return null;
		}
		// Non-cancelable: the positive button only closes it, and the negative button opens the
		// speed-test dialog carrying lRelogin along.
		return new AlertDialog.Builder(lCurContext).setTitle("提示")
				.setMessage("您发送的请求没有收到响应，可能后台已经处理成功，委托买卖请到委托/成交查询中进行确认。您也可以点击“测速”按钮进行测速，选择最快站点。或重新发起请求。")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int arg1) {
					}
				}).setNegativeButton("测速", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						showNetTestDlg(lRelogin);
					}
				}).setCancelable(false).create();
	}

	/**
	 * 服务器请求失败对话框
	 */
	private void showNetErrorDlg(final OnReloginListener lRelogin) {
		// Defaults to requiring a logged-in user, so failures before login show nothing unless the
		// two-argument form is called with false, as the two login calls do.
		showNetErrorDlg(lRelogin, true);
	}

	/**
	 * 服务器请求失败对话框
	 *
	 * @param isCheckLogin 是否仅在已登录时弹出
	 */
	private void showNetErrorDlg(final OnReloginListener lRelogin, boolean isCheckLogin) {
		// Each guard below returns early: while an expired-login dialog holds mLockForRequest,
		// while the speed-test or the error dialog is already showing, when a logged-in user is
		// required but absent, or when no context exists.
		if (mLockForRequest) {
			return;
		}
		// Empty branch: a dialog never created is treated the same as one not showing.
		if (mNetTestDlg == null) {
		} else if (mNetTestDlg.isShowing()) {
			return;
		}
		if (mNetErrorDlg == null) {
		} else if (mNetErrorDlg.isShowing()) {
			return;
		}
		UserInfo lUser = UserInfo.getInstance();
		if (isCheckLogin && (!lUser.isLogined())) {
			return;
		}
		// A new dialog is built every time so it captures the current lRelogin.
		mNetErrorDlg = createErrorDlg(lRelogin);
		if (mNetErrorDlg == null) {
			return;
		}
		if (mNetErrorDlg.isShowing()) {
			return;
		}
		try {
			// show can throw when the context's window is gone; the exception is only logged.
			mNetErrorDlg.show();
		} catch (Exception e) {
			Tracer.printStackTrace(e);
		}
	}

	/**
	 * 创建测速窗口
	 */
	private void createNetTestDlg(final OnReloginListener lRelogin) {
		// Builds the speed-test dialog and its list from named resources in the context's package;
		// mNetTestDlg and mSiteTestAdapter are replaced on every call.
		AlertDialog.Builder lNetTestBuilder = new AlertDialog.Builder(mContextFactory.getContext());
		lNetTestBuilder.setTitle("交易站点测速");
		View lDlgView = View.inflate(mContextFactory.getContext(),
				getResourceId("layout", "layout_tradelogin_dlgview"), null);
		lNetTestBuilder.setView(lDlgView);
		lNetTestBuilder.setPositiveButton("关闭", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				try {
					// Setting the framework Dialog field mShowing back to true lets the close
					// button's automatic dismiss go ahead, undoing the false left by an earlier
					// speed-test press.
					Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
					field.setAccessible(true);
					field.set(dialog, true);
				} catch (Exception e) {
					Tracer.printStackTrace(e);
				}
			}
		});
		lNetTestBuilder.setNeutralButton("测速", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				// Reruns the measurement for the rows already in the list.
				startNetTestThread();
				try {
					// Clearing mShowing makes the automatic dismiss that follows this button press
					// do nothing, so the dialog stays open while the new test runs.
					Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
					field.setAccessible(true);
					field.set(dialog, false);
				} catch (Exception e) {
					Tracer.printStackTrace(e);
				}
			}
		});
		mNetTestDlg = lNetTestBuilder.create();
		mNetTestDlg.setCanceledOnTouchOutside(false);
		mNetTestDlg.setCancelable(false);
		ListView lListView = (ListView) lDlgView.findViewById(getResourceId("id", "dlg_listview"));
		lListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// Rows are re-sorted by mNettestHandler, so the clicked position is read from the
				// current list order, which is also the order the adapter shows.
				Map<String, Object> lCurMap = mLstSiteData.get(arg2);
				SiteInfo lSiteInfo = (SiteInfo) lCurMap.get(ITEM_SITE);
				try {
					// Restores mShowing so the dismiss below actually closes the dialog.
					Field field = mNetTestDlg.getClass().getSuperclass().getDeclaredField("mShowing");
					field.setAccessible(true);
					field.set(mNetTestDlg, true);
				} catch (Exception e) {
					Tracer.printStackTrace(e);
				}
				// When logged in, the chosen site becomes current before the relogin callback
				// runs, so any relogin it starts sees the new site; when logged out, the site is
				// only switched.
				if (UserInfo.getInstance().isLogined()) {
					getSiteHelper().setCurrentSite("type_default", lSiteInfo, true);
					mNetTestDlg.dismiss();
					if (lRelogin != null) {
						lRelogin.doRelogin();
					}
				} else {
					mNetTestDlg.dismiss();
					getSiteHelper().setCurrentSite("type_default", lSiteInfo, true);
				}
			}
		});
		// The adapter maps the name and time keys to the two text views; the row list is shared,
		// so later updates only need notifyDataSetChanged.
		mSiteTestAdapter = new SimpleAdapter(mContextFactory.getContext(), mLstSiteData,
				getResourceId("layout", "layout_tradelogin_dlglistitem"), new String[]{"name", "time"},
				new int[]{getResourceId("id", "item_tv_name"), getResourceId("id", "item_tv_time")});
		lListView.setAdapter(mSiteTestAdapter);
	}

	/**
	 * Resolves a resource id by type and name in the context's package; Resources.getIdentifier
	 * returns 0 when nothing matches.
	 */
	protected int getResourceId(String resType, String resName) {
		return mContextFactory.getContext().getResources().getIdentifier(resName, resType,
				mContextFactory.getContext().getPackageName());
	}

	/**
	 * 展示测速窗口
	 *
	 * @param lRelogin 站点选择后是否需要重新登录的回调接口
	 */
	private void showNetTestDlg(OnReloginListener lRelogin) {
		// The dialog is rebuilt first, then the rows are filled from a site list, and the test
		// threads start after the dialog is shown.
		createNetTestDlg(lRelogin);
        List<SiteInfo> lLstSiteInfos = null;
		Context lCurContext = mContextFactory.getContext();
		// In a Module whose app level is not DEBUG the list configured in ServerManager is tested;
		// at debug level, or when the context is not a Module, the site helper's "trade" list is
		// used.
		if (lCurContext instanceof com.gallenia.libs.app.module.Module) {
			if (((com.gallenia.libs.app.module.Module) lCurContext).getAppLevel() != AppLevelType.DEBUG) {
				lLstSiteInfos = ServerManager.getInstance().getSiteInfos("trade");
			} else {
				lLstSiteInfos = getSiteHelper().getSites("trade");
			}
		} else {
			lLstSiteInfos = getSiteHelper().getSites("trade");
		}
		SiteInfo lTradeSiteInfo = getSiteHelper().getCurrentSite("type_default");
		mLstSiteData.clear();
		for (int i = 0; i < lLstSiteInfos.size(); i++) {
			SiteInfo lSiteInfo = lLstSiteInfos.get(i);
			Map<String, Object> lMap = new HashMap<String, Object>();
			// The row for the current default site gets a "(当前)" (current) suffix; the match uses
			// SiteInfo.equals.
			if (lSiteInfo.equals(lTradeSiteInfo)) {
				lMap.put(ITEM_NAME, lSiteInfo.getName() + lSiteInfo.getLine() + "(当前)");
			} else {
				lMap.put(ITEM_NAME, lSiteInfo.getName() + lSiteInfo.getLine());
			}
			lMap.put(ITEM_ADDRESS, lSiteInfo.getAddress());
			// Each row starts as "连接中..." (connecting) with time_val "0"; startNetTestThread then
			// rewrites both.
			lMap.put(ITEM_TIME, "连接中...");
			lMap.put(ITEM_TIME_VAL, "0");
			lMap.put(ITEM_SITE, lSiteInfo);
			mLstSiteData.add(lMap);
		}
		mSiteTestAdapter.notifyDataSetChanged();
		try {
			mNetTestDlg.show();
			// An exception from show skips the measurement, since both calls share the try.
			startNetTestThread();
		} catch (Exception e) {
			Tracer.printStackTrace(e);
		}
	}

	/**
	 * One thread per site: it measures the address, stores the result in the concurrent map and
	 * posts MSG_NETTEST so the list refresh happens on mNettestHandler's thread.
	 */
	class NettestThread extends Thread {

		private String mAddress = null;

		public NettestThread(String address) {
			mAddress = address;
		}

		@Override
		public void run() {
			long lTime = nettest(mAddress);
			mMapTimes.put(mAddress, lTime);
			Message lMsg = new Message();
			lMsg.what = MSG_NETTEST;
			mNettestHandler.sendMessage(lMsg);
		}

	}

	/**
	 * 开始测试站点连接耗时线程
	 */
	private void startNetTestThread() {
		// Clears earlier results so rows only show times from this run, resets each label to
		// connecting, and sets time_val to Integer.MAX_VALUE until that row's thread reports.
		mMapTimes.clear();
		for (int i = 0; i < mLstSiteData.size(); i++) {
			Map<String, Object> lCurSiteData = mLstSiteData.get(i);
			lCurSiteData.put(ITEM_TIME, "连接中...");
			lCurSiteData.put(ITEM_TIME_VAL, String.valueOf(Integer.MAX_VALUE));
			Thread lCurThread = new NettestThread((String) lCurSiteData.get(ITEM_ADDRESS));
			lCurThread.start();
		}
		// Notifies once after all threads have started; their results arrive later through
		// mNettestHandler.
		mSiteTestAdapter.notifyDataSetChanged();
	}

	/**
	 * 站点连接耗时测试
	 *
	 * @param address 站点地址
	 */
	public static long nettest(String address) {
		// Times opening an HTTP connection to the address, which is given without a scheme, with
		// 5100 ms connect and read timeouts. A connect within 5000 ms returns the elapsed time,
		// e.g. 230; a slower connect returns Integer.MAX_VALUE. On an exception, a failure within
		// 5000 ms returns Long.MAX_VALUE and a later one, such as a connect timeout at about 5100
		// ms, returns Integer.MAX_VALUE.
		address = "http://" + address;
		long lStartTime = System.currentTimeMillis();
		HttpURLConnection lURLConnection = null;
		try {
			URL lURL = new URL(address);
			lURLConnection = (HttpURLConnection) lURL.openConnection();
			lURLConnection.setDoInput(false);
			lURLConnection.setDoOutput(false);
			lURLConnection.setRequestMethod("POST");
			int lTimeOutMs = 5100;
			lURLConnection.setReadTimeout(lTimeOutMs);
			lURLConnection.setConnectTimeout(lTimeOutMs);
			lURLConnection.connect();
			long lEndTime = System.currentTimeMillis();
			long lTimeElapse = lEndTime - lStartTime;
			if (lTimeElapse > 5000L) {
				return Integer.MAX_VALUE;
			} else {
				return lTimeElapse;
			}
		} catch (MalformedURLException e) {
			Tracer.printStackTrace(e);
		} catch (IOException e) {
			Tracer.printStackTrace(e);
		} finally {
			// The connection is released on every path, including the early returns inside the
			// try.
			if (lURLConnection != null) {
				lURLConnection.disconnect();
			}
		}
		long lEndTime = System.currentTimeMillis();
		long lTimeElapse = lEndTime - lStartTime;
		if (lTimeElapse < 5000L) {
			return Long.MAX_VALUE;
		}
		return Integer.MAX_VALUE;
	}

	/**
	 * Request types 10001 to 10005 inclusive, 10023 and 10015 are exempt: doNormalRequest reports
	 * their special response codes and final failures straight to the proxy, without the
	 * expired-login or network-error dialogs.
	 */
	private boolean isNotNeedLogin(short reqType) {
		if (reqType >= 10001 && reqType <= 10005) {
			return true;
		}

		if (reqType == 10023) {
			return true;
		}

		if (reqType == 10015) {
			return true;
		}
		return false;
	}

	/**
	 * 交易登录
	 */
	class LoginRequest extends SequenceRequest {

		/**
		 * Filled by setLoginData and read each time createPackage builds the sequence; the
		 * defaults double as the cleared state that isValid rejects.
		 */
		private byte mBizType = 1;
		private String mAccountType = "";
		private String mAccount = "";
		private String mAuthType = "";
		private String mAuthPwd = "";
		private String mTradePwd = "";

		public LoginRequest(NetworkClient client) {
			super(client);
		}

		public void setLoginData(byte bizType, String accType, String account, String authType, String authPwd,
								 String tradePwd) {
			this.mBizType = bizType;
			this.mAccountType = accType;
			this.mAccount = account;
			this.mAuthType = authType;
			this.mAuthPwd = authPwd;
			this.mTradePwd = tradePwd;
		}

		@Override
		public DataPackageImpl createPackage(DataPackageImpl lastPackage) {
			// With no previous package the first step is a TSLoginPackage of type 1017 carrying
			// account and business type; after it returns response and result codes of 0 the
			// second step is a UserLoginPackage of type 3001 with all credentials. Any other
			// previous package, or a non-zero code, yields null, which ends the sequence.
			if (lastPackage == null) {
				// 创建TS登陆包
				TSLoginPackage lPackage = new TSLoginPackage(new TradeHead((short) 1017));
				lPackage.setVIPAccount(mAccount);
				lPackage.setBIZType(mBizType);
				return lPackage;
			} else if (lastPackage instanceof TSLoginPackage) {
				TSLoginPackage lTSLoginPackage = (TSLoginPackage) lastPackage;
				if (lTSLoginPackage.getResponseCode() == 0
						&& lTSLoginPackage.getResultCode() == 0) {
					// 创建用户登陆包
					UserLoginPackage lPackage = new UserLoginPackage(
							new TradeHead((short) 3001));
					lPackage.setBIZType(mBizType);
					lPackage.setAccountType(mAccountType);
					lPackage.setAccount(mAccount);
					lPackage.setAuthPwd(mAuthPwd);
					lPackage.setAuthType(mAuthType);
					lPackage.setTradePwd(mTradePwd);
					// The online time is divided by 1000, e.g. 1800000 becomes 1800;
					// startOnlineTask uses the same value in milliseconds.
					lPackage.setTimeOut(UserInfo.getInstance().getOnlineTime() / 1000);
					return lPackage;
				}
			}
			return null;
		}

		public void clearData() {
			mBizType = 1;
			mAccountType = "";
			mAccount = "";
			mAuthType = "";
			mAuthPwd = "";
			mTradePwd = "";
		}

		/**
		 * Only account type and account are required; empty passwords still count as valid.
		 */
		public boolean isValid() {
			return mAccountType != null && mAccountType.length() > 0 && mAccount != null && mAccount.length() > 0;
		}

		@Override
		public int maxRetrySiteCount() {
			return S_LOGIN_RETRYSITECOUNT;
		}

		@Override
		public int maxRetryTimes() {
			return S_LOGIN_RETRYTIMES;
		}

		@Override
		public boolean siteTestAfterFailure() {
			return false;
		}
	}

	/**
	 * Single-package logic login of type 3061 for one business type; a successful one is cached in
	 * mLstCheckRequests, keyed by getBizType, and replayed by reLoginAfterFailure.
	 */
	class CheckRequest extends SingleRequest {

		private byte mBizType = 1;
		private String mAccountType = "";
		private String mAccount = "";
		private String mAuthType = "";
		private String mAuthPwd = "";
		private String mTradePwd = "";

		public CheckRequest(NetworkClient client) {
			super(client);
		}

		public void setCheckData(byte bizType, String accType, String account, String authType, String authPwd,
				String tradePwd) {
			this.mBizType = bizType;
			this.mAccountType = accType;
			this.mAccount = account;
			this.mAuthType = authType;
			this.mAuthPwd = authPwd;
			this.mTradePwd = tradePwd;
		}

		@Override
		public DataPackageImpl createPackage() {
			UserLoginPackage lPackage = new UserLoginPackage(new TradeHead((short) 3061));
			lPackage.setBIZType(mBizType);
			lPackage.setAccountType(mAccountType);
			lPackage.setAccount(mAccount);
			lPackage.setAuthPwd(mAuthPwd);
			lPackage.setAuthType(mAuthType);
			lPackage.setTradePwd(mTradePwd);
			return lPackage;
		}

		public void clearData() {
			mBizType = 1;
			mAccountType = "";
			mAccount = "";
			mAuthType = "";
			mAuthPwd = "";
			mTradePwd = "";
		}

		public byte getBizType() {
			return mBizType;
		}

		@Override
		public int maxRetrySiteCount() {
			return S_CHECK_RETRYSITECOUNT;
		}

		@Override
		public int maxRetryTimes() {
			return S_CHECK_RETRYTIMES;
		}

		@Override
		public boolean siteTestAfterFailure() {
			return false;
		}
	}

	public void requestLogin(byte bizType, String accType, String account, String authType, String authPwd,
			String tradePwd, final IPackageHandler handler) {
		// A call made while another login runs is ignored, with no handler callback for it.
		if (mIsLogining) {
			Tracer.V("ZYL", "----------islogining----------");
			return;
		}
		// The login timeout replaces all three client timeouts and stays in force for later
		// requests until updateTimeout is called again.
		updateTimeout(UserInfo.getInstance().getLoginTimeout());
		mLoginRequest.setLoginData(bizType, accType, account, authType, authPwd, tradePwd);
		// Arguments are captured so the network-error dialog can resend the same login.
		final byte lCurBizType = bizType;
		final String lCurAccountType = accType;
		final String lCurAccount = account;
		final String lCurAuthType = authType;
		final String lCurAuthPwd = authPwd;
		final String lCurTradePwd = tradePwd;
		final IPackageHandler fHandler = handler;

		mLoginRequest.requestBinaryData(new HttpRequestResponseHandler() {

			public void onStart() {
				mIsLogining = true;
				fHandler.onRequestStart();
				Tracer.V("ZYL", "----------login:onStart----------");
			}

			public void onRequestSuccess(DataPackageImpl pkg) {
				// Closing dialogs first, then clearing the FIDO data, leaves only the password
				// credentials for later relogins.
				onServerOk();
				fHandler.onRequestSuccess(pkg);
				mFidoLoginRequest.clearData();
				Tracer.V("ZYL", "----------login:onRequestSuccess----------");
			}

			// Decode failures go to a log-aware handler as code 6000, otherwise to onRequestFail.
			public void onDecodeFailure(String msg, DataHeadImpl head) {
				if (fHandler instanceof IPackageHandlerForLog) {
					((IPackageHandlerForLog) fHandler).onRequestFailureCodeMsg(6000,
							msg);
				} else {
					fHandler.onRequestFail(msg);
				}
				Tracer.V("ZYL", "----------login:onDecodeFailure----------");
			}

			public void onFinish() {
				mIsLogining = false;
				fHandler.onRequestFinish();
				Tracer.V("ZYL", "----------login:onFinish----------");
			}

			public void onRequestStart() {
				Tracer.V("ZYL", "----------login:onRequestStart----------");
			}

			@Override
			public void onRequestFailure(int statusCode, String errorMsg) {
				Tracer.V("ZYL", "----------login:onRequestFailure----------");
			}

			public void onRequestFinish() {
				Tracer.V("ZYL", "----------login:onRequestFinish----------");
			}

			public void onFinalFailure(int errorCode, String msg) {
				if (fHandler instanceof IPackageHandlerForLog) {
					((IPackageHandlerForLog) fHandler).onRequestFailureCodeMsg(errorCode, msg);
				}
				// Clearing the data makes isValid false, so reLoginAfterFailure will not replay a
				// login that finally failed; the dialog's retry passes the captured arguments
				// instead. isCheckLogin is false because no user is logged in yet.
				mLoginRequest.clearData();
				showNetErrorDlg(new OnReloginListener() {

					@Override
					public void doRelogin() {
						requestLogin(lCurBizType, lCurAccountType, lCurAccount, lCurAuthType, lCurAuthPwd, lCurTradePwd,
								fHandler);
					}
				}, false);
				Tracer.V("ZYL", "----------login:onFinalFailure----------");
			}
		});
	}

    public void requestFidoLogin(String accountType, String account, String uafResponse, String clientId, String intelAuthType, String uafTransNo, String intelLoginType,
                                 final IPackageHandler handler) {
        // Same flow as requestLogin for FIDO credentials, without the mIsLogining guard or the
        // timeout update; success clears the password data instead.
        mFidoLoginRequest.setLoginData(account, uafResponse, clientId, intelAuthType, uafTransNo, intelLoginType, accountType);
        final String lCurAccountType = accountType;
        final String lCurAccount = account;
        final String lCurUafResponse = uafResponse;
        final String lCurClientId = clientId;
        final String lCurIntelAuthType = intelAuthType;
        final String lCurUafTransNo = uafTransNo;
        final String lCurIntelLoginType = intelLoginType;
        final IPackageHandler fHandler = handler;

        mFidoLoginRequest.requestBinaryData(new HttpRequestResponseHandler() {
            @Override
            public void onRequestSuccess(DataPackageImpl pkg) {
                onServerOk();
                fHandler.onRequestSuccess(pkg);
                mLoginRequest.clearData();
                Tracer.V("ZYL", "----------fidologin:onRequestSuccess----------");
            }

            @Override
            public void onDecodeFailure(String msg, DataHeadImpl head) {
                if (fHandler instanceof IPackageHandlerForLog) {
                    ((IPackageHandlerForLog) fHandler).onRequestFailureCodeMsg(6000,
                            msg);
                } else {
                    fHandler.onRequestFail(msg);
                }
                Tracer.V("ZYL", "----------fidologin:onDecodeFailure----------");
            }

            @Override
            public void onStart() {
                fHandler.onRequestStart();
                Tracer.V("ZYL", "----------fidologin:onStart----------");
            }

            @Override
            public void onFinish() {
                fHandler.onRequestFinish();
                Tracer.V("ZYL", "----------fidologin:onFinish----------");
            }

            @Override
            public void onRequestStart() {
                Tracer.V("ZYL", "----------fidologin:onRequestStart----------");
            }

            @Override
            public void onRequestFinish() {
                Tracer.V("ZYL", "----------fidologin:onRequestFinish----------");
            }

            @Override
            public void onRequestFailure(int statusCode, String errorMsg) {
                Tracer.V("ZYL", "----------fidologin:onRequestFailure----------");
            }

            @Override
            public void onFinalFailure(int errorCode, String errorMsg) {
                if (fHandler instanceof IPackageHandlerForLog) {
                    ((IPackageHandlerForLog) fHandler).onRequestFailureCodeMsg(errorCode, errorMsg);
                }
                mFidoLoginRequest.clearData();
                showNetErrorDlg(new OnReloginListener() {
                    @Override
                    public void doRelogin() {
                        requestFidoLogin(lCurAccountType, lCurAccount, lCurUafResponse, lCurClientId, lCurIntelAuthType,
                                lCurUafTransNo, lCurIntelLoginType, fHandler);
                    }
                }, false);
                Tracer.V("ZYL", "----------fidologin:onFinalFailure----------");
            }
        });
    }

	public void requestCheck(byte bizType, String accType, String account, String authType, String authPwd,
			String tradePwd, final IPackageHandler handler) {
		// Looks up a cached request for the same business type so a repeated check reuses the
		// instance already stored in mLstCheckRequests.
		CheckRequest lTargetRequest = null;
		for (int i = 0; i < mLstCheckRequests.size(); i++) {
			CheckRequest lCurRequest = mLstCheckRequests.get(i);
			if (bizType == lCurRequest.getBizType()) {
				lTargetRequest = lCurRequest;
				break;
			}
		}
		// 处理类型不匹配的情况
		if (lTargetRequest instanceof CheckFidoRequest) {
			// A cached FIDO check cannot hold password data, so it is removed and a plain
			// CheckRequest takes its place.
			mLstCheckRequests.remove(lTargetRequest);
			lTargetRequest = null;
		}
		if (lTargetRequest == null) {
			// A new request joins the list only after it succeeds.
			lTargetRequest = new CheckRequest(getNetworkClient());
		}
		lTargetRequest.setCheckData(bizType, accType, account, authType, authPwd, tradePwd);
		final CheckRequest fRequest = lTargetRequest;

		final byte lCurBizType = bizType;
		final String lCurAccountType = accType;
		final String lCurAccount = account;
		final String lCurAuthType = authType;
		final String lCurAuthPwd = authPwd;
		final String lCurTradePwd = tradePwd;
		final IPackageHandler fHandler = handler;

		lTargetRequest.requestBinaryData(new HttpRequestResponseHandler() {

			@Override
			public void onStart() {
				fHandler.onRequestStart();
				Tracer.V("ZYL", "----------check:onStart----------");
			}

			@Override
			public void onRequestSuccess(DataPackageImpl pkg) {
				onServerOk();
				if (pkg instanceof UserLoginPackage) {
					UserLoginPackage lLoginPackage = (UserLoginPackage) pkg;
					if (lLoginPackage.getResponseCode() == 0
							&& lLoginPackage.getResultCode() == 0) {
						// Only a response whose response and result codes are both 0 is cached,
						// and never twice.
						if (!mLstCheckRequests.contains(fRequest)) {
							mLstCheckRequests.add(fRequest);
						}
					}
				}
				fHandler.onRequestSuccess(pkg);
				Tracer.V("ZYL", "----------check:onRequestSuccess----------");
			}

			@Override
			public void onDecodeFailure(String message, DataHeadImpl head) {
				// Check decode failures go only to onRequestFail, without the code-6000 route the
				// logins use.
				fHandler.onRequestFail(message);
				Tracer.V("ZYL", "----------check:onDecodeFailure----------");
			}

			@Override
			public void onFinish() {
				fHandler.onRequestFinish();
				Tracer.V("ZYL", "----------check:onFinish----------");
			}

			@Override
			public void onRequestStart() {
				Tracer.V("ZYL", "----------check:onRequestStart----------");
			}

			@Override
			public void onRequestFailure(int statusCode, String errorMsg) {
				Tracer.V("ZYL", "----------check:onRequestFailure----------");
			}

			@Override
			public void onRequestFinish() {
				Tracer.V("ZYL", "----------check:onRequestFinish----------");
			}

			@Override
			public void onFinalFailure(int errorCode, String msg) {
				// The error dialog offers a relogin; once it succeeds the same check is sent again
				// with the captured arguments, with a progress dialog shown meanwhile.
				showNetErrorDlg(new OnReloginListener() {

					@Override
					public void doRelogin() {
						reLoginAfterFailure(new IReLoginCallback() {

							@Override
							public void onSuccess() {
								Tracer.V("ZYL", "----------relogin:onSuccess----------");
								requestCheck(lCurBizType, lCurAccountType, lCurAccount, lCurAuthType, lCurAuthPwd,
										lCurTradePwd, fHandler);
							}

							@Override
							public void onStart() {
								Tracer.V("ZYL", "----------relogin:onStart----------");
								showProgress("重新登录中，请稍后...");
							}

							@Override
							public void onFinish() {
								Tracer.V("ZYL", "----------relogin:onFinish----------");
								dismissProgress();
							}

							@Override
							public void onFailure(String failureMsg) {
								Tracer.V("ZYL", "----------relogin:onFailure----------");
							}
						});
					}
				});
				Tracer.V("ZYL", "----------check:onFinalFailure----------");
			}
		});
	}

    public void requestFidoCheck(String accountType, String account, String uafResponse, String clientId, String intelAuthType, String uafTransNo, String intelLoginType,
                                 final IPackageHandler handler) {
        // A FIDO check always takes the slot of business type 1, the value
        // CheckFidoRequest.getBizType returns.
        CheckRequest lTargetRequest = null;
        for (int i = 0; i < mLstCheckRequests.size(); i++) {
            CheckRequest lCurRequest = mLstCheckRequests.get(i);
            if (1 == lCurRequest.getBizType()) {
                lTargetRequest = lCurRequest;
                break;
            }
        }
        // A plain request found in that slot is dropped; when nothing is found, remove(null)
        // changes nothing because the list only receives non-null requests, and a new FIDO request
        // is made.
        if (!(lTargetRequest instanceof CheckFidoRequest)) {
            mLstCheckRequests.remove(lTargetRequest);
            lTargetRequest = new CheckFidoRequest(getNetworkClient());
        }
        final CheckFidoRequest fRequest = (CheckFidoRequest)lTargetRequest;
        fRequest.setCheckData(account, uafResponse, clientId, intelAuthType, uafTransNo, intelLoginType, accountType);
        final String lCurAccountType = accountType;
        final String lCurAccount = account;
        final String lCurUafResponse = uafResponse;
        final String lCurClientId = clientId;
        final String lCurIntelAuthType = intelAuthType;
        final String lCurUafTransNo = uafTransNo;
        final String lCurIntelLoginType = intelLoginType;
        final IPackageHandler fHandler = handler;

        lTargetRequest.requestBinaryData(new HttpRequestResponseHandler() {
            @Override
            public void onStart() {
                fHandler.onRequestStart();
                Tracer.V("ZYL", "----------check:onStart----------");
            }

            @Override
            public void onRequestSuccess(DataPackageImpl pkg) {
                onServerOk();
                if (pkg instanceof UserLoginPackage) {
                    UserLoginPackage lLoginPackage = (UserLoginPackage) pkg;
                    if (lLoginPackage.getResponseCode() == 0
                            && lLoginPackage.getResultCode() == 0) {
                        if (!mLstCheckRequests.contains(fRequest)) {
                            mLstCheckRequests.add(fRequest);
                        }
                    }
                }
                fHandler.onRequestSuccess(pkg);
                Tracer.V("ZYL", "----------check:onRequestSuccess----------");
            }

            @Override
            public void onDecodeFailure(String message, DataHeadImpl head) {
                fHandler.onRequestFail(message);
                Tracer.V("ZYL", "----------check:onDecodeFailure----------");
            }

            @Override
            public void onFinish() {
                fHandler.onRequestFinish();
                Tracer.V("ZYL", "----------check:onFinish----------");
            }

            @Override
            public void onRequestStart() {
                Tracer.V("ZYL", "----------check:onRequestStart----------");
            }

            @Override
            public void onRequestFailure(int statusCode, String errorMsg) {
                Tracer.V("ZYL", "----------check:onRequestFailure----------");
            }

            @Override
            public void onRequestFinish() {
                Tracer.V("ZYL", "----------check:onRequestFinish----------");
            }

            @Override
            public void onFinalFailure(int errorCode, String errorMsg) {
                showNetErrorDlg(new OnReloginListener() {

                    @Override
                    public void doRelogin() {
                        reLoginAfterFailure(new IReLoginCallback() {

                            @Override
                            public void onSuccess() {
                                Tracer.V("ZYL", "----------relogin:onSuccess----------");
                                requestFidoCheck(lCurAccountType, lCurAccount, lCurUafResponse, lCurClientId, lCurIntelAuthType,
                                        lCurUafTransNo, lCurIntelLoginType, fHandler);
                            }

                            @Override
                            public void onStart() {
                                Tracer.V("ZYL", "----------relogin:onStart----------");
                                showProgress("重新登录中，请稍后...");
                            }

                            @Override
                            public void onFinish() {
                                Tracer.V("ZYL", "----------relogin:onFinish----------");
                                dismissProgress();
                            }

                            @Override
                            public void onFailure(String failureMsg) {
                                Tracer.V("ZYL", "----------relogin:onFailure----------");
                            }
                        });
                    }
                });
                Tracer.V("ZYL", "----------check:onFinalFailure----------");
            }
        });
    }

	/**
	 * Every callback is forwarded to the given handler; successes also close the error and
	 * speed-test dialogs, and a final failure also shows the network-error dialog, whose relogin
	 * reports through mReLoginAfterSwitchSiteListener.
	 */
	public HttpStrategyResponseHandler createQuoteStrategyHandler(final QuoteStrategyResponseHandler handler) {

		return new HttpStrategyResponseHandler() {

			@Override
			public void onStrategyStart() {
				handler.onStrategyStart();
			}

			@Override
			public void onStart() {
				handler.onStart();
			}

			@Override
			public void onRequestSuccess(DataPackageImpl pkg) {
				onServerOk();
				handler.onRequestSuccess(pkg);
			}

			@Override
			public void onDecodeFailure(String message, DataHeadImpl head) {
				handler.onDecodeFailure(message, head);

			}

			@Override
			public void onFinish() {
				handler.onFinish();
			}

			@Override
			public void onStrategyFinish() {
				handler.onStrategyFinish();
			}

			@Override
			public void onStrategyCanceled() {
				handler.onStrategyCanceled();
			}

			@Override
			public void onFinalFailure(int errorCode, String message) {
				// The wrapped handler hears the final failure before the error dialog is
				// considered.
				handler.onFinalFailure(errorCode, message);
				showNetErrorDlg(new OnReloginListener() {

					@Override
					public void doRelogin() {
						reLoginAfterFailure(new IReLoginCallback() {

							@Override
							public void onSuccess() {
								Tracer.V("ZYL", "----------relogin:onSuccess----------");
								if (mReLoginAfterSwitchSiteListener != null) {
									mReLoginAfterSwitchSiteListener.reLoginSuccess();
								}
							}

							@Override
							public void onStart() {
								Tracer.V("ZYL", "----------relogin:onStart----------");
								showProgress("重新登录中，请稍后...");
								if (mReLoginAfterSwitchSiteListener != null) {
									mReLoginAfterSwitchSiteListener.reLoginStart();
								}
							}

							@Override
							public void onFinish() {
								Tracer.V("ZYL", "----------relogin:onFinish----------");
								dismissProgress();
								if (mReLoginAfterSwitchSiteListener != null) {
									mReLoginAfterSwitchSiteListener.reLoginFinish();
								}
							}

							@Override
							public void onFailure(String failureMsg) {
								Tracer.V("ZYL", "----------relogin:onFailure----------");
								if (mReLoginAfterSwitchSiteListener != null) {
									mReLoginAfterSwitchSiteListener.reLoginFailure();
								}
							}
						});
					}
				});
			}
		};
	}

	public void sendData(short reqId, final IPackageProxy proxy) {
		// Defaults to business type 1.
		sendData((byte) 1, reqId, proxy);
	}

	public void sendData(byte bizType, short reqId, final IPackageProxy proxy) {
		// While the expired-login dialog is pending, each request fails at once with "请求已超时！"
		// (request timed out) and a finish callback.
		if (mLockForRequest) {
			if (proxy != null) {
				proxy.onRequestFail("请求已超时！");
				proxy.onRequestFinish();
			}
			return;
		}
		// Ids strictly between 3001 and 10001, plus 2021, need a logged-in user; e.g. 3002 and
		// 2021 are gated while 3001 and 10001 are not. Each gated request restarts the online
		// timer, so it extends the session.
		if ((reqId > 3001 && reqId < 10001) || reqId == 2021) {
			// During a relogin gated requests are dropped without any proxy callback.
			if (mLockForReLogin)
				return;
			if (isLogined()) {
				restartOnlineTask();
				doNormalRequest(bizType, reqId, proxy);
			} else {
				// Not logged in: the proxy still gets start, fail and finish in that order.
				proxy.onRequestStart();
				proxy.onRequestFail("您未登录，请先登录!");
				proxy.onRequestFinish();
			}
		} else {
			doNormalRequest(bizType, reqId, proxy);
		}
	}

	public void sendPackage(DataPackageImpl lastPkg, IPackageHandler handler) {
		// A null package is ignored without callbacks.
		if (lastPkg == null)
			return;
		if (mLockForRequest) {
			if (handler != null) {
				handler.onRequestFail("请求已超时！");
				handler.onRequestFinish();
			}
			return;
		}
		// Same gating as sendData, by the package's request type, but without the 2021 case.
		if (lastPkg.getRequestType() > 3001 && lastPkg.getRequestType() < 10001) {
			if (mLockForReLogin) {
				return;
			}
			if (isLogined()) {
				restartOnlineTask();
				doPackageRequest(lastPkg, handler);
			} else {
				handler.onRequestStart();
				handler.onRequestFail("您未登录，请先登录!");
				handler.onRequestFinish();
			}
		} else {
			doPackageRequest(lastPkg, handler);
		}
	}

	/**
	 * Sends an already built package through a SingleRequest with the quote retry limits, then
	 * maps the special response codes before handing the package to the handler.
	 */
	private void doPackageRequest(final DataPackageImpl lastPkg, final IPackageHandler handler) {
		SingleRequest request = new SingleRequest(getNetworkClient()) {

			@Override
			public DataPackageImpl createPackage() {
				return lastPkg;
			}

			@Override
			public int maxRetrySiteCount() {
				return S_QUOTE_RETRYSITECOUNT;
			}

			@Override
			public int maxRetryTimes() {
				return S_QUOTE_RETRYTIMES;
			}

			@Override
			public boolean siteTestAfterFailure() {
				return false;
			}
		};
		request.requestBinaryData(new HttpRequestResponseHandler() {

			@Override
			public void onStart() {
				handler.onRequestStart();
			}

			@Override
			public void onDecodeFailure(String message, DataHeadImpl head) {
				// Decode failures are reported as fail then finish here, since the empty onFinish
				// below does not reach the handler.
				handler.onRequestFail(message);
				handler.onRequestFinish();
			}

			@Override
			public void onRequestStart() {
			}

			@Override
			public void onRequestSuccess(DataPackageImpl pkg) {
				onServerOk();
				TradePackageImpl lCurPackage = (TradePackageImpl) pkg;
				int lResponseCode = lCurPackage.getResponseCode();
				// -99999999 and -79999999 end the handler's request with a finish and no success,
				// then open the expired-login dialog; -79999999 first marks the current default
				// site unavailable.
				if (lResponseCode == -99999999) {
					handler.onRequestFinish();
					failAfterPackageRequest(lastPkg, handler);
				} else if (lResponseCode == -79999999) {
					handler.onRequestFinish();
					SiteInfo lCurSiteInfo = getSiteHelper().getCurrentSite("type_default");
					if (lCurSiteInfo != null) {
						lCurSiteInfo.setAvailable(false);
						Tracer.V("ZYL",
								lResponseCode + ":" + lCurSiteInfo.getName() + lCurSiteInfo.getLine());
					} else {
						Tracer.V("ZYL", lResponseCode + ":站点不可用");
					}
					failAfterPackageRequest(lastPkg, handler);
				} else if (lResponseCode == -98999999) {
					if (mCheckPwdListener != null) {
						handler.onRequestFinish();
						mCheckPwdListener.onCheckPwd();
					} else {
						handler.onRequestSuccess(pkg);
						handler.onRequestFinish();
					}
				} else {
					handler.onRequestSuccess(pkg);
					handler.onRequestFinish();
				}
				Tracer.V("ZYL", "----------onRequestSuccess(code:" + lResponseCode + ")----------");
			}

			@Override
			public void onRequestFailure(int statusCode, String errorMsg) {
			}

			@Override
			public void onFinish() {
			}

			@Override
			public void onRequestFinish() {
			}

			@Override
			public void onFinalFailure(int errorCode, String errorMsg) {
				// The handler hears the failure before the dialog, and a successful relogin only
				// clears mLockForReLogin and notifies the site-switch listener; the package is not
				// resent.
				handler.onRequestFail(errorMsg);
				handler.onRequestFinish();
				showNetErrorDlg(new OnReloginListener() {

					@Override
					public void doRelogin() {
						reLoginAfterFailure(new IReLoginCallback() {

							@Override
							public void onSuccess() {
								Tracer.V("ZYL", "----------relogin:onSuccess----------");
								mLockForReLogin = false;
								if (mReLoginAfterSwitchSiteListener != null) {
									mReLoginAfterSwitchSiteListener.reLoginSuccess();
								}
							}

							@Override
							public void onStart() {
								Tracer.V("ZYL", "----------relogin:onStart----------");
								showProgress("重新登录中，请稍后...");
								if (mReLoginAfterSwitchSiteListener != null) {
									mReLoginAfterSwitchSiteListener.reLoginStart();
								}
							}

							@Override
							public void onFinish() {
								Tracer.V("ZYL", "----------relogin:onFinish----------");
								dismissProgress();
								if (mReLoginAfterSwitchSiteListener != null) {
									mReLoginAfterSwitchSiteListener.reLoginFinish();
								}
							}

							@Override
							public void onFailure(String failureMsg) {
								Tracer.V("ZYL", "----------relogin:onFailure----------");
								if (mReLoginAfterSwitchSiteListener != null) {
									mReLoginAfterSwitchSiteListener.reLoginFailure();
								}
							}
						});
					}
				});
			}
		});
	}

	/**
	 * The proxy is attached to the CommonPackage that createPackage builds, while this response
	 * handler only reports start, fail and finish to it.
	 */
	private void doNormalRequest(byte bizType, final short reqId, final IPackageProxy proxy) {
		NormalRequest request = new NormalRequest(getNetworkClient());
		request.setBizType(bizType);
		request.setFuncId(reqId);
		request.setProxy(proxy);

		request.requestBinaryData(new HttpRequestResponseHandler() {

			@Override
			public void onStart() {
				Tracer.V("ZYL", "----------onStart----------");
				proxy.onRequestStart();
			}

			@Override
			public void onDecodeFailure(String message, DataHeadImpl head) {
				proxy.onRequestFail(message);
				proxy.onRequestFinish();
				Tracer.V("ZYL", "----------onDecodeFailure----------");
			}

			@Override
			public void onRequestStart() {
				Tracer.V("ZYL", "----------onRequestStart----------");
			}

			@Override
			public void onRequestSuccess(DataPackageImpl pkg) {
				onServerOk();
				TradePackageImpl lCurPackage = (TradePackageImpl) pkg;
				int lCode = lCurPackage.getResponseCode();
				// For exempt ids the three special codes end the request as a failure carrying the
				// server's message, with no dialog or site change.
				if (isNotNeedLogin(reqId)) {
					if (lCode == -99999999 || lCode == -79999999
							|| lCode == -98999999) {
						proxy.onRequestFail(lCurPackage.getResponseMsg());
						proxy.onRequestFinish();
						return;
					}
				}
				// The proxy always gets its finish before any expired-login dialog or
				// password-check listener runs.
				proxy.onRequestFinish();
				if (lCode == -99999999) {
					failAfterNormalRequest(bizType, reqId, proxy);
				} else if (lCode == -79999999) {
					// -79999999 marks the current default site unavailable and then opens the
					// expired-login dialog.
					SiteInfo lCurSiteInfo = getSiteHelper().getCurrentSite("type_default");
					if (lCurSiteInfo != null) {
						lCurSiteInfo.setAvailable(false);
						Tracer.V("ZYL", lCode + ":" + lCurSiteInfo.getName() + lCurSiteInfo.getLine());
					} else {
						Tracer.V("ZYL", lCode + ":站点不可用");
					}
					if (reqId == 10015) {
						proxy.onRequestFail(lCurPackage.getResponseMsg());
						proxy.onRequestFinish();
					} else {
						failAfterNormalRequest(bizType, reqId, proxy);
					}
				} else if (lCode == -98999999) {
					if (mCheckPwdListener != null) {
						mCheckPwdListener.onCheckPwd();
					}
				}
				Tracer.V("ZYL", "----------onRequestSuccess(code:" + lCode + ")----------");
			}

			@Override
			public void onRequestFailure(int statusCode, String errorMsg) {
				Tracer.V("ZYL", "----------onRequestFailure(msg:" + errorMsg + ")----------");
			}

			@Override
			public void onRequestFinish() {
				Tracer.V("ZYL", "----------onRequestFinish----------");
			}

			@Override
			public void onFinish() {
				Tracer.V("ZYL", "----------onFinish----------");
			}

			@Override
			public void onFinalFailure(int errorCode, String errorMsg) {
				proxy.onRequestFail(errorMsg);
				proxy.onRequestFinish();
				// Exempt ids never open the network-error dialog; other ids skip it only when the
				// proxy intercepts it.
				if (isNotNeedLogin(reqId)) {
					return;
				}
				if (!proxy.interceptErrorDlg()) {
					showNetErrorDlg(new OnReloginListener() {

						@Override
						public void doRelogin() {
							reLoginAfterFailure(new IReLoginCallback() {

								@Override
								public void onSuccess() {
									Tracer.V("ZYL", "----------relogin:onSuccess----------");
									mLockForReLogin = false;
									if (mReLoginAfterSwitchSiteListener != null) {
										mReLoginAfterSwitchSiteListener.reLoginSuccess();
									}
								}

								@Override
								public void onStart() {
									Tracer.V("ZYL", "----------relogin:onStart----------");
									showProgress("重新登录中，请稍后...");
									if (mReLoginAfterSwitchSiteListener != null) {
										mReLoginAfterSwitchSiteListener.reLoginStart();
									}
								}

								@Override
								public void onFinish() {
									Tracer.V("ZYL", "----------relogin:onFinish----------");
									dismissProgress();
									if (mReLoginAfterSwitchSiteListener != null) {
										mReLoginAfterSwitchSiteListener.reLoginFinish();
									}
								}

								@Override
								public void onFailure(String failureMsg) {
									Tracer.V("ZYL", "----------relogin:onFailure----------");
									if (mReLoginAfterSwitchSiteListener != null) {
										mReLoginAfterSwitchSiteListener.reLoginFailure();
									}
								}
							});
						}
					});
				}
				Tracer.V("ZYL", "----------onFinalFailure(msg:" + errorMsg + ")----------");
			}
		});
	}

	/**
	 * With valid password data the two-step login is resent and the cached checks replayed;
	 * otherwise the FIDO path runs when mLogoutListener is set, and without a listener the method
	 * returns without calling the callback.
	 */
	private void reLoginAfterFailure(final IReLoginCallback callback) {
		SequenceRequest lRequest = mLoginRequest;
		if (!mLoginRequest.isValid()) {
			if (mLogoutListener != null) {
				// 先尝试fido登录
				if (mFidoLoginRequest.isValid()) {
					// The count is taken before the logouts below, which clear mLstCheckRequests
					// when no user remains logged in.
					final int normalCheckRequestCount = mLstCheckRequests.size();
					// 已有的逻辑登入先全部登出
					List<Integer> userIdTypes = new ArrayList<Integer>();
					for (int i = 0; i < normalCheckRequestCount; i++) {
						CheckRequest curRequest = mLstCheckRequests.get(i);
						userIdTypes.add(UserInfo.getLoginTypeByBizType(curRequest.getBizType()));
					}
					for (int i = 0; i < userIdTypes.size(); i++) {
						// Each cached business type is logged out locally with isLogoutWhole true,
						// so its check request stays cached for the replay unless every user ends
						// up logged out.
						logout(userIdTypes.get(i), true);
					}
					// fido 登录
					mLogoutListener.authenticatorFido(mFidoLoginRequest.mAccount, new IPackageProxy() {

						@Override
						public void onRequestStart() {
							super.onRequestStart();
							mLockForReLogin = true;
							callback.onStart();
						}

						@Override
						public void onRequestFinish() {
							super.onRequestFinish();
							// With no check requests, finishing the FIDO flow ends the relogin;
							// otherwise the cached checks are replayed and reCheckAfterReLogin
							// reports the outcome.
							if (normalCheckRequestCount == 0) {
								// 只有fido的逻辑校验， fido 流程走完了就可以回调了
								callback.onFinish();
								mLockForReLogin = false;
							} else {
								CheckRequest[] checkRequests = new CheckRequest[normalCheckRequestCount];
								mLstCheckRequests.toArray(checkRequests);
								reCheckAfterReLogin(checkRequests, callback);
							}
						}

						@Override
						public void onReceive(TradeDataHelper response) {
							super.onReceive(response);
							// Success comes from the received response only when no checks follow;
							// otherwise reCheckAfterReLogin reports it.
							if (normalCheckRequestCount == 0) {
								// 只有fido的逻辑校验
								callback.onSuccess();
							}
						}

						@Override
						public void onSend(TradeDataHelper sendTradeDataHelper) {
							super.onSend(sendTradeDataHelper);
						}

						@Override
						public void onRequestFail(String resultMsg) {
							// A FIDO failure is forwarded to the callback; finishing still goes
							// through onRequestFinish above.
							super.onRequestFail(resultMsg);
							callback.onFailure(resultMsg);
						}
					});
				} else {
					// 这边失败需要提示然后跳到登录页面，重新登录，不走fido逻辑
					showAlert("您的登录信息已超时，请重新登录！", new DialogInterface.OnDismissListener() {

						@Override
						public void onDismiss(DialogInterface dialog) {
							// Runs when the expired-login alert closes, sending the user back
							// through onLostConnect; this path reports nothing to the callback.
							if (mOnlineListener != null) {
								mOnlineListener.onLostConnect();
							}
						}
					});
				}
			}
			// Every non-password branch ends here; only the password path continues.
			return;
		}
		lRequest.requestBinaryData(new HttpRequestResponseHandler() {

			@Override
			public void onStart() {
				// The lock is taken as the login starts, and the terminal branches below release
				// it after reporting to the callback.
				mLockForReLogin = true;
				callback.onStart();
			}

			@Override
			public void onDecodeFailure(String message, DataHeadImpl head) {
				callback.onFailure(message);
				callback.onFinish();
				mLockForReLogin = false;
			}

			@Override
			public void onRequestSuccess(DataPackageImpl pkg) {
				onServerOk();
				// Either step of the two-step login can arrive here; a non-zero response or result
				// code on either ends the relogin with an alert, failure, finish and lock release,
				// in that order.
				if (pkg instanceof TSLoginPackage) {
					TSLoginPackage lLoginPackage = (TSLoginPackage) pkg;
					if (lLoginPackage.getResponseCode() != 0) {
						showAlert(lLoginPackage.getResponseMsg());
						callback.onFailure(lLoginPackage.getResponseMsg());
						callback.onFinish();
						mLockForReLogin = false;
						return;
					} else if (lLoginPackage.getResultCode() != 0) {
						showAlert(lLoginPackage.getResultMsg());
						callback.onFailure(lLoginPackage.getResultMsg());
						callback.onFinish();
						mLockForReLogin = false;
						return;
					}
				} else if (pkg instanceof UserLoginPackage) {
					UserLoginPackage lLoginPackage = (UserLoginPackage) pkg;
					if (lLoginPackage.getResponseCode() != 0) {
						showAlert(lLoginPackage.getResponseMsg());
						callback.onFailure(lLoginPackage.getResponseMsg());
						callback.onFinish();
						mLockForReLogin = false;
						return;
					} else if (lLoginPackage.getResultCode() != 0) {
						showAlert(lLoginPackage.getResultMsg());
						callback.onFailure(lLoginPackage.getResultMsg());
						callback.onFinish();
						mLockForReLogin = false;
						return;
					}
					// After the user login succeeds, cached checks are split: plain ones are
					// replayed together, while a FIDO one is first re-authenticated through
					// mLogoutListener and the plain ones follow. All cached types are logged out
					// locally before the replay.
					int restCheckRequestCount = mLstCheckRequests.size();
					if (restCheckRequestCount > 0) {
						// 已有的登录信息重新分成fido 和 非fido 两类
						CheckFidoRequest fido = null;
						final List<CheckRequest> lstNormalCheckRequest = new ArrayList<CheckRequest>();
						List<Integer> userIdTypes = new ArrayList<Integer>();
						for (int i = 0; i < restCheckRequestCount; i++) {
							CheckRequest curRequest = mLstCheckRequests.get(i);
							if (curRequest instanceof CheckFidoRequest) {
								fido = (CheckFidoRequest) curRequest;
							} else {
								lstNormalCheckRequest.add(curRequest);
							}
							userIdTypes.add(UserInfo.getLoginTypeByBizType(curRequest.getBizType()));
						}
						for (int i = 0; i < userIdTypes.size(); i++) {
							logout(userIdTypes.get(i), true);
						}
						final int normalCheckRequestCount = lstNormalCheckRequest.size();
						// No FIDO check: the plain ones go straight to reCheckAfterReLogin.
						if (fido == null) {
							CheckRequest[] checkRequests = new CheckRequest[normalCheckRequestCount];
							lstNormalCheckRequest.toArray(checkRequests);
							reCheckAfterReLogin(checkRequests, callback);
						} else if (mLogoutListener != null) {
							mLogoutListener.authenticatorFido(fido.getAccount(), new IPackageProxy() {

								@Override
								public void onRequestStart() {
									super.onRequestStart();
									mLockForReLogin = true;
									callback.onStart();
								}

								@Override
								public void onRequestFinish() {
									super.onRequestFinish();
									if (normalCheckRequestCount == 0) {
										// 只有fido的逻辑校验， fido 流程走完了就可以回调了
										callback.onFinish();
										mLockForReLogin = false;
									} else {
										CheckRequest[] checkRequests = new CheckRequest[normalCheckRequestCount];
										lstNormalCheckRequest.toArray(checkRequests);
										reCheckAfterReLogin(checkRequests, callback);
									}
								}

								@Override
								public void onReceive(TradeDataHelper response) {
									super.onReceive(response);
									if (normalCheckRequestCount == 0) {
										// 只有fido的逻辑校验
										callback.onSuccess();
									}
								}

								@Override
								public void onSend(TradeDataHelper sendTradeDataHelper) {
									super.onSend(sendTradeDataHelper);
								}

								@Override
								public void onRequestFail(String resultMsg) {
									super.onRequestFail(resultMsg);
									callback.onFailure(resultMsg);
								}
							});
						} else {
							// A FIDO check but no listener to run it: the relogin ends without
							// success.
							callback.onFinish();
							mLockForReLogin = false;
						}
					} else {
						// Nothing to replay, so the login alone completes the relogin.
						callback.onSuccess();
						callback.onFinish();
						mLockForReLogin = false;
					}
				}
			}

			@Override
			public void onRequestFailure(int statusCode, String errorMsg) {
			}

			@Override
			public void onRequestFinish() {
			}

			@Override
			public void onFinish() {
			}

			@Override
			public void onFinalFailure(int errorCode, String errorMsg) {
				// A final network failure reports and unlocks first, then offers the error dialog,
				// whose retry reruns the whole relogin with the same callback.
				callback.onFailure(errorMsg);
				callback.onFinish();
				mLockForReLogin = false;
				showNetErrorDlg(new OnReloginListener() {

					@Override
					public void doRelogin() {
						reLoginAfterFailure(callback);
					}
				});
			}
		});
	}

	/**
	 * Sends all given checks as one CombineStrategy that cancels on the first failure. Success
	 * comes only once every cached check's user is logged in again: with two cached types, the
	 * first response finds the second still logged out and stops the scan, and the second response
	 * reaches the last index and reports success.
	 */
	private void reCheckAfterReLogin(CheckRequest[] requests, final IReLoginCallback callback) {
		CombineStrategy request = new CombineStrategy(requests) {

			@Override
			public boolean cancelWhenFailure() {
				return true;
			}
		};
		request.startStrategy(new HttpStrategyResponseHandler() {

			@Override
			public void onStart() {
				Tracer.V("ZYL", "----------onStart----------");
			}

			@Override
			public void onRequestSuccess(DataPackageImpl pkg) {
				Tracer.V("ZYL", "----------onRequestSuccess----------");
				if (pkg instanceof UserLoginPackage) {
					UserLoginPackage lLoginPackage = (UserLoginPackage) pkg;
					// A non-zero code on any check ends the relogin with that check's server
					// message.
					if (lLoginPackage.getResponseCode() != 0) {
						showAlert(lLoginPackage.getResponseMsg());
						callback.onFailure(lLoginPackage.getResponseMsg());
						callback.onFinish();
						mLockForReLogin = false;
						return;
					} else if (lLoginPackage.getResultCode() != 0) {
						showAlert(lLoginPackage.getResultMsg());
						callback.onFailure(lLoginPackage.getResultMsg());
						callback.onFinish();
						mLockForReLogin = false;
						return;
					}
					for (int i = 0; i < mLstCheckRequests.size(); i++) {
						CheckRequest lCurRequest = mLstCheckRequests.get(i);
						if (UserInfo.getUserByBizType(lCurRequest.getBizType()).isLogined()) {
							if (i == (mLstCheckRequests.size() - 1)) {
								callback.onSuccess();
								callback.onFinish();
								mLockForReLogin = false;
							}
						} else {
							break;
						}
					}
				}
			}

			@Override
			public void onFinish() {
				Tracer.V("ZYL", "----------onFinish----------");
			}

			@Override
			public void onFinalFailure(int errorCode, String errorMsg) {
				// A network failure of the combined checks ends the relogin and offers the same
				// error dialog as the login step.
				Tracer.V("ZYL", "----------onFinalFailure----------");
				callback.onFailure(errorMsg);
				callback.onFinish();
				mLockForReLogin = false;
				showNetErrorDlg(new OnReloginListener() {

					@Override
					public void doRelogin() {
						reLoginAfterFailure(callback);
					}
				});
			}

			@Override
			public void onStrategyStart() {
				Tracer.V("ZYL", "----------onStrategyStart----------");
			}

			@Override
			public void onStrategyFinish() {
				Tracer.V("ZYL", "----------onStrategyFinish----------");
			}

			@Override
			public void onStrategyCanceled() {
				Tracer.V("ZYL", "----------onStrategyCanceled----------");
			}
		});
	}

	/**
	 * Cancels outstanding requests through the base manager, as cancelRequests does.
	 */
	public void disconnect() {
		cancel();
	}

	private void showTip(final String message) {
		// Null or blank messages are skipped; the toast is posted to mHandler's thread and fetches
		// the context again when it runs.
		if (message == null || message.trim().length() == 0) {
			return;
		}
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				if (mContextFactory.getContext() != null) {
					Toast.makeText(mContextFactory.getContext(), message, Toast.LENGTH_LONG).show();
				}
			}
		});
	}

	/**
	 * Shows a titled alert with one close button; the dismiss listener, which may be null, fires
	 * however the alert closes.
	 */
	protected void showAlert(String message, DialogInterface.OnDismissListener listener) {
		AlertDialog.Builder lAlertBuilder = new AlertDialog.Builder(mContextFactory.getContext());
		lAlertBuilder.setTitle("系统提示");
		lAlertBuilder.setMessage(message);
		lAlertBuilder.setPositiveButton("确定", null);
		AlertDialog lAlertDialog = lAlertBuilder.create();
		lAlertDialog.setOnDismissListener(listener);
		lAlertDialog.show();
	}

	protected void showAlert(String message) {
		showAlert(message, null);
	}

	public List<SecAccountInfo> getSecAccounts(int loginType) {
		return UserInfo.getInstance().getUser(loginType).getSecAccounts();
	}

	public String getChannel() {
		return ConfigInfo.getInstance().getChannel();
	}

	public String getUserId() {
		return UserInfo.getInstance().getUserId();
	}

	public boolean isLogined() {
		return UserInfo.getInstance().isLogined();
	}

	public boolean isLogined(int loginType) {
		return UserInfo.getInstance().isLogined(loginType);
	}

	public boolean isRegisted() {
		return UserInfo.getInstance().isRegisted();
	}

	public String getUserMobile() {
		return UserInfo.getInstance().getClientMobile();
	}

	public void logout() {
		// Clears both stored logins and all cached checks so no relogin can be replayed, stops the
		// online timer, and releases both locks at the end.
		if (mLoginRequest != null) {
			mLoginRequest.clearData();
		}
		if (mFidoLoginRequest != null) {
			mFidoLoginRequest.clearData();
		}
		mLstCheckRequests.clear();

		cancelOnlineTask();
		UserInfo lUser = UserInfo.getInstance();
		if (mLogoutListener != null) {
			// Called before lUser.logout so the flag still reflects the session being ended.
			mLogoutListener.doClear(lUser.getLoginFlag());
		}
		lUser.logout();

		mLockForReLogin = false;
		mLockForRequest = false;
	}

	public void logoutAndClearData(Context context) {
		// Also wipes the stored user and saves the empty state with the given context.
		logout();
		UserInfo.getInstance().clear();
		UserInfo.getInstance().save(context);
	}

	private void logout(int loginType, boolean isLogoutWhole) {
		// Logs out one login type. If no user is left logged in, all state is cleared as in logout
		// and the current sites are reset; otherwise, unless the caller is logging out every type,
		// the cached check for that user's business type is dropped so a relogin will not restore
		// it. doClear runs for that type in every case.
		UserInfo lUserInfo = UserInfo.getInstance();
		lUserInfo.logout(loginType);
		if (!lUserInfo.isLogined()) {
			if (mLoginRequest != null) {
				mLoginRequest.clearData();
			}
			if (mFidoLoginRequest != null) {
				mFidoLoginRequest.clearData();
			}
			mLstCheckRequests.clear();

			cancelOnlineTask();
			mLockForReLogin = false;
			mLockForRequest = false;

			getSiteHelper().clearCurrSites();
		} else {
			if (!isLogoutWhole) {
				AbstractUserInfo lCurUser = lUserInfo.getUser(loginType);
				for (int i = 0; i < mLstCheckRequests.size(); i++) {
					CheckRequest lCurCheckRequest = mLstCheckRequests.get(i);
					if (lCurUser.getBizType() == lCurCheckRequest.getBizType()) {
						// Removing inside the loop is only workable because of the break right
						// after it.
						mLstCheckRequests.remove(lCurCheckRequest);
						break;
					}
				}
			}
		}
		if (mLogoutListener != null) {
			mLogoutListener.doClear(loginType);
		}
	}

	public void logout(int loginType) {
		logout(loginType, false);
	}

	private void cancelOnlineTask() {
		mHandler.removeCallbacks(mOnlineTask);
	}

	public void startOnlineTask() {
		// A logged-out user has the timer cancelled; when the user needs it, the pending task is
		// replaced by one due after getOnlineTime milliseconds, e.g. 1800000 gives 30 minutes.
		// When needOnlineTask is false any pending task is left untouched.
		UserInfo lUserInfo = UserInfo.getInstance();
		if (!lUserInfo.isLogined()) {
			cancelOnlineTask();
			return;
		}
		if (lUserInfo.needOnlineTask()) {
			cancelOnlineTask();
			mHandler.postDelayed(mOnlineTask, lUserInfo.getOnlineTime());
		}
	}

	public void restartOnlineTask() {
		// Alias used by sendData and sendPackage after each gated request.
		startOnlineTask();
	}

	public void cancelRequests() {
		cancel();
	}

	protected void showProgress() {
		showProgress("数据请求中...");
	}

	protected void showProgress(final String message) {
		// Posted to mHandler so it can be called from any thread; the message is applied only when
		// the dialog is first created, so later calls keep the first text.
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				if (mProgressDlg == null) {
					mProgressDlg = new ProgressDialog(mContextFactory.getContext());
					mProgressDlg.setMessage(message);
				}
				if (!mProgressDlg.isShowing()) {
					try {
						mProgressDlg.show();
					} catch (Exception e) {
						Tracer.printStackTrace(e);
					}
				}
			}
		});
	}

	public void dismissProgress() {
		// Posted like showProgress, so it runs after any show queued before it.
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				if (mProgressDlg != null && mProgressDlg.isShowing()) {
					try {
						mProgressDlg.dismiss();
					} catch (Exception e) {
						Tracer.printStackTrace(e);
					}
				}
			}
		});
	}

	private void onServerOk() {
		// Any successful response closes the speed-test and error dialogs, since the server
		// answered.
		if (mNetTestDlg != null) {
			mNetTestDlg.dismiss();
		}
		if (mNetErrorDlg != null) {
			mNetErrorDlg.dismiss();
		}
	}

	/**
	 * 注册密码验证结果监听
	 */
	public void registCheckPwdListener(OnCheckPwdListener listener) {
		this.mCheckPwdListener = listener;
	}

	/**
	 * 取消注册密码验证结果监听
	 */
	public void unregistCheckPwdListener(OnCheckPwdListener listener) {
		// Only the registered instance can unregister itself.
		if (mCheckPwdListener == listener) {
			mCheckPwdListener = null;
		}
	}

	/**
	 * 判断是否登陆方式为fido登陆
	 */
	public boolean isLoginByFido(int loginType) {
		// True when no password login is stored and the FIDO business type matches the one for
		// loginType; that business type is only ever 1, since no setter writes it.
		return !mLoginRequest.isValid() && mFidoLoginRequest.mBizType == UserInfo.getBizType(loginType);
	}

	@Override
	public String[] getSiteTypes() {
		// The "trade" type matches the one read in initNetConfig and in the speed-test list.
		return new String[] { "trade" };
	}

	@Override
	public String getNetAliasName() {
		return "自建交易";
	}

	@Override
	public String getNetName() {
		return "httrade";
	}

	private void failAfterPackageRequest(final DataPackageImpl lastPkg, final IPackageHandler handler) {
		// Shows the expired-login dialog once: the lock makes later callers return here and makes
		// sendData and sendPackage fail fast until a button is pressed. Relogin releases the lock,
		// logs out and asks mOnlineListener for a new login; exit logs out, which also releases
		// it, and reports the lost connection.
		if (mLockForRequest) {
			return;
		}
		mLockForRequest = true;

		AlertDialog.Builder builder = new AlertDialog.Builder(mContextFactory.getContext());
		builder.setTitle("提示").setMessage("您的登录已失效，请选择重新登录或者退出！")
				.setPositiveButton("重新登录", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						mLockForRequest = false;
						logout();
						if (mOnlineListener != null) {
							mOnlineListener.onReLogin();
						}
					}
				}).setNegativeButton("退出", new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						logout();
						if (mOnlineListener != null) {
							mOnlineListener.onLostConnect();
						}
					}
				}).setCancelable(false).create().show();
	}

	private void failAfterNormalRequest(final byte bizType, final short reqId, final IPackageProxy proxy) {
		// Same dialog and locking as failAfterPackageRequest, for requests sent by function id.
		if (mLockForRequest) {
			return;
		}
		mLockForRequest = true;

		AlertDialog.Builder builder = new AlertDialog.Builder(mContextFactory.getContext());
		builder.setTitle("提示").setMessage("您的登录已失效，请选择重新登录或者退出！")
				.setPositiveButton("重新登录", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						mLockForRequest = false;
						logout();
						if (mOnlineListener != null) {
							mOnlineListener.onReLogin();
						}
					}
				}).setNegativeButton("退出", new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						logout();
						if (mOnlineListener != null) {
							mOnlineListener.onLostConnect();
						}
					}
				}).setCancelable(false).create().show();
	}

	/**
	 * Generic request built from a function id and business type, with no retries and no site
	 * switching; its package carries the proxy passed to setProxy.
	 */
	public static class NormalRequest extends SingleRequest {

		private short mFuncId = 0;
		private byte mBizType = 1;
		private IPackageProxy mProxy = null;

		public NormalRequest(NetworkClient client) {
			super(client);
		}

		@Override
		public DataPackageImpl createPackage() {
			CommonPackage curPkg = new CommonPackage(new TradeHead(mFuncId));
			curPkg.setBIZType(mBizType);
			curPkg.setProxy(mProxy);
			return curPkg;
		}

		public void setFuncId(short mFuncId) {
			this.mFuncId = mFuncId;
		}

		public void setBizType(byte mBizType) {
			this.mBizType = mBizType;
		}

		public void setProxy(IPackageProxy mProxy) {
			this.mProxy = mProxy;
		}

		@Override
		public int maxRetrySiteCount() {
			return 0;
		}

		@Override
		public int maxRetryTimes() {
			return 0;
		}

		@Override
		public boolean siteTestAfterFailure() {
			return false;
		}
	}

	/**
	 * Fido 登陆
	 */
	class FidoLoginRequest extends SequenceRequest {

		/**
		 * Credentials from the FIDO authenticator; mBizType keeps its default of 1 and mAuthType
		 * returns to "1" in clearData, so only the other fields vary between logins.
		 */
		private String mUafResponse = "";
		private String mClientId = "";
		private String mIntelAuthType = "";
		private String mUafTransNo = "";
		private String mIntelLoginType = "";
		private byte mBizType = 1;
		private String mAccountType = "";
		private String mAccount = "";
		private String mAuthType = "1";

		public FidoLoginRequest(NetworkClient client) {
			super(client);
		}

		public void setLoginData(String account,
                                 String uafResponse,
                                 String clientId,
                                 String intelAuthType,
                                 String uafTransNo,
                                 String intelLoginType,
                                 String accountType) {
			this.mAccount = account;
			this.mUafResponse = uafResponse;
			this.mClientId = clientId;
			this.mIntelAuthType = intelAuthType;
			this.mUafTransNo = uafTransNo;
			this.mIntelLoginType = intelLoginType;
			this.mAccountType = accountType;
		}

		@Override
		public DataPackageImpl createPackage(DataPackageImpl lastPackage) {
			// Same two-step sequence as LoginRequest.createPackage, with a FidoLoginPackage of
			// type 3001 as the second step.
			if (lastPackage == null) {
				// 创建TS登陆包
				TSLoginPackage lPackage = new TSLoginPackage(new TradeHead((short) 1017));
				lPackage.setVIPAccount(mAccount);
				lPackage.setBIZType(mBizType);
				return lPackage;
			} else if (lastPackage instanceof TSLoginPackage) {
				TSLoginPackage lTSLoginPackage = (TSLoginPackage) lastPackage;
				if (lTSLoginPackage.getResponseCode() == 0
						&& lTSLoginPackage.getResultCode() == 0) {
					// 创建用户登陆包
					FidoLoginPackage lPackage = new FidoLoginPackage(new TradeHead((short) 3001));
					lPackage.setUafResponse(mUafResponse);
					lPackage.setClientId(mClientId);
					lPackage.setIntelAuthType(mIntelAuthType);
					lPackage.setUafTransNo(mUafTransNo);
					lPackage.setIntelLoginType(mIntelLoginType);
					lPackage.setBIZType(mBizType);
					lPackage.setAccountType(mAccountType);
					lPackage.setAccount(mAccount);
					lPackage.setAuthType(mAuthType);
					lPackage.setTimeOut(UserInfo.getInstance().getOnlineTime() / 1000);
					return lPackage;
				}
			}
			return null;
		}

		public void clearData() {
			mBizType = 1;
			mAccountType = "";
			mAccount = "";
			mAuthType = "1";
			mUafResponse = "";
			mClientId = "";
			mIntelAuthType = "";
			mUafTransNo = "";
			mIntelLoginType = "";
		}

		public boolean isValid() {
			// Valid while account type and account are non-empty; reLoginAfterFailure and
			// isLoginByFido read this to choose the FIDO path.
			return !TextUtils.isEmpty(mAccountType) && !TextUtils.isEmpty(mAccount);
		}

		@Override
		public int maxRetrySiteCount() {
			return S_LOGIN_RETRYSITECOUNT;
		}

		@Override
		public int maxRetryTimes() {
			return S_LOGIN_RETRYTIMES;
		}

		@Override
		public boolean siteTestAfterFailure() {
			return false;
		}

	}

	/**
	 * Fido 登入请求 逻辑登入的校验
	 */
	class CheckFidoRequest extends CheckRequest {

		/**
		 * These fields hide the same-named ones in CheckRequest, so the two setCheckData methods
		 * fill different variables, and getBizType is overridden to read this class's value.
		 */
		private String mUafResponse = "";
		private String mClientId = "";
		private String mIntelAuthType = "";
		private String mUafTransNo = "";
		private String mIntelLoginType = "";
		private byte mBizType = 1;
		private String mAccountType = "";
		private String mAccount = "";
		private String mAuthType = "1";

		public CheckFidoRequest(NetworkClient client) {
			super(client);
		}

		public void setCheckData(String account,
                                 String uafResponse,
                                 String clientId,
                                 String intelAuthType,
                                 String uafTransNo,
                                 String intelLoginType,
								 String accountType) {
			this.mAccount = account;
			this.mUafResponse = uafResponse;
			this.mClientId = clientId;
			this.mIntelAuthType = intelAuthType;
			this.mUafTransNo = uafTransNo;
			this.mIntelLoginType = intelLoginType;
			this.mAccountType = accountType;
		}

		@Override
		public DataPackageImpl createPackage() {
			// Unlike CheckRequest, the FIDO check package also carries the online timeout in
			// seconds.
			FidoLoginPackage lPackage = new FidoLoginPackage(new TradeHead((short) 3061));
			lPackage.setUafResponse(mUafResponse);
			lPackage.setClientId(mClientId);
			lPackage.setIntelAuthType(mIntelAuthType);
			lPackage.setUafTransNo(mUafTransNo);
			lPackage.setIntelLoginType(mIntelLoginType);
			lPackage.setBIZType(mBizType);
			lPackage.setAccountType(mAccountType);
			lPackage.setAccount(mAccount);
			lPackage.setAuthType(mAuthType);
			lPackage.setTimeOut(UserInfo.getInstance().getOnlineTime() / 1000);
			return lPackage;
		}

		@Override
		public void clearData() {
			mBizType = 1;
			mAccountType = "";
			mAccount = "";
			mAuthType = "";
			mUafResponse = "";
			mClientId = "";
			mIntelAuthType = "";
			mUafTransNo = "";
			mIntelLoginType = "";
		}

		@Override
		public byte getBizType() {
			// Returns this class's own field, which nothing here sets to anything but 1, matching
			// the business type 1 that requestFidoCheck looks up.
			return mBizType;
		}

		public String getAccount() {
			return this.mAccount;
		}

		@Override
		public int maxRetrySiteCount() {
			return S_CHECK_RETRYSITECOUNT;
		}

		@Override
		public int maxRetryTimes() {
			return S_CHECK_RETRYTIMES;
		}

		@Override
		public boolean siteTestAfterFailure() {
			return false;
		}
	}
}
