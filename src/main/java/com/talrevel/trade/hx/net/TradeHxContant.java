/*
 * Gathers the trade module's constants: the hx/ base URL also used by TradeHxAPIKt, relative
 * order, transaction, position and history paths, server error codes, a page size and sale-type
 * values. The paths carry no leading slash, so when passed to TradeHxAPI.getOrder they resolve
 * below the base URL's path.
 */
package com.talrevel.trade.hx.net;


import com.talrevel.base.network.ServerHost;
/**
 * 交易模块使用的常量
 */
public final class TradeHxContant {
    public static final TradeHxContant INSTANCE = new TradeHxContant();

    private TradeHxContant() {

    }

    /** 交易服务基础地址 **/
    public static final String TRADE_HX_BASE_URL = ServerHost.url("hx/");

    /** 策略单 */
    public static final String TRADER_STRATEGY_COMMISON_URL = "v1/Trade/order/plan";

    /** 委托单 */
    public static final String TRADER_ODER_URL = "v1/Trade/order";

    /** 成交单 */
    public static final String TRADER_ODER_TRANSACTION_URL = "v1/Trade/transaction";

    /** 历史成交 */
    public static final String TRADER_ODER_HISTORY_TRANSACTION_URL = "v1/Trade/transaction/history";

    /** 持仓 */
    public static final String TRADER_ODER_POSITION_URL = "v1/Trade/position";

    /** 历史委托 */
    public static final String TRADER_ODER_HISTORY_COMMISSION_URL = "v1/Trade/order/history";

    /**
     * Pairs each error case with its numeric code: 401 for a rejected token, and -2001 to -2004
     * for the quantity, available-fund and holding checks. getCode exposes the number for
     * comparison with a server reply.
     */
    public enum TradeHxErrorCode {
        /** 用户令牌错误 */
        TOKEN_UNVALID(401),

        /** 交易数量低于下限 */
        TRADE_QUANTITY_LOW_LIMIT(-2001),

        /** 交易数量超过上限 */
        TRADE_QUANTITY_HIGH_LIMIT(-2002),

        /** 用户可用资金不足 */
        TRADE_NOT_ENOUGH_AVAILABLE_FUND(-2003),

        /** 用户持仓证劵不足 */
        TRADE_NOT_ENOUGH_AVAILABLE_SECURITY(-2004);

        private final int code;

        TradeHxErrorCode(int code) {
            this.code = code;
        }

        public final int getCode() {
            return code;
        }
    }

    public final static int PAGE_SIZE = 20;

    public final static int LIMIT_SALE_TYPE_VALUE = 0;

    public final static int STRATEGY_SALE_TYPE_VALUE = 7;

}
