/*
 * Declares the credits server's credit-ratio call, returned as an RxJava Observable.
 */
package com.velrono.data.server.integration;

import com.velrono.data.server.integration.response.CreditRatioRes;

import retrofit2.http.GET;
import rx.Observable;

/** The credits (integration) server. */
public interface IntegrationApi {

    @GET("/integration/v1/creditRatio")
    Observable<CreditRatioRes> getCreditRatio();
}
