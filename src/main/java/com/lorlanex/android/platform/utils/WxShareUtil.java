package com.lorlanex.android.platform.utils;

import android.content.Context;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WxShareUtil {

    /**
     * Opens a WeChat mini program page. Returns false when WeChat is not installed or does not
     * take the request.
     */
    public static boolean openMiniProgram(Context context, String appId, String miniProgramId, String path) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, appId);
        // Without WeChat no request is built, and false is returned.
        if (!api.isWXAppInstalled()) {
            return false;
        }
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        // userName carries the mini program's own ID; appId only identifies this app to WeChat.
        req.userName = miniProgramId;
        req.path = path;
        // Always the release build of the mini program, never a test or preview one.
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
        return api.sendReq(req);
    }
}
