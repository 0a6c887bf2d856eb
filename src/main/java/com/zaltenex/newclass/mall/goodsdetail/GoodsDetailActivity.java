/*
 * Shows one goods group, picked by the goods id that start puts in the intent: onCreate binds the
 * views and click handling, builds the presenter and asks it for the detail. The presenter answers
 * through the IGoodsDetailView callbacks, which fill the text views, and a shown detail in turn
 * asks for the related goods. Taking a free group and redeeming a code both go to the presenter,
 * and their outcome lands in the result view and a toast. The presenter reaches the
 * CompositeSubscription through getCompositeSubscription, and it is ended in onDestroy.
 */
package com.zaltenex.newclass.mall.goodsdetail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.velrono.data.server.coupon.entity.CouponDetail;
import com.velrono.data.server.entity.FreeGoodsOrderBean;
import com.velrono.data.server.entity.GoodsGroupListBean;
import com.velrono.data.server.entity.GoodsGroupProductList;
import com.velrono.data.server.goodsdetail.response.GoodsRelativeRes;
import com.velrono.data.server.response.FreeGoodsOrderBeanRes;
import com.velrono.data.server.response.GoodsGroupDetailRes;
import com.velrono.data.server.wechatsale.entity.ISaleBean;
import com.zaltenex.newclass.mall.R;
import com.zaltenex.newclass.mall.goodsdetail.entity.GoodsDetailInfoModel;
import com.zaltenex.newclass.mall.goodsdetail.presenter.GoodsDetailPresenterV2;
import com.zaltenex.newclass.mall.goodsdetail.presenter.IGoodsDetailPresenter;
import com.zaltenex.newclass.mall.goodsdetail.presenter.IGoodsDetailView;
import com.lorlanex.android.platform.utils.ProgressDialogUtil;
import com.lorlanex.android.platform.utils.StringUtils;
import com.lorlanex.android.platform.utils.ToastUtil;
import com.lorlanex.android.platform.widgets.LoadingDataStatusView;
import com.sankuai.waimai.router.annotation.RouterUri;

import rx.subscriptions.CompositeSubscription;

/**
 * Detail of one goods group: its name, price, introduction, schedule, evaluations and group-buy
 * state, with its related goods. A free goods group can be taken here; any goods group can be
 * bought with a redeem code. Paid purchase is not offered on this page.
 */
@RouterUri(path = "/goodsDetail")
public class GoodsDetailActivity extends AppCompatActivity implements IGoodsDetailView, View.OnClickListener {

    /**
     * Intent extra keys shared by start, which writes them, and onCreate, which reads the goods
     * id.
     */
    private static final String EXTRA_GOODS_ID = "extra_goods_id";
    private static final String EXTRA_BELONG_PAGE = "extra_belong_page";
    private static final String EXTRA_BELONG_SEAT = "extra_belong_seat";
    /**
     * Page size passed to loadRelativeGoods once a detail is shown.
     */
    private static final int RELATIVE_PAGE_SIZE = 10;

    /**
     * Created with the activity and handed to the presenter on request, so every subscription
     * added to it ends together in onDestroy.
     */
    private final CompositeSubscription compositeSubscription = new CompositeSubscription();
    private IGoodsDetailPresenter presenter;
    private int goodsId;

    private LoadingDataStatusView statusView;
    private TextView nameView;
    private TextView priceView;
    private TextView contentView;
    private TextView scheduleView;
    private TextView evaluateView;
    private TextView pintuanView;
    private TextView couponView;
    private TextView saleView;
    private TextView relativeView;
    private TextView resultView;
    private EditText codeEdit;
    private Button freeButton;

    /**
     * @param page the page the user came from, seat the place on it (for statistics)
     */
    public static void start(Context context, int goodsId, String page, String seat) {
        Intent intent = new Intent(context, GoodsDetailActivity.class);
        intent.putExtra(EXTRA_GOODS_ID, goodsId);
        intent.putExtra(EXTRA_BELONG_PAGE, page);
        intent.putExtra(EXTRA_BELONG_SEAT, seat);
        // Starting an activity from a context that is not an Activity, such as the application
        // context, needs FLAG_ACTIVITY_NEW_TASK, so the flag is added only then.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mall_activity_goods_detail);
        // A missing goods-id extra gives 0, which is still sent to the presenter as is.
        goodsId = getIntent().getIntExtra(EXTRA_GOODS_ID, 0);

        statusView = findViewById(R.id.goods_detail_status_view);
        nameView = findViewById(R.id.goods_detail_name_view);
        priceView = findViewById(R.id.goods_detail_price_view);
        contentView = findViewById(R.id.goods_detail_content_view);
        scheduleView = findViewById(R.id.goods_detail_schedule_view);
        evaluateView = findViewById(R.id.goods_detail_evaluate_view);
        pintuanView = findViewById(R.id.goods_detail_pintuan_view);
        couponView = findViewById(R.id.goods_detail_coupon_view);
        saleView = findViewById(R.id.goods_detail_sale_view);
        relativeView = findViewById(R.id.goods_detail_relative_view);
        resultView = findViewById(R.id.goods_detail_result_view);
        codeEdit = findViewById(R.id.goods_detail_code_edit);
        freeButton = findViewById(R.id.goods_detail_free_btn);
        freeButton.setOnClickListener(this);
        findViewById(R.id.goods_detail_redeem_btn).setOnClickListener(this);
        // A tap on the status view, shown for loading, empty and error states, reloads the detail
        // as a retry.
        statusView.setOnClickListener(this);

        // The presenter gets this activity as its view, so the views above must be bound before
        // loadDetail triggers any callback.
        presenter = new GoodsDetailPresenterV2(this);
        loadDetail();
    }

    @Override
    protected void onDestroy() {
        // Unsubscribing the composite ends every subscription added to it, so no callback reaches
        // this activity after it is destroyed.
        compositeSubscription.unsubscribe();
        super.onDestroy();
    }

    private void loadDetail() {
        // Passes false and zeros for the sold-out flag, the spec page size and index, and the area
        // id; the result comes back via showGoodsDetail or showEmptyView.
        presenter.loadGoodsGroupDetail(goodsId, false, 0, 0, 0);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.goods_detail_free_btn) {
            // The goods id goes as a string, with 0 for productDelCount and no live refer params;
            // the outcome arrives in showFreeGoodsOrder or showFreeGoodsOrderRes.
            presenter.createFreeGoodsOrder(String.valueOf(goodsId), 0, null);
        } else if (id == R.id.goods_detail_redeem_btn) {
            // The code is trimmed, so input made only of spaces counts as empty and sends no
            // request, only the prompt toast.
            String code = codeEdit.getText().toString().trim();
            if (TextUtils.isEmpty(code)) {
                ToastUtil.showMessage(this, "请输入兑换码");
            } else {
                presenter.redeemGoodsCode(String.valueOf(goodsId), code, null);
            }
        } else if (id == R.id.goods_detail_status_view) {
            loadDetail();
        }
    }

    @Override
    public CompositeSubscription getCompositeSubscription() {
        return compositeSubscription;
    }

    @Override
    public void showLoadingView() {
        statusView.showLoadingProgressView();
    }

    @Override
    public void hideLoadingView() {
        statusView.hideLoadingProgressView();
    }

    @Override
    public void showLoadingDialog() {
        ProgressDialogUtil.showDialog(this);
    }

    @Override
    public void hideLoadingDialog() {
        ProgressDialogUtil.dismissDialog();
    }

    @Override
    public void showGoodsDetail(GoodsDetailInfoModel detailInfo) {
        statusView.setVisibility(View.GONE);
        GoodsGroupDetailRes.DataBean detail = detailInfo.goodsGroupDetail;
        nameView.setText(detail.name);
        // A free group shows the free text; any other shows the currency sign before its formatted
        // minimum sale price.
        priceView.setText(detail.isFree() ? "免费" : "¥" + StringUtils.formatPrice(detail.getMinSalePrice()));
        // The free button is visible only for a free group, so createFreeGoodsOrder is reachable
        // only from such a page.
        freeButton.setVisibility(detail.isFree() ? View.VISIBLE : View.GONE);
        // Html.fromHtml turns the introduction HTML into styled text; a null or empty introduction
        // clears the view instead.
        contentView.setText(TextUtils.isEmpty(detail.contentHtml) ? "" : Html.fromHtml(detail.contentHtml));

        // Joins the products' category names with an enumeration comma, e.g. two products A and B
        // give "A、B" after the schedule label; no products leave the view empty.
        StringBuilder schedule = new StringBuilder();
        if (detailInfo.productList != null) {
            for (GoodsGroupProductList product : detailInfo.productList) {
                if (schedule.length() > 0) {
                    schedule.append("、");
                }
                schedule.append(product.categoryName);
            }
        }
        scheduleView.setText(schedule.length() > 0 ? "课程安排：" + schedule : "");
        // A null evaluation list counts as 0, so the label still shows a count.
        int evaluateCount = detailInfo.evaluateList == null ? 0 : detailInfo.evaluateList.size();
        evaluateView.setText("学员评价（" + evaluateCount + "）");
        // A pintuan error text wins over the group count; with neither, the view is cleared.
        if (!TextUtils.isEmpty(detailInfo.pintuanChildGoodsError)) {
            pintuanView.setText(detailInfo.pintuanChildGoodsError);
        } else if (detailInfo.pintuanGroups != null) {
            pintuanView.setText(detailInfo.pintuanGroups.size() + "个团正在拼");
        } else {
            pintuanView.setText("");
        }
        // Related goods are requested only after a detail arrives, so a failed or empty detail
        // leaves the related view untouched.
        presenter.loadRelativeGoods(goodsId, false, RELATIVE_PAGE_SIZE);
    }

    @Override
    public void showEmptyView() {
        statusView.showEmptyView("课程不存在或已下架");
    }

    @Override
    public void showCoupon(CouponDetail couponDetail) {
        if (couponDetail == null) {
            couponView.setText("");
        } else if (couponDetail.getType() == 0) {
            // Coupon type 0 is shown as a discount rate: the value is multiplied by 10 first, e.g.
            // 0.85 becomes 8.5 before formatting.
            couponView.setText("优惠券：" + StringUtils.formatPrice(couponDetail.getValue() * 10) + "折");
        } else {
            // Any other coupon type reads as a threshold and a reduction, e.g. condition 100 and
            // value 20 give "满100减20" after formatting the value.
            couponView.setText("优惠券：满" + couponDetail.getConditionValue() + "减"
                    + StringUtils.formatPrice(couponDetail.getValue()));
        }
    }

    @Override
    public void showFreeGoodsOrder(FreeGoodsOrderBean bean) {
        resultView.setText("领取成功");
        ToastUtil.showMessage(this, "领取成功");
    }

    @Override
    public void showFreeGoodsOrderRes(FreeGoodsOrderBeanRes orderBeanRes) {
        // Falls back to a fixed failure text when the response or its message is missing or empty.
        String message = orderBeanRes == null || TextUtils.isEmpty(orderBeanRes.getMessage())
                ? "领取失败，请稍后重试" : orderBeanRes.getMessage();
        resultView.setText(message);
        ToastUtil.showMessage(this, message);
    }

    @Override
    public void showRelativeGoods(GoodsRelativeRes.GoodsRelativeInfo data) {
        StringBuilder names = new StringBuilder();
        if (data != null && data.list != null) {
            for (GoodsGroupListBean bean : data.list) {
                if (names.length() > 0) {
                    names.append("\n");
                }
                names.append(bean.name);
            }
        }
        // Related names are placed one per line under a heading; an empty or missing list shows
        // the no-related-goods text.
        relativeView.setText(names.length() > 0 ? "相关课程\n" + names : "暂无相关课程");
    }

    @Override
    public void showSaleBean(ISaleBean saleBean) {
        // The WeChat id is appended in parentheses only when it is not empty.
        saleView.setText("添加老师：" + saleBean.getName()
                + (TextUtils.isEmpty(saleBean.getWeChatNo()) ? "" : "（微信号：" + saleBean.getWeChatNo() + "）"));
    }

    @Override
    public void showPriceInfo(String originPrice, int discountType, long discountPrice) {
        resultView.setText("兑换成功");
        // The discount price goes after the currency sign as its plain number, e.g. 990 shows as
        // ¥990, without StringUtils.formatPrice.
        priceView.setText("¥" + discountPrice);
    }

    @Override
    public void showRefreshComplete() {
        // A finished refresh reloads the whole detail through the presenter.
        loadDetail();
    }

    @Override
    public void showToast(String text) {
        // Writes the fixed redeem-success text to the result view and shows it as a toast.
        resultView.setText("兑换成功");
        ToastUtil.showMessage(this, "兑换成功");
    }

    @Override
    public void showSubmitError(Throwable e) {
        showError(e);
    }

    @Override
    public void showLoadError(Throwable e) {
        showError(e);
    }

    @Override
    public void showDetailError(Throwable e) {
        // Clears the related-goods text.
        relativeView.setText("");
    }

    @Override
    public void showRequestError(Throwable e) {
        showError(e);
        // The request error's message is also kept in the result view, after the toast.
        resultView.setText(e.getMessage());
    }

    private void showError(Throwable e) {
        // Toasts the error's message, or a generic retry text when that message is null or empty.
        ToastUtil.showMessage(this, TextUtils.isEmpty(e.getMessage()) ? "请求失败，请稍后重试" : e.getMessage());
    }
}
