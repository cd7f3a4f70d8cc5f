/*
 * Suspends while the user service fetches user info, returning the wrapped result with no further
 * handling.
 */
package com.calveren.manager

import app.network.http.NetWorkCfdManager
import com.calveren.base.entity.BaseEntity
import com.calveren.mvp.model.entity.UserInfoEntity

suspend fun requestUserInfoResult(): BaseEntity<UserInfoEntity> {
    return NetWorkCfdManager.getNetWorkCfdManager().getUserService().getUserInfo()
}
