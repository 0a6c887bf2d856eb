/*
 * Runs a password login through IUserApi with RxJava: the request subscribes on an IO thread,
 * while the loading and result callbacks are delivered on the main thread. Each call into the view
 * first checks isActive, so a screen that is finishing gets no further calls.
 */
package com.lorlanex.android.account.ui.activity;

import com.lorlanex.android.account.repo.IUserApi;
import com.lorlanex.android.account.response.UserResponseRes;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

public class PasswordLoginPresenter implements PasswordLoginContract.Presenter {

    private final IUserApi userApi;
    private final PasswordLoginContract.View view;

    /**
     * Registers itself with the view during construction, so the view receives the presenter
     * before this constructor returns.
     */
    public PasswordLoginPresenter(IUserApi userApi, PasswordLoginContract.View view) {
        this.userApi = userApi;
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void login(String username, String password) {
        // With two subscribeOn calls, the one nearer the source decides where loginByPassword is
        // subscribed (IO), and the outer main-thread one decides where doOnSubscribe runs, so
        // showLoading is called on the main thread.
        userApi.loginByPassword(username, password).subscribeOn(Schedulers.io())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        if (view.isActive()) {
                            view.showLoading();
                        }
                    }
                }).subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<UserResponseRes>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // hideLoading comes before the result call in both branches, so the dialog
                        // is gone when the view reacts.
                        if (view.isActive()) {
                            view.hideLoading();
                            view.onLoginFailure(e);
                        }
                    }

                    @Override
                    public void onNext(UserResponseRes response) {
                        if (view.isActive()) {
                            view.hideLoading();
                            view.onLoginSuccess(response);
                        }
                    }
                });
    }

    /**
     * start and stop do nothing; work happens only when login is called.
     */
    @Override
    public void start() {

    }

    @Override
    public void stop() {

    }
}
