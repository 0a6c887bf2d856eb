/*
 * Shows one recommended-course goods card on the home mall page: a cover image, title, price, a
 * sub-info line, an activity line and up to two tags. While data is loading, showPlaceholder shows
 * the loading views and a default cover. setGoods then hides them and calls bindData, which fills
 * every view from a GoodsGroupListBean. bindData resets the state that earlier items could leave
 * behind, which lets the card be reused. updateCountdown rewrites only the activity text for
 * group-buy or limited-time discount goods, so it can run again and again while a timer runs.
 * Several of the delegate methods are empty, so this card ignores status updates and payload
 * updates.
 */
package com.lorlanex.android.examchannel.widget;

import android.content.Context;
import android.graphics.Paint;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.velrono.data.server.coupon.entity.CouponDetail;
import com.velrono.data.server.entity.GoodsGroupListBean;
import com.velrono.data.server.entity.ImageBean;
import com.lorlanex.android.examchannel.databinding.HomeMallRecommendCourseGoodsCardViewBinding;
import com.lorlanex.android.goodscardview.GcvUtils;
import com.lorlanex.android.goodscardview.IGoodsCardViewDelegate;
import com.lorlanex.android.goodscardview.R;
import com.lorlanex.android.platform.utils.DisplayUtils;
import com.lorlanex.android.platform.utils.StringUtils;
import com.lorlanex.android.platform.widgets.RoundedCornersTransformation;

import java.util.List;

/**
 * 首页-商城-推荐好课-商品卡片
 */
public class HomeRecommendGoodsCardView extends FrameLayout implements IGoodsCardViewDelegate {
    private final HomeMallRecommendCourseGoodsCardViewBinding binding;

    public HomeRecommendGoodsCardView(@NonNull Context context) {
        this(context, null);
    }

    public HomeRecommendGoodsCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeRecommendGoodsCardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates with attachToParent true, so the bound layout becomes the child of this
        // FrameLayout.
        binding = HomeMallRecommendCourseGoodsCardViewBinding.inflate(LayoutInflater.from(context), this, true);
        binding.tvPrice.getPaint().setFakeBoldText(true);
    }

    @Override
    public void resetState() {
        // do nothing
    }

    @Override
    public void updateGoods(GoodsGroupListBean courseBean) {
        // do nothing
    }

    @Override
    public void updateCountdown(GoodsGroupListBean courseBean) {
        if (courseBean.isGroupBuyActivity()) {
            // Group buy is checked first, so goods flagged as both group buy and limited discount
            // get the group-buy countdown wording.
            binding.tvActivity.setText(GcvUtils.getCountdownText(getContext(), binding.tvActivity, courseBean, "拼", "结束拼团"));
        } else if (courseBean.isDiscountedLimit()) {
            binding.tvActivity.setText(GcvUtils.getCountdownText(getContext(), binding.tvActivity, courseBean, "秒", "恢复原价"));
        }
    }

    @Override
    public void updateStatus(GoodsGroupListBean courseBean) {
        // do nothing
    }

    @Override
    public void setGoods(GoodsGroupListBean courseBean) {
        hideLoadingViews();
        bindData(courseBean);
    }

    private void hideLoadingViews() {
        binding.loadingViewPrimary.setVisibility(GONE);
        binding.loadingViewSecondary.setVisibility(GONE);
    }

    public void bindData(@NonNull GoodsGroupListBean courseBean) {
        // Stores the bean keyed by this view's own id, so code holding the view can read it back
        // with getTag(getId()).
        setTag(getId(), courseBean);
        setupTeacherAvatar(courseBean);
        binding.tvTitle.setText(courseBean.name);

        binding.tvSubInfo.setVisibility(VISIBLE);
        // Clears strike-through that an earlier discounted item may have left on this card, since
        // the paint flags persist across binds.
        binding.tvSubInfo.getPaint().setFlags(binding.tvSubInfo.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);

        // Sold out is checked before free, so a free item that has sold out shows the sold-out
        // price text.
        if(courseBean.isSaledFinish()) {
            binding.tvActivity.setVisibility(GONE);
            binding.tvPrice.setText("售罄");
            binding.tvSubInfo.setText(courseBean.getTotalBoughtCount() + "人已报名");
        } else if (courseBean.isFree()) {
            binding.tvActivity.setVisibility(GONE);
            binding.tvPrice.setText("免费");
            binding.tvSubInfo.setText(courseBean.getTotalBoughtCount() + "人已报名");
        } else {
            SpannableStringBuilder sBuilder = new SpannableStringBuilder("¥");
            // The currency sign gets a 10dp AbsoluteSizeSpan, and a trailing "起" for ranged prices
            // gets the same, so only the number keeps the view's full text size.
            sBuilder.setSpan(new AbsoluteSizeSpan(10, true), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            sBuilder.append(StringUtils.formatPrice(courseBean.getMinSalePrice()));
            if (courseBean.isRangePrice()) {
                sBuilder.append("起");
                // Spans the single character just appended, which is the last one in the builder.
                sBuilder.setSpan(new AbsoluteSizeSpan(10, true), sBuilder.length() - 1, sBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            binding.tvPrice.setText(sBuilder);

            if (courseBean.isDiscountPrice()) {
                // Discounted goods use the sub-info line for the struck-through original minimum
                // price next to the sale price.
                binding.tvSubInfo.getPaint().setFlags(binding.tvSubInfo.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                binding.tvSubInfo.setTextColor(0xffacacac);
                binding.tvSubInfo.setText("¥" + courseBean.getMinPrice());
                binding.tvSubInfo.setVisibility(VISIBLE);
            } else if (courseBean.limit == 0) {
                binding.tvSubInfo.setTextColor(0xffacacac);
                binding.tvSubInfo.setText(courseBean.getTotalBoughtCount() + "人已报名");
            } else {
                binding.tvSubInfo.setTextColor(0xffacacac);
                binding.tvSubInfo.setText("仅剩" + courseBean.getRemainingCount() + "个名额");
            }

            // Hidden first so each bind decides again whether the activity line shows.
            binding.tvActivity.setVisibility(GONE);
            // 限时减免等活动优先级更高，先显示剩余时间
            if (courseBean.isDiscountedLimit() || courseBean.isGroupBuyActivity()) {
                binding.tvActivity.setVisibility(VISIBLE);
                binding.tvActivity.setTextColor(0xffacacac);
                // The countdown text comes from updateCountdown, which the same two flags control.
                updateCountdown(courseBean);
            } else if (courseBean.isDiscountPrice()) {
                binding.tvActivity.setVisibility(VISIBLE);
                // A discount without a timed activity has its sub-info line taken by the original
                // price, so the sign-up or remaining-places text moves to the activity line.
                if (courseBean.limit == 0) {
                    binding.tvActivity.setTextColor(0xffacacac);
                    binding.tvActivity.setText(courseBean.getTotalBoughtCount() + "人已报名");
                } else {
                    binding.tvActivity.setTextColor(0xffacacac);
                    binding.tvActivity.setText("仅剩" + courseBean.getRemainingCount() + "个名额");
                }
            }
        }

        // Tags are built last for every branch, including sold out and free.
        setupTag(courseBean);
    }

    private void setupTag(@NonNull GoodsGroupListBean courseBean) {
        // Cleared on each bind so tags from an earlier item never build up in a reused card.
        binding.layoutTags.removeAllViews();
        binding.layoutTags.setVisibility(GONE);

        int tagCount = 0;

        CouponDetail coupon = courseBean.getMaxDiscountCoupon();
        if (coupon != null) {
            String text;
            // Type 0 turns a fractional value into a whole-number discount, for example 0.5 gives
            // "5折". Any other type gives a threshold-minus text, for example condition 100 and
            // value 20 give "满100减20".
            if (coupon.getType() == 0) {
                text = ((int) (coupon.getValue() * 10f)) + "折";
            } else {
                text = "满" + coupon.getConditionValue() + "减" + (int) coupon.getValue();
            }
            addCouponTag(binding.layoutTags, text);
            tagCount++;
        }

        if (courseBean.getIouActivity() != null && courseBean.getIouActivity().size() > 0) {
            tagCount++;
            addCouponTag(binding.layoutTags, "免息分期");
        }

        // At most two tags are shown: coupon and installment together stop here. With only one of
        // them, the lesson-count tag fills the second slot. With neither, the lesson count comes
        // first and the first sell point second.
        if (tagCount == 2) {
            return;
        }

        addCouponTag(binding.layoutTags, "共" + courseBean.getLessonCount() + "次课 ");
        tagCount++;

        if (tagCount == 2) {
            return;
        }

        if (courseBean.getSellPoint() != null && courseBean.getSellPoint().size() > 0) {
            addCouponTag(binding.layoutTags, courseBean.getSellPoint().get(0));
        }
    }

    private void addCouponTag(LinearLayout container, String text) {
        container.setVisibility(VISIBLE);
        // Inflated with no parent, so the margins come from the params built here, which put a 4dp
        // gap after each tag.
        TextView tagView = (TextView) LayoutInflater.from(container.getContext())
                .inflate(R.layout.gcv_text_coupon_iou, null);
        tagView.setText(text);
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        params.setMarginEnd(DisplayUtils.dpToPx(4));

        container.addView(tagView, params);
    }

    private void setupTeacherAvatar(@NonNull GoodsGroupListBean courseBean) {
        String avatarUrl = null;
        // Default cover ratio, used unless a custom picture gives both a positive width and a
        // positive height.
        String aspectRatio = "166:146";
        // A recycled card first drops the previous item's picture and ratio.
        Glide.with(getContext()).clear(binding.ivCover);
        // A recycled card shows the default cover until a new image loads.
        binding.ivCover.setImageResource(com.lorlanex.android.examchannel.R.mipmap.home_mall_default_cover);
        ((ConstraintLayout.LayoutParams) binding.ivCover.getLayoutParams()).dimensionRatio = aspectRatio;

        ImageBean customPic = courseBean.getCustomPic();
        // A custom picture takes priority over teacher images, and its own size sets the ratio,
        // for example 750 by 660 gives "750:660".
        if (customPic != null && !TextUtils.isEmpty(customPic.getUrl())) {
            avatarUrl = customPic.getUrl();
            if (customPic.getWidth() > 0 && customPic.getHeight() > 0) {
                aspectRatio = customPic.getWidth() + ":" + customPic.getHeight();
            }
        } else if (courseBean.getTeachers() != null && !courseBean.getTeachers().isEmpty()) {
            GoodsGroupListBean.TeachersBean teacher;
            if (courseBean.getTeachers().size() > 1) {
                // Picks a teacher at random among several, so the cover can differ between binds.
                // With three teachers, a draw of 999 gives index 0.
                int random = (int) (Math.random() * 1000) % courseBean.getTeachers().size();
                teacher = courseBean.getTeachers().get(random);
            } else {
                teacher = courseBean.getTeachers().get(0);
            }
            avatarUrl = teacher.getTeacherLiveImg();
        } else {
            // With no image source the cover keeps the placeholder set above.
            return;
        }

        // A teacher with no image leaves the default cover and ratio in place.
        if (TextUtils.isEmpty(avatarUrl)) {
            return;
        }

        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) binding.ivCover.getLayoutParams();
        layoutParams.dimensionRatio = aspectRatio;
        // Setting the params again makes the layout request a new measure with the updated ratio.
        binding.ivCover.setLayoutParams(layoutParams);

        // The placeholder is the same default cover. The rounded-corners transformation uses
        // CornerType.TOP, so only the top corners are rounded.
        Glide.with(getContext()).load(avatarUrl)
                .apply(RequestOptions.placeholderOf(com.lorlanex.android.examchannel.R.mipmap.home_mall_default_cover)
                        .transform(new RoundedCornersTransformation(
                                getContext(),
                                4,
                                0,
                                RoundedCornersTransformation.CornerType.TOP)
                        )
                )
                .into(binding.ivCover);
    }

    @Override
    public void setItemBackground(int background) {
        setBackgroundResource(background);
    }

    @Override
    public void updateWithPayloads(GoodsGroupListBean courseBean, List<Object> payloads) {
        // do nothing
    }

    /**
     * Shows the loading views and empties all the text and tags, so a card with no bean shows no
     * leftovers. setGoods hides the loading views again.
     */
    public void showPlaceholder() {
        binding.loadingViewPrimary.setVisibility(VISIBLE);
        binding.loadingViewSecondary.setVisibility(VISIBLE);

        // Loads the default cover through Glide with the same transformation as a real cover, so
        // the placeholder card has the same top-corner shape.
        Glide.with(getContext()).load(com.lorlanex.android.examchannel.R.mipmap.home_mall_default_cover)
                .apply(RequestOptions.placeholderOf(com.lorlanex.android.examchannel.R.mipmap.home_mall_default_cover)
                        .transform(new RoundedCornersTransformation(
                                getContext(),
                                4,
                                0,
                                RoundedCornersTransformation.CornerType.TOP)
                        )
                )
                .into(binding.ivCover);
        binding.tvTitle.setText(null);
        binding.layoutTags.removeAllViews();
        binding.tvActivity.setText(null);
        binding.tvPrice.setText(null);
        binding.tvSubInfo.setText(null);
    }
}
