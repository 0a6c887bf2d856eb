package com.velrono.data.server.msgcenter;

import retrofit2.http.GET;
import retrofit2.http.Query;
import rx.Observable;

/** The message centre. */
public interface IMsgCenterApi {

    /** The messages to pop up on the home screen. */
    @GET("/msgcenter/v1/homePopMessages")
    Observable<MessageListRes> getHomePopMessages(@Query("uid") int uid, @Query("zaltenex_token") String token);
}
