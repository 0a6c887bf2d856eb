/*
 * Shows one category's lives in a pull-to-refresh list, optionally headed by a banner row. When
 * the view is created it builds the adapter and presenter and calls refreshData. The presenter
 * then calls showLatestLives to replace rows (keeping a banner at index 0), showLiveList to append
 * a page, showBanners to place the banner, and onNoData or finishLoadMore for empty and end
 * states. addLives turns each live into a video, image or plain row. The first live found becomes
 * the video row and creates the LiveVideoOperator, which then gets scroll, pause and resume
 * events. EventBus messages about subscription changes reload this category when the message
 * targets it or targets no category.
 */
package com.zaltenex.newclass.mall.liveinfo;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velrono.data.server.entity.NewBanner;
import com.velrono.data.server.liveinfo.entity.GoodsLiveDetailBean;
import com.zaltenex.newclass.mall.R;
import com.zaltenex.newclass.mall.databinding.CommAuditorFrgLayoutBinding;
import com.zaltenex.newclass.mall.examchannel.ExamChannelAdapter;
import com.zaltenex.newclass.mall.examchannel.LiveVideoOperator;
import com.zaltenex.newclass.mall.examchannel.model.ExamChannelHeaderBannerModel;
import com.zaltenex.newclass.mall.examchannel.model.ExamChannelLiveImageModel;
import com.zaltenex.newclass.mall.examchannel.model.ExamChannelLiveModel;
import com.zaltenex.newclass.mall.examchannel.model.ExamChannelLiveVideoModel;
import com.zaltenex.newclass.mall.liveinfo.presenter.ILiveCommonCategoryFrgPresenter;
import com.zaltenex.newclass.mall.liveinfo.presenter.LiveCommonCategoryFrgPresenter;
import com.zaltenex.newclass.message.LogicMessage;
import com.lorlanex.android.liveplatform.LiveTimeUtils;
import com.lorlanex.android.platform.model.Visitable;
import com.lorlanex.android.platform.utils.DisplayUtils;
import com.lorlanex.android.platform.utils.ToastUtil;
import com.lorlanex.android.platform.widgets.pullrefresh.HqwxRefreshLayout;
import com.lorlanex.android.platform.widgets.pullrefresh.listener.OnRefreshLoadMoreListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.yy.android.educommon.log.YLog;

import de.greenrobot.event.EventBus;

import java.util.List;

import rx.subscriptions.CompositeSubscription;

/**
 * 旁听tab页面，展示直播列表
 */
public class LiveCommCategoryAuditorTypeFragment extends BaseLiveTypeListenerFragment implements ILiveCommonCategoryFrgPresenter.ILiveCommonCategoryFrgView {
    private ILiveCommonCategoryFrgPresenter presenter;

    private int secondCategoryId;

    private CommAuditorFrgLayoutBinding binding;

    private ExamChannelAdapter adapter;
    /**
     * Picked by the first addLives call that finds one and never cleared in this class, so later
     * refreshes keep the same video row.
     */
    private GoodsLiveDetailBean firstLive;
    private boolean isShowBanner; //请求列表时是否显示banner

    /**
     * 视频播放组件
     */
    LiveVideoOperator videoOperator;

    private RecyclerView recyclerView;

    /**
     * Same as the three-argument form with the banner turned off.
     */
    public static LiveCommCategoryAuditorTypeFragment newInstance(int secondCategoryId, int source) {
        return newInstance(secondCategoryId, source, false);
    }

    public static LiveCommCategoryAuditorTypeFragment newInstance(int secondCategoryId, int source, boolean showBanner) {
        Bundle args = new Bundle();
        // These keys are read back in onCreate.
        args.putInt("args_second_category_id", secondCategoryId);
        args.putInt("args_source", source);
        args.putBoolean("args_is_show_banner", showBanner);
        LiveCommCategoryAuditorTypeFragment fragment = new LiveCommCategoryAuditorTypeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Without arguments the id, source and banner flag keep their defaults of 0 and false.
        if (bundle != null) {
            secondCategoryId = bundle.getInt("args_second_category_id");
            source = bundle.getInt("args_source");
            isShowBanner = bundle.getBoolean("args_is_show_banner");
        }

        // Registered here and unregistered in onDestroy; onEvent is the receiving method.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = CommAuditorFrgLayoutBinding.inflate(inflater);
        inflater.inflate(R.layout.comm_auditor_frg_layout, null);

        // emptyView is inherited and doubles as the error, empty and retry view.
        emptyView = binding.statusView;
        recyclerView = binding.refreshLayout.getRecyclerView();
        // The local adapter is captured by the item decoration below.
        ExamChannelAdapter adapter = new ExamChannelAdapter(getActivity());
        this.adapter = adapter;
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                                       @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // For a list of banner, live, live: row 0 gets no offset, row 1 none, and row 2 a
                // 15dp bottom margin. A single row counts as last, so it gets only the bottom
                // margin.
                int offset = DisplayUtils.dip2px(parent.getContext(), 15.0F);
                int position = parent.getChildAdapterPosition(view);
                if (position == parent.getAdapter().getItemCount() - 1) {
                    //  最后一项底部边距15dp
                    outRect.set(0, 0, 0, offset);
                } else if (position == 0) {
                    // 第一项不是banner（type 1）时加顶部边距
                    if (adapter.getDatas().get(0).type() != ExamChannelHeaderBannerModel.TYPE) {
                        outRect.set(0, offset, 0, 0);
                    }
                }
            }
        });

        binding.refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(HqwxRefreshLayout refreshLayout) {
                refreshData();
            }

            @Override
            public void onLoadMore(HqwxRefreshLayout refreshLayout) {
                // Load more asks for the next page of this category and does not reset the
                // presenter.
                presenter.getMoreLiveList(secondCategoryId);
            }
        });
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The empty view is hidden before the retry so it does not sit over the reloading
                // list.
                emptyView.setVisibility(View.INVISIBLE);
                refreshData();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        presenter = new LiveCommonCategoryFrgPresenter(this);
        // Every time the view is recreated, the presenter is new and the first page is fetched
        // again.
        refreshData();
        return binding.getRoot();
    }

    /**
     * 重新请求首页列表
     */
    private void refreshData() {
        // 重置请求参数
        presenter.reset();
        // Same as reloadCategory, plus the banner request when the fragment was created with
        // banners enabled.
        presenter.getLiveList(true, true, secondCategoryId);
        //有banner取出来单独显示banner
        if (isShowBanner) {
            presenter.getBanners(secondCategoryId);
        }
    }

    /**
     * 重新请求当前第二分类的直播列表
     */
    private void reloadCategory() {
        // 重置请求参数
        presenter.reset();
        // No banner request here. showLatestLives keeps an existing banner at index 0, so a reload
        // leaves it in place.
        presenter.getLiveList(true, true, secondCategoryId);
    }

    @Override
    public void showLiveList(List<GoodsLiveDetailBean> goodsLiveDetailBeans) {
        emptyView.setVisibility(View.GONE);
        binding.refreshLayout.finishLoadMore();
        if (goodsLiveDetailBeans != null) {
            // The list may hold only the banner, or nothing, when the first page was empty.
            Visitable last = adapter.getDatas().isEmpty() ? null : adapter.getDatas().get(adapter.getDatas().size() - 1);
            // The old tail loses its last-item mark before the page is appended, so only the new
            // tail carries it. The tail can also be the banner or missing, hence the type check.
            if (last instanceof ExamChannelLiveModel) {
                ((ExamChannelLiveModel) last).setLastItem(false);
            }
            // true makes addLives number the new rows after the lives already held.
            addLives(goodsLiveDetailBeans, true);
            ((ExamChannelLiveModel) adapter.getDatas().get(adapter.getDatas().size() - 1)).setLastItem(true);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showLatestLives(List<GoodsLiveDetailBean> goodsLiveDetailBeans) {
        emptyView.setVisibility(View.GONE);
        // A fresh first page replaces all rows.
        binding.refreshLayout.finishRefresh();

        //防止直播banner被加载时直接被清除了
        //目前仅可能0是Banner
        if (adapter.getDatas().size() > 0 && adapter.getDatas().get(0).type() == ExamChannelHeaderBannerModel.TYPE) {
            Visitable bannerData = adapter.getDatas().get(0);
            adapter.clearData();
            adapter.getDatas().add(bannerData);
        } else {
            adapter.clearData();
        }

        // With a null or empty page the list keeps just the banner, if any.
        if (goodsLiveDetailBeans != null && goodsLiveDetailBeans.size() > 0) {
            addLives(goodsLiveDetailBeans, false);
            ((ExamChannelLiveModel) adapter.getDatas().get(adapter.getDatas().size() - 1)).setLastItem(true);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 直播列表的banner
     */
    @Override
    public void showBanners(List<NewBanner> banners) {
        // Null or empty banners leave the list unchanged.
        if (banners != null && banners.size() > 0) {
            //填充banner列表
            ExamChannelHeaderBannerModel examChannelHeaderBannerModel = new ExamChannelHeaderBannerModel();
            examChannelHeaderBannerModel.setBanners(banners);
            examChannelHeaderBannerModel.setTitle("直播大讲堂");
            // Any old banner is replaced, so the list holds at most one, always at index 0.
            if (adapter.getDatas().size() > 0
                    && adapter.getDatas().get(0).type() == ExamChannelHeaderBannerModel.TYPE) {
                adapter.getDatas().remove(0);
            }
            adapter.getDatas().add(0, examChannelHeaderBannerModel);
            adapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onNoData() {
        binding.refreshLayout.finishRefreshAndLoadMore();
        // The empty state gets its own image and text.
        emptyView.showEmptyView(R.mipmap.ic_empty_live, "暂时没有直播安排");
        emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        hideLoadingView();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (videoOperator != null) {
            // 关闭正在播放的视频
            videoOperator.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (videoOperator != null) {
            // The operator gets the list when resuming, so it can find the video row again.
            videoOperator.onResume(recyclerView);
        }
    }

    @Override
    public void finishRefresh(boolean hasMore) {
        // The load-more indicator is stopped, and the toast appears only when the presenter
        // reports no further pages.
        binding.refreshLayout.stopLoadMore();
        if (!hasMore) {
            ToastUtil.showMessage(getContext(), "没有更多直播信息！");
        }
    }

    @Override
    public void finishLoadMore(boolean hasMore) {
        // With any rows present a toast is shown, otherwise the no-data view. In either case
        // load-more is disabled when hasMore is false.
        if (adapter != null && adapter.getItemCount() != 0) {
            ToastUtil.showMessage(getContext(), "没有更多直播信息！");
        } else {
            emptyView.showNoDataView();
            emptyView.setVisibility(View.VISIBLE);
        }
        binding.refreshLayout.finishLoadMoreWithNoMoreData(!hasMore);
    }

    @Override
    public CompositeSubscription getSubscriptions() {
        // Both methods end at the inherited subscriptions field.
        return getBaseSubscriptions();
    }

    @Override
    protected CompositeSubscription getBaseSubscriptions() {
        return subscriptions;
    }

    @Override
    protected View getContentView() {
        return recyclerView;
    }

    @Override
    public void applyTopPadding() {
        // Adds a 5dp top padding to the list.
        recyclerView.setPadding(0, DisplayUtils.dp2px(5f), 0, 0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void showLoading() {
        // The full-screen loading view appears only while no rows are shown; refreshes of a filled
        // list rely on the refresh layout instead.
        if (adapter == null || adapter.getItemCount() == 0) {
            super.showLoadingView();
        }
    }

    /**
     * Called only from addLives, right after videoOperator is created, so the operator is never
     * null inside these callbacks.
     */
    protected void addScrollListener() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                videoOperator.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                videoOperator.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    private void addLives(List<GoodsLiveDetailBean> goodsLiveDetailBeans, boolean isAddToEnd) {
        if (firstLive == null) {
            firstLive = ExamChannelLiveModel.findFirstLive(goodsLiveDetailBeans);
        }
        // 追加时从已有直播数量之后计算位置
        int appendIndex = (isAddToEnd && adapter != null ? adapter.getLiveCount() : 0);

        GoodsLiveDetailBean detailBean;
        for (int i = 0; i < goodsLiveDetailBeans.size(); i++) {
            detailBean = goodsLiveDetailBeans.get(i);
            ExamChannelLiveModel model;
            // Matched by id, so the chosen live becomes the video row again after a refresh.
            if (firstLive != null && detailBean.id == firstLive.id) {
                // 当前直播并且是第一个，处理成视频播放模式
                model = new ExamChannelLiveVideoModel();
                model.setLiveDetail(detailBean);
                model.setEventListener(eventDelegate.getEventListener());
                // The operator and its scroll listener are created once, for the first video row
                // only.
                if (videoOperator == null) {
                    videoOperator = new LiveVideoOperator(getActivity());
                    addScrollListener();
                }
            } else if (LiveTimeUtils.isLiving(detailBean.startTime, detailBean.endTime)) {
                // 根据时间判定正在直播，处理成图片模式
                model = new ExamChannelLiveImageModel();
                model.setLiveDetail(detailBean);
                model.setEventListener(eventDelegate.getEventListener());
            } else {
                // 默认都处理成普通模式
                model = new ExamChannelLiveModel();
                model.setLiveDetail(detailBean);
                model.setEventListener(eventDelegate.getEventListener());

            }
            // 这里需要加上相对位置
            if (model.getLiveDetail() != null) {
                // Numbered among the lives only, so a banner at index 0 does not shift the
                // positions.
                model.getLiveDetail().positionOfAdapter = i + appendIndex;
            }
            adapter.addData(model);
        }
    }

    public void onEvent(LogicMessage logicMessage) {
        // Every message is logged by type before it is handled.
        YLog.info(this, "receive msg info " + logicMessage.type.toString());
        switch (logicMessage.type) {
            case ON_REFRESH_LIVE_SUBSCRIBE_STATE:
                //收到直播预约状态变化
                //有直播状态变化的优先更新当前列表
                int secondCategoryId = (int) logicMessage.getData("secondCategoryId");
                // A positive id reloads only the fragment showing that category; zero or less
                // reloads every registered category fragment.
                if (secondCategoryId > 0) {
                    if (secondCategoryId == this.secondCategoryId) {
                        reloadCategory();
                    }
                } else {
                    reloadCategory();
                }
                break;
            case ON_SUBSCRIBE_LIVE_SUCCESS_DIALOG_CLOSE:
                //关闭直播预约成功弹窗
                if (eventDelegate != null) {
                    // eventDelegate is inherited and may be null here, hence the check.
                    eventDelegate.onSubscribeSuccessDialogClose();
                }
                break;
        }
    }

}
