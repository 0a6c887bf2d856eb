package com.lorlanex.android.tiku.utils.helper;

import android.app.Activity;

import com.sankuai.waimai.router.common.DefaultUriRequest;

/**
 * Opens what a scanned question-bank QR code points to: a question's solution or a knowledge
 * point's solutions. The code's content is passed on as "qrContent".
 */
public class QrScanHelper {

    /**
     * Router paths of the two target screens.
     */
    public static final String PATH_QR_SOLUTION = "/qrSolution";
    public static final String PATH_QR_SOLUTION_KNOWLEDGE = "/qrSolutionKnowledge";

    public static void launchQrSolutionActivity(Activity activity, String qrContent, boolean finish) {
        launch(activity, PATH_QR_SOLUTION, qrContent, finish);
    }

    public static void launchQrSolutionKnowledgeActivity(Activity activity, String qrContent, boolean finish) {
        launch(activity, PATH_QR_SOLUTION_KNOWLEDGE, qrContent, finish);
    }

    private static void launch(Activity activity, String path, String qrContent, boolean finish) {
        new DefaultUriRequest(activity, path).putExtra("qrContent", qrContent).start();
        // Finished after the request starts, so Back from the solution skips the scan screen.
        if (finish) {
            activity.finish();
        }
    }
}
