/*
 * Tests the live cards of the course feed against a stub server started anew for each test. Logged
 * in, booking a live that starts later records a subscription on the server and swaps the card's
 * book button for a state icon. It also shows a dialog and writes the flag into the disk-cached
 * live list. Marking the live unbooked clears the cached flag, and a logout event brings the
 * button back. Logged out, booking opens password login with no subscription recorded, and the
 * section's more button opens the category's live hall. Cards are found by the GoodsLiveDetailBean
 * in each child view's tag.
 */
package com.lorlanex.android.examchannel;

import static com.lorlanex.android.examchannel.CourseFeeds.adapter;
import static com.lorlanex.android.examchannel.CourseFeeds.await;
import static com.lorlanex.android.examchannel.CourseFeeds.row;
import static com.lorlanex.android.examchannel.CourseFeeds.types;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lorlanex.android.account.ui.activity.PasswordLoginActivity;
import com.lorlanex.android.account.util.AccountPrefUtils;
import com.lorlanex.android.account.util.UserStore;
import com.lorlanex.android.platform.cache.SimpleDiskLruCache;
import com.lorlanex.android.tiku.AppTestSupport;
import com.lorlanex.android.tiku.ui.home.course.TKHomeCourseFragment;
import com.lorlanex.stubserver.CourseRoutes;
import com.lorlanex.stubserver.TikuServer;
import com.velrono.data.server.liveinfo.entity.GoodsLiveDetailBean;
import com.velrono.data.server.response.HomeLiveListRes;
import com.zaltenex.newclass.mall.liveinfo.LiveAuditoriumGroupListActivity;
import com.zaltenex.newclass.message.LogicMessage;
import com.zaltenex.newclass.message.LogicType;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class LiveActionsTest {
    private TikuServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
        server = AppTestSupport.startServer();
        // Each test starts logged out; the booking test logs in itself.
        UserStore.getInstance().initUser(app);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void bookingAFreeLiveSubscribesOnTheServerAndMarksTheCard() throws Exception {
        AppCompatActivity activity = CourseFeeds.activity();
        CourseFeeds.logIn(activity);
        TKHomeCourseFragment feed = CourseFeeds.open(activity, 1001);
        // Waiting for this type marks the server's page as shown, not a cached one.
        assertTrue(await(() -> types(adapter(feed)).contains(HomeCourseBean.TYPE_WECHAT_SALE)));
        RecyclerView lives = row(feed, HomeCourseBean.TYPE_LIVE_GROUP).findViewById(R.id.recycler_view);
        // The card of live 5002 appears only once the nested live list has bound its rows.
        assertTrue(await(() -> card(lives, 5002) != null));

        // On air now: the audience instead of a book button; starting later: the book button.
        assertEquals(View.GONE, card(lives, 5001).findViewById(R.id.book_view).getVisibility());
        // The on-air card shows its audience count as stored on the stub.
        assertEquals("1180", ((TextView) card(lives, 5001).findViewById(R.id.tv_count)).getText().toString());
        assertEquals(View.VISIBLE, card(lives, 5002).findViewById(R.id.book_view).getVisibility());

        card(lives, 5002).findViewById(R.id.book_view).performClick();
        // The booking is checked on the server side first, then on the card.
        assertTrue(await(() -> CourseRoutes.isSubscribed(server, 10001, 5002)));
        // The card changes only after the server replies, so this is awaited too.
        assertTrue(await(() -> card(lives, 5002).findViewById(R.id.book_view).getVisibility() == View.GONE));
        assertEquals(View.VISIBLE, card(lives, 5002).findViewById(R.id.iv_live_state).getVisibility());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // A dialog confirms the booking with this title.
        assertEquals("预约成功", shadowOf(dialog).getTitle().toString());
        // The cached lives keep the booking for the next cached page.
        assertTrue(await(() -> cachedLive(5002).isSubscribe()));
        // Marking it unbooked again rewrites the cached flag too.
        new HomeCoursePresenter<>(((HomeCourseFragment) feed).createModel(1001), null).markLiveSubscribe(5002, 0);
        assertTrue(await(() -> !cachedLive(5002).isSubscribe()));

        // Logging out drops the booking marks.
        EventBus.getDefault().post(LogicMessage.obtain(LogicType.ON_LOGOT));
        // The same card shows its book button again once the logout event clears the booking
        // marks.
        assertTrue(await(() -> card(lives, 5002).findViewById(R.id.book_view).getVisibility() == View.VISIBLE));
    }

    @Test
    public void aLoggedOutUsersBookingOpensLogin() throws Exception {
        // Records that this device has logged in before; with that record, the booking must open
        // the password login page.
        AccountPrefUtils.setHasLoginRecord(app);
        TKHomeCourseFragment feed = CourseFeeds.open(CourseFeeds.activity(), 1001);
        assertTrue(await(() -> feed.getBanner() != null)); // the server's page is shown
        RecyclerView lives = row(feed, HomeCourseBean.TYPE_LIVE_GROUP).findViewById(R.id.recycler_view);
        assertTrue(await(() -> card(lives, 5002) != null));

        // The click happens while logged out.
        card(lives, 5002).findViewById(R.id.book_view).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(PasswordLoginActivity.class.getName(), next.getComponent().getClassName());
        // settle gives any request time to run; the server must still hold no subscription.
        AppTestSupport.settle(300);
        assertEquals(0, server.table("liveSubscriptions").size());
    }

    @Test
    public void moreOpensTheLiveHallOfTheCategory() throws Exception {
        TKHomeCourseFragment feed = CourseFeeds.open(CourseFeeds.activity(), 1001);
        assertTrue(await(() -> feed.getBanner() != null)); // the server's page is shown

        // The more button sits in the live section's row.
        row(feed, HomeCourseBean.TYPE_LIVE_GROUP).findViewById(R.id.more_view).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(LiveAuditoriumGroupListActivity.class.getName(), next.getComponent().getClassName());
        // The live hall gets the category id as the string extra "targetIntentIdString", here
        // "1001".
        assertEquals("1001", next.getStringExtra("targetIntentIdString"));
    }

    /**
     * Only children currently attached to the list are searched, so a card not yet laid out gives
     * null, which callers wait out.
     */
    private static View card(RecyclerView lives, long liveId) {
        for (int i = 0; i < lives.getChildCount(); i++) {
            View child = lives.getChildAt(i);
            if (child.getTag() instanceof GoodsLiveDetailBean && ((GoodsLiveDetailBean) child.getTag()).id == liveId) {
                return child;
            }
        }
        return null;
    }

    private GoodsLiveDetailBean cachedLive(long liveId) {
        // The live list is cached as JSON under a key ending in the category id 1001; Gson turns
        // it into HomeLiveListRes, and the loop returns the matching live or null.
        String json = SimpleDiskLruCache.getInstance(app).get("key_home_course_live_1001");
        for (GoodsLiveDetailBean live : new Gson().fromJson(json, HomeLiveListRes.class).data) {
            if (live.id == liveId) {
                return live;
            }
        }
        return null;
    }
}
