package com.lorlanex.android.tiku.service;

import android.content.Context;

import com.lorlanex.android.tiku.common.message.ReportPaperMessage;
import com.lorlanex.android.tiku.dataloader.CommonDataLoader;
import com.lorlanex.android.tiku.dataloader.base.DataFailType;
import com.lorlanex.android.tiku.dataloader.base.IBaseLoadHandler;
import com.lorlanex.android.tiku.model.PaperUserAnswer;
import com.lorlanex.android.tiku.model.wrapper.PaperContent;

import de.greenrobot.event.EventBus;

/**
 * Runs report work away from the screen that asked for it and answers through EventBus.
 */
public class BackgroundMultiTaskService {

    /**
     * Fetches the user's answers of a paper attempt and posts ReportPaperMessage ON_BACK with
     * "paperContent", "qId" (the question ids) and "paperUserAnswer", or ON_FAIL with "failType".
     * envTag names the screen that asked.
     */
    public static void startReportTask(Context context, String userAnswerId, final String envTag,
                                       final String questionIds, final PaperContent paperContent) {
        CommonDataLoader.getInstance().loadPaperUserAnswer(context, null, userAnswerId,
                new IBaseLoadHandler() {
                    @Override
                    public void onDataBack(Object data) {
                        // Null or any other type is reported as a DATA_EMPTY failure.
                        if (!(data instanceof PaperUserAnswer)) {
                            onDataFail(DataFailType.DATA_EMPTY);
                            return;
                        }
                        // Every subscriber receives this message. envTag lets each screen pick out
                        // only the results it asked for.
                        EventBus.getDefault().post(new ReportPaperMessage(ReportPaperMessage.Type.ON_BACK)
                                .put("envTag", envTag)
                                .put("paperContent", paperContent)
                                .put("qId", questionIds)
                                .put("paperUserAnswer", data));
                    }

                    @Override
                    public void onDataFail(DataFailType failType) {
                        // The failure carries the same envTag, so the asking screen can tell that
                        // its own request failed.
                        EventBus.getDefault().post(new ReportPaperMessage(ReportPaperMessage.Type.ON_FAIL)
                                .put("envTag", envTag)
                                .put("failType", failType));
                    }
                });
    }
}
