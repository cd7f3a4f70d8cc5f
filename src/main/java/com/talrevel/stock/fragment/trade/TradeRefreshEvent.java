package com.talrevel.stock.fragment.trade;

/**
 * EventBus 事件：登录页关闭而未登录（交易页据此把"模拟"按钮退回交易 tab）。
 */
public class TradeRefreshEvent {
}
