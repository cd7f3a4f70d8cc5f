package com.talrevel.stock.fragment.trade;

/**
 * EventBus 事件：登录状态变了（登录或换了用户），页面重新加载用户的数据。
 */
public class LoginStateEvent {
}
