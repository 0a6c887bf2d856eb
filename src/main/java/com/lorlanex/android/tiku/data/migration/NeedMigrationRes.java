package com.lorlanex.android.tiku.data.migration;

import com.lorlanex.android.platform.server.BaseRes;

/** Whether the user's data needs migrating. */
public class NeedMigrationRes extends BaseRes {
    /**
     * Null until filled in; check it before calling isNeedSyncData.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Defaults to false when not set, which reads as nothing to migrate.
         */
        private boolean needSyncData;

        /** The user's data from the old app still has to be moved. */
        public boolean isNeedSyncData() {
            return needSyncData;
        }
    }
}
