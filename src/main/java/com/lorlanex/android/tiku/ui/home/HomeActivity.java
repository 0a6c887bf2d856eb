/*
 * Runs the app's home screen: three tab fragments sit in a pager that cannot be swiped, and
 * startup popups are fed through one PriorityDialogQueue. onCreate either asks the presenter to
 * check data sync or calls loadHomeData directly. When the presenter reports through
 * showSyncDataResult, the app either moves to data migration or goes on to loadHomeData.
 * loadHomeData builds the tabs, registers the broadcast and EventBus listeners, consumes any
 * pending QR or paper launch, and requests the gift and popup messages. showGiftAndPopMsg then
 * leads into the gift popup, bulletins, the banner and open-time tracking. Closing the gift popup,
 * or having none to show, leads on to the daily exercise popup.
 */
package com.lorlanex.android.tiku.ui.home;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.Glide;
import com.velrono.data.DataApiFactory;
import com.velrono.data.server.msgcenter.HQMessage;
import com.velrono.data.server.msgcenter.UnReadMsgRes;
import com.velrono.data.server.newgift.entity.GiftEntranceInfo;
import com.zaltenex.newclass.mall.goodsdetail.GoodsDetailActivity;
import com.lorlanex.android.platform.utils.DisplayUtils;
import com.lorlanex.android.platform.utils.PriorityDialogQueue;
import com.lorlanex.android.platform.utils.TimeUtils;
import com.lorlanex.android.platform.utils.permission.PermissionUtil;
import com.lorlanex.android.platform.utils.statusbar.StatusBarUtils;
import com.lorlanex.android.platform.widgets.BulletinDialog;
import com.lorlanex.android.platform.widgets.HqImageDialog;
import com.lorlanex.android.platform.widgets.ImageSource;
import com.lorlanex.android.platform.widgets.NotificationTipsDialog;
import com.lorlanex.android.service.account.LoginInterceptor;
import com.lorlanex.android.tiku.R;
import com.lorlanex.android.tiku.TikuApp;
import com.lorlanex.android.tiku.activity.TenThousandSimExamActivity;
import com.lorlanex.android.tiku.activity.migration.DataMigrationActivity;
import com.lorlanex.android.tiku.common.base.BasePermissionActivity;
import com.lorlanex.android.tiku.common.message.BaseMessage;
import com.lorlanex.android.tiku.common.message.CommonMessage;
import com.lorlanex.android.tiku.common.ui.IndexViewPager;
import com.lorlanex.android.tiku.data.ApiFactory;
import com.lorlanex.android.tiku.data.home.reponse.NewGiftAndPopMsgModel;
import com.lorlanex.android.tiku.data.response.FreeOnLiveCourseResponse;
import com.lorlanex.android.tiku.data.response.TikuBannerRes;
import com.lorlanex.android.tiku.databinding.ActHome30Binding;
import com.lorlanex.android.tiku.model.Banner;
import com.lorlanex.android.tiku.msgcenter.MessageDetailActivity;
import com.lorlanex.android.tiku.mycourse.MyCourseActivityV2;
import com.lorlanex.android.tiku.net.download.UpgradePolicy;
import com.lorlanex.android.tiku.newgift.NewGiftDialog;
import com.lorlanex.android.tiku.push.HQPushClient;
import com.lorlanex.android.tiku.service.MyIntentService;
import com.lorlanex.android.tiku.storage.PermissionStorage;
import com.lorlanex.android.tiku.storage.bean.Permission;
import com.lorlanex.android.tiku.storage.bean.PermissionTwo;
import com.lorlanex.android.tiku.storage.bean.QuestionBox;
import com.lorlanex.android.tiku.storage.sp.EduPrefStore;
import com.lorlanex.android.tiku.storage.sp.PrefStore;
import com.lorlanex.android.tiku.ui.browse.BrowseActivity;
import com.lorlanex.android.tiku.ui.dayexercise.CategoryDayExerciseActivity;
import com.lorlanex.android.tiku.ui.dayexercise.DayExerciseDialog;
import com.lorlanex.android.tiku.ui.dayexercise.viewholder.DayExerciseCalendarViewHolder;
import com.lorlanex.android.tiku.ui.home.course.HomeCourseFragment;
import com.lorlanex.android.tiku.ui.home.index.HomeIndexFragment;
import com.lorlanex.android.tiku.ui.home.widget.HomeTabView;
import com.lorlanex.android.tiku.ui.personal.PersonalFragment;
import com.lorlanex.android.tiku.utils.ActUtils;
import com.lorlanex.android.tiku.utils.AppRedirecter;
import com.lorlanex.android.tiku.utils.HiidoUtil;
import com.lorlanex.android.tiku.utils.LogUtils;
import com.lorlanex.android.tiku.utils.Manifest;
import com.lorlanex.android.tiku.utils.NotificationUtils;
import com.lorlanex.android.tiku.utils.StringUtils;
import com.lorlanex.android.tiku.utils.ToastUtils;
import com.lorlanex.android.tiku.utils.URLUtils;
import com.lorlanex.android.tiku.utils.UserHelper;
import com.lorlanex.android.tiku.utils.Utils;
import com.lorlanex.android.tiku.utils.alarm.DayExerciseClockCheckUtils;
import com.lorlanex.android.tiku.utils.helper.QrScanHelper;
import com.lorlanex.android.tiku.widgets.BannerDialog;
import com.lorlanex.android.tiku.widgets.CourseApplyDialog;
import com.lorlanex.android.tiku.widgets.OnLiveTipsDialog;
import com.lorlanex.android.tiku.widgets.PraiseTipPopupWindow;
import com.lorlanex.android.tiku.widgets.RoundedCornersTransformation;
import com.lorlanex.android.tiku.workers.CheckKickoffWorker;
import com.lorlanex.anroid.did.HqDid;
import com.sankuai.waimai.router.annotation.RouterUri;
import com.sankuai.waimai.router.common.DefaultUriRequest;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.analytics.MobclickAgent;
import com.yy.android.educommon.log.YLog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

@RouterUri(path = "/home", interceptors = LoginInterceptor.class)
public class HomeActivity extends BasePermissionActivity implements IHomeActivityContract.IHomeActivityMvpView{

    /**
     * Tab indices. They must match the positions handled in HomePagerAdapter.getItem and the tabs
     * set up in setupTabs. handleIntent accepts only values from TAB_HOME to TAB_MINE.
     */
    public static final int TAB_HOME = 0;
    public static final int TAB_COURSE = 1;
    public static final int TAB_MINE = 2;
    /**
     * Request code sent to the course manager on START_RESELECT_BOX. onActivityResult reloads
     * boxes for this code only, and only when the result is RESULT_OK with non-null data.
     */
    public static final int REQUEST_SELECT_BOX = 200;

    /**
     * Priority keys given to dialogQueue.enqueue and reported back to dismissListener. The queue
     * is built with 7 in onCreate, which equals the number of these constants.
     */
    private static final int PRIORITY_NEW_GIFT = 1;
    private static final int PRIORITY_BULLETIN = 2;
    private static final int PRIORITY_BANNER = 3;
    private static final int PRIORITY_UPGRADE = 4;
    private static final int PRIORITY_NOTIFICATION = 5;
    private static final int PRIORITY_PRAISE = 6;
    private static final int PRIORITY_DAY_EXERCISE = 7;

    private ActHome30Binding binding;

    private HomeActivityPresenter<IHomeActivityContract.IHomeActivityMvpView> presenter;
    /**
     * Replaced wholesale by loadQuestionBoxes and by ON_SWITCH_BOX events. refreshQuestionBoxes
     * posts that event with this same list, and this activity is registered on EventBus, so it
     * also receives its own post.
     */
    private List<QuestionBox> questionBoxes;
    /**
     * Starting at 0 means the first back press is always more than 2000 ms after it, so it always
     * shows the toast.
     */
    private long lastBackPressTime = 0;
    /**
     * Per-instance guard, so showPraiseTip enqueues at most one popup for each activity instance.
     */
    private boolean praiseTipShown;
    private HomeCourseFragment courseFragment;
    private PersonalFragment personalFragment;
    private HomeIndexFragment indexFragment;
    /**
     * Kept so onDestroy can release it. It stays null if checkUpgrade was skipped because a
     * pending QR or paper launch was handled first.
     */
    private UpgradePolicy upgradePolicy;

    private CourseApplyDialog courseApplyDialog;
    /**
     * Set by showGiftAndPopMsg and read later by the new-gift download event handlers. If it is
     * null at that point, showGiftWindow and openGiftUrl return without doing anything.
     */
    private GiftEntranceInfo giftEntranceInfo;
    /**
     * Created in onCreate before the presenter is attached, so every callback that enqueues a
     * dialog runs after the queue exists.
     */
    PriorityDialogQueue dialogQueue;
    private View rootView;

    private IndexViewPager viewPager;
    private HomeTabView tabView;

    /**
     * Reacts only to the new-gift priority. Both NewGiftDialog and the image dialog from
     * showGiftWindow are enqueued under PRIORITY_NEW_GIFT, so closing either one continues into
     * onGiftDismissed.
     */
    private final PriorityDialogQueue.OnDialogDismissListener dismissListener = type -> {
        if (type == PRIORITY_NEW_GIFT) {
            YLog.info(this, "new gift dialog dismiss.");
            onGiftDismissed();
        }
    };

    /**
     * Registered on LocalBroadcastManager in registerUnreadReceiver and unregistered in onDestroy.
     * A missing extra or a total of zero hides the badge. The broadcast is ignored while
     * personalFragment has not been created yet.
     */
    private BroadcastReceiver unreadMsgReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("hqwx.service.action.CHECK_UNREAD_MSG".equals(intent.getAction())) {
                UnReadMsgRes.DataBean unReadData = (UnReadMsgRes.DataBean) intent.getSerializableExtra(
                        "extra_unread_data");
                if (personalFragment != null) {
                    if (unReadData != null && unReadData.total > 0) {
                        personalFragment.showUnreadCount(unReadData.total);
                    } else {
                        personalFragment.hideUnreadCount();
                    }
                }
            }
        }
    };

    /**
     * Shows a bulletin only for the first message of type 1 and stops there, so later type-1
     * messages are dropped. Null or empty lists return at once.
     */
    private void handleHqMessages(List<HQMessage> messages) {
        if (messages == null || messages.size() <= 0) {
            return;
        }
        for (HQMessage message : messages) {
            if (message.type == 1) {
                showBulletin(message);
                break;
            }
        }
    }

    /**
     * Skips messages without a body. The button routes by bodyType and then marks the message
     * read. Outside taps are disabled, but back still cancels the dialog.
     */
    private void showBulletin(final HQMessage message) {
        if (message == null || !message.haveBody) {
            return;
        }
        Dialog dialog = new BulletinDialog(this)
                .setTitle("公告")
                .setButtonBackground(R.drawable.shape_theme_primary_color_round_20dp)
                .setContent(message.title)
                .setOnButtonClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        // bodyType 1 opens the detail page by id, while 2 and 3 hand the body to
                        // the redirect helper. Any other value opens nothing, but the message is
                        // still marked read below.
                        switch (message.bodyType) {
                            case 1:
                                MessageDetailActivity.start(v.getContext(), message.id);
                                break;
                            case 2:
                            case 3:
                                AppRedirecter.redirect(v.getContext(), message.body, null, "消息中心页", "消息详情", null);
                                break;
                        }

                        // Marks the local object first, then asks the service to mark it on the
                        // server, using the id converted to a string.
                        message.setReaded();
                        MyIntentService.markMessageRead(v.getContext(), String.valueOf(message.id));
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        // The dialog is sized and enqueued only while the activity is not finishing. Otherwise it
        // is dropped without being shown.
        if (!isFinishing()) {
            // 设置dialog窗口大小
            int width = getWindowManager().getDefaultDisplay().getWidth();
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            // Width is the display width less 100 pixels. On a 1080-pixel-wide display the dialog
            // is 980 pixels wide.
            params.width = width - 100;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialog.getWindow().setAttributes(params);

            dialogQueue.enqueue(PRIORITY_BULLETIN, dialog, isDialogBlocked());
        }
    }

    /**
     * Returns true when no exam id is stored, or when no question boxes are stored for it. A
     * non-empty exam id is parsed with Integer.parseInt, so it must be numeric here.
     */
    private boolean isBoxSelectionNeeded(Context context) {
        String examId = EduPrefStore.getInstance().getExamId(context);
        // 证书ID不存在或证书下没有题库盒子时才进入证书管家重选证书
        boolean needShowBox = true;
        if (TextUtils.isEmpty(examId)) {
            needShowBox = true;
        } else {
            List<QuestionBox> boxes = EduPrefStore.getInstance().getQuestionBoxes(context, Integer.parseInt(examId));
            if (boxes != null && boxes.size() > 0) {
                needShowBox = false;
            }
        }
        return needShowBox;
    }

    /**
     * Debug log of how many boxes are marked selected. Needs questionBoxes to be non-null, which
     * holds once loadQuestionBoxes has run.
     */
    private void printSelectBoxCount(String tag) {
        int counter = 0;
        for (QuestionBox questionBox : questionBoxes) {
            if (questionBox.getIsSelected()) {
                ++counter;
            }
        }
        LogUtils.v(this, tag + "printSelectBoxCnt=" + counter);
    }

    /**
     * Called from both loadHomeData and onNewIntent, so the course manager opens again whenever a
     * box selection is still missing.
     */
    private void toCourseManagerIfNeeded() {
        if (isBoxSelectionNeeded(this)) {
            ActUtils.toCourseMangerAct(this, true, true, true);
        }
    }

    /**
     * Nags at most once every three days, and only while notifications are disabled. The time is
     * saved before enqueueing, so even if the queued dialog never shows, the next reminder still
     * waits three days.
     */
    private void checkNotificationTips() {
        long lastTipTime = EduPrefStore.getInstance().getNotificationTipTime();
        long currTime = System.currentTimeMillis();
        if (!NotificationUtils.isNotificationEnabled(this)
                && currTime - lastTipTime >= 3 * 24 * 60 * 60 * 1000L) {
            YLog.warn(this, "Notification unable!");
            EduPrefStore.getInstance().setNotificationTipTime(currTime);

            NotificationTipsDialog dialog = new NotificationTipsDialog(this);
            dialog.setOnOpenClickListener(new NotificationTipsDialog.OnOpenClickListener() {
                @Override
                public void onOpenClick() {
                    NotificationUtils.goToNotificationSettings(HomeActivity.this);
                }
            }).setButtonBackground(R.drawable.shape_theme_primary_color_round_20dp).setButtonTextColor(getResources().getColor(R.color.theme_primary_color));

            dialogQueue.enqueue(PRIORITY_NOTIFICATION, dialog, isDialogBlocked());
        }
    }

    /**
     * Clears the selection and sets a permission level on each box. No stored permission, one
     * with a direct permission value, or one without PermissionTwo entries gives 0. Otherwise the
     * level comes from the first one or two PermissionTwo entries: 1 if any of them grants, else 2.
     */
    private void updateBoxPermissions(List<QuestionBox> questionBoxes) {
        int userId = UserHelper.getUserId(this);
        for (QuestionBox questionBox : questionBoxes) {
            questionBox.setIsSelected(false);
            // The stored permission is keyed by a string that StringUtils.intToString builds from
            // the user id and the box id, so each user has separate entries per box.
            Permission userPermission = PermissionStorage.getInstance().getPermission(StringUtils.intToString(userId,
                    questionBox.getId()));
            if (userPermission != null) {
                if (userPermission.getPermisson() != null || userPermission.getPermissionTwos() == null
                        || userPermission.getPermissionTwos().isEmpty()) {
                    questionBox.setPermission(0);
                } else {
                    List<PermissionTwo> permissionTwos = userPermission.getPermissionTwos();
                    // Only the first two PermissionTwo entries are looked at. Entries after index
                    // 1 do not affect the level.
                    if (permissionTwos.size() > 1) {
                        if (permissionTwos.get(0).getPermission() || permissionTwos.get(1)
                                .getPermission()) {
                            questionBox.setPermission(1);
                        } else {
                            questionBox.setPermission(2);
                        }
                    } else {
                        if (permissionTwos.get(0).getPermission()) {
                            questionBox.setPermission(1);
                        } else {
                            questionBox.setPermission(2);
                        }
                    }
                }
            } else {
                questionBox.setPermission(0);
            }

        }
    }

    private void startMyIntentService() {
        MyIntentService.startDailyRefresh(this);
    }

    /**
     * Makes a new policy on each call and routes its callbacks through UpgradePolicyCallback. The
     * policy is given rootView along with the activity.
     */
    private void checkUpgrade() {
        upgradePolicy = UpgradePolicy.create(this, rootView);
        upgradePolicy.setCallBack(new UpgradePolicyCallback());
        upgradePolicy.check();
    }

    /**
     * Bridges the upgrade check into this screen: it stores the version flag and sends the upgrade
     * dialog into the priority queue. The start and finish hooks do nothing.
     */
    private class UpgradePolicyCallback implements UpgradePolicy.UpgradePolicyCallBack {

        @Override
        public void onNewVersion(int newCode, String message) {
            // The flag is set to true only when the offered code is strictly greater than the
            // installed one. An equal or lower code clears it.
            int curCode = Manifest.getVersionCode(TikuApp.getInstance());
            if (curCode < newCode) {
                EduPrefStore.getInstance().setHasNewVersion(HomeActivity.this, true);
            } else {
                EduPrefStore.getInstance().setHasNewVersion(HomeActivity.this, false);
            }
        }

        @Override
        public void onShowDialog(Dialog dialog) {
            // The upgrade dialog goes into the queue instead of being shown directly, so it
            // competes with the other startup popups by priority.
            dialogQueue.enqueue(PRIORITY_UPGRADE, dialog, isDialogBlocked());
        }

        @Override
        public void onCheckStart() {

        }

        @Override
        public void onCheckFinish() {

        }
    }

    /**
     * Keeps the given list reference as is, with no copy, so later changes to that list are seen
     * here.
     */
    private void setQuestionBoxes(List<QuestionBox> list) {
        this.questionBoxes = list;
    }

    /**
     * Reads the pending value and clears it before use, so it is consumed once even if the launch
     * fails. The value is split on commas into an id and a name; for example "12,Mock" gives paper
     * id "12" and name "Mock". Returns whether a page was launched.
     */
    private boolean handlePaperBrief() {
        String briefInfo = EduPrefStore.getInstance().getPaperBriefInfo(this);
        EduPrefStore.getInstance().setPaperBriefInfo(this, "");
        if (!TextUtils.isEmpty(briefInfo)) {
            String[] split = briefInfo.split("[,]");
            final String paperId = split[0];
            String name = split[1];
            ActUtils.toPaperBriefAct(this, paperId, name, "试卷详情");
            return true;
        }
        return false;
    }

    /**
     * Same read-and-clear pattern for a pending QR knowledge payload. A true return tells
     * loadHomeData to skip the upgrade check.
     */
    private boolean handleQrSolutionKnowledge() {
        String qrKnowledgeString = EduPrefStore.getInstance().getQrSolutionKnowledge(this);
        EduPrefStore.getInstance().setQrSolutionKnowledge(this, "");
        if (!TextUtils.isEmpty(qrKnowledgeString)) {
            QrScanHelper.launchQrSolutionKnowledgeActivity(HomeActivity.this, qrKnowledgeString, false);
            return true;
        }
        return false;
    }

    /**
     * Same read-and-clear pattern for a pending QR solution payload. It is checked first in
     * loadHomeData.
     */
    private boolean handleQrSolution() {
        String qrSolution = EduPrefStore.getInstance().getQrSolution(this);
        EduPrefStore.getInstance().setQrSolution(this, "");
        if(!TextUtils.isEmpty(qrSolution)) {
            QrScanHelper.launchQrSolutionActivity(HomeActivity.this, qrSolution, false);
            return true;
        }
        return false;
    }

    /**
     * Tracks a streak of daily opens. Each open within 25 hours of the previous one extends the
     * streak, and a longer gap restarts it. Once the streak lasts hiddenPeriodicity - 1 days, the
     * praise tip is enqueued and the streak restarts. Zero or future timestamps reset both values.
     */
    private void recordOpenTime() {
        Long lastOpenTime = EduPrefStore.getInstance().getLastOpenTime(this);
        Long contBeginTime = EduPrefStore.getInstance().getContBeginTime(this);
        long now = System.currentTimeMillis();
        Integer hiddenPeriodicity = EduPrefStore.getInstance().getHiddenPeriodicity(this);
        LogUtils.i(this, String.format("lastOpenTime=%s, contBeginTime=%s, curr=%s, hiddenPeriodicity=%s",
                DateUtils.formatDateTime(this, lastOpenTime, DateUtils.FORMAT_NUMERIC_DATE),
                DateUtils.formatDateTime(this, contBeginTime, DateUtils.FORMAT_NUMERIC_DATE),
                DateUtils.formatDateTime(this, now, DateUtils.FORMAT_NUMERIC_DATE),
                hiddenPeriodicity));
        // 首次进入或者时间戳异常
        if (lastOpenTime == 0 || contBeginTime == 0 || now < contBeginTime || now < lastOpenTime) {
            EduPrefStore.getInstance().setLastOpenTime(this, now);
            EduPrefStore.getInstance().setContBeginTime(this, now);
            return ;
        }

        // 25 * 3600 * 1000 is 90,000,000, which fits in int before it is widened to long. The
        // extra hour allows some drift in daily open times.
        long DIFF_ONE_DAY = 25 * 3600 * 1000;
        if (now - lastOpenTime < DIFF_ONE_DAY) {
            // Example: with hiddenPeriodicity 5, now - contBeginTime must be at least 4 *
            // 86,400,000 = 345,600,000 ms. So on the fifth consecutive daily open the tip shows
            // and contBeginTime moves to now.
            if (now - contBeginTime >= (hiddenPeriodicity - 1) * 24L * 3600 * 1000) {
                EduPrefStore.getInstance().setContBeginTime(this, now);
                showPraiseTip();
            }
        } else {
            EduPrefStore.getInstance().setContBeginTime(this, now);
        }
        // Runs for both the streak and the reset branch, so the next call always measures against
        // this open.
        EduPrefStore.getInstance().setLastOpenTime(this, now);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (REQUEST_SELECT_BOX == requestCode) {
            if (resultCode == RESULT_OK && data != null) {
                refreshQuestionBoxes();
            }
        }
    }

    /**
     * Reloads boxes from storage. Only when at least one exists does it fetch free live classes
     * for the exam, broadcast the switch, and resync the category. An empty result does nothing
     * further.
     */
    private void refreshQuestionBoxes() {
        loadQuestionBoxes();
        if (questionBoxes != null && questionBoxes.size() > 0) {
            presenter.getFreeLiveClassRes(UserHelper.getAuthorization(),
                    EduPrefStore.getInstance().getExamId(this));
            // 重选科目后通知题库页重置标签
            BaseMessage baseMessage = new CommonMessage(CommonMessage.Type.ON_SWITCH_BOX);
            baseMessage.put("questionBoxes", questionBoxes);
            EventBus.getDefault().post(baseMessage);

            syncCategory();
        }
    }

    /**
     * Order matters here. init must come before handleIntent, because handleIntent changes the
     * pager item, and it must create the tab view and fragments before presenter replies try to
     * use them. EventBus is registered here, not in onCreate, so events sent during a pending sync
     * check are not received.
     */
    private void loadHomeData() {
        toCourseManagerIfNeeded();
        init();
        //注册未读消息广播
        registerUnreadReceiver();

        EventBus.getDefault().register(this);

        // Short-circuit: the first handler that launches something stops the rest, and the upgrade
        // check runs only if none launched. Pending values from the handlers that were not reached
        // stay stored until a later call.
        if (!handleQrSolution() && !handlePaperBrief() && !handleQrSolutionKnowledge()) {
            //检测升级
            checkUpgrade();
        }
        handleIntent(getIntent());

        // User info is synced only for logged-in users. The call passes the user id, the device id
        // and the user's security info.
        if (UserHelper.isLogined(this)) {
            MyIntentService.syncUserInfo(this, UserHelper.getUserId(),
                    HqDid.getInstance().getDid(getApplicationContext()), UserHelper.getUserSecInfo());
        }

        // The static flag is cleared before scheduling, so the apply dialog is posted once. It is
        // posted with a 3000 ms delay on the pager.
        if (TenThousandSimExamActivity.needShowApplyDialog) {
            TenThousandSimExamActivity.needShowApplyDialog = false;
            viewPager.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showCourseApplyDialog();
                }
            }, 3 * 1000);
        }

        startMyIntentService();
        // The presenter answers with showGiftAndPopMsg on success or showError on failure. Both
        // paths eventually reach onGiftDismissed.
        presenter.loadGiftAndPopMsg(UserHelper.getAuthorization(), UserHelper.getUserId());

        // 获取免费直播课
        presenter.getFreeLiveClassRes(UserHelper.getAuthorization(),
            EduPrefStore.getInstance().getExamId(this));

        // 启动刷新题库信息
        if (!EduPrefStore.isFlagSet(this, "TK_5.0_REFRESH_MATERIAL")) {
            MyIntentService.refreshMaterial(getApplicationContext());
        }

        MyIntentService.startExerciseRemind(this);
        registerPush();

        // 检测通知
        checkNotificationTips();
    }

    /**
     * Hides the badge on the course tab view that setupTabs keeps in tabView.
     */
    private void resetTabView() {
        tabView.hideBadge();
    }

    private void createFragments() {
        indexFragment = HomeIndexFragment.newInstance();
        courseFragment = HomeCourseFragment.newInstance();
        personalFragment = PersonalFragment.newInstance();
    }

    /**
     * Always starts from a new empty list, so callers never see null. After permissions are
     * applied, which also clears all selections, it selects either the first box (when no current
     * id is stored, or the id is "0") or the box whose id matches. If no box matches, none is
     * selected.
     */
    private void loadQuestionBoxes() {
        questionBoxes = new ArrayList<>();
        String examId = EduPrefStore.getInstance().getExamId(this);
        if (TextUtils.isEmpty(examId)) { // 没有证书
            return;
        }
        List<QuestionBox> selectList = EduPrefStore.getInstance().getQuestionBoxes(this, Integer.parseInt(examId));
        if (selectList != null && selectList.size() > 0) { // 有课程盒子
            questionBoxes = selectList;
            updateBoxPermissions(questionBoxes);
            String currentBoxIdStr = EduPrefStore.getInstance().getCurrentBoxId(this);
            //默认选中第一个
            if (TextUtils.isEmpty(currentBoxIdStr) || "0".equals(currentBoxIdStr)) {
                // The first box becomes current, and both its id and its category are persisted.
                QuestionBox questionBox = questionBoxes.get(0);
                questionBoxes.get(0).setIsSelected(true);
                EduPrefStore.getInstance().setCurrentBoxId(this, questionBox.getId() + "");
                EduPrefStore.getInstance().setCurrentCategoryId(this, questionBox.getCategory_id() + "");
                return;
            }
            for (QuestionBox questionBox : questionBoxes) {
                // The stored id is parsed with Long.valueOf, so it must be numeric. On a match,
                // only the category id is rewritten, because the box id is already stored.
                if (questionBox.getId().equals(Long.valueOf(currentBoxIdStr))) {
                    questionBox.setIsSelected(true);
                    EduPrefStore.getInstance().setCurrentCategoryId(this, questionBox.getCategory_id() + "");
                    return;
                }
            }
        }
    }

    /**
     * Sets up the pager with the three fragments, with swiping turned off, and links the tab
     * layout to it. Each tab then gets a custom icon-and-title view.
     */
    private void setupTabs() {
        viewPager.setAdapter(new HomePagerAdapter(getSupportFragmentManager()));
        // A limit of 4 is more than the three pages, so every page stays alive once it has been
        // created.
        viewPager.setOffscreenPageLimit(4);
        viewPager.setScrollable(false);

        binding.tabLayout.setupWithViewPager(viewPager);

        binding.tabLayout.getTabAt(TAB_HOME)
                .setCustomView(new HomeTabView.Builder(this)
                        .setIcon(R.drawable.selector_home_bottom_bar_home)
                        .setTitle("首页")
                        .build());
        binding.tabLayout.getTabAt(TAB_COURSE)
                .setCustomView(new HomeTabView.Builder(this)
                        .setIcon(R.drawable.selector_home_bottom_bar_course)
                        .setTitle("选课")
                        .build());
        binding.tabLayout.getTabAt(TAB_MINE)
                .setCustomView(new HomeTabView.Builder(this)
                        .setIcon(R.drawable.selector_home_bottom_bar_mine)
                        .setTitle("我的")
                        .build());

        // The course tab's custom view is kept in tabView. It is the only tab whose badge this
        // class turns on or off.
        tabView = (HomeTabView) binding.tabLayout.getTabAt(TAB_COURSE).getCustomView();
        resetTabView();
    }

    /**
     * Read by isDialogBlocked to decide whether popups are blocked while a tab other than home is
     * showing.
     */
    public int getSelectedTabPosition() {
        return binding.tabLayout.getSelectedTabPosition();
    }

    /**
     * Shows the banner popup at most once per calendar day. The day is recorded only after the
     * image loads, so a failed request retries on the next call. Errors are ignored. Without a
     * numeric category id (no exam chosen yet) nothing is asked.
     */
    public void loadBanner() {
        Calendar today = Calendar.getInstance();
        Calendar lastShowDay = Calendar.getInstance();
        long lastShowDayInMillis = EduPrefStore.getInstance().getBannerShowTime(this);
        lastShowDay.setTimeInMillis(lastShowDayInMillis);
        if (com.lorlanex.android.tiku.utils.DateUtils.sameDate(today, lastShowDay)) {
            return;
        }
        String categoryId = EduPrefStore.getInstance().getCategoryId(this);
        if (TextUtils.isEmpty(categoryId) || !TextUtils.isDigitsOnly(categoryId)) {
            return;
        }
        // Only the first item of a successful, non-empty response is used. The request passes the
        // numeric category id together with the constant 4.
        ApiFactory.getInstance().getJApi().getTikuBanner(Integer.parseInt(categoryId), 4)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Subscriber<TikuBannerRes>() {
                @Override
                public void onCompleted() {}

                @Override
                public void onError(Throwable e) {}

                @Override
                public void onNext(TikuBannerRes tikuBannerRes) {
                    if (tikuBannerRes.isSuccessful() && tikuBannerRes.getData() != null && tikuBannerRes.getData().size() > 0) {
                        showBannerDialog(tikuBannerRes.getData().get(0));
                    }
                }
            });
    }

    /**
     * The order is required: boxes must load before the fragments are created, and the fragments
     * must exist before setupTabs gives them to the adapter.
     */
    private void init() {
        loadQuestionBoxes();
        createFragments();
        setupTabs();
        syncCategory();
    }

    /**
     * True while a tab other than home is selected, or while the home guide is showing. Every
     * enqueue passes this value as its third argument.
     */
    final boolean isDialogBlocked() {
        return getSelectedTabPosition() != TAB_HOME || EduPrefStore.getInstance().isHomeGuideShowing();
    }

    /**
     * An empty or non-numeric exam id makes parseInt throw NumberFormatException. That exception
     * is caught and logged, and no category sync starts.
     */
    private void syncCategory() {
        String arkId = EduPrefStore.getInstance().getExamId(this);
        try {
            MyIntentService.startSyncCategory(this, Integer.parseInt(arkId));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showError(Throwable e) {
        YLog.error(this, "onGetNewGiftAndPopMsgModelFailure: ", e);
        onGiftDismissed();
    }

    /**
     * Reached when the gift dialog closes, when the request fails, when there is no gift, and when
     * the show limit is reached. checkDayExercise saves its own per-day timestamp, so repeated
     * calls do not enqueue twice in one day.
     */
    private void onGiftDismissed() {
        checkDayExercise();

        // 显示学习助手小浮窗
        if (indexFragment != null) {
            indexFragment.bindCourseAssist();
        }
    }

    /**
     * Same user sync as in loadHomeData, but the device id is read with the activity as context.
     */
    private void startSyncService() {
        MyIntentService.syncUserInfo(this,
                UserHelper.getUserId(),
                HqDid.getInstance().getDid(this),
                UserHelper.getUserSecInfo());
    }

    /**
     * Listens only for the unread-count action on the local broadcast bus.
     */
    private void registerUnreadReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("hqwx.service.action.CHECK_UNREAD_MSG");
        if (unreadMsgReceiver != null) {
            LocalBroadcastManager.getInstance(this).registerReceiver(unreadMsgReceiver, filter);
        }
    }

    /**
     * Binds the push client to the user id, then subscribes to a tag formatted from a string
     * resource with the current exam id.
     */
    private void registerPush() {
        // 注册用户
        HQPushClient.bindUser(getApplicationContext(), UserHelper.getUserId());
        // 订阅当前examId的标签
        String currentCertificateId = EduPrefStore.getInstance().getExamId(this);
        HQPushClient.subscribeTag(getApplicationContext(), getString(R.string.push_subscribe_examid_string, currentCertificateId));
    }

    /**
     * Does nothing unless a goods id above zero was recorded. This dialog is shown directly rather
     * than through the priority queue. Its click opens goods detail with the id cast to int and
     * closes the dialog.
     */
    private void showCourseApplyDialog() {
        if (TenThousandSimExamActivity.applyGoodsId > 0) {
            courseApplyDialog = new CourseApplyDialog(this);
            courseApplyDialog.setOnViewClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    GoodsDetailActivity.start(getApplicationContext(),
                            (int) TenThousandSimExamActivity.applyGoodsId, "首页", "万人模考弹窗");
                    if (!isFinishing()) {
                        courseApplyDialog.dismiss();
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            if (!isFinishing()) {
                courseApplyDialog.showDialog();
            }
        }
    }

    /**
     * The show time is saved before the one-second delayed post. So if the activity finishes in
     * that second, the popup is not retried until the next day. A calendar reminder is added only
     * with calendar permission and at least one open clock.
     */
    private void checkDayExercise() {
        long lastShowTime = EduPrefStore.getInstance().getDayExerciseShowTime();
        boolean isSameDay = TimeUtils.isToday(lastShowTime);
        if (lastShowTime == 0 || !isSameDay) {    //今日未弹过，则弹窗
            EduPrefStore.getInstance().setDayExerciseShowTime(System.currentTimeMillis());
            binding.getRoot().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isFinishing()) {
                        return;
                    }
                    DayExerciseDialog dialog = new DayExerciseDialog(HomeActivity.this);
                    dialog.setOnGoClickListener(new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            // 跳转每日一练
                            CategoryDayExerciseActivity.start(HomeActivity.this);
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                    // Decided at the moment the post runs, so a tab switch made during the delay
                    // is taken into account.
                    dialogQueue.enqueue(PRIORITY_DAY_EXERCISE, dialog, isDialogBlocked());
                }
            }, 1000);
            if (PermissionUtil.hasCalendarPermission(this)
                    && DayExerciseClockCheckUtils.isClockOpenCount(HomeActivity.this) > 0) {
                DayExerciseCalendarViewHolder.addCalendarRemind(this);
            }
        }
    }

    private void showLiveTabBadge() {
        tabView.showBadge();
    }

    /**
     * The yes button sets the streak length to 5 and opens the store page. The no button opens
     * feedback. Both log analytics events first, and every button closes the popup.
     */
    private void showPraiseTip() {
        if (praiseTipShown) {
            return;
        }
        praiseTipShown = true;

        PraiseTipPopupWindow praiseTip = new PraiseTipPopupWindow(this);
        praiseTip.setPraiseListener(new PraiseTipPopupWindow.PraiseListener() {

            @Override
            public void onYesClick(View v) {
                praiseTip.dismiss();
                EduPrefStore.getInstance().setHiddenPeriodicity(HomeActivity.this, 5);
                try {
                    MobclickAgent.onEvent(HomeActivity.this, "good_reputation");
                    HiidoUtil.onEvent(HomeActivity.this, "good_reputation");
                    // Opens the store details page through a market URI for this package. If no
                    // activity can handle it, the exception is caught and a toast is shown
                    // instead.
                    Uri uri = Uri.parse("market://details?id=" + getPackageName());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } catch (Exception e) {
                    ToastUtils.showShort(getApplicationContext(), "您还未安装任何应用市场");
                    LogUtils.e(this, "feedback error", e);
                }
            }

            @Override
            public void onNoClick(View v) {
                praiseTip.dismiss();
                MobclickAgent.onEvent(HomeActivity.this, "feedback");
                HiidoUtil.onEvent(HomeActivity.this, "feedback");
                ActUtils.toFeedBackAct(HomeActivity.this, false);
            }

            @Override
            public void onCloseClick(View v) {
                praiseTip.dismiss();
            }
        });

        dialogQueue.enqueue(PRIORITY_PRAISE, praiseTip, isDialogBlocked());
    }

    /**
     * Asks the base class to use a loading view. onCreate points loadingView at the binding's
     * view, and hideLoadingView is called once the sync result arrives.
     */
    @Override
    protected boolean enableLoadingView() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActHome30Binding.inflate(LayoutInflater.from(this));
        loadingView = binding.loadingView;
        setContentView(binding.getRoot());
        StatusBarUtils.setLightMode(this, true);
        viewPager = findViewById(R.id.home_view_pager);
        rootView = findViewById(R.id.rlyt_home_root);
        // The queue is created with 7, set to show dialogs automatically, and wired to
        // dismissListener so the gift chain can continue.
        dialogQueue = new PriorityDialogQueue(7);
        dialogQueue.setAutoShow(true);
        dialogQueue.setOnDialogDismissListener(dismissListener);
        presenter = new HomeActivityPresenter<>(ApiFactory.getInstance().getServerApi(),
                DataApiFactory.getInstance().getNewGiftApi(), DataApiFactory.getInstance().getMsgCenterApi());
        presenter.onAttach(this);

        // While data is not yet synced, loading is deferred until the presenter calls
        // showSyncDataResult.
        if (!EduPrefStore.getInstance().isDataSynced(getApplicationContext())) {
            presenter.checkSyncData(UserHelper.getAuthorization());
        } else {
            loadHomeData();
        }
    }

    @Override
    protected void onDestroy() {
        if (upgradePolicy != null) {
            upgradePolicy.release();
        }
        if (dialogQueue != null) {
            dialogQueue.release();
        }
        if (unreadMsgReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(unreadMsgReceiver);
        }
        EventBus.getDefault().unregister(this);
        CheckKickoffWorker.cancel(this);
        if (presenter != null) {
            presenter.onDetach();
        }
        super.onDestroy();
    }


    /**
     * Delivered on the main thread by EventBus, which finds the method by its onEventMainThread
     * name. It dispatches on the message type.
     */
    public void onEventMainThread(CommonMessage baseMessage) {
        switch (baseMessage.type) {
            case ON_SWITCH_BOX:
                // Unchecked cast. The sender must put a List of QuestionBox under the
                // "questionBoxes" key.
                setQuestionBoxes((List<QuestionBox>) baseMessage.get("questionBoxes"));
                break;
            case ON_SWITCH_CATEGORY:
                refreshQuestionBoxes();
                break;
            case START_RESELECT_BOX:
                ActUtils.toCourseMangerAct(this, REQUEST_SELECT_BOX, false);
                break;
            case ON_TO_LIVE_FRAGMENT:
                viewPager.setCurrentItem(TAB_COURSE);
                break;
            case ON_SHOW_COURSE_APPLY_DIALOG:
                showCourseApplyDialog();
                break;
            case ON_HOME_GUIDE_FINISHED:
                // When the home guide ends, the next queued dialog is shown explicitly, because
                // dialogs enqueued during the guide were flagged as blocked.
                if (dialogQueue.size() > 0) {
                    dialogQueue.showNext();
                }
                break;
            case ON_DOWNLOAD_NEW_GIFT_SUCCESS:
                Log.e("TAG", "HomeActivity onEventMainThread ON_DOWNLOAD_NEW_GIFT_SUCCESS:");
                // The service puts the path of the downloaded JSON here. A click on the gift opens
                // the gift URL, and a failed load falls back to the image popup built from the
                // same entrance info.
                Object path = baseMessage.get("down_load_json_path");
                if (path != null && path instanceof String) {
                    NewGiftDialog newGiftDialog = new NewGiftDialog(this, (String) path);
                    newGiftDialog.setOnNewGiftListener(new NewGiftDialog.OnNewGiftListener() {
                        @Override
                        public void onGiftClick(Dialog dialog) {
                            openGiftUrl(giftEntranceInfo);
                        }

                        @Override
                        public void onLoadFailed() {
                            showGiftWindow(giftEntranceInfo);
                        }
                    });
                    dialogQueue.enqueue(PRIORITY_NEW_GIFT, newGiftDialog, isDialogBlocked());
                }
                break;
            case ON_DOWNLOAD_NEW_GIFT_FAILED:
                Log.e("TAG", "HomeActivity onEventMainThread ON_DOWNLOAD_NEW_GIFT_FAILED:");
                showGiftWindow(giftEntranceInfo);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                ToastUtils.show(this, "再按一次退出应用", Toast.LENGTH_SHORT);
                lastBackPressTime = System.currentTimeMillis();
            } else {
                this.finish();
                TikuApp.getInstance().exitApp();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        toCourseManagerIfNeeded();
        handleIntent(intent);

        handleQrSolution();
        handlePaperBrief();
        handleQrSolutionKnowledge();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (indexFragment != null) {
            indexFragment.openPendingWechatSale();
        }
    }

    /**
     * Starts the activity directly with an explicit intent, without the router or its login
     * interceptor.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, HomeActivity.class);
        context.startActivity(intent);
    }

    /**
     * The course-tab extra opens the course activity rather than switching tabs. The tab extra
     * defaults to -1, and values outside 0 to 2 are ignored.
     */
    private void handleIntent(Intent intent) {
        if (intent.getBooleanExtra("extra_switch_course_tab", false)) {
            MyCourseActivityV2.start(this);
        }

        // 从首页跳转到其他页时，可能需要切换到相应 Tab
        int selectedTabPosition = intent.getIntExtra("extra_tab", -1);
        if (selectedTabPosition >=TAB_HOME && selectedTabPosition <= TAB_MINE) {
            viewPager.setCurrentItem(selectedTabPosition);
        }
    }

    /**
     * Goes through the router path, so LoginInterceptor from the class annotation applies. The
     * new-task flag allows calling it from a non-activity context.
     */
    public static void openHome(Context context) {
        new DefaultUriRequest(context, "/home").setIntentFlags(Intent.FLAG_ACTIVITY_NEW_TASK).start();
    }

    /**
     * Puts the tab index under the same extra key that handleIntent reads.
     */
    public static void openHomeTab(Context context, int tabPosition) {
        new DefaultUriRequest(context, "/home")
                .putExtra("extra_tab", tabPosition)
                .setIntentFlags(Intent.FLAG_ACTIVITY_NEW_TASK).start();
    }

    /**
     * Needs a live activity and an image URL. The bitmap is fetched synchronously on an io thread
     * with Glide's submit().get(). Integer.MIN_VALUE for both sizes asks for the original size. A
     * failed load produces a null bitmap, and then nothing is enqueued.
     */
    private void showGiftWindow(GiftEntranceInfo info) {
        if (isFinishing() || info == null || TextUtils.isEmpty(info.getImgUrl())) {
            return;
        }
        try {
            final GiftEntranceInfo finalInfo = info;
            // The subscription is kept in the base class's compositeSubscription.
            compositeSubscription.add(Observable.create(new Observable.OnSubscribe<Bitmap>() {
                @Override
                public void call(Subscriber<? super Bitmap> subscriber) {
                    Bitmap bmp = null;
                    try {
                        bmp = Glide.with(HomeActivity.this).asBitmap()
                                .load(finalInfo.getImgUrl())
                                .submit(Integer.MIN_VALUE, Integer.MIN_VALUE)
                                .get();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    subscriber.onNext(bmp);
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Bitmap>() {
                        @Override
                        public void call(Bitmap bitmap) {
                            if (bitmap != null) {
                                // The image popup is 310 by 391 dp. Tapping the image opens the
                                // gift URL for the same entrance info.
                                HqImageDialog dialog = new HqImageDialog.Builder(HomeActivity.this)
                                        .setHeight(DisplayUtils.dp2px(391.0F))
                                        .setWidth(DisplayUtils.dp2px(310.0F))
                                        .setImage(ImageSource.bitmap(bitmap), new HqImageDialog.OnImageClickListener() {
                                            @Override
                                            public void onImageClick(HqImageDialog dialog) {
                                                openGiftUrl(finalInfo);
                                            }
                                        })
                                        .build(true);
                                dialogQueue.enqueue(PRIORITY_NEW_GIFT, dialog, isDialogBlocked());
                            }
                        }
                    }));
        } catch (Exception e) {
            YLog.error(this, "showXinRenGiftWindow failed", e);
        }
    }

    /**
     * Adds the new-gift source parameter to the entrance URL and opens it in the in-app browser.
     * Null info does nothing.
     */
    private void openGiftUrl(GiftEntranceInfo info) {
        if (info == null) {
            return;
        }
        Intent intent = BrowseActivity.createIntent(this, URLUtils.addNewGiftSourceTypeParameter(info.getUrl(), true));
        startActivity(intent);
    }

    /**
     * With a JSON URL, the service downloads it, and the result comes back as a download success
     * or failure event in onEventMainThread. Without one, the image popup is built directly.
     */
    public void handleGiftEntrance(GiftEntranceInfo info) {
        if (info == null) {
            return;
        }
        if (!TextUtils.isEmpty(info.getJsonUrl())) {
            MyIntentService.downloadNewGift(this, info.getJsonUrl());
        } else {
            showGiftWindow(info);
        }
    }

    /**
     * Only available banners are loaded. The bitmap gets rounded corners and skips the memory
     * cache, and load errors are only logged.
     */
    private void showBannerDialog(final Banner banner) {
        YLog.error(this, "showBannerDialog");
        if (banner.isAvailable()) {

            compositeSubscription.add(Observable.create(new Observable.OnSubscribe<Bitmap>() {
                @Override
                public void call(Subscriber<? super Bitmap> subscriber) {

                    try {
                        Bitmap bitmap = Glide.with(HomeActivity.this).asBitmap().load(banner.path).skipMemoryCache(true)
                                .transform(new RoundedCornersTransformation(HomeActivity.this, 8, 1,
                                        com.lorlanex.android.platform.widgets.RoundedCornersTransformation.CornerType.ALL))
                                .submit(Integer.MIN_VALUE, Integer.MIN_VALUE).get();
                        subscriber.onNext(bitmap);
                        subscriber.onCompleted();
                    } catch (Exception e) {
                        subscriber.onError(e);
                    }
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<Bitmap>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                            YLog.error(this, e);
                        }

                        @Override
                        public void onNext(Bitmap bitmap) {
                            // The show day is recorded only once a bitmap has arrived, which is
                            // what lets loadBanner retry on a later call after a failure.
                            EduPrefStore.getInstance().setBannerShowTime(getApplicationContext(), System.currentTimeMillis());
                            BannerDialog dialog = new BannerDialog(HomeActivity.this, bitmap);
                            dialog.setOnBannerClickListener(new BannerDialog.OnBannerClickListener() {

                                @Override
                                public void onCloseClick(View v) {
                                    dialog.dismiss();
                                }

                                @Override
                                public void onBannerClick(View v) {
                                    // A click on a banner whose URL is not a valid http URL is
                                    // ignored, and the dialog stays open.
                                    if (!URLUtils.isValidHttpUrl(banner.url)) {
                                        return;
                                    }
                                    startActivity(BrowseActivity.createIntent(v.getContext(), URLUtils.addCategoryParameter(banner.url)));
                                    dialog.dismiss();
                                }
                            });

                            dialogQueue.enqueue(PRIORITY_BANNER, dialog, isDialogBlocked());
                        }
                    }));

        }
    }

    /**
     * Each live section is reminded once, tracked by sectionId in a stored set of strings. The
     * dialog is shown directly, and the id is saved only when it was actually shown. Its click
     * switches to the course tab.
     */
    private void showOnLiveTips(FreeOnLiveCourseResponse.CourseBean courseBean) {
        // 检查是否已经展示过
        Set<String> shownCourseIds = PrefStore.getInstance().getShownLiveSectionIds();
        if (shownCourseIds != null && shownCourseIds.contains(courseBean.sectionId + "")) {
            return;
        }

        OnLiveTipsDialog dialog = new OnLiveTipsDialog(this, courseBean.image, courseBean.teacherName, courseBean.overview,
                new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View view) {
                        viewPager.setCurrentItem(HomeActivity.TAB_COURSE);
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                }
        );

        if (!isFinishing()) {
            dialog.showDialog();
            if (shownCourseIds == null) {
                shownCourseIds = new HashSet<>();
            }
            shownCourseIds.add(courseBean.sectionId + "");
            PrefStore.getInstance().setShownLiveSectionIds(shownCourseIds);
        }

    }

    /**
     * Works only on a response with status 0 and non-null data. Start and end times are in
     * seconds. Any course starting today turns on the course tab badge. Courses that are live now
     * and booked with isBook "1" each get a reminder.
     */
    private void handleFreeLive(FreeOnLiveCourseResponse res) {
        // 直播首页小红点
        if (res != null && res.status == 0 && res.data != null) {
            List<FreeOnLiveCourseResponse.CourseBean> todayData = new ArrayList<>();
            List<FreeOnLiveCourseResponse.CourseBean> validData = new ArrayList<>();
            for (int i = 0; i < res.data.size(); i++) {
                FreeOnLiveCourseResponse.CourseBean bean = res.data.get(i);
                long now = System.currentTimeMillis() / 1000L;
                if (Utils.isToday(bean.startTime * 1000L)) {
                    todayData.add(bean);
                }
                // now is in seconds, to match bean times. Example: start 1000, end 4600 and now
                // 2000 counts as live; now 4600 does not, because the end bound is exclusive.
                if (bean.startTime < now && bean.endTime > now) {
                    // 直播中且已预约，弹出提醒
                    String isBookStr = bean.isBook;
                    if (isBookStr != null && isBookStr.equals("1")) {
                        validData.add(bean);
                    }
                }
            }
            if (validData.size() > 0) {
                for (FreeOnLiveCourseResponse.CourseBean bean : validData) {
                    showOnLiveTips(bean);
                }
            }
            if (todayData.size() > 0) {
                showLiveTabBadge();
            }
        }
    }

    @Override
    public void showFreeLiveClass(FreeOnLiveCourseResponse res) {
        handleFreeLive(res);
    }

    @Override
    public void showGiftAndPopMsg(NewGiftAndPopMsgModel model) {
        if (model != null) {
            this.giftEntranceInfo = model.getGiftEntranceInfo();
            List<HQMessage> messageList = model.getHqMessages();
            //是否弹新人礼包窗口处理
            if (giftEntranceInfo != null) {
                int size = EduPrefStore.getInstance().getGiftShowCount(this);
                EduPrefStore.getInstance().setGiftShowCount(this, size + 1);
                if (size >= 3) {
                    onGiftDismissed();
                } else {
                    handleGiftEntrance(giftEntranceInfo);
                }
            } else {
                onGiftDismissed();
            }
            handleHqMessages(messageList);
        } else {
            onGiftDismissed();
        }

        // Banner loading and open-time tracking run on every response, including a null model.
        loadBanner();

        recordOpenTime();
    }

    @Override
    public void showSyncDataResult(final boolean needMigration, final boolean syncDataSuccess, final long syncStartTime) {
        // When migrating, the check plus this delay last at least 1500 ms in all.
        // For example, an elapsed time of 400 ms gives max(1100, 0), which is 1100.
        long delay = needMigration ? Math.max(1500L - (System.currentTimeMillis() - syncStartTime), 0L) : 0;

        binding.getRoot().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) return;

                if (needMigration) {
                    DataMigrationActivity.start(HomeActivity.this);
                    finish();
                } else {
                    hideLoadingView();
                    if (syncDataSuccess) {
                        EduPrefStore.getInstance().setDataSynced(HomeActivity.this);
                    }
                    //开始题库相关逻辑
                    loadHomeData();
                }
            }
        }, delay);
    }

    /**
     * The page count comes from the length of the string array resource. getItem returns the
     * fragments built in createFragments, so those must be created before this adapter is set.
     */
    private class  HomePagerAdapter extends FragmentPagerAdapter {

        private static final String TAG_TAB = "HomeBottomBarPagerAdapt";
        String[] titles;

        public HomePagerAdapter(FragmentManager fm) {
            // With this behavior only the page on screen is resumed, and the other pages stay at
            // STARTED.
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
            titles = getResources().getStringArray(R.array.home_bottom_bar_tiltes);
        }
        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public Fragment getItem(int position) {
            android.util.Log.i(TAG_TAB, "getItem: " + position);
            switch (position) {
                case TAB_HOME:
                    return indexFragment;
                case TAB_COURSE:
                    return courseFragment;
                case TAB_MINE:
                    return personalFragment;
                default:
                    throw new IllegalArgumentException("Unknown page adapter position:" + position);
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }
}
