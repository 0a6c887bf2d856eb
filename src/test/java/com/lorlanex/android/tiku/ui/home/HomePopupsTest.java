/*
 * Robolectric tests for the order and conditions of home's popups: the gift, bulletin, upgrade,
 * day-exercise, notification, praise, live and course-offer popups. setUp gives each test a
 * logged-in user with an exam chosen, data marked synced and installed version 510, so no
 * migration, exam selection or upgrade prompt appears unless a test changes one of these. Tests
 * adjust the store's shown times and counts and the server tables, launch home, and move the main
 * looper clock with idleFor to reach delayed popups. Dialogs are read through ShadowDialog and
 * started intents through the application's shadow. tearDown destroys every launched activity and
 * resets TenThousandSimExamActivity's static fields, which would otherwise outlive the test.
 */
package com.lorlanex.android.tiku.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lorlanex.android.account.util.UserStore;
import com.lorlanex.android.platform.widgets.BulletinDialog;
import com.lorlanex.android.platform.widgets.HqImageDialog;
import com.lorlanex.android.platform.widgets.NotificationTipsDialog;
import com.lorlanex.android.tiku.AppTestSupport;
import com.lorlanex.android.tiku.R;
import com.lorlanex.android.tiku.activity.FeedBackActivity;
import com.lorlanex.android.tiku.activity.TenThousandSimExamActivity;
import com.lorlanex.android.tiku.common.message.CommonMessage;
import com.lorlanex.android.tiku.newgift.NewGiftDialog;
import com.lorlanex.android.tiku.storage.sp.EduPrefStore;
import com.lorlanex.android.tiku.storage.sp.PrefStore;
import com.lorlanex.android.tiku.ui.browse.BrowseActivity;
import com.lorlanex.android.tiku.ui.dayexercise.CategoryDayExerciseActivity;
import com.lorlanex.android.tiku.ui.dayexercise.DayExerciseDialog;
import com.lorlanex.android.tiku.widgets.CourseApplyDialog;
import com.lorlanex.android.tiku.widgets.OnLiveTipsDialog;
import com.lorlanex.android.tiku.widgets.PraiseTipPopupWindow;
import com.lorlanex.stubserver.TikuServer;
import com.zaltenex.newclass.mall.goodsdetail.GoodsDetailActivity;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomePopupsTest {
    /**
     * An inline image, so loading a picture needs no network.
     */
    private static final String PNG = "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==";
    /**
     * One day in milliseconds: 24 × 3600 × 1000 = 86,400,000.
     */
    private static final long DAY = 24 * 3600 * 1000L;

    private TikuServer server;
    private final Application app = RuntimeEnvironment.getApplication();
    private final EduPrefStore store = EduPrefStore.getInstance();
    /**
     * Every controller is kept so that tearDown can take each activity through pause, stop and
     * destroy.
     */
    private final List<ActivityController<HomeActivity>> launched = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
        UserStore.getInstance().initUser(app);
        HomeTestSupport.logIn();
        HomeTestSupport.chooseFirstExam();
        store.setDataSynced(app);
        installedVersion(510);
    }

    /** The installed app's version code (the server's newest is 510). */
    private void installedVersion(int code) {
        // The version code the package manager reports for the app. With 510, matching the
        // server's newest, no upgrade is offered; with 500, the upgrade prompt comes.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = code;
    }

    @After
    public void tearDown() {
        for (ActivityController<HomeActivity> c : launched) {
            c.pause().stop().destroy();
        }
        TenThousandSimExamActivity.needShowApplyDialog = false;
        TenThousandSimExamActivity.applyGoodsId = 0;
        server.stop();
    }

    private HomeActivity launch() throws Exception {
        return launch(new Intent(app, HomeActivity.class));
    }

    private HomeActivity launch(Intent intent) throws Exception {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class, intent).setup();
        launched.add(controller);
        AppTestSupport.settle(300);
        return controller.get();
    }

    private void notificationsOff() {
        // Notifications are disabled and the tip time is reset to 0 so that the notification tip
        // comes due.
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        store.setNotificationTipTime(0);
    }

    /** The next started activity of that class (others started on the way are passed over). */
    private Intent started(Class<?> cls) {
        Intent intent;
        // The loop consumes every intent before the match, so those are lost to later calls. It
        // returns null once the queue is empty.
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && cls.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        return null;
    }

    private static Dialog showing() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Only the most recent dialog is checked, and only if it is still showing; earlier dialogs
        // are ignored.
        return d != null && d.isShowing() ? d : null;
    }

    /** How many dialogs of that class came up so far; the last one goes into last[0]. */
    private static int shownCount(Class<? extends Dialog> cls, Dialog[] last) {
        int n = 0;
        // The shown-dialogs list also keeps dismissed dialogs, so the count covers the whole test.
        // last[0] is left as it was when none match.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (cls.isInstance(d)) {
                n++;
                last[0] = d;
            }
        }
        return n;
    }

    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The user has read every notice, so no bulletin comes between the popups under test. */
    private void readAllMessages() {
        // One read record is added for uid 10001 for each pop message on the server.
        for (JsonElement e : server.table("popMessages")) {
            JsonObject read = new JsonObject();
            read.addProperty("uid", 10001);
            read.addProperty("messageId", e.getAsJsonObject().get("id").getAsLong());
            server.table("messageReads").add(read);
        }
    }

    private JsonObject gift() {
        return server.table("giftEntrances").get(0).getAsJsonObject();
    }

    /**
     * Gift, bulletin, upgrade and day exercise held by the guide come out by priority: the
     * downloaded gift animation first (its tap opens the gift page), its dismissal queues the
     * day-exercise popup, which comes last and leads to the day's exercise.
     */
    @Test
    public void giftFirstThenBulletinUpgradeAndDayExercise() throws Exception {
        // A gift count of 0, a day-exercise time of 0 and installed version 500 make the gift,
        // bulletin, upgrade and day-exercise popups due.
        store.setGiftShowCount(app, 0);
        store.setDayExerciseShowTime(0);
        installedVersion(500);
        HomeActivity activity = launch();
        // The gift count is already raised on load even though no dialog has shown yet, because
        // the guide still holds the queue.
        assertTrue(AppTestSupport.waitFor(() -> activity.dialogQueue.size() >= 3));
        assertNull(showing());
        assertEquals(1, store.getGiftShowCount(app));

        store.setHomeGuideShown();
        EventBus.getDefault().post(new CommonMessage(CommonMessage.Type.ON_HOME_GUIDE_FINISHED));
        Dialog gift = showing();
        assertTrue(gift instanceof NewGiftDialog);
        // Tapping the gift opens BrowseActivity with the gift URL, tagged with source_type=app1.
        gift.findViewById(R.id.new_gift_content).performClick();
        assertEquals("https://m.tiku.example/gift/newuser?id=701&source_type=app1",
                started(BrowseActivity.class).getStringExtra(BrowseActivity.EXTRA_URL));
        idleFor(100);
        assertTrue(showing() instanceof BulletinDialog);
        // The day-exercise popup is queued a second after the gift closed.
        idleFor(1100);
        showing().dismiss();
        idleFor(100);
        Dialog upgrade = showing();
        assertTrue(upgrade instanceof AlertDialog);
        assertEquals("1. 新增每日一练打卡提醒\n2. 首页加载更快",
                ((TextView) upgrade.findViewById(android.R.id.message)).getText().toString());
        ((AlertDialog) upgrade).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idleFor(100);
        Dialog day = showing();
        assertTrue(day instanceof DayExerciseDialog);
        assertTrue(store.getDayExerciseShowTime() > 0);
        day.findViewById(R.id.day_exercise_go).performClick();
        assertNotNull(started(CategoryDayExerciseActivity.class));
        // Every popup that was queued has now come out.
        assertEquals(0, activity.dialogQueue.size());
    }

    /**
     * Without an animation the gift picture comes up in the image popup; on the third load the
     * gift is offered no more and the day-exercise popup follows at once.
     */
    @Test
    public void giftPictureOnlyThreeTimes() throws Exception {
        // Without an animation, the gift is shown as the inline picture in an HqImageDialog. A
        // count of 2 makes this the third and last showing.
        gift().remove("animation");
        gift().addProperty("imgUrl", PNG);
        store.setGiftShowCount(app, 2);
        store.setHomeGuideShown();
        readAllMessages();
        launch();
        assertTrue(AppTestSupport.waitFor(() -> showing() instanceof HqImageDialog));
        showing().findViewById(R.id.hq_image_dialog_image).performClick();
        assertTrue(started(BrowseActivity.class).getStringExtra(BrowseActivity.EXTRA_URL).endsWith("&source_type=app1"));

        // On the second launch the count has reached three, so the gift is skipped, and the
        // day-exercise popup comes up about a second into home.
        store.setDayExerciseShowTime(0);
        launch();
        idleFor(1100);
        assertTrue(showing() instanceof DayExerciseDialog);
        // Across both launches, the image popup came up once.
        assertEquals(1, shownCount(HqImageDialog.class, new Dialog[1]));
    }

    /**
     * With notifications off the tip comes (its time kept, "open" leads to the settings), then the
     * praise tip after days of daily opens: "yes" opens the market; next time "no" opens feedback,
     * the notification tip waits three days and an up-to-date app gets no upgrade prompt.
     */
    @Test
    public void notificationTipAndPraiseTip() throws Exception {
        notificationsOff();
        store.setHomeGuideShown();
        readAllMessages();
        long now = System.currentTimeMillis();
        // The last open was an hour ago and the run of daily opens began two days and an hour ago,
        // so the praise tip becomes due.
        store.setLastOpenTime(app, now - 3600_000L);
        store.setContBeginTime(app, now - 2 * DAY - 3600_000L);

        launch();
        Dialog tip = showing();
        assertTrue(tip instanceof NotificationTipsDialog);
        // Showing the tip stores its time, which is no earlier than the start of the test.
        assertTrue(store.getNotificationTipTime() >= now);
        tip.findViewById(R.id.notification_tips_open).performClick();
        // The open button leads to the app's notification settings.
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        idleFor(100);
        Dialog praise = showing();
        assertTrue(praise instanceof PraiseTipPopupWindow);
        // Yes opens the app's market page and sets the hidden periodicity to 5.
        praise.findViewById(R.id.praise_tip_yes).performClick();
        Intent market = shadowOf(app).getNextStartedActivity();
        assertEquals("market://details?id=" + app.getPackageName(), market.getDataString());
        assertEquals(5, (int) store.getHiddenPeriodicity(app));
        assertFalse(praise.isShowing());

        // The run's start is moved back to five days ago, so the praise tip comes again. The
        // notification tip, shown only moments ago, is not due.
        store.setContBeginTime(app, now - 5 * DAY);
        launch();
        Dialog second = showing();
        assertTrue(second instanceof PraiseTipPopupWindow);
        second.findViewById(R.id.praise_tip_no).performClick();
        assertNotNull(started(FeedBackActivity.class));
        // No AlertDialog came up in this test, which means no upgrade prompt for an installed 510.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            assertFalse(d instanceof AlertDialog);
        }
    }

    /** Off the home tab the popups wait in the queue until the guide's end lets them out. */
    @Test
    public void popupsWaitWhileAnotherTabIsOpen() throws Exception {
        notificationsOff();
        store.setHomeGuideShown();
        readAllMessages();
        // On the mine tab, the notification tip waits alone in the queue even though the guide is
        // already shown, and only the guide-finished event lets it out.
        HomeActivity activity = launch(new Intent(app, HomeActivity.class).putExtra("extra_tab", HomeActivity.TAB_MINE));
        assertNull(showing());
        assertEquals(1, activity.dialogQueue.size());
        EventBus.getDefault().post(new CommonMessage(CommonMessage.Type.ON_HOME_GUIDE_FINISHED));
        assertTrue(showing() instanceof NotificationTipsDialog);
    }

    /**
     * A booked free live that is on now brings its tip once (watch: course tab); a live today
     * puts the badge on the course tab.
     */
    @Test
    public void freeLiveTipOnceAndCourseTabBadge() throws Exception {
        store.setHomeGuideShown();
        JsonObject booking = new JsonObject();
        // A booking for live 5001 by the test user; each live gets the inline picture so the tip
        // needs no network.
        booking.addProperty("uid", 10001);
        booking.addProperty("liveId", 5001);
        server.table("liveSubscriptions").add(booking);
        for (JsonElement e : server.table("lives")) {
            e.getAsJsonObject().addProperty("teacherLivePic", PNG);
        }
        HomeActivity activity = launch();
        Dialog[] found = new Dialog[1];
        assertTrue(AppTestSupport.waitFor(() -> shownCount(OnLiveTipsDialog.class, found) == 1));
        Dialog tip = found[0];
        assertTrue(tip.isShowing());
        assertEquals("王建华", ((TextView) tip.findViewById(R.id.on_live_tips_teacher)).getText().toString());
        assertEquals("经济高频考点精讲", ((TextView) tip.findViewById(R.id.on_live_tips_overview)).getText().toString());
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        // A live today shows the badge on the course tab.
        assertEquals(View.VISIBLE, tabs.getTabAt(HomeActivity.TAB_COURSE).getCustomView()
                .findViewById(R.id.home_tab_badge).getVisibility());
        // Watch switches to the course tab and records section 41001 as shown.
        tip.findViewById(R.id.on_live_tips_watch).performClick();
        assertEquals(HomeActivity.TAB_COURSE, activity.getSelectedTabPosition());
        assertTrue(PrefStore.getInstance().getShownLiveSectionIds().contains("41001"));

        launch();
        AppTestSupport.settle(500);
        // The second launch brings no new tip, because the section was already recorded.
        assertEquals(1, shownCount(OnLiveTipsDialog.class, found));
    }

    /** After a mock-exam sign-up the course offer comes 3 s into home; its tap opens the goods. */
    @Test
    public void courseApplyDialogOpensGoodsDetail() throws Exception {
        store.setHomeGuideShown();
        // The static fields stand for a mock-exam sign-up with goods 3001; home reads them when it
        // launches.
        TenThousandSimExamActivity.needShowApplyDialog = true;
        TenThousandSimExamActivity.applyGoodsId = 3001;
        launch();
        // Launching home clears the flag, but the offer is not up yet.
        assertFalse(TenThousandSimExamActivity.needShowApplyDialog);
        assertFalse(showing() instanceof CourseApplyDialog);
        // Three seconds of looper time bring the offer up.
        idleFor(3000);
        Dialog apply = showing();
        assertTrue(apply instanceof CourseApplyDialog);
        // The tap starts GoodsDetailActivity with goods id 3001 and closes the offer.
        apply.findViewById(R.id.banner_icon).performClick();
        Intent goods = started(GoodsDetailActivity.class);
        assertEquals(3001, goods.getIntExtra("extra_goods_id", 0));
        assertFalse(apply.isShowing());
    }
}
