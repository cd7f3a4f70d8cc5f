package com.talrevel.stock.fragment.trade;

/**
 * EventBus 事件：用户已退出登录（退出成功后发出，交易等页清理登录态）。
 */
public class LogoutEvent {
}
