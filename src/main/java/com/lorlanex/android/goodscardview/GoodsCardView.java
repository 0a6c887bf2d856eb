/*
 * Fills a goods card from one GoodsGroupListBean and refreshes parts of it later. bindData stores
 * the bean, tags the view with it and then calls loadCover, bindPrice and bindTags in turn.
 * updateGoods and updateStatus redo only the price area, updateCountdown and updateWithPayloads
 * rewrite only the activity line, and resetState clears the card for reuse. The goods field is
 * shared with the click listener, which reports the current bean only while one is bound.
 */
package com.lorlanex.android.goodscardview;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lorlanex.android.platform.utils.StringUtils;
import com.velrono.data.server.coupon.entity.CouponDetail;
import com.velrono.data.server.entity.GoodsGroupListBean;
import com.velrono.data.server.entity.ImageBean;

import java.util.List;

/**
 * A full-width goods group card: cover, name, up to two tags, price and the enrolment or
 * countdown line. A tap reports the bound goods group to the listener.
 */
public class GoodsCardView extends FrameLayout implements IGoodsCardViewDelegate {

    private final ImageView ivCover;
    private final TextView tvTitle;
    private final LinearLayout layoutTags;
    private final TextView tvPrice;
    private final TextView tvSubInfo;
    private final TextView tvActivity;
    /**
     * Set by bindData and cleared by resetState; while it is null, taps are ignored.
     */
    private GoodsGroupListBean goods;
    private GoodsCardViewDelegate.OnGoodsCardViewListener listener;

    public GoodsCardView(@NonNull Context context) {
        this(context, null);
    }

    public GoodsCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoodsCardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.gcv_goods_card_view, this, true);
        ivCover = findViewById(R.id.gcv_iv_cover);
        tvTitle = findViewById(R.id.gcv_tv_title);
        layoutTags = findViewById(R.id.gcv_layout_tags);
        tvPrice = findViewById(R.id.gcv_tv_price);
        tvSubInfo = findViewById(R.id.gcv_tv_sub_info);
        tvActivity = findViewById(R.id.gcv_tv_activity);
        // Reads goods at tap time, so a rebound card reports its newest bean.
        setOnClickListener(v -> {
            if (listener != null && goods != null) {
                listener.onGoodsCardViewClicked(v, goods);
            }
        });
    }

    public void setOnGoodsCardViewListener(GoodsCardViewDelegate.OnGoodsCardViewListener listener) {
        this.listener = listener;
    }

    public GoodsGroupListBean getGoods() {
        return goods;
    }

    /**
     * Delegates to bindData, as setGoods also does.
     */
    public void setGoodsInfo(GoodsGroupListBean courseBean) {
        bindData(courseBean);
    }

    /**
     * Shows the goods group; the bean is also kept as the tag under this view's id.
     */
    public void bindData(@NonNull GoodsGroupListBean courseBean) {
        goods = courseBean;
        // Keyed by this view's own id, so code that holds the view can read the bean back with
        // getTag(getId()).
        setTag(getId(), courseBean);
        tvTitle.setText(courseBean.name);
        loadCover(courseBean);
        bindPrice(courseBean);
        bindTags(courseBean);
    }

    /**
     * The custom picture comes first, then the first teacher's live image. With neither, or with
     * an empty URL, the default cover is set directly without Glide.
     */
    private void loadCover(GoodsGroupListBean courseBean) {
        String url = null;
        ImageBean customPic = courseBean.getCustomPic();
        if (customPic != null && !TextUtils.isEmpty(customPic.getUrl())) {
            url = customPic.getUrl();
        } else if (courseBean.getTeachers() != null && !courseBean.getTeachers().isEmpty()) {
            url = courseBean.getTeachers().get(0).getTeacherLiveImg();
        }
        if (TextUtils.isEmpty(url)) {
            ivCover.setImageResource(R.mipmap.home_mall_default_cover);
            return;
        }
        Glide.with(getContext()).load(url)
                .apply(RequestOptions.placeholderOf(R.mipmap.home_mall_default_cover).centerCrop())
                .into(ivCover);
    }

    private void bindPrice(GoodsGroupListBean courseBean) {
        // Clears the strike-through first because the TextView is reused: a card that was
        // discounted before must not keep striking out an enrolment count or a places text.
        tvSubInfo.getPaint().setFlags(tvSubInfo.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        // Hidden here and shown again only for a limited discount or a group buy, so the activity
        // line never carries over from an earlier bean.
        tvActivity.setVisibility(GONE);
        // Sold out is checked before free, so a free group that is sold out shows the sold-out
        // text.
        if (courseBean.isSaledFinish()) {
            tvPrice.setText("售罄");
            tvSubInfo.setText(courseBean.getTotalBoughtCount() + "人已报名");
            return;
        }
        if (courseBean.isFree()) {
            tvPrice.setText("免费");
            tvSubInfo.setText(courseBean.getTotalBoughtCount() + "人已报名");
            return;
        }
        // The minimum sale price is the one shown; a range price gets a suffix after it.
        tvPrice.setText("¥" + StringUtils.formatPrice(courseBean.getMinSalePrice())
                + (courseBean.isRangePrice() ? "起" : ""));
        // The three branches exclude each other. A discount shows the original minimum price
        // struck through; otherwise a limit of 0 shows the number of buyers, and any other limit
        // shows the places left.
        if (courseBean.isDiscountPrice()) {
            tvSubInfo.getPaint().setFlags(tvSubInfo.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            tvSubInfo.setText("¥" + StringUtils.formatPrice(courseBean.getMinPrice()));
        } else if (courseBean.limit == 0) {
            tvSubInfo.setText(courseBean.getTotalBoughtCount() + "人已报名");
        } else {
            tvSubInfo.setText("仅剩" + courseBean.getRemainingCount() + "个名额");
        }
        // Calling updateCountdown here fills the line at once, so it has text before any periodic
        // refresh.
        if (courseBean.isDiscountedLimit() || courseBean.isGroupBuyActivity()) {
            tvActivity.setVisibility(VISIBLE);
            updateCountdown(courseBean);
        }
    }

    private void bindTags(GoodsGroupListBean courseBean) {
        // Cleared first so that a rebind does not add tags on top of the old ones.
        layoutTags.removeAllViews();
        int count = 0;
        // Coupon type 0 is shown as a rate, its value times 10 cut to an int: 0.85 gives (int) 8.5
        // = 8. Any other type is shown as a threshold and an amount.
        CouponDetail coupon = courseBean.getMaxDiscountCoupon();
        if (coupon != null) {
            addTag(coupon.getType() == 0 ? ((int) (coupon.getValue() * 10f)) + "折"
                    : "满" + coupon.getConditionValue() + "减" + (int) coupon.getValue());
            count++;
        }
        if (courseBean.getIouActivity() != null && !courseBean.getIouActivity().isEmpty()) {
            addTag("免息分期");
            count++;
        }
        // At most two tags are shown. If both a coupon and an instalment tag are present, they
        // fill both slots. With one of them, the lesson count is added as the second tag. With
        // neither, the lesson count comes first and the first sell point, if there is one, comes
        // second.
        if (count < 2) {
            addTag("共" + courseBean.getLessonCount() + "次课");
            count++;
        }
        List<String> sellPoints = courseBean.getSellPoint();
        if (count < 2 && sellPoints != null && !sellPoints.isEmpty()) {
            addTag(sellPoints.get(0));
        }
        layoutTags.setVisibility(layoutTags.getChildCount() > 0 ? VISIBLE : GONE);
    }

    private void addTag(String text) {
        // The tag is inflated with the container as parent but not attached, then added with new
        // margin params that take the place of the layout's own.
        TextView tag = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.gcv_text_coupon_iou, layoutTags, false);
        tag.setText(text);
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMarginEnd(getResources().getDimensionPixelSize(R.dimen.gcv_goods_card_tag_margin));
        layoutTags.addView(tag, params);
    }

    /**
     * Clears the texts and tags and sets the default cover. With goods set to null, taps stop
     * reporting. The strike-through flag is left for the next bindPrice to clear.
     */
    @Override
    public void resetState() {
        goods = null;
        tvTitle.setText(null);
        tvPrice.setText(null);
        tvSubInfo.setText(null);
        tvActivity.setText(null);
        tvActivity.setVisibility(GONE);
        layoutTags.removeAllViews();
        ivCover.setImageResource(R.mipmap.home_mall_default_cover);
    }

    @Override
    public void updateGoods(GoodsGroupListBean courseBean) {
        bindPrice(courseBean);
    }

    @Override
    public void updateCountdown(GoodsGroupListBean courseBean) {
        // Group buy is checked first, so a bean that is both shows the group-buy countdown. A bean
        // that is neither leaves the line unchanged.
        if (courseBean.isGroupBuyActivity()) {
            tvActivity.setText(GcvUtils.getCountdownText(getContext(), tvActivity, courseBean, "拼", "结束拼团"));
        } else if (courseBean.isDiscountedLimit()) {
            tvActivity.setText(GcvUtils.getCountdownText(getContext(), tvActivity, courseBean, "秒", "恢复原价"));
        }
    }

    @Override
    public void updateStatus(GoodsGroupListBean courseBean) {
        bindPrice(courseBean);
    }

    @Override
    public void setGoods(GoodsGroupListBean courseBean) {
        bindData(courseBean);
    }

    @Override
    public void setItemBackground(int background) {
        setBackgroundResource(background);
    }

    /**
     * The payloads are not inspected; any partial update only rewrites the countdown line.
     */
    @Override
    public void updateWithPayloads(GoodsGroupListBean courseBean, List<Object> payloads) {
        updateCountdown(courseBean);
    }
}
