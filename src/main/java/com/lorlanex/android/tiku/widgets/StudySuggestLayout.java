/*
 * Shows a study advice text above up to two goods cards, hiding the divider and the cards when
 * there is nothing to show. setData takes ready goods beans, while setSuggestData has Glide load
 * each card's data from its group id into the card through GoodsCardViewTarget. The page and seat
 * ids from setBelongPageAndSeat are read when a card is clicked and passed with the goods id to
 * the goods detail route. One Handler, created on the first setSuggestData call, is shared by both
 * cards' refresh runnables and cleared by stopRefresh.
 */
package com.lorlanex.android.tiku.widgets;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.velrono.data.server.entity.GoodsGroupListBean;
import com.lorlanex.android.examchannel.loader.goods.GoodsCardViewTarget;
import com.lorlanex.android.goodscardview.GcvRefreshRunnable;
import com.lorlanex.android.goodscardview.GoodsCardViewDelegate;
import com.lorlanex.android.service.AppRouter;
import com.lorlanex.android.tiku.data.homework.AdviceCourseLinkListBean;
import com.lorlanex.android.tiku.data.homework.PaperAdviceInfo;
import com.lorlanex.android.tiku.databinding.WidgetStudySuggestLayoutBinding;

import java.util.List;

public class StudySuggestLayout extends ConstraintLayout {

    private WidgetStudySuggestLayoutBinding mBinding;

    /**
     * Read at click time, so setting them after the data still affects later clicks; both are null
     * until set.
     */
    private String mBelongPage;
    private String mBelongSeat;

    private Handler mRefreshHandler;

    public StudySuggestLayout(Context context) {
        this(context, null);
    }

    public StudySuggestLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StudySuggestLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflated attached to this layout, so the binding's views are this view's children.
        mBinding = WidgetStudySuggestLayoutBinding.inflate(LayoutInflater.from(context), this, true);
    }

    public void setBelongPageAndSeat(String pageId, String seatId) {
        mBelongPage = pageId;
        mBelongSeat = seatId;
    }

    @Deprecated
    public void setData(String suggest, List<GoodsGroupListBean> goodsList) {
        mBinding.suggestText.setText(suggest);
        // A null or empty list hides all goods views; with one item the second card is hidden, and
        // items past the second are never shown.
        if (goodsList != null && goodsList.size() > 0) {
            mBinding.divider.setVisibility(VISIBLE);
            mBinding.goodsCardView.setVisibility(VISIBLE);
            mBinding.goodsCardView.setGoodsInfo(goodsList.get(0));
            mBinding.goodsCardView.setOnGoodsCardViewListener(new GoodsCardViewDelegate.OnGoodsCardViewListener() {
                @Override
                public void onGoodsCardViewClicked(View view, GoodsGroupListBean goodsGroupListBean) {
                    // The id comes from the bean the clicked card passes back, not from the list.
                    AppRouter.startGoodsDetail(view.getContext(), goodsGroupListBean.getId(), mBelongPage, mBelongSeat);
                }
            });
            // The second card shows only with a second item.
            if (goodsList.size() > 1) {
                mBinding.secondGoodsCardView.setVisibility(VISIBLE);
                mBinding.secondGoodsCardView.setGoodsInfo(goodsList.get(1));
                mBinding.secondGoodsCardView.setOnGoodsCardViewListener(new GoodsCardViewDelegate.OnGoodsCardViewListener() {
                    @Override
                    public void onGoodsCardViewClicked(View view, GoodsGroupListBean goodsGroupListBean) {
                        AppRouter.startGoodsDetail(view.getContext(), goodsGroupListBean.getId(), mBelongPage, mBelongSeat);
                    }
                });
            } else {
                mBinding.secondGoodsCardView.setVisibility(GONE);
            }
        } else {
            mBinding.divider.setVisibility(GONE);
            mBinding.goodsCardView.setVisibility(GONE);
            mBinding.secondGoodsCardView.setVisibility(GONE);
        }
    }

    public void setSuggestData(PaperAdviceInfo paperAdviceInfo) {
        // A no-argument Handler binds to the calling thread's Looper, so this must run on a thread
        // that has one, such as the main thread.
        if (mRefreshHandler == null) {
            mRefreshHandler = new Handler();
        }
        // paperAdviceInfo must be non-null, since it is dereferenced at once.
        mBinding.suggestText.setText(paperAdviceInfo.getAdvice());
        List<AdviceCourseLinkListBean> goodsList = paperAdviceInfo.getAdviceCourseLinkList();
        if (goodsList != null && goodsList.size() > 0) {
            mBinding.divider.setVisibility(VISIBLE);
            mBinding.goodsCardView.setVisibility(VISIBLE);
            mBinding.goodsCardView.setOnGoodsCardViewListener(new GoodsCardViewDelegate.OnGoodsCardViewListener() {
                @Override
                public void onGoodsCardViewClicked(View view, GoodsGroupListBean goodsGroupListBean) {
                    AppRouter.startGoodsDetail(view.getContext(), goodsGroupListBean.getId(), mBelongPage, mBelongSeat);
                }
            });

            // Group id 42 becomes the model "goods:42", which Glide loads as a GoodsGroupListBean
            // into a target wrapping the first card, along with a GcvRefreshRunnable built on the
            // shared handler.
            Glide.with(getContext())
                    .as(GoodsGroupListBean.class)
                    .load("goods:" + goodsList.get(0).getGoodsGroupId())
                    .into(new GoodsCardViewTarget(mBinding.goodsCardView, new GcvRefreshRunnable(mRefreshHandler, mBinding.goodsCardView)));

            // As in setData, only the first two links are used.
            if (goodsList.size() > 1) {
                mBinding.secondGoodsCardView.setVisibility(VISIBLE);

                Glide.with(getContext())
                        .as(GoodsGroupListBean.class)
                        .load("goods:" + goodsList.get(1).getGoodsGroupId())
                        .into(new GoodsCardViewTarget(mBinding.secondGoodsCardView, new GcvRefreshRunnable(mRefreshHandler, mBinding.secondGoodsCardView)));

                mBinding.secondGoodsCardView.setOnGoodsCardViewListener(new GoodsCardViewDelegate.OnGoodsCardViewListener() {
                    @Override
                    public void onGoodsCardViewClicked(View view, GoodsGroupListBean goodsGroupListBean) {
                        AppRouter.startGoodsDetail(view.getContext(), goodsGroupListBean.getId(), mBelongPage, mBelongSeat);
                    }
                });
            } else {
                mBinding.secondGoodsCardView.setVisibility(GONE);
            }
        } else {
            mBinding.divider.setVisibility(GONE);
            mBinding.goodsCardView.setVisibility(GONE);
            mBinding.secondGoodsCardView.setVisibility(GONE);
        }
    }

    /**
     * A null token removes every pending callback and message on the shared handler; before any
     * setSuggestData call there is no handler and this does nothing.
     */
    public void stopRefresh() {
        if (mRefreshHandler != null) {
            mRefreshHandler.removeCallbacksAndMessages(null);
        }
    }

}
