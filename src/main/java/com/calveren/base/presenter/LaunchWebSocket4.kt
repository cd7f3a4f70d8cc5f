package com.calveren.base.presenter

/**
 * 默认空回调
 */
internal val closing: () -> Unit = {}
