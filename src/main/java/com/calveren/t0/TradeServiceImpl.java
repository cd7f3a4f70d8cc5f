/*
 * Provides a singleton TradeService, registered with the router under "/TradeService". The trade
 * module gets user values from UserSession, a Glide image engine, and WeChat mini program launches
 * through WxManager.
 */
package com.calveren.t0;

import android.content.Context;

import com.calveren.manager.WxManager;
import com.calveren.mvp.model.entity.UserInfoEntity;
import com.talrevel.router.annotation.RouterService;
import com.talrevel.trade.service.TradeService;
import com.talrevel.trade.util.ImageEngine;

import app.chart.UserSession;
import app.image.glide.GlideImageEngine;

import java.util.Map;

@RouterService(interfaces = TradeService.class, key = "/TradeService", singleton = true)
public class TradeServiceImpl implements TradeService {

    @Override
    public String authToken() {
        // With no stored user the result is an empty string, never null; otherwise it is the
        // getEnPhone value.
        UserInfoEntity entity = UserSession.getUserInfo();
        if (entity == null) {
            return "";
        }
        return entity.getEnPhone();
    }

    @Override
    public ImageEngine createImageEngine() {
        // Each call creates a new GlideImageEngine.
        return new GlideImageEngine();
    }

    @Override
    public String getAppUserId() {
        // This uses the same empty-string fallback as authToken.
        UserInfoEntity entity = UserSession.getUserInfo();
        if (entity == null) {
            return "";
        }
        return entity.getUserId();
    }

    /**
     * The arguments are passed to WxManager unchanged.
     */
    @Override
    public void launchWXMiniProgram(Context context, String miniProgramId, String path) {
        // 跳转到微信小程序
        WxManager.jumpToMiniProgram(context, miniProgramId, path);
    }

    @Override
    public void onEventStatistics(Context context, String key, String type, Map<String, String> params) {

    }
}
