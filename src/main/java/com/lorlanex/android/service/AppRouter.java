/*
 * Static helpers that build a router DefaultUriRequest for a fixed path, attach any extras under
 * fixed keys and start it from the given context. Some methods are aliases that forward to
 * another, so each path and extra key is written in one place. The receiving screen reads the same
 * keys, so renaming a key here breaks that screen.
 */
package com.lorlanex.android.service;

import android.content.Context;
import android.content.Intent;

import com.sankuai.waimai.router.common.DefaultUriRequest;

/**
 * Opens the app's screens by router path. A path no route table registers completes as not
 * found in the router.
 */
public final class AppRouter {

    private AppRouter() {
    }

    /** The password login page. */
    public static void openLoginPage(Context context) {
        new DefaultUriRequest(context, "/passwordLogin").start();
    }

    /**
     * Same route as openLoginPage, as is startLogin.
     */
    public static void openLogin(Context context) {
        openLoginPage(context);
    }

    public static void startLogin(Context context) {
        openLoginPage(context);
    }

    /** Shows a web page in the in-app browser. */
    public static void openUrl(Context context, String url) {
        // The address goes as the "url" extra for the browser screen to read.
        new DefaultUriRequest(context, "/browse").putExtra("url", url).start();
    }

    /** Home; switchCourseTab also opens the user's courses. */
    public static void startHomeActivity(Context context, boolean switchCourseTab) {
        // CLEAR_TOP with SINGLE_TOP reuses a running home activity: the activities above it are
        // closed and that instance receives the new intent instead of a second copy being created.
        new DefaultUriRequest(context, "/home")
                .putExtra("extra_switch_course_tab", switchCourseTab)
                .setIntentFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                .start();
    }

    public static void startTikuDownload(Context context) {
        new DefaultUriRequest(context, "/tikuDownload").start();
    }

    public static void startWechatSaleActivity(Context context, String wechatSaleJson, String source) {
        new DefaultUriRequest(context, "/wechatSale")
                .putExtra("extra_wechat_sale_json", wechatSaleJson)
                .putExtra("extra_source", source)
                .start();
    }

    /** The live hall, opened on the given second category. */
    public static void startLiveList(Context context, String secondCategoryId) {
        // The id goes as a String under targetIntentIdString, not under an extra_ key like the
        // other routes.
        new DefaultUriRequest(context, "/liveAuditoriumGroupListAct")
                .putExtra("targetIntentIdString", secondCategoryId)
                .start();
    }

    public static void openLiveDetail(Context context, long liveId) {
        // liveId is put as a long, so the detail screen has to read it as a long.
        new DefaultUriRequest(context, "/liveDetail").putExtra("extra_live_id", liveId).start();
    }

    public static void startLiveDetail(Context context, long liveId) {
        openLiveDetail(context, liveId);
    }

    public static void startGoodsDetail(Context context, int goodsId, String belongPage, String belongSeat) {
        // goodsId is put as an int here.
        new DefaultUriRequest(context, "/goodsDetail")
                .putExtra("extra_goods_id", goodsId)
                .putExtra("extra_belong_page", belongPage)
                .putExtra("extra_belong_seat", belongSeat)
                .start();
    }
}
