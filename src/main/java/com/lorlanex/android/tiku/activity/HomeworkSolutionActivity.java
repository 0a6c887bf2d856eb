/*
 * Shows answer explanations for a homework set that was saved to a disk cache under a fixed key.
 * onCreate opens the cache and loads the saved solution data, and the cache is closed again in
 * onDestroy. If the data has questions, their ids are sent to loadStatistics. onStatisticsLoaded
 * then turns the questions, the user's answers and the statistics into solution pages. Depending
 * on the saved type, it either keeps only the wrong questions or jumps to a given position.
 */
package com.lorlanex.android.tiku.activity;

import android.content.Intent;
import android.os.Bundle;

import com.lorlanex.android.tiku.dataconverter.SolutionDataConverter;
import com.lorlanex.android.tiku.dataloader.base.DataFailType;
import com.lorlanex.android.tiku.model.DataToSolution;
import com.lorlanex.android.tiku.model.Question;
import com.lorlanex.android.tiku.model.QuestionStatistic;
import com.lorlanex.android.tiku.storage.sp.EduPrefStore;
import com.lorlanex.android.tiku.utils.cache.SimpleDiskLruCache;

import java.util.HashMap;
import java.util.List;

/**
 * Description : 看答案页面
 */
public class HomeworkSolutionActivity extends BaseSolutionActivity {

    private SimpleDiskLruCache cache;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must be set before loadSolution runs, because every later step reads it through the
        // base class.
        this.sourceType = 4;
        cache = new SimpleDiskLruCache(this);
        loadSolution();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cache.close();
    }

    private void loadSolution() {
        Intent intent = getIntent();
        // The solution data comes from the disk cache, not from the intent. Only the title is
        // passed in the intent. If nothing is stored under this key, the result is treated as
        // empty data below.
        dataToSolution = cache.getParcelable("solution_cache",
                DataToSolution.CREATOR);
        title = intent.getStringExtra("title");

        // The title replaces the group name of the first grid item only.
        if (dataToSolution != null && dataToSolution.gridItems != null && dataToSolution.gridItems.size() > 0) {
            dataToSolution.gridItems.get(0).groupName = title;
        }

        // A missing solution, missing homework info or null question list all count as empty data.
        // An empty list is caught later, in showQuestions.
        if (dataToSolution == null || dataToSolution.homeinfo == null || dataToSolution.homeinfo.questionList == null) {
            onDataFailed(DataFailType.DATA_EMPTY);
        } else {
            showQuestions();
        }
    }

    @Override
    protected int getPageType() {
        return 3;
    }

    @Override
    public void onStatisticsLoaded(HashMap<Long, QuestionStatistic> statisticsMap) {
        // Runs after loadStatistics. Without a homeworkAnswer the questions show as unanswered.
        solutionQuestions = SolutionDataConverter.convert(dataToSolution.homeinfo.questionList,
                dataToSolution.homeworkAnswer == null ? null : dataToSolution.homeworkAnswer.homeworkAnswerDetail,
                statisticsMap,title);
        // Type 2 keeps only the questions whose ids are in wrongIds.
        if (dataToSolution.type == 2){
            solutionQuestions = SolutionDataConverter.filterWrong(solutionQuestions,dataToSolution.wrongIds);
        }
        showSolutions();
        //按题目序号开始滑动到指定位置
        if (dataToSolution.type == 1){
            // This has to come after showSolutions, so that the pager already holds the pages when
            // the position is set.
            vpSolution.setCurrentItem(dataToSolution.position);
        }
    }

    @Override
    protected String getUserKey() {
        return EduPrefStore.getInstance().getCurrentUserKey(this);
    }

    /**
     * A question list that is present but empty also counts as empty data. Otherwise loading is
     * shown until onStatisticsLoaded builds the pages.
     */
    private void showQuestions() {
        List<Question> questions = dataToSolution.homeinfo.questionList;
        if (questions == null || questions.size() == 0) {
            onDataFailed(DataFailType.DATA_EMPTY);
        } else {
            showLoading();
            loadStatistics(SolutionDataConverter.getQuestionIds(questions));
        }
    }
}
