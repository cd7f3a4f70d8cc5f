/*
 * Opens a WeChat mini program page through the WeChat SDK, or shows a toast instead when WeChat is
 * not installed.
 */
package com.talrevel.stock.util.wechat;

import android.app.Activity;

import com.talrevel.stock.tool.ToastTool;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 网页要求打开微信小程序（量化公众号 / 小程序）：appId 为本应用在微信的 id，oriId 为小程序原始 id，path 为页面
 */
public class MiniProgramLauncher {

    public static void launch(Activity activity, String appId, String path, String oriId) {
        if (activity == null) {
            return;
        }
        IWXAPI api = WXAPIFactory.createWXAPI(activity, appId, false);
        if (!api.isWXAppInstalled()) {
            ToastTool.showToast("未安装微信");
            return;
        }
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        // The SDK takes the mini program's original id in userName.
        req.userName = oriId;
        req.path = path;
        // Always opens the released mini program, never a trial or development build.
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
        api.sendReq(req);
    }
}
