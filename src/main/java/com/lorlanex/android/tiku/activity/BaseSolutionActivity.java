/*
 * Shows one solution per ViewPager page and manages the header's menu, answer card and collect
 * button around them. Every page, header action and reply handler reads the shared
 * `solutionWrappers` list. Each of them checks the pager's current item against that list before
 * indexing it. Collect status is cached per question id in `collectStatusMap`:
 * `SolutionAdapter.getItem` requests it, and `CollectLoadHandler` and `AddOrDeleteCollectHandler`
 * fill it and refresh the header star. EventBus is registered in `onCreate` and unregistered in
 * `onDestroy`, and in between `CommonMessage` events drive answer-card jumps and track whether a
 * page's popup is open.
 */
package com.lorlanex.android.tiku.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorlanex.android.tiku.R;
import com.lorlanex.android.tiku.common.base.BaseActivity;
import com.lorlanex.android.tiku.common.base.delegate.IQuestionEventListener;
import com.lorlanex.android.tiku.common.message.CommonMessage;
import com.lorlanex.android.tiku.common.message.ThemeMessage;
import com.lorlanex.android.tiku.common.ui.CryErrorPage;
import com.lorlanex.android.tiku.common.ui.PopWindow.BackTipPopupWindow;
import com.lorlanex.android.tiku.common.ui.PopWindow.CollectPopupWindow;
import com.lorlanex.android.tiku.common.ui.PopWindow.QuestionSettingMenuPopupWindow;
import com.lorlanex.android.tiku.common.ui.question.SolutionHeader;
import com.lorlanex.android.tiku.dataloader.CommonDataLoader;
import com.lorlanex.android.tiku.dataloader.QuestionDataLoader;
import com.lorlanex.android.tiku.dataloader.base.DataFailType;
import com.lorlanex.android.tiku.dataloader.base.IBaseLoadHandler;
import com.lorlanex.android.tiku.executor.HtmlParseExecutor;
import com.lorlanex.android.tiku.frg.SolutionAnswerCardFragment;
import com.lorlanex.android.tiku.frg.SolutionFragment;
import com.lorlanex.android.tiku.model.DataToSolution;
import com.lorlanex.android.tiku.model.QuestionStatistic;
import com.lorlanex.android.tiku.model.wrapper.SolutionWrapper;
import com.lorlanex.android.tiku.storage.sp.EduPrefStore;
import com.lorlanex.android.tiku.utils.ActUtils;
import com.lorlanex.android.tiku.utils.DpUtils;
import com.lorlanex.android.tiku.utils.GlobalUtils;
import com.lorlanex.android.tiku.utils.LogUtils;
import com.lorlanex.android.tiku.utils.ToastUtils;
import com.lorlanex.android.tiku.utils.UserHelper;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shows solutions one question per page. A paper subclass fills questionList and calls
 * setupViewPager(), loading question bodies in loadQuestion(); a homework subclass loads the
 * statistics (loadStatistics), fills solutionQuestions and calls showSolutions().
 */
public abstract class BaseSolutionActivity extends BaseActivity implements SolutionHeader.OnViewClickListener {
    /**
     * The list the pager actually shows. `setupViewPager` copies `questionList` in when that is
     * non-null, and `showSolutions` copies `solutionQuestions` in. The adapter's count and every
     * current-item lookup use this list.
     */
    protected List<SolutionWrapper> solutionWrappers;
    protected List<SolutionWrapper> questionList;
    protected List<SolutionWrapper> solutionQuestions;
    /** What the report handed over: solution (paper) or dataToSolution (homework). */
    protected DataToSolution solution;
    protected DataToSolution dataToSolution;
    protected int mode;
    protected String title;
    protected String paperTitle;
    /**
     * Maps a pager position to a weak reference to its fragment. `getItem` adds the entry and
     * `destroyItem` removes it, and the weak reference keeps this map from holding a removed
     * fragment in memory.
     */
    protected Map<Integer, WeakReference<SolutionFragment>> fragmentRefs;
    /**
     * questionId -- is collect, true if is collection, false otherwise
     */
    protected Map<Long, Boolean> collectStatusMap = new HashMap<>();
    @BindView(R.id.vp_solution)
    ViewPager vpSolution;
    @BindView(R.id.header_solution)
    SolutionHeader headerSolution;
    private PopupWindow collectPopupWindow;
    protected PopupWindow settingPopupWindow;
    private PopupWindow backTipPopupWindow;
    protected boolean isPackagesPaper;
    protected QuestionSettingMenuPopupWindow settingMenu;
    private BackTipPopupWindow backTipPopup;
    protected SolutionAnswerCardFragment answerCardFragment;
    protected int sourceType;
    /**
     * Set and cleared by the `SOLUTION_TO_ACTIVITY_POPUP_WINDOW_SHOW` and `_GONE` messages.
     * `onBackPressed` reads it to close that popup instead of leaving the screen.
     */
    private boolean isPopupShowing;
    protected String paperId;
    /**
     * Of the menu actions, only rectify and the day/night theme choices do work here. The size
     * choices just close the menu, and the switch callbacks are empty.
     */
    private QuestionSettingMenuPopupWindow.QuestionSettingMenuPopupWindowDelegate settingMenuDelegate = new QuestionSettingMenuPopupWindow.QuestionSettingMenuPopupWindowDelegate() {
        @Override
        public void onDisplayListRectifyClick() {
            int idx = vpSolution.getCurrentItem();

            // The current item can lie outside `solutionWrappers`, and then the rectify action is
            // ignored.
            if (idx >= solutionWrappers.size()) {
                return;
            }

            SolutionWrapper questionWrapper = solutionWrappers.get(idx);
            int questionType = getQuestionType();
            String userId = getUserIdString();
            // The user id string is parsed with `Long.valueOf`, so `getUserIdString` has to return
            // a decimal number.
            ActUtils.toCommitQBugAct(BaseSolutionActivity.this, questionWrapper.qId, questionType, Long.valueOf(userId), false);

        }

        @Override
        public void onDisplayListSizeSmallClick() {
            dismissSettingPopup();
        }

        @Override
        public void onDisplayListSizeNormalClick() {
            dismissSettingPopup();
        }

        @Override
        public void onDisplayListSizeBigClick() {
            dismissSettingPopup();
        }

        @Override
        public void onDisplayListAutoSwitchChecked(boolean checked) {
        }

        @Override
        public void onDisplayListShowAnswerChecked(boolean checked) {
        }

        @Override
        public void onRadioButtonDayClick() {
            // The theme is applied to this screen first, then the menu closes, then CHANGETHEME is
            // posted so other subscribers restyle as well.
            applyTheme();
            dismissSettingPopup();
            EventBus.getDefault().post(new ThemeMessage(ThemeMessage.Type.CHANGETHEME));
        }

        @Override
        public void onRadioButtonNightClick() {
            applyTheme();
            dismissSettingPopup();
            EventBus.getDefault().post(new ThemeMessage(ThemeMessage.Type.CHANGETHEME));
        }

        @Override
        public boolean getCollectStatus() {

            // Always reports not collected; `initSettingMenu` hides the collect option, so this
            // menu never toggles a collection.
            return false;
        }

        @Override
        public void onDisplayListCollectClick() {

        }
    };
    /**
     * Delegate for the activation tip shown on `SOLUTION_TIP_ACTIVATION_AIDEO`. Both buttons close
     * the tip and log an event, and only the save button opens the pay page.
     */
    BackTipPopupWindow.BackTipPopupWindowDelegate backTipDelegate = new BackTipPopupWindow.BackTipPopupWindowDelegate() {
        @Override
        public void onSaveClick() {
            backTipPopupWindow.dismiss();
            ActUtils.toPayWebAct(BaseSolutionActivity.this, false);
            GlobalUtils.onEventProxy(getApplicationContext(), "POP_BUY_Activate");
        }

        @Override
        public void onCancelClick() {
            backTipPopupWindow.dismiss();
            GlobalUtils.onEventProxy(getApplicationContext(), "POP_BUY_Cancel");
        }
    };
    @BindView(R.id.error_page)
    CryErrorPage mErrorPage;
    /**
     * Handed to every SolutionFragment in `getItem`, so rectify taps and question popups from any
     * page are routed through this activity.
     */
    protected IQuestionEventListener questionEventListener = new IQuestionEventListener() {
        @Override
        public void onRectifyClick(long questionId) {
            int questionType = getQuestionType();
            String userId = getUserIdString();
            ActUtils.toCommitQBugAct(BaseSolutionActivity.this, questionId, questionType, Long.valueOf(userId), false);
        }

        @Override
        public void onShowQuestionPopup(long questionId) {
            BaseQuestionActivity.showQuestionPopup(
                    BaseSolutionActivity.this,
                    questionId,
                    findViewById(R.id.root_view)
            );
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before `ButterKnife.bind`, and binding must happen before
        // `initViews` and `applyTheme`, which use `headerSolution` and `vpSolution`.
        this.setContentView(R.layout.act_solution);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        initViews();
        applyTheme();
        this.setResult(1000);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Closes the settings menu whenever the screen stops, so it is not still showing when the
        // user returns.
        dismissSettingPopup();
    }

    private void dismissSettingPopup() {
        if (settingPopupWindow != null && settingPopupWindow.isShowing()) {
            settingPopupWindow.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Shuts down the executor that `initViews` started with `HtmlParseExecutor.init()`.
        HtmlParseExecutor.getInstance().shutdown();
        EventBus.getDefault().unregister(this);
    }

    private void initViews() {
        HtmlParseExecutor.init();
        headerSolution.setOnViewClickListener(this);


        fragmentRefs = new HashMap<>();

        initSettingMenu();
    }

    private void initSettingMenu() {
        settingMenu = new QuestionSettingMenuPopupWindow(this, settingMenuDelegate);
        settingMenu.hideCollectOption();
        settingMenu.showRectifyBtn(true);
        settingPopupWindow = new PopupWindow(settingMenu, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A transparent background drawable is set so that, together with outside-touchable, a tap
        // outside the menu dismisses it.
        settingPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.alpha(0)));
        settingPopupWindow.setFocusable(true);
        settingPopupWindow.setOutsideTouchable(true);
        settingPopupWindow.setAnimationStyle(R.style.anim_menu_bottombar);
        settingPopupWindow.setAnimationStyle(R.style.anim_menu_bottombar);
        settingPopupWindow.update();
    }

    /**
     * Exits before creating an adapter when there are no pages, and then `hideLoading` is not
     * called, so the loading state stays up.
     */
    public void setupViewPager() {
        if (questionList != null) {
            solutionWrappers = questionList;
        }
        if (solutionWrappers == null || solutionWrappers.size() == 0) {
            return;
        }

        SolutionAdapter adapter = new SolutionAdapter(getSupportFragmentManager());

        vpSolution.setAdapter(adapter);
        // On each page switch the header star is refreshed from the cache, and an audio-stop
        // message is posted with the new page's question id.
        vpSolution.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (position >= solutionWrappers.size()) {
                    headerSolution.setCollect(false);
                    return;
                }

                SolutionWrapper questionWrapper = solutionWrappers.get(position);

                // An uncached id shows as not collected until `CollectLoadHandler` answers for it.
                if (collectStatusMap.containsKey(questionWrapper.qId)) {
                    headerSolution.setCollect(collectStatusMap.get(questionWrapper.qId));
                } else {
                    headerSolution.setCollect(false);
                }

                try {
                    EventBus.getDefault().post(new CommonMessage(CommonMessage.Type.TO_LAYOUT_STOP_AUDIO).put("id",
                            solutionWrappers.get(position).qId));
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        hideLoading();
    }

    /** Homework pages: sets solutionQuestions up as the pages. */
    protected void showSolutions() {
        solutionWrappers = solutionQuestions;
        setupViewPager();
    }

    /**
     * Both outcomes call `onStatisticsLoaded`, with the map on success and with null on failure,
     * so overrides must accept null. On success the hook runs before `hideLoading`, and on failure
     * it runs after.
     */
    protected void loadStatistics(long[] qIds) {
        IBaseLoadHandler questionLoadHandler = new IBaseLoadHandler() {
            @Override
            public void onDataBack(Object o) {
                onStatisticsLoaded((HashMap<Long, QuestionStatistic>) o);
                hideLoading();
            }

            @Override
            public void onDataFail(DataFailType failType) {
                hideLoading();
                onStatisticsLoaded(null);
            }
        };

        QuestionDataLoader.getInstance().loadQuestionStatistics(this, this, questionLoadHandler, qIds);
    }

    /**
     * Does nothing by default; the homework flow overrides it.
     */
    public void onStatisticsLoaded(HashMap<Long, QuestionStatistic> statisticsMap) {
    }

    protected void loadCollectStatus(long qId) {
        // The handler keeps `qId`, so the reply changes the header only if the user is still on
        // that question.
        CommonDataLoader.getInstance().loadCollectStatus(this, this, EduPrefStore.getInstance().getCurrentBoxId(this), String.valueOf(qId), new CollectLoadHandler(qId));
    }

    @Override
    public void onLeftClick(View v) {
        this.finish();
    }

    @Override
    public void onRightClick(View v) {
        // Does nothing until pages exist, since the menu's rectify action indexes
        // `solutionWrappers`.
        if (solutionWrappers == null) {
            return;
        }

        if (settingPopupWindow.isShowing()) {
            settingPopupWindow.dismiss();
        } else {
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);

            int displayWidth = dm.widthPixels;

            // The x offset puts the menu near the right edge. For example, on a 1080px-wide
            // display where 169dp converts to 507px, the menu is offset by 1080 - 507 = 573px
            // below the header.
            settingPopupWindow.showAsDropDown(headerSolution, (int) (displayWidth - DpUtils.dp2px(getResources(), 169)), 0);
            settingMenu.render();
        }
    }

    @Override
    public void onMiddleLeftClick(View v) {
        // Uses `solution` (paper) when present, otherwise `dataToSolution`. The last argument to
        // `newInstance` tells the card which of the two it received.
        DataToSolution solutionData = solution != null ? solution : dataToSolution;
        if (solutionData != null && solutionData.gridItems != null && solutionData.gridItems.size() > 0) {
            // `onEventMainThread` reads this flag on `QUESTION_ANSWER_CARD_ITEM_JUMP` to close the
            // card before jumping.
            EduPrefStore.getInstance().setAnswerCardShowing(this, true);

            // The tag lookup stops repeated taps from stacking a second card over the first.
            if (getSupportFragmentManager().findFragmentByTag(SolutionAnswerCardFragment.class.getSimpleName()) == null) {
                answerCardFragment = SolutionAnswerCardFragment.newInstance(solutionData.gridItems, getPaperId(), getSolutionType(), solutionData.type, solution != null);
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.add(R.id.fl_answer_card, answerCardFragment, SolutionAnswerCardFragment.class.getSimpleName());
                // Adding to the back stack lets the Back key remove the card.
                ft.addToBackStack(null);
                ft.commit();
                // 用于打开上拉框时关闭音频
                try {
                    EventBus.getDefault().post(new CommonMessage(CommonMessage.Type.TO_LAYOUT_STOP_AUDIO));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    }

    @Override
    public void onMiddleRightClick(View v) {
        if (solutionWrappers == null) {
            return;
        }

        int idx = vpSolution.getCurrentItem();

        if (idx >= solutionWrappers.size()) {
            return;
        }

        if (isPackagesPaper) {
            ToastUtils.showShort(this, "套餐专享试卷题目暂不支持收藏");
        } else {

            SolutionWrapper questionWrapper = solutionWrappers.get(idx);
            boolean oldStatus = false;
            if (collectStatusMap.containsKey(questionWrapper.qId)) {
                oldStatus = collectStatusMap.get(questionWrapper.qId);
            }
            // Maps the cached status to the request flag: not collected gives 0 (add) and
            // collected gives 1 (delete). `AddOrDeleteCollectHandler` then stores `flag == 0` as
            // the new status.
            int nowStatus = 0;
            if (oldStatus) {
                nowStatus = 1;
            }
            AddOrDeleteCollectHandler addHandler = new AddOrDeleteCollectHandler(nowStatus, questionWrapper.qId);

            CommonDataLoader.getInstance().addOrDeleteCollect(this, this, EduPrefStore.getInstance().getCurrentBoxId(this),
                    String.valueOf(questionWrapper.qId), String.valueOf(nowStatus), addHandler);
        }
    }

    /**
     * Shows a short add/remove notice for `collectFlag`, first dismissing any notice still
     * showing, and closes it after 700ms. Both steps are skipped once the activity is finishing.
     */
    private void showCollectPopup(int collectFlag) {
        if (isFinishing()) {
            return;
        }
        CollectPopupWindow popupView = new CollectPopupWindow(this);

        if (collectPopupWindow != null && collectPopupWindow.isShowing()) {
            collectPopupWindow.dismiss();
        }

        popupView.setAddOrDelete(collectFlag);
        collectPopupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        collectPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.alpha(0)));
        collectPopupWindow.setFocusable(true);
        collectPopupWindow.setOutsideTouchable(true);
        collectPopupWindow.setAnimationStyle(R.style.anim_menu_bottombar);
        collectPopupWindow.update();
        collectPopupWindow.showAsDropDown(headerSolution);
        // `new Handler()` binds to the calling thread's looper, which is the main thread for these
        // UI callbacks.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (!isFinishing() && collectPopupWindow != null && collectPopupWindow.isShowing()) {
                    collectPopupWindow.dismiss();
                }
            }
        }, 700);
    }

    /**
     * Both `getQuestionType` and `getUserIdString` delegate to overridable hooks, so subclasses
     * change `getPageType` or `getUserKey` rather than these.
     */
    protected int getQuestionType() {
        return getPageType();
    }

    protected String getUserIdString() {
        return getUserKey();
    }

    /** 3 for exercise solutions, 4 for papers. */
    protected int getPageType() {
        return 4;
    }

    /** Id of the user whose answers are shown. */
    protected String getUserKey() {
        return String.valueOf(UserHelper.getUserId(this));
    }

    protected String getPaperId() {
        // Returns an empty string instead of null, so callers such as the answer card always
        // receive a string.
        return paperId == null ? "" : paperId;
    }

    protected int getSolutionType() {
        return sourceType;
    }

    /** Loads the body of one question; the paper subclass loads in batches. */
    protected void loadQuestion(long questionId) {
    }

    /**
     * Both failure hooks share `showErrorPage`; subclasses override them to react differently.
     */
    protected void onLoadFail(DataFailType failType) {
        showErrorPage(failType);
    }

    protected void onDataFailed(DataFailType failType) {
        showErrorPage(failType);
    }


    @Override
    public void applyTheme() {
        super.applyTheme();

        getThemeHelper().setBackgroundColor(vpSolution, R.color.bg_question_panel);
    }

    /**
     * EventBus calls this method on the main thread because of its name, so it can touch views
     * directly.
     */
    public void onEventMainThread(CommonMessage msg) {
        switch (msg.type) {
            case QUESTION_ANSWER_CARD_ITEM_JUMP: {
                // `position` must be stored as an Integer, since the Object is cast to int here.
                int pos = (int) msg.get("position");
                // The card is closed before the jump so the target page is not hidden behind it.
                if (EduPrefStore.getInstance().isAnswerCardShowing(this)) {
                    if (answerCardFragment != null) {
                        answerCardFragment.close();
                    }
                }
                vpSolution.setCurrentItem(pos);
                break;
            }
            case SOLUTION_TO_ACTIVITY_POPUP_WINDOW_SHOW:
                LogUtils.d(this, "onEventMainThread, " + msg.type.toString() + ", change b to true");
                isPopupShowing = true;
                break;
            case SOLUTION_TO_ACTIVITY_POPUP_WINDOW_GONE:
                LogUtils.d(this, "onEventMainThread, " + msg.type.toString() + ", change b to false");
                isPopupShowing = false;
                break;
            case SOLUTION_TIP_ACTIVATION_AIDEO:
                showBackTipPopup(R.string.tip_unctivation, backTipDelegate);
                break;
        }
    }


    @Override
    public void onBackPressed() {
        // Back first asks the page's layout to close its popup. Only a second press, with no popup
        // open, leaves the screen.
        if (isPopupShowing) {
            EventBus.getDefault().post(new CommonMessage(CommonMessage.Type.SOLUTION_TO_LAYOUT_POPUP_WINDOW_GONE));
            isPopupShowing = false;
        } else {
            super.onBackPressed();
        }
    }

    private void showBackTipPopup(int stringRes, BackTipPopupWindow.BackTipPopupWindowDelegate backTipDelegate) {
        backTipPopup = new BackTipPopupWindow(this, backTipDelegate);
        backTipPopup.setTipContent(getResources().getString(stringRes));
        // A full-screen window, which is replaced on every call, so each tip message builds fresh
        // views.
        backTipPopupWindow = new PopupWindow(backTipPopup, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        backTipPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.alpha(0)));
        backTipPopupWindow.setFocusable(true);
        backTipPopupWindow.setOutsideTouchable(true);
        backTipPopupWindow.showAsDropDown(headerSolution);
        backTipPopupWindow.setAnimationStyle(R.style.anim_menu_bottombar);
        backTipPopupWindow.update();
    }

    protected void showErrorPage(DataFailType failType) {
        // Any failure type other than these three leaves the error page unchanged.
        switch (failType) {
            case DATA_FAIL:
                mErrorPage.setErrorDest(getResources().getString(R.string.common_data_error)).show(true);
                break;

            case DATA_EMPTY:
                mErrorPage.setErrorDest(getResources().getString(R.string.common_no_content)).show(true);
                break;

            case DATA_NO_NET:
                mErrorPage.setErrorDest(getResources().getString(R.string.common_no_net)).show(true);
                break;
        }
    }

    /**
     * Called when a page is built for a question without topics; loads its body.
     */
    protected void onTopicsMissing(long qId) {
        loadQuestion(qId);
    }


    /**
     * On an empty reply it goes to `onDataFail`, which does nothing. The id then stays out of the
     * cache, so the next `getItem` for that page asks again.
     */
    private class CollectLoadHandler implements IBaseLoadHandler {
        private long questionId;

        public CollectLoadHandler(long questionId) {
            this.questionId = questionId;
        }

        @Override
        public void onDataBack(Object o) {
            @SuppressWarnings("unchecked")
            Map<Long, Boolean> stateMap = (Map<Long, Boolean>) o;

            if (stateMap == null || stateMap.size() == 0) {
                onDataFail(DataFailType.DATA_EMPTY);
            } else {
                // The whole reply is merged in, so one answer can fill several ids at once.
                collectStatusMap.putAll(stateMap);

                int idx = vpSolution.getCurrentItem();

                if (idx >= solutionWrappers.size()) {
                    headerSolution.setCollect(false);
                    return;
                }

                SolutionWrapper questionWrapper = solutionWrappers.get(idx);

                // Only updates the star if the user is still on the question this request was for.
                if (questionWrapper.qId == questionId) {
                    headerSolution.setCollect(stateMap.get(questionId));
                }
            }
        }

        @Override
        public void onDataFail(DataFailType failType) {

        }
    }

    /**
     * `FragmentPagerAdapter` calls `getItem` only for a position whose fragment the
     * FragmentManager does not already hold. So the collect-status load and the body load in
     * `getItem` run once per newly built page.
     */
    private class SolutionAdapter extends FragmentPagerAdapter {
        public SolutionAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            SolutionFragment fragment = new SolutionFragment();
            Bundle bundle = new Bundle();
            SolutionWrapper wrapper = solutionWrappers.get(position);

            if (!collectStatusMap.containsKey(wrapper.qId)) {
                loadCollectStatus(wrapper.qId);
            }

            // A page without topics triggers `onTopicsMissing`, which loads the question body. The
            // fragment is still built from the wrapper as it is now.
            if (wrapper.topics == null || wrapper.topics.size() == 0) {
                onTopicsMissing(wrapper.qId);
            }

            bundle.putParcelable("model", solutionWrappers.get(position));
            bundle.putBoolean("showExpand", false);

            bundle.putString("boxId", EduPrefStore.getInstance().getCurrentBoxId(BaseSolutionActivity.this));
            fragment.setArguments(bundle);
            fragment.setQuestionEventListener(questionEventListener);
            fragmentRefs.put(position, new WeakReference<>(fragment));
            return fragment;
        }

        @Override
        public int getCount() {
            return solutionWrappers.size();
        }

        /**
         * Returns null, so the adapter keeps no saved state of its own.
         */
        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Drops the weak reference as the pager removes the page, keeping `fragmentRefs`
            // limited to pages still in use.
            fragmentRefs.remove(position);
            super.destroyItem(container, position, object);
        }
    }

    /**
     * Handles the add/remove reply. `collectFlag` is the request sent: 0 to add, 1 to remove.
     */
    private class AddOrDeleteCollectHandler implements IBaseLoadHandler {
        private int collectFlag;
        private long questionId;

        public AddOrDeleteCollectHandler(int collectFlag, long questionId) {
            this.collectFlag = collectFlag;
            this.questionId = questionId;
        }

        @Override
        public void onDataBack(Object o) {
            // The reply must be a String; any letter case of "success" counts as success.
            String state = ((String) o).toLowerCase();

            if ("success".equals(state)) {
                showCollectPopup(collectFlag);
                // Flag 0 (add) stores true and flag 1 (remove) stores false.
                collectStatusMap.put(questionId, collectFlag == 0);

                int idx = vpSolution.getCurrentItem();

                if (idx >= solutionWrappers.size()) {
                    headerSolution.setCollect(false);
                    return;
                }

                SolutionWrapper questionWrapper = solutionWrappers.get(idx);

                if (questionWrapper.qId == questionId) {
                    headerSolution.setCollect(collectStatusMap.get(questionId));
                }
                // After the header update, the new status is also saved locally under the question
                // and user ids.
                long userId = UserHelper.getUserId(BaseSolutionActivity.this).intValue();
                CommonDataLoader.getInstance().saveCollectStatus(questionId, userId, collectStatusMap.get(questionId));
            } else {
                // Goes to the empty `onDataFail`, so on failure the cache, the header and the
                // notice all stay as they were.
                onDataFail(DataFailType.DATA_FAIL);
            }
        }

        @Override
        public void onDataFail(DataFailType failType) {
        }
    }
}
