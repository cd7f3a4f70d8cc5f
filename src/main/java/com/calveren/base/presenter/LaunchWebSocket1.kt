package com.calveren.base.presenter

import com.calveren.base.network.WebSocketUtil

/**
 * 连接（默认空回调）
 */
internal val opened: (WebSocketUtil.WebSocketHolder) -> Unit = {}
