/*
 * Shows live sessions grouped by second-level category in a pull-to-refresh list, with an optional
 * banner header at the top. The fragment creates a presenter that takes this fragment as its view,
 * then calls refreshData, which resets the presenter and requests both the live list and the
 * banners. The view callbacks (replaceData, appendData, showBanners, onNoData and the finish
 * methods) rebuild the contents of the ExamChannelAdapter. Pull-to-refresh, a tap on the status
 * view and EventBus messages run the request again, and load-more asks for more items with the
 * same secondCategoryId. When a category holds the playing live session, one LiveVideoOperator is
 * created, fed scroll events, and paused and resumed with the fragment.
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
import androidx.recyclerview.widget.RecyclerView;

import com.velrono.data.server.entity.NewBanner;
import com.velrono.data.server.liveinfo.entity.GoodsLiveDetailBean;
import com.velrono.data.server.liveinfo.entity.TotalAuditoriumTypeLiveList;
import com.zaltenex.newclass.mall.databinding.TotalAuditorFrgLayoutBinding;
import com.zaltenex.newclass.mall.examchannel.ExamChannelAdapter;
import com.zaltenex.newclass.mall.examchannel.LiveVideoOperator;
import com.zaltenex.newclass.mall.examchannel.model.ExamChannelHeaderBannerModel;
import com.zaltenex.newclass.mall.examchannel.model.ExamChannelItemTitleModel;
import com.zaltenex.newclass.mall.examchannel.model.ExamChannelLiveImageModel;
import com.zaltenex.newclass.mall.examchannel.model.ExamChannelLiveModel;
import com.zaltenex.newclass.mall.examchannel.model.ExamChannelLiveVideoModel;
import com.zaltenex.newclass.mall.liveinfo.presenter.ILiveTotalAuditoriumFrgPresenter;
import com.zaltenex.newclass.mall.liveinfo.presenter.LiveTotalAuditoriumFrgPresenter;
import com.zaltenex.newclass.message.LogicMessage;
import com.zaltenex.newclass.message.LogicType;
import com.lorlanex.android.liveplatform.LiveTimeUtils;
import com.lorlanex.android.platform.model.Visitable;
import com.lorlanex.android.platform.utils.DisplayUtils;
import com.lorlanex.android.platform.utils.ToastUtil;
import com.lorlanex.android.platform.widgets.pullrefresh.HqwxRefreshLayout;
import com.lorlanex.android.platform.widgets.pullrefresh.listener.OnRefreshLoadMoreListener;
import com.lorlanex.android.service.ServiceFactory;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.yy.android.educommon.log.YLog;

import de.greenrobot.event.EventBus;

import java.util.List;

import rx.subscriptions.CompositeSubscription;

public class LiveTotalAuditorTypeFragment extends BaseLiveTypeListenerFragment implements ILiveTotalAuditoriumFrgPresenter.ILiveTotalAuditoriumFrgView {

    private LiveTotalAuditoriumFrgPresenter presenter;
    /**
     * Read from the "targetSecondCategoryId" argument in onCreate, replaced from the category
     * service in onCreateView when absent, and passed to every list request.
     */
    private String secondCategoryId;

    private ExamChannelAdapter adapter;
    private RecyclerView recyclerView;

    /**
     * Stays null until addCategoryItems meets a playing session and is then kept for the
     * fragment's lifetime, so every use checks for null first.
     */
    private LiveVideoOperator liveVideoOperator;

    private TotalAuditorFrgLayoutBinding binding;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here is paired with unregister in onDestroy; while registered, onEvent
        // receives LogicMessage posts.
        EventBus.getDefault().register(this);
        if (getArguments() != null) {
            secondCategoryId = getArguments().getString("targetSecondCategoryId");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = TotalAuditorFrgLayoutBinding.inflate(inflater);
        statusView = binding.statusView;

        // With a zero duration the footer's finished state ends without a delay.
        binding.refreshLayout.setFooterViewFinishDuration(0);
        recyclerView = binding.refreshLayout.getRecyclerView();
        adapter = new ExamChannelAdapter(getActivity());
        recyclerView.setAdapter(adapter);
        // Only the last adapter position gets a bottom offset of 15dp, so the list ends with a
        // gap; for example, with 10 items only position 9 is padded and every other item gets zero
        // offsets.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int itemSpace = DisplayUtils.dip2px(parent.getContext(), 15);
                if (parent.getChildAdapterPosition(view) == parent.getAdapter().getItemCount() - 1) {
                    outRect.set(0, 0, 0, itemSpace);
                }
            }
        });

        // The presenter is given the base fragment's subscriptions through getSubscriptions,
        // together with this fragment as its view.
        presenter = new LiveTotalAuditoriumFrgPresenter(getSubscriptions(), this);

        // The fallback must come before refreshData, because every list request sends this id.
        if (secondCategoryId == null) {
            secondCategoryId = ServiceFactory.getCategoryService().getSecondCategoryId(getContext());
        }
        setupListeners();
        // The first load is started from onCreateView, so each time the view is recreated the data
        // is fetched again.
        refreshData();

        return binding.getRoot();
    }

    private void setupListeners() {
        binding.refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(HqwxRefreshLayout refreshLayout) {
                refreshData();
            }

            @Override
            public void onLoadMore(HqwxRefreshLayout refreshLayout) {
                presenter.getMoreLiveList(secondCategoryId);
            }
        });

        statusView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The error or empty view is hidden before the retry, so the list shows while the
                // request runs.
                statusView.setVisibility(View.INVISIBLE);
                refreshData();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void refreshData() {
        // The presenter is reset before the list request. Banners are requested on their own and
        // come back through showBanners.
        presenter.reset();
        presenter.getLiveList(true, true, secondCategoryId);
        presenter.getBanners();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs the same list reload as refreshData without requesting banners, so replaceData keeps
     * the existing banner header at index 0.
     */
    private void refreshSubscribeState() {
        presenter.reset();
        presenter.getLiveList(true, true, secondCategoryId);
    }

    /**
     * Handles only two logic types and ignores any others. A closed subscribe dialog is forwarded
     * to the delegate only when one is set.
     */
    public void onEvent(LogicMessage message) {
        YLog.info(this, "receive msg info " + message.logicType.toString());
        if (message.logicType == LogicType.ON_REFRESH_LIVE_SUBSCRIBE_STATE) {
            refreshSubscribeState();
        } else if (message.logicType == LogicType.ON_SUBSCRIBE_LIVE_SUCCESS_DIALOG_CLOSE) {
            if (goodsLiveEventDelegate != null) {
                goodsLiveEventDelegate.onSubscribeDialogClosed();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The video playback pauses with the fragment and resumes against the current recycler
        // view.
        if (liveVideoOperator != null) {
            liveVideoOperator.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (liveVideoOperator != null) {
            liveVideoOperator.resume(recyclerView);
        }
    }

    @Override
    public void onRefreshFinished(boolean noMore) {
        // Always finishes with no more data; the "no more" toast shows when noMore is true.
        binding.refreshLayout.finishNoMoreData();
        if (noMore) {
            ToastUtil.showMessage(getContext(), "没有更多直播信息！");
        }
    }

    @Override
    public void replaceData(List<TotalAuditoriumTypeLiveList> data) {
        // Ends the refresh and rebuilds the list from scratch. If a banner header is already at
        // index 0 it is kept, so banners that arrive before the list survive. For example,
        // [banner, title, live, live] becomes [banner] before the new categories are added.
        statusView.setVisibility(View.GONE);

        binding.refreshLayout.finishRefresh();

        if (adapter.getDatas().size() > 0 && adapter.getDatas().get(0).type() == ExamChannelHeaderBannerModel.TYPE) {
            Visitable headerVisitable = adapter.getDatas().get(0);
            adapter.clearData();
            adapter.getDatas().add(headerVisitable);
        } else {
            adapter.clearData();
        }

        // With isAppend false, the positionOfAdapter numbering starts at offset 0.
        addCategoryItems(data, false);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void appendData(List<TotalAuditoriumTypeLiveList> data) {
        binding.refreshLayout.finishLoadMore();

        statusView.setVisibility(View.GONE);
        // A null or empty page leaves the list unchanged, but the load-more state is still
        // finished above.
        if (data != null && data.size() > 0) {
            addCategoryItems(data, true);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onLoadMoreFinished(boolean noMore) {
        // With items already shown, the user gets the "no more" toast. With an empty list, the
        // error view is shown so that a tap on it can retry.
        if (adapter != null && adapter.getItemCount() != 0) {
            ToastUtil.showMessage(getContext(), "没有更多直播信息！");
        } else {
            statusView.showErrorView();
            statusView.setVisibility(View.VISIBLE);
        }

        binding.refreshLayout.finishLoad(noMore);
    }

    @Override
    public void onNoData() {
        binding.refreshLayout.finishEmpty();
        statusView.showEmptyView("当前无直播课件信息");
        statusView.setVisibility(View.VISIBLE);
    }

    @Override
    public CompositeSubscription getSubscriptions() {
        return subscriptions;
    }

    @Override
    public void showLoadingView() {
        // The loading view is shown only over an empty list, so a refresh does not cover content
        // that is already visible.
        if (adapter == null || adapter.getItemCount() == 0) {
            super.showLoadingView();
        }
    }

    @Override
    protected View getContentView() {
        return recyclerView;
    }

    @Override
    public void onRequestComplete() {
        hideLoadingView();
    }

    @Override
    public void showBanners(List<NewBanner> data) {
        // A null or empty banner list changes nothing. Otherwise any header at index 0 is
        // replaced, so the list holds at most one banner header at its top.
        if (data != null && data.size() > 0) {
            ExamChannelHeaderBannerModel headerBannerModel = new ExamChannelHeaderBannerModel();
            headerBannerModel.setBanners(data);
            headerBannerModel.setTitle("直播大讲堂");
            if (adapter.getDatas().size() > 0 && adapter.getDatas().get(0).type() == ExamChannelHeaderBannerModel.TYPE) {
                adapter.getDatas().remove(0);
            }
            adapter.getDatas().add(0, headerBannerModel);

            adapter.notifyDataSetChanged();
        }
    }

    //加入分类详情
    private void addCategoryItems(List<TotalAuditoriumTypeLiveList> categorys, boolean isAppend) {

        // When appending, the offset is the adapter's current live item count. It is read once
        // before the loop, and position restarts at 0 for each category, so each category in the
        // batch is numbered from that same offset.
        int lastAdapterItemPos = 0;
        if (isAppend && adapter != null) {
            lastAdapterItemPos = adapter.getLiveItemCount();
        }

        // The offset read above has no effect when there are no categories.
        if (categorys == null || categorys.size() <= 0) return;

        for (int i = 0; i < categorys.size(); i++) {
            TotalAuditoriumTypeLiveList category = categorys.get(i);
            //标题
            ExamChannelItemTitleModel itemTitleModel = new ExamChannelItemTitleModel();
            itemTitleModel.setTitle(category.secondCategoryName);
            itemTitleModel.setShowMore(true);
            itemTitleModel.setMoreClickListener(categoryClickListener);
            // The tag holds the category id as an Integer. categoryClickListener reads it back to
            // scroll the host activity to that category.
            itemTitleModel.setTag(Integer.valueOf(category.secondCategoryId));
            adapter.addData(itemTitleModel);
            //直播列表
            List<GoodsLiveDetailBean> list = category.list;
            if (list != null && list.size() > 0) {
                // A bean whose id matches the playing bean gets the video model. Other beans
                // inside their live time get the image model, and the rest get the plain live
                // model.
                GoodsLiveDetailBean liveVideoBean = ExamChannelLiveModel.getPlayingLiveBean(category.list);
                for (int position = 0; position < category.list.size(); position++) {
                    GoodsLiveDetailBean bean = category.list.get(position);
                    ExamChannelLiveModel newModel;
                    if (liveVideoBean != null && bean.id == liveVideoBean.id) {
                        newModel = new ExamChannelLiveVideoModel();
                        newModel.setLiveBean(bean);
                        newModel.setEventHandler(goodsLiveEventDelegate.getEventHandler());
                        // The operator is created lazily, and the scroll listener is added only at
                        // that moment, so the listener is registered once.
                        if (liveVideoOperator == null) {
                            liveVideoOperator = new LiveVideoOperator(getActivity());
                            addScrollListener();
                        }
                    } else if (LiveTimeUtils.isInLiveTime(bean.startTime, bean.endTime)) {
                        newModel = new ExamChannelLiveImageModel();
                        newModel.setLiveBean(bean);
                        newModel.setEventHandler(goodsLiveEventDelegate.getEventHandler());
                    } else {
                        newModel = new ExamChannelLiveModel();
                        newModel.setLiveBean(bean);
                        newModel.setEventHandler(goodsLiveEventDelegate.getEventHandler());
                    }
                    if (newModel.getLiveBean() != null) {
                        newModel.getLiveBean().positionOfAdapter = position + lastAdapterItemPos;
                    }
                    adapter.addData(newModel);
                }
                ((ExamChannelLiveModel) adapter.getDatas().get(adapter.getDatas().size() - 1)).setLastItem(true);
            }
        }
    }

    /**
     * Casts the host activity to LiveAuditoriumGroupListActivity and scrolls it to the id stored
     * in the title's tag.
     */
    private View.OnClickListener categoryClickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            LiveAuditoriumGroupListActivity activity = (LiveAuditoriumGroupListActivity) getActivity();
            if (activity != null) {
                activity.scrollToCategory((int) v.getTag());
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    /**
     * Called only right after liveVideoOperator is assigned, so both callbacks forward scroll
     * events to a non-null operator.
     */
    protected void addScrollListener() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                liveVideoOperator.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                liveVideoOperator.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    /**
     * Stores the id under the key that onCreate reads. A null id leaves secondCategoryId null,
     * which triggers the category service fallback.
     */
    public static LiveTotalAuditorTypeFragment newInstance(String targetCategoryId) {
        Bundle bundle = new Bundle();
        bundle.putString("targetSecondCategoryId", targetCategoryId);
        LiveTotalAuditorTypeFragment liveTypeFragment = new LiveTotalAuditorTypeFragment();
        liveTypeFragment.setArguments(bundle);
        return liveTypeFragment;
    }
}
