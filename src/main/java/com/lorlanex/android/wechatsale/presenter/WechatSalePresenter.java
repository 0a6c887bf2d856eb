/*
 * Sends one bind request for each bindCourseAssist call and reports the answer to the attached
 * view. The request runs on the io scheduler and its result arrives on the main thread. Its
 * subscription joins the presenter's composite subscription.
 */
package com.lorlanex.android.wechatsale.presenter;

import com.velrono.data.DataApiFactory;
import com.velrono.data.server.wechatsale.response.BindWechatSaleRes;
import com.lorlanex.android.platform.exception.HqException;
import com.lorlanex.android.platform.mvp.BaseMvpPresenter;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Binds the user to the course assistant of a second category for one app module.
 */
public class WechatSalePresenter extends BaseMvpPresenter<IWechatSaleMVPView> {

    public void bindCourseAssist(String token, int secondCategory, String module) {
        // Each call starts a new request and adds its subscription to the presenter's composite
        // subscription.
        getCompositeSubscription().add(DataApiFactory.getInstance().getOtherjApi()
                .bindModuleCourseAssist(token, secondCategory, module)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BindWechatSaleRes>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A transport error reaches the view as a network failure (true); the
                        // isActive check skips the callback when there is no view to tell.
                        if (isActive()) {
                            getMvpView().onBindCourseAssistFailure(true, e);
                        }
                    }

                    @Override
                    public void onNext(BindWechatSaleRes res) {
                        if (!isActive()) {
                            return;
                        }
                        // A null body and an unsuccessful answer both become a server refusal
                        // (false), with an HqException that carries the server message, or "no
                        // response" when the body is null.
                        if (res != null && res.isSuccessful()) {
                            getMvpView().onBindCourseAssistSuccess(res.getData(), res.getStatusCode());
                        } else {
                            getMvpView().onBindCourseAssistFailure(false,
                                    new HqException(res == null ? "no response" : res.getMessage()));
                        }
                    }
                }));
    }
}
