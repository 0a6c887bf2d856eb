/*
 * Handles a tap on a live lesson's booking button. onSubscribeClick checks the bean, sends the
 * booking request on an io thread and handles the answer on the main thread. The subscribing flag
 * blocks repeated taps until a result or an error arrives. The request's subscription goes into
 * the caller's CompositeSubscription, so the caller can cancel it along with its other work.
 * setSubscribeBean may swap the bean, but each request works on the bean that was current when it
 * started.
 */
package com.lorlanex.android.livesubscribe;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import com.lorlanex.android.platform.utils.ToastUtil;
import com.lorlanex.android.service.ServiceFactory;
import com.velrono.data.DataApiFactory;
import com.velrono.data.server.liveinfo.entity.SubscribeBean;
import com.velrono.data.server.wechatsale.response.WechatSaleRes;
import com.yy.android.educommon.log.YLog;
import com.zaltenex.newclass.message.LogicMessage;
import com.zaltenex.newclass.message.LogicType;

import de.greenrobot.event.EventBus;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Books a live lesson for the logged-in user: subscribes on the server, marks the bean booked,
 * tells the lists through ON_REFRESH_LIVE_SUBSCRIBE_STATE ("secondCategoryId", "liveId") and shows
 * a success dialog; closing it posts ON_SUBSCRIBE_LIVE_SUCCESS_DIALOG_CLOSE.
 */
public class OnLiveSubscribeClickImpl {

    /** Terminal type sent with the booking: the Android app. */
    private static final int TEMPLATE_TERMINAL_TYPE = 1;

    /**
     * Used only to host the success dialog, which is skipped when this is null or finishing;
     * toasts use context instead.
     */
    private final Activity activity;
    private final Context context;
    private final CompositeSubscription subscriptions;
    private SubscribeBean subscribeBean;
    /**
     * Stays 0 until setSourceType is called, and is sent with every booking.
     */
    private int sourceType;
    /**
     * Kept so that onDialogClose can close it; each new success replaces it.
     */
    private AlertDialog successDialog;
    /**
     * Blocks a second request while one is pending; both onNext and onError reset it.
     */
    private boolean subscribing;

    public OnLiveSubscribeClickImpl(Activity activity, Context context, SubscribeBean subscribeBean,
                                    CompositeSubscription subscriptions) {
        this.activity = activity;
        this.context = context;
        this.subscribeBean = subscribeBean;
        this.subscriptions = subscriptions;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public void setSubscribeBean(SubscribeBean subscribeBean) {
        this.subscribeBean = subscribeBean;
    }

    public void onSubscribeClick() {
        // Copied to a local so that a later setSubscribeBean does not change which bean the
        // pending answer marks as booked.
        final SubscribeBean bean = subscribeBean;
        if (bean == null || subscribing) {
            return;
        }
        // An already booked bean only shows a toast, and nothing is sent.
        if (bean.isSubscribe) {
            ToastUtil.showMessage(context, "已预约该直播");
            return;
        }
        subscribing = true;
        // The arguments go in the order the api method takes them, with the seat number sent as a
        // string.
        subscriptions.add(DataApiFactory.getInstance().getOtherjApi()
                .subscribeLiveLesson(ServiceFactory.getAccountService().getPassport(), bean.liveId,
                        sourceType, TEMPLATE_TERMINAL_TYPE, bean.belongPage, String.valueOf(bean.seatNum),
                        bean.getStrategyId(), bean.getStrategyName(), bean.getStrategyBelongExam(),
                        bean.getStrategySortNum())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<WechatSaleRes>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Cleared first so the user can retry after any failure.
                        subscribing = false;
                        YLog.error(OnLiveSubscribeClickImpl.this, "subscribe live failed", e);
                        ToastUtil.showMessage(context, "预约失败，请稍后重试");
                    }

                    @Override
                    public void onNext(WechatSaleRes res) {
                        subscribing = false;
                        // A null or unsuccessful response gets the same toast as an error, and the
                        // bean stays unbooked.
                        if (res == null || !res.isSuccessful()) {
                            ToastUtil.showMessage(context, "预约失败，请稍后重试");
                            return;
                        }
                        // Marked on the shared bean, so a further tap now shows the already-booked
                        // toast instead of sending again.
                        bean.isSubscribe = true;
                        // The event carries liveId as an int, so its receivers must read it as an
                        // int.
                        EventBus.getDefault().post(LogicMessage.obtain(LogicType.ON_REFRESH_LIVE_SUBSCRIBE_STATE)
                                .put("secondCategoryId", bean.secondCategoryId)
                                .put("liveId", (int) bean.liveId));
                        showSuccessDialog(bean);
                    }
                }));
    }

    private void showSuccessDialog(SubscribeBean bean) {
        // A finishing or absent activity cannot host a dialog. The booking still counts, and the
        // refresh event has already been posted.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        successDialog = new AlertDialog.Builder(activity)
                .setTitle("预约成功")
                .setMessage(bean.lessonName + "\n开播前会提醒你准时进入直播间")
                .setPositiveButton("知道了", null)
                .create();
        // Every dismissal, including the one from the positive button, posts the close event.
        successDialog.setOnDismissListener(dialog ->
                EventBus.getDefault().post(LogicMessage.obtain(LogicType.ON_SUBSCRIBE_LIVE_SUCCESS_DIALOG_CLOSE)));
        successDialog.show();
    }

    /**
     * The success dialog was closed: drops it.
     */
    public void onDialogClose() {
        if (successDialog != null && successDialog.isShowing()) {
            // The listener is removed before dismissing, so closing the dialog from here does not
            // post the close event.
            successDialog.setOnDismissListener(null);
            successDialog.dismiss();
        }
        successDialog = null;
    }
}
