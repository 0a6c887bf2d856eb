package com.lorlanex.android.tiku.dataloader;

import android.content.Context;

import com.lorlanex.android.tiku.dataloader.base.IBaseLoadHandler;
import com.lorlanex.android.tiku.net.request.base.IEnvironment;

import java.util.Map;

/**
 * Loads the paper lists of a question box.
 */
public class CourseDataLoader {
    /**
     * Created eagerly and shared by all callers.
     */
    private static final CourseDataLoader INSTANCE = new CourseDataLoader();

    public static CourseDataLoader getInstance() {
        return INSTANCE;
    }

    /**
     * params: token, boxId, paper_type, from (offset), rows (page size). Answers a List of
     * PaperInfo.
     */
    public void loadPaperList(Context context, IEnvironment environment, IBaseLoadHandler handler,
                              Map<String, String> params) {
        // params are sent unchanged with no passport added, so the token must be among them.
        TikuApiClient.call(TikuApiClient.api().getPaperList(params), handler);
    }

    /** Answers the PaperInfo of one paper. */
    public void loadPaperInfo(Context context, IEnvironment environment, String paperId,
                              IBaseLoadHandler handler) {
        // paperId is sent as given.
        TikuApiClient.call(TikuApiClient.api().getPaperInfo(TikuApiClient.passport(context), paperId), handler);
    }
}
