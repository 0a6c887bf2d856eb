/*
 * Builds request URLs by appending query parameters such as app id, OS flag, version, login token,
 * source type, exam id and category id, with a different mix for each call site. Each builder
 * joins with "?" when the URL has no "?" yet, and with "&" otherwise. The values are read from
 * TikuApp, EduPrefStore, Manifest and UserHelper at call time, so results follow the current
 * preferences. Two parsers read numeric query parameters and fall back to 0.
 */
package com.lorlanex.android.tiku.utils;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.lorlanex.android.tiku.TikuApp;
import com.lorlanex.android.tiku.storage.sp.EduPrefStore;

public class URLUtils {

    /**
     * Returns 0 when the parameter is missing, not a number or outside the long range, because
     * every exception from the lookup or parse is swallowed; a real value of 0 can't be told apart
     * from these.
     */
    public static long getLongQueryParameter(Uri uri, String name) {
        long value = 0L;

        try {
            value = Long.parseLong(uri.getQueryParameter(name));
        } catch (Exception e) {
        }

        return value;
    }

    /**
     * Same as the long version but with int range, so "3000000000" also yields 0.
     */
    public static int getIntQueryParameter(Uri uri, String name) {
        int value = 0;

        try {
            value = Integer.parseInt(uri.getQueryParameter(name));
        } catch (Exception e) {
        }

        return value;
    }

    /**
     * 获取连接，并为连接添加 token 和 version
     */
    public static String addTokenVersionOSAppId(String url) {

        String version = versionName();
        String appid = Manifest.getAppId(TikuApp.getInstance());
        String result;

        // For "/page" this gives "/page?appid=A&_appid=A&_os=1&version=508", with A the app id;
        // the token follows only for a non-empty passport.
        if (url.contains("?")) {
            result = url + "&appid=" + appid + "&_appid=" + appid + "&_os=1" + "&version=" + version;
        } else {
            result = url + "?appid=" + appid + "&_appid=" + appid + "&_os=1" + "&version=" + version;
        }

        String passport = UserHelper.getUserPassport(TikuApp.getInstance());
        if (!TextUtils.isEmpty(passport)) {
            result = result + "&token=" + passport;
        }

        return result;
    }

    public static String versionName() {
        // Strips the dots, so "5.0.8" becomes "508", the form sent as the version parameter.
        String version = "5.0.8";
        version = version.replace(".", "");
        version = version.replace("-SNAPSHOT", "");
        return version;
    }

    public static String addNewGiftParameter(String url, String sourceType) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        String finalUrl;
        if (!url.contains("?")) {
            finalUrl = url + "?appid=" + TikuApp.appId;
        } else {
            finalUrl = url + "&appid=" + TikuApp.appId;
        }
        finalUrl = finalUrl + "&source_type=" + sourceType;
        // Unlike versionName, this sends the dotted form.
        finalUrl += "&_v=5.0.8";
        String examId = EduPrefStore.getInstance().getExamId();
        // 添加考试班级ID
        if (examId != null && !"0".equals(examId)) {
            finalUrl += "&examid=" + examId;
        }
        return finalUrl;
    }

    public static String addNewGiftParameterS(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        String finalUrl;
        if (!url.contains("?")) {
            finalUrl = url + "?appid=" + Manifest.getAppId(context);
        } else {
            finalUrl = url + "&appid=" + Manifest.getAppId(context);
        }
        // Substring check over the whole URL: any existing source_type keeps its value, otherwise
        // app2 is the default.
        if (!finalUrl.contains("source_type")) {
            finalUrl = finalUrl + "&source_type=app2";
        }
        finalUrl += "&_v=5.0.8";
        String examId = EduPrefStore.getInstance().getCurrentExamId(context);
        // 添加考试班级ID
        if (examId != null && !"0".equals(examId)) {
            finalUrl += "&examid=" + examId;
        }
        return finalUrl;
    }

    public static String addNewGiftSourceTypeParameter(String url, boolean k12) {

        if(TextUtils.isEmpty(url)){
            return url;
        }

        String retUrl = url;

        // k12 picks app1, otherwise app2; no app id, version or exam id is added here.
        String sourceType = k12 ? "app1" : "app2";

        if (!url.contains("?")) {
            retUrl = url + "?source_type=" + sourceType;
        } else {
            retUrl = url + "&source_type=" + sourceType;
        }

        return retUrl;
    }

    /**
     * True for an absolute http or https URL with a host.
     */
    public static boolean isValidHttpUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        return ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))
                && !TextUtils.isEmpty(uri.getHost());
    }

    /**
     * Appends the current category id as "categoryId" when one is set; empty or null URLs come
     * back unchanged.
     */
    public static String addCategoryParameter(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        String categoryId = EduPrefStore.getInstance().getCategoryId(TikuApp.getInstance());
        // "0" counts as no category, the same as empty.
        if (TextUtils.isEmpty(categoryId) || "0".equals(categoryId)) {
            return url;
        }
        return url + (url.contains("?") ? "&" : "?") + "categoryId=" + categoryId;
    }
}
