package com.talrevel.stock.fragment.trade;

/**
 * EventBus 事件：用户登录成功。
 */
public class LoginSuccessEvent {
}
