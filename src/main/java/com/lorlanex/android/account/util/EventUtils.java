package com.lorlanex.android.account.util;

import com.zaltenex.newclass.message.LogicMessage;
import com.zaltenex.newclass.message.LogicType;

import de.greenrobot.event.EventBus;

public class EventUtils {

    /** Tells EventBus subscribers that the stored user was replaced. */
    public static void postUserInfoChanged() {
        // LoginResultHandleDelegate saves the user first, so the store already holds it when this
        // arrives.
        EventBus.getDefault().post(LogicMessage.obtain(LogicType.ON_USER_INFO_CHANGED));
    }
}
