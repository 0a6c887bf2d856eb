/*
 * Requests a verify code through IUserApi and reports the result to a GetVerifyCodeContract view,
 * showing loading while the request runs.
 */
package com.lorlanex.android.account.presenter;

import com.lorlanex.android.account.repo.IUserApi;
import com.lorlanex.android.account.response.UserResponseRes;
import com.lorlanex.android.platform.exception.HqException;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

public class GetVerifyCodePresenter implements GetVerifyCodeContract.Presenter{
    private final GetVerifyCodeContract.View view;
    private final IUserApi userApi;

    public GetVerifyCodePresenter(IUserApi userApi, GetVerifyCodeContract.View view) {
        this.userApi = userApi;
        this.view = view;
        // Hands the view this presenter, so the view is wired to it as soon as the presenter is
        // built.
        view.setPresenter(this);
    }

    @Override
    public void start() {

    }

    @Override
    public void stop() {

    }

    @Override
    public void requestVerifyCode(String mobile, long type, String key) {
        // The network call runs on the io scheduler. The doOnSubscribe action runs on the main
        // thread, set by the later subscribeOn, so showLoading is called there, and results are
        // observed on the main thread too.
        userApi.getVerifyCode(mobile, type, key).
                subscribeOn(Schedulers.io()).
                doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        if (view.isActive()) { //如果view active的话，展示loading
                            view.showLoading();
                        }
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<UserResponseRes>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // All view calls are skipped once the view is no longer active, including
                        // hiding the loading.
                        if (view.isActive()) { //如果view active的的话，
                            view.hideLoading();
                            view.onCodeError(throwable);
                        }
                    }

                    @Override
                    public void onNext(UserResponseRes userResponseRes) {
                        if (view.isActive()) { //如果view active的的话，
                            view.hideLoading();
                            // A reply that arrives but is not successful is turned into an
                            // HqException with the server message, so the view gets one error path
                            // for both kinds of failure.
                            if (userResponseRes.isSuccessful()) {
                                view.onCodeSent();
                            } else {
                                view.onCodeError(new HqException(userResponseRes.getMessage()));
                            }
                        }

                    }
                });
    }
}
