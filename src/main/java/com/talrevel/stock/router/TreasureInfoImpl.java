/*
 * Answers the library's TreasureInfo queries from app-wide state. User id and login status come
 * from UserManager, and screen height comes from ScreenSize.height as a string. The skin mode
 * comes from MyApplication.SKIN_MODE, and the channel is resolved from the stored context. Every
 * getter reads the current value on each call.
 */
package com.talrevel.stock.router;

import android.content.Context;

import com.talrevel.stock.MyApplication;
import com.talrevel.stock.data.manager.AppChannel;
import com.talrevel.stock.data.manager.ScreenSize;
import com.talrevel.stock.data.manager.UserManager;
import com.talrevel.stock.tool.StringUtils;
import com.teldavan.library.provider.TreasureInfo;

public class TreasureInfoImpl implements TreasureInfo {

    private Context context;

    public TreasureInfoImpl(Context context) {
        this.context = context;
    }
    /**
     *@Description: 获取用户id
     */
    @Override
    public String getUserId() {
        return UserManager.getUserId();
    }

    /**
     *@Description: 获取屏幕高度
     */
    @Override
    public String getScreenHeight() {
        // The interface returns height as a String, so the int is converted through
        // StringUtils.valueOf.
        return StringUtils.valueOf(ScreenSize.height);
    }

    /**
     *@Description: 获取是否登录用户
     */
    @Override
    public boolean isLogin() {
        return UserManager.isLogin();
    }

    /**
     *@Description: 获取皮肤模式
     */
    @Override
    public int getSkinMode() {
        return MyApplication.SKIN_MODE;
    }

    /**
     *@Description: 渠道名称
     */
    @Override
    public String getChannel() {
        // This is the only getter that uses the context passed to the constructor.
        return AppChannel.getChannel(context);
    }

}
