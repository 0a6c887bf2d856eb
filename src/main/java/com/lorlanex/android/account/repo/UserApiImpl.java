/*
 * Maps each IUserApi method onto one call of the Retrofit interface Server, converting arguments
 * on the way: hashing a password, joining dictionary ids, or naming an enum constant. The
 * constructor builds Server once with Gson conversion and RxJava call adaptation. Every method
 * therefore returns an Observable that performs its request only when subscribed and emits the
 * parsed envelope.
 */
package com.lorlanex.android.account.repo;

import android.text.TextUtils;

import com.lorlanex.android.account.entity.UserInfoUpdateType;
import com.lorlanex.android.account.response.UserInfoBeanResponse;
import com.lorlanex.android.account.response.UserInfoDicListRes;
import com.lorlanex.android.account.response.UserResponseRes;
import com.lorlanex.android.account.util.UserInfoUtils;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import rx.Observable;

/**
 * IUserApi over HTTP: form posts to the user centre's account paths. The server is the one named
 * by the system property tiku.server.url, else the default host. Passwords leave the device only
 * as their hash (UserInfoUtils.toSec).
 */
public class UserApiImpl implements IUserApi {
    /**
     * Used when tiku.server.url is unset or empty.
     */
    static final String DEFAULT_BASE_URL = "https://api.example/";

    private final Server server;

    /**
     * Built once per instance; since AccountRepoFactory keeps a single instance, the app shares
     * one Retrofit client.
     */
    public UserApiImpl() {
        server = new Retrofit.Builder()
                .baseUrl(baseUrl())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(Server.class);
    }

    private static String baseUrl() {
        String url = System.getProperty("tiku.server.url");
        if (TextUtils.isEmpty(url)) {
            url = DEFAULT_BASE_URL;
        }
        return url.endsWith("/") ? url : url + "/";
    }

    @Override
    public Observable<UserResponseRes> loginByPassword(String name, String password) {
        // toSec turns the plain password into lower-case SHA-1 hex. A null password stays null,
        // and Retrofit leaves a null @Field out of the form.
        return server.login(name, UserInfoUtils.toSec(password));
    }

    @Override
    public Observable<UserResponseRes> loginByName(String name, String sec) {
        // sec is already the stored hash, so it is sent unchanged; hashing it again would not
        // match what the server expects.
        return server.login(name, sec);
    }

    @Override
    public Observable<UserResponseRes> loginByToken(long uid, String token) {
        return server.tokenLogin(uid, token);
    }

    @Override
    public Observable<UserResponseRes> thirdPartyLogin(int source, String srvName, String openId, String regChannel) {
        // Same endpoint as thirdLogin. Only regChannel is filled; the null clientInfo is omitted
        // from the form body.
        return server.thirdLogin(source, srvName, openId, regChannel, null);
    }

    @Override
    public Observable<UserResponseRes> thirdLogin(int source, String srvName, String openId, String clientInfo) {
        // Mirror of thirdPartyLogin: only clientInfo is filled, and the null regChannel is
        // omitted.
        return server.thirdLogin(source, srvName, openId, null, clientInfo);
    }

    @Override
    public Observable<UserResponseRes> oneKeyLogin(String accessToken, String clientId) {
        return server.oneKeyLogin(accessToken, clientId);
    }

    @Override
    public Observable<UserResponseRes> getVerifyCode(String mobile, long type, String key) {
        return server.sendVerifyCode(mobile, type, key);
    }

    @Override
    public Observable<UserResponseRes> updateUserInfo(long uid, String type, String value, UserInfoUpdateType updateType) {
        // Sends the constant's name, e.g. "NICK_NAME". A null updateType becomes a null field,
        // which is left out.
        return server.updateUserInfo(uid, type, value, updateType == null ? null : updateType.name());
    }

    @Override
    public Observable<UserInfoDicListRes> getUserInfoDicList(int[] dics) {
        // Joins the ids with commas, adding the separator only after the first: {3, 7, 12} gives
        // "3,7,12", and an empty array gives "". A null array throws NullPointerException in the
        // loop.
        StringBuilder ids = new StringBuilder();
        for (int dic : dics) {
            if (ids.length() > 0) {
                ids.append(',');
            }
            ids.append(dic);
        }
        return server.userInfoDicList(ids.toString());
    }

    @Override
    public Observable<UserInfoBeanResponse> getUserInfo(String passport, long productId, int groupId) {
        return server.userInfo(passport, productId, groupId);
    }

    interface Server {
        @FormUrlEncoded
        @POST("/account/v1/login")
        Observable<UserResponseRes> login(@Field("name") String name, @Field("sec") String sec);

        @FormUrlEncoded
        @POST("/account/v1/tokenLogin")
        Observable<UserResponseRes> tokenLogin(@Field("uid") long uid, @Field("token") String token);

        @FormUrlEncoded
        @POST("/account/v1/thirdLogin")
        Observable<UserResponseRes> thirdLogin(@Field("source") int source, @Field("srvName") String srvName,
                                               @Field("openId") String openId, @Field("regChannel") String regChannel,
                                               @Field("clientInfo") String clientInfo);

        @FormUrlEncoded
        @POST("/account/v1/oneKeyLogin")
        Observable<UserResponseRes> oneKeyLogin(@Field("accessToken") String accessToken,
                                                @Field("clientId") String clientId);

        @FormUrlEncoded
        @POST("/account/v1/sendVerifyCode")
        Observable<UserResponseRes> sendVerifyCode(@Field("mobile") String mobile, @Field("type") long type,
                                                   @Field("key") String key);

        @FormUrlEncoded
        @POST("/account/v1/updateUserInfo")
        Observable<UserResponseRes> updateUserInfo(@Field("uid") long uid, @Field("type") String type,
                                                   @Field("value") String value, @Field("updateType") String updateType);

        /**
         * The GET calls pass their arguments as query parameters, not a form body.
         */
        @GET("/account/v1/userInfoDicList")
        Observable<UserInfoDicListRes> userInfoDicList(@Query("dics") String dics);

        @GET("/account/v1/userInfo")
        Observable<UserInfoBeanResponse> userInfo(@Query("passport") String passport,
                                                  @Query("productId") long productId, @Query("groupId") int groupId);
    }
}
