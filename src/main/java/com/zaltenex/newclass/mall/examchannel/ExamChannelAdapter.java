/*
 * Shows a mixed list of Visitable models in one RecyclerView. Each model's type() is its view
 * type, onCreateViewHolder picks a holder and layout for that type, and onBindViewHolder casts the
 * model to the class its holder expects. The adapter owns the list, and callers fill it through
 * clearData and addData. Neither method notifies the RecyclerView, so callers must call a notify
 * method after a change. Live rows send clicks to the event handler that each live model carries.
 */
package com.zaltenex.newclass.mall.examchannel;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lorlanex.android.liveplatform.LiveTimeUtils;
import com.lorlanex.android.platform.model.Visitable;
import com.lorlanex.android.service.AppRouter;
import com.velrono.data.server.entity.NewBanner;
import com.velrono.data.server.liveinfo.entity.GoodsLiveDetailBean;
import com.zaltenex.newclass.mall.R;
import com.zaltenex.newclass.mall.examchannel.model.ExamChannelHeaderBannerModel;
import com.zaltenex.newclass.mall.examchannel.model.ExamChannelItemTitleModel;
import com.zaltenex.newclass.mall.examchannel.model.ExamChannelLiveModel;
import com.zaltenex.newclass.mall.examchannel.model.ExamChannelLiveVideoModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The live list of the live hall: a banner header, category titles and live rows (the model's
 * type() picks the row).
 */
public class ExamChannelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    /**
     * Created once and never replaced, so a list taken from getDatas stays the adapter's list
     * across clearData calls.
     */
    private final List<Visitable> datas = new ArrayList<>();

    public ExamChannelAdapter(Context context) {
        this.context = context;
    }

    /**
     * Returns the adapter's own list, not a copy; changes made through it show at the next rebind.
     */
    public List<Visitable> getDatas() {
        return datas;
    }

    /**
     * Does not notify the RecyclerView; call notifyDataSetChanged or a similar method afterwards.
     */
    public void clearData() {
        datas.clear();
    }

    public void addData(Visitable data) {
        datas.add(data);
    }

    /**
     * The number of live rows (titles and the banner not counted).
     */
    public int getLiveItemCount() {
        // Counts by instanceof over the whole list. For banner, title, live, live the result is 2.
        int count = 0;
        for (Visitable data : datas) {
            if (data instanceof ExamChannelLiveModel) {
                count++;
            }
        }
        return count;
    }

    public int getLiveCount() {
        // Gives the same count as getLiveItemCount and walks the whole list on each call.
        return getLiveItemCount();
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is whatever type() returns, so the TYPE constants of the models must
        // differ for the holder choice to work.
        return datas.get(position).type();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // An unknown type falls to the default live row. The live-video type reuses the live row
        // layout with its own holder.
        switch (viewType) {
            case ExamChannelHeaderBannerModel.TYPE:
                return new BannerViewHolder(inflater.inflate(R.layout.exam_channel_item_banner, parent, false));
            case ExamChannelItemTitleModel.TYPE:
                return new TitleViewHolder(inflater.inflate(R.layout.exam_channel_item_title, parent, false));
            case ExamChannelLiveVideoModel.TYPE:
                return new LiveVideoViewHolder(inflater.inflate(R.layout.exam_channel_item_live, parent, false));
            default:
                return new LiveViewHolder(inflater.inflate(R.layout.exam_channel_item_live, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Visitable data = datas.get(position);
        // LiveVideoViewHolder extends LiveViewHolder, so it takes the LiveViewHolder branch and
        // its model is cast to ExamChannelLiveModel. A model of any other class there throws
        // ClassCastException.
        if (holder instanceof BannerViewHolder) {
            ((BannerViewHolder) holder).bind((ExamChannelHeaderBannerModel) data);
        } else if (holder instanceof TitleViewHolder) {
            ((TitleViewHolder) holder).bind((ExamChannelItemTitleModel) data);
        } else if (holder instanceof LiveViewHolder) {
            ((LiveViewHolder) holder).bind((ExamChannelLiveModel) data);
        }
    }

    static class BannerViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvTitle;
        private final ImageView ivBanner;

        BannerViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.exam_channel_tv_banner_title);
            ivBanner = itemView.findViewById(R.id.exam_channel_iv_banner);
        }

        void bind(ExamChannelHeaderBannerModel model) {
            tvTitle.setText(model.getTitle());
            List<NewBanner> banners = model.getBanners();
            // Only the first banner is shown. A null or empty list clears the image and the click
            // listener, so a recycled holder shows nothing left over.
            NewBanner banner = banners == null || banners.isEmpty() ? null : banners.get(0);
            if (banner == null) {
                ivBanner.setImageDrawable(null);
                ivBanner.setOnClickListener(null);
                return;
            }
            Glide.with(ivBanner.getContext()).load(banner.pic).into(ivBanner);
            // The url is checked at click time; an empty url makes the click do nothing.
            ivBanner.setOnClickListener(v -> {
                if (!TextUtils.isEmpty(banner.url)) {
                    AppRouter.openUrl(v.getContext(), banner.url);
                }
            });
        }
    }

    static class TitleViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvTitle;
        private final TextView tvMore;

        TitleViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.exam_channel_tv_title);
            tvMore = itemView.findViewById(R.id.exam_channel_tv_more);
        }

        void bind(ExamChannelItemTitleModel model) {
            tvTitle.setText(model.getTitle());
            // Tag and listener are set on every bind, even while the more view is hidden, so a
            // recycled holder never keeps another title's listener.
            tvMore.setVisibility(model.isShowMore() ? View.VISIBLE : View.GONE);
            tvMore.setTag(model.getTag());
            tvMore.setOnClickListener(model.getMoreClickListener());
        }
    }

    /**
     * A live row: cover, title, teacher, start time and either the on-air mark, "booked" or the
     * book button.
     */
    static class LiveViewHolder extends RecyclerView.ViewHolder {
        /**
         * Built once per holder and not per bind. A start time formats as, for example, 03月05日
         * 19:30 in the device's locale and zone.
         */
        private final SimpleDateFormat timeFormat = new SimpleDateFormat("MM月dd日 HH:mm", Locale.getDefault());
        private final ImageView ivCover;
        private final TextView tvState;
        private final TextView tvTitle;
        private final TextView tvTeacher;
        private final TextView tvTime;
        private final TextView tvBook;
        private final View divider;

        LiveViewHolder(View itemView) {
            super(itemView);
            ivCover = itemView.findViewById(R.id.exam_channel_iv_cover);
            tvState = itemView.findViewById(R.id.exam_channel_tv_state);
            tvTitle = itemView.findViewById(R.id.exam_channel_tv_live_title);
            tvTeacher = itemView.findViewById(R.id.exam_channel_tv_teacher);
            tvTime = itemView.findViewById(R.id.exam_channel_tv_time);
            tvBook = itemView.findViewById(R.id.exam_channel_tv_book);
            divider = itemView.findViewById(R.id.exam_channel_divider);
        }

        void bind(ExamChannelLiveModel model) {
            GoodsLiveDetailBean live = model.getLiveBean();
            ExamChannelLiveModel.LiveEventHandler handler = model.getEventHandler();
            // Set before the null check so the divider is right even without a live bean. On a
            // null bean the method returns without touching the other views.
            divider.setVisibility(model.isLastItem() ? View.GONE : View.VISIBLE);
            if (live == null) {
                return;
            }
            tvTitle.setText(live.getTitle());
            tvTeacher.setText(live.getTeacherName());
            // Date takes startTime as milliseconds since the epoch.
            tvTime.setText(timeFormat.format(new Date(live.startTime)));
            Glide.with(ivCover.getContext()).load(live.getTeacherLivePic())
                    .apply(RequestOptions.placeholderOf(R.mipmap.home_mall_default_cover).centerCrop())
                    .into(ivCover);
            // When LiveTimeUtils says the live is on air, the state label shows and the book
            // button hides. Otherwise the button reads 已预约 and is disabled for a booked live, or
            // reads 预约 and is enabled.
            boolean living = LiveTimeUtils.isLiving(live.startTime, live.endTime);
            tvState.setVisibility(living ? View.VISIBLE : View.GONE);
            // The text is reset on every bind because LiveVideoViewHolder.setPlaying may have
            // changed it to the preview text on this recycled view.
            tvState.setText("直播中");
            if (living) {
                tvBook.setVisibility(View.GONE);
            } else {
                tvBook.setVisibility(View.VISIBLE);
                tvBook.setText(live.isSubscribe() ? "已预约" : "预约");
                // A disabled view does not deliver clicks, so a booked live never reaches
                // onLiveBookClick.
                tvBook.setEnabled(!live.isSubscribe());
            }
            // The handler is captured at bind time. When it is null, the row and the button ignore
            // clicks.
            itemView.setOnClickListener(v -> {
                if (handler != null) {
                    handler.onLiveItemClick(v, live);
                }
            });
            tvBook.setOnClickListener(v -> {
                if (handler != null) {
                    handler.onLiveBookClick(v, live);
                }
            });
        }
    }

    /**
     * The live on air that LiveVideoOperator previews while it is on screen.
     */
    static class LiveVideoViewHolder extends LiveViewHolder {

        /**
         * Bound through the inherited LiveViewHolder.bind, which resets the state text on every
         * bind.
         */
        LiveVideoViewHolder(View itemView) {
            super(itemView);
        }

        void setPlaying(boolean playing) {
            // Looks the state view up again by id because the parent's field is private.
            TextView state = itemView.findViewById(R.id.exam_channel_tv_state);
            // Rewrites the text only while the on-air label is visible, so a live that is not on
            // air stays hidden.
            if (state.getVisibility() == View.VISIBLE) {
                state.setText(playing ? "直播中 · 预览" : "直播中");
            }
        }
    }
}
