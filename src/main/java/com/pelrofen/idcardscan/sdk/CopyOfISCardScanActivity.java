/*
 * Card-scanning activity that reads output file names, a folder, a side filter and a mode from its
 * launching Intent. It configures an IDCardScanSDK with these values and initialises it on a
 * background thread with the passed app key. detectBorder and recognizeCard override base-class
 * hooks, forward frame bytes to the SDK and time each call. A recognised card that passes the side
 * filter goes to the static listener, after which the activity finishes; other outcomes return a
 * negative code. The SDK is released in onDestroy.
 */
package com.pelrofen.idcardscan.sdk;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.pelrofen.idcardscan.sdk.key.ISBaseScanActivityJH;

import java.io.File;

public class CopyOfISCardScanActivity extends ISBaseScanActivityJH {
	public static final String EXTRA_KEY_IMAGE_FOLDER = "EXTRA_KEY_IMAGE_FOLDER";

	// 传递过来的参数，头像图片名称
	public static final String EXTRA_KEY_AVAR_IMAGE_NAME = "EXTRA_KEY_AVAR_IMAGE_NAME";
	// 传递过来的参数，截图名称（正面）
	public static final String EXTRA_KEY_TRIM_IMAGE_NAME = "EXTRA_KEY_TRIM_IMAGE_NAME";
	// 传递过来的参数，原图名称（正面）
	public static final String EXTRA_KEY_IMAGE_NAME = "EXTRA_KEY_IMAGE_NAME";
	// 传递过来的参数，截图名称（反面），可不传
	public static final String EXTRA_KEY_TRIM_IMAGE_NAME_BACK = "EXTRA_KEY_TRIM_IMAGE_NAME_BACK";
	// 传递过来的参数，原图名称（反面），可不传
	public static final String EXTRA_KEY_IMAGE_NAME_BACK = "EXTRA_KEY_IMAGE_NAME_BACK";
	// 传递过来的参数，预览图名称，可不传
	public static final String EXTRA_KEY_SHOTS_IMAGE_NAME = "EXTRA_KEY_SHOTS_IMAGE_NAME";
	// 传递过来的参数，是否完整拍摄，可不传，默认为0
	public static final String EXTRA_KEY_COMPLETECARD_IMAGE = "EXTRA_KEY_COMPLETECARD_IMAGE";

	// 传递过来的参数，识别面，可不传，0为不限，1为正面，2为反面
	public static final String EXTRA_KEY_SIDE_VALUE = "EXTRA_KEY_SIDE_VALUE";

	public static final String EXTRA_KEY_RESULT_DATA = "EXTRA_KEY_RESULT";
	public static final String EXTRA_KEY_RESULT_IS_REGANDDECT_TIME = "EXTRA_KEY_RESULT_IS_REGANDDECT_TIME";
	// 回调返回信息（头像新地址）
	public static final String EXTRA_KEY_RESULT_AVATAR = "EXTRA_KEY_RESULT_AVATAR";
	// 回调返回信息（扫描图片新地址）
	public static final String EXTRA_KEY_RESULT_IMAGE = "EXTRA_KEY_RESULT_IMAGE";
	// 回调返回信息（号码图片新地址）
	public static final String EXTRA_KEY_RESULT_NUMBER_IMAGE = "EXTRA_KEY_RESULT_NUMBER_IMAGE";
	// 回调返回信息（是否为完整扫描结果）
	public static final String EXTRA_KEY_RESULT_IS_COMPLETE = "EXTRA_KEY_RESULT_IS_COMPLETE";
	public static final String EXTRA_KEY_RESULT_ERROR_CODE = "EXTRA_KEY_RESULT_ERROR_CODE";
	// 扫描对象
	public IDCardScanSDK scanSdk = null;

	// 保存扫描头像和图片的地址文件夹
	public String imageFolder = null;

	/**
	 * Passed unchanged to every recognize call. It stays 0 unless the Intent supplies
	 * EXTRA_KEY_COMPLETECARD_IMAGE.
	 */
	public int completeCardMode = 0;

	/**
	 * Set in onCreate. A value of 1 rejects back-side results, 2 rejects front-side results, and
	 * any other value accepts both.
	 */
	public int sideValue = 0;
	public Handler handler = new CardScanHandler(this);

	/**
	 * Static, so every instance shares it. It must be set through setListener before recognizeCard
	 * accepts a result, because deliverResult calls it directly.
	 */
	public static OnIdCardResultListener listenerStatic;

	/**
	 * Milliseconds taken by the latest detectBorder and recognize SDK calls. Each call overwrites
	 * the previous value.
	 */
	public Long detectBorderTime = (long) 0, recognizeTime = (long) 0;

	/**设置回调*/
	public static void setListener(OnIdCardResultListener mlistener) {
		CopyOfISCardScanActivity.listenerStatic = mlistener;
	}

	/**
	 * The listener is invoked before finish is requested, so the callback runs while the activity
	 * is still open.
	 */
	private void deliverResult(ResultData data) {
		listenerStatic.resultSuccessCallback(data);
		CopyOfISCardScanActivity.this.finish();
	}

	/**
	 * Static accessors that return a given instance's handler or SDK field.
	 */
	public static Handler getHandler(CopyOfISCardScanActivity activity) {
		return activity.handler;
	}

	public static IDCardScanSDK getScanSdk(CopyOfISCardScanActivity activity) {
		return activity.scanSdk;
	}

	@Override
	public int[] detectBorder(byte[] data, int width, int height,
			int leftoffset, int topoffset, int previewWidth,
			int previewHeight) {
		// Wall-clock timing around the SDK call. The border array is returned exactly as the SDK
		// produced it.
		long start = System.currentTimeMillis();
		int[] result = this.scanSdk.detectBorder(data, width, height,
				leftoffset, topoffset, previewWidth, previewHeight);
		detectBorderTime = System.currentTimeMillis() - start;
		String logInfo = "" + detectBorderTime;
		return result;
	}

	@Override
	public int recognizeCard(byte[] data, int width, int height) {
		long start = System.currentTimeMillis();
		ResultData resultValue = this.scanSdk
				.recognize(data, width, height, imageFolder, completeCardMode);
		recognizeTime = System.currentTimeMillis() - start;
		String logInfo = "" + recognizeTime;
		// For example, with sideValue 1 and a back-side result, the method returns -1, nothing is
		// delivered and scanning continues.
		if (resultValue != null) {
			if (sideValue == 1) {
				if (!resultValue.isFront()) {
					// 只识别正面，但识别到反面
					return -1;
				}
			}
			if (sideValue == 2) {
				if (resultValue.isFront()) {
					// 只识别反面，但识别到正面
					return -2;
				}
			}
			// This line is reached only when the side filter passed. A return of 1 therefore means
			// the result was delivered and finish has been requested.
			deliverResult(resultValue);
			return 1;
		} else {
			// 无法识别结果
			return -3;
		}

	}

	/**
	 *扫描SDK的配置信息
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The SDK object must exist before the setters below run, since each file name is applied
		// to it.
		this.scanSdk = new IDCardScanSDK();
		Intent intent = getIntent();
		// May be null. It is passed to every recognize call and is created on disk below only when
		// non-empty.
		imageFolder = intent.getStringExtra(EXTRA_KEY_IMAGE_FOLDER);

		String trimImageName = intent
				.getStringExtra(EXTRA_KEY_TRIM_IMAGE_NAME);
		// Each name is applied only when the extra is present and non-empty, so a missing or blank
		// extra leaves that SDK setting untouched.
		if (!TextUtils.isEmpty(trimImageName)) {
			this.scanSdk.setSaveTrimImageFileName(trimImageName);
		}

		String imageName = intent.getStringExtra(EXTRA_KEY_IMAGE_NAME);
		if (!TextUtils.isEmpty(imageName)) {
			this.scanSdk.setSaveOriImageFileName(imageName);
		}

		String imageBackName = intent.getStringExtra(EXTRA_KEY_IMAGE_NAME_BACK);
		if (!TextUtils.isEmpty(imageBackName)) {
			this.scanSdk.setFileNameStringOriBack(imageBackName);
		}

		String trimImageBackName = intent
				.getStringExtra(EXTRA_KEY_TRIM_IMAGE_NAME_BACK);
		if (!TextUtils.isEmpty(trimImageBackName)) {
			this.scanSdk.setFileNameStringTrimBack(trimImageBackName);
		}

		String shotsImageName = intent
				.getStringExtra(EXTRA_KEY_SHOTS_IMAGE_NAME);
		if (!TextUtils.isEmpty(shotsImageName)) {
			this.scanSdk.setSavefileNameStringShotIdCard(shotsImageName);
		}

		String avatarImageName = intent
				.getStringExtra(EXTRA_KEY_AVAR_IMAGE_NAME);
		if (!TextUtils.isEmpty(avatarImageName)) {
			this.scanSdk.setSavefileNameStringAvar(avatarImageName);
		}

		// Defaults to 0, which accepts either side, when the extra is absent.
		sideValue = intent.getIntExtra(EXTRA_KEY_SIDE_VALUE, 0);

		completeCardMode = intent.getIntExtra(EXTRA_KEY_COMPLETECARD_IMAGE, 0);

		// Creates the folder, including any missing parents, only when a folder was given and it
		// does not yet exist.
		if (!TextUtils.isEmpty(imageFolder)) {
			File file = new File(imageFolder);
			if (!file.exists()) {
				file.mkdirs();
			}
		}
		// The app key is read by a literal extra name rather than one of the constants above. If
		// the extra is absent, null is passed on.
		String appKey = intent.getStringExtra("EXTRA_KEY_APP_KEY");
		// 异步初始化
		SdkInitTask initTask = new SdkInitTask(this, appKey);
		// Initialisation runs on a new thread, and onCreate does not wait for it to finish.
		new Thread(initTask).start();

	}

	@Override
	public void onDestroy() {
		// The null check covers the case where scanSdk was never assigned. The release happens
		// before super.onDestroy.
		if (this.scanSdk != null) {
			this.scanSdk.release();
		}
		super.onDestroy();
	}

	/**
	 * Contract for the static listener. The success method receives the ResultData accepted by
	 * recognizeCard, and the error method takes an integer code.
	 */
	public interface OnIdCardResultListener {
		public void resultSuccessCallback(ResultData result);
		public void resultErrorCallBack(int errorCode);
	}
}
