/*
 * Registers fifteen route paths, each mapped to an activity class given by its fully qualified
 * name, with the supplied UriAnnotationHandler when init is called. Eleven routes get a single
 * LoginInterceptor and four get an empty interceptor array. Every call passes the same two empty
 * strings and false ahead of the path. Because targets are plain strings, renaming or moving one
 * of these activities is not checked at compile time, and the matching string here must be changed
 * by hand.
 */
package com.sankuai.waimai.router.generated;

import com.lorlanex.android.service.account.LoginInterceptor;
import com.sankuai.waimai.router.common.IUriAnnotationInit;
import com.sankuai.waimai.router.common.UriAnnotationHandler;

public class UriAnnotationInit_cdcdc894586d4c67be5cfacccf7cee73 implements IUriAnnotationInit {
    @Override
    public void init(UriAnnotationHandler uriAnnotationHandler) {
        // Each route builds its own one-element array with a fresh LoginInterceptor instead of
        // sharing one instance across routes.
        LoginInterceptor[] payWebInterceptors = new LoginInterceptor[1];
        payWebInterceptors[0] = new LoginInterceptor();
        uriAnnotationHandler.register("", "", "/payWeb", "com.lorlanex.android.tiku.alipay.PayWebActivity", false, payWebInterceptors);
        LoginInterceptor[] newBrushRankInterceptors = new LoginInterceptor[1];
        newBrushRankInterceptors[0] = new LoginInterceptor();
        uriAnnotationHandler.register("", "", "/newBrushRank", "com.lorlanex.android.tiku.activity.NewBrushRankActivity", false, newBrushRankInterceptors);
        // An empty array, not null, is how the trial video route registers with no interceptor.
        uriAnnotationHandler.register("", "", "/trialVideoPlay", "com.lorlanex.android.tiku.activity.VideoPlayerActivity", false, new LoginInterceptor[0]);
        LoginInterceptor[] historyTestExamInterceptors = new LoginInterceptor[1];
        historyTestExamInterceptors[0] = new LoginInterceptor();
        uriAnnotationHandler.register("", "", "/historyTestExam", "com.lorlanex.android.tiku.activity.HistoryTestExamActivity", false, historyTestExamInterceptors);
        LoginInterceptor[] pagerBriefInterceptors = new LoginInterceptor[1];
        pagerBriefInterceptors[0] = new LoginInterceptor();
        // Callers must use the path exactly as written here, "/pagerBrief", even though the target
        // class is named PaperBriefActivity.
        uriAnnotationHandler.register("", "", "/pagerBrief", "com.lorlanex.android.tiku.activity.PaperBriefActivity", false, pagerBriefInterceptors);
        LoginInterceptor[] recommendCourseInterceptors = new LoginInterceptor[1];
        recommendCourseInterceptors[0] = new LoginInterceptor();
        uriAnnotationHandler.register("", "", "/excellentRecommendCourse", "com.lorlanex.android.tiku.activity.ExcellentRecommendCourseActivity", false, recommendCourseInterceptors);
        LoginInterceptor[] couponBrowseInterceptors = new LoginInterceptor[1];
        couponBrowseInterceptors[0] = new LoginInterceptor();
        uriAnnotationHandler.register("", "", "/couponBrowse", "com.lorlanex.android.tiku.activity.CouponBrowseActivity", false, couponBrowseInterceptors);
        LoginInterceptor[] simExamInterceptors = new LoginInterceptor[1];
        simExamInterceptors[0] = new LoginInterceptor();
        uriAnnotationHandler.register("", "", "/tenThousandSimExam", "com.lorlanex.android.tiku.activity.TenThousandSimExamActivity", false, simExamInterceptors);
        LoginInterceptor[] homeInterceptors = new LoginInterceptor[1];
        homeInterceptors[0] = new LoginInterceptor();
        // The home route is among those that carry a LoginInterceptor, like most routes above.
        uriAnnotationHandler.register("", "", "/home", "com.lorlanex.android.tiku.ui.home.HomeActivity", false, homeInterceptors);
        LoginInterceptor[] chapterExerciseInterceptors = new LoginInterceptor[1];
        chapterExerciseInterceptors[0] = new LoginInterceptor();
        uriAnnotationHandler.register("", "", "/chapterExercise", "com.lorlanex.android.tiku.ui.chapterexercise.CategoryChapterExerciseActivity", false, chapterExerciseInterceptors);
        LoginInterceptor[] selectExamInterceptors = new LoginInterceptor[1];
        selectExamInterceptors[0] = new LoginInterceptor();
        uriAnnotationHandler.register("", "", "/selectExam", "com.lorlanex.android.tiku.ui.selectcategory.SelectExamActivity", false, selectExamInterceptors);
        LoginInterceptor[] selectJustExamInterceptors = new LoginInterceptor[1];
        selectJustExamInterceptors[0] = new LoginInterceptor();
        uriAnnotationHandler.register("", "", "/selectJustExam", "com.lorlanex.android.tiku.ui.selectcategory.SelectJustExamActivity", false, selectJustExamInterceptors);
        // This route and the two below take empty interceptor arrays, so no LoginInterceptor is
        // attached to them.
        uriAnnotationHandler.register("", "", "/browse", "com.lorlanex.android.tiku.ui.browse.BrowseActivity", false, new LoginInterceptor[0]);
        uriAnnotationHandler.register("", "", "/newgift", "com.lorlanex.android.tiku.newgift.NewGiftActivity", false, new LoginInterceptor[0]);
        uriAnnotationHandler.register("", "", "/messageCenter", "com.lorlanex.android.tiku.msgcenter.MessageCenterActivity", false, new LoginInterceptor[0]);
    }
}
