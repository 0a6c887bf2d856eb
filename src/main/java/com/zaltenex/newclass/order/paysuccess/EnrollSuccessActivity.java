/*
 * Success screen shown after an order is paid. onCreate reads the amount, order id, code and name
 * from intent extras, attaches a presenter and calls reloadOrderInfo, which asks the presenter to
 * check the payment by order code. showPaySuccess and showError are the view callbacks for that
 * check. A group-buy order is redirected to its web page; otherwise handleOrderResult shows one of
 * two panels: the marketing layout when a sale bean came back, or a generic message with a
 * start-learning button. With the generic panel, the payment is also reported and earned credit is
 * fetched, and a failed check offers a retry dialog that reruns reloadOrderInfo.
 */
package com.zaltenex.newclass.order.paysuccess;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.util.Pair;

import com.velrono.data.DataApiFactory;
import com.velrono.data.server.IServerApi;
import com.velrono.data.server.entity.CartGroupInfo;
import com.velrono.data.server.entity.OrderInfo;
import com.velrono.data.server.integration.IntegrationApi;
import com.velrono.data.server.integration.response.CreditRatioRes;
import com.velrono.data.server.response.OrderDetailRes;
import com.velrono.data.server.wechatsale.entity.ISaleBean;
import com.velrono.data.server.wechatsale.entity.WechatSaleBean;
import com.zaltenex.newclass.message.LogicMessage;
import com.zaltenex.newclass.message.LogicType;
import com.zaltenex.newclass.order.OrderConfig;
import com.zaltenex.newclass.order.R;
import com.zaltenex.newclass.order.base.OrderBaseActivity;
import com.lorlanex.android.platform.server.BaseRes;
import com.lorlanex.android.platform.stat.StatAgent;
import com.lorlanex.android.platform.utils.ProgressDialogUtil;
import com.lorlanex.android.platform.utils.ToastUtil;
import com.lorlanex.android.platform.utils.WxShareUtil;
import com.lorlanex.android.platform.utils.statusbar.StatusBarUtils;
import com.lorlanex.android.platform.widgets.CommonDialog;
import com.lorlanex.android.platform.widgets.ReceiveCreditToast;
import com.lorlanex.android.service.AppRouter;
import com.lorlanex.android.service.ServiceFactory;
import com.lorlanex.android.wechatsale.stat.WechatSaleStat;
import com.lorlanex.android.wechatsale.widget.WSPaySuccessLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.yy.android.educommon.log.YLog;

import de.greenrobot.event.EventBus;

import org.jetbrains.annotations.NotNull;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

/**
 * 报名成功
 */

public class EnrollSuccessActivity extends OrderBaseActivity implements
        View.OnClickListener, IEnrollSuccessContract.IEnrollSuccessMvpView {

    // 报名成功面板布局
    WSPaySuccessLayout successLayout;

    // 通用版面板布局
    View constraintLayout;
    // 开始学习
    private Button startLearnButton;
    // 下载题库APP
    private Button downloadTikuButton;
    // 购买成功消息
    private TextView successMessageView;

    /**
     * Created and attached in onCreate, detached in onDestroy; reloadOrderInfo issues
     * checkPayResult through it.
     */
    private IEnrollSuccessContract.IEnrollSuccessMvpPresenter<IEnrollSuccessContract.IEnrollSuccessMvpView> presenter;

    /**
     * These values come only from the intent extras; payMoney drives the credit fetch and orderId
     * the success report, each only when it is above zero.
     */
    private double payMoney;// 报名者支付的金额
    private long orderId;// 订单ID
    private String orderCode;// 订单号
    private String orderName;// 商品名
    /**
     * Filled by handleOrderResult from the order's group info; shareToWechat uses them as
     * fallbacks when the sale bean's own category is empty. They stay null when the order has no
     * group info.
     */
    private String courseTypeDesc = null;// 课程类型描述
    private String goodsCategoryName = null;// 商品分类名称

    // 微信营销
    ISaleBean saleBean;

    /**
     * Built lazily by the first showScreenshotDialog call and reused by later calls.
     */
    private OrderCommonDialog commonDialog;

    @Override
    public void showError(@NotNull Throwable throwable) {
        // Every failure of the payment check, whatever the throwable, ends in the retry dialog.
        showSyncFailedDialog();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Both buttons navigate and then close this screen; any other view id only reaches the
        // click tracking below.
        int id = view.getId();
        if (id == R.id.start_to_learn_view) {
            StatAgent.onEvent(getApplicationContext(), "CourseDetail_clickBeginLearn");
            AppRouter.startHomeActivity(view.getContext(), true);
            finish();
        } else if (id == R.id.btn_download_tiku) {
            AppRouter.startTikuDownload(view.getContext());
            finish();
        }
        // Tracking runs after the navigation and finish() for every click handled here.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_activity_enroll_success);
        successLayout = findViewById(R.id.ws_layout);
        // 设置事件监听
        successLayout.setWsPaySuccessLayoutListener(new WSPaySuccessLayout.WSPaySuccessLayoutListener() {
            @Override
            public void onAddFailedClick(@NotNull WSPaySuccessLayout wSPaySuccessLayout, @NotNull View view) {
                // Opens the dialog that suggests saving a screenshot of the QR page or contacting
                // customer service.
                showScreenshotDialog();
            }

            @Override
            public void onCloseClick(@NotNull WSPaySuccessLayout wSPaySuccessLayout, @NotNull View view) {
                finish();
            }

            @Override
            public void onAddTeacherClick(@NotNull WSPaySuccessLayout wSPaySuccessLayout, @NotNull View view) {
                // saleBean is set only by showSaleBean, so a tap before a sale bean is shown does
                // nothing.
                if (saleBean == null) {
                    return;
                }
                shareToWechat();
            }

            @Override
            public void onStartLearnClick(@NotNull WSPaySuccessLayout wSPaySuccessLayout, @NotNull View view) {
                StatAgent.onEvent(getApplicationContext(), "CourseDetail_clickBeginLearn");
                AppRouter.startHomeActivity(view.getContext(), true);
                finish();
            }
        });

        // Generic panel, which showSaleBean hides when the marketing layout takes over.
        constraintLayout = findViewById(R.id.constraint_layout_enroll_success);
        // 开始学习按钮
        startLearnButton = findViewById(R.id.start_to_learn_view);
        // 下载题库按钮
        downloadTikuButton = findViewById(R.id.btn_download_tiku);
        successMessageView = findViewById(R.id.tv_success_message);

        // 重置为不可见
        startLearnButton.setVisibility(View.GONE);
        // Both buttons and the success message group start hidden; handleOrderResult reveals only
        // the start-learning button, and nothing in this class makes the download button visible
        // again.
        downloadTikuButton.setVisibility(View.GONE);
        // 设置成功的提示语不展示
        findViewById(R.id.g_pay_success_info).setVisibility(View.GONE);

        // 设置开始学习按钮的单击事件
        startLearnButton.setOnClickListener(this);
        // 设置下载题库按钮的单击事件
        downloadTikuButton.setOnClickListener(this);

        // 参数传递
        payMoney = getIntent().getDoubleExtra("extra_pay_money", 0F);// 报名者支付的金额
        // When the screen is opened through start(), no extras are passed, so the amount and id
        // are 0 and the code and name are null; a null code sends reloadOrderInfo straight to the
        // generic panel.
        orderId = getIntent().getLongExtra("extra_order_id", 0);// 订单ID
        orderCode = getIntent().getStringExtra("extra_order_code"); // 订单号
        orderName = getIntent().getStringExtra("extra_order_name"); // 商品名

        // The presenter receives the server, goods and sale APIs from the shared factory, and it
        // is attached before reloadOrderInfo issues the first check.
        presenter = new IEnrollSuccessMvpPresenterImpl<>(DataApiFactory.getInstance().getServerApi(), DataApiFactory.getInstance().getGoodsApi(), DataApiFactory.getInstance().getSaleApi());
        presenter.onAttach(this);
        reloadOrderInfo();
    }

    @Override
    protected void onDestroy() {
        presenter.onDetach();
        super.onDestroy();
    }

    public String getNoticeText() {
        // Falls back to the default success string when no product name was passed, for example
        // after start().
        if (TextUtils.isEmpty(orderName)) {
            return getResources().getString(R.string.order_enroll_success_notice_string);
        }
        return orderName;
    }

    /**
     * 跳转到报名成功的页面
     *
     * @param context 跳转上下文
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, EnrollSuccessActivity.class);
        context.startActivity(intent);
    }

    /**
     * 跳转到报名成功的页面，并传递相关订单信息
     *
     * @param context   跳转上下文
     * @param payMoney  报名者支付的金额
     * @param orderId   订单ID
     * @param orderCode 订单号
     * @param orderName 订单商品名
     */
    public static void startWithPayInfo(Context context, double payMoney,
                                        long orderId, String orderCode, String orderName) {
        Intent intent = new Intent(context, EnrollSuccessActivity.class);
        intent.putExtra("extra_pay_money", payMoney);
        intent.putExtra("extra_order_id", orderId);
        intent.putExtra("extra_order_code", orderCode);
        intent.putExtra("extra_order_name", orderName);
        context.startActivity(intent);
    }

    /**
     * Reports the paid order id to the server tagged with the Android terminal; the result is only
     * logged and the screen does not change. The guard repeats the caller's check, so an id of
     * zero or below makes no request.
     */
    private void reportPaySuccess(long orderId) {
        if (orderId > 0) {
            IServerApi serverApi = DataApiFactory.getInstance().getServerApi();
            compositeSubscription.add(serverApi.reportPaySuccess(ServiceFactory.getAccountService().getPassport(), orderId, "terminal_app_android")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<BaseRes>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            YLog.error(this, "reportPaySuccess: ", e);
                        }

                        @Override
                        public void onNext(BaseRes baseRes) {
                            YLog.info(this, "reportPaySuccess: " + baseRes.isSuccessful());
                        }
                    }));
        }
    }

    /**
     * Fetches the credit-per-money ratio and shows a toast for the credits earned on totalPrice. A
     * progress dialog covers the request; it is dismissed in onError and at the start of onNext,
     * before the success check, so an unsuccessful response also closes it.
     */
    private void fetchCreditRatio(double totalPrice) {
        IntegrationApi api = DataApiFactory.getInstance().getIntegrationApi();
        compositeSubscription.add(api.getCreditRatio().subscribeOn(Schedulers.io())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        // Because it sits after subscribeOn, this runs on the thread that
                        // subscribes rather than on the io scheduler.
                        ProgressDialogUtil.showDialog(EnrollSuccessActivity.this);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<CreditRatioRes>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        ProgressDialogUtil.dismissDialog();
                        YLog.error(this, "get credit radio error!", e);
                    }

                    @Override
                    public void onNext(CreditRatioRes creditRatioRes) {
                        ProgressDialogUtil.dismissDialog();
                        if (creditRatioRes.isSuccessful()) {
                            double ratio = creditRatioRes.data.getRatio();
                            if (ratio > 0) {
                                // The cast truncates toward zero: 199.0 at ratio 0.1 gives 19.9,
                                // so 19 credits; 5.0 at 0.1 gives 0.5, so 0 credits and no toast.
                                int credit = (int) (totalPrice * ratio);
                                if (credit >= 1) {
                                    ReceiveCreditToast toast = new ReceiveCreditToast(
                                            EnrollSuccessActivity.this,
                                            "报名成功", credit);
                                    toast.show();
                                    // Asks listeners to refresh the user's credit total.
                                    EventBus.getDefault().post(new LogicMessage(LogicType.ON_REFRESH_USER_CREDIT));
                                }
                                // The ratio is saved whenever it is positive, even when the credit
                                // truncates to zero.
                                ServiceFactory.getPrefService().putDouble(getApplicationContext(), "key_credit_ratio", ratio);
                            }
                        }
                    }
                }));
    }

    /**
     * Receives the checked order and the optional sale bean; the ON_BUY_GOODS broadcast at the end
     * is posted on both branches, including the group-buy one that has already called finish().
     */
    @Override
    public void showPaySuccess(@NotNull Pair<OrderInfo, ISaleBean> pair) {
        // A positive pintuan id marks a group-buy order; its page opens from a string-resource URL
        // template, and this screen closes without showing either panel.
        if (pair.first != null && pair.first.getPintuanId() > 0) {
            String url = getString(R.string.order_pintuan_url, pair.first.getPintuanId());
            AppRouter.openUrl(getApplicationContext(), url);
            finish();
        } else {
            handleOrderResult(pair);
        }

        // 发送购买成功通知
        EventBus.getDefault().post(new LogicMessage(LogicType.ON_BUY_GOODS));
    }

    /**
     * Fallback used by the marketing panel when the checked order has no name: it loads the order
     * detail by orderId and writes that name into the panel. Errors are ignored, so the message
     * stays unset.
     */
    private void loadEnrollMsg() {
        compositeSubscription.add(DataApiFactory.getInstance().getServerApi()
                .getOrderDetail(ServiceFactory.getAccountService().getPassport(), orderId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<OrderDetailRes>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(OrderDetailRes res) {
                        if (res.isSuccessful() && res.data != null) {
                            successLayout.setEnrollMsg(res.data.name);
                        }
                    }
                }));
    }

    /**
     * 处理订单结果
     *
     * @param pair 订单信息与营销信息
     */
    private void handleOrderResult(Pair<OrderInfo, ISaleBean> pair) {
        // Category data comes only from the first goods group entry; missing group info, an empty
        // list or missing goods leaves the fields unchanged.
        if (pair != null && pair.first != null && pair.first.getGroupInfo() != null) {
            // 课程类型描述
            courseTypeDesc = pair.first.getGroupInfo().getCourseTypeDesc();
            if (pair.first.getGroupInfo().getGoodsGroupContentList() != null && pair.first
                    .getGroupInfo().getGoodsGroupContentList().size() > 0) {
                // 商品分类
                CartGroupInfo.GroupInfoBean.GoodsGroupContentListBean goodsGroupContentListBean = pair
                        .first.getGroupInfo().getGoodsGroupContentList().get(0);
                if (goodsGroupContentListBean.getGoods() != null) {
                    goodsCategoryName = goodsGroupContentListBean.getGoods().getGoodsCategoryName();
                }
            }
        }

        // 判断是否没有订单信息
        if (pair == null || pair.first == null) {
            // 展示成功的消息
            findViewById(R.id.g_pay_success_info)
                    .setVisibility(View.VISIBLE);
            // 设置成功的提示语内容
            successMessageView.setText(getNoticeText());
            // 展示开始学习按钮
            startLearnButton.setVisibility(View.VISIBLE);
            // Without order data, nothing is reported and no credit is fetched, unlike the branch
            // below that has no sale bean.
            return;
        }

        // A sale bean switches to the marketing layout; the payment report and the credit fetch
        // run only in the else branch.
        if (pair.second != null) {
            showSaleBean(pair.second);
            // 设置报名提示信息
            if (pair.first.orderInfo != null && !TextUtils.isEmpty(pair.first.orderInfo.name)) {
                successLayout.setEnrollMsg(pair.first.orderInfo.name);
            } else {
                // An order without a name costs an extra order-detail request.
                loadEnrollMsg();
            }
        } else {
            // 无营销信息的时候进行简单提示
            // 展示成功的消息
            findViewById(R.id.g_pay_success_info)
                    .setVisibility(View.VISIBLE);
            // 设置成功的提示语内容
            successMessageView.setText(getNoticeText());
            // 展示开始学习按钮
            startLearnButton.setVisibility(View.VISIBLE);
            // 上报成功
            if (orderId > 0) {
                // orderId and payMoney come from the intent, not from the checked order.
                reportPaySuccess(orderId);
            }
            // 领取课分
            if (payMoney > 0) {
                fetchCreditRatio(payMoney);
            }
        }
    }


    private void reloadOrderInfo() {
        // The order code is the key for the payment check; without one, the generic panel is shown
        // at once.
        if (!TextUtils.isEmpty(orderCode)) {
            presenter.checkPayResult(ServiceFactory.getAccountService().getPassport(), orderCode);
        } else {
            handleOrderResult(null);
        }
    }

    /**
     * Switches to the marketing panel and keeps the bean for the add-teacher button.
     */
    private void showSaleBean(ISaleBean bean) {
        //透明状态栏
        StatusBarUtils.setStatusBarColor(this, Color.TRANSPARENT);
        StatusBarUtils.setLightMode(this, false);

        this.saleBean = bean;
        constraintLayout.setVisibility(View.GONE);
        successLayout.setVisibility(View.VISIBLE);
        successLayout.setSaleBean(saleBean);
    }

    /**
     * 保存截图提示
     */
    private void showScreenshotDialog() {
        // The dialog is built once. The first 20 characters of the text are dark gray, and
        // characters 20 to 24, the closing customer-service phrase, become a blue underlined link.
        if (commonDialog == null) {
            SpannableStringBuilder richContent = new SpannableStringBuilder("截图保存二维码页面，\n打开微信扫一扫或者咨询客服");
            richContent.setSpan(new ForegroundColorSpan(0xFF333333), 0, 20, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            richContent.setSpan(new ClickableSpan() {
                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(0xFF366DE8);
                    ds.setUnderlineText(true);
                }

                @SensorsDataInstrumented
                @Override
                public void onClick(@NonNull View view) {
                    // A tap on the link posts ON_JUMP_KFHELPER on the event bus.
                    EventBus.getDefault().post(new LogicMessage(LogicType.ON_JUMP_KFHELPER));
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            }, 20, 24, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Content is null, so the dialog shows the rich text, and OrderCommonDialog gives it a
            // link movement method so the span reacts to taps.
            commonDialog = new OrderCommonDialog(this,
                    "添加失败？您可以", null, richContent);
        }
        commonDialog.show();
    }

    private void shareToWechat() {
        // Origin code type 2 opens a QQ chat with the bean's account number instead of WeChat; if
        // the launch throws, the user sees a toast instead.
        if (saleBean.getOriginCodeType() == 2) {
            // QQ
            try {
                ServiceFactory.getAppService().startQQChat(this, saleBean.getWeChatNo());
            } catch (Exception e) {
                ToastUtil.showMessage(getApplication(), "当前未安装QQ或QQ版本异常");
            }
        } else {
            // Tracking uses the category fields taken from the order whenever the bean's own
            // course or goods category is empty.
            WechatSaleStat.trackAddTeacher(this,
                    "报名成功页",
                    saleBean.getName(),
                    saleBean.getId(),
                    saleBean.getQRCodeType(),
                    saleBean.getAddTeacherPathString(),
                    saleBean.getSecondCategoryName(),
                    saleBean.getCourseID(),
                    TextUtils.isEmpty(saleBean.getCourseCategory()) ? courseTypeDesc : saleBean.getCourseCategory(),
                    saleBean.getCourseName(),
                    saleBean.getGoodsID(),
                    TextUtils.isEmpty(saleBean.getGoodsCategory()) ? goodsCategoryName : saleBean.getGoodsCategory(),
                    saleBean.getGoodsTitle());
            // WechatSaleBean paths use the app service's app id and mini program id; origin type 1
            // passes extra arguments that include this orderId.
            if (saleBean instanceof WechatSaleBean) {
                String path;
                if (saleBean.getOriginType() == 1) {
                    path = saleBean.getMiniProgramPath(0L, saleBean.isOfficialAccount(),
                            ServiceFactory.getAccountService().getPassport(), 3, orderId);
                } else {
                    path = saleBean.getMiniProgramPath(0L, saleBean.isOfficialAccount(), ServiceFactory.getAccountService().getPassport());
                }
                WxShareUtil.openMiniProgram(this,
                        ServiceFactory.getAppService().getWechatAppId(this),
                        ServiceFactory.getAppService().getMiniProgramId(this),
                        path);
            } else {
                WxShareUtil.openMiniProgram(getApplicationContext(), OrderConfig.getInstance().getWechatAppId(), "YOUR_MINI_PROGRAM_ID", saleBean.getMiniProgramPath(0L, saleBean.isOfficialAccount(), ServiceFactory.getAccountService().getPassport()));
            }
        }
    }

    /**
     * 订单状态同步失败提示
     */
    private void showSyncFailedDialog() {
        // Retry reruns the payment check, and Close goes to the home screen and finishes this one.
        new CommonDialog.Builder(this)
                .setMessage("订单状态同步失败（若多次重试无效，请联系客服）")
                .setPositiveButton("重试", new CommonDialog.OnButtonClickListener() {
                    @Override
                    public void onClick(CommonDialog dialog, int which) {
                        reloadOrderInfo();
                    }
                })
                .setNegativeButton("关闭", new CommonDialog.OnButtonClickListener() {
                    @Override
                    public void onClick(CommonDialog dialog, int which) {
                        AppRouter.startHomeActivity(dialog.getContext(), true);
                        finish();
                    }
                })
                .show();
    }
}
