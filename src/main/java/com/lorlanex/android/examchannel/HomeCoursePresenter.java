/*
 * Connects the home course tab view to its model and to the other API. loadCourses and
 * loadGoodsGroup subscribe to model observables on the io scheduler and deliver on the main
 * thread. For loadCourses, results reach the view only while isActive() holds. loadFloatWindow,
 * loadStrategy and markLiveSubscribe go through MvpUtils.subscribe with the same composite
 * subscription. loadStrategy fills StrategyManager instead of the view, which the fragment later
 * reads when building a subscribe request.
 */
package com.lorlanex.android.examchannel;

import com.velrono.data.server.impl.IOtherjApi;
import com.velrono.data.server.mall.bean.StrategyBean;
import com.velrono.data.server.mall.response.FloatWindowRes;
import com.velrono.data.server.mall.response.StrategyRes;
import com.velrono.data.server.response.GoodsGroupRes;
import com.lorlanex.android.examchannel.model.StrategyManager;
import com.lorlanex.android.platform.mvp.BaseMvpPresenter;
import com.lorlanex.android.platform.mvp.MvpUtils;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class HomeCoursePresenter<V extends HomeCourseContract.HomeTabMvpView>
        extends BaseMvpPresenter<V> implements HomeCourseContract.HomeTabMvpPresenter<V> {

    /**
     * Supplied by the fragment's createModel, and used for course loads, goods groups and the live
     * subscribe cache.
     */
    private final IHomeTabModel model;
    private final IOtherjApi api;

    public HomeCoursePresenter(IHomeTabModel model, IOtherjApi api) {
        this.model = model;
        this.api = api;
    }

    @Override
    public void loadFloatWindow(final int secondCategoryId) {
        // Status 1, terminal 8. Only a successful, non-null result reaches the view. Errors are ignored.
        MvpUtils.subscribe(api.getFloatWindow(secondCategoryId, 1, 8),
                getCompositeSubscription(), getMvpView(), new rx.functions.Action1<FloatWindowRes>() {
                    @Override
                    public void call(FloatWindowRes floatWindowRes) {
                        if (floatWindowRes.isSuccessful() && floatWindowRes.getData() != null) {
                            getMvpView().showBanner(floatWindowRes.getData());

                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                });
    }

    @Override
    public void loadStrategy(String user_id, final int categoryId) {
        MvpUtils.subscribe(api.getStrategyList(user_id, categoryId),
                getCompositeSubscription(), getMvpView(), new rx.functions.Action1<StrategyRes>() {
                    @Override
                    public void call(StrategyRes strategyRes) {
                        if (strategyRes.isSuccessful() && strategyRes.getData() != null) {
                            // Keyed by strategy type, so a later bean of the same type replaces an
                            // earlier one. With two type-2 beans, the second is kept.
                            Map<Integer, StrategyBean> strategies = new HashMap<>();
                            for (StrategyBean bean : strategyRes.getData()) {
                                strategies.put(bean.getStrategyType(), bean);
                            }
                            // An empty response stores nothing, so strategies stored earlier for
                            // this category stay in place.
                            if (!strategies.isEmpty()) {
                                StrategyManager.getInstance().putStrategies(categoryId, strategies);
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                });
    }

    @Override
    public void loadCourses(String userID, int secondCategoryId, final boolean isRefresh) {
        // Each emission goes to showCourses and an error goes to onLoadFailure, both skipped when
        // the presenter is no longer active.
        getCompositeSubscription().add(this.model.loadHomeCourse(userID, secondCategoryId, isRefresh)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<HomeCourseBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (isActive()) {
                            getMvpView().onLoadFailure(e);
                        }
                    }

                    @Override
                    public void onNext(HomeCourseBean courseBean) {
                        if (isActive()) {
                            getMvpView().showCourses(courseBean);
                        }
                    }
                }));
    }

    @Override
    public void loadGoodsGroup(int secondCategoryId, int last_timestamp, int pageSize) {
        // The subscription is kept in the composite subscription, but neither results nor errors
        // are passed to the view.
        getCompositeSubscription().add(model.fetchGoodsGroups(secondCategoryId, last_timestamp, pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<GoodsGroupRes>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (isActive()) {
                        }
                    }

                    @Override
                    public void onNext(GoodsGroupRes courseBean) {
                        if (isActive()) {
                        }
                    }
                }));
    }

    @Override
    public void markLiveSubscribe(final long liveId, final int state) {
        // The emitted state goes to an empty consumer, and errors are ignored as well.
        MvpUtils.subscribe(Observable.create(new Observable.OnSubscribe<Integer>() {

            @Override
            public void call(Subscriber<? super Integer> subscriber) {
                // Writes the given state. This runs synchronously in the subscribe call.
                model.updateLiveSubscribe(liveId, state);
                subscriber.onNext(state);
                subscriber.onCompleted();
            }
        }), getCompositeSubscription(), getMvpView(), new Action1<Integer>() {
            @Override
            public void call(Integer integer) {

            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {

            }
        });
    }

    @Override
    public void release() {

    }
}
