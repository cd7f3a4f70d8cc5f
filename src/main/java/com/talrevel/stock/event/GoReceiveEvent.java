package com.talrevel.stock.event;

/**
 * EventBus 事件：网页“去领取”，关闭网页回到领取入口。
 */
public class GoReceiveEvent {
}
