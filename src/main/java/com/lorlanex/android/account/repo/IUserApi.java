/*
 * The account module's calls to the user centre. Each method returns an rx Observable of a
 * response envelope whose isSuccessful() reports rCode 0. UserApiImpl implements it, and
 * AccountRepoFactory supplies the single instance.
 */
package com.lorlanex.android.account.repo;

import com.lorlanex.android.account.entity.UserInfoUpdateType;
import com.lorlanex.android.account.response.UserInfoBeanResponse;
import com.lorlanex.android.account.response.UserInfoDicListRes;
import com.lorlanex.android.account.response.UserResponseRes;

import rx.Observable;

/**
 * The user centre as the account module calls it.
 */
public interface IUserApi {

    /**
     * Takes the plain password; the implementation hashes it before sending, unlike loginByName.
     */
    Observable<UserResponseRes> loginByPassword(String name, String password);

    /** Re-login with the name and the stored password hash (User.getSec()). */
    Observable<UserResponseRes> loginByName(String name, String sec);

    Observable<UserResponseRes> loginByToken(long uid, String token);

    /**
     * Sends regChannel and leaves clientInfo empty; in UserApiImpl it hits the same endpoint as
     * thirdLogin.
     */
    Observable<UserResponseRes> thirdPartyLogin(int source, String srvName, String openId, String regChannel);

    /**
     * Sends clientInfo and leaves regChannel empty.
     */
    Observable<UserResponseRes> thirdLogin(int source, String srvName, String openId, String clientInfo);

    /** Login with the carrier's one-key token. */
    Observable<UserResponseRes> oneKeyLogin(String accessToken, String clientId);

    Observable<UserResponseRes> getVerifyCode(String mobile, long type, String key);

    Observable<UserResponseRes> updateUserInfo(long uid, String type, String value, UserInfoUpdateType updateType);

    Observable<UserInfoDicListRes> getUserInfoDicList(int[] dics);

    Observable<UserInfoBeanResponse> getUserInfo(String passport, long productId, int groupId);
}
