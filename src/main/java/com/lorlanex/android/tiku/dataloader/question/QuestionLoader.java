/*
 * Keeps the full id list and splits it into fixed-size batches by position. loadQuestion finds an
 * id's batch and asks QuestionDataLoader for that whole batch's ids. requestedBatches marks
 * batches that were asked for, so repeated or neighbouring ids don't trigger duplicate loads. A
 * failed load removes the batch from the set so a later request retries it; results and failures
 * are passed straight to the caller's handler.
 */
package com.lorlanex.android.tiku.dataloader.question;

import android.content.Context;

import com.lorlanex.android.tiku.dataloader.QuestionDataLoader;
import com.lorlanex.android.tiku.dataloader.base.DataFailType;
import com.lorlanex.android.tiku.dataloader.base.IBaseLoadHandler;
import com.lorlanex.android.tiku.net.request.base.IEnvironment;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Loads question bodies of a long id list lazily, one batch at a time: asking for an id loads
 * the batch that holds it, unless that batch is loaded or on its way.
 */
public class QuestionLoader {
    private final Context context;
    private final IEnvironment environment;
    /**
     * Ids converted to long at construction; a position in this list decides the batch.
     */
    private final List<Long> ids = new ArrayList<>();
    private final int batchSize;
    private final IBaseLoadHandler handler;
    /**
     * Indexes of batches that are loaded or in flight; an entry is removed only when that batch's
     * load fails.
     */
    private final Set<Integer> requestedBatches = new HashSet<>();

    public QuestionLoader(Context context, IEnvironment environment, List ids, int batchSize,
                          IBaseLoadHandler handler) {
        this.context = context;
        this.environment = environment;
        // The raw list must hold only Number elements, or the cast throws; each is stored as a
        // Long so indexOf below can match a boxed long.
        for (Object id : ids) {
            this.ids.add(((Number) id).longValue());
        }
        // A zero or negative size falls back to 20, which also keeps the division in loadQuestion
        // from hitting zero.
        this.batchSize = batchSize <= 0 ? 20 : batchSize;
        this.handler = handler;
    }

    public void loadQuestion(long id) {
        // The long is boxed to a Long, which equals the stored Longs by value; the first match
        // wins if an id repeats.
        int position = ids.indexOf(id);
        if (position < 0) {
            // An id not in the list is reported as DATA_EMPTY at once, without a request.
            handler.onDataFail(DataFailType.DATA_EMPTY);
            return;
        }
        // With batchSize 20, position 45 gives batch 2, covering positions 40 to 59, cut off at
        // the list's end.
        final int batch = position / batchSize;
        // add returns false when the batch is already loaded or loading, so the call does nothing
        // and no callback follows.
        if (!requestedBatches.add(batch)) {
            return;
        }
        // subList is a view onto ids, so it is copied into a new list before being handed to the
        // loader.
        List<Long> batchIds = ids.subList(batch * batchSize, Math.min(ids.size(), (batch + 1) * batchSize));
        QuestionDataLoader.getInstance().loadQuestions(context, environment, new ArrayList<>(batchIds),
                new IBaseLoadHandler() {
                    @Override
                    public void onDataBack(Object data) {
                        // On success the batch stays marked, so the same batch is never fetched
                        // again by this loader.
                        handler.onDataBack(data);
                    }

                    @Override
                    public void onDataFail(DataFailType failType) {
                        // The batch may be asked for again.
                        requestedBatches.remove(batch);
                        handler.onDataFail(failType);
                    }
                });
    }
}
