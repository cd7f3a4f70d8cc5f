package com.calveren.base.presenter

/**
 * 消息（默认空回调）
 */
internal val message: (Any?) -> Unit = {}
