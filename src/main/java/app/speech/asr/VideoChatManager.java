/*
 * Runs a two-party video session inside one activity's layout through the AnyChat SDK, as its
 * registered base-event handler. setConnected(true) shows a loading dialog, then connects and logs
 * in. A successful login enters roomId. Entering the room binds the first online user as the
 * remote peer, shows the views, opens cameras and audio in setupVideoViews on the UI thread, and
 * starts a 200 ms poll of the remote state. Users joining or leaving rebind the single remote
 * slot. hangUp() or a dropped link closes media, leaves the room and logs out.
 */
package app.speech.asr;


import com.talrevel.base.network.ServerHost;
import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.com.selmelin.android.R;

import com.bairuitech.anychat.AnyChatBaseEvent;
import com.bairuitech.anychat.AnyChatCoreSDK;
import com.bairuitech.anychat.AnyChatTextMsgEvent;

import app.dialog.LoadingDialog2;
import app.image.ScreenUtils;
import com.talrevel.stock.util.StatusBarUtil;

// 视频对接管理类
public class VideoChatManager implements AnyChatBaseEvent {

	FrameLayout videoSessionLayout;
	SurfaceView remoteSurface;
	SurfaceView localSurface;
	LinearLayout remoteArea;
	Activity activity;
	/**
	 * Assigned in initSdk() during construction, so every public method can rely on it.
	 */
	AnyChatCoreSDK sdk;
	LoadingDialog2 loadingDialog;
	/**
	 * Singleton: the last activity passed to getInstance owns the views; a different ctx, such as
	 * a recreated screen, gets a new manager bound to its views.
	 */
	private static VideoChatManager instance = null;
	/**
	 * These defaults hold unless setServerHost or setServerPort runs before setConnected(true),
	 * which reads both in connectAndLogin().
	 */
	private String serverHost = ServerHost.host();
	/**
	 * Kept as text and parsed with Integer.parseInt at connect time, so a non-numeric port throws
	 * NumberFormatException there.
	 */
	private String serverPort = "8906";
	/**
	 * 0 means no remote user is bound yet. OnAnyChatUserAtRoomMessage() binds a joining user only while this is 0.
	 */
	private int remoteUserId = 0;
	private String userName = "张三";
	private String roomId = "1";
	/**
	 * These flags record what was switched on, so OnAnyChatLinkCloseMessage() turns off only that.
	 */
	private boolean localCameraOpened = false;
	private boolean remoteCameraOpened = false;
	/**
	 * Fractions of the screen size used by adjustLayout(). With the 0.5 defaults and a screen
	 * height of 1920, the session layout gets a top margin of 960 and a height of 960.
	 */
	private double videoTopRatio = 0.5;
	private double videoHeightRatio = 0.5;
	private double videoLeftRatio = 0.5;
	private double areaTopRatio = 0.5;
	private double areaWidthRatio = 0.5;
	private double areaHeightRatio = 0.5;
	/**
	 * Boxed flags kept up to date by stateChecker from the polled remote states.
	 */
	private Boolean remoteVideoOn = false;
	private Boolean remoteAudioOn = false;
	/**
	 * The no-argument constructor ties the handler to the looper of the thread that builds the
	 * manager, and stateChecker runs on that thread.
	 */
	private Handler handler = new Handler();

	/**
	 * Started in OnAnyChatEnterRoomMessage() and removed in hangUp(). It re-posts itself every 200
	 * ms.
	 */
	private Runnable stateChecker = new Runnable() {
		@Override
		public void run() {

			try {
				// The results for codes 9 and 10 are treated as the video and audio state; any
				// value above 0 counts as on.
				int remoteVideoState = sdk.QueryUserStateInt(remoteUserId, 9);
				int remoteAudioState = sdk.QueryUserStateInt(remoteUserId, 10);

				// Only a positive video state clears the background colour of the remote surface.
				if (remoteVideoState > 0) {
					setRemoteVideoOn(true);
					getRemoteSurface().setBackgroundColor(Color.TRANSPARENT);
				}
				if (remoteAudioState > 0) {
					setRemoteAudioOn(true);
				}
				// A flag goes off only when it was on and the state is now 0 or below. For
				// example, polls returning 1 and then 0 set video on and then off.
				if (isRemoteVideoOn() && remoteVideoState <= 0) {
					setRemoteVideoOn(false);
				}
				if (isRemoteAudioOn() && remoteAudioState <= 0) {
					setRemoteAudioOn(false);
				}

				// The re-post sits inside the try, so an exception skips it and the polling stops
				// until it is posted again.
				handler.postDelayed(stateChecker, 200);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	private FrameLayout getVideoSessionLayout() {
		return videoSessionLayout;
	}

	private LinearLayout getRemoteArea() {
		return remoteArea;
	}

	private SurfaceView getRemoteSurface() {
		return remoteSurface;
	}

	private SurfaceView getLocalSurface() {
		return localSurface;
	}

	public Boolean isRemoteVideoOn() {
		return remoteVideoOn;
	}

	/**
	 * Returns the value just stored, not the previous one.
	 */
	public Boolean setRemoteVideoOn(Boolean on) {
		this.remoteVideoOn = on;
		return this.remoteVideoOn;
	}

	public Boolean isRemoteAudioOn() {
		return remoteAudioOn;
	}

	public Boolean setRemoteAudioOn(Boolean on) {
		this.remoteAudioOn = on;
		return this.remoteAudioOn;
	}

	public void setServerHost(String serverHost) {
		this.serverHost = serverHost;
	}

	public void setServerPort(String serverPort) {
		this.serverPort = serverPort;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setRoomId(String roomId) {
		this.roomId = roomId;
	}

	/**
	 * 设置文本消息监听方法
	 */
	public void setTextMessageListener(AnyChatTextMsgEvent anyChattextMsgListener) {
		sdk.SetTextMessageEvent(anyChattextMsgListener);
	}

	/**
	 * 设置视频参数
	 */
	public void setVideoTopRatio(double videoTopRatio) {
		this.videoTopRatio = videoTopRatio;
	}

	public void setVideoHeightRatio(double videoHeightRatio) {
		this.videoHeightRatio = videoHeightRatio;
	}

	public void setVideoLeftRatio(double videoLeftRatio) {
		this.videoLeftRatio = videoLeftRatio;
	}

	public void setAreaTopRatio(double areaTopRatio) {
		this.areaTopRatio = areaTopRatio;
	}

	public void setAreaWidthRatio(double areaWidthRatio) {
		this.areaWidthRatio = areaWidthRatio;
	}

	public void setAreaHeightRatio(double areaHeightRatio) {
		this.areaHeightRatio = areaHeightRatio;
	}

	/**
	 * 实例化视频管理对象
	 */
	public static synchronized VideoChatManager getInstance(Activity ctx) {
		if (instance == null || instance.activity != ctx) {
			instance = new VideoChatManager(ctx);
		}

		return instance;
	}

	/**
	 * 创建视频管理对象
	 */
	public VideoChatManager(Activity ctx) {
		this.activity = ctx;

		// The activity's content view must already hold these ids. A missing id leaves the field
		// null, and the later layout and visibility calls on it throw.
		videoSessionLayout = activity.findViewById(R.id.video_session);
		remoteSurface = activity.findViewById(R.id.surface_remote);
		localSurface = activity.findViewById(R.id.surface_local);

		remoteArea = activity.findViewById(R.id.frame_remote_area);

		loadingDialog = new LoadingDialog2(ctx);
		initSdk();
	}

	/**
	 * 初始化视频sdk对象
	 */
	private void initSdk() {
		if (sdk == null) {
			sdk = AnyChatCoreSDK.getInstance(activity);
		}
		// Registers this object for the events handled in the OnAnyChat*Message callbacks.
		sdk.SetBaseEvent(this);
		// Hands the device's Android API level to the SDK.
		sdk.InitSDK(Build.VERSION.SDK_INT, 0);

		// Option 98 is written again at the end of applySdkOptions() with
		// settings.punctuationEnabled, and that later value is the one that stands.
		AnyChatCoreSDK.SetSDKOptionInt(98, 1);

		applySdkOptions();

		// Both helpers get the application context, not the activity.
		sdk.mSensorHelper.InitSensor(activity.getApplicationContext());

		AnyChatCoreSDK.mCameraHelper.SetContext(activity.getApplicationContext());
	}

	/**
	 * 连接服务器并注册登录用户信息
	 */

	private void connectAndLogin() {
		int port = Integer.parseInt(this.serverPort);
		sdk.Connect(this.serverHost, port);
		// The login result arrives in OnAnyChatLoginMessage(), which enters the room on success.
		sdk.Login(this.userName, "");
	}

	/**
	 * 根据屏幕尺寸调整视频区域布局
	 */
	public void adjustLayout(final boolean isLandsacpe) {
		// Worked example: a width of 1080, a usable height of 2000 and a status bar of 80 give
		// screenHeight 1920. The remote area is then 540 by 960, with left margin 540 and top
		// margin (0.5 - 0.5) × 1920 = 0.
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);

		//获取状态栏高度
		int statusBarHeight = StatusBarUtil.getStatusBarHeight(activity);
		//获取屏幕宽度
		int screenWidth = dm.widthPixels;
		int realHeight = ScreenUtils.getUsableHeight(activity);
		//获取屏幕高度
		int screenHeight = realHeight - statusBarHeight;//得到一个新的高度

		System.out.println("屏幕高度：" + screenHeight);

		//计算视频区的宽高
		float areaWidth = (float) (screenWidth * areaWidthRatio);
		float areaHeight = (float) (screenHeight * areaHeightRatio);

		// The cast needs remoteArea's layout parameters to be FrameLayout ones, otherwise a
		// ClassCastException is thrown.
		FrameLayout.LayoutParams areaParams = (FrameLayout.LayoutParams) this.remoteArea.getLayoutParams();

		// The offset is the difference of the two top ratios, so it goes negative when
		// areaTopRatio is below videoTopRatio.
		areaParams.topMargin = (int) ((areaTopRatio - videoTopRatio) * screenHeight);

		System.out.println("状态栏高度：" + statusBarHeight);

		areaParams.width = (int) (areaWidth);
		areaParams.height = (int) (areaHeight);

		areaParams.leftMargin = (int) (screenWidth * videoLeftRatio);

		//需要设置回去
		this.remoteArea.setLayoutParams(areaParams);

		//计算视频高度
		ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) this.videoSessionLayout.getLayoutParams();
		params.topMargin = (int) (videoTopRatio * screenHeight);
		params.height = (int) (videoHeightRatio * screenHeight);

		System.out.println("视频高度：" + ((int) (videoHeightRatio * screenHeight)));
	}

	private void setupVideoViews() {

		// When option 95 equals 3, the local surface's holder events go to the SDK camera helper,
		// and the same test below picks the camera through that helper.
		if (AnyChatCoreSDK.GetSDKOptionInt(95) == 3) {
			this.localSurface.getHolder().addCallback(AnyChatCoreSDK.mCameraHelper);
		}

		if (AnyChatCoreSDK.GetSDKOptionInt(83) == 5) {
			// The remote surface is bound here only when option 83 equals 5. OnAnyChatUserAtRoomMessage() binds it
			// separately when a user joins.
			int bindIndex = (sdk.mVideoHelper.bindVideo(remoteSurface.getHolder()));
			sdk.mVideoHelper.SetVideoUser(bindIndex, remoteUserId);
		}

		// remoteUserId was set in OnAnyChatEnterRoomMessage(). If nobody was online it is still 0,
		// and these calls target id 0.
		sdk.UserCameraControl(remoteUserId, 1);
		sdk.UserSpeakControl(remoteUserId, 1);
		remoteCameraOpened = true;

		if (AnyChatCoreSDK.GetSDKOptionInt(95) == 3) {
			// SDK内部采集模式
			if (AnyChatCoreSDK.mCameraHelper.GetCameraNumber() > 1) {
				// 使用前置摄像头
				AnyChatCoreSDK.mCameraHelper.SelectVideoCapture(1);
			}
		} else {
			// The first device whose name contains "Front" is chosen, and only when more than one
			// device is listed. With one device or none, no selection is made.
			String[] videoList = sdk.EnumVideoCapture();
			if (videoList != null && videoList.length > 1) {
				for (int i = 0; i < videoList.length; i++) {
					if (videoList[i].indexOf("Front") >= 0) {
						// 使用前置摄像头
						sdk.SelectVideoCapture(videoList[i]);
						break;
					}
				}
			}
		}

		// Only landscape and portrait trigger adjustLayout(). Any other orientation value leaves
		// the layout as it is.
		if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			adjustLayout(true);
		} else if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			adjustLayout(false);
		}

		// -1 addresses the local user, as in OnAnyChatLinkCloseMessage() where it pairs with localCameraOpened.
		sdk.UserCameraControl(-1, 1);
		sdk.UserSpeakControl(-1, 1);
		localCameraOpened = true;

		// Puts the remote surface above the window and above other media surfaces, so it draws
		// over the local surface.
		remoteSurface.setZOrderOnTop(true);
		remoteSurface.setZOrderMediaOverlay(true);

		loadingDialog.dismiss();
	}

	// 连接视频服务器回调

	@Override
	public void OnAnyChatConnectMessage(boolean success) {
		// Only failure is reported. A successful connect is followed by the login result in OnAnyChatLoginMessage().
		if (!success) {
			Toast.makeText(activity, "连接服务器失败，自动重连，请稍后...", Toast.LENGTH_SHORT).show();
			System.out.println("connect failed");
		}

	}

	@Override
	public void OnAnyChatOnlineUserMessage(int userCount, int roomNumber) {
		// Any non-zero roomNumber dismisses the loading dialog; 0 leaves it showing.
		if (roomNumber != 0) {
			loadingDialog.dismiss();
		}
	}

	@Override
	public void OnAnyChatLinkCloseMessage(int errorCode) {
		if (remoteCameraOpened) {
			sdk.UserCameraControl(remoteUserId, 0);
			sdk.UserSpeakControl(remoteUserId, 0);
			remoteCameraOpened = false;
		}
		if (localCameraOpened) {
			sdk.UserCameraControl(-1, 0);
			sdk.UserSpeakControl(-1, 0);
			localCameraOpened = false;
		}
		sdk.LeaveRoom(-1);
		sdk.Logout();

		Toast.makeText(activity, "网络已断开！", Toast.LENGTH_SHORT).show();

	}

	@Override
	public void OnAnyChatLoginMessage(int userId, int errorCode) {
		// Entering the room continues the flow in OnAnyChatEnterRoomMessage().
		if (errorCode == 0) {// 0表示登录成功
			sdk.EnterRoomEx(roomId, "");
			System.out.println("Connect to the server success");
		} else {
			// A failed login ends the flow here: the dialog is dismissed and the error code is
			// shown.
			loadingDialog.dismiss();

			String msg = "登录失败，errorCode：" + errorCode;
			Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
			System.out.println(msg);
		}
	}

	@Override
	public void OnAnyChatEnterRoomMessage(int roomNumber, int errorCode) {
		if (errorCode != 0) {
			loadingDialog.dismiss();

			String msg = "进入房间失败，errorCode：" + errorCode;
			Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
			System.out.println(msg);
			return;
		}
		// 进入房间后，获取在线用户列表
		System.out.println("进入房间成功！");

		// The first online user becomes the remote peer. With an empty list, remoteUserId keeps
		// its value, and if that is 0 the next user to join is bound in
		// OnAnyChatUserAtRoomMessage().
		int[] userList = sdk.GetOnlineUser();
		if (userList.length > 0) {
			remoteUserId = userList[0];
			sdk.GetUserName(userList[0]);
		}

		// runOnUiThread moves the view changes and setupVideoViews() onto the main thread,
		// whichever thread delivers this callback.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				getVideoSessionLayout().setVisibility(View.VISIBLE);
				getRemoteSurface().setVisibility(View.VISIBLE);
				getLocalSurface().setVisibility(View.VISIBLE);
				getRemoteArea().setVisibility(View.VISIBLE);
				setupVideoViews();
			}
		});

		// 开始状态检查并设置播放状态
		handler.removeCallbacks(stateChecker);
		handler.postDelayed(stateChecker, 200);
	}


	/**
	 * 远程用户进入或离开房间
	 */
	@Override
	public void OnAnyChatUserAtRoomMessage(int userId, boolean enter) {
		if (!enter) {
			// 用户离开房间
			if (userId == remoteUserId) {
				// Only the bound user is closed. remoteUserId is reset to 0, so OnAnyChatUserAtRoomMessage() binds the
				// next user who enters.
				sdk.UserCameraControl(userId, 0);
				sdk.UserSpeakControl(userId, 0);
				remoteCameraOpened = false;
				remoteUserId = 0;
			}
		} else {
			if (remoteUserId != 0) {// 已有远程用户时不再处理
				return;
			}
			// 用户进入房间

			// 绑定远程视频渲染
			int bindIndex = sdk.mVideoHelper.bindVideo(remoteSurface.getHolder());
			sdk.mVideoHelper.SetVideoUser(bindIndex, userId);

			sdk.UserCameraControl(userId, 1);
			sdk.UserSpeakControl(userId, 1);
			remoteCameraOpened = true;

			// 记录id，在离开的时候会用到
			remoteUserId = userId;
		}
	}

	public void setConnected(boolean connected) {
		// The dialog shows before connecting. It is dismissed on a failure in OnAnyChatOnlineUserMessage() or OnAnyChatLoginMessage(), or at
		// the end of setupVideoViews.
		if (connected) {
			loadingDialog.setMessage("请求远程视频中...");
			loadingDialog.show();

			connectAndLogin();
		} else {
			hangUp();
		}
	}

	/**
	 * Closes the remote user's and the local (-1) camera and audio, and leaves remoteCameraOpened
	 * and localCameraOpened unchanged.
	 */
	public void stopRemoteMedia() {
		sdk.UserCameraControl(remoteUserId, 0);
		sdk.UserSpeakControl(remoteUserId, 0);

		sdk.UserCameraControl(-1, 0);
		sdk.UserSpeakControl(-1, 0);
	}

	public void hangUp() {
		// The views are hidden on the UI thread. Polling is stopped and media closed on the
		// calling thread, before the room is left and the user logged out.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				getVideoSessionLayout().setVisibility(View.GONE);
				getRemoteArea().setVisibility(View.GONE);
				getRemoteSurface().setVisibility(View.GONE);
				getLocalSurface().setVisibility(View.GONE);
			}
		});

		handler.removeCallbacks(stateChecker);
		stopRemoteMedia();

		sdk.LeaveRoom(-1);
		sdk.Logout();
	}

	/**
	 * Loads settings through ConfigLoader.load(activity). Seven extra options are written only
	 * when settings.mode equals 1. The rest are written for every mode, and option 40 is always
	 * set to 0.
	 */
	private void applySdkOptions() {
		RecognizerSettings settings = ConfigLoader.load(activity);
		if (settings.mode == 1) {
			AnyChatCoreSDK.SetSDKOptionInt(30, settings.timeoutMs);
			AnyChatCoreSDK.SetSDKOptionInt(31, settings.channelCount);
			AnyChatCoreSDK.SetSDKOptionInt(33, settings.retryCount);
			AnyChatCoreSDK.SetSDKOptionInt(32, settings.bufferSize);
			AnyChatCoreSDK.SetSDKOptionInt(38, settings.status);
			AnyChatCoreSDK.SetSDKOptionInt(39, settings.errorCode);
			AnyChatCoreSDK.SetSDKOptionInt(34, settings.sampleRate);
		}
		AnyChatCoreSDK.SetSDKOptionInt(35, settings.mode);
		AnyChatCoreSDK.SetSDKOptionInt(40, 0);
		AnyChatCoreSDK.SetSDKOptionInt(92, settings.vadEnabled);
		AnyChatCoreSDK.SetSDKOptionInt(3, settings.audioSource);
		AnyChatCoreSDK.SetSDKOptionInt(18, settings.resultLimit);
		AnyChatCoreSDK.SetSDKOptionInt(94, settings.offset);
		AnyChatCoreSDK.SetSDKOptionInt(96, settings.flags);
		AnyChatCoreSDK.SetSDKOptionInt(84, settings.lastError);
		AnyChatCoreSDK.SetSDKOptionInt(98, settings.punctuationEnabled);
	}

}
