/*
 * Runs one practice session: it works out what kind of practice was asked for, then either
 * restores a saved session or loads a fresh set of questions from the data loaders. Loaded or
 * restored homework is turned into question wrappers and shown in a ViewPager with one page per
 * question plus a trailing answer-card page. The bottom bar, the back key and EventBus messages
 * drive paging, revealing answers, favorites and submission. On exit the session can be saved per
 * box in preferences; after a successful submit the report screen is opened and the saved record
 * is cleared. Recite mode (exerciseMode 3) instead posts the list of viewed question ids when the
 * user leaves.
 */
package com.lorlanex.android.tiku.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.lorlanex.android.tiku.Constants;
import com.lorlanex.android.tiku.R;
import com.lorlanex.android.tiku.common.message.CommonMessage;
import com.lorlanex.android.tiku.common.message.QuestionMessage;
import com.lorlanex.android.tiku.common.ui.PopWindow.BackTipPopupWindow;
import com.lorlanex.android.tiku.common.ui.PopWindow.QuestionNumSelectPopupWindow;
import com.lorlanex.android.tiku.dataconverter.ExerciseDataConverter;
import com.lorlanex.android.tiku.dataloader.CommonDataLoader;
import com.lorlanex.android.tiku.dataloader.QuestionDataLoader;
import com.lorlanex.android.tiku.dataloader.base.DataFailType;
import com.lorlanex.android.tiku.dataloader.base.IBaseLoadHandler;
import com.lorlanex.android.tiku.frg.QuestionAnswerCardFragment;
import com.lorlanex.android.tiku.frg.QuestionFragment;
import com.lorlanex.android.tiku.model.ChapterHomeworkRecord;
import com.lorlanex.android.tiku.model.HomeworkRecord;
import com.lorlanex.android.tiku.model.Question;
import com.lorlanex.android.tiku.model.wrapper.Homework;
import com.lorlanex.android.tiku.model.wrapper.QuestionWrapper;
import com.lorlanex.android.tiku.model.wrapper.SubmitHomework;
import com.lorlanex.android.tiku.net.request.base.IEnvironment;
import com.lorlanex.android.tiku.storage.MaterialeStorage;
import com.lorlanex.android.tiku.storage.bean.Materiale;
import com.lorlanex.android.tiku.storage.sp.EduPrefStore;
import com.lorlanex.android.tiku.utils.ActUtils;
import com.lorlanex.android.tiku.utils.GlobalUtils;
import com.lorlanex.android.tiku.utils.HiidoUtil;
import com.lorlanex.android.tiku.utils.LogUtils;
import com.lorlanex.android.tiku.utils.PropertiesUtils;
import com.lorlanex.android.tiku.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Reads the practice type from the launching intent and then runs one of three flows:
 * wrong-question practice (type 4), chapter practice (type 2) or random practice (any other type).
 * All three end in initQuestions through homeworkHandler or restoreFromRecord.
 */
public class ExerciseActivity extends BaseQuestionActivity implements IEnvironment {

    /**
     * Number of questions in the last list passed to buildQuestionWrappers; it is also copied into
     * each wrapper as topicTotalCount.
     */
    public int questionCount;
    /**
     * Ids of the questions the user has paged to, in order of visit. Revisiting a question adds
     * its id again. The list is only sent to the server when leaving recite mode.
     */
    private List<Long> answeredQuestionIds = new ArrayList<>();
    /**
     * Saved session for the current box, either a plain random-practice record or a chapter
     * record; restoreFromRecord and restoreAnswers read from it.
     */
    private HomeworkRecord homeworkRecord;
    private QuestionAdapter questionAdapter;
    private PopupWindow tipPopupWindow;
    private BackTipPopupWindow backTipPopupWindow;
    private PopupWindow questionNumPopupWindow;
    private QuestionNumSelectPopupWindow questionNumSelectPopup;
    /**
     * Page to open first when the pager is set up; it is only changed by restoreFromRecord, so a
     * fresh load starts at page 0.
     */
    private int currentIndex;

    private int questionType;

    private int questionNum;
    /**
     * 是否重新开始，而不恢复已保存的记录
     */
    private boolean newStart;

    /**
     * Id of the material (textbook) the questions come from; random practice picks it at random
     * from the cached or loaded materials.
     */
    private long techId;
    private int mode;
    private long boxId;
    private int objId;
    private int objType;

    /**
     * Value of the NeedSelectQNum property, "0" when unset; with "0" chapter practice may ask for
     * a question count before loading.
     */
    private String needSelectQNum;

    /**
     * Homework returned by the loader or restored from a record; submitHomework needs its
     * exerciseInfo id, so it must be set before any submit.
     */
    private Homework homework;

    /**
     * Save restores the stored session into the pager. Cancel closes the tip and falls back to the
     * count picker or a direct load.
     */
    BackTipPopupWindow.BackTipPopupWindowDelegate continueDelegate = new BackTipPopupWindow.BackTipPopupWindowDelegate() {
        @Override
        public void onSaveClick() {
            restoreFromRecord();
            tipPopupWindow.dismiss();
        }

        @Override
        public void onCancelClick() {
            tipPopupWindow.dismiss();
            resumeOrLoad();
        }
    };
    /**
     * Confirms leaving the session. Random practice (type 1) and chapter practice (type 2) first
     * save the current page, the homework and all answers under the current box. Any other type
     * finishes without saving.
     */
    BackTipPopupWindow.BackTipPopupWindowDelegate exitDelegate = new BackTipPopupWindow.BackTipPopupWindowDelegate() {
        @Override
        public void onSaveClick() {
            MobclickAgent.onEvent(ExerciseActivity.this, "exit");
            HiidoUtil.onEvent(ExerciseActivity.this, "exit");
            /**
             * 确定退出按钮
             */
            GlobalUtils.onEventProxy(getApplicationContext(), "ZT_Back_OK");
            if (exerciseType == 1) {
                HomeworkRecord record = new HomeworkRecord(boxId, techId, practicesViewPager.getCurrentItem(), homework, getQuestionAnswerMap());
                EduPrefStore.saveHomeworkRecord(getApplicationContext(), boxId, record);
            } else if (exerciseType == 2) {
                ChapterHomeworkRecord record = new ChapterHomeworkRecord(objId, boxId, techId, practicesViewPager.getCurrentItem(), homework, getQuestionAnswerMap());
                EduPrefStore.saveChapterHomeworkRecord(getApplicationContext(), boxId, record);
                // Chapter lists listening for this local broadcast refresh so the saved progress
                // shows up.
                LocalBroadcastManager.getInstance(getApplicationContext())
                        .sendBroadcast(new Intent("com.android.tiku.action.UPDATE_CHAPTER_LIST"));
            }
            finish();
        }

        @Override
        public void onCancelClick() {
            tipPopupWindow.dismiss();
            GlobalUtils.onEventProxy(getApplicationContext(), "ZT_Back_Cancel");
        }
    };
    /**
     * Used when the user submits with unanswered questions; confirming goes ahead with the submit.
     */
    BackTipPopupWindow.BackTipPopupWindowDelegate submitDelegate = new BackTipPopupWindow.BackTipPopupWindowDelegate() {
        @Override
        public void onSaveClick() {
            tipPopupWindow.dismiss();
            submitHomework();
        }

        @Override
        public void onCancelClick() {
            tipPopupWindow.dismiss();
        }
    };

    /**
     * Shared result handler for every homework loader in this screen. A null result is treated as
     * empty data, so the error page is shown instead of an empty pager.
     */
    private IBaseLoadHandler homeworkHandler = new IBaseLoadHandler() {
        @Override
        public void onDataBack(Object result) {
            hideLoading();
            if (result == null) {
                onDataFail(DataFailType.DATA_EMPTY);
                return;
            }
            homework = (Homework) result;
            initQuestions();
        }

        @Override
        public void onDataFail(DataFailType failType) {
            hideLoading();
            showLoadError(failType);
        }
    };

    /**
     * Handler for loaders that return a bare question list instead of a Homework. It builds
     * wrappers straight from the list and skips answer restoring.
     */
    private IBaseLoadHandler questionListHandler = new IBaseLoadHandler() {
        @Override
        public void onDataBack(Object data) {
            hideLoading();
            if (data == null) {
                onDataFail(DataFailType.DATA_EMPTY);
                return;
            }
            List<Question> questions = (List<Question>) data;
            buildQuestionWrappers(questions);
            setupPager();
            /**
             * 第一题加入已答,优先放入数据再加入id
             */
            if(questionWrappers != null && questionWrappers.size() > 0){
                answeredQuestionIds.add(questionWrappers.get(0).questionId);
            }
        }

        @Override
        public void onDataFail(DataFailType failType) {
            hideLoading();
            showLoadError(failType);
        }
    };

    /**
     * Result of posting the recite record; both outcomes are only logged, because the screen has
     * already finished by then.
     */
    private IBaseLoadHandler reciteHandler = new IBaseLoadHandler() {

        @Override
        public void onDataBack(Object data) {
            LogUtils.e("post recite success---------------------------");
        }

        @Override
        public void onDataFail(DataFailType failType) {
            LogUtils.e("post recite failure---------------------------");
        }
    };

    /**
     * Starts this screen with all of its settings passed as intent extras. onCreate reads
     * "box_id", "tech_id", "obj_id" and "obj_type" only for the flows that use them, and reads
     * "newStart" only in random practice.
     */
    public static void launch(Context context, long techId, int objId, int objType,
                              int mode, int exerciseType, String title, boolean newStart, long boxId) {
        Intent intent = new Intent(context, ExerciseActivity.class);
        intent.putExtra("box_id", boxId);
        intent.putExtra("tech_id", techId);
        intent.putExtra("obj_id", objId);
        intent.putExtra("obj_type", objType);
        intent.putExtra("mode", mode);
        intent.putExtra("type", exerciseType);
        intent.putExtra("title", title);
        intent.putExtra("newStart", newStart);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Default box is the current one from preferences; the branches below may replace it with
        // the box passed in the intent.
        boxId = Long.parseLong(EduPrefStore.getInstance().getCurrentBoxId(this));
        exerciseType = intent.getIntExtra("type", 1);
        title = intent.getStringExtra("title");
        exerciseMode = intent.getIntExtra("exerciseMode", 1);
        // The properties lookup falls back to "0" when the key is missing, so needSelectQNum is
        // not null when it is compared later.
        needSelectQNum = PropertiesUtils.getInstance().getProperties(this, Constants.PROPERTIES_FILE_NAME)
                .getProperty("NeedSelectQNum", "0");

        // 4: 错题练习, 2: 章节练习, 其他: 智能随机
        if (exerciseType == 4) {
            // Wrong-question practice only uses the passed box when it is positive. A missing
            // extra gives 0, which keeps the current box.
            long passedBoxId = intent.getLongExtra("box_id", 0);
            if(passedBoxId > 0){
                boxId = passedBoxId;
            }
            techId = intent.getLongExtra("tech_id", 0);
            objId = intent.getIntExtra("obj_id", 0);
            objType = intent.getIntExtra("obj_type", 0);
            questionType = intent.getIntExtra("q_type", -1);
            questionNum = intent.getIntExtra("qNum", 0);
            practicesHeader.initExercise(getString(R.string.wrong_exercise));
            loadWrongQuestions();
        } else if (exerciseType == 2) {
            // Chapter mode takes box_id from the intent and keeps the current box when the extra
            // is missing.
            boxId = intent.getLongExtra("box_id", boxId);
            techId = intent.getLongExtra("tech_id", 0);
            objId = intent.getIntExtra("obj_id", 0);
            objType = intent.getIntExtra("obj_type", 0);
            mode = intent.getIntExtra("mode", 2);
            questionType = intent.getIntExtra("q_type", -1);
            questionNum = intent.getIntExtra("qNum", 0);
            practicesHeader.initExercise(getString(R.string.chapter_exercise));
            // A chapter record is stored per box but can cover several chapters; hasRecord(objId)
            // checks that it holds this chapter before restoring it.
            ChapterHomeworkRecord chapterHomeworkRecord = EduPrefStore.getChapterHomeworkRecord(this, boxId);
            if (chapterHomeworkRecord != null && chapterHomeworkRecord.hasRecord(objId)) {
                homeworkRecord = chapterHomeworkRecord;
                restoreFromRecord();
            } else if (needSelectQNum.equals("0") && EduPrefStore.getInstance().isShowQuestionNumSelect(this)) {
                // The picker is posted 200 ms later, because it is anchored to the v_top view,
                // which needs the window attached before it can be shown.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showQuestionNumSelect();
                    }
                }, 200);
            } else {
                loadQuestions();
            }
        } else {
            // A missing "newStart" extra means a fresh start, so a saved record is only restored
            // when the caller passes false on purpose.
            newStart = getIntent().getBooleanExtra("newStart", true);
            // The record is kept per box, so the box the count screen checked is the one used.
            if (intent.getLongExtra("box_id", 0) > 0) boxId = intent.getLongExtra("box_id", 0);
            practicesHeader.initExercise(getString(R.string.random_exercise));
            homeworkRecord = EduPrefStore.getHomeworkRecord(ExerciseActivity.this, boxId);
            if (!newStart && homeworkRecord != null) {
                restoreFromRecord();
            } else {
                loadQuestions();
            }
            // Start time of the session, sent with the submit. Only random practice sets it here;
            // chapter practice sets it when the count picker is saved.
            startTime = System.currentTimeMillis();
        }
        updateCollectButton();

        initViews();
    }

    /**
     * Shows the question-count picker if preferences ask for it, using the same 200 ms delay as
     * onCreate; otherwise loads questions at once. When the picker is dismissed, its listener does
     * the load.
     */
    private void resumeOrLoad(){
        if (EduPrefStore.getInstance().isShowQuestionNumSelect(this)) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showQuestionNumSelect();
                }
            }, 200);
        } else {
            loadQuestions();
        }
    }

    @Override
    protected long getBoxId() {
        return boxId;
    }

    /**
     * In recite mode the third bottom button starts as the collect button, because answers are
     * already shown and there is nothing to reveal.
     */
    private void updateCollectButton(){
        // 背题模式
        if (exerciseMode == 3) {
            mBottomBar.changeDrawable(3,R.drawable.selector_bottom_collect,
                    getString(R.string.collection));
        }
    }

    /**
     * Tells the question on the current page that the keyboard has closed. This is skipped until
     * onKeyboardShow has set keyboardReady, so a hide that comes before any show is ignored.
     */
    @Override
    protected void onKeyboardHide(){
        super.onKeyboardHide();
        LogUtils.i("onHideKeyboard ");
        try {
            if(!keyboardReady){
                LogUtils.d("key board init state, do nothing");
                return;
            }
            // Also false before the pager has been set up, so no message is sent while questions
            // are still loading.
            if (practicesViewPager != null && questionAdapter != null && questionWrappers != null && questionWrappers.size() > 0){
                int index = practicesViewPager.getCurrentItem();
                // On the answer-card page the index equals the list size, so get throws; the catch
                // below swallows it.
                long questionId = questionWrappers.get(index).questionId;
                EventBus.getDefault().post(new CommonMessage(CommonMessage.Type.ON_QUESTION_FRAGMENT_GONE_INPUT)
                        .put("qId", questionId));
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * user clicked first button on bottom bar
     */
    @Override
    public void onFirstClick() {
        if (questionAdapter == null ||
                questionWrappers == null || questionWrappers.size() == 0) {
            return;
        }
        int pageNum = practicesViewPager.getCurrentItem();
        // The first page has no previous page, so the button does nothing there.
        if (pageNum == 0) return;
        MobclickAgent.onEvent(ExerciseActivity.this, "Previous");
        HiidoUtil.onEvent(ExerciseActivity.this, "Previous");
        MobclickAgent.onEvent(ExerciseActivity.this, "ZT_Previous");
        HiidoUtil.onEvent(ExerciseActivity.this, "ZT_Previous");
        practicesViewPager.setCurrentItem(pageNum - 1);
    }

    @Override
    public void onThirdClick() {
        QuestionWrapper q;
        int index = practicesViewPager.getCurrentItem();
        // The answer-card page has index equal to the list size and has no question to act on.
        if(index >= questionWrappers.size()){
            return;
        }
        q = questionWrappers.get(index);
        /**
         * 查看答案按钮
         */
        if(q.isShowAnswer != 1 && exerciseMode != 3){
            QuestionMessage message = new QuestionMessage(QuestionMessage.Type.bottom_show_answer);
            q.isShowAnswer = 1;
            message.put("qId", q.questionId);
            EventBus.getDefault().post(message);

            String label;
            boolean collected = false;
            // A question missing from favoriteMap is treated as not collected, so the label reads
            // "favorite".
            if(favoriteMap.containsKey(q.questionId)){
                collected = favoriteMap.get(q.questionId);
            }
            label = getString(collected ? R.string.unfavorite : R.string.favorite);
            mBottomBar.changeDrawable(3, R.drawable.selector_bottom_collect, label);
            mBottomBar.changeStatus(3, collected);
            MobclickAgent.onEvent(ExerciseActivity.this, "ZT_ViewAnswers");
            HiidoUtil.onEvent(ExerciseActivity.this, "ZT_ViewAnswers");
        } else {
            toggleCollect(q);
            /**
             * 显示解析
             */
            showAnalysis(q);
        }
    }

    /**
     * user clicked last button on bottom bar
     */
    @Override
    public void onLastClick() {
        if (questionAdapter == null ||
                questionWrappers == null || questionWrappers.size() == 0) {
            return;
        }
        int pageNum = practicesViewPager.getCurrentItem();
        // The answer card is the last page; there is nothing after it.
        if (pageNum == questionAdapter.getCount() - 1)
            return;
        MobclickAgent.onEvent(ExerciseActivity.this, "Next");
        HiidoUtil.onEvent(ExerciseActivity.this, "Next");
        /**
         * 点击下一题
         */
        MobclickAgent.onEvent(ExerciseActivity.this, "ZT_Next");
        HiidoUtil.onEvent(ExerciseActivity.this, "ZT_Next");
        practicesViewPager.setCurrentItem(pageNum + 1);
    }

    @Override
    protected void onKeyboardShow(int height) {
        super.onKeyboardShow(height);
        LogUtils.i("onShowKeyboard " + height);
        try {
            if (practicesViewPager != null && questionAdapter != null && questionWrappers != null && questionWrappers.size() > 0){
                int index = practicesViewPager.getCurrentItem();
                long questionId = questionWrappers.get(index).questionId;
                EventBus.getDefault().post(new CommonMessage(CommonMessage.Type.ON_QUESTION_FRAGMENT_SHOW_INPUT)
                        .put("qId", questionId).put("height", height));
                keyboardReady = true;
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Builds a full-screen popup that asks how many questions to load. Any dismissal, by the save
     * button or by a touch outside, triggers loadQuestions through the dismiss listener, so
     * closing the popup is what starts the load.
     */
    private void showQuestionNumSelect() {
        if (ExerciseActivity.this.isFinishing()) {
            return;
        }
        questionNumSelectPopup = new QuestionNumSelectPopupWindow(ExerciseActivity.this);
        questionNumSelectPopup.setOnQuestionNumSelectClickListener(new QuestionNumSelectPopupWindow.QuestionNumSelectClickListener() {
            @Override
            public void onSaveClickListener() {
                MobclickAgent.onEvent(ExerciseActivity.this, "conserve");
                HiidoUtil.onEvent(ExerciseActivity.this, "conserve");
                questionNumPopupWindow.dismiss();
                // Chapter practice has no start time until here, so the submit time span starts
                // when the count is confirmed.
                startTime = System.currentTimeMillis();
            }
        });
        questionNumPopupWindow = new PopupWindow(questionNumSelectPopup, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        questionNumPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.alpha(0)));
        questionNumPopupWindow.setFocusable(true);
        questionNumPopupWindow.setOutsideTouchable(true);

        questionNumPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                loadQuestions();
            }
        });
        // Checked again because the activity can start finishing while the popup is being built;
        // showing it then would fail for lack of a window.
        if (ExerciseActivity.this.isFinishing()) {
            return;
        }
        questionNumPopupWindow.showAsDropDown(findViewById(R.id.v_top));
        questionNumPopupWindow.setAnimationStyle(R.style.anim_menu_bottombar);
        questionNumPopupWindow.update();
    }

    /**
     * load wrong questions from api
     */
    private void loadWrongQuestions() {
        // The result goes to homeworkHandler, so wrong questions are shown the same way as any
        // other homework.
        QuestionDataLoader.getInstance().getWrongQuestions(ExerciseActivity.this,
                this, boxId, techId, questionNum,
                questionType, objId, objType, homeworkHandler);
    }

    /**
     * load questions for the current exercise type
     */
    private void loadQuestions() {
        // The question count is re-read from preferences on every load, so a value picked in the
        // popup takes effect here. Random practice keeps its own count.
        questionNum = exerciseType == 2 ? EduPrefStore.getInstance().getQuestionNum(this)
                : EduPrefStore.getInstance().getExerciseQuestionNum(this);
        // Chapter practice loads the chapter's recite list in recite mode and a chapter homework
        // otherwise. Every other type is random practice, which first needs a material id.
        if (exerciseType == 2) {
            /**
             * 背题模式 加载章节全部要背的题 其他模式下的此章题目
             */
            if (exerciseMode == 3) {
                loadChapterReview();
            } else {
                loadChapterQuestions();
            }
        } else {
            List<Materiale> cachedMateriales = MaterialeStorage.getInstance().getMateriales(EduPrefStore.getInstance().getEducationId(this));
            if (cachedMateriales == null || cachedMateriales.size() == 0) {
                loadMaterialsAndPick();
            } else {
                // Picks a random index from 0 to size-1: with 3 cached materials and Math.random()
                // = 0.7, floor(2.1) = 2, so the third material is used.
                techId = cachedMateriales.get((int) Math.floor(Math.random() * cachedMateriales.size())).getId();
                loadQuestionsByMaterial();
            }
        }
    }

    /**
     * load materials by education
     */
    public void loadMaterialsAndPick() {
        // Loads the material list for the current education when nothing is cached, caches it,
        // then picks one at random in the same way as loadQuestions.
        CommonDataLoader.getInstance().loadMateriales(ExerciseActivity.this,
                this,
                EduPrefStore.getInstance().getEducationId(ExerciseActivity.this),
                new IBaseLoadHandler() {
                    @Override
                    public void onDataBack(Object result) {
                        List<Materiale> materials = (List<Materiale>) result;
                        if (materials != null && materials.size() > 0) {
                            MaterialeStorage.getInstance().saveMateriales(materials);
                            techId = materials.get((int) Math.floor(Math.random()
                                    * materials.size())).getId();
                            loadQuestionsByMaterial();
                        } else {
                            // An empty list means there is no material to draw questions from, so
                            // the error page is shown and the header is locked.
                            mErrorPage.setErrorDest("没有对应教材").show(true);
                            practicesHeader.setEnable(false);
                        }
                    }

                    @Override
                    public void onDataFail(DataFailType failType) {
                        ExerciseActivity.this.showLoadError(failType);
                    }
                });
    }

    /**
     * Maps a load failure to an error page message. A fail type not listed leaves the page as it
     * is, but the header is still disabled, so the user cannot act on a screen without questions.
     */
    private void showLoadError(DataFailType failType) {
        switch (failType) {
            case DATA_FAIL:
                mErrorPage.setErrorDest("数据返回失败").show(true);
                break;
            case DATA_EMPTY:
                mErrorPage.setErrorDest(getString(R.string.common_no_content)).show(true);
                break;
            case DATA_NO_NET:
                mErrorPage.setErrorDest(getString(R.string.common_no_net)).show(true);
                break;
            default:
                break;
        }
        practicesHeader.setEnable(false);
    }

    /**
     * 根据智能随机教材id
     */
    private void loadQuestionsByMaterial() {
        showLoading();
        // Asks for questionNum random questions drawn from material techId in the current box.
        QuestionDataLoader.getInstance().getRandomHomework(ExerciseActivity.this, this,
                boxId, techId, questionNum, homeworkHandler);
    }

    /**
     * load question by catalog | category
     */
    private void loadChapterQuestions() {
        showLoading();
        // Both branches make the same call with the same arguments, so the NeedSelectQNum value
        // does not change what is loaded here.
        if (needSelectQNum.equals("1")) {
                QuestionDataLoader.getInstance().getChapterHomework(ExerciseActivity.this, this, boxId, techId,
                        objId, objType, mode, questionNum, questionType, homeworkHandler);
        } else {
            /**
             * 默认type
             */
                QuestionDataLoader.getInstance().getChapterHomework(ExerciseActivity.this, this, boxId, techId,
                        objId, objType, mode, questionNum, questionType, homeworkHandler);
        }
    }

    /**
     * load question in recite mode
     */
    private void loadChapterReview() {
        showLoading();
        // Loads the questions to recite for the chapter given by objId and objType; the result
        // arrives in homeworkHandler like any homework.
        QuestionDataLoader.getInstance().getChapterReciteQuestions(ExerciseActivity.this, this, boxId, techId,
                objId, objType, questionNum, questionType, homeworkHandler);
    }

    /**
     * @param questions new questions
     */
    private void buildQuestionWrappers(List<Question> questions) {
        // Turns each loaded question into a QuestionWrapper with one empty answer per sub-topic,
        // and appends them to questionWrappers, which is not cleared first. Does nothing on a null
        // or empty list.
        if (questions == null || questions.size() <= 0) return;
        questionCount = questions.size();
        List<QuestionWrapper.Answer> answers;
        // topicIndex numbers the questions from 1; questionIndex numbers the sub-topics from 1
        // across all questions. With questions of 2 and 3 topics, the first wrapper starts at 1
        // with answers 1 and 2, and the second starts at 2 with answers 3, 4 and 5.
        int topicIndex = 1, questionIndex = 1;
        QuestionWrapper wrapper;
        for (Question question : questions) {
            wrapper = new QuestionWrapper();
            ExerciseDataConverter.convert(question);
            wrapper.question = question;
            wrapper.questionId = question.id;
            wrapper.startTopicIndex = topicIndex;
            answers = new ArrayList<>();
            wrapper.answers = answers;
            wrapper.topicTotalCount = questionCount;
            // Recite mode shows every answer from the start, which is why the third bottom button
            // skips its reveal step there.
            wrapper.isShowAnswer = exerciseMode == 3 ? 1 : 0;
            List<Question.Topic> topicList = question.topic_list;
            if (topicList != null && topicList.size() > 0) {
                QuestionWrapper.Answer answer;
                for (Question.Topic topic : topicList) {
                    answer = new QuestionWrapper.Answer();
                    answer.topicId = topic.id;
                    answer.questionId = question.id;
                    answer.questionIndex = questionIndex;
                    answer.qtype = topic.qtype;
                    answer.optionAnswers = new ArrayList<>();
                    // One blank answer slot per option, or a single slot when the topic has no
                    // options, so the array is never empty.
                    int optionCount = topic.option_list != null && topic.option_list.size() != 0
                            ? topic.option_list.size() : 1;
                    answer.blankAnswers = new String[optionCount];
                    answers.add(answer);
                    ++questionIndex;
                }
            }
            ++topicIndex;
            questionWrappers.add(wrapper);
        }
    }

    /**
     * set pager adapter
     */
    private void setupPager() {
        // The adapter must be created after questionWrappers is filled, because its page count is
        // read from the list.
        questionAdapter = new QuestionAdapter(getSupportFragmentManager(), title);
        practicesViewPager.setAdapter(questionAdapter);

        // Opens the restored page, or page 0 for a fresh load.
        practicesViewPager.setCurrentItem(currentIndex);
        practicesViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                onPageScrollUpdate();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageSelected(int position) {
                // Ignores page changes before any questions exist.
                if (questionAdapter == null ||
                        questionWrappers == null || questionWrappers.size() == 0) {
                    return;
                }
                // The last position is the answer card: the header is disabled, the card list is
                // refreshed so it shows the latest answers, and the next button is turned off.
                if (position + 1 >= questionAdapter.getCount()) {
                    /**
                     * 最后一页
                     */
                    practicesHeader.setAvailable(false);
                    if (answerCardFragment != null) {
                        answerCardFragment.adapter.notifyDataSetChanged();
                    }
                    mBottomBar.changeEnable(4,false);
                } else {
                    QuestionWrapper wrapper = questionWrappers.get(position);
                    if(wrapper != null){
                        // Records each question the user pages to; in recite mode this list is
                        // what gets posted when leaving.
                        answeredQuestionIds.add(wrapper.questionId);
                    }

                    if (!practicesHeader.available) {
                        practicesHeader.setAvailable(true);
                    }
                    /**
                     * 如果当前是第一条数据 那么禁用上一题按钮
                     */
                    if (position == 0) {
                        mBottomBar.changeEnable(1, false);
                    } else {
                        if (!mBottomBar.isEnable(1)) {
                            mBottomBar.changeEnable(1, true);
                        }
                        if (!mBottomBar.isEnable(4)) {
                            mBottomBar.changeEnable(4, true);
                        }
                    }
                }
                // Runs for every page, including the answer card, after the buttons are set.
                updateAnswerState(position);
            }
        });

        updatePagerButtons();
    }

    /**
     * Sets the previous and next buttons for the starting page only, since onPageSelected does not
     * fire for it. For example, when a record restores page 10 of 10 questions plus the card,
     * getCount is 11, so only previous is enabled.
     */
    private void updatePagerButtons() {
        if (currentIndex == questionAdapter.getCount() - 1) {
            mBottomBar.changeEnable(1,true);
            mBottomBar.changeEnable(4,false);
        } else if (currentIndex == 0) {
            mBottomBar.changeEnable(1,false);
            mBottomBar.changeEnable(4,true);
        } else {
            mBottomBar.changeEnable(1,true);
            mBottomBar.changeEnable(4,true);
        }
    }

    @Override
    public void onBackPressed() {
        // The back key first closes whatever is on top: the solution popup, then the guide, then
        // the count picker. Only after that does it handle the session itself.
        if (solutionShowing) {
            EventBus.getDefault().post(new CommonMessage(CommonMessage.Type.SOLUTION_TO_LAYOUT_POPUP_WINDOW_GONE));
            solutionShowing = false;
            return;
        }
        if(EduPrefStore.getInstance().isShowGuide(this) && guideHelper != null){
            guideHelper.dismiss();
            return;
        }
        // Leaving while the count picker is open finishes the screen at once, since nothing has
        // been loaded to save.
        if (questionNumSelectPopup != null && questionNumSelectPopup.isShown()) {
            finish();
            return;
        }
        if (questionWrappers == null || questionWrappers.size() == 0) {
            finish();
            return;
        }
        /**
         * 背题直接退出
         */
        if (exerciseMode == 3) {
            // Recite mode sends the visited question ids and exits without asking; there are no
            // answers to save.
            QuestionDataLoader.getInstance().postReciteRecord(this, boxId, techId, objId, objType,
                    answeredQuestionIds, reciteHandler);
            finish();
            return;
        }
        GlobalUtils.onEventProxy(getApplicationContext(), "ZT_Back");

        /**
         * 智能随机和章节练习显示退出并保存文字,其他地方显示确定文字
         */
        showBackTipPopup(R.string.tip_unalldone_exit, getString((exerciseType == 1
                        || exerciseType == 2) ?
                        R.string.save_and_exit : R.string.ok),
                exitDelegate);
    }

    /**
     * Shows the shared tip popup with the given message, button text and delegate. The popup view
     * and window are created once and reused, so the delegate and texts must be set again on every
     * call.
     */
    private void showBackTipPopup(int tipId, CharSequence saveButtonText, BackTipPopupWindow.BackTipPopupWindowDelegate delegate) {
        if (isFinishing()) return;
        if (backTipPopupWindow == null) {
            backTipPopupWindow = new BackTipPopupWindow(this, delegate);
        }
        backTipPopupWindow.setDelegate(delegate);
        backTipPopupWindow.setTipContent(getApplication().getString(tipId));
        backTipPopupWindow.setSaveBtnText(saveButtonText);

        if (tipPopupWindow == null) {
            tipPopupWindow = new PopupWindow(backTipPopupWindow, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        tipPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.alpha(0)));
        tipPopupWindow.setFocusable(true);
        tipPopupWindow.setOutsideTouchable(true);
        // Any tip already shown is closed before it is shown again with the new content.
        if (tipPopupWindow.isShowing()) tipPopupWindow.dismiss();
        // showAsDropDown needs an attached window; without a window token the popup is skipped
        // instead of failing.
        if (isFinishing() || getWindow().getDecorView() == null ||
                getWindow().getDecorView().getWindowToken() == null) {
            return; // window might be closed
        }
        tipPopupWindow.showAsDropDown(findViewById(R.id.v_top));
        tipPopupWindow.setAnimationStyle(R.style.anim_menu_bottombar);
        tipPopupWindow.update();
    }

    /**
     * Loads the saved homework, material and page from homeworkRecord and builds the pager from
     * them; restoreAnswers then copies the saved answers in. Does nothing when there is no record.
     */
    private void restoreFromRecord() {
        if (homeworkRecord != null) {
            homework = homeworkRecord.mHomework;
            techId = homeworkRecord.techId;
            currentIndex = homeworkRecord.index;
            initQuestions();
        }
    }

    @Override
    protected void onDestroy() {
        if (tipPopupWindow != null && tipPopupWindow.isShowing()) {
            tipPopupWindow.dismiss();
        }
        // Closing popups here keeps them from outliving the activity's window.
        if (questionNumPopupWindow != null && questionNumPopupWindow.isShowing()) {
            // The picker's dismiss listener would load questions for a screen that is closing.
            questionNumPopupWindow.setOnDismissListener(null);
            questionNumPopupWindow.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onEventMainThread(CommonMessage event) {
        super.onEventMainThread(event);
        switch (event.type) {
            case SUBMIT_HOMEWORK:
                // Sent when the user asks to submit. If every question is answered it submits at
                // once; otherwise it first asks for confirmation through submitDelegate.
                boolean allDone = (Boolean) event.get("isAllDone");
                if (allDone) {
                    submitHomework();
                } else {
                    showBackTipPopup(R.string.tip_unalldone_submit, "确定", submitDelegate);
                }
                break;

            case QUESTION_ANSWER_CARD_ITEM_JUMP:
                /**
                 * 答题卡点击响应跳转
                 */
                int position = (Integer) event.get("position");
                if (EduPrefStore.getInstance().isShowGuide(this) && guideHelper != null) {
                    guideHelper.dismiss();
                }
                practicesViewPager.setCurrentItem(position);
                break;
        }
    }

    /**
     * Sends the answers as converted submit data along with the start and submit times.
     * setSubmitting(false) is called before the request and set back to true only on failure, so a
     * failed submit can be tried again.
     */
    private void submitHomework() {
        // The answers are converted before the request starts, so changes made while it is in
        // flight are not sent.
        String data = ExerciseDataConverter.toSubmitData(questionWrappers);
        showLoading();
        setSubmitting(false);
        IBaseLoadHandler handler = new IBaseLoadHandler() {
            @Override
            public void onDataBack(Object result) {
                SubmitHomework submitHomework = (SubmitHomework) result;
                if (submitHomework != null) {

                    EduPrefStore.getInstance().setExerciseSubmitted(ExerciseActivity.this, true);
                    // The report gets the homework and user-homework ids. The first flag after the
                    // two empty strings is true only for random practice, and the last flag is
                    // true only for chapter practice.
                    ActUtils.toExerciseReportAct(ExerciseActivity.this, true,
                            String.valueOf(submitHomework.homeworkId),
                            String.valueOf(submitHomework.user_homework_id),
                            "", "",
                            exerciseType != 2 && exerciseType != 4, true, false,
                            exerciseType == 2);
                    EventBus.getDefault().post(new CommonMessage(CommonMessage.Type.ON_HOMEWORK_SUBMIT_SUCCESSFUL));
                    // A submitted session must not be offered for restore again, so its record is
                    // cleared: the chapter record for chapter practice, the plain record
                    // otherwise.
                    if(exerciseType == 2){
                        EduPrefStore.clearChapterHomeworkRecord(getApplicationContext(),boxId);
                        LocalBroadcastManager.getInstance(getApplicationContext())
                                .sendBroadcast(new Intent("com.android.tiku.action.UPDATE_CHAPTER_LIST"));
                    } else {
                        EduPrefStore.clearHomeworkRecord(getApplicationContext(), boxId);
                    }
                } else {
                    // A null result counts as a failure, so the user sees the toast and can submit
                    // again.
                    onDataFail(DataFailType.DATA_EMPTY);
                }
            }

            @Override
            public void onDataFail(DataFailType failType) {
                hideLoading();
                ToastUtils.show(ExerciseActivity.this, "提交失败", Toast.LENGTH_SHORT);
                setSubmitting(true);
            }
        };
        submitTime = System.currentTimeMillis();
        QuestionDataLoader.getInstance().submitHomework(this, this, boxId, techId, startTime, submitTime,
                homework.exerciseInfo.id, data, handler);
    }

    /**
     * Builds the pager from homework. Answers must be restored after the wrappers exist but before
     * setupPager, so that the fragments are created with the saved answers.
     */
    private void initQuestions() {
        buildQuestionWrappers(homework.questionList);
        restoreAnswers();
        setupPager();
        if(questionWrappers != null && questionWrappers.size() > 0){
            answeredQuestionIds.add(questionWrappers.get(0).questionId);
        }
    }

    private void restoreAnswers() {
        // Replaces each wrapper's empty answers with the saved list for the same question id.
        // Questions with no saved list, or an empty one, keep the fresh answers from
        // buildQuestionWrappers.
        if (homeworkRecord == null) return;
        Map<Long, List<QuestionWrapper.Answer>> map = homeworkRecord.questionAnswerMap;
        if (map == null) return;
        Log.i("ExerciseActivity", "restoreLastAnswers: restore answer size: " + map.size());
        if (map.size() <= 0) return;
        for (QuestionWrapper q : questionWrappers) {
            List<QuestionWrapper.Answer> answer;
            if ((answer = map.get(q.questionId)) == null || answer.size() <= 0) continue;
            q.answers = answer;
        }
    }

    @Override
    public void applyTheme() {
        super.applyTheme();
        if (backTipPopupWindow != null) {
            backTipPopupWindow.applyTheme();
        }
    }

    @Override
    protected int getPageType() {
        return 3;
    }

    /**
     * One page per question, then one last page for the answer card, which is why getCount is the
     * list size plus one.
     */
    private class QuestionAdapter extends FragmentPagerAdapter {
        private final String title;

        public QuestionAdapter(FragmentManager fm, String title) {
            super(fm);
            this.title = title;
        }

        @Override
        public Fragment getItem(int position) {
            // Positions inside the list are questions; the single position past the end is the
            // answer card.
            if (position < questionWrappers.size()) {
                QuestionWrapper questionWrapper = questionWrappers.get(position);
                // Favorite state is loaded when a page is created for a question not yet in
                // favoriteMap, so the third button can show the right label.
                if(!favoriteMap.containsKey(questionWrapper.questionId)){
                    loadFavoriteState();
                }
                // Every question is given the screen title before its fragment is built.
                questionWrapper.question.title = this.title;
                QuestionFragment frag = QuestionFragment.newInstance(questionWrapper);
                frag.setQuestionDelegate(questionDelegate);
                return frag;
            }
            // The card fragment is kept so onPageSelected can refresh its list when the user
            // reaches it.
            answerCardFragment = QuestionAnswerCardFragment.newInstance(questionWrappers, title,
                    exerciseType, true, exerciseMode);
            return answerCardFragment;
        }

        @Override
        public int getCount() {
            return questionWrappers.size() + 1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }
    }
}
