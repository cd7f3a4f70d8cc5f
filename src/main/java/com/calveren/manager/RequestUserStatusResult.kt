package com.calveren.manager

import app.network.http.NetWorkCfdManager

/**
 * 会员状态
 */

suspend fun getuserStatusResult() =
NetWorkCfdManager.getNetWorkCfdManager().userService.getUserStatus()
