/*
 * Shared loader for practice question sets, answer submission, recite records, question bodies and
 * per-question statistics. Each method reads the passport through TikuApiClient.passport, calls
 * one TikuApi endpoint, and hands the resulting observable with the handler to TikuApiClient.call.
 * loadQuestionStatistics is the only method that passes a Func1 between the response and the
 * handler, turning the list into a map.
 */
package com.lorlanex.android.tiku.dataloader;

import android.content.Context;

import com.lorlanex.android.tiku.dataloader.base.IBaseLoadHandler;
import com.lorlanex.android.tiku.model.QuestionStatistic;
import com.lorlanex.android.tiku.net.request.base.IEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.functions.Func1;

/**
 * Loads question sets for practice, submits answers and loads per-question statistics.
 */
public class QuestionDataLoader {
    /**
     * Created eagerly when the class loads, so every caller shares this one instance.
     */
    private static final QuestionDataLoader INSTANCE = new QuestionDataLoader();

    public static QuestionDataLoader getInstance() {
        return INSTANCE;
    }

    /** Random practice: num questions of the box, from the material techId. */
    public void getRandomHomework(Context context, IEnvironment environment, long boxId, long techId,
                                  int num, IBaseLoadHandler handler) {
        // Arguments go through unchanged, in the same order as the endpoint's query parameters.
        TikuApiClient.call(TikuApiClient.api().getRandomHomework(TikuApiClient.passport(context),
                boxId, techId, num), handler);
    }

    /** Chapter practice; mode 0 picks only questions not done yet, qType -1 any type. */
    public void getChapterHomework(Context context, IEnvironment environment, long boxId, long techId,
                                   int objId, int objType, int mode, int num, int qType,
                                   IBaseLoadHandler handler) {
        TikuApiClient.call(TikuApiClient.api().getChapterHomework(TikuApiClient.passport(context),
                boxId, techId, objId, objType, mode, num, qType), handler);
    }

    /** Recite mode: the chapter's questions to read with their answers. */
    public void getChapterReciteQuestions(Context context, IEnvironment environment, long boxId,
                                          long techId, int objId, int objType, int num, int qType,
                                          IBaseLoadHandler handler) {
        TikuApiClient.call(TikuApiClient.api().getChapterReciteQuestions(
                TikuApiClient.passport(context), boxId, techId, objId, objType, num, qType), handler);
    }

    /** Practice of the user's wrong questions. */
    public void getWrongQuestions(Context context, IEnvironment environment, long boxId, long techId,
                                  int num, int qType, long objId, long objType,
                                  IBaseLoadHandler handler) {
        // The order here is num and qType before objId and objType, matching TikuApi; swapping
        // them would send values under the wrong query keys.
        TikuApiClient.call(TikuApiClient.api().getWrongQuestions(TikuApiClient.passport(context),
                boxId, techId, num, qType, objId, objType), handler);
    }

    /** Sends the answers (ExerciseDataConverter.toSubmitData) for grading; answers SubmitHomework. */
    public void submitHomework(Context context, IEnvironment environment, long boxId, long techId,
                               long startTime, long submitTime, long homeworkId, String data,
                               IBaseLoadHandler handler) {
        // data travels as the single form field answers, unchanged.
        TikuApiClient.call(TikuApiClient.api().submitHomework(TikuApiClient.passport(context),
                boxId, techId, startTime, submitTime, homeworkId, data), handler);
    }

    /** Records the questions read in recite mode. */
    public void postReciteRecord(Context context, long boxId, long techId, int objId, int objType,
                                 List<Long> questionIds, IBaseLoadHandler handler) {
        // The id list is joined by TikuApiClient.join into the one question_ids field.
        TikuApiClient.call(TikuApiClient.api().postReciteRecord(TikuApiClient.passport(context),
                boxId, techId, objId, objType, TikuApiClient.join(questionIds)), handler);
    }

    /** Answers the List of Question bodies of the ids. */
    public void loadQuestions(Context context, IEnvironment environment, List<Long> questionIds,
                              IBaseLoadHandler handler) {
        TikuApiClient.call(TikuApiClient.api().getQuestions(TikuApiClient.passport(context),
                TikuApiClient.join(questionIds)), handler);
    }

    /** Answers a HashMap of question id to its statistic. */
    public void loadQuestionStatistics(Context context, IEnvironment environment,
                                       IBaseLoadHandler handler, long[] questionIds) {
        // Copies the primitive array into a boxed list because join takes a List of Long; an empty
        // array gives an empty list.
        List<Long> ids = new ArrayList<>();
        for (long id : questionIds) {
            ids.add(id);
        }
        TikuApiClient.call(TikuApiClient.api().getQuestionStatistics(TikuApiClient.passport(context),
                TikuApiClient.join(ids)), new Func1<List<QuestionStatistic>, Object>() {
            @Override
            public Object call(List<QuestionStatistic> statistics) {
                // A null response list gives an empty map; a repeated question_id keeps the later
                // statistic.
                HashMap<Long, QuestionStatistic> map = new HashMap<>();
                if (statistics != null) {
                    for (QuestionStatistic statistic : statistics) {
                        map.put(statistic.question_id, statistic);
                    }
                }
                return map;
            }
        }, handler);
    }
}
