/*
 * Wraps the WeChat open SDK for launching a mini program, registering the app, and sharing images
 * or web links. Each public action builds a fresh IWXAPI from the given context and the same app
 * id string. When WeChat is not installed it shows a toast and sends nothing. Otherwise it fills
 * an SDK request object and passes it to sendReq. The session and timeline helpers only choose the
 * scene value and then delegate to shareImg or shareLink.
 */
package com.calveren.manager;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;

import com.calveren.App;
import com.calveren.R;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import com.zentalia.futures.util.ToastUtils;
import core.common.base.util.image.ImageUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 微信管理类
 */
public final class WxManager {

    /**
     * Shared instance; every method is static, so callers can also use the class directly.
     */
    @NotNull
    public static final WxManager instance = new WxManager();

    /**
     * 打开小程序
     *
     * @param context  上下文
     * @param userName 跳转到哪个小程序的id
     * @param path     界面路径
     */
    public static final void jumpToMiniProgram(@NotNull Context context, @NotNull String userName, @NotNull String path) {
        // A new API object is created on every call; no handle is kept between calls.
        IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID", false);
        if (!api.isWXAppInstalled()) {
            ToastUtils.show(App.getInstance().getString(R.string.s_no_wechat));
        } else {
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();

            req.userName = userName;   //拉起的小程序的username
            req.path = path;           //拉起小程序页面的可带参路径，不填默认拉起小程序首页

            // Always launches the release build of the mini program; the other build types are
            // never chosen here.
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;/*//可选打开 开发版，体验版和正式版*/
            api.sendReq(req);
        }
    }

    /**
     * 注册到微信
     *
     * @param context 上下文
     */
    public static final void regToWx(@NotNull final Context context) {
        // The API object is captured by the receiver below, so it stays reachable for as long as
        // the receiver is registered.
        final IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID", false);
        api.registerApp("YOUR_WX_APP_ID");
        // Registers the app again each time WeChat broadcasts its refresh action, so the
        // registration is renewed after WeChat refreshes.
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(@Nullable Context context, @Nullable Intent intent) {
                api.registerApp("YOUR_WX_APP_ID");
            }
        }, new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
    }

    public static final void shareImg(@NotNull Activity activity, int scene, @NotNull Bitmap bitmap, boolean recycle) {
        IWXAPI api = WXAPIFactory.createWXAPI(activity.getApplicationContext(), "YOUR_WX_APP_ID", false);
        if (!api.isWXAppInstalled()) {
            ToastUtils.show(App.getInstance().getString(R.string.s_no_wechat));
        } else {
            WXImageObject imgObj = new WXImageObject(bitmap);
            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = imgObj;
            // Builds a 200-pixel-wide thumbnail that keeps the aspect ratio through integer
            // division, e.g. 1080x1920 gives 200x355. A zero-width bitmap throws
            // ArithmeticException here. The thumbnail is made before recycling, because a recycled
            // bitmap can no longer be read.
            Bitmap postBitmap = Bitmap.createScaledBitmap(bitmap, 200, 200 * bitmap.getHeight() / bitmap.getWidth(), true);
            if (recycle) {
                bitmap.recycle();
            }

            msg.thumbData = ImageUtils.toThumbData(postBitmap, true);
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The prefix and millisecond timestamp tag the request; two calls in the same
            // millisecond get the same value.
            req.transaction = "img" + System.currentTimeMillis();
            req.message = msg;
            req.scene = scene;
            api.sendReq(req);
        }
    }

    /**
     * 图片分享到微信好友
     */
    public static final void shareImgToSession(@NotNull Activity activity, @NotNull Bitmap bitmap) {
        // Passes recycle as false, so the caller still owns the bitmap and can keep using it.
        shareImg(activity, SendMessageToWX.Req.WXSceneSession, bitmap, false);
    }

    /**
     * 图片分享到朋友圈
     */
    public static final void shareImgToTimeline(@NotNull Activity activity, @NotNull Bitmap bitmap) {
        shareImg(activity, SendMessageToWX.Req.WXSceneTimeline, bitmap, false);
    }

    public static final void shareLink(Activity activity, int scene, String link, String title, String desc) {
        IWXAPI api = WXAPIFactory.createWXAPI(activity.getApplicationContext(), "YOUR_WX_APP_ID", false);
        if (!api.isWXAppInstalled()) {
            ToastUtils.show(App.getInstance().getString(R.string.s_no_wechat));
        } else {
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = link;
            WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.title = title;
            msg.description = desc;
            // The thumbnail is always the app icon, whatever the link points to.
            msg.thumbData = (ImageUtils.toThumbData(ImageUtils.decodeDrawable(activity, R.drawable.app_icon), true));
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = "webpage" + System.currentTimeMillis();
            req.message = msg;
            req.scene = scene;
            api.sendReq(req);
        }
    }

    /**
     * 链接分享到微信好友
     */
    public static final void shareLinkToSession(@NotNull Activity activity, @NotNull String link, @NotNull String title, @NotNull String desc) {
        shareLink(activity, SendMessageToWX.Req.WXSceneSession, link, title, desc);
    }

    /**
     * 链接分享到朋友圈
     */
    public static final void shareLinkToTimeline(@NotNull Activity activity, @NotNull String link, @NotNull String title, @NotNull String desc) {
        shareLink(activity, SendMessageToWX.Req.WXSceneTimeline, link, title, desc);
    }

}
