/*
 * Suspends while the user service logs out, returning the untyped wrapped result.
 */
package com.calveren.manager

import app.network.http.NetWorkCfdManager
import com.calveren.base.entity.BaseEntity

suspend fun requestSignOutResult(): BaseEntity<Any> {
    return NetWorkCfdManager.getNetWorkCfdManager().getUserService().exitLogin()
}
