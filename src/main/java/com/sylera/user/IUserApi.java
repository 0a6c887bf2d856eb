package com.sylera.user;

import com.sylera.user.entity.ThirdAddInfoBean;
import com.sylera.user.entity.ThirdOpenIdBean;
import com.sylera.user.response.ThirdUserResponse;
import com.sylera.user.response.UserBaseRes;
import com.sylera.user.response.UserResponseRes;

import java.util.List;

import rx.Observable;

/**
 * Desc: 用户接口
 */
public interface IUserApi {
    /**
     * 使用用户名(手机号)和密码登录, 登录成功后返回用户信息
     *
     * @param uinfo 用户名或手机号
     * @param pwd   登录密码
     */
    UserResponseRes loginByPassword(String uinfo, String pwd) throws Exception;

    /**
     * Same inputs as loginByPassword, but the user info or the failure comes through the returned
     * Observable instead of a return value or a thrown exception.
     */
    Observable<UserResponseRes> loginByPasswordAsync(String uinfo, String pwd);

    /**
     * 使用accessToken获取手机号码后登录
     *
     * @param accessToken 一键登录授权
     */
    Observable<UserResponseRes> loginByAccessToken(String accessToken, int chid);

    /**
     * 发送短信验证码接口
     *
     * @param phoneNumber 手机号码
     */
    Observable<UserResponseRes> sendSmsCode(String phoneNumber, long uid, String optStr);

    /**
     * 注册
     */
    Observable<UserResponseRes> register(String pwd, String phone, String verifyCode, int intentId, int chid);

    /**
     * 检查号码是否存在
     */
    Observable<UserResponseRes> checkUser(String phone);

    /**
     * 手机号码绑定
     */
    Observable<UserResponseRes> bindPhone(long uid, String phone, String smsCode, String token);

    /**
     * 应用激活
     */
    Observable<UserBaseRes> appActivate(String appChannel);

    /**
     * 更新学习方向
     */
    Observable<UserResponseRes> updateIntentCourse(long uid, String token, String sortId);

    /**
     * 修改用户信息接口
     */
    Observable<UserResponseRes> updateUserInfo(long uid, String token, String nickName, String faceUrl);
    //////////////////////////////////////// 安全环境 ///////////////////////////////////////////


    /**
     * 提交加密后的原始串，重新生成业务token
     */
    Observable<UserResponseRes> authSecToken(long uid, String deviceId, String secToken);

    /**
     * 安全登录
     */
    Observable<UserResponseRes> secLogin(long uid, String deviceId, String secInfo);

    /**
     * 获取解密token
     */
    Observable<UserResponseRes> getDevToken(long uid, String token);

    /**
     * 根据 deviceToken 登录接口 异步
     *
     * @param uid    用户id
     */
    Observable<UserResponseRes> tokenLoginAsync(long uid, String token);

    /**
     * 根据 deviceToken 登录接口
     *
     * @param uid   用户id
     * @return 用户信息
     */
    UserResponseRes tokenLogin(long uid, String token) throws Exception;

    /**
     * 根据第三方授权信息登录接口
     *
     * @param source 第三方渠道
     * @param srv    服务名
     * @param id     授权返回的 openId
     * @return 用户信息
     */
    UserResponseRes thirdLogin(int source, String srv, String id) throws Exception;

    /**
     * 根据第三方授权信息登录接口(异步)
     *
     * @param source 第三方渠道
     * @param srv    服务名
     * @param id     授权返回的 openId
     * @return 用户信息
     */
    Observable<UserResponseRes> thirdLoginAsync(int source, String srv, String id);

    /**
     * 使用短信验证码登录接口
     */
    Observable<UserResponseRes> loginBySmsCode(String uinfo, String smsCode, int chid);

    /**
     * 绑定第三方账号的接口
     */
    Observable<ThirdUserResponse> bindThirdUser(String token, long uid, List<ThirdOpenIdBean> thirdopenid, ThirdAddInfoBean thirdAddInfo);
}
