/*
 * Stores two long timing values and one colour string in one private SharedPreferences file. Each
 * getter returns a fixed default until its matching setter has written a value.
 */
package com.lorlanex.android.examchannel.utils

import android.content.Context
import android.content.SharedPreferences

object ECPrefUtil {

    private const val EXPOSURE_INVALID_TIME = "key_exposure_invalid_time"
    private const val EXPOSURE_INTERVAL_TIME = "key_exposure_interval_time"
    private const val BG_COLOR_JING_XUAN = "key_bg_color_jing_xuan"

    private fun getPrefs(context: Context): SharedPreferences {
        // Every accessor reopens the same private "ec_pref" file, so all three keys share one
        // store.
        return context.getSharedPreferences("ec_pref", Context.MODE_PRIVATE)
    }

    fun getExposureInvalidTime(context: Context): Long {
        return getPrefs(context).getLong(EXPOSURE_INVALID_TIME, 3000L)
    }

    fun setExposureInvalidTime(context: Context, time: Long) {
        // apply() writes to disk in the background, but a getter called right afterwards already
        // sees the new value.
        getPrefs(context).edit().putLong(EXPOSURE_INVALID_TIME, time).apply()
    }

    fun getExposureIntervalTime(context: Context): Long {
        return getPrefs(context).getLong(EXPOSURE_INTERVAL_TIME, 5000L)
    }

    fun setExposureIntervalTime(context: Context, time: Long) {
        getPrefs(context).edit().putLong(EXPOSURE_INTERVAL_TIME, time).apply()
    }

    fun getBgColorJingXuan(context: Context): String? {
        // The default is an ARGB hex colour string. The result is nullable because getString is
        // declared nullable.
        return getPrefs(context).getString(BG_COLOR_JING_XUAN, "#FFF8E7CB")
    }

    fun setBgColorJingXuan(context: Context, bgColorJingXuan: String) {
        getPrefs(context).edit().putString(BG_COLOR_JING_XUAN, bgColorJingXuan).apply()
    }

}
