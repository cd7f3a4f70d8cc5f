package app.api;

import com.calveren.base.entity.BaseEntity;
import com.calveren.mvp.model.entity.LiveRoomInfoEntity;

import kotlin.coroutines.Continuation;
import retrofit2.http.GET;

public interface LiveApi {
    /**
     * No request parameters, only the Continuation of the suspend call.
     */
    @GET("v1/api/live/GetLiveRoomInfo")
    Object getLiveRoomInfo(Continuation<? super BaseEntity<LiveRoomInfoEntity>> continuation);
}
