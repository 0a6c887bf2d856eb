/*
 * Renders a home-page section of live lessons as a horizontally scrolling list and routes taps on
 * those lessons. The outer holder sets up a pull-to-load-more footer and a "more" view, both of
 * which open the category's live list, along with item spacing, one LiveAdapter and a
 * LiveExposureStat tied to the same RecyclerView. bind hands each new list of GoodsLiveDetailBean
 * to the adapter. Each row's bindLive picks labels, counters and time text from the bean's state
 * and stores the bean as the view tag. The row's click handlers read that tag back to choose
 * between entering the live room, starting one-key login and opening the lesson's detail page.
 * Exposure tracking is driven from outside through registerExposure and unregisterExposure, and
 * through pauseExposure and resumeExposure.
 */
package com.lorlanex.android.examchannel.viewholder;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.velrono.data.server.liveinfo.entity.GoodsLiveDetailBean;
import com.velrono.data.server.mall.bean.StrategyBean;
import com.lorlanex.android.account.ui.activity.OneKeyLoginActivity;
import com.lorlanex.android.account.util.AccountPrefUtils;
import com.lorlanex.android.examchannel.R;
import com.lorlanex.android.examchannel.databinding.HomeMallItemLiveBinding;
import com.lorlanex.android.examchannel.databinding.HomeMallItemLiveGroupBinding;
import com.lorlanex.android.examchannel.model.StrategyManager;
import com.lorlanex.android.examchannel.stat.ExposureStatManager;
import com.lorlanex.android.examchannel.stat.LiveExposureStat;
import com.lorlanex.android.liveplatform.LiveActivityProxy;
import com.lorlanex.android.liveplatform.LiveParams;
import com.lorlanex.android.liveplatform.LiveTimeUtils;
import com.lorlanex.android.platform.stat.StatAgent;
import com.lorlanex.android.platform.utils.DisplayUtils;
import com.lorlanex.android.platform.utils.TimeUtils;
import com.lorlanex.android.platform.widgets.SectionViewHolder;
import com.lorlanex.android.service.AppRouter;
import com.lorlanex.android.service.ServiceFactory;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;

public class HomeMallLiveGroupViewHolder extends SectionViewHolder {

    /**
     * Passed down to every row so the book button can report which lesson was tapped; it may be
     * null, in which case book taps are only tracked.
     */
    private final OnLiveBookListener liveBookListener;
    private final HomeMallItemLiveGroupBinding binding;
    /**
     * Category whose lives this section shows; it is reused for the live-list route, the exposure
     * stat and the strategy lookups in each row.
     */
    private final int categoryId;
    private LiveAdapter liveAdapter;
    /**
     * Reads from liveAdapter and reacts to recyclerView scrolls, but only after registerExposure
     * has added it as a scroll listener.
     */
    private LiveExposureStat exposureStat;

    /**
     * Wires the listeners, the adapter and the exposure stat once per holder; later binds only
     * swap the data.
     */
    public HomeMallLiveGroupViewHolder(@NotNull HomeMallItemLiveGroupBinding binding, OnLiveBookListener bookListener, int categoryId) {
        super(binding.getRoot());
        this.liveBookListener = bookListener;
        this.binding = binding;
        this.categoryId = categoryId;

        // Pull-down refresh is off, so the only gesture the layout reacts to is the load-more pull
        // at the end of the list.
        binding.refreshLayout.setEnableRefresh(false);
        binding.refreshLayout.setDragRate(1f);
        // The footer fires once it is dragged to 0.43 of its height; with drag rate 1 it follows
        // the finger one to one.
        binding.refreshLayout.setFooterTriggerRate(.43f);
        binding.refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Loading more does not fetch extra rows into this section; it opens the full live
                // list for the category instead.
                AppRouter.startLiveList(itemView.getContext(), String.valueOf(HomeMallLiveGroupViewHolder.this.categoryId));
            }
        });

        // 横向滚动直播布局
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(
                binding.getRoot().getContext(),
                LinearLayoutManager.HORIZONTAL,
                false));
        binding.recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect,
                                       @NonNull View view,
                                       @NonNull RecyclerView parent,
                                       @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Position 0 is tested first, so with three rows: row 0 gets 16dp on the left, row
                // 1 gets 8dp on the left, and row 2 gets 8dp on the left and 16dp on the right. A
                // single-row list only takes the first-row branch, so it gets 16dp on the left and
                // 0 on the right.
                int position = parent.getChildAdapterPosition(view);
                if (position == 0) { // 第一个
                    outRect.left = DisplayUtils.dp2px(itemView.getContext(), 16);
                    outRect.right = 0;
                } else if (position == parent.getAdapter().getItemCount() - 1) { // 最后一个
                    outRect.left = DisplayUtils.dp2px(itemView.getContext(), 8);
                    outRect.right = DisplayUtils.dp2px(itemView.getContext(), 16);
                } else { // 中间
                    outRect.left = DisplayUtils.dp2px(itemView.getContext(), 8);
                    outRect.right = 0;
                }
            }
        });

        // Same destination as the load-more pull, reached by a tap instead.
        binding.moreView.setOnClickListener(v -> {
            // 弹出列表页面
            AppRouter.startLiveList(v.getContext(), String.valueOf(categoryId));
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // Starts with no list, so getItemCount returns 0 until bind supplies one.
        liveAdapter = new LiveAdapter(null, liveBookListener, categoryId);
        binding.recyclerView.setAdapter(liveAdapter);
        // Created here but not attached: scrolling does not feed it until registerExposure runs.
        exposureStat = new LiveExposureStat(liveAdapter, binding.recyclerView, categoryId);
    }

    /**
     * 注册曝光统计器
     */
    public void registerExposure() {
        if (exposureStat != null) {
            // Each call adds the listener again and unregisterExposure removes it, so calls are
            // expected in pairs to avoid duplicate scroll callbacks.
            binding.recyclerView.addOnScrollListener(exposureStat);
            // Resumes counting only when ExposureStatManager reports this section's category as
            // current; otherwise the stat is left as it was until resumeExposure is called.
            if (ExposureStatManager.getInstance().getCurrentCategoryId() == categoryId) {
                exposureStat.resume();
            }
        }
    }

    @Override
    public void bind(@NotNull Object data) {
        super.bind(data);
        // Unchecked cast: data must be a List of GoodsLiveDetailBean, and any other type fails
        // here with ClassCastException.
        List<GoodsLiveDetailBean> lives = (List<GoodsLiveDetailBean>) data;
        liveAdapter.setLives(lives);
        // setLives does not notify observers, so this full refresh is what makes the list redraw.
        liveAdapter.notifyDataSetChanged();
    }

    /**
     * 反注册曝光统计器
     */
    public void unregisterExposure() {
        if (exposureStat != null) {
            // Only removes the scroll listener; it neither pauses nor resumes the stat.
            binding.recyclerView.removeOnScrollListener(exposureStat);
        }
    }

    /**
     * 暂停曝光统计
     */
    public void pauseExposure() {
        if (exposureStat != null) {
            // pauseExposure and resumeExposure switch counting off and on without touching the
            // scroll-listener registration.
            exposureStat.pause();
        }
    }

    /**
     * 恢复曝光统计
     */
    public void resumeExposure() {
        if (exposureStat != null) {
            exposureStat.resume();
        }
    }

    /**
     * Called from each row's book button with the bean bound to that row.
     */
    public interface OnLiveBookListener {
        void onLiveItemClick(View itemView, GoodsLiveDetailBean live);
    }

    /**
     * Holds only the list reference and hands each bean, with its adapter position, to
     * LiveItemViewHolder.bindLive.
     */
    public static class LiveAdapter extends RecyclerView.Adapter<LiveAdapter.LiveItemViewHolder> {

        private final OnLiveBookListener bookListener;
        private final int categoryId;
        private List<GoodsLiveDetailBean> lives;

        public LiveAdapter(List<GoodsLiveDetailBean> liveList, OnLiveBookListener bookListener, int categoryId) {
            this.lives = liveList;
            this.bookListener = bookListener;
            this.categoryId = categoryId;
        }

        /**
         * Replaces the reference without notifying observers; the caller must notify afterwards,
         * as bind does.
         */
        public void setLives(List<GoodsLiveDetailBean> lives) {
            this.lives = lives;
        }

        /**
         * 返回指定位置的直播
         */
        public GoodsLiveDetailBean getItem(int position) {
            // Needs a non-null list and a position from 0 to getItemCount() minus 1, unlike
            // getItemCount, which treats a null list as empty.
            return lives.get(position);
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty, so the RecyclerView shows nothing instead of failing.
            return lives != null ? lives.size() : 0;
        }

        @Override
        public void onBindViewHolder(@NonNull LiveItemViewHolder holder, int position) {
            // The position is passed so bindLive can store it on the bean.
            holder.bindLive(lives.get(position), position);
        }

        @NonNull
        @Override
        public LiveItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Each row gets the adapter's listener and category; attachToParent is false because
            // RecyclerView adds the view itself.
            return new LiveItemViewHolder(HomeMallItemLiveBinding.inflate(LayoutInflater.from(parent.getContext()),
                    parent,
                    false), bookListener, categoryId);
        }

        static class LiveItemViewHolder extends RecyclerView.ViewHolder {
            /**
             * Kept per row and reused for every start time that falls today; the quoted word is
             * emitted as literal text, so a start at 14:05 today prints that word followed by
             * 14:05.
             */
            private final SimpleDateFormat sdfToday = new SimpleDateFormat(
                    "今天 HH:mm", Locale.getDefault()
            );

            private final HomeMallItemLiveBinding binding;
            private final int categoryId;

            public LiveItemViewHolder(@NonNull HomeMallItemLiveBinding binding, OnLiveBookListener liveBookListener, int categoryId) {
                super(binding.getRoot());
                this.binding = binding;
                this.categoryId = categoryId;
                // Row taps read the bean from the view tag that bindLive sets, so after recycling
                // the handler acts on the row's current lesson.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        // openStrategy for the category with type 2 runs before any routing, so it
                        // happens on every row tap whichever branch follows.
                        StrategyManager.getInstance().openStrategy(itemView.getContext(), categoryId, 2);
                        Context context = v.getContext();
                        GoodsLiveDetailBean liveItem = (GoodsLiveDetailBean) v.getTag();
                        final long time = System.currentTimeMillis();
                        // A lesson counts as live only when the current time lies between the
                        // adjusted start and end from LiveTimeUtils, both ends inclusive; outside
                        // that window the tap opens the detail page.
                        if (LiveTimeUtils.getRealStartTime(liveItem.startTime) <= time
                                && time <= LiveTimeUtils.getRealEndTime(liveItem.endTime)) {
                            // Entering the room needs the lesson to be free or already subscribed;
                            // a live paid lesson without a subscription also goes to the detail
                            // page.
                            if (liveItem.isFree() || liveItem.isSubscribe()) {
                                // The user goes straight in when logged in, when one-key login is
                                // turned off, or when the context is not a OneKeyLoginActivity.
                                // The else branch is therefore reached only when the context is a
                                // OneKeyLoginActivity, which is why the cast there holds; that
                                // activity then starts one-key login instead of the room.
                                if (ServiceFactory.getAccountService().isLoggedIn()
                                        || AccountPrefUtils.isOneKeyLoginDisabled(v.getContext())
                                        || !(context instanceof OneKeyLoginActivity)) {
                                    // When a type-2 strategy exists for the category, its id,
                                    // name, exam and sort number are added to the enter-live
                                    // event; otherwise the same event is sent without them.
                                    StrategyBean strategy = StrategyManager.getInstance().getStrategy(categoryId, 2);
                                    if (strategy != null) {
                                        StatAgent.onEnterLive(
                                                v.getContext(), "", liveItem.getBelongSeatNum(),
                                                liveItem.liveLessonId, liveItem.liveLessonName,
                                                liveItem.secondCategoryId, liveItem.secondCategoryName,
                                                liveItem.categoryId, liveItem.categoryName,
                                                liveItem.teacherId, liveItem.teacherName, liveItem.isSubscribe(),
                                                null, liveItem.isSummit(), liveItem.isFree(), String.valueOf(liveItem.classId), liveItem.cname,
                                                strategy.getId(), strategy.getName(), strategy.getStrategyBelongExam(), strategy.getStrategySortNum());
                                    } else {
                                        StatAgent.onEnterLive(
                                                v.getContext(), "", liveItem.getBelongSeatNum(),
                                                liveItem.liveLessonId, liveItem.liveLessonName,
                                                liveItem.secondCategoryId, liveItem.secondCategoryName,
                                                liveItem.categoryId, liveItem.categoryName,
                                                liveItem.teacherId, liveItem.teacherName, liveItem.isSubscribe(),
                                                null, liveItem.isSummit(), liveItem.isFree(), String.valueOf(liveItem.classId), liveItem.cname);
                                    }

                                    // Built after the event is recorded, so the enter-live stat is
                                    // sent before the room opens.
                                    LiveParams params = new LiveParams(liveItem.topId,
                                            liveItem.sid,
                                            liveItem.lessonId,
                                            liveItem.cname,
                                            liveItem.classId,
                                            liveItem.liveLessonId);
                                    LiveActivityProxy.startLive(v.getContext(), params);
                                } else {
                                    ((OneKeyLoginActivity) context).startOneKeyLogin();
                                }
                            } else {
                                // Live but neither free nor subscribed: shows the lesson detail,
                                // keyed by the bean's id.
                                AppRouter.startLiveDetail(v.getContext(), liveItem.id);
                            }
                        } else {
                            // Not inside the live window, whether before the start or after the
                            // end.
                            AppRouter.startLiveDetail(v.getContext(), liveItem.id);
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                // The book button carries its own tag, set in bindLive, and forwards it to the
                // listener; because the button handles its own taps, the row's click handler does
                // not run for them.
                this.binding.bookView.setOnClickListener(v -> {
                    if (liveBookListener != null) {
                        liveBookListener.onLiveItemClick(v, (GoodsLiveDetailBean) v.getTag());
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });
            }

            /**
             * Numbers below 10000 are shown as they are. From 10000 up, the number is divided by
             * 10000 and printed with two decimals: 12345 becomes 1.2345 and prints as 1.23, 10000
             * prints as 1.00, and 123456 prints as 12.35.
             */
            private String formatCount(int online) {
                if (online < 10000) {
                    return online + "";
                } else {
                    DecimalFormat decimalFormat = new DecimalFormat("##.00");
                    return decimalFormat.format(online / 10000.0) + "";
                }
            }

            public void bindLive(GoodsLiveDetailBean live, int positionOfAdapter) {
                // Writes the adapter position back into the bean itself, so the bean carries the
                // position it was last bound at.
                live.positionOfAdapter = positionOfAdapter;
                // Made visible first because a recycled row may have hidden it; the free,
                // non-summit case hides it again below.
                binding.ivLabel.setVisibility(View.VISIBLE);

                // Summit takes precedence over price: a summit lesson shows the summit label even
                // when paid, a paid non-summit lesson shows the excellent label, and a free
                // non-summit lesson shows none.
                if (live.isSummit()) {
                    binding.ivLabel.setImageResource(R.mipmap.home_mall_ic_live_summit);
                } else {
                    if (!live.isFree()) {
                        binding.ivLabel.setImageResource(R.mipmap.home_mall_ic_live_excellent);
                    } else {
                        binding.ivLabel.setVisibility(View.GONE);
                    }
                }

                // An alias X and a title Y give "[X]Y"; a null alias or title appears as the text
                // null.
                binding.tvTitle.setText("[" + live.getCategoryAliasName() + "]" + live.getTitle());
                // The visibility of the book button, teacher name, time and state icon is set on
                // every path, so a recycled row does not keep the other state's visibility.
                if (LiveTimeUtils.isLiving(live.startTime, live.endTime)) {
                    binding.bookView.setVisibility(View.GONE);
                    binding.tvTeacherName.setVisibility(View.GONE);
                    binding.tvTime.setVisibility(View.GONE);
                    binding.ivLiveState.setVisibility(View.VISIBLE);
                    binding.ivLiveState.setBackgroundResource(R.drawable.home_mall_shape_bg_living);
                    // Glide loads the living icon into the state icon, on top of the living
                    // background shape.
                    Glide.with(itemView.getContext()).load(R.mipmap.home_mall_ic_living).into(binding.ivLiveState);
                    binding.tvCount.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                    binding.tvCount.setPadding(
                            DisplayUtils.dp2px(itemView.getContext(), 18),
                            0,
                            DisplayUtils.dp2px(itemView.getContext(), 5),
                            0);
                    // Live rows count online viewers through liveOnlineNum, while rows that are
                    // not live count live.total.
                    binding.tvCount.setText(formatCount(live.liveOnlineNum) + "");
                    binding.bookView.setVisibility(View.GONE);
                } else {
                    // Subscribed rows take their badge from the background and clear the
                    // foreground drawable, so an icon left by an earlier live binding does not
                    // show over it.
                    if (live.isSubscribe()) {
                        binding.ivLiveState.setVisibility(View.VISIBLE);
                        binding.ivLiveState.setBackgroundResource(R.mipmap.home_mall_ic_live_subscribe);
                        binding.ivLiveState.setImageDrawable(null);
                        binding.bookView.setVisibility(View.GONE);
                        binding.tvCount.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                        binding.tvCount.setPadding(DisplayUtils.dp2px(itemView.getContext(), 18),
                                0,
                                DisplayUtils.dp2px(itemView.getContext(), 5),
                                0);
                        binding.tvCount.setText(formatCount(live.total) + "");
                    } else {
                        // Not subscribed: the book button shows, and the count is centred with
                        // 52dp start padding instead of 18dp.
                        binding.bookView.setVisibility(View.VISIBLE);
                        binding.tvCount.setGravity(Gravity.CENTER);
                        binding.tvCount.setPadding(DisplayUtils.dp2px(itemView.getContext(), 52),
                                0,
                                DisplayUtils.dp2px(itemView.getContext(), 5),
                                0);
                        binding.tvCount.setText(formatCount(live.total) + "");
                        binding.ivLiveState.setVisibility(View.GONE);
                    }

                    // Teacher name and start time appear only for lessons that are not currently
                    // live.
                    binding.tvTeacherName.setVisibility(View.VISIBLE);
                    binding.tvTeacherName.setText(live.getTeacherName());
                    binding.tvTime.setVisibility(View.VISIBLE);
                    binding.tvTime.setText(formatTime(live.startTime));
                }

                // With a picture, Glide shows the default cover as a thumbnail while the picture
                // loads; both are centre-cropped and given 4dp rounded corners.
                if (!TextUtils.isEmpty(live.getTeacherLivePic())) {
                    int radiusPx = DisplayUtils.dp2px(itemView.getContext(), 4);
                    RequestOptions options = RequestOptions.centerCropTransform()
                            .transform(new CenterCrop(), new RoundedCorners(radiusPx));
                    RequestBuilder<Drawable> thumbnailRequest = Glide.with(itemView.getContext())
                            .load(R.mipmap.home_mall_default_cover)
                            .apply(options);
                    Glide.with(itemView.getContext())
                            .load(live.getTeacherLivePic())
                            .apply(options)
                            .thumbnail(thumbnailRequest)
                            .into(binding.ivCover);
                } else {
                    // Without a cover picture the row shows the default cover, not a recycled row's.
                    Glide.with(itemView.getContext()).clear(binding.ivCover);
                    binding.ivCover.setImageResource(R.mipmap.home_mall_default_cover);
                }
                // Tags are written last so both click handlers find the bean from this binding,
                // not the one from the row's previous use.
                binding.bookView.setTag(live);
                itemView.setTag(live);
            }

            /**
             * 按今天、昨天和其它日期分别格式化直播开始时间
             */
            private String formatTime(long time) {
                // The calendar holds the same instant for isYesterday, which takes a Calendar,
                // while isToday takes the raw millis.
                Calendar calendar = Calendar.getInstance();
                Date date = new Date(time);
                calendar.setTime(date);

                SimpleDateFormat format;
                if (TimeUtils.isToday(time)) {
                    format = sdfToday;
                } else {
                    // Yesterday and older dates get a new formatter on each call; older dates show
                    // a two-digit month and day before the time.
                    format = TimeUtils.isYesterday(calendar) ? new SimpleDateFormat("昨天 HH:mm", Locale.getDefault()) : new SimpleDateFormat("MM月dd日 HH:mm", Locale.getDefault());
                }
                return format.format(date);
            }
        }
    }
}
