/*
 * Tests the home course feed against a stub server that is started anew for each test, since both
 * tests switch server rows off. The first test logs in and checks the server page's section order,
 * items and footer. It then switches the ads off and opens a second feed, whose first page comes
 * from the cache and still has the ad; the server's page replaces it. The second test, logged out,
 * pulls to refresh twice, checking each pull loads the server's page again with the sections that
 * were switched off gone.
 */
package com.lorlanex.android.examchannel;

import static com.lorlanex.android.examchannel.CourseFeeds.adapter;
import static com.lorlanex.android.examchannel.CourseFeeds.await;
import static com.lorlanex.android.examchannel.CourseFeeds.items;
import static com.lorlanex.android.examchannel.CourseFeeds.types;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.lorlanex.android.account.util.UserStore;
import com.lorlanex.android.tiku.AppTestSupport;
import com.lorlanex.android.tiku.ui.home.course.TKHomeCourseFragment;
import com.lorlanex.stubserver.TikuServer;
import com.velrono.data.server.liveinfo.entity.GoodsLiveDetailBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeCourseFeedTest {
    private TikuServer server;

    @Before
    public void startServer() throws Exception {
        server = AppTestSupport.startServer();
        // Each test starts logged out; the first logs in itself.
        UserStore.getInstance().initUser(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void showsTheCachedPageFirstThenTheServersPage() throws Exception {
        AppCompatActivity activity = CourseFeeds.activity();
        CourseFeeds.logIn(activity);
        HomeCourseAdapterV2 first = adapter(CourseFeeds.open(activity, 1001));
        // The server's page: banner, holiday ad, icons, lives, course assistant, intention ids, hot ids.
        assertTrue(await(() -> types(first).contains(HomeCourseBean.TYPE_WECHAT_SALE)));
        // The sections come in this order, with type 8 placed before type 6.
        assertEquals(Arrays.asList(1, 2, 3, 4, 5, 8, 6), types(first));
        assertEquals(4, ((List<?>) items(first, HomeCourseBean.TYPE_BANNER).get(0)).size()); // two banners wrapped for looping
        assertEquals(4, ((List<?>) items(first, HomeCourseBean.TYPE_CATEGORY).get(0)).size());
        List<Long> liveIds = new ArrayList<>();
        for (Object live : (List<?>) items(first, HomeCourseBean.TYPE_LIVE_GROUP).get(0)) {
            liveIds.add(((GoodsLiveDetailBean) live).id);
        }
        assertEquals(Arrays.asList(5001L, 5002L, 5003L, 5004L, 5005L), liveIds); // not ended, earliest first
        assertEquals(Arrays.asList(3003L), items(first, HomeCourseBean.TYPE_TRIAL_COURSE)); // 3004 is sold out
        assertEquals(Arrays.asList(3002L, 3001L), items(first, HomeCourseBean.TYPE_EXCELLENT_COURSE));
        assertEquals(9, first.getItemCount()); // 8 rows and the "no more" footer
        // The last position holds the footer type, which is not one of the adapter's sections.
        assertEquals(HomeCourseBean.TYPE_NO_MORE, first.getItemViewType(first.getItemCount() - 1));

        // The ads end on the server: a new feed shows the cached page (with the ad, without the
        // uncached assistant card) first, then the server's.
        server.table("ads").forEach(a -> a.getAsJsonObject().addProperty("status", 0));
        TKHomeCourseFragment again = CourseFeeds.open(activity, 1001);
        HomeCourseAdapterV2 second = adapter(again);
        List<List<Integer>> shown = new ArrayList<>();
        // Each full data change records a snapshot of the section types, so the cached page and
        // the server's page can be told apart in the order they were shown.
        second.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                shown.add(types(second));
            }
        });
        // At least two snapshots are needed: the cached page and the server's page.
        assertTrue(await(() -> shown.size() >= 2));
        // The cached page still has type 2, the ad, and lacks type 5, the uncached assistant card.
        assertEquals(Arrays.asList(1, 2, 3, 4, 8, 6), shown.get(0));
        // The last page is the server's: the ad (type 2) is gone and type 5 is back.
        assertEquals(Arrays.asList(1, 3, 4, 5, 8, 6), shown.get(shown.size() - 1));
    }

    @Test
    public void pullToRefreshLoadsTheServersPageAgain() throws Exception {
        // This test stays logged out.
        TKHomeCourseFragment feed = CourseFeeds.open(CourseFeeds.activity(), 1001);
        HomeCourseAdapterV2 adapter = adapter(feed);
        // The float window comes after the server's page (not after a cached one).
        assertTrue(await(() -> feed.getBanner() != null));
        // The ads are still on, so the server's first page has the holiday ad.
        assertTrue(types(adapter).contains(HomeCourseBean.TYPE_HOLIDAY_AD));

        server.table("ads").forEach(a -> a.getAsJsonObject().addProperty("status", 0));
        // After the ads are switched off, the pull must load a server page without the ad section.
        pullDown(feed.refreshLayout);
        assertTrue(await(() -> !types(adapter).contains(HomeCourseBean.TYPE_HOLIDAY_AD)));

        // The first refresh has ended, so a second pull refreshes again.
        server.table("banners").forEach(b -> b.getAsJsonObject().addProperty("status", 0));
        pullDown(feed.refreshLayout);
        assertTrue(await(() -> !types(adapter).contains(HomeCourseBean.TYPE_BANNER)));
        // Logged out, no type 5 section appears, unlike the logged-in page of the first test.
        assertEquals(Arrays.asList(3, 4, 8, 6), types(adapter));
    }

    private static void pullDown(View layout) {
        // Four synthetic events share down time t and cover a 500-pixel downward drag in 30 ms of
        // event time, from y 100 to 600 at x 50.
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 100, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 50, 200, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 50, 600, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 50, 600, 0));
    }
}
