/*
 * Shows the result report after a homework exercise or an exam paper: a header with totals, a grid
 * of answered questions and a knowledge-chapter tree. onCreate reads intent extras and picks the
 * homework path or the paper path. Homework data is parsed in place. Paper data goes through
 * BackgroundMultiTaskService and comes back as a ReportPaperMessage in onEventMainThread. Both
 * paths then build an ExerciseReportDataConverter, fill the header and grid, and load knowledge
 * points and then chapters for the tree; only after that are the analysis buttons ready. The
 * buttons and grid cells cache a DataToSolution on disk and open a solution screen, whose matching
 * result triggers a theme refresh.
 */
package com.lorlanex.android.tiku.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lorlanex.android.platform.utils.ProgressDialogUtil;
import com.lorlanex.android.tiku.R;
import com.lorlanex.android.tiku.adapter.ReportGridViewAdapter;
import com.lorlanex.android.tiku.adapter.ReportTreeViewAdapter;
import com.lorlanex.android.tiku.common.base.BaseThemeActivity;
import com.lorlanex.android.tiku.common.message.ReportPaperMessage;
import com.lorlanex.android.tiku.common.ui.CryErrorPage;
import com.lorlanex.android.tiku.common.ui.ExerciseReportHeader;
import com.lorlanex.android.tiku.common.ui.stickygridheaders.StickyGridHeadersGridView;
import com.lorlanex.android.tiku.dataconverter.ExerciseReportDataConverter;
import com.lorlanex.android.tiku.dataloader.CommonDataLoader;
import com.lorlanex.android.tiku.dataloader.base.DataFailType;
import com.lorlanex.android.tiku.dataloader.base.IBaseLoadHandler;
import com.lorlanex.android.tiku.frg.BaseFullLoadingFragment;
import com.lorlanex.android.tiku.model.Banner;
import com.lorlanex.android.tiku.model.DataToSolution;
import com.lorlanex.android.tiku.model.KnowledgePoint;
import com.lorlanex.android.tiku.model.PaperUserAnswer;
import com.lorlanex.android.tiku.model.TenThousandExamModel;
import com.lorlanex.android.tiku.model.view.ReportArc;
import com.lorlanex.android.tiku.model.view.ReportQuestionItem;
import com.lorlanex.android.tiku.model.view.ReportTreeModel;
import com.lorlanex.android.tiku.model.wrapper.Homeinfo;
import com.lorlanex.android.tiku.model.wrapper.HomeworkAnswer;
import com.lorlanex.android.tiku.model.wrapper.PaperContent;
import com.lorlanex.android.tiku.net.DomainConfig;
import com.lorlanex.android.tiku.net.request.base.IEnvironment;
import com.lorlanex.android.tiku.service.BackgroundMultiTaskService;
import com.lorlanex.android.tiku.storage.sp.EduPrefStore;
import com.lorlanex.android.tiku.theme.ThemePlugin;
import com.lorlanex.android.tiku.utils.ActUtils;
import com.lorlanex.android.tiku.utils.DpUtils;
import com.lorlanex.android.tiku.utils.GlobalUtils;
import com.lorlanex.android.tiku.utils.HiidoUtil;
import com.lorlanex.android.tiku.utils.LogUtils;
import com.lorlanex.android.tiku.utils.ToastUtils;
import com.lorlanex.android.tiku.utils.UserHelper;
import com.lorlanex.android.tiku.utils.cache.SimpleDiskLruCache;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.analytics.MobclickAgent;
import com.yy.android.educommon.log.YLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONObject;

/**
 * Listens for clicks on the title bar, the error page and the bottom buttons, and for cell clicks
 * on the question grid. Every load callback reaches the UI through the shared dataConverter field.
 */
public class ExerciseReportActivity extends BaseThemeActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * These views are filled by ButterKnife.bind in onCreate and are null before that call.
     */
    @BindView(R.id.rb_wrong_analysis)
    RadioButton mRbWrongAnalysis;
    @BindView(R.id.rb_all_analysis)
    RadioButton mRbAllAnalysis;
    @BindView(R.id.bottom_llt)
    LinearLayout mBottomLlt;
    @BindView(R.id.error_page)
    CryErrorPage mErrorPage;
    @BindView(R.id.lv_tree)
    ListView mLvTree;
    @BindView(R.id.tv_middle_title)
    TextView mTvMiddleTitle;
    @BindView(R.id.tv_arrow_title)
    TextView mTvArrowTitle;
    /**
     * Despite its name, this container's click in onClick opens the analysis of wrong questions
     * only.
     */
    @BindView(R.id.llt_feedback)
    LinearLayout mLltLeft;
    /**
     * This container's click in onClick opens the analysis of every question.
     */
    @BindView(R.id.llt_setting)
    LinearLayout mLltRight;
    @BindView(R.id.title_divider)
    View title_divider;

    /**
     * These views are not bound by ButterKnife; initListHeader looks them up inside the inflated
     * list header, so they stay null until it runs.
     */
    StickyGridHeadersGridView gridView;
    ExerciseReportHeader reportHeader;
    TextView paperNameView;
    LinearLayout paperTitleLayout;
    /**
     * Built in the chapter callback of loadKnowledgePoints and read by setupTree.
     */
    List<ReportTreeModel> treeModels;
    View listHeaderView;
    @BindView(R.id.include_header) RelativeLayout mReportHeaderBar;

    /**
     * Stays null until a homework or paper load succeeds; onClick checks for null before it uses
     * the converter.
     */
    public ExerciseReportDataConverter dataConverter;
    private ReportGridViewAdapter gridAdapter;
    private ReportTreeViewAdapter treeAdapter;
    private TextView wrongQuestionCountView;
    /**
     * Set only in markWrongListReady, after the chapter tree is shown; both analysis buttons do
     * nothing until it is true.
     */
    private boolean wrongListReady;
    private long updateTime;
    /**
     * Records that the converter returned an empty wrong-question list, so onActivityResult can
     * restyle the disabled button for the current theme.
     */
    private boolean allCorrectFlag;

    private ImageView bannerImageView;
    private TextView bannerDescriptionView;
    private View adView;
    /**
     * Created at the end of onCreate and closed in onDestroy; openSolution writes the
     * DataToSolution into it under "solution_cache" before it starts a solution screen.
     */
    private SimpleDiskLruCache solutionCache;
    /**
     * When the intent carries a mock exam, refreshHeader in paper mode signs the user up for it
     * with the computed score.
     */
    private TenThousandExamModel.MockExam mockExam;
    private boolean isRandomExercise;
    private boolean showWrongQuestionTips;

    /**
     * Chooses between the homework path and the paper path; onCreate overwrites it with the
     * "isHomeWork" extra, which defaults to true.
     */
    private boolean isHomeworkMode = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_exercise_report);
        mReportHeaderBar = findViewById(R.id.report_header_bar);
        // Binding must come before any use of the annotated views, including the click listeners
        // and theme colouring below.
        ButterKnife.bind(this);
        Intent intent = getIntent();
        isHomeworkMode = intent.getBooleanExtra("isHomeWork", true);
        updateTime = intent.getLongExtra("updateTime", 0l);
        showWrongQuestionTips = intent.getBooleanExtra("isShowWrongQuestionTips", false);

        // The same choice of loader and extras appears again in the retry branches of onClick and
        // onEventMainThread.
        if (isHomeworkMode) {
            loadHomeworkData(
                    intent.getStringExtra("homeworkId"),
                    intent.getStringExtra("userHomeworkId")
            );
        } else {
            loadPaperData(
                    intent.getStringExtra("paperId"),
                    intent.getStringExtra("userAnsId")
            );
        }

        isRandomExercise = intent.getBooleanExtra("isRandomExercise", false);
        mockExam = (TenThousandExamModel.MockExam) intent.getSerializableExtra("mockExam");

        // initListHeader must run before applyThemeColors, which reads gridView, listHeaderView,
        // paperTitleLayout and paperNameView.
        initListHeader();
        initAdView();
        setupTitle();
        applyThemeColors();

        mTvMiddleTitle.setText("练习报告");
        mTvArrowTitle.setOnClickListener(this);
        mLltLeft.setOnClickListener(this);
        mLltRight.setOnClickListener(this);

        // The banner is drawn into adView, which setupTree later adds as the tree list's footer.
        loadBanner();
        solutionCache = new SimpleDiskLruCache(this);
    }

    private void setupTitle() {
        title_divider.setVisibility(View.GONE);
        mTvMiddleTitle.setText(isHomeworkMode ? "练习报告" : "试卷报告");
    }

    /**
     * Runs in onCreate and again in onActivityResult when the solution screen returns the matching
     * result, so a theme change made there is applied here as well.
     */
    private void applyThemeColors() {
        ThemePlugin.getInstance().applyColor(mLvTree, R.color.report_grid_bg);
        ThemePlugin.getInstance().applyColor(mReportHeaderBar, R.color.bg_question_panel);//标题栏后面层

        getThemePlugin().applyDrawable(mTvArrowTitle,R.drawable.selector_common_back);
        ThemePlugin.getInstance().applyColor(mTvMiddleTitle, R.color.title_bar_title_text_color);
        ThemePlugin.getInstance().applyColor(gridView, R.color.report_grid_bg);

        // These two views belong to the list header, not to the activity layout, so they are
        // looked up in listHeaderView.
        LinearLayout linearLayout = listHeaderView.findViewById(R.id.llyt_above_list);
        TextView textView = listHeaderView.findViewById(R.id.tv_above_list);
        ThemePlugin.getInstance().applyColor(linearLayout, R.color.common_bg_color);
        ThemePlugin.getInstance().applyColor(textView, R.color.question_paragraph_title_color);

        ThemePlugin.getInstance().applyColor(paperTitleLayout, R.color.common_bg_color);
        ThemePlugin.getInstance().applyColor(paperNameView, R.color.report_paper_title_text);

        ThemePlugin.getInstance().applyColor(mBottomLlt, R.color.report_bottom_analysis_bg);
        // Sets the activity as the banner image's click handler; showBanner replaces that handler
        // with its own once a usable banner arrives.
        setAdClickListener();
    }

    /**
     * The header is inflated with no parent; setupTree attaches it to the tree ListView, so the
     * grid and report header scroll together with the tree.
     */
    private void initListHeader() {
        listHeaderView = LayoutInflater.from(this).inflate(R.layout.view_report_list_header, null, false);
        listHeaderView.setClickable(false);
        gridView = listHeaderView.findViewById(R.id.sticky_report_gv);
        reportHeader = listHeaderView.findViewById(R.id.header);
        paperNameView = listHeaderView.findViewById(R.id.tv_report_name);
        paperTitleLayout = listHeaderView.findViewById(R.id.rlyt_paper_title);
        // INVISIBLE rather than GONE keeps the title row's space in the layout when the tips are
        // off.
        if (showWrongQuestionTips) {
            paperTitleLayout.setVisibility(View.VISIBLE);
        } else {
            paperTitleLayout.setVisibility(View.INVISIBLE);
        }
        // This listener only records the click for tracking and has no other effect.
        paperTitleLayout.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        wrongQuestionCountView = listHeaderView.findViewById(R.id.wrong_question_count);
    }

    private void initAdView() {
        adView = LayoutInflater.from(this).inflate(R.layout.layout_report_ad, null, false);
        bannerImageView = adView.findViewById(R.id.tv_ad_image);
        bannerDescriptionView = adView.findViewById(R.id.tv_ad_description);
    }

    /**
     * Requires dataConverter to be set. For 4 wrong answers the count view reads "+4". Homework
     * mode shows the report title in the header; paper mode shows the score and then calls
     * signUpExam with it.
     */
    public void refreshHeader() {
        ReportArc reportArc = dataConverter.buildReportArc(isHomeworkMode);
        if (isHomeworkMode) {
            reportHeader.initHeader(reportArc.total, reportArc.correct, reportArc.wrong, dataConverter.getReportTitle());

            if (wrongQuestionCountView != null) {
                wrongQuestionCountView.setText("+" + reportArc.wrong);
            }
        } else {
            reportHeader.initHeader(reportArc.total, reportArc.correct, reportArc.wrong, reportArc.score);

            if (wrongQuestionCountView != null) {
                wrongQuestionCountView.setText("+" + reportArc.wrong);
            }
            // signUpExam does nothing unless the intent supplied a mock exam.
            signUpExam(this, this, reportArc.score);
        }
    }

    /**
     * The full-screen loading fragment shown here is hidden only in the chapter callback inside
     * loadKnowledgePoints, after the tree is built.
     */
    private void loadPaperData(String paperId, String ansId) {
        LogUtils.d("initPaperData start-" + System.currentTimeMillis());
        String category = EduPrefStore.getInstance().getCategory(getApplicationContext());
        showLoadingFragment(BaseFullLoadingFragment.class);

        // ReportHandler sends every loader failure to showLoadError.
        CommonDataLoader.getInstance().loadPaperContent(paperId, category, this, this, new ReportHandler() {

            @Override
            public void onDataBack(Object o) {
                if (o != null) {
                    PaperContent paperContent = (PaperContent) o;
                    // An empty id string goes to onDataFail with DATA_FAIL, which showLoadError
                    // shows as the unknown-error message.
                    String ids = ExerciseReportDataConverter.joinQuestionIds(paperContent);
                    if (!TextUtils.isEmpty(ids)) {
                        String environmentTag = getEnvironmentTag();
                        // The report is finished in a background service. Its result comes back as
                        // a ReportPaperMessage handled in onEventMainThread, not through this
                        // callback.
                        startBackgroundSolution(ansId, ids, environmentTag, paperContent);
                    } else {
                        onDataFail(DataFailType.DATA_FAIL);
                    }
                } else {
                    showLoadError(DataFailType.DATA_EMPTY);
                }
            }
        });
    }

    private void startBackgroundSolution(String ansId, String questionIds, String environmentTag, PaperContent paperContent) {
        BackgroundMultiTaskService
                .startReportTask(this, ansId, environmentTag,
                        questionIds,
                        paperContent);
    }

    /**
     * Handles the background service's result for the paper path. ON_BACK carries the paper
     * content, the joined question ids under "qId" and the user's answers as message extras.
     */
    public void onEventMainThread(final ReportPaperMessage reportPaperMessage) {

        LogUtils.d(this, "onEventMainThread");
        switch (reportPaperMessage.type) {
            case ON_BACK:
                PaperContent paperContent = (PaperContent) reportPaperMessage.getExtra("paperContent");

                String questionIds = (String) reportPaperMessage.getExtra("qId");
                PaperUserAnswer userAnswer = (PaperUserAnswer) reportPaperMessage.getExtra("paperUserAnswer");
                // From here the paper path follows the same steps as the homework path, but it
                // passes false to setupGrid so section headers count toward the grid height.
                dataConverter = new ExerciseReportDataConverter(paperContent, userAnswer);

                refreshHeader();
                setupGrid(false);
                loadKnowledgePoints(questionIds);
                break;
            case ON_FAIL:
                showLoadError((DataFailType) reportPaperMessage.getExtra("failType"));
                break;
            // When the service could not pass its parcelable data, the whole load restarts from
            // the intent extras, the same way a tap on the error page does.
            case ON_TRANSMIT_PARCELABLE_FAIL:
                //参数解析出错
                ToastUtils.showShort(getApplicationContext(),"参数解析出错，重新加载");
                showLoading();
                mErrorPage.show(false);
                if (isHomeworkMode) {
                    loadHomeworkData(
                            getIntent().getStringExtra("homeworkId"),
                            getIntent().getStringExtra("userHomeworkId")
                    );
                } else {
                    loadPaperData(
                            getIntent().getStringExtra("paperId"),
                            getIntent().getStringExtra("userAnsId")
                    );
                }
                break;
        }
    }

    /**
     * Loading happens in two steps: knowledge points for the given question ids, then chapters for
     * the comma-joined knowledge ids. The chapter callback is the only place that hides the
     * loading fragment and marks the wrong list ready.
     */
    private void loadKnowledgePoints(String questionIds) {
        CommonDataLoader.getInstance().loadKnowledgePoints(questionIds, this, this, new ReportHandler() {
            @Override

            public void onDataBack(Object o) {
                if (o != null) {
                    final List<KnowledgePoint> knowledgePoints = (List<KnowledgePoint>) o;
                    Log.i("1111", "knowledge size=" + knowledgePoints.size());
                    // With no knowledge points, the section header above the tree is hidden, and
                    // the id string below becomes empty.
                    if (knowledgePoints.size() == 0) {
                        listHeaderView.findViewById(R.id.llyt_above_list).setVisibility(View.GONE);
                    }
                    StringBuilder ids = new StringBuilder();
                    for (KnowledgePoint knowledgePoint : knowledgePoints) {
                        ids.append(knowledgePoint.knowledge_id).append(",");
                    }
                    // Drops the trailing comma: points with ids 12 and 15 give "12,15".
                    String id = ids.length() > 0 ? ids.substring(0, ids.length() - 1) : "";
                    CommonDataLoader.getInstance().loadKnowledgeChapters(id, ExerciseReportActivity.this,
                            ExerciseReportActivity.this, new ReportHandler() {
                                @Override
                                public void onDataBack(Object o) {
                                    Map chapterMap = (Map) o;
                                    // When the chapter load fails, onDataFail passes null here, so
                                    // buildChapterTree receives a null chapter map.
                                    treeModels = dataConverter.buildChapterTree(knowledgePoints, chapterMap);
                                    hideLoadingFragment(BaseFullLoadingFragment.class);
                                    setupTree();
                                    LogUtils.d("initPaperData end-" + System.currentTimeMillis());
                                    // Comes after setupTree, so the analysis buttons respond only
                                    // once the whole report is on screen.
                                    markWrongListReady();
                                }

                                @Override
                                public void onDataFail(DataFailType failType) {
                                    // Without chapters the report still opens, with an empty tree.
                                    onDataBack(null);
                                }
                            });
                } else {
                    showLoadError(DataFailType.DATA_EMPTY);
                }
            }
        });
    }

    /**
     * Base for the loader callbacks: it routes every failure to showLoadError, so each subclass
     * supplies only onDataBack. The chapter callback overrides the failure handling.
     */
    abstract class ReportHandler implements IBaseLoadHandler {

        @Override
        public void onDataFail(DataFailType failType) {
            showLoadError(failType);
        }
    }

    /**
     * The button is disabled only when the wrong-id list exists and is empty; a null list leaves
     * the button as it is.
     */
    final void markWrongListReady() {
        wrongListReady = true;
        if (dataConverter != null && dataConverter.getWrongQuestionIds() != null && dataConverter.getWrongQuestionIds().size() == 0) {
            allCorrectFlag = true;
            updateWrongAnalysisButton();
        }
    }

    /**
     * Disables the wrong-analysis button and greys its text with a colour picked for the day theme
     * or the other theme.
     */
    private void updateWrongAnalysisButton() {
        if (mRbWrongAnalysis != null) {
            mRbWrongAnalysis.setEnabled(false);
            if (ThemePlugin.getInstance().getCurrentTheme() == ThemePlugin.THEME.DAY) {
                mRbWrongAnalysis.setTextColor(Color.parseColor("#969696"));
            } else {
                mRbWrongAnalysis.setTextColor(Color.parseColor("#404040"));
            }
        }
    }

    /**
     * 加载作业数据
     *
     * @param homeworkId     作业ID
     * @param userHomeworkId 用户作业ID
     */
    private void loadHomeworkData(String homeworkId, String userHomeworkId) {
        showLoadingFragment(BaseFullLoadingFragment.class);
        String category = EduPrefStore.getInstance().getCategory(getApplicationContext());
        LogUtils.d("initHomeworkData start-" + System.currentTimeMillis());

        // The loader returns a map keyed by request URL. Each key is matched by substring against
        // the configured homework-info and homework-answer URLs. A value that is not a JSONObject
        // is skipped, which leaves that model null when it reaches the converter.
        CommonDataLoader.getInstance().loadHomeworkReport(this, this, new IBaseLoadHandler() {

            @Override
            public void onDataBack(Object o) {
                if (o != null) {
                    Map<String, Object> maps = (Map<String, Object>) o;
                    Gson gson = new Gson();
                    Homeinfo userHomework = null;
                    HomeworkAnswer homeworkAnswer = null;
                    for (Map.Entry<String, Object> entry :
                            maps.entrySet()) {
                        if (entry.getKey().contains(DomainConfig.getInstance().homeworkInfoUrl)) {
                            if ((entry.getValue() instanceof JSONObject)) {
                                userHomework = gson.fromJson(((JSONObject) entry.getValue()).toString(), Homeinfo.class);
                            }
                        } else if (entry.getKey().contains(DomainConfig.getInstance().homeworkAnswerUrl)) {
                            if ((entry.getValue() instanceof JSONObject)) {
                                homeworkAnswer = gson.fromJson(((JSONObject) entry.getValue()).toString(), HomeworkAnswer.class);
                            }
                        }
                    }
                    // The report title passed to the converter depends on whether this was a
                    // random exercise.
                    dataConverter = new ExerciseReportDataConverter(homeworkAnswer, userHomework, isRandomExercise ? "智能练习" : "章节练习");
                    refreshHeader();
                    // Passing true makes updateGridHeight leave section header heights out of the
                    // grid height.
                    setupGrid(true);
                    loadKnowledgePoints(dataConverter.getQuestionIds());
                } else {
                    showLoadError(DataFailType.DATA_EMPTY);
                }
            }

            @Override
            public void onDataFail(DataFailType failType) {
                showLoadError(failType);
            }

        }, userHomeworkId, homeworkId, category);
    }

    /**
     * Picks the message by fail code: empty data, no network, or the unknown-error text for every
     * other code, DATA_FAIL included. The text is set only when the page is not yet shown, so a
     * message already on screen stays. A tap on the page then reaches onClick, which retries the
     * load.
     */
    private void showLoadError(DataFailType failType) {
        hideLoading();
        if (failType.getCode() == DataFailType.DATA_EMPTY.getCode()) {
            if (!mErrorPage.isShown()) {
                mErrorPage.setErrorDest(getResources().getString(R.string.common_no_content)).appendDest(",").
                        appendDest(getResources().getString(R.string.retry)).show(true);
            }
        }
        else if (failType.getCode() == DataFailType.DATA_NO_NET.getCode()) {
            if (!mErrorPage.isShown()) {
                mErrorPage.setErrorDest(getResources().getString(R.string.common_no_net)).appendDest(",").
                        appendDest(getResources().getString(R.string.retry)).show(true);
            }
        } else {
            if (!mErrorPage.isShown()) {
                mErrorPage.setErrorDest(getResources().getString(R.string.common_unknown_error)).appendDest(",").
                        appendDest(getResources().getString(R.string.retry)).show(true);
            }
        }
        mErrorPage.show(true);
        mErrorPage.setOnClickListener(this);

    }

    /**
     * The grid sits inside the list header, so it cannot scroll by itself; updateGridHeight sizes
     * it to show every row.
     */
    public void setupGrid(boolean isHomeworkExercise) {
        gridView.setAreHeadersSticky(false);
        gridView.requestFocus();
        gridView.setOnItemClickListener(this);
        gridAdapter = new ReportGridViewAdapter(this, dataConverter.getQuestionItems(), R.layout.header, R.layout.item);
        gridAdapter.setRandomExercise(isRandomExercise);
        gridAdapter.setHomework(isHomeworkExercise);
        gridView.setAdapter(gridAdapter);
        gridView.setHeadersIgnorePadding(true);
        updateGridHeight(gridView, gridAdapter, isHomeworkExercise);
    }

    /**
     * Header and footer are added only when absent, so a retry that rebuilds the tree does not
     * stack duplicates. They go in before setAdapter.
     */
    final void setupTree() {
        try {
            treeAdapter = new ReportTreeViewAdapter(mLvTree, this, treeModels, 0);
            if (mLvTree.getHeaderViewsCount() == 0) {
                mLvTree.addHeaderView(listHeaderView);
            }
            // The ad footer is added once too.
            if (adView != null && mLvTree.getFooterViewsCount() == 0) {
                mLvTree.addFooterView(adView);
            }
            mLvTree.setAdapter(treeAdapter);
        } catch (NullPointerException e) {
            mErrorPage.setErrorDest("未知的错误").show(true);
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

    }

    /**
     * 根据行数和分组头数计算表格高度，使表格在列表头部中完整显示
     *
     * @param gridView
     * @param adapter
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void updateGridHeight(StickyGridHeadersGridView gridView, ReportGridViewAdapter adapter, boolean isHomeworkExercise) {
        // Sums, per section, the rows of ReportGridViewAdapter.COLUMNS cells plus one spacing per
        // row and one more per section. If COLUMNS were 5, sections of 12 and 3 items would give 3
        // and 1 rows, so 4 rows of 35dp and 6 spacings. In paper mode each section adds a 50dp
        // header, and 0.5 is added before the cast to round. When there are no rows the layout
        // height is left unchanged.
        Map<Integer, Integer> itemInfo = adapter.getSectionItemCounts();
        int headCount = isHomeworkExercise ? 0 : itemInfo.keySet().size();
        int numRow = 0;
        float headRowHeight = 0;
        for (Integer itemCount : itemInfo.values()) {
            int rowCount = itemCount / ReportGridViewAdapter.COLUMNS + (itemCount % ReportGridViewAdapter.COLUMNS == 0 ? 0 : 1);
            headRowHeight = headRowHeight + ((float) (rowCount + 1) * getGridVerticalSpacing(gridView));
            numRow = numRow + rowCount;
        }
        float totalH = 0;
        totalH = totalH + numRow * getItemHeightPx();
        LogUtils.d(ExerciseReportActivity.this, "gridIssue totalItemHeight =" + totalH);
        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        if (numRow > 0) {
            params.height = (int) (totalH + headRowHeight + headCount * getHeaderHeightPx() + 0.5f);
            LogUtils.d(ExerciseReportActivity.this, "numRows=" + numRow);
            LogUtils.d(ExerciseReportActivity.this, "gridIssue headerCount=" + headCount);
            gridView.setLayoutParams(params);
        }
    }

    /**
     * GridView.getVerticalSpacing exists from API 16 on; older versions fall back to an assumed
     * 5dp spacing.
     */
    private int getGridVerticalSpacing(GridView gridView) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            return gridView.getVerticalSpacing();
        } else {
            return (int) (DpUtils.dp2px(getResources(), 5) + 0.5f);
        }
    }

    private float getHeaderHeightPx() {
        return DpUtils.dp2px(getResources(), 50);
    }

    private float getItemHeightPx() {
        return DpUtils.dp2px(getResources(), 35);
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View view) {
        // A single handler serves the error page, the wrong and all analysis buttons and the back
        // arrow. The early returns still call the tracking helper, because it otherwise runs only
        // at the end.
        switch (view.getId()) {
            case R.id.error_page:
            case R.id.iv_error_page:
                showLoading();
                mErrorPage.show(false);
                if (isHomeworkMode) {
                    loadHomeworkData(
                            getIntent().getStringExtra("homeworkId"),
                            getIntent().getStringExtra("userHomeworkId")
                    );
                } else {
                    loadPaperData(
                            getIntent().getStringExtra("paperId"),
                            getIntent().getStringExtra("userAnsId")
                    );
                }
                break;
            case R.id.llt_feedback:
                if (dataConverter == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                ArrayList<Long> wrongQuestionIds = dataConverter.getWrongQuestionIds();
                // Wrong-question analysis opens with type 2 only after the tree is ready and at
                // least one wrong id exists. All-question analysis uses type 3 and grid cells use
                // type 1.
                if ((wrongListReady) && wrongQuestionIds.size() > 0) {
                    MobclickAgent.onEvent(ExerciseReportActivity.this, "Wrong_topic_parsing");
                    HiidoUtil.onEvent(ExerciseReportActivity.this, "Wrong_topic_parsing");
                    GlobalUtils.onEventProxy(getApplicationContext(), "ZT_ErrorParsing");
                    openSolution(2, 0, wrongQuestionIds, dataConverter.getQuestionItems());
                }
                break;
            case R.id.llt_setting:
                if (dataConverter == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                if (wrongListReady) {
                    MobclickAgent.onEvent(ExerciseReportActivity.this, "All_analytical");
                    HiidoUtil.onEvent(ExerciseReportActivity.this, "All_analytical");
                    GlobalUtils.onEventProxy(getApplicationContext(), "ZT_AllParsing");

                    openSolution(3, 0, null, dataConverter.getQuestionItems());
                }

                break;
            case R.id.tv_arrow_title:
                // The local finish broadcast is sent before finish, both here and on the hardware
                // back key.
                sendFinishBroadcast();
                finish();
                break;

        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Any exception from looking up the cell or opening the solution is printed and swallowed,
        // so the tracking call below still runs.
        try {
            ReportQuestionItem item = gridAdapter.getQuestionItem(position);
            openSolution(1, dataConverter.getItemChildIndex(item), null, dataConverter.getQuestionItems());
        } catch (Exception e) {
            e.printStackTrace();
        }
        SensorsDataAutoTrackHelper.trackListView(adapterView, view, position);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only ACTION_DOWN of the back key is consumed; it sends the same broadcast and finish as
        // the title-bar arrow.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            sendFinishBroadcast();
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void sendFinishBroadcast() {
        // Sent through LocalBroadcastManager, so it reaches only receivers registered inside this
        // app's process.
        LocalBroadcastManager.getInstance(getApplicationContext())
                .sendBroadcast(new Intent("com.android.tiku.action.FINISH_ACTIVITY"));
    }

    /**
     * Fills a DataToSolution and starts the homework or paper solution screen with request code
     * 1000. A position of 0 and null lists leave the object's defaults in place. In both modes the
     * object is written to solutionCache under "solution_cache" before the screen starts; only the
     * paper-mode write is wrapped in a try.
     */
    @SuppressLint("DefaultLocale")
    private void openSolution(int type, int position, ArrayList<Long> wrongIds,
                              ArrayList<ReportQuestionItem> gridItems) {
        DataToSolution dataToSolution = new DataToSolution();
        dataToSolution.type = type;
        if (position != 0) {
            dataToSolution.position = position;
        }
        if (wrongIds != null) {
            dataToSolution.wrongIds = wrongIds;
        }
        if (gridItems != null) {
            dataToSolution.gridItems = gridItems;
        }
        if (isHomeworkMode) {
            dataToSolution.homeinfo = this.dataConverter.getHomeInfo();
            dataToSolution.homeworkAnswer = this.dataConverter.getHomeworkAnswer();
            solutionCache.setParcelable("solution_cache", dataToSolution);
            String reportTitleStr = "";
           // A random exercise always uses the fixed random-exercise title rather than the
           // converter's report title.
           if (isRandomExercise) {
               reportTitleStr = "智能练习";
           }else{
               reportTitleStr = this.dataConverter.getReportTitle();

           }

            ActUtils.toHomeworkSolutionAct(this, false, dataToSolution,
                    reportTitleStr,
                    1000);

        } else {
            dataToSolution.paperContent = this.dataConverter.getPaperContent();
            dataToSolution.paperUserAnswer = this.dataConverter.getUserAnswer();

            prepareSolution(dataToSolution);
            // Whether the paper came from a package is read from the intent, defaulting to false.
            boolean isPackagesPaper = getIntent() != null && getIntent().getBooleanExtra("isPackagesPaper", false);

            try {
                solutionCache.setParcelable("solution_cache", dataToSolution);
            } catch (Exception e) {
                YLog.error(this, "startSolution: ", e);
            }

            ActUtils.toPaperSolutionAct(this, false, dataToSolution,
                    1000,
                    isPackagesPaper);
        }

    }

    private void prepareSolution(DataToSolution dataToSolution) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the disk cache that onCreate opened.
        solutionCache.close();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Both the request code and the result code must equal 1000 before the theme is reapplied
        // and the adapters redraw their cells.
        if (requestCode == 1000 &&
                resultCode == 1000)
        {
            applyThemeColors();
            if (treeAdapter != null) {
                treeAdapter.notifyDataSetChanged();
            }
            if (gridAdapter != null) {
                gridAdapter.notifyDataSetChanged();
            }
            // updateWrongAnalysisButton picks its grey from the current theme, so running it again
            // matches the disabled button to a theme changed on the solution screen.
            if (allCorrectFlag) {
                updateWrongAnalysisButton();
            }
        }

    }

    private void setAdClickListener() {
        if (bannerImageView != null) {
            bannerImageView.setOnClickListener(this);
        }
    }

    /**
     * Returns early if the activity is finishing. For a usable banner it hides the report header's
     * description, loads the image with a placeholder, installs a click listener that logs events
     * and follows the banner link, and shows the description text only when it is not empty.
     */
    private void showBanner(final Banner banner) {
        if (isFinishing()) {
            return;
        }
        if (bannerImageView != null
                && banner.isAvailable()) {
            reportHeader.findViewById(R.id.tv_desc).setVisibility(View.GONE);
            Glide.with(this)
                    .load(banner.path)
                    .placeholder(R.mipmap.report_banner_default)
                    .into(bannerImageView);
            bannerImageView.setVisibility(View.VISIBLE);
            bannerImageView.setOnClickListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View view) {
                    MobclickAgent.onEvent(ExerciseReportActivity.this, "click_exercises_report_banner");
                    HiidoUtil.onEvent(ExerciseReportActivity.this, "click_exercises_report_banner");
                    Banner.jumpByBanner(ExerciseReportActivity.this, banner, "试题解析", "答题报告", null);
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });

            if (!TextUtils.isEmpty(banner.description)) {
                bannerDescriptionView.setVisibility(View.VISIBLE);
                bannerDescriptionView.setText(banner.description);
            }
        }

    }

    /**
     * One banner is picked at random from the returned list. An empty list or a failed load leaves
     * the ad footer without an image, and a failure only logs the category name.
     */
    private void loadBanner() {
        String category = EduPrefStore.getInstance().getCategoryId(this);
        CommonDataLoader.getInstance().loadBanners(this, this, "1", category, "3", new IBaseLoadHandler() {
            @Override
            public void onDataBack(Object o) {
                if (o != null) {
                    List<Banner> banners = (List<Banner>) o;
                    if (banners.size() > 0) {
                        showBanner(banners.get(new Random().nextInt(banners.size())));
                    }
                }
            }

            @Override
            public void onDataFail(DataFailType failType) {
                LogUtils.w("No banner with current category="
                        + EduPrefStore.getInstance().getCategoryName(ExerciseReportActivity.this));
            }
        });
    }

    /**
     * 报名考试
     *
     * @param context
     * @param score
     */
    public void signUpExam(Context context, IEnvironment environment, float score) {
        if (mockExam != null) {
            CommonDataLoader.getInstance().signUpMockExam(context, environment, new IBaseLoadHandler() {
                @Override
                public void onDataFail(DataFailType failType) {
                    ProgressDialogUtil.dismissProgressDialog();
                    LogUtils.e(this,failType.toString());
                    ToastUtils.showShort(context,"报名失败，请重新报名");
                }

                @Override
                public void onDataBack(Object o) {

                }
            }, UserHelper.getUserPassport(context), mockExam.mock_exam_id,
                    mockExam.second_category, mockExam.category_id,
                    mockExam.id, score, -1);
        }
    }
}
