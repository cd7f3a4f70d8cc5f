package com.talrevel.stock.event;

/**
 * EventBus 事件：量化产品协议弹窗未同意即关闭，宿主页回到第一个标签。
 */
public class AgreementClosedEvent {
}
