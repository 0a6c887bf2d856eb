package com.lorlanex.android.examchannel.model;

import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

/**
 * Holds the shared new-user gift. The home screen sets it; the course tab reads it and observes
 * its changes.
 */
public class GiftModelManager {

    private static final GiftModelManager INSTANCE = new GiftModelManager();

    private final MutableLiveData<GiftModel> giftModelData = new MutableLiveData<>();
    /**
     * Volatile so getGiftModel on any thread sees the last value at once, even before a posted
     * LiveData update arrives.
     */
    private volatile GiftModel giftModel;

    private GiftModelManager() {
    }

    public static GiftModelManager getInstance() {
        return INSTANCE;
    }

    /**
     * The current gift, or null if none was set.
     */
    public GiftModel getGiftModel() {
        return giftModel;
    }

    /**
     * The gift as observable data; observers get each value passed to setGiftModel.
     */
    public LiveData<GiftModel> getGiftModelData() {
        return giftModelData;
    }

    public void setGiftModel(GiftModel giftModel) {
        this.giftModel = giftModel;
        // setValue may only be called on the main thread. From other threads postValue hands the
        // value to the main thread later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            giftModelData.setValue(giftModel);
        } else {
            giftModelData.postValue(giftModel);
        }
    }
}
