/*
 * Card-scanning screen built on ISBaseScanActivity. onCreate reads output options from the Intent,
 * creates a CCREngine and starts its initialization on a background thread. detectBorder and
 * recognizeCard override base-class hooks that receive NV21 frames. detectBorder stores the border
 * it finds in borderPoints, and recognizeCard later uses that border to crop the frame. On a
 * positive result code the activity beeps, saves whichever images were requested, reports to the
 * static listener and finishes.
 */
package com.pelrofen.ccrengine;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.pelrofen.ccrengine.CCREngine.ResultData;
import com.pelrofen.ccrengine.bigkey.ISBaseScanActivity;

import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * 扫描银行卡界面
 */
public class CopyOfISCardScanActivity extends ISBaseScanActivity {
	/**
	 * 扫描结果key
	 */
	public static final String EXTRA_KEY_RESULT = "EXTRA_KEY_RESULT";
	/**
	 * 扫描结果码
	 */
	public static final String EXTRA_KEY_RESULT_ERROR_CODE = "EXTRA_KEY_RESULT_ERROR_CODE";
	/**
	 * 扫描耗费的时间
	 */
	public static final String EXTRA_KEY_TIME = "EXTRA_KEY_TIME";

	/**
	 * 是否需要获取识别号码后的图片
	 */
	public static final String EXTRA_KEY_GET_NUMBER_IMG = "EXTRA_KEY_GET_NUMBER_IMG";
	
	
	/**
	 * 保存裁边后的图片的全路径，为空时不保存图片
	 */
	public static final String EXTRA_KEY_GET_TRIMED_IMG = "EXTRA_KEY_GET_TRIMED_IMG";
	
	/**
	 * 保存原图的全路径，为空时不保存图片
	 */
	public static final String EXTRA_KEY_GET_ORIGINAL_IMG = "EXTRA_KEY_GET_ORIGINAL_IMG";
	
	
	/**
	 * 结果监听器<br>
	 * 注意不使用时,需置为空
	 */
	public static OnBanckResultListener listenerStatic;
	
	/**
	 * 引擎
	 */
	public CCREngine engine;
	
	/**
	 * 是否需要获取识别号码后的图片
	 */
	public boolean getNumberImg = false;
	/**
	 * 保存裁边后的图片的全路径，为空时不保存图片
	 */
	public String trimedImgPath = null;
	/**
	 * 保存原图的全路径，为空时不保存图片
	 */
	public String originalImgPath = null;
	
	/**
	 * Created on the first successful recognition and released in onDestroy.
	 */
	public ToneGenerator toneGenerator;
	/**
	 * 消息处理
	 */
	public Handler handler = new ScanHandler(this);
	
	/**
	 * 消息处理器
	 */
	public static Handler getHandler(CopyOfISCardScanActivity activity){
		return activity.handler;
	}
	
	/**
	 * Eight ints, all zero at the start. They are overwritten only when detection returns
	 * non-null, so they keep the last border found.
	 */
	public int[] borderPoints = new int[8];
	
	public static void setListener(OnBanckResultListener listener){
		listenerStatic = listener;
	}
	
	
	@Override
	public int[] detectBorder(byte[] nv21Datas, int width, int height,
			int left, int top, int right, int bottom) {
		// When non-null, rects must hold at least eight values, or the copy throws
		// ArrayIndexOutOfBoundsException.
		int[] rects = engine.detectBorder(nv21Datas, width, height, left, top, right, bottom);
		if(null != rects){
			for(int i = 0; i < 8; i++){
				borderPoints[i] = rects[i];
			}
		}
		return rects;
	}
	@Override
	public int recognizeCard(byte[] data, int width, int height) {
		long s = System.currentTimeMillis();
		ResultData resultData = engine.recognize(data, width, height);
		s = System.currentTimeMillis() - s;
		// Only a positive code counts as success. For zero or a negative code, this returns the
		// code and the activity stays open.
		if(resultData.getCode() > 0){
			if(null == toneGenerator){
				toneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC, ToneGenerator.MAX_VOLUME);
			}
			toneGenerator.startTone(ToneGenerator.TONE_PROP_BEEP);
			if(!TextUtils.isEmpty(originalImgPath)){
				try {
					// Writes the whole frame as a JPEG at quality 80. Any failure is only printed,
					// and the success flow continues.
					YuvImage image = new YuvImage(data, ImageFormat.NV21, width, height, null);
					OutputStream os = new FileOutputStream(originalImgPath);
					try {
						image.compressToJpeg(new Rect(0, 0, width, height), 80, os);
					} finally {
						os.close();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			// borderPoints is never null, so the path alone decides whether to save. The crop uses
			// the rotation angle from the result.
			if(!TextUtils.isEmpty(trimedImgPath) && null != borderPoints){
				try {
					Bitmap bitmap = CCREngine.trimImage(data, width, height, borderPoints, resultData.getRotateAngle(), false);
					
					if(null != bitmap){
						try {
							OutputStream os = new FileOutputStream(trimedImgPath);
							try {
								bitmap.compress(Bitmap.CompressFormat.JPEG, 80, os);
							} finally {
								os.close();
							}
						} finally {
							// Recycling in finally frees the bitmap even if writing the file
							// throws.
							bitmap.recycle();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			if(getNumberImg){
				int[] ints = resultData.getCardNumPos();
				engine.ProcessImage(data, width, height, ints, resultData.getRotateAngle());
			}
			// setListener must have been called before a successful scan, or this throws
			// NullPointerException.
			listenerStatic.resultSuccessCallback(resultData);
			finish();
		}
		return resultData.getCode();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		engine = new CCREngine();
		Intent intent = getIntent();
		getNumberImg = intent.getBooleanExtra(EXTRA_KEY_GET_NUMBER_IMG, false);
		trimedImgPath = intent.getStringExtra(EXTRA_KEY_GET_TRIMED_IMG);
		originalImgPath = intent.getStringExtra(EXTRA_KEY_GET_ORIGINAL_IMG);
		String code = intent.getStringExtra("EXTRA_KEY_APP_KEY");
		// Initialization runs off the UI thread so that onCreate does not block. It receives the
		// app key from EXTRA_KEY_APP_KEY.
		new Thread(new EngineInitTask(CopyOfISCardScanActivity.this, code)).start();
	}

	@Override
	public void onDestroy() {
		engine.release();
		if(null != toneGenerator){
			toneGenerator.release();
		}
		super.onDestroy();
	}
	
	
	/**
	 * In this activity, only resultSuccessCallback is called.
	 */
	public static interface OnBanckResultListener{
		/**
		 * 银行卡识别结果回调
		 * @param resultData
		 */
	  void resultSuccessCallback(ResultData resultData);
		/**
		 * 识别失败回调
		 * @param errorCode 识别结果码
		 */
		 void resultErrorCallBack(int errorCode);
	}
}
