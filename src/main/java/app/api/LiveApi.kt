/*
 * Declares one parameterless GET for the live room info, wrapped in BaseEntity.
 */
package app.api

import com.calveren.base.entity.BaseEntity
import com.calveren.mvp.model.entity.LiveRoomInfoEntity

import retrofit2.http.GET

interface LiveApi {
    @GET("v1/api/live/GetLiveRoomInfo")
    suspend fun getLiveRoomInfo(): BaseEntity<LiveRoomInfoEntity>
}
