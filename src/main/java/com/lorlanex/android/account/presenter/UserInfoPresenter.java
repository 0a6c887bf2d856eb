/*
 * Runs the user info screen's three requests, for the dictionary list, the user info and a field
 * update, each through the IUserApi from AccountRepoFactory. All three follow one pattern: the
 * call runs on the io scheduler, loading is shown on the main thread at subscribe, and results
 * come back on the main thread. Each subscription is added to the base presenter's composite
 * subscription. Every view call is guarded by isActive, and a reply that is unsuccessful or has no
 * data becomes an HqException carrying the server message.
 */
package com.lorlanex.android.account.presenter;

import android.util.Log;

import com.lorlanex.android.account.entity.UserInfoUpdateType;
import com.lorlanex.android.account.repo.AccountRepoFactory;
import com.lorlanex.android.account.repo.IUserApi;
import com.lorlanex.android.account.response.UserInfoBeanResponse;
import com.lorlanex.android.account.response.UserInfoDicListRes;
import com.lorlanex.android.account.response.UserResponseRes;
import com.lorlanex.android.platform.exception.HqException;
import com.lorlanex.android.platform.mvp.BaseMvpPresenter;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

public class UserInfoPresenter extends BaseMvpPresenter<UserInfoContract.View> implements UserInfoContract.Presenter {

    @Override
    public void fetchDicList(int[] dics, boolean showLoading) {
        IUserApi userApi = AccountRepoFactory.getInstance().getUserApi();

        // Ties this request to the composite subscription that the base presenter provides.
        getCompositeSubscription().add(userApi.getUserInfoDicList(dics)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        if (showLoading && isActive()) {
                            getMvpView().showLoading();
                        }
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<UserInfoDicListRes>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (isActive()) {
                            // Loading is hidden only when it was shown, so show and hide stay
                            // paired by the same flag.
                            if (showLoading)
                                getMvpView().hideLoading();
                            getMvpView().onDicListError(e, showLoading);
                        }
                    }

                    @Override
                    public void onNext(UserInfoDicListRes userInfoDicListRes) {
                        if (isActive()) {
                            if (showLoading)
                                getMvpView().hideLoading();
                            // Both an unsuccessful reply and a successful one without data go to
                            // onDicListError, with the flag passed through, so the view gets it on
                            // every path.
                            if (userInfoDicListRes.isSuccessful() && userInfoDicListRes.getData() != null) {
                                getMvpView().showDicList(userInfoDicListRes.getData(), showLoading);
                            } else {
                                // Logs the server message under the literal tag "TAG" before
                                // reporting it.
                                Log.e("TAG","UserInfoPresenter onNext:"+userInfoDicListRes.getMessage());
                                getMvpView().onDicListError(new HqException(userInfoDicListRes.getMessage()), showLoading);

                            }
                        }
                    }
                }));

    }

    @Override
    public void fetchUserInfo(String passport, long productId, int groupId) {
        IUserApi userApi = AccountRepoFactory.getInstance().getUserApi();

        // Unlike fetchDicList there is no flag here, so loading is always shown while the view is
        // active.
        getCompositeSubscription().add(userApi.getUserInfo(passport, productId, groupId)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        if (isActive()) {
                            getMvpView().showLoading();
                        }
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<UserInfoBeanResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (isActive()) {
                            getMvpView().hideLoading();
                            getMvpView().onFetchError(e);
                        }
                    }

                    @Override
                    public void onNext(UserInfoBeanResponse userInfoResBeanResponse) {
                        if (isActive()) {
                            getMvpView().hideLoading();
                            // The body is read from the public data field; a null body counts as a
                            // failure even when the reply is marked successful.
                            if (userInfoResBeanResponse.isSuccessful() && userInfoResBeanResponse.data != null) {
                                getMvpView().showUserInfo(userInfoResBeanResponse.data);
                            } else {
                                getMvpView().onFetchError(new HqException(userInfoResBeanResponse.getMessage()));
                            }
                        }
                    }
                }));
    }

    @Override
    public void updateUserInfo(long id, String type, String value, UserInfoUpdateType updateType) {
        IUserApi userApi = AccountRepoFactory.getInstance().getUserApi();

        // Same flow as fetchUserInfo, with the api call given the id, type, value and updateType.
        getCompositeSubscription().add(userApi.updateUserInfo(id, type, value, updateType)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        if (isActive()) {
                            getMvpView().showLoading();
                        }
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<UserResponseRes>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (isActive()) {
                            getMvpView().hideLoading();
                            getMvpView().onUpdateError(e);
                        }
                    }

                    @Override
                    public void onNext(UserResponseRes res) {
                        if (isActive()) {
                            getMvpView().hideLoading();
                            // On success the view gets the returned data together with the value
                            // and updateType sent in the request, captured by this closure, so the
                            // sent value reaches the view with the reply.
                            if (res.isSuccessful() && res.data != null) {
                                getMvpView().onUpdateSuccess(res.data, value, updateType);
                            } else {
                                getMvpView().onUpdateError(new HqException(res.getMessage()));
                            }
                        }
                    }
                }));
    }
}
