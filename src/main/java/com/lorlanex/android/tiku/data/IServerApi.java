package com.lorlanex.android.tiku.data;

import com.lorlanex.android.tiku.data.response.FreeOnLiveCourseResponse;

import retrofit2.http.GET;
import retrofit2.http.Query;
import rx.Observable;

/** The live-course server of the question bank. */
public interface IServerApi {

    /** The free live courses of an exam, with the user's bookings. */
    @GET("/tiku/v1/freeLiveClasses")
    Observable<FreeOnLiveCourseResponse> getFreeLiveClassRes(@Query("token") String token,
                                                             @Query("examId") String examId);
}
