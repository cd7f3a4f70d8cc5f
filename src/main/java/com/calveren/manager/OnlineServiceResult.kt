package com.calveren.manager

import app.network.http.NetWorkCfdManager

/**
 * 获取在线客服
 */

suspend fun getOnlineService() =
    NetWorkCfdManager.getNetWorkCfdManager().newsService.getOnlineService()
