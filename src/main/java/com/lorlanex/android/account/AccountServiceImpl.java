/*
 * Serves as the app's account service: it answers login-state questions by reading the user held
 * in the UserStore singleton, keeps a list of login interceptor listeners, and refreshes the
 * stored user from the server. refreshUserInfo picks one of three login requests from what is
 * stored and runs it on the io scheduler. On a good reply it saves the new user, posts a
 * user-info-changed event and tells the app service of the login. On a bad reply it resets the
 * user through initUser and posts a logout message.
 */
package com.lorlanex.android.account;

import android.content.Context;
import android.text.TextUtils;

import com.zaltenex.newclass.message.LogicMessage;
import com.zaltenex.newclass.message.LogicType;
import com.lorlanex.android.account.entity.User;
import com.lorlanex.android.account.repo.AccountRepoFactory;
import com.lorlanex.android.account.repo.IUserApi;
import com.lorlanex.android.account.response.UserResponseRes;
import com.lorlanex.android.account.util.AccountPrefUtils;
import com.lorlanex.android.account.util.EventUtils;
import com.lorlanex.android.account.util.UserInfoUtils;
import com.lorlanex.android.account.util.UserStore;
import com.lorlanex.android.platform.exception.HqException;
import com.lorlanex.android.service.IAppService;
import com.lorlanex.android.service.ServiceFactory;
import com.lorlanex.android.service.account.IAccountService;
import com.sankuai.waimai.router.annotation.RouterService;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

@RouterService(interfaces = IAccountService.class, key = "account", singleton = true) //用RouterService注解声明这个类能够被识别成一个服务
public class AccountServiceImpl implements IAccountService {

    /**
     * 登录拦截监听器列表（最新访问的优先）
     */
    private List<LoginInterceptorListener> listeners = new ArrayList<>();

    /**
     * 获取监听器列表的副本
     */
    private LoginInterceptorListener[] toListenerArray() {
        // Returns a snapshot array, so a listener may add or remove listeners from inside its
        // callback without disturbing the loop that is calling it.
        return listeners.toArray(new LoginInterceptorListener[listeners.size()]);
    }

    /**
     * 通知登录开始
     */
    @Override
    public void notifyLoginStart() {
        LoginInterceptorListener[] newListeners = toListenerArray();
        // Iterates backwards: with listener A added and then B, B.onLoginStart runs before
        // A.onLoginStart.
        for (int i = newListeners.length - 1; i >= 0; i--) {
            newListeners[i].onLoginStart();
        }
    }

    /**
     * 通知登录结束
     */
    @Override
    public void notifyLoginEnd() {
        LoginInterceptorListener[] newListeners = toListenerArray();
        for (int i = newListeners.length - 1; i >= 0; i--) {
            newListeners[i].onLoginEnd();
        }
    }

    @Override
    public boolean isLoggedIn() {
        // A null or empty passport counts as logged out; any other value counts as logged in.
        return !TextUtils.isEmpty(UserStore.getInstance().getUser().getPassport());
    }

    @Override
    public String getPassport() {
        return UserStore.getInstance().getUser().getPassport();
    }

    @Override
    public String getMobile() {
        return UserStore.getInstance().getUser().getMob();
    }

    @Override
    public String getSecInfo() {
        return UserStore.getInstance().getUser().getSecInfo();
    }

    @Override
    public String getSecToken() {
        return UserStore.getInstance().getUser().getSecToken();
    }

    @Override
    public String getFaceUrl() {
        return UserStore.getInstance().getUser().getFace();
    }

    @Override
    public boolean isMobileVerified() {
        return UserStore.getInstance().getUser().isMobileVerified();
    }

    @Override
    public String getName() {
        return UserStore.getInstance().getUser().getName();
    }

    @Override
    public String getNickname() {
        return UserStore.getInstance().getUser().getNickName();
    }

    @Override
    public long getUserId() {
        return UserStore.getInstance().getUser().getId();
    }

    @Override
    public boolean isAutoLoginEnabled() {
        return false;
    }

    @Override
    public void addLoginInterceptorListener(LoginInterceptorListener listener) {
        // Null is ignored, and contains uses equals, so adding an equal listener twice keeps a
        // single entry.
        if (listener != null && !this.listeners.contains(listener)) {
            this.listeners.add(listener);
        }
    }

    @Override
    public void removeLoginInterceptorListener(LoginInterceptorListener listener) {
        if (listener != null) {
            this.listeners.remove(listener);
        }
    }

    @Override
    public void refreshUserInfo(Context context) {
        User user = UserStore.getInstance().getUser();
        if (user == null) {
            return;
        }
        IUserApi userApi = AccountRepoFactory.getInstance().getUserApi();
        Observable<UserResponseRes> userInfoObservable = null;
        String sec = user.getSec();
        String name = user.getName();
        // Tries three requests in order and uses the first that applies: by name and sec when both
        // are non-empty, else by the stored token with the user id, else a third-party login with
        // the stored wechat token for this user id. For example, a set name with an empty sec and
        // a saved token leads to loginByToken; if nothing applies, no request is made.
        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(sec)) {
            userInfoObservable = userApi.loginByName(name, sec);
        }

        if (userInfoObservable == null) {
            String token = AccountPrefUtils.getToken(context);
            if (!TextUtils.isEmpty(token)) {
                userInfoObservable = userApi.loginByToken(user.getId(), token);
            }
        }

        if (userInfoObservable == null) {
            String token = AccountPrefUtils.getWechatToken(context, user.getId());
            if (!TextUtils.isEmpty(token)) {
                String regChannel = ServiceFactory.getAppService().getRegChannel(context);
                userInfoObservable = userApi.thirdPartyLogin(8, "wechat", token, regChannel);
            }
        }

        if (userInfoObservable != null) {
            // Only the work is moved to the io scheduler; no observeOn is set, so the callbacks
            // below are not moved to the main thread.
            userInfoObservable.subscribeOn(Schedulers.io()).subscribe(new Subscriber<UserResponseRes>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    // A transport failure leaves the stored user as it is and only hands the error
                    // to the app service, when one exists.
                    IAppService appService = ServiceFactory.getAppService();
                    if (appService != null) {
                        appService.handleException(context, e);
                    }
                }

                @Override
                public void onNext(UserResponseRes userResponse) {
                    IAppService appService = ServiceFactory.getAppService();

                    // A reply that is unsuccessful or carries no data is treated as a failed
                    // login: the user is reset, a logout LogicMessage goes out on the default
                    // EventBus, and the server message is reported as an HqException.
                    if (!userResponse.isSuccessful()
                            || userResponse.data == null) {
                        initUser(context);
                        LogicMessage msg = LogicMessage.obtain(LogicType.ON_LOGOT);
                        EventBus.getDefault().post(msg);
                        if (appService != null) {
                            appService.handleException(context, new HqException(userResponse.getMessage()));
                        }
                        return;
                    }
                    User user = UserInfoUtils.toUser(userResponse.data);
                    // name and sec are the values read before the request, so the sec is carried
                    // onto the new user only when the name-and-sec path was used.
                    if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(sec)) {
                        user.setSec(sec);
                    }
                    // Saves first, so code reacting to the change event or to onLogin reads the
                    // new user from the store.
                    UserStore.getInstance().saveUser(context, user);
                    EventUtils.postUserInfoChanged();
                    if (appService != null) {
                        appService.onLogin(context, user.getId());
                    }
                }
            });

        }
    }

    @Override
    public void initUser(Context context) {
        UserStore.getInstance().initUser(context);
    }
}
