/*
 * Static helpers for showing short messages. The shared toast is made once by initToast and reused
 * by both showToast overloads. Before each use it cancels the previous message, tints the default
 * background with toast_bg and makes the platform "message" TextView white. showNewToast and
 * showCenterToast style a new toast on every call. customToast is a separate reused toast for
 * caller-supplied layouts. showLikeToast shows an animated image and cancels itself once the
 * animation has played through.
 */
package com.talrevel.stock.tool;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.gifdecoder.GifDecoder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.bumptech.glide.request.target.Target;
import com.talrevel.stock.MyApplication;
import com.talrevel.stock.R;
import com.talrevel.stock.data.manager.ScreenSize;
import com.talrevel.stock.data.manager.StockNavigator;
import app.cache.log.CacheLog;

public class ToastTool {

    /**
     * This toast is kept across calls to showCustomViewToast, and each call gives it a newly
     * inflated view, gravity and long duration.
     */
    private static Toast customToast;//自定义布局专用toast

	
	private static Toast toast;
	
	/**
	 * Caches the platform id of the toast's message TextView. Zero means the id has not been
	 * looked up yet. Because getIdentifier also returns 0 when nothing is found, a failed lookup
	 * is tried again on the next call.
	 */
	private static int textview_id;
	
	/**
	 * 初始化toast
	 * @param context
	 */
	public static void initToast(Context context){
		try {
			// The toast is built only on the first call, from the application context. Later calls
			// with other contexts leave it unchanged. Both showToast overloads depend on it
			// existing.
			if(toast==null){
				toast=Toast.makeText(context.getApplicationContext(), "",Toast.LENGTH_SHORT);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    /***
     * @param context
     * @param message 弹窗信息
     * @param layoutId 视图
     * @param gravity 位置
     */
    public static void showCustomViewToast(Context context,String message,String messageBonus,int layoutId,int gravity){
        // An empty message shows nothing. messageBonus is not checked and is set as it is.
        if(StringUtils.isEmpty(message)){
            return;
        }
        try {
            // This cancels the shared plain toast, not customToast. customToast is simply given a
            // new view below.
            toastCancel();
            LayoutInflater inflater = (LayoutInflater) context.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The layout is inflated without a parent, so the root's XML layout params are not
            // applied.
            View layout = inflater.inflate(layoutId, null);
            TextView text = (TextView) layout.findViewById(R.id.toast_msg);
            TextView textBonus = (TextView) layout.findViewById(R.id.toast_msg_bonus);
            text.setText(message);
            textBonus.setText(messageBonus);
            if(customToast == null){
                customToast = new Toast(context.getApplicationContext());
            }
            customToast.setGravity(gravity, 0, 0);//位置
            customToast.setDuration(Toast.LENGTH_LONG);//显示时间
            customToast.setView(layout);
            customToast.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


	/**
	 * 显示提示信息
	 * @param message
	 */
	public static void showToast(String message){
		if(StringUtils.isEmpty(message)){
			return;
		}
		try {
			toastCancel();
			if(textview_id == 0){
				textview_id = Resources.getSystem().getIdentifier("message", "id", "android");
			}
			// The background is mutated before tinting so the tint does not spread to other
			// drawables that share its constant state.
			View view = toast.getView();
			//设置背景色
			Drawable mDrawable = view.getBackground().mutate();
			//设置背景颜色
			ColorStateList lt = ColorStateList.valueOf(ContextCompat.getColor(view.getContext(),R.color.toast_bg));
			view.setBackground(tintDrawable(mDrawable,lt));
			TextView textView = (TextView)view.findViewById(textview_id);
			textView.setTextColor(Color.WHITE);
			toast.setText(message);
			toast.show();
		} catch (Exception e) {
			e.printStackTrace();
			// If any step above throws, for example because initToast was never called and toast
			// is null, a plain system toast is shown on the UI thread of StockNavigator.activity.
			// If that activity is null, nothing appears.
			if (StockNavigator.activity != null) {
				StockNavigator.activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {

						Toast.makeText(StockNavigator.activity, message, Toast.LENGTH_SHORT).show();
					}
				});
			}
		}
	}

	public static void showNewToast(String message){
		// A new toast is made on each call, so earlier ones are not cancelled. If styling fails,
		// the exception is caught and the toast still shows, unstyled.
		Toast toast=Toast.makeText(MyApplication.getInstance(), "",Toast.LENGTH_SHORT);
		try {
			if(textview_id == 0){
				textview_id = Resources.getSystem().getIdentifier("message", "id", "android");
			}
			View view = toast.getView();
			//设置背景色
			Drawable mDrawable = view.getBackground().mutate();
			//设置背景颜色
			ColorStateList lt = ColorStateList.valueOf(ContextCompat.getColor(view.getContext(),R.color.toast_bg));
			view.setBackground(tintDrawable(mDrawable,lt));
			TextView textView = (TextView)view.findViewById(textview_id);
			textView.setTextColor(Color.WHITE);

		} catch (Exception e) {
			e.printStackTrace();
		}
		toast.setText(message);
		toast.setDuration(Toast.LENGTH_SHORT);
		CacheLog.logDebug("toast","show:"+message);
		toast.show();
	}



	/**tint drawable
	 *
	 * @param resid
	 * @param mTintList
	 * @return
	 */
	private static Drawable tintDrawable(Drawable resid, ColorStateList mTintList){

		// The wrapped drawable accepts a tint list through DrawableCompat on every API level, and
		// the tinted wrapper is what becomes the background.
		Drawable drawable = DrawableCompat.wrap(resid);
		DrawableCompat.setTintList(drawable, mTintList);
		return drawable;
	}
	/**
	 * 显示指定方向toast
	 * @param message
     * @param gravity
     */
	public static void showToast(String message,int gravity){
		// Sets the gravity of the shared toast's message TextView and then calls
		// showToast(String). The gravity stays on that TextView for later showToast calls. If the
		// TextView is not found, no message is shown.
		if(textview_id == 0){
			textview_id = Resources.getSystem().getIdentifier("message", "id", "android");
		}
		View view = toast.getView();
		TextView textView = (TextView)view.findViewById(textview_id);
		if(textView != null){
			textView.setGravity(gravity);
			showToast(message);
		}
	}

	/**
	 * 居中显示toast
	 * @param message
	 *
	 */
	public static void showCenterToast(String message){
		// Same styling as showNewToast, on a new toast that is centred on screen.
		Toast toast=Toast.makeText(MyApplication.getInstance(), "",Toast.LENGTH_SHORT);
		try {
			if(textview_id == 0){
				textview_id = Resources.getSystem().getIdentifier("message", "id", "android");
			}
			View view = toast.getView();
			//设置背景色
			Drawable mDrawable = view.getBackground().mutate();
			//设置背景颜色
			ColorStateList lt = ColorStateList.valueOf(ContextCompat.getColor(view.getContext(),R.color.toast_bg));
			view.setBackground(tintDrawable(mDrawable,lt));
			TextView textView = (TextView)view.findViewById(textview_id);
			textView.setTextColor(Color.WHITE);
		} catch (Exception e) {
			e.printStackTrace();
		}
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setText(message);
		toast.setDuration(Toast.LENGTH_SHORT);
		CacheLog.logDebug("toast","show:"+message);
		toast.show();
	}
	
	/**
	 * 取消提示信息
	 */
	public static void cancelToast(){
		// Only the shared toast is cancelled. customToast and the per-call toasts are left alone.
		if(toast != null){
			toast.cancel();
		}
	}
	/**
	 * 取消之前的toast
	 */
	private static void toastCancel(){
		//防止空指针
		try {
			// The previous shared toast is cancelled when ScreenSize.type is null, is not an
			// integer, or parses below 14. For values of 14 and above it is reused without
			// cancelling. For example, " 13 " trims to 13 and is cancelled, "28" is kept, and
			// "abc" throws NumberFormatException and is cancelled.
			if (ScreenSize.type != null) {
				//防止类型不正确
				try {
					int typeStr = Integer.valueOf(ScreenSize.type.trim());
					if (typeStr < 14) {
						toast.cancel();
					}
				} catch (Exception e) {
					toast.cancel();
				}
			} else {
				toast.cancel();
			}
		} catch (Exception e) {
			// The outer catch swallows failures such as a null toast, so callers go on to show the
			// message anyway.
			e.printStackTrace();
		}
	}

	/**赞的弹窗
	 *
	 * @param activity
	 */
	public static void showLikeToast(Context activity){
		try{
			LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View layout = inflater.inflate(R.layout.layout_toast_like, null);
			// This is a local toast captured by the Glide listener, so only this like toast is
			// cancelled when its animation ends.
			Toast toast = new Toast(activity);
			Glide.with(activity)
					.load(R.drawable.new_topic_like)
					.diskCacheStrategy(DiskCacheStrategy.SOURCE)
					.listener(new RequestListener<Integer, GlideDrawable>() {
						@Override
						public boolean onException(Exception e, Integer model, Target<GlideDrawable> target, boolean isFirstResource) {
							// Returning false lets Glide handle the load failure as it normally
							// would. No cancel is scheduled, so the toast runs for its default
							// duration.
							return false;
						}
						@Override
						public boolean onResourceReady(GlideDrawable resource, Integer model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
							// The delays of all frames are added into one pass of the animation.
							// For example, 10 frames of 50 ms each give 500 ms.
							GifDrawable gifDrawable = ((GifDrawable) resource);
							GifDecoder decoder = gifDrawable.getDecoder();
							int duration = 0;
							for (int i = 0; i < gifDrawable.getFrameCount(); i++) {
								duration += decoder.getDelay(i);
							}
							// The cancel is posted to the main looper, so it runs on the UI thread
							// after one full pass of the animation.
							new Handler(Looper.getMainLooper()).postDelayed(toast::cancel, duration);
							// Returning false lets Glide put the drawable into the target below.
							return false;
						}
					})
					.into(new GlideDrawableImageViewTarget((ImageView) layout.findViewById(com.talrevel.stock.app2.R.id.ivLike), 1));
			// The toast is shown at once while the image loads in the background. Its cancel time
			// is counted from when the resource is ready.
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.setView(layout);
			toast.show();
		}
		catch (Exception e){
			e.printStackTrace();
		}
	}


}
