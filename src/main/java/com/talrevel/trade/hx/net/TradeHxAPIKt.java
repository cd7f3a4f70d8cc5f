/*
 * Builds one TradeHxAPI when the class loads, through NetworkClient with the hx/ base URL and a
 * token provider, and hands that same instance to every caller of getTradeHxApiImpl.
 */
package com.talrevel.trade.hx.net;


import com.talrevel.base.network.ServerHost;
import com.talrevel.trade.hx.TradeHuaxinManager;
import com.teldavan.library.network.NetworkClient;
import com.bramevan.library.network.NetworkConfig;

/**
 * 描述:交易API实例，请求时附带用户令牌
 */
public final class TradeHxAPIKt {

    private static final TradeHxAPI TradeHxApiImpl = NetworkClient
            .build(ServerHost.url("hx/"),
                    new NetworkConfig.TokenProvider() {
                        @Override
                        public String getUserTokenHeaderKey() {
                            return "Authorization";
                        }

                        @Override
                        public String getUserToken() {
                            // Reads the login state and token each time it is called rather than
                            // at build time. While logged in, it returns "Bearer " plus the stored
                            // token, paired with the Authorization key above; otherwise it returns
                            // null.
                            return TradeHuaxinManager.INSTANCE.isLogin$Module_Trade_HuaXin_release() ? "Bearer " + TradeHuaxinManager.INSTANCE.getTradeHxUserToken$Module_Trade_HuaXin_release() : null;
                        }
                    }).create(TradeHxAPI.class);

    public static final TradeHxAPI getTradeHxApiImpl() {
        return TradeHxApiImpl;
    }

}
