/*
 * Drives the home mall RecyclerView, in which SectionAdapter holds each section as a Pair of a
 * HomeCourseBean type and that section's item list. The section type is the view type:
 * onCreateViewHolder maps it to a binding and holder, and onBindViewHolder tells each holder its
 * index within its section and whether it is the first or last row. One extra row follows the
 * sections: the no-more footer, or the empty placeholder when no sections are held. setData
 * replaces the sections and recounts header sections. The gift and live helpers find a section by
 * type and update only that row, the live ones also through string payloads.
 */
package com.lorlanex.android.examchannel;

import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.velrono.data.server.entity.GoodsGroupListBean;
import com.velrono.data.server.liveinfo.entity.GoodsLiveDetailBean;
import com.lorlanex.android.examchannel.databinding.HomeItemLiveTitleBinding;
import com.lorlanex.android.examchannel.databinding.HomeMallItemAdHolidayBinding;
import com.lorlanex.android.examchannel.databinding.HomeMallItemBannerBinding;
import com.lorlanex.android.examchannel.databinding.HomeMallItemCategoryBinding;
import com.lorlanex.android.examchannel.databinding.HomeMallItemExcellentCourseBinding;
import com.lorlanex.android.examchannel.databinding.HomeMallItemLiveGroupBinding;
import com.lorlanex.android.examchannel.databinding.HomeMallItemNewGiftBinding;
import com.lorlanex.android.examchannel.databinding.HomeMallItemRecommendCourseBinding;
import com.lorlanex.android.examchannel.databinding.HomeMallItemRecommendCourseTitleBinding;
import com.lorlanex.android.examchannel.databinding.HomeMallItemTrialCourseBinding;
import com.lorlanex.android.examchannel.databinding.HomeMallItemWechatSaleBinding;
import com.lorlanex.android.examchannel.model.GiftModel;
import com.lorlanex.android.examchannel.viewholder.BaseGoodsCardViewHolder;
import com.lorlanex.android.examchannel.viewholder.HomeMallBannerViewHolder;
import com.lorlanex.android.examchannel.viewholder.HomeMallCategoryViewHolder;
import com.lorlanex.android.examchannel.viewholder.HomeMallExcellentCourseViewHolder;
import com.lorlanex.android.examchannel.viewholder.HomeMallGiftViewHolder;
import com.lorlanex.android.examchannel.viewholder.HomeMallHolidayAdViewHolder;
import com.lorlanex.android.examchannel.viewholder.HomeMallLiveGroupViewHolder;
import com.lorlanex.android.examchannel.viewholder.HomeMallLiveTitleViewHolder;
import com.lorlanex.android.examchannel.viewholder.HomeMallNoMoreViewHolder;
import com.lorlanex.android.examchannel.viewholder.HomeMallRecommendCourseTitleViewHolder;
import com.lorlanex.android.examchannel.viewholder.HomeMallRecommendCourseViewHolder;
import com.lorlanex.android.examchannel.viewholder.HomeMallTrialCourseViewHolder;
import com.lorlanex.android.examchannel.viewholder.HomeMallWeChatSaleViewHolder;
import com.lorlanex.android.platform.databinding.PlatformItemEmptyBinding;
import com.lorlanex.android.platform.databinding.PlatformItemNoMoreBinding;
import com.lorlanex.android.platform.model.EmptyModel;
import com.lorlanex.android.platform.viewholder.EmptyViewHolder;
import com.lorlanex.android.platform.widgets.SectionAdapter;
import com.lorlanex.android.platform.widgets.SectionViewHolder;

import java.util.List;

public class HomeCourseAdapterV2 extends SectionAdapter {

    private static final String TAG = "HomeCourseAdapterV2";

    /**
     * Handed to the excellent, trial and recommend course holders when they are created.
     */
    private final Handler handler;

    /**
     * Forwarded to the banner, category, live group and course card holders at creation.
     */
    private int pageType;

    /**
     * Number of header-type sections; only setData recomputes it, through countHeaderItems.
     */
    private int headerCount = 0;

    /**
     * Bound to the empty placeholder row; setData switches it to TYPE_NO_CONTENT when a network
     * load finds nothing.
     */
    private EmptyModel emptyModel = new EmptyModel();

    /**
     * Captured when a live group holder is created, so it must be set before that holder is built.
     */
    private HomeMallLiveGroupViewHolder.OnLiveBookListener liveBookListener;

    public void setOnLiveBookListener(HomeMallLiveGroupViewHolder.OnLiveBookListener listener) {
        this.liveBookListener = listener;
    }

    /**
     * Counts sections, not rows: sections [BANNER, CATEGORY, GIFT, RECOMMEND_COURSE] give 2. The
     * null check comes first because comparing a null Integer with an int constant would unbox it
     * and throw.
     */
    private void countHeaderItems() {
        headerCount = 0;
        if (getMPairs().size() > 0) {
            for (Pair<Integer, List<?>> pair : getMPairs()) {
                if (pair.first != null && ((pair.first == HomeCourseBean.TYPE_BANNER)
                    || (pair.first == HomeCourseBean.TYPE_HOLIDAY_AD)
                        || (pair.first == HomeCourseBean.TYPE_CATEGORY)
                        || (pair.first == HomeCourseBean.TYPE_LIVE_GROUP)
                        || (pair.first == HomeCourseBean.TYPE_WECHAT_SALE))) {
                    headerCount++;
                }
            }
        }
    }

    /**
     * The value as of the last setData call that brought data.
     */
    public int getHeaderCount() {
        return headerCount;
    }

    /**
     * Scans only excellent, trial and recommend sections for a GoodsGroupListBean marked as
     * discounted-limit. The inner break stops at the first hit within a section, and the outer
     * loop goes on with the result already true.
     */
    public boolean hasDiscountedLimitGoods() {
        if (getMPairs() == null) {
            return false;
        }

        boolean isHasDiscountedLimitGoods = false;
        for (Pair<Integer, List<?>> pair : getMPairs()) {
            if (pair.first != null && ((pair.first == HomeCourseBean.TYPE_EXCELLENT_COURSE)
                    || (pair.first == HomeCourseBean.TYPE_TRIAL_COURSE)
                    || (pair.first == HomeCourseBean.TYPE_RECOMMEND_COURSE))) {
                if (pair.second == null) {
                    continue;
                }
                for (Object obj : pair.second) {
                    if (obj instanceof GoodsGroupListBean
                            && ((GoodsGroupListBean) obj).isDiscountedLimit()) {
                        isHasDiscountedLimitGoods = true;
                        break;
                    }
                }
            }
        }
        return isHasDiscountedLimitGoods;
    }

    public void refresh() {
        notifyDataSetChanged(); // 全部刷新
    }

    /**
     * Returns the adapter position of the first gift section's first row after asking it to
     * rebind, or -1 when there is no gift section.
     */
    public int notifyGiftChanged() {
        int giftItemSection = -1;
        int sections = getMPairs().size();

        for (int i = 0; i < sections; i++) {
            if (getMPairs().get(i).first != null
                    && (getMPairs().get(i).first == HomeCourseBean.TYPE_GIFT)) {
                giftItemSection = i;
                break;
            }
        }

        if (giftItemSection > -1) {
            int positionForSection = getPositionForSection(giftItemSection);
            notifyItemChanged(positionForSection);
            return positionForSection;
        }
        return -1;
    }

    /**
     * Uses the same section lookup, notify and return value as notifyGiftChanged.
     */
    public int refreshGiftItem(GiftModel giftModel) {
        int giftItemSection = -1;
        int sections = getMPairs().size();

        for (int i = 0; i < sections; i++) {
            if (getMPairs().get(i).first != null
                    && (getMPairs().get(i).first == HomeCourseBean.TYPE_GIFT)) {
                giftItemSection = i;
                break;
            }
        }

        if (giftItemSection > -1) {
            int positionForSection = getPositionForSection(giftItemSection);
            notifyItemChanged(positionForSection);
            return positionForSection;
        }
        return -1;
    }

    /**
     * The added row is the no-more footer, or the empty placeholder when there are no sections.
     */
    @Override
    public int getItemCount() {
        return super.getItemCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // With no sections every position is TYPE_EMPTY. Otherwise the last position, the extra
        // row from getItemCount, is the footer, and every other position takes its section's type
        // from SectionAdapter.
        if (getMPairs().isEmpty()) {
            return HomeCourseBean.TYPE_EMPTY;
        } else if (position == getItemCount()-1) {
            return HomeCourseBean.TYPE_NO_MORE;
        }else {
            return super.getItemViewType(position);
        }
    }

    @NonNull
    @Override
    public SectionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        SectionViewHolder viewHolder;
        // Each view type that can be reported needs a case here; an unknown type throws instead of
        // returning a null holder.
        switch (viewType) {

            case HomeCourseBean.TYPE_BANNER:
                HomeMallItemBannerBinding bannerBinding =
                        HomeMallItemBannerBinding.inflate(layoutInflater, parent, false);
                viewHolder = new HomeMallBannerViewHolder(bannerBinding, pageType);
                break;

            case HomeCourseBean.TYPE_HOLIDAY_AD:
                HomeMallItemAdHolidayBinding holidayAdBinding =
                        HomeMallItemAdHolidayBinding.inflate(layoutInflater, parent, false);
                viewHolder = new HomeMallHolidayAdViewHolder(holidayAdBinding);
                break;

            case HomeCourseBean.TYPE_CATEGORY:
                HomeMallItemCategoryBinding categoryBinding =
                        HomeMallItemCategoryBinding.inflate(layoutInflater, parent, false);
                viewHolder = new HomeMallCategoryViewHolder(categoryBinding, pageType);
                break;

            case HomeCourseBean.TYPE_LIVE_GROUP:
                HomeMallItemLiveGroupBinding liveGroupBinding =
                        HomeMallItemLiveGroupBinding.inflate(layoutInflater, parent, false);
                viewHolder = new HomeMallLiveGroupViewHolder(liveGroupBinding, liveBookListener, pageType);
                break;

            case HomeCourseBean.TYPE_WECHAT_SALE:
                HomeMallItemWechatSaleBinding wechatSaleBinding =
                        HomeMallItemWechatSaleBinding.inflate(layoutInflater, parent, false);
                viewHolder = new HomeMallWeChatSaleViewHolder(wechatSaleBinding);
                break;

            case HomeCourseBean.TYPE_EXCELLENT_COURSE:
                HomeMallItemExcellentCourseBinding excellentCourseNewBinding =
                        HomeMallItemExcellentCourseBinding.inflate(layoutInflater, parent, false);
                viewHolder = new HomeMallExcellentCourseViewHolder(excellentCourseNewBinding, handler, pageType);
                break;

            case HomeCourseBean.TYPE_GIFT:
                HomeMallItemNewGiftBinding giftBinding =
                        HomeMallItemNewGiftBinding.inflate(layoutInflater, parent, false);
                viewHolder = new HomeMallGiftViewHolder(giftBinding);
                break;

            case HomeCourseBean.TYPE_TRIAL_COURSE:
                HomeMallItemTrialCourseBinding trialCourseBinding =
                        HomeMallItemTrialCourseBinding.inflate(layoutInflater, parent, false);
                viewHolder = new HomeMallTrialCourseViewHolder(trialCourseBinding, handler, pageType);
                break;

            case HomeCourseBean.TYPE_RECOMMEND_TITLE:
                HomeMallItemRecommendCourseTitleBinding recommendCourseBinding =
                        HomeMallItemRecommendCourseTitleBinding.inflate(layoutInflater, parent, false);
                viewHolder = new HomeMallRecommendCourseTitleViewHolder(recommendCourseBinding);
                break;

            case HomeCourseBean.TYPE_RECOMMEND_COURSE:
                HomeMallItemRecommendCourseBinding recommendCourseCardBinding =
                        HomeMallItemRecommendCourseBinding.inflate(layoutInflater, parent, false);
                viewHolder = new HomeMallRecommendCourseViewHolder(recommendCourseCardBinding, handler, pageType);
                break;

            case HomeCourseBean.TYPE_LIVE_TITLE:
                HomeItemLiveTitleBinding liveTitleBinding =
                        HomeItemLiveTitleBinding.inflate(layoutInflater, parent, false);
                viewHolder = new HomeMallLiveTitleViewHolder(liveTitleBinding);
                break;

            case HomeCourseBean.TYPE_EMPTY:
                PlatformItemEmptyBinding emptyBinding =
                        PlatformItemEmptyBinding.inflate(layoutInflater, parent, false);
                viewHolder = new EmptyViewHolder(emptyBinding.getRoot());
                break;

            case HomeCourseBean.TYPE_NO_MORE:
                PlatformItemNoMoreBinding noMoreBinding =
                        PlatformItemNoMoreBinding.inflate(layoutInflater, parent, false);
                viewHolder = new HomeMallNoMoreViewHolder(noMoreBinding.getRoot());
                break;

            default:
                throw new IllegalStateException("HomeCourseAdapterV2 create view holder for unknown type: " + viewType);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull SectionViewHolder holder, int position) {
        // The cast assumes a StaggeredGridLayoutManager. Span is set on every bind because a
        // recycled view keeps its last setting.
        StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
        // 推荐课程不占满整行
        boolean bSpanFull = !(holder instanceof HomeMallRecommendCourseViewHolder);
        layoutParams.setFullSpan(bSpanFull);

        if (holder instanceof EmptyViewHolder) {
            // The empty row has no section, so it binds the shared emptyModel instead of a section
            // item.
            holder.bind(emptyModel);
        } else {
            // Example: a section starting at position 5 with 3 items binds position 7 as index 2,
            // with isFirst false and isLast true, since 5 + 3 - 1 = 7.
            int section = getSectionForPosition(position);
            int firstPositionForSection = getPositionForSection(section);

            boolean isFirst = firstPositionForSection == position;
            boolean isLast = (firstPositionForSection + getMPairs().get(section).second.size() - 1) == position;

            holder.bind(getItem(position), position, position - firstPositionForSection,
                    isFirst, isLast);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull SectionViewHolder holder, int position, @NonNull List<Object> payloads) {
        // Only the first payload is read, and it is cast to CharSequence, so payloads sent to this
        // adapter must be strings; an empty payload list falls back to a full bind.
        super.onBindViewHolder(holder, position, payloads);
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
            return;
        }
        // "time" refreshes only the countdown of goods cards that are discounted-limit or
        // group-buy, without rebinding the whole card.
        if (TextUtils.equals("time", (CharSequence) payloads.get(0))) {
            //刷新时间
            if (holder instanceof BaseGoodsCardViewHolder) {
                Object item = getItem(position);
                if (item instanceof GoodsGroupListBean
                        && (((GoodsGroupListBean) item).isDiscountedLimit()
                            || ((GoodsGroupListBean) item).isGroupBuyActivity())) {
                    ((BaseGoodsCardViewHolder) holder).updateTime((GoodsGroupListBean) item);
                }
            }
            return;
        }

        // 直播曝光监听
        if (TextUtils.equals("page_resume", (CharSequence) payloads.get(0))) {
            // refreshLivePayload sends such payloads only to a live group row that is currently
            // visible.
            if (holder instanceof HomeMallLiveGroupViewHolder) {
                ((HomeMallLiveGroupViewHolder) holder).resumeExposure();
            }
            return;
        }

        if (TextUtils.equals("page_pause", (CharSequence) payloads.get(0))) {
            if (holder instanceof HomeMallLiveGroupViewHolder) {
                ((HomeMallLiveGroupViewHolder) holder).pauseExposure();
            }
        }
    }

    @Override
    public void onViewAttachedToWindow(@NonNull SectionViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Registration here is paired with unregistration in onViewDetachedFromWindow.
        if (holder instanceof HomeMallLiveGroupViewHolder) {
            ((HomeMallLiveGroupViewHolder) holder).registerExposure();
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull SectionViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (holder instanceof HomeMallLiveGroupViewHolder) {
            ((HomeMallLiveGroupViewHolder) holder).unregisterExposure();
        }
    }

    /**
     * pageType and handler are set once and handed to holders as they are created.
     */
    public HomeCourseAdapterV2(int pageType, Handler handler) {
        this.pageType = pageType;
        this.handler = handler;
    }

    /**
     * fromCache keeps a cached empty page from switching the placeholder to no-content. An empty
     * dataPairs leaves the current sections in place; otherwise the old rows are reported removed,
     * the new sections added and headerCount recomputed. notifyDataSetChanged then runs in both
     * cases.
     */
    public void setData(List<Pair<Integer, List<?>>> dataPairs, boolean fromCache) {
        if (!fromCache) {
            if (getMPairs().isEmpty() && dataPairs.isEmpty()) {
                emptyModel.setType(EmptyModel.TYPE_NO_CONTENT);
            }
        }

        if (!dataPairs.isEmpty()) {
            // The count is read before the clear so the removal covers every old row, the extra
            // footer row included.
            int itemCount = getItemCount();
            getMPairs().clear();
            notifyItemRangeRemoved(0, itemCount);

            getMPairs().addAll(dataPairs);
            countHeaderItems();
        }

        notifyDataSetChanged();
    }

    /**
     * Adds sections without notifying or recounting headerCount, so the caller must notify the
     * adapter afterwards.
     */
    public void appendSections(List<Pair<Integer, List<?>>> sections) {
        if (sections != null && sections.size() > 0) {
            if (getMPairs() != null) {
                getMPairs().addAll(sections);
            }
        }
    }

    /**
     * Notifies the first live group section's row with payload only when that row is on screen.
     * Example with two spans: last visible {9, 11} gives 11, first visible {3, 4} gives 3 from
     * span 0, so a live row at 4 is notified and one at 12 is not.
     */
    public void refreshLivePayload(RecyclerView recyclerView, String payload) {
        int liveSection = -1;
        for (int i = 0; i < getMPairs().size(); i++) {
            if (getMPairs().get(i).first != null
                    && (getMPairs().get(i).first == HomeCourseBean.TYPE_LIVE_GROUP)) {
                liveSection = i;
                break;
            }
        }

        if (liveSection >= 0) {
            StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) recyclerView.getLayoutManager();
            int[] lastPositions = new int[layoutManager.getSpanCount()];
            layoutManager.findLastVisibleItemPositions(lastPositions);
            int lastPosition = findMax(lastPositions);

            // lastPositions is reused as the output array; its earlier values are already reduced
            // into lastPosition.
            int[] firstPositions = layoutManager.findFirstVisibleItemPositions(lastPositions);
            int firstPosition = firstPositions[0];

            int livePosition = getPositionForSection(liveSection);
            if (lastPosition >= livePosition && livePosition >= firstPosition) {
                notifyItemChanged(livePosition, payload);
            }
        }
    }

    /**
     * Expects at least one element, since index 0 seeds the maximum.
     */
    private int findMax(int[] lastPositions) {
        int max = lastPositions[0];
        for (int value : lastPositions) {
            if (value > max) {
                max = value;
            }
        }
        return max;
    }

    /**
     * Treats the live section's data as a list of lists and sets isSubscribe on every bean in the
     * first inner list; nothing is notified, so the change shows on the next bind.
     */
    public void updateLiveSubscribeState(int state) {
        int livePosition = -1;
        for (int i = 0; i < getMPairs().size(); i++) {
            if (getMPairs().get(i).first != null
                    && (getMPairs().get(i).first == HomeCourseBean.TYPE_LIVE_GROUP)) {
                livePosition = i;
                List<List<GoodsLiveDetailBean>> model = (List<List<GoodsLiveDetailBean>>) getMPairs().get(livePosition).second;
                if (model != null && model.size() > 0) {
                    List<GoodsLiveDetailBean> livingDataList = model.get(0);
                    for (GoodsLiveDetailBean bean : livingDataList) {
                        bean.isSubscribe = state;
                    }
                }
                break;
            }
        }
    }

    /**
     * Sets isSubscribe to 1 on the first bean in the first inner list whose id matches lessonId;
     * with no match all beans stay unchanged, and nothing is notified.
     */
    public void markLiveSubscribed(int lessonId) {
        int livePosition = -1;
        for (int i = 0; i < getMPairs().size(); i++) {
            if (getMPairs().get(i).first != null
                    && (getMPairs().get(i).first == HomeCourseBean.TYPE_LIVE_GROUP)) {
                livePosition = i;
                List<List<GoodsLiveDetailBean>> model = (List<List<GoodsLiveDetailBean>>) getMPairs().get(livePosition).second;
                if (model != null && model.size() > 0) {
                    List<GoodsLiveDetailBean> livingDataList = model.get(0);
                    for (GoodsLiveDetailBean bean : livingDataList) {
                        if (bean.id == lessonId) {
                            bean.isSubscribe = 1;
                            break;
                        }
                    }
                }
                break;
            }
        }
    }
}
