/*
 * Sets the spacing around each home mall list item from its adapter view type, so different card
 * kinds get different gaps. Most offsets subtract the shadow elevation dimension, so the visible
 * gap between card edges stays close to the dp figure even though each card draws a shadow inside
 * its bounds. The adapter must be a HomeCourseAdapterV2, which answers section questions.
 * Recommend-course items must be laid out by a StaggeredGridLayoutManager. The last item in the
 * list always gets a bottom offset, whatever its type.
 */
package com.lorlanex.android.examchannel.widget;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.lorlanex.android.examchannel.HomeCourseAdapterV2;
import com.lorlanex.android.examchannel.HomeCourseBean;
import com.lorlanex.android.examchannel.R;
import com.lorlanex.android.examchannel.model.GiftModelManager;
import com.lorlanex.android.platform.utils.DisplayUtils;

public class HomeMallItemDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        Context context = parent.getContext();

        int position = parent.getChildAdapterPosition(view);
        // A view that is being removed or is not yet bound has no adapter position, so no offsets
        // are set for it.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }

        HomeCourseAdapterV2 adapter = (HomeCourseAdapterV2) parent.getAdapter();
        // 是否分组首个布局
        boolean isSectionFirst = adapter.isSectionFirst(position);

        int viewType = parent.getAdapter().getItemViewType(position);

        int defaultPadding = DisplayUtils.dpToPx(parent.getContext(), 16);
        // Subtracted from most offsets below so the card shadow fills part of the gap; for
        // example, with 16dp as 32px and an elevation of 4px, a card's side offset becomes 28px.
        int elevationPadding = context.getResources().getDimensionPixelSize(R.dimen.home_mall_wechat_shadow_elevation);

        switch (viewType) {
            case HomeCourseBean.TYPE_WECHAT_SALE: {
                outRect.set(defaultPadding - elevationPadding, defaultPadding - elevationPadding, defaultPadding - elevationPadding, 0);
                break;
            }
            case HomeCourseBean.TYPE_EXCELLENT_COURSE: {
                if (isSectionFirst) {
                    outRect.set(0, DisplayUtils.dpToPx(context, 16) - elevationPadding, 0, 0);
                } else {
                    outRect.set(0, 0, 0, 0);
                }
                break;
            }
            case HomeCourseBean.TYPE_GIFT: {
                // Gift offsets apply only while GiftModelManager holds a model; without one the
                // gift row takes no extra room.
                if (GiftModelManager.getInstance().getGiftModel() != null) {
                    outRect.set(DisplayUtils.dpToPx(context, 10), DisplayUtils.dpToPx(context, 24), defaultPadding, 0);
                } else {
                    outRect.set(0, 0, 0, 0);
                }
                break;
            }
            case HomeCourseBean.TYPE_TRIAL_COURSE: {
                if (isSectionFirst) {
                    outRect.set(defaultPadding - elevationPadding, DisplayUtils.dpToPx(context, 18) - elevationPadding, defaultPadding - elevationPadding, 0);
                } else {
                    // Cards after the first in a trial section subtract the elevation twice,
                    // because the card above already draws its shadow below itself.
                    outRect.set(defaultPadding - elevationPadding, DisplayUtils.dpToPx(context, 8) - elevationPadding * 2, defaultPadding - elevationPadding, 0);
                }
                break;
            }
            case HomeCourseBean.TYPE_RECOMMEND_TITLE: {
                outRect.set(defaultPadding, DisplayUtils.dpToPx(context, 24) - elevationPadding, defaultPadding, 0);
                break;
            }
            case HomeCourseBean.TYPE_RECOMMEND_COURSE: {
                adapter.getItem(position);
                StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
                int spanIndex = lp.getSpanIndex();
                // Even span indexes take the outer 16dp on the left and 6dp toward the middle, and
                // odd ones the reverse, so the two columns meet with a 12dp gap before shadow
                // deduction.
                if (spanIndex % 2 == 0) {
                    outRect.left = defaultPadding - elevationPadding;
                    outRect.right = DisplayUtils.dpToPx(context, 6) - elevationPadding;
                } else {
                    outRect.left = DisplayUtils.dpToPx(context, 6) - elevationPadding;
                    outRect.right = defaultPadding - elevationPadding;
                }

                // Items after the section's first two (its first row) take the double shadow
                // deduction, like type 8.
                if (position - adapter.getPositionForSection(adapter.getSectionForPosition(position)) > 1) {
                    // Items past the section's first row sit under another card whose shadow
                    // already fills part of the gap, so they subtract the elevation twice.
                    outRect.top = DisplayUtils.dpToPx(context, 10) - elevationPadding * 2;
                } else {
                    outRect.top = DisplayUtils.dpToPx(context, 10) - elevationPadding;
                }
                break;
            }

            default: {
                outRect.set(0, 0, 0, 0);
            }
        }

        // Runs after the switch, so the last item gets a 10dp bottom even when its case set all
        // offsets to zero.
        if (position == parent.getAdapter().getItemCount() - 1) {
            outRect.bottom = DisplayUtils.dpToPx(context, 10);
        }
    }
}
