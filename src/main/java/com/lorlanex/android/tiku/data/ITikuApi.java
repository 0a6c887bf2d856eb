package com.lorlanex.android.tiku.data;

import com.lorlanex.android.tiku.data.response.WxOpenIdRes;
import com.lorlanex.android.tiku.ui.material.data.ActivityListRes;

import retrofit2.http.GET;
import retrofit2.http.Query;
import rx.Observable;

/** Activities and WeChat bindings of the question bank. */
public interface ITikuApi {

    /** The user's WeChat mini-program open id. */
    @GET("/tiku/v1/wx/openid")
    Observable<WxOpenIdRes> getWxAppOpenId(@Query("passport") String passport);

    /** The activities (study materials) of an exam; openid may be null. */
    @GET("/tiku/v1/activities")
    Observable<ActivityListRes> getAppActivityList(@Query("secondCategory") int secondCategoryId,
                                                   @Query("passport") String passport,
                                                   @Query("openid") String openid);
}
