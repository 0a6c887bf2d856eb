package com.lorlanex.android.tiku.dataloader.base;

/**
 * Callback of the data loaders, always invoked on the main thread.
 */
public interface IBaseLoadHandler {
    /**
     * data may be null. Its type depends on the loader and mapper used.
     */
    void onDataBack(Object data);

    void onDataFail(DataFailType failType);
}
