package com.velrono.data.server.impl;

import com.velrono.data.server.wechatsale.response.CrmSaleCodeRes;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/** The sales (CRM) server. */
public interface IRetrofitKjApi {

    /** The CRM sale contact for a goods type or an order id. */
    @GET("/kj/v1/crmSaleCode")
    Call<CrmSaleCodeRes> getCrmSaleCode(@Query("zaltenex_token") String token, @Query("id") long id);
}
