// Stand-in for the vendor one-key login SDK (not served by any registry): clicks on its login page.
// Two SDK generations are called, one passing the click data as a JSON string, one as a JSONObject.
package com.mobile.auth.gatewayauth;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;

public interface AuthUIControlClickListener {
    default void onClick(String code, Context context, String json) {
    }

    default void onClick(String code, Context context, JSONObject json) {
    }
}
