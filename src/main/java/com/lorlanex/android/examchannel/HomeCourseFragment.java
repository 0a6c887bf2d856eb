/*
 * Shows one second category's home course feed in a two-column staggered list with
 * pull-to-refresh. onCreate reads the category id from the arguments and builds the model and
 * presenter. onCreateView builds the list, attaches the presenter and issues the first load. The
 * presenter answers through showCourses, showBanner and onLoadFailure. A parent fragment
 * implementing IHomeCourseFragmentListener receives banner changes and is told when the feed jumps
 * to its course sections. EventBus messages, registered only while the view exists, update live
 * subscribe state in the adapter and the model's cache.
 */
package com.lorlanex.android.examchannel;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.velrono.data.DataApiFactory;
import com.velrono.data.server.liveinfo.entity.GoodsLiveDetailBean;
import com.velrono.data.server.liveinfo.entity.SubscribeBean;
import com.velrono.data.server.mall.bean.StrategyBean;
import com.velrono.data.server.study.entity.NewBannerBean;
import com.zaltenex.newclass.message.LogicMessage;
import com.zaltenex.newclass.message.LogicType;
import com.lorlanex.android.account.ui.activity.OneKeyLoginActivity;
import com.lorlanex.android.account.util.AccountPrefUtils;
import com.lorlanex.android.examchannel.base.EcBaseFragment;
import com.lorlanex.android.examchannel.model.GiftModel;
import com.lorlanex.android.examchannel.model.GiftModelManager;
import com.lorlanex.android.examchannel.model.StrategyManager;
import com.lorlanex.android.examchannel.stat.ExposureStatManager;
import com.lorlanex.android.examchannel.stat.RecyclerViewExposureStat;
import com.lorlanex.android.examchannel.viewholder.HomeMallLiveGroupViewHolder;
import com.lorlanex.android.examchannel.widget.HomeMallItemDecoration;
import com.lorlanex.android.livesubscribe.OnLiveSubscribeClickImpl;
import com.lorlanex.android.platform.cache.SimpleDiskLruCache;
import com.lorlanex.android.platform.stat.StatAgent;
import com.lorlanex.android.platform.utils.NetworkUtils;
import com.lorlanex.android.platform.utils.ToastUtil;
import com.lorlanex.android.platform.widgets.HackyStaggeredGridLayoutManager;
import com.lorlanex.android.platform.widgets.pullrefresh.CustomSmartRefreshLayout;
import com.lorlanex.android.service.AppRouter;
import com.lorlanex.android.service.ServiceFactory;
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker;
import com.yy.android.educommon.log.YLog;

import de.greenrobot.event.EventBus;

public class HomeCourseFragment extends EcBaseFragment implements HomeCourseContract.HomeTabMvpView, ScreenAutoTracker {

    private static final String TAG = "HomeCourseFragment";

    /**
     * Values stored in lastScrollDirection; 0 stands for no vertical movement.
     */
    private final int SCROLL_DOWN = 2;
    private final int SCROLL_UP = 1;

    private IHomeCourseFragmentListener listener;
    protected RecyclerView recyclerView;
    protected CustomSmartRefreshLayout refreshLayout;
    private HomeCourseAdapterV2 adapter;
    private OnScrollListener scrollListener;

    private HomeCoursePresenter<HomeCourseContract.HomeTabMvpView> presenter;
    protected static final String ARG_SECOND_CATEGORY_ID = "arg_second_category_id";
    private int secondCategoryId;
    private Handler handler;

    /**
     * Stays 0 until the list first moves vertically, then holds SCROLL_DOWN or SCROLL_UP.
     */
    private int lastScrollDirection;// Stores the last scroll direction.
    private RecyclerViewExposureStat exposureStat;
    /**
     * Last float-window banner received from the presenter, kept so it can be handed to the parent
     * listener.
     */
    private NewBannerBean banner;
    /**
     * Created on the first free-live click and reused afterwards with a new SubscribeBean each
     * time.
     */
    private OnLiveSubscribeClickImpl liveSubscribeClick;

    public HomeCourseFragment() {
    }

    /**
     * False while the adapter has not been built yet.
     */
    private boolean hasDiscountedLimitGoods() {
        return adapter != null && adapter.hasDiscountedLimitGoods();
    }

    /**
     * True only when the parent implements the listener, reports the tab visible and has this
     * fragment's category selected. For example, a fragment for category 12 returns false while
     * the parent has 15 selected.
     */
    private boolean isCurrentTabSelected() {
        return getParentFragment() != null
                && getParentFragment() instanceof IHomeCourseFragmentListener
                && ((IHomeCourseFragmentListener) getParentFragment()).isTabVisible()
                && ((IHomeCourseFragmentListener) getParentFragment()).getSecondCategoryId() == secondCategoryId;
    }

    /**
     * Does nothing until both a banner has arrived and a listener was found in onAttach.
     */
    private void dispatchBanner() {
        if (banner != null && listener != null) {
            listener.onBannerChanged(banner);
        }
    }

    /**
     * The id goes into the arguments Bundle so onCreate can read it back, including after the
     * fragment is recreated.
     */
    public static HomeCourseFragment newInstance(int secondCategoryId) {
        Bundle args = new Bundle();
        args.putInt(ARG_SECOND_CATEGORY_ID, secondCategoryId);
        HomeCourseFragment fragment = new HomeCourseFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Looks for the first section whose view type is excellent course, trial course, recommend
     * title or recommend course. It converts that section index to an adapter position and scrolls
     * it to the top. When isJumpNewCategory is true, it first disables the parent's refresh and
     * calls onSecondCategorySelected(-1). Any exception is logged and not rethrown.
     */
    private void scrollToExcellentCourse(boolean isJumpNewCategory) {
        try {
            if (!isCurrentTabSelected()) {
                return;
            }
            if (adapter == null || adapter.getMPairs() == null
                    || recyclerView == null) {
                return;
            }
            if (isJumpNewCategory) {
                if (getParentFragment() instanceof IHomeCourseFragmentListener) {
                    ((IHomeCourseFragmentListener) getParentFragment()).setRefreshEnabled(false);
                    ((IHomeCourseFragmentListener) getParentFragment())
                            .onSecondCategorySelected(-1);
                }
            }
            // Stays -1 when no section matches, in which case nothing scrolls.
            int index = -1;
            for (int i = 0; i < adapter.getMPairs().size(); i++) {
                Integer viewType = adapter.getMPairs().get(i).first;
                if (viewType == HomeCourseBean.TYPE_EXCELLENT_COURSE
                        || viewType == HomeCourseBean.TYPE_TRIAL_COURSE
                        || viewType == HomeCourseBean.TYPE_RECOMMEND_TITLE
                        || viewType == HomeCourseBean.TYPE_RECOMMEND_COURSE) {
                    index = i;
                    break;
                }
            }
            if (index > -1) {
                int position = adapter.getPositionForSection(index);
                // Position 0 is already at the top, so only a later position is scrolled to.
                if (position > 0) {
                    // The position is captured now and applied 300 ms later. The runnable checks
                    // the layout manager type again before casting.
                    recyclerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (recyclerView.getLayoutManager() != null
                                    && recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
                                ((StaggeredGridLayoutManager) recyclerView.getLayoutManager())
                                        .scrollToPositionWithOffset(position, 0);
                            }
                        }
                    }, 300);
                }
            }
            return;
        } catch (Exception e) {
            YLog.error(HomeCourseFragment.this,
                    " HomeCourseFragment handleScrollToExcellentCourse ", e);
        }
    }

    /**
     * 请求数据
     *
     * @param isRefresh 是否刷新
     */
    private void requestCourses(boolean isRefresh) {
        // The account service's user id is sent to the presenter as a string.
        presenter.loadCourses(String.valueOf(ServiceFactory.getAccountService().getUserId()), secondCategoryId, isRefresh);
    }

    /**
     * 结束刷新
     */
    protected void finishRefresh() {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
        }
    }

    /**
     * 结束加载
     */
    protected void finishLoadMore() {
        if (refreshLayout != null) {
            refreshLayout.finishLoadMore();
        }
    }

    /**
     * 二级类目切换之后的动作
     *
     * @param secondCategoryId 二级类目ID
     */
    public void setSecondCategoryId(int secondCategoryId) {
        // Reloads at once without the refresh flag. The presenter is created in onCreate, so
        // calling this before onCreate throws NullPointerException.
        this.secondCategoryId = secondCategoryId;
        requestCourses(false);
    }

    @Override
    public boolean isActive() {
        return isAdded();
    }

    @Override
    public void onAttach(Context context) {
        // listener stays null when the parent does not implement the interface, which makes
        // dispatchBanner a no-op.
        super.onAttach(context);
        if (getParentFragment() instanceof IHomeCourseFragmentListener) {
            listener = (IHomeCourseFragmentListener) getParentFragment();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // Without arguments, secondCategoryId keeps its default of 0.
        if (arguments != null) {
            secondCategoryId = arguments.getInt(ARG_SECOND_CATEGORY_ID);
        }
        // The model is built through the overridable createModel before the presenter that wraps
        // it.
        IHomeTabModel model = createModel(secondCategoryId);
        presenter = new HomeCoursePresenter<>(model, DataApiFactory.getInstance().getOtherjApi());
        // new Handler() binds to the looper of the thread running onCreate. The adapter receives
        // it, and onDestroyView clears it.
        handler = new Handler();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroyView, so onEventMainThread only fires while
        // the view exists.
        EventBus.getDefault().register(this);
        View view = inflater.inflate(R.layout.ec_fragment_discover_course, null);
        recyclerView = view.findViewById(R.id.recycler_view);
        refreshLayout = view.findViewById(R.id.smart_refresh_layout);
        refreshLayout.setEnableHeaderTranslationContent(true);
        refreshLayout.setEnableNestedScroll(true);
        // When offline, it shows a toast and ends the refresh spinner at once instead of
        // requesting.
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            if (NetworkUtils.isNetworkConnected(getActivity())) {
                requestCourses(true);
                StatAgent.onEvent(getActivity().getApplicationContext(), "Home_Refresh");
            } else {
                ToastUtil.showMessage(getContext(), getString(R.string.network_not_available_new));
                finishRefresh();
            }
        });
        // Pull-to-refresh starts disabled. showCourses enables it once a non-empty section list
        // arrives; load-more is never enabled here.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(false);
        // Two vertical spans. GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS lets the manager shift items
        // between columns to close gaps.
        HackyStaggeredGridLayoutManager layoutManager = new HackyStaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS);
        layoutManager.setItemPrefetchEnabled(true);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.addItemDecoration(new HomeMallItemDecoration());
        adapter = createAdapter(secondCategoryId, handler);
        adapter.setOnLiveBookListener(liveBookListener);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // IDLE is forwarded as onScrollStopped and DRAGGING as onScrollIdle; SETTLING is
                // not forwarded.
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        if (scrollListener != null) {
                            scrollListener.onScrollStopped(recyclerView);
                        }
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        if (scrollListener != null) {
                            scrollListener.onScrollIdle(recyclerView);
                        }
                        break;
                }
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // dy > 0 is reported as a downward scroll and dy < 0 as upward. dy == 0 leaves
                // direction 0, so no callback runs and lastScrollDirection keeps its value.
                int scrollDirection = 0;
                if (dy > 0) {
                    // User scrolled down
                    scrollDirection = SCROLL_DOWN;
                    if (scrollListener != null) {
                        scrollListener.onScrollDown(recyclerView);
                    }
                } else if (dy < 0) {
                    // User scrolled up
                    scrollDirection = SCROLL_UP;
                    if (scrollListener != null) {
                        scrollListener.onScrollUp(recyclerView);
                    }
                }

                if (scrollDirection != 0 && lastScrollDirection != scrollDirection) {
                    lastScrollDirection = scrollDirection;
                }
            }
        });
        // The exposure stat is both a scroll listener and a lifecycle follower: onPause and
        // onResume below pause and resume it.
        exposureStat = new RecyclerViewExposureStat(adapter, recyclerView, secondCategoryId);
        recyclerView.addOnScrollListener(exposureStat);
        // Observed with the view lifecycle owner, so gift updates stop reaching the adapter once
        // the view is destroyed.
        GiftModelManager.getInstance().getGiftModelData().observe(getViewLifecycleOwner(), new Observer<GiftModel>() {
            @Override
            public void onChanged(GiftModel giftModel) {
                if (adapter != null) {
                    adapter.refreshGiftItem(giftModel);
                }
            }
        });

        // The presenter is attached before the first request so that results can reach this view.
        presenter.onAttach(this);
        refreshLayout.setCategoryId(secondCategoryId);
        requestCourses(false);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // The view-scoped pieces are undone in reverse: EventBus first, then the presenter, then
        // every message and callback still queued on handler.
        EventBus.getDefault().unregister(this);
        presenter.onDetach();
        handler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    /**
     * With this EventBus, onEventMainThread handlers run on the main thread.
     */
    public void onEventMainThread(LogicMessage message) {
        if (message.type == LogicType.ON_REFRESH_LIVE_SUBSCRIBE_STATE) {
            // Both values are cast to int, which unboxes them, so the message must carry Integer
            // objects under these keys.
            int secondCategoryId = (int) message.getData("secondCategoryId");
            int liveId = (int) message.getData("liveId");
            // Only the fragment of the matching category reacts. An event for category 7 is
            // ignored by the fragment for 9. The matching fragment marks the adapter and also
            // records state 1 in the model's cache through the presenter.
            if (secondCategoryId == this.secondCategoryId && adapter != null) {
                adapter.markLiveSubscribed(liveId);
                adapter.notifyDataSetChanged();
                presenter.markLiveSubscribe(liveId, 1);
            }
        } else if (message.type == LogicType.ON_LOGOT) {
            // Resets every live item's subscribe state to 0. Unlike the branch above, this one
            // does not check adapter for null.
            adapter.updateLiveSubscribeState(0);
            adapter.notifyDataSetChanged();
        } else if (message.type == LogicType.ON_SUBSCRIBE_LIVE_SUCCESS_DIALOG_CLOSE) {
            if (liveSubscribeClick != null) {
                liveSubscribeClick.onDialogClose();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (adapter != null) {
            // The adapter receives a "page_pause" or "page_resume" payload so live items can react
            // to page visibility.
            adapter.refreshLivePayload(recyclerView, "page_pause");
        }
        if (exposureStat != null) {
            exposureStat.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (adapter != null) {
            adapter.refreshLivePayload(recyclerView, "page_resume");
        }
        if (exposureStat != null) {
            exposureStat.onResume();
        }
        // Marks this category as the current one for exposure statistics.
        ExposureStatManager.getInstance().setCurrentCategoryId(secondCategoryId);
    }

    public NewBannerBean getBanner() {
        return banner;
    }

    /**
     * Subclasses can supply another model. The default combines the server API, the disk cache,
     * the other API and the category id.
     */
    protected IHomeTabModel createModel(int secondCategoryId) {
        return new HomeTabModelImplV2(
                DataApiFactory.getInstance().getServerApi(),
                SimpleDiskLruCache.getInstance(getContext()),
                DataApiFactory.getInstance().getOtherjApi(),
                secondCategoryId
        );
    }

    @Override
    public void onLoadFailure(Throwable throwable) {
        // Logs the error and stops the spinner; the adapter keeps whatever it showed before.
        YLog.error(this, "onGetDiscoverModelFailure!", throwable);
        finishRefresh();
    }

    public void setScrollListener(OnScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    /**
     * Subclasses can supply another adapter; the default takes the category id and the shared
     * handler.
     */
    protected HomeCourseAdapterV2 createAdapter(int secondCategoryId, Handler handler) {
        return new HomeCourseAdapterV2(secondCategoryId, handler);
    }

    @Override
    public void showCourses(HomeCourseBean courseData) {
        // Cases: non-empty and ready means finish refresh, set data, scroll, enable refresh.
        // Non-empty and not ready adds the jump flag and a float-window load. Empty and not ready
        // means finish refresh, set data, load float window. Empty and ready only sets data and
        // leaves the spinner running.
        if (!courseData.getSections().isEmpty() || !courseData.isReady()) {
            finishRefresh();
        }
        adapter.setData(courseData.getSections(), courseData.isReady());
        if (!courseData.getSections().isEmpty()) {
            // A result that is not ready is passed as isJumpNewCategory = true.
            scrollToExcellentCourse(!courseData.isReady());
            refreshLayout.setEnableRefresh(true);
        }
        if (!courseData.isReady()) {
            presenter.loadFloatWindow(secondCategoryId);
        }
    }

    @Override
    public void showBanner(NewBannerBean newBannerBean) {
        // The banner is always stored but only forwarded while the fragment is resumed. Otherwise
        // it stays available through getBanner.
        this.banner = newBannerBean;
        if (isResumed()) {
            dispatchBanner();
        }
    }

    /**
     * 预约直播按钮点击回调
     */
    private final HomeMallLiveGroupViewHolder.OnLiveBookListener liveBookListener =
            new HomeMallLiveGroupViewHolder.OnLiveBookListener() {
                @Override
                public void onLiveItemClick(View view, GoodsLiveDetailBean liveDetailBean) {
                    // Logged in with a free live opens the subscribe dialog; logged in with a paid
                    // live opens the live detail page. When logged out, a stored login record
                    // leads to the login page. Failing that, one-key login starts if the host
                    // activity supports it; otherwise nothing happens.
                    if (ServiceFactory.getAccountService().isLoggedIn()) {
                        if (liveDetailBean.isFree()) {
                            showLiveSubscribeDialog(liveDetailBean);
                        } else {
                            AppRouter.openLiveDetail(view.getContext(), liveDetailBean.id);
                        }
                    } else {
                        if (AccountPrefUtils.hasLoginRecord(getContext())) {
                            AppRouter.openLogin(view.getContext());
                        } else if (getActivity() instanceof OneKeyLoginActivity) {
                            ((OneKeyLoginActivity) getActivity()).startOneKeyLogin();
                        }
                    }
                }
            };

    private void showLiveSubscribeDialog(GoodsLiveDetailBean liveDetailBean) {
        // A null detail shows a toast and stops before any bean is built.
        if (liveDetailBean == null) {
            ToastUtil.showMessage(getActivity().getApplicationContext(), "当前直播详情信息为空！");
            return;
        }
        //构造数据
        SubscribeBean subscribeBean = new SubscribeBean();
        subscribeBean.startTime = liveDetailBean.startTime;
        subscribeBean.endTime = liveDetailBean.endTime;
        subscribeBean.liveId = liveDetailBean.id;
        subscribeBean.isSubscribe = liveDetailBean.isSubscribe();
        subscribeBean.topId = liveDetailBean.topId;
        subscribeBean.sid = liveDetailBean.sid;
        subscribeBean.teacherId = liveDetailBean.teacherId;
        subscribeBean.teacherName = liveDetailBean.teacherName;
        subscribeBean.cname = liveDetailBean.cname;
        subscribeBean.lastLessonId = liveDetailBean.lessonId;
        subscribeBean.secondCategoryId = liveDetailBean.secondCategoryId;

        // When the name is missing but the id is positive, the name is looked up and also written
        // back into liveDetailBean.
        if (TextUtils.isEmpty(liveDetailBean.secondCategoryName) && liveDetailBean.secondCategoryId > 0) {
            liveDetailBean.secondCategoryName =
                    ServiceFactory.getCategoryService().getCategoryName(liveDetailBean.secondCategoryId);
        }
        subscribeBean.secondCategoryName = liveDetailBean.secondCategoryName;

        subscribeBean.categoryId = liveDetailBean.categoryId;
        subscribeBean.categoryName = liveDetailBean.categoryName;

        // The subscribe record is tagged with this fragment's page name.
        subscribeBean.belongPage = getPageName();
        subscribeBean.lessonName = liveDetailBean.getTitle();
        subscribeBean.isFree = liveDetailBean.isFree();
        subscribeBean.isSummit = liveDetailBean.isSummit();
        subscribeBean.liveLessonId = liveDetailBean.liveLessonId;
        subscribeBean.liveLessonName = liveDetailBean.liveLessonName;
        subscribeBean.roomId = liveDetailBean.classId;
        subscribeBean.seatNum = liveDetailBean.getBelongSeatNum();
        // Looks up strategy type 2 for this category, which presenter.loadStrategy stores keyed by
        // strategy type. When none was loaded, the strategy fields stay unset.
        StrategyBean bean = StrategyManager.getInstance().getStrategy(secondCategoryId, 2);
        if (bean != null) {
            subscribeBean.setStrategyBelongExam(bean.getStrategyBelongExam());
            subscribeBean.setStrategyId(bean.getId());
            subscribeBean.setStrategyName(bean.getName());
            subscribeBean.setStrategySortNum(bean.getStrategySortNum());
        }

        // The first click builds the handler with the base class's compositeSubscription and
        // source type 1; later clicks only swap in the new bean.
        if (liveSubscribeClick == null) {
            liveSubscribeClick = new OnLiveSubscribeClickImpl(getActivity(),
                    getActivity().getApplicationContext(), subscribeBean, compositeSubscription);
            liveSubscribeClick.setSourceType(1);
        } else {
            liveSubscribeClick.setSubscribeBean(subscribeBean);
        }
        liveSubscribeClick.onSubscribeClick();
    }

    @Override
    protected String getPageName() {
        // Also used as belongPage on subscribe records.
        return "考试频道页";
    }

    /**
     * Implemented by the parent fragment; onAttach picks it up and the scroll and banner code call
     * into it.
     */
    public interface IHomeCourseFragmentListener {

        /**
         * 获取当前选中的二级类目ID
         */
        int getSecondCategoryId();

        /**
         * 二级类目选中动作
         */
        void onSecondCategorySelected(int secondCategoryId);

        /**
         * Banner变化
         */
        void onBannerChanged(NewBannerBean newBannerBean);

        /**
         * 设置刷新是否可用
         *
         * @param enable 是否可用
         */
        void setRefreshEnabled(boolean enable);

        /**
         * 当前Tab是否可见
         */
        boolean isTabVisible();
    }

    /**
     * Callbacks driven by the list's scroll listener, named as they are mapped in onCreateView.
     */
    public interface OnScrollListener {

        void onScrollIdle(View view);

        void onScrollStopped(View view);

        void onScrollUp(View view);

        void onScrollDown(View view);
    }
}
