/*
 * Runs the "About us" screen: it shows the app version, wires each row to a store page, disclaimer
 * pages, sharing, the user-experience page or an update check, and hides two seven-tap actions on
 * the icon and company name. onCreate queues request 450, whose JSON reply reaches updateViewData
 * and fills the company name, uxUrl and loginResponse. In parallel, UpdateChecker's result goes to
 * onUpdateSoftData, which compares versions and sends a code to messageHandler. messageHandler
 * alone sets the update tip text and isLatestVersion. Tapping the update row shows a checking
 * message, then a background thread sends a second code after 500 ms.
 */
package com.talrevel.stock;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.appcompat.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicShareActivity;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.entity.LoginNewResponse;
import com.talrevel.stock.data.entity.ShareTypeEnum;
import com.talrevel.stock.data.entity.UpdateSoftData;
import com.talrevel.stock.data.manager.AgreementLauncher;
import com.talrevel.stock.data.manager.ScreenSize;
import com.talrevel.stock.data.manager.StockNavigator;
import com.talrevel.stock.data.manager.UpdateChecker;
import com.talrevel.stock.data.manager.UserManager;
import com.talrevel.stock.data.manager.VersionComparator;
import com.talrevel.stock.data.resolver.impl.JsonResolver;
import com.talrevel.stock.tool.ToastTool;
import com.talrevel.stock.tool.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 类说明：关于我们
 */
public class AboutActivity extends SystemBasicShareActivity {


	/**
	 * Parsed reply to request 450; it stays null until a non-empty, parsable reply arrives, so
	 * both disclaimer rows check it before use.
	 */
	LoginNewResponse loginResponse;
	private String uxUrl;
	private TextView versionView;
	private View myGoodLayoutView;
	private View disclaimerLayoutView;
	private View quoteDisclaimerLayoutView;
	private View myShareLayoutView;
	private View ueLayoutView;
	private View updateLayoutView;
	public TextView updateTipsView;
	private TextView companyView;
	/**
	 * Tap counters for the hidden icon and company actions; onResume sets both back to zero.
	 */
	private int iconClickCount;
	private int companyClickCount;
	/**
	 * Starts false, so tapping the update row before the check finishes takes the
	 * delayInstallUpdate path; that path shows a dialog only if updateSoftData already holds a
	 * newer version.
	 */
	private boolean isLatestVersion;
	private String outerCustomContent;
	private String dataStr;
	private UpdateSoftData updateSoftData;
	boolean forceUpdate;

	@Override
	protected void setLayout() {
		setContentView(R.layout.about);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		translatedStatusBar();

		setStatusBarPaddingAndHeight(mainTitleLayout);
		titleNameView.setText("关于我们");

		versionView = (TextView) findViewById(R.id.tvVersion);
		versionView.setText("示例量化智投  V" + ScreenSize.versionName);
		myGoodLayoutView = findViewById(R.id.myGoodLayout);
		disclaimerLayoutView = findViewById(R.id.disclaimerLayout);
		quoteDisclaimerLayoutView = findViewById(R.id.quoteDisclaimerLayout);
		myShareLayoutView = findViewById(R.id.myShareLayout);
		ueLayoutView = findViewById(R.id.UELayout);
		updateLayoutView = findViewById(R.id.updateLayout);
		updateTipsView = (TextView) findViewById(R.id.tv_update_tips);
		companyView = (TextView) findViewById(R.id.comapny);
		
		myGoodLayoutView.setOnClickListener(clickListener);
		disclaimerLayoutView.setOnClickListener(clickListener);
		quoteDisclaimerLayoutView.setOnClickListener(clickListener);
		myShareLayoutView.setOnClickListener(clickListener);
		ueLayoutView.setOnClickListener(clickListener);
		updateLayoutView.setOnClickListener(clickListener);
		// 连续点击图标7次显示渠道与版本信息
		findViewById(R.id.iconLayout).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				iconClickCount ++;
				// The modulo fires on the 7th, 14th, 21st tap and so on since the last resume, not
				// just once.
				if(iconClickCount % 7 == 0){
					ToastTool.showToast("渠道名：" + ScreenSize.channelName + "\n版本号：" + ScreenSize.versionCode + "\n分辨率密度：" + ScreenSize.density + "\n分辨率：" + ScreenSize.screenWidth + "*" + ScreenSize.screenHeight + "\n打包时间：" + "2020/09/30 15:04:50");
				}

			}
		});

		findViewById(R.id.comapny).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				companyClickCount ++;
				// The same seven-tap rule opens a token input dialog; confirming it only shows a
				// toast.
				if(companyClickCount % 7 == 0){
					final EditText editText = new EditText(AboutActivity.this);
					new AlertDialog.Builder(AboutActivity.this).setTitle("请输入测试userToken")
							.setIcon(android.R.drawable.ic_dialog_info).setView(
									editText).setPositiveButton("确定", new DialogInterface.OnClickListener() {

										@Override
										public void onClick(DialogInterface dialog, int which) {
											ToastTool.showToast("正式包无法模拟");
										}
									}).setNegativeButton("取消", null).show();
				}

			}
		});


		// Queues request 450; its reply comes back through updateViewData.
		refreshData();

		// The version check runs alongside request 450, so the two results can arrive in either
		// order.
		UpdateChecker.requestUpdateInfo(this::onUpdateSoftData);

	}

	/**
	 * Stores the update data only when the server version is newer, and sends code 0 to the
	 * handler. Otherwise it sends code -1, which marks the app as up to date. An upgrade status of
	 * exactly 3 sets forceUpdate.
	 */
	private void onUpdateSoftData(UpdateSoftData data) {
		if (VersionComparator.isNewerVersion(ScreenSize.versionName, data.getVersion())) {
			updateSoftData = data;
			outerCustomContent = data.getOuterCustomContent();
			dataStr = data.getDataStr();
			forceUpdate = 3 == data.getUpgradestatus();
			Message message = new Message();
			message.what = 0;
			messageHandler.sendMessage(message);
		} else {
			Message message = new Message();
			message.what = -1;
			messageHandler.sendMessage(message);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Resetting here means the seven taps must happen within one visible session of the
		// screen.
		iconClickCount = 0;
		companyClickCount = 0;
	}

	/**
	 * 初始化请求参数
	 */
	@Override
	public void getInitBundle() {

		Intent intent = getIntent();
		if (intent == null) {
			return;
		}
		Bundle bundle = intent.getExtras();
		if (bundle == null)
			return;
		// initRequest supplies the title, content and URL that the share row needs; without it,
		// tapping that row does nothing.
		initRequest = (ActivityRequestContext) bundle.getSerializable("initRequest");
	}

	@Override
	protected void refreshData() {
		requestAboutInfo();
	}

	private void requestAboutInfo() {
		List<KeyValueData> datas = new ArrayList<KeyValueData>();
		datas.add(new KeyValueData("usertoken", UserManager.getUserToken()));
		ActivityRequestContext webRequest = new ActivityRequestContext();
		// This ID is the key that updateViewData matches to handle the reply.
		webRequest.setRequestID(450);
		webRequest.setKeyValueDatas(datas);
		addRequestToRequestCache(webRequest);
	}


	@Override
	protected void updateViewData(final int requestID, final String result) {
		if (requestID == 450) {
			// An empty or unparsable reply leaves the company text, uxUrl and loginResponse
			// unchanged.
			if (StringUtils.isEmpty(result)) {
				return;
			}
			loginResponse = JsonResolver.parse(result, LoginNewResponse.class);
			if (loginResponse == null) {
				return;
			}
			// Until this runs, uxUrl is null, and the UE row passes that null to
			// AgreementLauncher.
			uxUrl = loginResponse.getMessageInfo().getUxUrl();
			companyView.setText(loginResponse.getMessageInfo().getCompany());
		}
	}
	

	    View.OnClickListener clickListener=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.myGoodLayout:
				try {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					// If no app can handle the market URI, ActivityNotFoundException shows a toast
					// asking the user to rate the app in the store.
					intent.setData(Uri.parse("market://details?id=com.example.stockapp"));
					startActivity(intent);
					
				} catch (ActivityNotFoundException e) {
					ToastTool.showToast("请去应用市场给个好评噢");
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case R.id.disclaimerLayout:
				if (loginResponse != null){
					StockNavigator.moveToWebPage(loginResponse.getMessageInfo().getHydisclaimer(), "风险揭示书");
				}
				break;
			case R.id.myShareLayout:
				// Returning leaves the click handler without sharing when no share URL was passed
				// in.
				if(initRequest == null || StringUtils.isEmpty(initRequest.getUrl())){
					return;
				}
				openShare(initRequest.getTitle(), initRequest.getContent(), initRequest.getUrl(), ShareTypeEnum.MY_SHARE_71.getValue(),UserManager.getUserId());
				break;

			case R.id.UELayout:
				AgreementLauncher.openWebPage("用户体验计划", uxUrl);
				break;

			case R.id.updateLayout:
				// This placeholder is replaced when the delayed message reaches messageHandler
				// about 500 ms later.
				updateTipsView.setText("检测中...");
				if (isLatestVersion) {
					delayLatestVersionStatus();
				} else {
					delayInstallUpdate();
				}
				break;

			case R.id.quoteDisclaimerLayout:
				if (loginResponse != null){
					StockNavigator.moveToWebPage(loginResponse.getMessageInfo().getQuotedisclaimer(), "行情使用免责声明");
				}
				break;
			default:
				break;
			}

		}

	};

	/**
	 * Sleeps on a new thread so the main thread is not blocked, then sends code -2 so the handler
	 * restores the up-to-date text.
	 */
	private void delayLatestVersionStatus() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					Thread.sleep(500);
					Message message = new Message();
					message.what = -2;
					messageHandler.sendMessage(message);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * Sends code 1 after the same 500 ms delay; the handler re-checks the version before showing
	 * any dialog.
	 */
	private void delayInstallUpdate() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					Thread.sleep(500);
					Message message = new Message();
					message.what = 1;
					messageHandler.sendMessage(message);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * Message codes: 0 means a newer version was found, -1 means up to date after the check, 1
	 * asks for the update dialog after a tap, and -2 means up to date after a tap.
	 */
	private final Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				isLatestVersion = false;
				updateTipsView.setText("发现新版本");
				updateTipsView.setVisibility(View.VISIBLE);
			}else if (msg.what == 1) {
				// updateSoftData is null when the check found no newer version or has not returned
				// yet. In that case the tip keeps its checking text.
				if (updateSoftData != null && VersionComparator.isNewerVersion(ScreenSize.versionName, updateSoftData.getVersion())){
					updateTipsView.setText("发现新版本");
					UpdateChecker.showUpdateDialog(AboutActivity.this, outerCustomContent, dataStr);
				}
			}else if(msg.what == -1) {
				isLatestVersion = true;
				updateTipsView.setText("已是最新版本");
				// Removes any compound drawables from the tip, so the up-to-date state shows text
				// only.
				updateTipsView.setCompoundDrawables(null, null, null, null);
				updateTipsView.setVisibility(View.VISIBLE);
			}else if(msg.what == -2) {
				isLatestVersion = true;
				updateTipsView.setText("已是最新版本");
				updateTipsView.setCompoundDrawables(null, null, null, null);
				updateTipsView.setVisibility(View.VISIBLE);
			}

			super.handleMessage(msg);
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only this request code paired with RESULT_OK sets the tip back to "new version found".
		if(requestCode == 1101 && resultCode == RESULT_OK){
			updateTipsView.setText("发现新版本");
		}
	}
}
