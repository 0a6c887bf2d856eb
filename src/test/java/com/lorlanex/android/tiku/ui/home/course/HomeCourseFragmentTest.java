/*
 * Robolectric tests of the course tab host. The first test adds HomeCourseFragment to a plain
 * activity and checks the child feed it creates for the stored second category. It then posts a
 * category switch on the EventBus and follows it to a replacement feed. The second test empties
 * the stub server's live table, opens a feed, and calls the live booking update on a new model.
 * Each test starts its own stub server and stops it afterwards.
 */
package com.lorlanex.android.tiku.ui.home.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonArray;
import com.lorlanex.android.examchannel.CourseFeeds;
import com.lorlanex.android.examchannel.HomeCourseBean;
import com.lorlanex.android.tiku.AppTestSupport;
import com.lorlanex.android.tiku.R;
import com.lorlanex.android.tiku.common.message.CommonMessage;
import com.lorlanex.android.tiku.storage.sp.EduPrefStore;
import com.lorlanex.stubserver.TikuServer;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeCourseFragmentTest {
    private TikuServer server;

    @Before
    public void startServer() throws Exception {
        server = AppTestSupport.startServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void showsTheFeedOfTheCurrentCategoryAndItsFloatWindow() throws Exception {
        AppCompatActivity activity = CourseFeeds.activity();
        // This is stored before the host is added, because the feed created during commitNow is
        // expected to carry 1001 in its arguments.
        EduPrefStore.getInstance().setCurrentSecondCategory(activity, "1001", "一级建造师");
        HomeCourseFragment host = HomeCourseFragment.newInstance();
        // commitNow runs the transaction at once, so the child feed is already in the container
        // when it is looked up below.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, host).commitNow();

        TKHomeCourseFragment feed = (TKHomeCourseFragment) host.getChildFragmentManager()
                .findFragmentById(R.id.home_course_container);
        assertEquals(1001, feed.getArguments().getInt("arg_second_category_id"));
        assertSame(host, feed.getParentFragment());
        View floatWindow = host.getView().findViewById(R.id.iv_float_window);
        // The server's page brings the category's float window, which the feed hands to the host.
        assertTrue(CourseFeeds.await(() -> floatWindow.getVisibility() == View.VISIBLE));

        // Another category: a new feed for it; its float window is switched off on the server.
        EduPrefStore.getInstance().setCurrentSecondCategory(activity, "1002", "二级建造师");
        EventBus.getDefault().post(new CommonMessage(CommonMessage.Type.ON_SWITCH_CATEGORY));
        // The test waits for a different fragment instance in the container, which shows that the
        // old feed was replaced rather than reused.
        assertTrue(CourseFeeds.await(() -> host.getChildFragmentManager().findFragmentById(R.id.home_course_container) != feed));
        TKHomeCourseFragment next = (TKHomeCourseFragment) host.getChildFragmentManager()
                .findFragmentById(R.id.home_course_container);
        assertEquals(1002, next.getArguments().getInt("arg_second_category_id"));
        assertTrue(CourseFeeds.await(() -> CourseFeeds.types(CourseFeeds.adapter(next)).contains(HomeCourseBean.TYPE_LIVE_GROUP)));
        // This is checked only after the new feed shows its live group, so the float window
        // reflects the second category's page.
        assertEquals(View.GONE, floatWindow.getVisibility());
    }

    /** A feed loaded while the category has no lives caches none; a booking then finds nothing to mark. */
    @Test
    public void aBookingAfterAFeedWithoutLivesLeavesTheCacheAlone() throws Exception {
        JsonArray lives = server.table("lives");
        // Removing index 0 until the table is empty clears the shared table in place, so the
        // server's handlers then see no lives.
        while (lives.size() > 0) {
            lives.remove(0);
        }
        TKHomeCourseFragment feed = CourseFeeds.open(CourseFeeds.activity(), 1001);
        assertTrue(CourseFeeds.await(() -> CourseFeeds.types(CourseFeeds.adapter(feed)).contains(HomeCourseBean.TYPE_BANNER)
                && !CourseFeeds.types(CourseFeeds.adapter(feed)).contains(HomeCourseBean.TYPE_LIVE_GROUP)));
        // No assertion follows: the test passes as long as updating the subscription of a live
        // that was never cached throws nothing.
        feed.createModel(1001).updateLiveSubscribe(5001, 1);
    }
}
