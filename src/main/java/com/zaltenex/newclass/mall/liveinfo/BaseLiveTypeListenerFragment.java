package com.zaltenex.newclass.mall.liveinfo;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.velrono.data.server.liveinfo.entity.GoodsLiveDetailBean;
import com.velrono.data.server.liveinfo.entity.SubscribeBean;
import com.zaltenex.newclass.mall.examchannel.model.ExamChannelLiveModel;
import com.lorlanex.android.account.ui.activity.OneKeyLoginActivity;
import com.lorlanex.android.liveplatform.LiveActivityProxy;
import com.lorlanex.android.liveplatform.LiveParams;
import com.lorlanex.android.liveplatform.LiveTimeUtils;
import com.lorlanex.android.livesubscribe.OnLiveSubscribeClickImpl;
import com.lorlanex.android.platform.widgets.LoadingDataStatusView;
import com.lorlanex.android.service.AppRouter;
import com.lorlanex.android.service.ServiceFactory;

import rx.subscriptions.CompositeSubscription;

/**
 * Base of the live hall tabs: the loading/status view, the subscriptions of the tab's requests
 * and the delegate that handles taps on live items (enter a live, book a live) the same way the
 * course tab does.
 */
public abstract class BaseLiveTypeListenerFragment extends Fragment {

    /** The status view of a tab; subclasses set one of the two. */
    protected LoadingDataStatusView statusView;
    protected LoadingDataStatusView emptyView;

    /**
     * Created with the fragment and unsubscribed in onDestroy, and never recreated. RxJava 1
     * unsubscribes at once anything added to a CompositeSubscription that is already unsubscribed,
     * so requests started after destroy never deliver.
     */
    protected CompositeSubscription subscriptions = new CompositeSubscription();

    /** Where the tab was opened from, passed on to live subscriptions. */
    protected int source;

    /** One delegate, under the two names the tabs use. */
    protected GoodsLiveEventDelegate goodsLiveEventDelegate;
    protected GoodsLiveEventDelegate eventDelegate;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        goodsLiveEventDelegate = new GoodsLiveEventDelegate();
        // Both names hold the same instance, so tabs using either name share one subscribe flow.
        eventDelegate = goodsLiveEventDelegate;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends every request added through getBaseSubscriptions, including those of the subscribe
        // flow.
        subscriptions.unsubscribe();
    }

    /** The list the status view covers. */
    protected abstract View getContentView();

    protected CompositeSubscription getBaseSubscriptions() {
        return subscriptions;
    }

    /** Hook for a tab shown without a banner above its list; no padding by default. */
    public void applyTopPadding() {
    }

    private LoadingDataStatusView currentStatusView() {
        // When a tab sets both views, statusView wins.
        return statusView != null ? statusView : emptyView;
    }

    public void showLoadingView() {
        LoadingDataStatusView view = currentStatusView();
        if (view != null) {
            view.showLoadingProgressView();
        }
        View content = getContentView();
        if (content != null) {
            // INVISIBLE rather than GONE, so the list keeps its layout space while the loading
            // view covers it.
            content.setVisibility(View.INVISIBLE);
        }
    }

    /** Hides the loading state only; an error or empty message stays. */
    public void hideLoadingView() {
        LoadingDataStatusView view = currentStatusView();
        if (view != null) {
            view.hideLoadingProgressView();
        }
        View content = getContentView();
        if (content != null) {
            content.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Taps on live items. Inside its live time a free or booked live is entered; other lives open
     * their detail page. Booking a free live runs the subscribe flow; a paid one opens its detail.
     * A logged-out user is sent to login first.
     */
    public class GoodsLiveEventDelegate implements ExamChannelLiveModel.LiveEventHandler {

        private OnLiveSubscribeClickImpl liveSubscribeClick;

        public ExamChannelLiveModel.LiveEventHandler getEventHandler() {
            return this;
        }

        public ExamChannelLiveModel.LiveEventHandler getEventListener() {
            return getEventHandler();
        }

        /**
         * This does nothing before the first free booking, because the subscribe flow does not
         * exist yet.
         */
        public void onSubscribeSuccessDialogClose() {
            if (liveSubscribeClick != null) {
                liveSubscribeClick.onDialogClose();
            }
        }

        public void onSubscribeDialogClosed() {
            onSubscribeSuccessDialogClose();
        }

        @Override
        public void onLiveItemClick(View view, GoodsLiveDetailBean live) {
            if (live == null) {
                return;
            }
            // A live is entered directly only inside its live time and only if it is free or
            // booked. Login is demanded only on that path, so a logged-out user can still open the
            // detail page.
            if (LiveTimeUtils.isInLiveTime(live.startTime, live.endTime) && (live.isFree() || live.isSubscribe())) {
                if (!ServiceFactory.getAccountService().isLoggedIn()) {
                    startLogin();
                    return;
                }
                LiveParams params = new LiveParams(live.topId, live.sid, live.lessonId, live.cname,
                        live.classId, live.liveLessonId);
                LiveActivityProxy.startLive(view.getContext(), params);
            } else {
                AppRouter.startLiveDetail(view.getContext(), live.id);
            }
        }

        @Override
        public void onLiveBookClick(View view, GoodsLiveDetailBean live) {
            if (live == null) {
                return;
            }
            // Login is checked before the free/paid split, so a logged-out user is sent to login
            // even for a paid live.
            if (!ServiceFactory.getAccountService().isLoggedIn()) {
                startLogin();
                return;
            }
            if (live.isFree()) {
                subscribe(live);
            } else {
                AppRouter.startLiveDetail(view.getContext(), live.id);
            }
        }

        private void startLogin() {
            FragmentActivity activity = getActivity();
            // With no activity (the fragment is detached), a logged-out tap does nothing.
            if (activity instanceof OneKeyLoginActivity) {
                ((OneKeyLoginActivity) activity).startOneKeyLogin();
            } else if (activity != null) {
                AppRouter.openLogin(activity);
            }
        }

        private void subscribe(GoodsLiveDetailBean live) {
            FragmentActivity activity = getActivity();
            // A tap arriving after detach is dropped before any bean is built.
            if (activity == null) {
                return;
            }
            // The name is looked up only when it is missing and the id is positive. It is written
            // back into the live bean, so later taps on the same live reuse it.
            if (TextUtils.isEmpty(live.secondCategoryName) && live.secondCategoryId > 0) {
                live.secondCategoryName = ServiceFactory.getCategoryService().getCategoryName(live.secondCategoryId);
            }
            SubscribeBean bean = new SubscribeBean();
            bean.startTime = live.startTime;
            bean.endTime = live.endTime;
            bean.liveId = live.id;
            bean.isSubscribe = live.isSubscribe();
            bean.topId = live.topId;
            bean.sid = live.sid;
            bean.teacherId = live.teacherId;
            bean.teacherName = live.teacherName;
            bean.cname = live.cname;
            bean.lastLessonId = live.lessonId;
            bean.secondCategoryId = live.secondCategoryId;
            bean.secondCategoryName = live.secondCategoryName;
            bean.categoryId = live.categoryId;
            bean.categoryName = live.categoryName;
            // This fixed page label goes with every subscription made from this hall.
            bean.belongPage = "直播大讲堂";
            bean.lessonName = live.getTitle();
            bean.isFree = live.isFree();
            bean.isSummit = live.isSummit();
            bean.liveLessonId = live.liveLessonId;
            bean.liveLessonName = live.liveLessonName;
            bean.roomId = live.classId;
            bean.seatNum = live.getBelongSeatNum();
            // One subscribe flow per delegate. Activity, subscriptions and source are bound on the
            // first free booking; later bookings only swap the bean, so a later change to source
            // is not picked up.
            if (liveSubscribeClick == null) {
                liveSubscribeClick = new OnLiveSubscribeClickImpl(activity, activity.getApplicationContext(),
                        bean, getBaseSubscriptions());
                liveSubscribeClick.setSourceType(source);
            } else {
                liveSubscribeClick.setSubscribeBean(bean);
            }
            liveSubscribeClick.onSubscribeClick();
        }
    }
}
