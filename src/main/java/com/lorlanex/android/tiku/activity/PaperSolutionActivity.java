/*
 * Shows the answer analysis of a paper that has already been done. onCreate reads the paper
 * content and user answers from a disk cache entry, turns the question groups into an id list and
 * a map of solution wrappers, and sets up the pager. On any exception it posts a report message
 * and closes. Question bodies arrive later through a QuestionLoader, whose handler fills the
 * shared solution map and refreshes every attached SolutionFragment. The disk cache opened in
 * onCreate is closed in onDestroy.
 */
package com.lorlanex.android.tiku.activity;

import android.os.Bundle;

import com.lorlanex.android.tiku.common.message.ReportPaperMessage;
import com.lorlanex.android.tiku.dataconverter.SolutionDataConverter;
import com.lorlanex.android.tiku.dataloader.base.DataFailType;
import com.lorlanex.android.tiku.dataloader.base.IBaseLoadHandler;
import com.lorlanex.android.tiku.dataloader.question.QuestionLoader;
import com.lorlanex.android.tiku.frg.SolutionFragment;
import com.lorlanex.android.tiku.model.DataToSolution;
import com.lorlanex.android.tiku.model.wrapper.SolutionWrapper;
import com.lorlanex.android.tiku.utils.cache.SimpleDiskLruCache;
import com.lorlanex.android.tiku.utils.local_log.LocalLog;
import com.yy.android.educommon.log.YLog;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.Map;

/**
 * 已做过的试卷的答案解析界面
 *
 */
public class PaperSolutionActivity extends BaseSolutionActivity {
    private QuestionLoader questionLoader;
    private SimpleDiskLruCache diskCache;

    private Map<Long, SolutionWrapper> solutionMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mode = 5;
        diskCache = new SimpleDiskLruCache(this);
        try {
            // Any exception thrown while reading or converting the cached data lands in the catch
            // below, which reports the failure over EventBus and finishes the activity instead of
            // showing a partial screen.
            loadSolutionData();
        } catch (Exception e) {
            LocalLog.e(this,"PaperSolutionActivity error!!");
            YLog.error(this,e);
            EventBus.getDefault().post(new ReportPaperMessage(ReportPaperMessage.Type.ON_TRANSMIT_PARCELABLE_FAIL));
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        diskCache.close();
    }

    private void loadSolutionData() {
        isPackagesPaper = getIntent().getBooleanExtra("isPackagesPaper", false);
        solution = diskCache.getParcelable("solution_cache", DataToSolution.CREATOR);
        // The cached solution must have both paper content and user answers; if either is missing,
        // the load fails as empty and nothing below runs.
        if (solution.paperContent == null || null == solution.paperUserAnswer) {
            onLoadFail(DataFailType.DATA_EMPTY);
            return;
        }
        paperTitle = solution.paperContent.paper_info.title;

        List groups = solution.paperContent.question_list.group_list;
        List questionIds = SolutionDataConverter.convertGroupList(groups);
        // buildSolutionData returns a pair packed in an array: index 0 is the question list, and
        // index 1 is the map from question id to SolutionWrapper that the loader callback later
        // fills.
        Object[] data = SolutionDataConverter.buildSolutionData(questionIds, solution.paperUserAnswer, paperTitle);

        questionList = (List) data[0];
        solutionMap = (Map<Long, SolutionWrapper>) data[1];

        if (null == questionList || questionList.size() <= 0) {
            onLoadFail(DataFailType.DATA_EMPTY);
            return;
        }

        // 错题解析只加载错题的id，否则加载整张试卷的题目
        List idsToLoad = questionIds;
        if (solution.type == 2) {
            idsToLoad = solution.wrongIds;
            questionList = SolutionDataConverter.filterQuestions(questionList, idsToLoad);
        }
        // The loader receives only the ids chosen above, so a wrong-question analysis never
        // fetches the rest of the paper.
        questionLoader = new QuestionLoader(this, this, idsToLoad, 20, loadHandler);

        setupViewPager();
        // For type 1 the pager opens at the stored position; other types start at the first page.
        if (solution.type == 1) {
            vpSolution.setCurrentItem(solution.position);
        }
    }

    @Override
    protected void loadQuestion(long id) {
        showLoading();
        questionLoader.loadQuestion(id);
    }

    @Override
    protected String getPaperId() {
        return solution.paperContent.paper_info.id;
    }

    @Override
    protected int getSolutionType() {
        return 4;
    }

    private IBaseLoadHandler loadHandler = new IBaseLoadHandler() {
        @Override
        public void onDataBack(Object data) {
            // An empty or null result goes through onDataFail, which only hides the loading view,
            // so the fragments keep their current content.
            List questions = (List) data;
            if (questions == null || questions.size() == 0) {
                onDataFail(DataFailType.DATA_EMPTY);
                return;
            }

            hideLoading();
            SolutionDataConverter.fillSolutions(solutionMap, questions, solution.paperUserAnswer);
            refreshSolutionFragments();
        }

        @Override
        public void onDataFail(DataFailType type) {
            hideLoading();
        }
    };

    private void refreshSolutionFragments() {
        if (fragmentRefs.size() == 0) {
            return;
        }
        // Each entry holds a reference that may have been cleared; only fragments that are still
        // present and attached are refreshed.
        for (int key : fragmentRefs.keySet()) {
            SolutionFragment fragment = fragmentRefs.get(key).get();
            if (fragment != null && fragment.isAdded()) {
                fragment.refresh();
            }
        }
    }
}
