/*
 * Drives the on-screen controls for a course video in portrait and landscape, on top of
 * TimeKeeperMediaController. The constructor inflates the course layouts into the base containers,
 * restores the saved speed and definition, and creates a play-record delegate that reads the
 * current lesson through playRecordParamGetter. Callers give the lesson list with
 * setCourseRecordBeansList, pick a lesson with setRecord and setPlayInfo, then load it with
 * setPlayVideoPath. Overlays (completion, error, mobile-network notice, lecture) share
 * contentLayout, and the speed, definition and lesson panels share rightLayout. A QR code appears
 * at 25 seconds for a 20-second countdown, and a 5-second countdown on the completion page plays
 * the next lesson.
 */
package com.lorlanex.android.playercontroller;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.CountDownTimer;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import base.IVideoPlayer;

import com.bumptech.glide.Glide;
import com.velrono.data.models.CourseRecordDetailBean;
import com.velrono.data.server.entity.PlayRecord;
import com.zaltenex.ijkwrapper.IJKMediaPlayer;
import com.zaltenex.newclass.storage.DbStore;
import com.lorlanex.android.platform.stat.StatAgent;
import com.lorlanex.android.platform.utils.DisplayUtils;
import com.lorlanex.android.platform.utils.NetworkUtils;
import com.lorlanex.android.platform.utils.ToastUtil;
import com.lorlanex.android.platform.widgets.MyCountDownTimer;
import com.lorlanex.android.playercontroller.util.PrefUtils;
import com.lorlanex.android.service.ServiceFactory;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.yy.android.educommon.log.YLog;
import com.yy.yycwpack.WarePara;

import io.vov.vitamio.caidao.LectureView;
import io.vov.vitamio.caidao.TimeKeeper;
import io.vov.vitamio.caidao.TimeKeeperBean;
import io.vov.vitamio.utils.StringUtils;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 课程详情页视频播放的控制器
 */

public class CourseDetailMediaController extends TimeKeeperMediaController implements View.OnClickListener {

    private static final String TAG = "CourseDetailMediaContro";

    /**
     * 普通播放模式
     */
    public static final int MODE_NORMAL = 0;
    /**
     * 回放模式
     */
    public static final int MODE_REPLAY = 1;
    /**
     * 二维码显示的时长 单位：ms
     */
    private static final long COUNTDOWN_MILLIS = 20 * 1000 + 1;
    /**
     * 播放到该秒数时显示二维码
     */
    private static final int QR_SHOW_SECONDS = 25;

    /**
     * Context passed to the constructor; used for inflating layouts, reading and writing PrefUtils
     * values and checking the network.
     */
    private Context context;

    /**
     * Taken from the base controller in the constructor; it must be set before restorePlaySpeed,
     * which calls setRate on it straight away.
     */
    private CommonVideoView videoView;

    /**
     * Containers found in the base layout; initViews inflates the course-specific layouts into the
     * top, bottom, locked-bottom and vertical-bottom containers.
     */
    private LinearLayout topLayout;
    private RelativeLayout bottomLayout;
    private RelativeLayout lockedBottomLayout;
    /**
     * Holds every full-area overlay: lecture, completion, error, mobile-network notice and
     * homework entry. setContentViewVisible(false) hides it together with those children.
     */
    private RelativeLayout contentLayout;
    private RelativeLayout lockedRightLayout;
    /**
     * Holds the speed, definition and lesson-list panels. While it is visible, a tap closes it
     * instead of toggling the controller (see performClick).
     */
    private RelativeLayout rightLayout;
    /**
     * Shows the QR code image loaded by Glide; startQrCodeCountdown, hideQrCodeView,
     * showQrCodeView and cancelQrCodeCountdown change its visibility.
     */
    private ImageView qrCodeView;
    private RelativeLayout verticalBottomLayout;

    /**
     * Portrait bar under the video; it gets no change listener here, and its progress and max are
     * set in whole seconds by onCurrentTimeChanged, onDurationChanged and updateVerticalSeekBar.
     */
    private SeekBar verticalSeekBar;

    /**
     * Becomes the inherited seekBar while the screen is locked, so progress goes to the slim
     * locked bar.
     */
    private SeekBar lockedSeekBar;

    /**
     * Landscape seek bar; the inherited seekBar points at it in unlocked landscape.
     */
    private SeekBar horizontalSeekBar;

    /**
     * Portrait seek bar; the inherited seekBar points at it whenever the device is not in
     * landscape.
     */
    private SeekBar portraitSeekBar;

    private View toggleScreenView;

    private View backView;
    private ImageView shareView;
    private View castView;
    private ImageView feedbackView;
    private ImageView settingView;
    private TextView watchLectureView;

    private TextView titleView;

    /**
     * Created the first time the lecture is opened in showLecture and added to contentLayout; null
     * until then.
     */
    private LectureView lectureView;

    /**
     * First child of lockedBottomLayout once pc_locked_seekbar_layout is inflated; shown only
     * while locked in landscape.
     */
    private View lockedControlsView;

    private TextView horizontalCurrentTimeView;
    private TextView horizontalTotalTimeView;

    private TextView portraitCurrentTimeView;
    private TextView portraitTotalTimeView;

    private TextView speedView;
    private TextView definitionView;
    private View videosView;
    private ImageView horizontalStartView;
    private ImageView portraitPauseView;

    private ImageView horizontalReplayView;
    private ImageView portraitReplayView;
    private ImageView horizontalNextLessonView;

    /**
     * Stays null until the first switch to landscape through the toggle button; isLocked and
     * setVideoLockState treat null as unlocked.
     */
    private CheckBox lockCheckBox;

    /**
     * Children 0 and 1 of bottomLayout, in inflation order: the horizontal layout, then the
     * vertical one.
     */
    private View horizontalControlsView;
    private View verticalControlsView;

    /**
     * Inflated lazily by showCompletion; isOverlayShowing and adjustNextLessonWidth check it for
     * null before use.
     */
    private View completionView;
    private TextView nextLessonNameView;
    private View completionHomeworkEnterView;
    private TextView nextLessonEnterView;
    private CheckBox playNextCheckBox;

    /**
     * Inflated lazily by showLoadingError; null means no load error has been shown yet.
     */
    private View errorView;

    // 移动网络播放提示
    private View mobileNetNoticeView;

    /**
     * Inflated lazily by showHomeworkEnter; its clicks go through onClick to onHomeworkClick.
     */
    private View homeworkEnterView;

    // 切换倍速的View
    private View speedRootView;

    // 显示切换清晰度的View
    private View definitionRootView;
    // 显示视频列表的View
    private View videosRootView;

    /**
     * Set by setQrCodeImageUrl and cleared by onPositionUpdate once the code is shown, so each URL
     * set shows the code at most once.
     */
    private boolean shouldShowQrCode;

    // 当前播放的课程
    private CourseRecordDetailBean currentRecord;
    // 当前播放课程的索引
    private int currentIndex;
    // 二维码的图片地址
    private String qrCodeImageUrl;
    // 当前课程的讲义内容
    private String lectureContent;
    /**
     * True once the 20-second QR countdown ends; setRightViewVisible(false) uses it to decide
     * whether the code comes back after a panel closes.
     */
    private boolean qrCodeTimerFinished;

    /**
     * Countdown that hides the QR code when it finishes; only one runs at a time, since starting a
     * new one cancels the old one.
     */
    private CountDownTimer qrCodeTimer;

    /**
     * Lesson list that currentIndex indexes into; showCompletion and setPlayVideoByPos read it
     * without a null check, so it has to be set before them.
     */
    private List<CourseRecordDetailBean> recordList;

    private Button seeMoreButton;

    private boolean seeMoreVisible = false;

    private View.OnClickListener seeMoreClickListener;

    /**
     * Created the first time the definition panel opens; its URLs and selected level are refreshed
     * on every later opening.
     */
    private CourseVideoDefinitionView definitionSelectView;

    /**
     * Adapter for the landscape lesson list, created when the list panel first opens;
     * setCourseRecordBeansList pushes new data into it once it exists.
     */
    private HorizontalVideosListAdapter videosAdapter;

    // Listener
    public OnCourseMediaControlClickListener mediaControlClickListener;
    /**
     * Optional host callbacks, each checked for null before use; a missing listener only skips
     * that notification.
     */
    private OnPlayNextCheckListener playNextCheckListener;
    private OnTopToolbarClickListener topToolbarClickListener;
    private OnShareImageClickListener shareImageClickListener;
    private OnCastViewClickListener castViewClickListener;

    /**
     * Wall-clock milliseconds when the current lesson's path was last set; returned by
     * getStartPlayTime.
     */
    private long startPlayTime;


    /**
     * 播放回放课程还是普通课程，0是普通播放；1是回放
     */
    private int playbackType;
    /**
     * 当前播放的课程类型
     */
    private int courseType;
    /**
     * Course id from setPlayInfo; keys the QR-code show count in PrefUtils and is reported by
     * playRecordParamGetter as the counter id.
     */
    private int courseCounterId;
    /**
     * Rate applied again after every setVideoPath, so a chosen speed stays in effect when the
     * lesson changes.
     */
    private float playRate;

    /**
     * Slide animations for the see-more button, timed to the controller's show and hide animations
     * in initAnimations.
     */
    private Animation slideInAnimation;
    private Animation slideOutAnimation;
    /**
     * Makes the see-more button GONE only after the slide-out ends, so the button stays drawn
     * while it slides away.
     */
    private Animation.AnimationListener slideOutListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            seeMoreButton.setVisibility(GONE);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };
    /**
     * Account user id read once in the constructor; restoreStartPosition asks the account service
     * again instead of using this value.
     */
    private long userId;


    /**
     * Counts down 5000 ms in 1000 ms steps on the completion page, then plays the next lesson; the
     * label uses integer division, so 3999 ms shows as "3s".
     */
    private MyCountDownTimer nextLessonTimer = new MyCountDownTimer(5000, 1000) {

        @Override
        public void onTick(long millisUntilFinished) {
            // 完课页显示倒计时
            nextLessonEnterView.setText("播放下一节 (" + (millisUntilFinished / 1000) + "s )");
        }

        @Override
        public void onFinish() {
            // Playing starts before the overlay is hidden; setPlayVideoPath also hides
            // contentLayout unless it stops to show the mobile-network notice.
            playNextLesson();
            setContentViewVisible(false);
        }
    };

    public CourseDetailMediaController(Context context) {
        this(context, null);
    }

    /**
     * The order matters: containers are found first so initViews can inflate into them, videoView
     * is fetched before restorePlaySpeed calls setRate, and initAnimations needs the base show and
     * hide animations.
     */
    public CourseDetailMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        topLayout = (LinearLayout) findViewById(R.id.common_controller_top_layout);
        bottomLayout = (RelativeLayout) findViewById(R.id.common_controller_bottom_layout);
        lockedBottomLayout = (RelativeLayout) findViewById(R.id.common_controller_locked_bottom_layout);
        contentLayout = (RelativeLayout) findViewById(R.id.common_controller_content_layout);
        lockedRightLayout = (RelativeLayout) findViewById(R.id.common_controller_locked_right_layout);
        rightLayout = (RelativeLayout) findViewById(R.id.common_controller_right_layout);
        qrCodeView = (ImageView) findViewById(R.id.common_iv_qrcode);
        verticalBottomLayout = (RelativeLayout) findViewById(R.id.common_controller_vertical_bottom_layout);

        videoView = (CommonVideoView) getCommonVideoView();

        seeMoreButton = (Button) findViewById(R.id.btn_see_more);
        seeMoreButton.setOnClickListener(this);

        initViews();
        restorePlaySpeed();
        restoreDefinition();
        initAnimations();

        userId = ServiceFactory.getAccountService().getUserId();

        // playRecordParamGetter is a field initializer, so it already exists when this line runs
        // after super returns.
        playRecordDelegate = new CourseVideoPlayRecordDelegate(context, playRecordParamGetter);
    }

    /**
     * Built on the first switch to landscape and put in the locked right layout, vertically
     * centred with a 25 dp right margin.
     */
    private void addLockCheckBox() {
        lockCheckBox = new CheckBox(context);
        lockCheckBox.setChecked(false);
        lockCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @SensorsDataInstrumented
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // The host hears of the lock change first, then the layouts are swapped between
                // the locked bar and the full controller.
                if (mediaControlClickListener != null) {
                    mediaControlClickListener.onLockChanged(isChecked);
                }
                setBottomLayoutByLockState(isChecked);
                SensorsDataAutoTrackHelper.trackViewOnClick(compoundButton);
            }
        });
        lockCheckBox.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
        lockCheckBox.setBackground(context.getResources().getDrawable(R.drawable.video_lock_state_selector));
        lockedRightLayout.addView(lockCheckBox);
        // The parent is a RelativeLayout, so addView gave the box RelativeLayout.LayoutParams and
        // this cast holds.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) lockCheckBox.getLayoutParams();
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        params.rightMargin = DisplayUtils.dp2px(context, 25);
        lockCheckBox.setLayoutParams(params);
    }

    /**
     * Maps the saved speed index to a rate and a label; index 1 is the default, so any stored
     * value outside 0 to 5 leaves index 1's rate and text. For example, a stored 3 gives
     * SPEED_VALUES[3] and SPEED_TEXTS[3].
     */
    private void restorePlaySpeed() {
        int speedIndex = PrefUtils.getPlaySpeedIndex(context);
        String speedText = BaseVideoPlaySpeedView.SPEED_TEXTS[1];
        playRate = BaseVideoPlaySpeedView.SPEED_VALUES[1];
        switch (speedIndex) {
            case 0:
                playRate = BaseVideoPlaySpeedView.SPEED_VALUES[0];
                speedText = BaseVideoPlaySpeedView.SPEED_TEXTS[0];
                break;
            case 1:
                playRate = BaseVideoPlaySpeedView.SPEED_VALUES[1];
                speedText = BaseVideoPlaySpeedView.SPEED_TEXTS[1];
                break;

            case 2:
                playRate = BaseVideoPlaySpeedView.SPEED_VALUES[2];
                speedText = BaseVideoPlaySpeedView.SPEED_TEXTS[2];
                break;

            case 3:
                playRate = BaseVideoPlaySpeedView.SPEED_VALUES[3];
                speedText = BaseVideoPlaySpeedView.SPEED_TEXTS[3];
                break;

            case 4:
                playRate = BaseVideoPlaySpeedView.SPEED_VALUES[4];
                speedText = BaseVideoPlaySpeedView.SPEED_TEXTS[4];
                break;

            case 5:
                playRate = BaseVideoPlaySpeedView.SPEED_VALUES[5];
                speedText = BaseVideoPlaySpeedView.SPEED_TEXTS[5];
                break;
        }
        videoView.setRate(playRate);
        speedView.setText(speedText);
    }

    /**
     * Only the label is restored here; the URL for the saved level is chosen later, when the user
     * picks a definition.
     */
    private void restoreDefinition() {
        int definitionLevel = PrefUtils.getDefinitionLevel(context);
        setCurrentPlayDefinitionViewText(definitionLevel);
    }

    /**
     * Levels 1, 2 and 3 map to the three quality labels; any other level leaves the current text
     * as it is.
     */
    private void setCurrentPlayDefinitionViewText(int level) {
        switch (level) {
            case 1:
                definitionView.setText("超清");
                break;

            case 2:
                definitionView.setText("高清");
                break;

            case 3:
                definitionView.setText("标清");
                break;
        }
    }

    /**
     * Slide-in matches the controller's show duration and slide-out its hide duration, so the
     * button moves with the controller.
     */
    private void initAnimations() {

        slideInAnimation = AnimationUtils.loadAnimation(getContext(), android.R.anim.slide_in_left);
        slideInAnimation.setDuration(showAnimation.getDuration());

        slideOutAnimation = AnimationUtils.loadAnimation(getContext(), android.R.anim.slide_out_right);
        slideOutAnimation.setAnimationListener(slideOutListener);
        slideOutAnimation.setDuration(hideAnimation.getDuration());
    }

    /**
     * Both bottom layouts go into one container, which makes horizontalControlsView child 0 and
     * verticalControlsView child 1; updateLayoutByOrientation needs those and lockedControlsView
     * set before it runs.
     */
    private void initViews() {

        LayoutInflater.from(context).inflate(R.layout.pc_course_video_top_layout, topLayout, true);

        LayoutInflater.from(context).inflate(R.layout.pc_course_video_bottom_horizontal_layout, bottomLayout, true);
        LayoutInflater.from(context).inflate(R.layout.pc_course_video_bottom_vertial_layout, bottomLayout, true);

        LayoutInflater.from(context).inflate(R.layout.pc_locked_seekbar_layout, lockedBottomLayout, true);
        LayoutInflater.from(context).inflate(R.layout.pc_bottom_seekbar_layout, verticalBottomLayout, true);

        verticalSeekBar = (SeekBar) verticalBottomLayout.findViewById(R.id.lock_sbar_controller);
        verticalSeekBar.setPadding(0, 0, 0, 0);

        // Read straight after inflation: child 0 is the root of the locked seek bar layout.
        lockedControlsView = lockedBottomLayout.getChildAt(0);

        lockedSeekBar = (SeekBar) lockedBottomLayout.findViewById(R.id.lock_sbar_controller);
        lockedSeekBar.setPadding(0, 0, 0, 0);
        lockedSeekBar.setOnSeekBarChangeListener(seekBarChangeListener);

        // The two control views are only assigned when exactly two children exist, and
        // updateLayoutByOrientation uses them without a null check.
        if (bottomLayout.getChildCount() == 2) {

            horizontalControlsView = bottomLayout.getChildAt(0);
            verticalControlsView = bottomLayout.getChildAt(1);
        }
        backView = findViewById(R.id.icon_video_controller_back_img);
        titleView = (TextView) findViewById(R.id.icon_video_controller_title_view);

        shareView = (ImageView) findViewById(R.id.icon_portrait_controller_share);
        castView = findViewById(R.id.icon_portrait_controller_cast);

        toggleScreenView = findViewById(R.id.btn_toggle_screen);

        horizontalSeekBar = (SeekBar) findViewById(R.id.sbar_controller);
        horizontalSeekBar.setPadding(0, 0, 0, 0);
        horizontalSeekBar.setOnSeekBarChangeListener(seekBarChangeListener);

        portraitSeekBar = (SeekBar) findViewById(R.id.sbar_portrait_controller);
        portraitSeekBar.setPadding(0, 0, 0, 0);
        portraitSeekBar.setOnSeekBarChangeListener(seekBarChangeListener);

        horizontalCurrentTimeView = (TextView) findViewById(R.id.tv_horizontal_controller_current_time);
        horizontalTotalTimeView = (TextView) findViewById(R.id.tv_horizontal_controller_total_time);

        portraitCurrentTimeView = (TextView) findViewById(R.id.tv_portrait_controller_current_time);
        portraitTotalTimeView = (TextView) findViewById(R.id.tv_portrait_controller_total_time);

        speedView = (TextView) findViewById(R.id.tv_horizontal_controller_speed);
        definitionView = (TextView) findViewById(R.id.tv_horizontal_controller_definition);

        videosView = findViewById(R.id.chk_horizontal_controller_videos);

        horizontalStartView = (ImageView) findViewById(R.id.chk_horizontal_controller_start);
        portraitPauseView = (ImageView) findViewById(R.id.icon_portrait_pause_btn);

        horizontalNextLessonView = (ImageView) findViewById(R.id.chk_horizontal_controller_next_lesson);
        portraitReplayView = (ImageView) findViewById(R.id.portrait_controller_replay_view);
        horizontalReplayView = (ImageView) findViewById(R.id.horizontal_controller_replay_view);

        lockedSeekBar = (SeekBar) lockedControlsView.findViewById(R.id.lock_sbar_controller);

        updateLayoutByOrientation();

        // Picks the bar for the current orientation for the inherited seekBar field, after
        // updateLayoutByOrientation has set it too.
        seekBar = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? horizontalSeekBar : portraitSeekBar;
        settingView = (ImageView) findViewById(R.id.icon_portrait_controller_setting);
        feedbackView = (ImageView) findViewById(R.id.icon_portrait_controller_feedback);
        watchLectureView = (TextView) findViewById(R.id.tv_horizontal_controller_watchTxt);
        watchLectureView.setOnClickListener(this);

        toggleScreenView.setOnClickListener(this);
        speedView.setOnClickListener(this);
        definitionView.setOnClickListener(this);
        videosView.setOnClickListener(this);
        horizontalStartView.setOnClickListener(this);
        portraitPauseView.setOnClickListener(this);
        horizontalNextLessonView.setOnClickListener(this);
        backView.setOnClickListener(this);
        portraitReplayView.setOnClickListener(this);
        horizontalReplayView.setOnClickListener(this);

        // Both bars start hidden, and onClick ignores control clicks while bottomLayout is GONE.
        topLayout.setVisibility(GONE);
        bottomLayout.setVisibility(GONE);

        shareView.setOnClickListener(this);
        castView.setOnClickListener(this);
        feedbackView.setOnClickListener(this);
        settingView.setOnClickListener(this);

        verticalBottomLayout.setVisibility(GONE);
    }

    /**
     * Message 6 re-posts itself every 300000 ms (five minutes) only while the network is connected
     * and a listener exists; if either fails, the chain stops until scheduleDelayedCheck posts it
     * again. Message 8 is passed on as onTimeout.
     */
    @Override
    protected void onHandleMessage(CommonVideoController controller, Message msg) {
        super.onHandleMessage(controller, msg);
        switch (msg.what) {
            case 6:
                // 有网络时通知检查网络，并在5分钟后再次检查
                if (NetworkUtils.isNetworkConnected(context)) {
                    if (mediaControlClickListener != null) {
                        mediaControlClickListener.onNetworkCheck();
                        delayedHandler.sendSignalDelayed(delayedHandler.obtainMessage(6), 300000L);
                    }
                }
                break;

            case 8:
                if (mediaControlClickListener != null) {
                    mediaControlClickListener.onTimeout();
                }
                break;
        }
    }

    /**
     * True while completion, error or mobile-network notice is visible; the lecture is not
     * counted, so taps still toggle the controller over it.
     */
    private boolean isOverlayShowing() {
        return (completionView != null && completionView.getVisibility() == VISIBLE)
                || (errorView != null && errorView.getVisibility() == VISIBLE)
                || (mobileNetNoticeView != null && mobileNetNoticeView.getVisibility() == VISIBLE);
    }

    /**
     * While an overlay is visible the tap is swallowed; when a side panel is open the first tap
     * only closes it, and only then does a tap reach the base controller.
     */
    @Override
    public boolean performClick() {
        if (isOverlayShowing()) {
            return false;
        } else {
            if (rightLayout.getVisibility() == VISIBLE) {
                setRightViewVisible(false);
                return false;
            } else {
                return super.performClick();
            }
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Any click arriving while the bottom controls are hidden is only tracked, so invisible
        // buttons never act.
        if (bottomLayout.getVisibility() == GONE) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        int id = v.getId();
        if (id == R.id.tv_horizontal_controller_watchTxt) {
            // 看讲义
            if (lectureView != null && lectureView.getVisibility() == VISIBLE) {
                togglePlayPause();
                setContentViewVisible(false);
                watchLectureView.setText("看讲义");
            } else {
                watchLectureView.setText("看视频");
                showLecture();
                pausePlay();
            }

        } else if (id == R.id.btn_toggle_screen) {
            // In landscape, leaving it closes the lecture and clears the lock first; in portrait,
            // the lock box is created before the rotation.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                closeLecture();
                setVideoLockState(false);
            } else {
                if (lockCheckBox == null) {
                    // 首次切换到横屏时添加锁屏按钮
                    addLockCheckBox();
                }
            }
            // 旋转屏幕
            if (mediaControlClickListener != null) {
                mediaControlClickListener.onToggleScreen();
            }

        } else if (id == R.id.tv_horizontal_controller_speed) {
            // Closing first hides whichever panel was open, then the right layout is shown again
            // with only the chosen panel made visible.
            setLockedRightLayoutVisible(false);
            setRightViewVisible(false);
            setRightViewVisible(true);
            if (speedRootView == null) {

                CourseVideoPlaySpeedView playSpeedView = new CourseVideoPlaySpeedView(context);
                rightLayout.addView(playSpeedView);
                // Reports the old and new rate, logs a per-speed event only for the six listed
                // labels, then applies the new rate and closes the panel.
                playSpeedView.setOnCourseVideoSpeedItemClickListener((selectedPlayRate, text) -> {
                    // 统计
                    trackSwitchEvent("播放速度切换", String.valueOf(videoView.getCurrentPlayRate()), String.valueOf(selectedPlayRate));
                    switch (text) {
                        case "2.0X":
                            StatAgent.onEvent(getContext(), "FullScreen_SpeedPlayback_click2.0x");
                            break;
                        case "1.5X":
                            StatAgent.onEvent(getContext(), "FullScreen_SpeedPlayback_click1.5x");
                            break;
                        case "1.3X":
                            StatAgent.onEvent(getContext(), "FullScreen_SpeedPlayback_click1.3x");
                            break;
                        case "1.2X":
                            StatAgent.onEvent(getContext(), "FullScreen_SpeedPlayback_click1.2x");
                            break;
                        case "1.0X":
                            StatAgent.onEvent(getContext(), "FullScreen_SpeedPlayback_click1.0x");
                            break;
                        case "0.8X":
                            StatAgent.onEvent(getContext(), "FullScreen_SpeedPlayback_click0.8x");
                            break;
                    }

                    playRate = selectedPlayRate;
                    videoView.setRate(selectedPlayRate);
                    speedView.setText(text);
                    setRightViewVisible(false);
                });
                // Preselects the stored speed index when the panel is first built; later openings
                // keep whatever the view last showed.
                playSpeedView.setCurrentSelectedView(PrefUtils.getPlaySpeedIndex(context));
                speedRootView = rightLayout.findViewById(R.id.course_horizontal_video_speed_root_view);
            }
            speedRootView.setVisibility(View.VISIBLE);

        } else if (id == R.id.tv_horizontal_controller_definition) {
            setLockedRightLayoutVisible(false);
            setRightViewVisible(false);
            setRightViewVisible(true);
            if (definitionRootView == null) {

                definitionSelectView = new CourseVideoDefinitionView(context);
                rightLayout.addView(definitionSelectView);
                definitionSelectView.setOnCourseVideoDefinitionClickListener(new CourseVideoDefinitionView.OnCourseVideoDefinitionClickListener() {
                    @Override
                    public void onDefinitionClick(int definitionLevel) {

                        // Without a current lesson there are no URLs to pick from, so the choice
                        // is ignored.
                        if (currentRecord == null) {
                            return;
                        }

                        // Read before the new level is saved, so the tracking event below gets the
                        // old and new labels.
                        int oldDefinition = PrefUtils.getDefinitionLevel(context);

                        setCurrentPlayDefinitionViewText(definitionLevel);

                        PrefUtils.saveDefinitionLevel(context, definitionLevel);

                        // Levels 1, 2 and 3 set playUrl to the ultra, high and standard URL;
                        // another level leaves playUrl unchanged.
                        switch (definitionLevel) {
                            case 1:
                                StatAgent.onEvent(getContext(), "FullScreen_VideoResolution_clickUltra");
                                currentRecord.playUrl = currentRecord.ultraUrl;
                                break;

                            case 2:
                                StatAgent.onEvent(getContext(), "FullScreen_VideoResolution_clickHD");
                                currentRecord.playUrl = currentRecord.highUrl;
                                break;

                            case 3:
                                StatAgent.onEvent(getContext(), "FullScreen_VideoResolution_clickSD");
                                currentRecord.playUrl = currentRecord.standardUrl;
                                break;
                        }

                        // 统计
                        trackSwitchEvent("清晰度切换", getDefinitionLabel(oldDefinition), getDefinitionLabel(definitionLevel));

                        // The record is saved before the path is reset; setPlayVideoPath(false)
                        // then reloads the lesson without starting it, taking the start position
                        // from restoreStartPosition.
                        savePlayRecord();

                        setPlayVideoPath(false);

                        setRightViewVisible(false);
                    }
                });
                definitionRootView = rightLayout.findViewById(R.id.course_horizontal_definition_root_view);
            }
            // URLs are pushed on every opening because the current lesson may have changed since
            // the panel was built.
            if (definitionSelectView != null && currentRecord != null) {
                definitionSelectView.setDefinitionUrls(currentRecord.ultraUrl, currentRecord.highUrl, currentRecord.standardUrl, PrefUtils.getDefinitionLevel(context));
            }
            definitionRootView.setVisibility(View.VISIBLE);

        } else if (id == R.id.chk_horizontal_controller_videos) {
            setLockedRightLayoutVisible(false);
            setRightViewVisible(false);
            setRightViewVisible(true);
            if (videosRootView == null) {

                // Inflated on first opening; the adapter gets recordList, and a tap tells the host
                // before switching lessons.
                LayoutInflater.from(context).inflate(R.layout.pc_course_horizontal_videos_list_layout, rightLayout, true);

                videosRootView = rightLayout.findViewById(R.id.course_horizontal_videos_list_root_view);

                RecyclerView recyclerView = (RecyclerView) rightLayout.findViewById(R.id.course_horizontal_videos_recycler_view);

                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
                linearLayoutManager.setAutoMeasureEnabled(true);
                recyclerView.setLayoutManager(linearLayoutManager);

                videosAdapter = new HorizontalVideosListAdapter(context);
                videosAdapter.setData(recordList);
                recyclerView.setAdapter(videosAdapter);
                videosAdapter.setOnHorizontalItemVideoClickListener(new HorizontalVideosListAdapter.OnHorizontalItemVideoClickListener() {
                    @Override
                    public void onItemVideoClick(int position) {
                        if (mediaControlClickListener != null) {
                            mediaControlClickListener.onVideoItemClick(position);
                        }
                        setPlayVideoByPos(position);
                    }
                });
                if (currentRecord != null) {
                    videosAdapter.setSelectedLessonId(currentRecord.lessonId);
                }
            } else {
                // On later openings the highlight is moved to the current lesson, which may have
                // changed through next-lesson or item clicks.
                if (videosAdapter != null && currentRecord != null) {
                    videosAdapter.setSelectedLessonId(currentRecord.lessonId);
                    videosAdapter.notifyDataSetChanged();
                }
            }
            videosRootView.setVisibility(View.VISIBLE);

        } else if (id == R.id.chk_horizontal_controller_start) {
            togglePlayPause();
        } else if (id == R.id.icon_portrait_pause_btn) {
            togglePlayPause();

        } else if (id == R.id.chk_horizontal_controller_next_lesson) {
            playNextLesson();

        } else if (id == R.id.icon_video_controller_back_img) {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                closeLecture();
            }
            if (mediaControlClickListener != null) {
                mediaControlClickListener.onBackClick();
            }

        } else if (id == R.id.course_video_play_homework_enter_view) {
            if (mediaControlClickListener != null) {
                mediaControlClickListener.onHomeworkClick();
            }

        } else if (id == R.id.horizontal_controller_replay_view || id == R.id.portrait_controller_replay_view) {
            // Replay stops the next-lesson countdown so it cannot jump ahead while the lesson
            // restarts with autoplay.
            if (nextLessonTimer != null) {
                nextLessonTimer.cancel();
            }
            setPlayVideoPath(true);

        } else if (id == R.id.icon_portrait_controller_share) {
            if (shareImageClickListener != null) {
                shareImageClickListener.onShareClick();
            }

        } else if (id == R.id.btn_see_more) {
            if (seeMoreClickListener != null) {
                seeMoreClickListener.onClick(v);
            }

        } else if (id == R.id.icon_portrait_controller_cast) {
            if (castViewClickListener != null) {
                castViewClickListener.onCastClick(v);
            }

        } else if (id == R.id.icon_portrait_controller_feedback) {
            if (topToolbarClickListener != null) {
                topToolbarClickListener.onFeedbackClick(v);
            }

        } else if (id == R.id.icon_portrait_controller_setting) {
            if (topToolbarClickListener != null) {
                topToolbarClickListener.onSettingClick(v);
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * The old drawable is cleared first so a stale image never shows while Glide loads; any
     * running countdown is replaced, and the view hides after COUNTDOWN_MILLIS (20001 ms).
     */
    private void startQrCodeCountdown() {
        qrCodeView.setImageDrawable(null);
        qrCodeView.setVisibility(VISIBLE);
        Glide.with(getContext()).load(qrCodeImageUrl).into(qrCodeView);

        if (qrCodeTimer != null) {
            qrCodeTimer.cancel();
            qrCodeTimer = null;
        }
        qrCodeTimer = new CountDownTimer(COUNTDOWN_MILLIS, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                qrCodeTimerFinished = true;
                hideQrCodeView();
            }
        };
        // Cleared only after the new timer exists, so setRightViewVisible sees an unfinished
        // countdown and can bring the code back.
        qrCodeTimerFinished = false;
        qrCodeTimer.start();
    }

    /**
     * The early return keeps an already hidden code from playing the fade-out again.
     */
    private void hideQrCodeView() {
        if (qrCodeView.getVisibility() == GONE || qrCodeView.getVisibility() == INVISIBLE) {
            return;
        }
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.fade_out);
        qrCodeView.setAnimation(animation);
        animation.start();
        qrCodeView.setVisibility(GONE);
    }

    private void showQrCodeView() {
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.fade_in);
        qrCodeView.setAnimation(animation);
        animation.start();
        qrCodeView.setVisibility(VISIBLE);
    }

    /**
     * Nulling the timer stops setRightViewVisible(false) from showing the code again.
     */
    public void cancelQrCodeCountdown() {
        if (qrCodeTimer != null) {
            qrCodeTimer.cancel();
            qrCodeTimer = null;
        }
        qrCodeView.setVisibility(GONE);
    }

    /**
     * Sets the inherited locked flag and the bar that gets progress: locked hides the full
     * controller and shows the slim bar, unlocked does the opposite.
     */
    private void setBottomLayoutByLockState(boolean isChecked) {
        if (isChecked) {
            locked = true;
            seekBar = lockedSeekBar;
            hideController();
            lockedControlsView.setVisibility(VISIBLE);
        } else {
            locked = false;
            seekBar = horizontalSeekBar;
            lockedControlsView.setVisibility(INVISIBLE);
            showController();
        }
    }

    /**
     * Only the icons are swapped, one per orientation; playback is not touched.
     */
    public void setPlayStatus(boolean isPlaying) {
        if (isPlaying) {
            horizontalStartView.setImageResource(R.mipmap.pc_horizontal_media_controller_play_icon);
            portraitPauseView.setImageResource(R.mipmap.pc_vertical_media_controller_play_icon);
        } else {
            horizontalStartView.setImageResource(R.mipmap.pc_horizontal_media_controller_pause_icon);
            portraitPauseView.setImageResource(R.mipmap.pc_vertical_media_controller_pause_icon);
        }
    }

    /**
     * Landscape picks the locked or the full horizontal controls from the lock state; portrait
     * shows the vertical controls, closes side panels and clears the lock. refreshController runs
     * last in both cases.
     */
    public void updateLayoutByOrientation() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (isLocked()) {
                seekBar = lockedSeekBar;
                lockedControlsView.setVisibility(VISIBLE);
            } else {
                seekBar = horizontalSeekBar;
                horizontalControlsView.setVisibility(VISIBLE);
            }
            verticalControlsView.setVisibility(GONE);

            if (nextLessonNameView != null && completionView.getVisibility() == VISIBLE) {
                adjustNextLessonWidth(true);
            }
            adjustNextLessonWidth(true);
            setLockedRightLayoutVisible(true);
        } else {

            seekBar = portraitSeekBar;

            verticalControlsView.setVisibility(VISIBLE);
            horizontalControlsView.setVisibility(GONE);
            lockedControlsView.setVisibility(GONE);

            setRightViewVisible(false);
            if (nextLessonNameView != null && completionView.getVisibility() == VISIBLE) {
                adjustNextLessonWidth(false);
            }
            setVideoLockState(false);
            setLockedRightLayoutVisible(false);
        }

        refreshController();
    }

    /**
     * isTimerCancelled avoids a second cancel of a countdown that has already stopped.
     */
    private void cancelNextLessonTimer() {
        if (nextLessonTimer != null && !nextLessonTimer.isTimerCancelled()) {
            nextLessonTimer.cancel();
        }
    }

    /**
     * The slide-out only runs when the button is visible; slideOutListener makes it GONE when the
     * animation ends.
     */
    public void hideSeeMoreButton() {
        seeMoreVisible = false;
        if (seeMoreButton.getVisibility() == VISIBLE) {
            seeMoreButton.startAnimation(slideOutAnimation);
        }
    }

    /**
     * The button is made visible right after the slide-in starts, so the animation has something
     * to draw.
     */
    public void showSeeMoreButton() {
        seeMoreVisible = true;
        // 滑入显示
        seeMoreButton.startAnimation(slideInAnimation);
        seeMoreButton.setVisibility(VISIBLE);
    }

    /**
     * Showing only reveals the container, and callers make the wanted child visible; hiding also
     * hides each known overlay, so the next show starts with none of them visible.
     */
    protected void setContentViewVisible(boolean isShow) {
        int viewVisibleState;
        if (isShow) {
            viewVisibleState = View.VISIBLE;
            contentLayout.setVisibility(viewVisibleState);
        } else {
            viewVisibleState = View.GONE;
            contentLayout.setVisibility(viewVisibleState);

            // 隐藏在contentLayout中的视图
            if (lectureView != null) {
                lectureView.setVisibility(GONE);
            }

            if (completionView != null) {
                completionView.setVisibility(GONE);
            }

            if (errorView != null) {
                errorView.setVisibility(GONE);
            }

            if (mobileNetNoticeView != null) {
                mobileNetNoticeView.setVisibility(GONE);
            }
        }
    }

    public void hideDefinitionView() {
        definitionView.setVisibility(View.GONE);
    }

    public void hideVideosView() {
        videosView.setVisibility(View.GONE);
    }

    public boolean isPlaying() {
        return videoView != null && videoView.isPlaying();
    }

    public void setOnCourseMediaControlClickListener(OnCourseMediaControlClickListener onCourseMediaControlClickListener) {
        this.mediaControlClickListener = onCourseMediaControlClickListener;
    }

    public void setOnPlayNextCheckListener(OnPlayNextCheckListener onPlayNextCheckListener) {
        this.playNextCheckListener = onPlayNextCheckListener;
    }

    public void setOnTopToolbarClickListener(OnTopToolbarClickListener onTopToolbarClickListener) {
        this.topToolbarClickListener = onTopToolbarClickListener;
    }

    /**
     * Needs a non-null currentRecord. On mobile data with a non-local path and no saved
     * permission, it shows the notice and returns before the title, position, time keeper or path
     * change.
     */
    public void setPlayVideoPath(boolean isAutoPlay) {

        cancelNextLessonTimer();

        if (contentLayout != null) {
            // 隐藏在contentLayout中的视图
            setContentViewVisible(false);
            // 如果当前是3G/4G网络则不进行自动播放，提示用户是否继续
            if (NetworkUtils.isMobileNetwork(context)) {
                // 非本地视频
                if (getSourceType(currentRecord.getPlayPath()) != 1) {
                    if (!ServiceFactory.getAppConfigService().isMobileNetPlayAllowed(context)) {
                        showMobileNetNotice();
                        return;
                    }
                }
            }
        }

        // Brings back the play/pause buttons that showReplayView replaced.
        setReplayViewVisible(false);

        hideSeeMoreButton();

        // In MODE_REPLAY the title gets the replay prefix; any other playback type shows the
        // lesson name alone.
        if (playbackType == MODE_REPLAY) {
            titleView.setText("回放：" + currentRecord.lessonName);
        } else {
            titleView.setText(currentRecord.lessonName);
        }

        startPlayTime = System.currentTimeMillis();

        // 开始位置
        restoreStartPosition();


        // The time keeper is created once and reused, getting a new bean keyed by the lesson id
        // for every lesson loaded.
        TimeKeeper timeKeeper = getTimeKeeper();
        if (timeKeeper == null) {
            setTimeKeeper(new TimeKeeper(createTimeKeeperBean(currentRecord.lessonId)));
        } else {
            timeKeeper.h();
            timeKeeper.a(createTimeKeeperBean(currentRecord.lessonId));
        }
        startTimeKeeper();

        // The rate is set after the path, so the saved speed is applied to the new source.
        videoView.setVideoPath(currentRecord.getPlayPath());
        videoView.setRate(playRate);
        if (isAutoPlay) {
            startPlay();
        }

        // 拉取讲义数据，有讲义时显示讲义按钮
        loadLectureContent();
    }


    // 本地路径返回1，在线地址返回2
    private int getSourceType(String sourcePath) {
        // Empty or null paths count as online (2); anything starting with "http", "https"
        // included, is online, and any other path is local (1). For example, "/sdcard/a.mp4" gives
        // 1.
        int playSource = 2;
        if (!TextUtils.isEmpty(sourcePath)) {
            playSource = sourcePath.startsWith("http") ? 2 : 1;
        }
        return playSource;
    }

    /**
     * 切换到列表中指定位置的课程
     */
    public void setPlayVideoByPos(int position) {

        // The position must be a valid index into recordList, or get throws; the index is updated
        // even if the lesson is the same.
        if (currentRecord == null) {
            return;
        }
        ToastUtil.showMessage(getContext(), recordList.get(position).lessonName);
        currentIndex = position;

        int currentLessonId = currentRecord.lessonId;
        CourseRecordDetailBean newRecordBean = recordList.get(position);
        // Picking the lesson already playing only closes the panel and refreshes the highlight,
        // without restarting.
        if (currentLessonId != newRecordBean.lessonId) {
            savePlayRecord();
            currentRecord = newRecordBean;
            // 切换课程后自动开始播放
            setPlayVideoPath(true);
        }

        if (videosAdapter != null) {
            videosAdapter.setSelectedLessonId(currentRecord.lessonId);
            videosAdapter.notifyDataSetChanged();
        }

        setRightViewVisible(false);
    }

    /**
     * The button starts hidden and the content empty; the IO thread fills lectureContent, from the
     * media file for local video or from lectureHtml turned into plain text for online video. The
     * button shows on the main thread only when text was found.
     */
    private void loadLectureContent() {

        watchLectureView.setVisibility(INVISIBLE);

        lectureContent = "";

        Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> observer) {
                // 获取媒体文件的讲义内容
                if (videoView.isLocalVideo()) {

                    String lectureContentTemp = getIJKMediaFileLectureContent();
                    if (!TextUtils.isEmpty(lectureContentTemp)) {
                        lectureContent = lectureContentTemp;
                    }
                } else {
                    if (currentRecord != null && !TextUtils.isEmpty(currentRecord.lectureHtml)) {
                        lectureContent = Html.fromHtml(currentRecord.lectureHtml).toString();
                    }
                }
                if (!TextUtils.isEmpty(lectureContent)) {
                    observer.onNext(true);
                } else {
                    observer.onNext(false);
                }
                observer.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        YLog.error(this, e);
                    }

                    @Override
                    public void onNext(Boolean haveLecture) {
                        if (haveLecture) {
                            watchLectureView.setVisibility(VISIBLE);
                        }
                    }
                });
    }

    /**
     * Same rule as getSourceType: a non-empty path not starting with "http" counts as local.
     */
    public boolean isLocalPath(String path) {
        return !TextUtils.isEmpty(path) && !path.startsWith("http");
    }

    /**
     * The first call inflates the layout, visible as inflated, and wires the retry button; later
     * calls show the existing view. Retry reloads with autoplay only when connected and a lesson
     * is set.
     */
    public void showLoadingError() {

        hideLoadingView();
        if (errorView == null) {

            LayoutInflater.from(context).inflate(R.layout.pc_course_video_loading_error_layout, contentLayout, true);

            errorView = contentLayout.findViewById(R.id.course_video_loading_error_root_view);

            contentLayout.findViewById(R.id.course_video_loading_error_retry_view).setOnClickListener(new View.OnClickListener() {

                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (NetworkUtils.isNetworkConnected(getContext())) {
                        if (currentRecord != null) {
                            setPlayVideoPath(true);
                        }
                    } else {
                        ToastUtil.showMessage(getContext(), "当前无网络！");
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        } else {
            errorView.setVisibility(View.VISIBLE);
        }

        setContentViewVisible(true);
    }

    /**
     * The first call inflates and wires the page; later calls show it again. The next-lesson
     * button and countdown appear only when a later lesson exists: with 5 lessons, index 3
     * qualifies (3 < 4), index 4 does not.
     */
    public void showCompletion() {

        if (completionView == null) {

            LayoutInflater.from(context).inflate(R.layout.pc_course_video_play_completion_layout, contentLayout, true);

            completionView = contentLayout.findViewById(R.id.course_video_completion_root_view);

            nextLessonNameView = (TextView) contentLayout.findViewById(R.id.course_video_completion_next_lesson_name_view);
            completionHomeworkEnterView = contentLayout.findViewById(R.id.course_video_completion_homework_enter_view);
            nextLessonEnterView = (TextView) contentLayout.findViewById(R.id.course_video_completion_next_lesson_enter_view);
            playNextCheckBox = (CheckBox) contentLayout.findViewById(R.id.course_record_play_next_select_cbx);

            // A click listener makes the page clickable, so taps on it are used up here and never
            // reach the views below.
            completionView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            completionHomeworkEnterView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // Homework entry stops the countdown so the next lesson does not start while
                    // the host opens homework.
                    if (nextLessonTimer != null) {
                        nextLessonTimer.cancel();
                    }
                    if (mediaControlClickListener != null) {
                        mediaControlClickListener.onHomeworkClick();
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            nextLessonEnterView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    playNextLesson();
                    // 隐藏完课
                    setContentViewVisible(false);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            playNextCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                @SensorsDataInstrumented
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    // The host gets the auto-play-next choice; this controller does not check it
                    // before starting the countdown.
                    if (playNextCheckListener != null) {
                        playNextCheckListener.onPlayNextChecked(isChecked);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(compoundButton);
                }
            });
        } else {
            completionView.setVisibility(View.VISIBLE);
        }

        int size = recordList.size();
        if (currentIndex < size - 1) {

            nextLessonEnterView.setVisibility(VISIBLE);

            // 启动完课页，开始倒计时播放下一节的操作
            nextLessonTimer.start();
        } else {
            // 已经是全部课程的最后一节了
            nextLessonEnterView.setVisibility(GONE);
        }

        adjustNextLessonWidth(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);

        setContentViewVisible(true);
    }

    /**
     * Pauses first so nothing plays on mobile data, then shows the notice, inflating it and wiring
     * its buttons on the first call only.
     */
    public void showMobileNetNotice() {

        pauseIfPlaying();

        hideLoadingView();

        if (mobileNetNoticeView == null) {

            LayoutInflater.from(context).inflate(R.layout.pc_course_video_mobile_net_notice_layout, contentLayout, true);

            mobileNetNoticeView = contentLayout.findViewById(R.id.course_video_mobile_net_notice_root_view);

            // Swallows taps on the notice so they do not toggle the controller beneath.
            mobileNetNoticeView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            contentLayout.findViewById(R.id.course_video_mobile_net_continue_view).setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    // Saving the permission first lets the mobile-data check in setPlayVideoPath
                    // pass on this retry.
                    ServiceFactory.getAppConfigService().setMobileNetPlayAllowed(context, true);
                    if (currentRecord != null) {
                        setPlayVideoPath(true);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });

        }
        mobileNetNoticeView.setVisibility(View.VISIBLE);

        setContentViewVisible(true);
    }

    /**
     * togglePlayPause pauses only because playback is known to be running; the icons are then
     * synced with the player.
     */
    public void pauseIfPlaying() {
        if (videoView != null && videoView.isPlaying()) {
            togglePlayPause();
            setPlayStatus(videoView.isPlaying());
        }
    }

    /**
     * Fixes the next-lesson label width for the current orientation and restores the play/pause
     * buttons before the base reset.
     */
    @Override
    protected void onPlaybackReset() {

        adjustNextLessonWidth(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);

        setReplayViewVisible(false);
        resetController();
    }

    /**
     * 按横屏/竖屏调整下一节课程名称的显示宽度
     */
    private void adjustNextLessonWidth(boolean horizontal) {

        if (completionView != null && completionView.getVisibility() == VISIBLE) {
            if (horizontal) {
                ViewGroup.LayoutParams layoutParams = nextLessonNameView.getLayoutParams();
                layoutParams.width = DisplayUtils.getScreenWidth(context) / 2;
                nextLessonNameView.setLayoutParams(layoutParams);
            } else {
                ViewGroup.LayoutParams layoutParams = nextLessonNameView.getLayoutParams();
                layoutParams.width = DisplayUtils.getScreenWidth(context) - DisplayUtils.dp2px(context, 20);
                nextLessonNameView.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * 启动播放下一节课程
     */
    public void playNextLesson() {
        // With 5 lessons the last index is 4, so advancing works only while currentIndex is 3 or
        // less; an empty or null list does nothing.
        if (recordList != null && recordList.size() > 0) {
            int size = recordList.size();
            if (currentIndex < size - 1) {
                // The next lesson is checked before the index moves, so an invalid one leaves
                // currentIndex on the lesson that keeps playing.
                if (!recordList.get(currentIndex + 1).isResourceValid()) {
                    ToastUtil.showMessage(getContext(), "下一讲视频资源异常！");
                    return;
                }
                currentIndex++;

                // The host hears the new index before currentRecord changes and the lesson loads.
                if (mediaControlClickListener != null) {
                    mediaControlClickListener.onNextVideoSelected(currentIndex);
                }
                currentRecord = recordList.get(currentIndex);
                setPlayVideoPath(true);
            } else {
                ToastUtil.showMessage(getContext(), "当前已是最后一讲！");
            }
        }
    }

    /**
     * 是否处于锁屏状态
     */
    public boolean isLocked() {
        // Reads the checkbox itself, so the lock exists only after the first landscape switch has
        // created it.
        return lockCheckBox != null && lockCheckBox.isChecked();
    }

    /**
     * Integer division makes every position from 25000 to 25999 ms match; clearing
     * shouldShowQrCode right after keeps repeated updates in that second from restarting the
     * countdown or raising the stored per-course count again.
     */
    @Override
    protected long onPositionUpdate() {
        long currentTime = super.onPositionUpdate();

        if (((currentTime / 1000) == QR_SHOW_SECONDS && shouldShowQrCode && !TextUtils.isEmpty(qrCodeImageUrl))) {
            int count = PrefUtils.getQrCodeShowCount(context, courseCounterId);
            PrefUtils.saveQrCodeShowCount(context, courseCounterId, ++count);
            // 启动倒计时
            startQrCodeCountdown();
            shouldShowQrCode = false;
        }

        updateVerticalSeekBar(currentTime);

        return currentTime;
    }

    /**
     * Only the current orientation's label is updated; the cast applies to time before the
     * division, so 83500 ms sets progress 83.
     */
    @Override
    protected void onCurrentTimeChanged(long time) {
        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            horizontalCurrentTimeView.setText(StringUtils.a(time));
        } else {
            portraitCurrentTimeView.setText(StringUtils.a(time));
            if (verticalSeekBar != null) {
                verticalSeekBar.setProgress((int) time / 1000);
            }
        }
    }

    /**
     * Same split as onCurrentTimeChanged; the vertical bar's max is the duration in whole seconds,
     * so 185400 ms gives 185.
     */
    @Override
    protected void onDurationChanged(long duration) {
        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            horizontalTotalTimeView.setText(StringUtils.a(duration));
        } else {
            portraitTotalTimeView.setText(StringUtils.a(duration));
            if (verticalSeekBar != null) {
                verticalSeekBar.setMax((int) duration / 1000);
            }
        }
    }

    /**
     * With needIndex set, currentIndex becomes the first list index with the same lessonId; if
     * none matches or the list is empty, the old index stays.
     */
    public void setRecord(CourseRecordDetailBean recordBean, boolean needIndex) {
        currentRecord = recordBean;
        // 设置当前课程的索引
        if (needIndex) {
            if (recordList != null && recordList.size() > 0) {
                for (int i = 0; i < recordList.size(); i++) {
                    if (currentRecord.lessonId == recordList.get(i).lessonId) {
                        currentIndex = i;
                        break;
                    }
                }
            }
        }
    }

    /**
     * Stores the values playRecordParamGetter reports; courseId also keys the QR-code show count.
     */
    public void setPlayInfo(int playbackType, int courseType, int courseId) {
        this.playbackType = playbackType;
        this.courseType = courseType;
        this.courseCounterId = courseId;
    }

    /**
     * Sets the player's start position and copies it into the current record, if one is set.
     */
    public void setStartPosition(long startPosition) {
        if (videoView != null) {
            videoView.setPosition(startPosition);
        }
        if (currentRecord != null) {
            currentRecord.startPosition = startPosition;
        }
    }

    /**
     * Lessons with an id of 0 or less keep whatever start position they have; otherwise the stored
     * record for this user and lesson gives the position, and with no record playback starts at 0.
     */
    private void restoreStartPosition() {
        if (currentRecord == null || currentRecord.lessonId <= 0) {
            return;
        }
        PlayRecord playRecord = DbStore.getInstance().getPlayRecordDao().getPlayRecord(String.valueOf(ServiceFactory.getAccountService().getUserId()), currentRecord.lessonId);
        if (playRecord != null) {
            setStartPosition((int) playRecord.getPosition());
        } else {
            setStartPosition(0);
        }
    }

    /**
     * Same steps as setPlayVideoPath, except the given start position replaces the one from the
     * stored play record.
     */
    public void setPlayVideoPathAtPosition(boolean isAutoPlay, long startPosition) {

        cancelNextLessonTimer();

        if (contentLayout != null) {
            // 隐藏在contentLayout中的视图
            setContentViewVisible(false);

            // 如果当前是3G/4G网络则不进行自动播放，提示用户是否继续
            if (NetworkUtils.isMobileNetwork(context)) {
                // 非本地视频
                if (getSourceType(currentRecord.getPlayPath()) != 1) {
                    if (!ServiceFactory.getAppConfigService().isMobileNetPlayAllowed(context)) {
                        showMobileNetNotice();
                        return;
                    }
                }
            }
        }

        setReplayViewVisible(false);

        hideSeeMoreButton();

        if (playbackType == MODE_REPLAY) {
            titleView.setText("回放：" + currentRecord.lessonName);
        } else {
            titleView.setText(currentRecord.lessonName);
        }

        startPlayTime = System.currentTimeMillis();

        setStartPosition(startPosition);

        TimeKeeper timeKeeper = getTimeKeeper();
        if (timeKeeper == null) {
            setTimeKeeper(new TimeKeeper(createTimeKeeperBean(currentRecord.lessonId)));
        } else {
            timeKeeper.h();
            timeKeeper.a(createTimeKeeperBean(currentRecord.lessonId));
        }
        startTimeKeeper();

        videoView.setVideoPath(currentRecord.getPlayPath());
        videoView.setRate(playRate);
        if (isAutoPlay) {
            startPlay();
        }

        // 拉取讲义数据，有讲义时显示讲义按钮
        loadLectureContent();
    }

    /**
     * Builds a fresh TimeKeeperBean for each lesson loaded, keyed by the lesson id passed in.
     */
    private TimeKeeperBean createTimeKeeperBean(int timeKeeperTag) {
        TimeKeeperBean timeKeeperBean = new TimeKeeperBean();
        timeKeeperBean.a(0L);
        timeKeeperBean.b(0L);
        timeKeeperBean.a(timeKeeperTag);
        return timeKeeperBean;
    }

    public CourseRecordDetailBean getCurrentCourseRecordDetailBean() {
        return currentRecord;
    }

    /**
     * Clearing the handler ends the five-minute network-check chain and any pending timeout; the
     * countdown is cancelled so it cannot load a lesson afterwards.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (delayedHandler != null) {
            delayedHandler.removeCallbacksAndMessages(null);
        }
        if (nextLessonTimer != null) {
            nextLessonTimer.cancel();
        }
    }

    public void setOnShareImageClickListener(OnShareImageClickListener shareImageClickListener) {
        this.shareImageClickListener = shareImageClickListener;
    }

    /**
     * Landscape buttons use INVISIBLE so the bar keeps its spacing; portrait ones use GONE so the
     * two share one slot.
     */
    private void setReplayViewVisible(boolean isShow) {
        if (isShow) {
            horizontalReplayView.setVisibility(VISIBLE);
            horizontalStartView.setVisibility(INVISIBLE);
            portraitReplayView.setVisibility(VISIBLE);
            portraitPauseView.setVisibility(GONE);
        } else {
            horizontalStartView.setVisibility(VISIBLE);
            horizontalReplayView.setVisibility(INVISIBLE);
            portraitPauseView.setVisibility(VISIBLE);
            portraitReplayView.setVisibility(GONE);
        }
    }

    public void showCastView() {
        castView.setVisibility(VISIBLE);
    }

    public void showShareView() {
        shareView.setVisibility(VISIBLE);
    }

    public void setOnCastViewClickListener(OnCastViewClickListener mOnCastViewClickListener) {
        this.castViewClickListener = mOnCastViewClickListener;
    }

    /**
     * Needs a non-null currentRecord. With homework ids the entry is inflated once, pinned
     * bottom-right with 55 dp and 15 dp margins, and shown; without any, the whole content layout
     * is hidden.
     */
    private void showHomeworkEnter() {

        List<Long> homeworkIds = currentRecord.homeworkIds;

        if (homeworkIds != null && homeworkIds.size() > 0) {

            if (homeworkEnterView == null) {

                LayoutInflater.from(context).inflate(R.layout.pc_course_video_play_homework_enter_layout, contentLayout, true);

                homeworkEnterView = contentLayout.findViewById(R.id.course_video_play_homework_enter_view);

                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) homeworkEnterView.getLayoutParams();
                layoutParams.bottomMargin = DisplayUtils.dp2px(context, 55);
                layoutParams.rightMargin = DisplayUtils.dp2px(context, 15);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                homeworkEnterView.setLayoutParams(layoutParams);

                homeworkEnterView.setOnClickListener(this);
            }
            homeworkEnterView.setVisibility(View.VISIBLE);
            setContentViewVisible(true);
        } else {
            setContentViewVisible(false);
        }
    }

    /**
     * 设置右侧锁屏按钮区域的显示/隐藏状态
     */
    public void setLockedRightLayoutVisible(boolean isShow) {
        if (isShow) {
            lockedRightLayout.setVisibility(VISIBLE);
        } else {
            lockedRightLayout.setVisibility(INVISIBLE);
        }
    }

    /**
     * Arms the QR code to show when playback next reaches QR_SHOW_SECONDS.
     */
    public void setQrCodeImageUrl(String qrCodeImageUrl) {
        this.qrCodeImageUrl = qrCodeImageUrl;
        this.shouldShowQrCode = true;
    }

    /**
     * An open panel hides the QR code; closing hides all three panels and shows the code again
     * only while its countdown is still running.
     */
    protected void setRightViewVisible(boolean isVisible) {
        if (isVisible) {
            rightLayout.setVisibility(VISIBLE);
            hideQrCodeView();
        } else {
            rightLayout.setVisibility(GONE);
            if (speedRootView != null) speedRootView.setVisibility(GONE);
            if (definitionRootView != null) definitionRootView.setVisibility(GONE);
            if (videosRootView != null) videosRootView.setVisibility(GONE);

            // 二维码倒计时未结束时重新显示二维码
            if (qrCodeTimer != null && !qrCodeTimerFinished) showQrCodeView();
        }
    }

    public void setSeeMoreClickListener(OnClickListener seeMoreClickListener) {
        this.seeMoreClickListener = seeMoreClickListener;
    }

    /**
     * Built on first use, with taps on it sent through performClick; since isOverlayShowing
     * ignores the lecture, those taps toggle the controller.
     */
    private void showLecture() {
        if (lectureView == null) {
            lectureView = new LectureView(context);
            contentLayout.addView(lectureView);
            lectureView.setLactureOnClickListener(new OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    performClick();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
        boolean isLocal = videoView.isLocalVideo();
        lectureView.a(lectureContent, isLocal);
        lectureView.setVisibility(VISIBLE);
        contentLayout.setVisibility(VISIBLE);
    }

    /**
     * Labels for tracking events: level 1 and 3 have their own labels, and 2 or any unknown level
     * falls back to the default.
     */
    private String getDefinitionLabel(int definitionLevel) {

        String definitionLabel = "高清";
        switch (definitionLevel) {
            case 1:
                definitionLabel = "超清";
                break;

            case 3:
                definitionLabel = "标准";
                break;
        }
        return definitionLabel;
    }


    /**
     * A CompoundButton only calls its listener when the checked state actually changes, so
     * unlocking an unlocked box does nothing.
     */
    private void setVideoLockState(boolean isChecked) {
        if (lockCheckBox != null) {
            lockCheckBox.setChecked(isChecked);
        }
    }

    /**
     * Shows the replay buttons, clears the lock so they can be reached, and keeps the controller
     * up without the auto-hide timeout.
     */
    public void showReplayView() {
        setReplayViewVisible(true);
        setVideoLockState(false);
        showControllerWithoutTimeout();
    }

    /**
     * Opening the lecture paused playback, so closing it toggles playback back on; nothing happens
     * when the lecture is not visible.
     */
    public void closeLecture() {
        if (lectureView != null && lectureView.getVisibility() == VISIBLE) {
            setContentViewVisible(false);
            togglePlayPause();
            watchLectureView.setText("看讲义");
        }
    }

    /**
     * Once the lesson list panel exists, its adapter gets the new list right away.
     */
    public void setCourseRecordBeansList(List<CourseRecordDetailBean> recordBeans) {
        this.recordList = recordBeans;
        if (videosAdapter != null) {
            videosAdapter.setData(recordList);
            videosAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Keeps at most one pending message 6 and only posts it while connected; once it fires,
     * onHandleMessage keeps re-posting it.
     */
    public void scheduleDelayedCheck() {  // 消息调度，用于流量的处理
        if (delayedHandler == null) return;

        // 已经调度过一次，则不需要再调度
        if (delayedHandler.hasMessages(6)) return;

        // 没有网络时不需要处理
        if (!NetworkUtils.isNetworkConnected(context)) return;

        // 5分钟后检查
        delayedHandler.sendSignalDelayed(
                delayedHandler.obtainMessage(6),
                300000L
        );
    }

    /**
     * Returns the first entry whose time is later than the position in seconds: with entries at 0,
     * 60 and 120 and a position of 75 s, it returns the one at 120. With no later entry, no player
     * or no list it returns null; the bytes use the platform default charset.
     */
    public String getIJKMediaFileLectureContent() {
        IJKMediaPlayer mediaPlayer = (IJKMediaPlayer) videoView.getMediaPlayer();
        if (mediaPlayer == null) {
            return null;
        }

        String lectureContent = null;

        List<WarePara> paraList = mediaPlayer.getWareParaList();
        if (paraList != null) {
            long time = mediaPlayer.getCurrentPosition() / 1000;
            WarePara warePara = null;
            // 取第一个时间点晚于当前播放位置的讲义
            for (int i = 0; i < paraList.size(); i++) {
                warePara = paraList.get(i);
                if (warePara != null && time < warePara.time) {
                    break;
                }
                warePara = null;
            }

            if (warePara != null && warePara.dataLength > 0) {
                lectureContent = new String(warePara.data, 0, warePara.dataLength);
            }
        }
        return lectureContent;
    }

    /**
     * htmlContent only decides whether anything is shown; the online path displays the
     * lectureContent field, and the local path reads from the media file again.
     */
    private void showLectureContent(String htmlContent, boolean isLocalVideo) {
        if (!TextUtils.isEmpty(htmlContent)) {
            if (isLocalVideo) {
                String lectureContent = getIJKMediaFileLectureContent();
                lectureView.a(lectureContent, "");
            } else {
                // 使用网页显示讲义
                lectureView.setContentHtml(lectureContent);
            }
        }
    }

    /**
     * Null when there is no video view; otherwise the view's current media player.
     */
    @Override
    public IVideoPlayer getVideoPlayer() {
        if (videoView != null) {
            return videoView.getMediaPlayer();
        }
        return null;
    }

    public int getCurrentCourseIndex() {
        return currentIndex;
    }

    /**
     * The vertical bottom bar is only shown with the controller in portrait; landscape uses the
     * horizontal controls instead.
     */
    @Override
    protected void onControllerShown() {
        super.onControllerShown();
        int orientation = getResources().getConfiguration().orientation;
        if (verticalBottomLayout != null && orientation != Configuration.ORIENTATION_LANDSCAPE) {
            verticalBottomLayout.setVisibility(VISIBLE);
        }
    }

    /**
     * Hides the portrait bottom bar with the controller, to match onControllerShown.
     */
    @Override
    protected void onControllerHidden() {
        super.onControllerHidden();
        int orientation = getResources().getConfiguration().orientation;
        if (verticalBottomLayout != null && orientation != Configuration.ORIENTATION_LANDSCAPE) {
            verticalBottomLayout.setVisibility(GONE);
        }
    }

    /**
     * While an overlay is visible the controller does not toggle; otherwise the icons are synced
     * with the player after the toggle.
     */
    @Override
    protected void toggleController() {
        if (!isOverlayShowing()) {
            super.toggleController();
            setPlayStatus(videoView.isPlaying());
        }
    }

    @Override
    public void hideController() {
        super.hideController();
    }

    /**
     * Skipped in landscape and while the user drags (inherited flag); the max is reset from the
     * duration each update, so 185400 ms gives max 185.
     */
    private void updateVerticalSeekBar(long currentTime) {
        int orientation = getResources().getConfiguration().orientation;
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            if (!dragging && verticalSeekBar != null) {
                verticalSeekBar.setProgress((int) currentTime / 1000);
                if (videoView != null) {
                    totalDuration = videoView.getDuration();
                    float duration = totalDuration / 1000.0f;
                    verticalSeekBar.setMax((int) duration);
                }
            }
        }
    }

    /**
     * togglePlayPause resumes only because playback is known to be stopped; the icons are then
     * synced.
     */
    public void resumeIfPaused() {
        if (videoView != null && !videoView.isPlaying()) {
            togglePlayPause();
            setPlayStatus(videoView.isPlaying());
        }
    }

    public interface OnCastViewClickListener {
        void onCastClick(View view);
    }

    public interface OnShareImageClickListener {
        void onShareClick();
    }

    public interface OnPlayNextCheckListener {
        void onPlayNextChecked(boolean isChecked);
    }

    public interface OnTopToolbarClickListener {
        void onFeedbackClick(View view);

        void onSettingClick(View view);
    }

    /**
     * Main host callback; clicks, lock changes, network checks, timeouts and lesson switches made
     * in this controller are reported through it.
     */
    public interface OnCourseMediaControlClickListener {
        void onNetworkCheck();

        void onViewStateChanged(View view, boolean isShow);

        void onLockChanged(boolean isChecked);

        /**
         * 切换横屏/竖屏
         */
        void onToggleScreen();

        void onBackClick();

        void onPlayCompleted();

        void onHomeworkClick();

        void onNextVideoSelected(int nextIndex);

        void onTimeout();

        void onMediaSwitched(int status);

        void onVideoItemClick(int position);
    }

    /**
     * Created in the constructor and used by savePlayRecord to save the current lesson's progress.
     */
    private IVideoPlayRecordDelegate playRecordDelegate;

    /**
     * 保存当前课程的播放记录
     */
    public void savePlayRecord() {
        if (currentRecord == null) {
            return;
        }
        playRecordDelegate.saveRecord();
    }

    /**
     * Each getter reads the controller when it is called, so the ids follow whatever currentRecord
     * is at that moment; this is why callers save before they replace currentRecord.
     */
    CourseVideoPlayRecordDelegate.VideoPlayRecordParamGetter playRecordParamGetter = new CourseVideoPlayRecordDelegate.VideoPlayRecordParamGetter() {

        @Override
        public long getCurrentPosition2() {
            return getCurrentPosition();
        }

        @Override
        public int getCounterId() {
            return courseCounterId;
        }

        @Override
        public long getTotalDuration() {
            return getDuration();
        }


        @Override
        public int getRecordId() {
            // Returns 0 for numeric ids and null for string ids when no lesson is set.
            return currentRecord != null ? currentRecord.recordId : 0;
        }

        @Override
        public int getPlayType() {
            return playbackType;
        }

        @Override
        public String getVideoKey() {
            return currentRecord != null ? currentRecord.videoKey : null;
        }

        @Override
        public int getCourseId() {
            return currentRecord != null ? currentRecord.courseId : 0;
        }

        @Override
        public String getVideoCode() {
            return currentRecord != null ? currentRecord.videoCode : null;
        }

        @Override
        public int getLessonId() {
            return currentRecord != null ? currentRecord.lessonId : 0;
        }

        @Override
        public int getCourseType() {
            return courseType;
        }

        @Override
        public String getLessonName() {
            return currentRecord != null ? currentRecord.lessonName : null;
        }
    };

    /**
     * Milliseconds from the video view, or 0 before one exists.
     */
    public long getCurrentPosition() {
        if (videoView != null) {
            return videoView.getCurrentPosition();
        } else {
            return 0;
        }
    }

    /**
     * Whole seconds, truncated: a 185400 ms video gives 185.
     */
    public long getCurrentVideoSecondsLength() {
        if (videoView != null) {
            return videoView.getDuration() / 1000;
        } else {
            return 0;
        }
    }

    public long getStartPlayTime() {
        return startPlayTime;
    }

    public long getDuration() {
        if (videoView != null) {
            return videoView.getDuration();
        } else {
            return 0;
        }
    }

    /**
     * Resumes the countdown only when it is paused and the completion page is on screen.
     */
    public void resumeNextLessonTimer() {
        // 继续倒计时
        if (completionView != null && completionView.getVisibility() == VISIBLE && nextLessonTimer.isTimerPaused()) {
            nextLessonTimer.resume();
        }
    }
}
