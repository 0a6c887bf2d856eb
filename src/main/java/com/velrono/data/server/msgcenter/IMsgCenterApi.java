package com.velrono.data.server.msgcenter;

import com.lorlanex.android.platform.server.BaseRes;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import rx.Observable;

/** The message centre. */
public interface IMsgCenterApi {

    /** The messages to pop up on the home screen. */
    @GET("/msgcenter/v1/homePopMessages")
    Observable<MessageListRes> getHomePopMessages(@Query("uid") int uid, @Query("zaltenex_token") String token);

    /** All of the user's messages, read or not, newest first. */
    @GET("/msgcenter/v1/messages")
    Observable<MessageListRes> getMessages(@Query("uid") int uid, @Query("zaltenex_token") String token);

    /** Marks the user's messages read; ids separated by commas. */
    @FormUrlEncoded
    @POST("/msgcenter/v1/markRead")
    Observable<BaseRes> markRead(@Field("uid") int uid, @Field("zaltenex_token") String token, @Field("ids") String ids);

    /** How many of the user's messages are unread. */
    @GET("/msgcenter/v1/unreadCount")
    Observable<UnReadMsgRes> getUnreadCount(@Query("uid") int uid, @Query("zaltenex_token") String token);
}
