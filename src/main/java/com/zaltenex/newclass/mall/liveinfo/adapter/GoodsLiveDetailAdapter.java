/*
 * Renders a live session's detail page as a fixed list of two or three rows: an optional HTML
 * introduction, a teacher card and a recommended-courses section. The row count and each
 * position's view type depend only on whether introduceHtml is empty. The setters only store
 * values and do not notify, so callers refresh the adapter after setting the introduction, teacher
 * info and recommendations. The teacher row shortens a long description behind an expand link and
 * shows an empty state when there is no teacher. The recommendations row hosts a nested
 * GoodsListAdapter whose item clicks open the goods detail screen.
 */
package com.zaltenex.newclass.mall.liveinfo.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.velrono.data.server.entity.GoodsGroupListBean;
import com.velrono.data.server.liveinfo.entity.LiveDetailTeacherBeanInfo;
import com.zaltenex.newclass.mall.R;
import com.zaltenex.newclass.mall.goodsdetail.GoodsDetailActivity;
import com.zaltenex.newclass.mall.goodslist.GoodsListAdapter;
import com.zaltenex.newclass.mall.liveinfo.widget.WebViewConfig;
import com.lorlanex.android.platform.stat.StatAgent;
import com.lorlanex.android.platform.utils.DisplayUtils;
import com.lorlanex.android.platform.utils.StringUtils;
import com.lorlanex.android.platform.widgets.CircleImageView;
import com.lorlanex.android.platform.widgets.LoadingDataStatusView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class GoodsLiveDetailAdapter extends RecyclerView.Adapter {

    public static final int TYPE_INTRODUCE = 0;
    public static final int TYPE_TEACHER_INFO = 1;
    public static final int TYPE_RECOMMEND_LIST = 2;

    private LiveDetailTeacherBeanInfo teacherInfo;
    /**
     * Never null: setRecommendList copies into this list, and a null argument leaves it empty.
     */
    private List<GoodsGroupListBean> recommendList = new ArrayList<>();
    private String introduceHtml;
    private Context context;

    public GoodsLiveDetailAdapter(Context context) {
        this.context = context;
    }

    public void setIntroduceHtml(String introduceHtml) {
        this.introduceHtml = introduceHtml;
    }

    @Override
    public int getItemCount() {
        // For example, a non-empty introduction gives 3 rows (introduction, teacher,
        // recommendations), while a null or empty one gives 2 rows (teacher, recommendations).
        if (!TextUtils.isEmpty(introduceHtml)) {
            return 3;
        } else {
            return 2;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Without an introduction, every type shifts up one position, so position 0 is the teacher
        // card and position 1 is the recommendations.
        if (position == 0) {
            if (!TextUtils.isEmpty(introduceHtml)) {
                return TYPE_INTRODUCE;
            } else {
                return TYPE_TEACHER_INFO;
            }
        } else if (position == 1) {
            if (!TextUtils.isEmpty(introduceHtml)) {
                return TYPE_TEACHER_INFO;
            } else {
                return TYPE_RECOMMEND_LIST;
            }
        } else {
            return TYPE_RECOMMEND_LIST;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof LiveIntroduceViewHolder) {
            // The WebView receives the introduction's HTML as it is and renders its tags.
            SensorsDataAutoTrackHelper.loadDataWithBaseURL(((LiveIntroduceViewHolder) holder).webView, null, introduceHtml, "text/html; charset=UTF-8", null, null);
        } else if (holder instanceof LiveTeacherInfoViewHolder) {
            LiveTeacherInfoViewHolder teacherHolder = (LiveTeacherInfoViewHolder) holder;
            // The teacher card is at position 0 only when there is no introduction. The top
            // divider is hidden then, so the page does not start with a gap.
            if (position == 0) //当老师信息在第一位的时候
            {
                teacherHolder.bigDivideView.setVisibility(View.GONE);
            } else {
                teacherHolder.bigDivideView.setVisibility(View.VISIBLE);
            }

            if (teacherInfo != null) {
                Glide.with(holder.itemView.getContext())
                        .load(teacherInfo.teacherPic)
                        .apply(RequestOptions.placeholderOf(R.mipmap.mall_default_ic_header).dontAnimate())
                        .into(teacherHolder.headerView);
                teacherHolder.nameView.setText(teacherInfo.teacherName);

                if (!TextUtils.isEmpty(teacherInfo.teacherDesc)) {
                    // Html.fromHtml turns the stored HTML into plain text. The width available for
                    // it is the screen width minus 85dp.
                    final String desc = Html.fromHtml(teacherInfo.teacherDesc).toString();
                    int maxWidth = DisplayUtils.getScreenWidth(context) - DisplayUtils.dip2px(context, 85);
                    String substring = StringUtils.getEllipsizedText(teacherHolder.descView, maxWidth, 2, desc, 3);
                    // The expanded flag is kept as a tag on expandView. Once the user expands,
                    // later binds of this holder show the full text without the link.
                    Boolean isExpand = (Boolean) teacherHolder.expandView.getTag(R.id.text_expand);
                    //展开过
                    if (isExpand != null && isExpand) {
                        teacherHolder.expandView.setVisibility(View.GONE);
                        teacherHolder.descView.setText(desc);
                    } else if (substring != null) {
                        teacherHolder.expandView.setVisibility(View.VISIBLE);
                        teacherHolder.descView.setText(substring);
                    } else {
                        teacherHolder.expandView.setVisibility(View.GONE);
                        teacherHolder.descView.setText(desc);
                    }
                    // The listener is rebuilt on each bind, so it always captures the desc of the
                    // current bind.
                    teacherHolder.expandView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            teacherHolder.expandView.setTag(R.id.text_expand, true);
                            teacherHolder.expandView.setVisibility(View.GONE);
                            teacherHolder.descView.setText(desc);
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                } else {
                    // Clears the text so that a rebound view does not keep an earlier description.
                    teacherHolder.expandView.setVisibility(View.GONE);
                    teacherHolder.descView.setText("");
                }

                teacherHolder.showTeacherInfo(true);
            } else {
                teacherHolder.showTeacherInfo(false);
            }
        } else if (holder instanceof LiveRecommendListViewHolder) {
            final LiveRecommendListViewHolder recommendHolder = (LiveRecommendListViewHolder) holder;

            if (recommendList != null && recommendList.size() > 0) {
                GoodsListAdapter goodsRecommendListAdapter;
                // The nested adapter is created once per holder and reused on rebind. Its click
                // listener and data are set again on every bind.
                if (recommendHolder.recyclerView.getAdapter() == null) {
                    goodsRecommendListAdapter = new GoodsListAdapter(recommendHolder.itemView.getContext());
                    recommendHolder.recyclerView.setAdapter(goodsRecommendListAdapter);
                } else {
                    goodsRecommendListAdapter = (GoodsListAdapter) recommendHolder.recyclerView.getAdapter();
                }
                goodsRecommendListAdapter.setOnGoodsClickListener(new GoodsListAdapter.OnBaseGoodsListAdapterClickListener() {
                    @Override
                    public void onGoodsClick(GoodsGroupListBean item) {
                        StatAgent.onEvent(recommendHolder.itemView.getContext(), "LiveDetails_clickRecommendedCourse");
                        // Opens the goods detail screen with the item id and two fixed source
                        // labels.
                        GoodsDetailActivity.start(holder.itemView.getContext(), item.id,"直播详情页","课程推荐");
                    }
                });
                goodsRecommendListAdapter.setData(recommendList);
                goodsRecommendListAdapter.notifyDataSetChanged();
            }
            // Runs even when the list is empty, so the empty state is shown.
            recommendHolder.bindData();
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_INTRODUCE) {
            return new LiveIntroduceViewHolder(inflateItemView(parent, R.layout.item_goods_live_introduce_layout));
        } else if (viewType == TYPE_TEACHER_INFO) {
            return new LiveTeacherInfoViewHolder(inflateItemView(parent, R.layout.item_goods_live_teacher_info_layout));
        } else if (viewType == TYPE_RECOMMEND_LIST) {
            return new LiveRecommendListViewHolder(inflateItemView(parent, R.layout.item_goods_live_recommend_layout));
        }
        // getItemViewType returns only the three known types, so this adapter's own mapping does
        // not reach the null return.
        return null;
    }

    public void setTeacherInfo(LiveDetailTeacherBeanInfo teacherInfo) {
        this.teacherInfo = teacherInfo;
    }

    public void setRecommendList(List<GoodsGroupListBean> recommendList) {
        // The caller's list is copied into this adapter's own list.
        this.recommendList.clear();
        if (recommendList != null) {
            this.recommendList.addAll(recommendList);
        }
    }

    private View inflateItemView(ViewGroup parent, int layoutId) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return inflater.inflate(layoutId, parent, false);
    }

    public class LiveIntroduceViewHolder extends RecyclerView.ViewHolder {

        WebView webView;

        public LiveIntroduceViewHolder(View itemView) {
            super(itemView);
            webView = itemView.findViewById(R.id.web_view);
            // If loading fails, the WebView's height is set to 0, so the row takes no space. A
            // successful load changes nothing.
            WebViewConfig config = new WebViewConfig(webView);
            config.initWebSettings();
            config.setOnWebViewLoadingResListener(new WebViewConfig.OnWebViewLoadingResListener() {
                @Override
                public void onLoadFailed() {
                    collapseWebView();
                }

                @Override
                public void onLoadSuccess() {

                }
            });
            // Returning true for ACTION_MOVE consumes drag moves before the WebView's own touch
            // handling, so the WebView itself does not scroll. Other actions return false and
            // reach it as usual.
            webView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_MOVE) {
                        return true;
                    }
                    return false;
                }
            });
        }

        private void collapseWebView() {
            if (webView != null) {
                ViewGroup.LayoutParams params = webView.getLayoutParams();
                params.height = 0;
                webView.setLayoutParams(params);
            }
        }
    }

    class LiveTeacherInfoViewHolder extends RecyclerView.ViewHolder {

        private CircleImageView headerView;
        private TextView nameView;
        private TextView descView;
        private LoadingDataStatusView statusView;
        private TextView expandView;
        public View bigDivideView;

        public LiveTeacherInfoViewHolder(View itemView) {
            super(itemView);
            headerView = itemView.findViewById(R.id.item_live_teacher_header_view);
            nameView = itemView.findViewById(R.id.item_live_teacher_name_view);
            descView = itemView.findViewById(R.id.item_live_teacher_desc_view);
            statusView = itemView.findViewById(R.id.item_live_teacher_status_view);
            expandView = itemView.findViewById(R.id.text_expand);
            bigDivideView = itemView.findViewById(R.id.item_live_teacher_big_divide_view);
        }

        /**
         * When there is no teacher, the card views are made INVISIBLE rather than GONE, so they
         * keep their layout space while the empty-state view is shown.
         */
        private void showTeacherInfo(boolean hasTeacher) {
            if (hasTeacher) {
                headerView.setVisibility(View.VISIBLE);
                nameView.setVisibility(View.VISIBLE);
                descView.setVisibility(View.VISIBLE);

                statusView.setVisibility(View.GONE);
            } else {
                statusView.setImageMarginTop(DisplayUtils.dip2px(itemView.getContext(), 10));
                statusView.showCustomEmptyView(R.mipmap.ic_empty_content, "暂无老师介绍~");
                statusView.setVisibility(View.VISIBLE);

                headerView.setVisibility(View.INVISIBLE);
                nameView.setVisibility(View.INVISIBLE);
                descView.setVisibility(View.INVISIBLE);
            }
        }
    }

    class LiveRecommendListViewHolder extends RecyclerView.ViewHolder {
        private View remainView;
        private RecyclerView recyclerView;
        private LoadingDataStatusView statusView;
        public View bigDivideView;

        public LiveRecommendListViewHolder(View itemView) {
            super(itemView);
            remainView = itemView.findViewById(R.id.item_live_remain_view);
            recyclerView = itemView.findViewById(R.id.item_live_recommend_recycler_view);
            statusView = itemView.findViewById(R.id.item_live_recommend_status_view);

            // Auto-measure lets the nested list size itself to its content. The decoration gives
            // each item 16dp on the left and right and 10dp below.
            LinearLayoutManager layout = new LinearLayoutManager(itemView.getContext());
            layout.setAutoMeasureEnabled(true);
            recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    outRect.left = outRect.right = DisplayUtils.dip2px(parent.getContext(), 16);
                    outRect.bottom = DisplayUtils.dip2px(parent.getContext(), 10);
                }
            });
            recyclerView.setLayoutManager(layout);
            bigDivideView = itemView.findViewById(R.id.item_live_recommend_big_divide_view);

        }

        private void bindData() {
            // The spacer is hidden first and made visible again at the end of both branches.
            remainView.setVisibility(View.GONE);
            if (recommendList != null && recommendList.size() > 0) {
                recyclerView.setVisibility(View.VISIBLE);
                statusView.setVisibility(View.GONE);

                // The remain spacer is 60dp tall when there are 3 or more recommendations, else the
                // 20dp of its layout (a rebound row may hold 60dp), and it is made visible in every
                // case.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) remainView.getLayoutParams();
                // For example, 2 recommendations give a 20dp spacer and 5 give a 60dp one.
                params.height = DisplayUtils.dip2px(itemView.getContext(), recommendList.size() >= 3 ? 60 : 20);
                remainView.setLayoutParams(params);

                remainView.setVisibility(View.VISIBLE);
            } else {
                // This branch does not set the spacer's height, so it keeps its layout height or
                // whatever an earlier bind of this holder set.
                statusView.setImageMarginTop(DisplayUtils.dip2px(itemView.getContext(), 10));
                statusView.showCustomEmptyView(R.mipmap.ic_empty_content, "暂无课程推荐~");
                statusView.setVisibility(View.VISIBLE);

                recyclerView.setVisibility(View.GONE);
                remainView.setVisibility(View.VISIBLE);
            }
        }
    }
}
