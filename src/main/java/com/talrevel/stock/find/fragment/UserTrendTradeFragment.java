/*
 * Trade tab of a user's home page, built through UserTrendFragment1's withArguments with the flag
 * true.
 */
package com.talrevel.stock.find.fragment;

/**
 * 个人主页“交易”页：该用户的交易动态（同“动态”页的请求，按给出的类型）
 */
public class UserTrendTradeFragment extends UserTrendFragment1 {

    public static UserTrendTradeFragment newInstance(String userId, int type) {
        return withArguments(new UserTrendTradeFragment(), userId, type, true);
    }
}
