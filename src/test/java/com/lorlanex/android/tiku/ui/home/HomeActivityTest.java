/*
 * Robolectric tests that drive HomeActivity against a TikuServer started fresh for each test, with
 * the test user initialised and logged in by the shared support code. Each test seeds EduPrefStore
 * and the server's JSON tables, launches home through launch, and then checks tabs, stored
 * preferences, dialogs and started activities. Several tests reach home only through EventBus:
 * posting ON_SWITCH_CATEGORY makes home refresh and answer with ON_SWITCH_BOX, which the Boxes
 * subscriber records so that box selection and permission levels can be read. The permission
 * helpers rewrite the server's permission records for uid 10001, so they must run before the post
 * that triggers a sync.
 */
package com.lorlanex.android.tiku.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorlanex.android.account.util.UserStore;
import com.lorlanex.android.tiku.AppTestSupport;
import com.lorlanex.android.tiku.R;
import com.lorlanex.android.tiku.activity.migration.DataMigrationActivity;
import com.lorlanex.android.tiku.common.message.CommonMessage;
import com.lorlanex.android.tiku.msgcenter.MessageDetailActivity;
import com.lorlanex.android.tiku.service.MyIntentService;
import com.lorlanex.android.tiku.storage.PermissionStorage;
import com.lorlanex.android.tiku.storage.bean.Permission;
import com.lorlanex.android.tiku.storage.bean.QuestionBox;
import com.lorlanex.android.tiku.storage.sp.EduPrefStore;
import com.lorlanex.android.tiku.ui.selectcategory.SelectExamActivity;
import com.lorlanex.android.tiku.widgets.BannerDialog;
import com.lorlanex.android.platform.widgets.BulletinDialog;
import com.lorlanex.stubserver.TikuServer;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    /**
     * Started in setUp and stopped in tearDown, so table edits made by one test do not carry into
     * the next.
     */
    private TikuServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // The server comes up before the user is initialised and logged in. The permission keys
        // the tests read, such as 10001_2001, are built from the logged-in uid and the box id.
        server = AppTestSupport.startServer();
        UserStore.getInstance().initUser(app);
        HomeTestSupport.logIn();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private HomeActivity launch(Intent intent) throws Exception {
        // setup() takes the activity through its creation and resume steps. The 300 ms settle then
        // gives the asynchronous loads started by the launch time to land before any assertion
        // runs.
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        AppTestSupport.settle(300);
        return activity;
    }

    @Test
    public void tabsExtraTabAndBackTwiceLeaves() throws Exception {
        // Both calls are needed for home to stay open: without a chosen exam it goes to exam
        // selection, and without the synced flag it runs the migration check.
        HomeTestSupport.chooseFirstExam();
        EduPrefStore.getInstance().setDataSynced(app);
        // The extra_tab extra picks the tab that opens first; here it is the mine tab and not the
        // home tab.
        HomeActivity activity = launch(new Intent(app, HomeActivity.class).putExtra("extra_tab", HomeActivity.TAB_MINE));

        com.google.android.material.tabs.TabLayout tabs = activity.findViewById(R.id.tab_layout);
        assertEquals(3, tabs.getTabCount());
        assertEquals(HomeActivity.TAB_MINE, activity.getSelectedTabPosition());
        // The mine tab shows the signed-in user's name.
        TextView name = activity.findViewById(R.id.personal_user_name);
        assertEquals("考证小能手", name.getText().toString());

        // The first back press is consumed and only shows the toast. A second press while that
        // toast is still up finishes the activity.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertFalse(activity.isFinishing());
        assertEquals("再按一次退出应用", ShadowToast.getTextOfLatestToast());
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void firstStartChoosesAnExamFromTheServer() throws Exception {
        // No exam has been chosen yet, so home starts SelectExamActivity and finishes itself.
        EduPrefStore.getInstance().setDataSynced(app);
        HomeActivity home = launch(new Intent(app, HomeActivity.class));
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(SelectExamActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(home.isFinishing());

        SelectExamActivity select = Robolectric.buildActivity(SelectExamActivity.class, next).setup().get();
        RecyclerView list = select.findViewById(R.id.recycler_view);
        // Polls until the list holds both of the server's exams.
        assertTrue(AppTestSupport.waitFor(() -> list.getAdapter().getItemCount() == 2));
        // A RecyclerView only creates view holders when it is laid out, so
        // findViewHolderForAdapterPosition would return null without this measure and layout pass.
        // The 1080 x 1920 size is large enough to hold both rows.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder second = list.findViewHolderForAdapterPosition(1);
        assertEquals("二级建造师", ((TextView) second.itemView.findViewById(R.id.select_exam_item_name)).getText().toString());
        assertEquals("建设工程施工管理、建设工程法规及相关知识",
                ((TextView) second.itemView.findViewById(R.id.select_exam_item_boxes)).getText().toString());

        // The click stores exam 1002 together with its two boxes, and makes box 2003 both the
        // current box and the category.
        second.itemView.performClick();
        EduPrefStore store = EduPrefStore.getInstance();
        assertEquals("1002", store.getExamId(app));
        assertEquals(2, store.getQuestionBoxes(app, 1002).size());
        assertEquals("2003", store.getCurrentBoxId(app));
        assertEquals("2003", store.getCategoryId(app));
        assertEquals("二级建造师", store.getSecondCategoryName(app));
        assertTrue(select.isFinishing());
        // Home had closed itself: it opens again and now stays.
        Intent again = shadowOf(select).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), again.getComponent().getClassName());
        HomeActivity reopened = launch(again);
        assertFalse(reopened.isFinishing());
        assertEquals(HomeActivity.TAB_HOME, reopened.getSelectedTabPosition());
    }

    @Test
    public void dataSyncGateOpensMigrationOrLoadsHome() throws Exception {
        // A migration record for uid 10001 with synced false makes the gate send the user to
        // DataMigrationActivity. The synced flag is deliberately left unset here so that the check
        // runs.
        JsonObject migration = new JsonObject();
        migration.addProperty("uid", 10001);
        migration.addProperty("oldRecords", 12);
        migration.addProperty("synced", false);
        server.table("dataMigrations").add(migration);
        HomeTestSupport.chooseFirstExam();

        HomeActivity first = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The migration page opens no sooner than 1.5 s after the check began.
        assertTrue(AppTestSupport.waitFor(() -> {
            // Each poll moves the main looper's clock forward by 500 ms, so the delayed start of
            // the migration page comes due after a few polls.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
            return first.isFinishing();
        }));
        assertEquals(DataMigrationActivity.class.getName(),
                shadowOf(first).getNextStartedActivity().getComponent().getClassName());
        // The synced flag stays false while the server still reports a migration.
        assertFalse(EduPrefStore.getInstance().isDataSynced(app));

        // With the record gone, the next launch finds nothing to migrate, sets the synced flag and
        // stays on home.
        server.table("dataMigrations").remove(migration);
        HomeActivity second = Robolectric.buildActivity(HomeActivity.class).setup().get();
        boolean synced = AppTestSupport.waitFor(() -> EduPrefStore.getInstance().isDataSynced(app));
        // The failure message shows whether home was finishing and which activity it started, to
        // help diagnose a failed wait.
        assertTrue("finishing=" + second.isFinishing() + " next=" + shadowOf(second).getNextStartedActivity(), synced);
        // The extra settle after the sync lets a late finish show up before isFinishing is
        // checked.
        AppTestSupport.settle(100);
        assertFalse(second.isFinishing());
        assertEquals(3, ((com.google.android.material.tabs.TabLayout) second.findViewById(R.id.tab_layout)).getTabCount());
    }

    @Test
    public void storedCurrentBoxIsSelectedAndItsCategoryKept() throws Exception {
        HomeTestSupport.chooseFirstExam();
        EduPrefStore.getInstance().setDataSynced(app);
        // A stored current box of 2002 with an empty category id: launching home fills the
        // category in from the current box.
        EduPrefStore.getInstance().setCurrentBoxId(app, "2002");
        EduPrefStore.getInstance().setCurrentCategoryId(app, "");
        launch(new Intent(app, HomeActivity.class));
        assertEquals("2002", EduPrefStore.getInstance().getCategoryId(app));

        // No current box: the first one becomes current.
        EduPrefStore.getInstance().setCurrentBoxId(app, "");
        Boxes boxes = new Boxes();
        // The subscriber is registered only around the post. greenrobot EventBus delivers onEvent
        // on the posting thread, so the reply is already recorded when post returns. Unregistering
        // in finally keeps the shared default bus clean even if the post throws.
        EventBus.getDefault().register(boxes);
        try {
            EventBus.getDefault().post(new CommonMessage(CommonMessage.Type.ON_SWITCH_CATEGORY));
        } finally {
            EventBus.getDefault().unregister(boxes);
        }
        // With no current box, 2001 becomes current and also becomes the category.
        assertEquals("2001", EduPrefStore.getInstance().getCurrentBoxId(app));
        assertEquals("2001", EduPrefStore.getInstance().getCategoryId(app));
        // This is the box list from the first ON_SWITCH_BOX reply; only 2001 is marked selected.
        List<QuestionBox> list = boxes.lists.get(0);
        assertTrue(list.get(0).getIsSelected());
        assertFalse(list.get(1).getIsSelected());
    }

    @Test
    public void popupsWaitForTheGuideThenShowBulletinBeforeBanner() throws Exception {
        HomeTestSupport.chooseFirstExam();
        EduPrefStore.getInstance().setDataSynced(app);
        // A banner show time of 0 makes the home banner due on this launch.
        EduPrefStore.getInstance().setBannerShowTime(app, 0);
        // A home pop-up banner whose picture needs no network.
        for (JsonElement e : server.table("banners")) {
            if (e.getAsJsonObject().get("id").getAsInt() == 8003) {
                e.getAsJsonObject().addProperty("pic", "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==");
            }
        }
        // The notice opens in the app's message page.
        for (JsonElement e : server.table("popMessages")) {
            if (e.getAsJsonObject().get("id").getAsInt() == 9302) {
                e.getAsJsonObject().addProperty("bodyType", 1);
                e.getAsJsonObject().addProperty("body", "每日一练完成后可打卡");
            }
        }
        // The first-run guide is still to come (not marked shown): popups are held.
        HomeActivity activity = launch(new Intent(app, HomeActivity.class));
        // Because the guide is not marked shown, at least two popups (the bulletin and the banner)
        // wait in dialogQueue and no dialog has appeared yet.
        assertTrue(AppTestSupport.waitFor(() -> activity.dialogQueue.size() >= 2));
        assertEquals(null, ShadowDialog.getLatestDialog());

        // Both steps are needed: the guide must be marked shown, and the event is what releases
        // the queue. The first dialog is showing as soon as post returns.
        EduPrefStore.getInstance().setHomeGuideShown();
        EventBus.getDefault().post(new CommonMessage(CommonMessage.Type.ON_HOME_GUIDE_FINISHED));
        Dialog first = ShadowDialog.getLatestDialog();
        assertTrue(first instanceof BulletinDialog);
        assertTrue(first.isShowing());
        // The first type-1 message of the server's list becomes the bulletin.
        assertEquals("题库每日一练打卡提醒上线",
                ((TextView) first.findViewById(R.id.bulletin_content)).getText().toString());
        // For this bodyType 1 message, the bulletin's button opens MessageDetailActivity instead
        // of a web page.
        first.findViewById(R.id.bulletin_button).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(MessageDetailActivity.class.getName(), detail.getComponent().getClassName());
        MessageDetailActivity page = Robolectric.buildActivity(MessageDetailActivity.class, detail).setup().get();
        // Waits until the detail page shows the body that was set on the server record above.
        assertTrue(AppTestSupport.waitFor(() -> "每日一练完成后可打卡".equals(
                ((TextView) page.findViewById(R.id.message_detail_body)).getText().toString())));
        // Once the bulletin is gone the banner comes next, and showing it stores a banner show
        // time above zero.
        AppTestSupport.settle(100);
        Dialog second = ShadowDialog.getLatestDialog();
        assertTrue(second instanceof BannerDialog);
        assertTrue(second.isShowing());
        assertTrue(EduPrefStore.getInstance().getBannerShowTime(app) > 0);
        // Tapping the banner picture starts BrowseActivity and closes the banner.
        second.findViewById(R.id.banner_icon).performClick();
        Intent browse = shadowOf(activity).getNextStartedActivity();
        assertTrue(browse.getComponent().getClassName().endsWith("BrowseActivity"));
        assertFalse(second.isShowing());
    }

    @Test
    public void categorySyncTakesTheServersBoxesAndPermissions() throws Exception {
        HomeTestSupport.chooseFirstExam();
        EduPrefStore store = EduPrefStore.getInstance();
        store.setDataSynced(app);
        store.setCurrentBoxId(app, "2002");
        // Since the exam was chosen the server renamed its first box and dropped the current one.
        JsonArray serverBoxes = server.table("exams").get(0).getAsJsonObject().getAsJsonArray("boxes");
        serverBoxes.get(0).getAsJsonObject().addProperty("name", "工程经济");
        serverBoxes.remove(1);
        // The record carries two second-level entries, the first granted and the second not.
        replaceServerPermissions("{\"box_id\":2001,\"permissionTwos\":[{\"permission\":true,\"lock_type\":0},{\"permission\":false,\"lock_type\":1}]}");

        launch(new Intent(app, HomeActivity.class));
        // The wait ends once a permission stored under uid and box id appears, which shows that
        // the sync has run.
        assertTrue(AppTestSupport.waitFor(() -> PermissionStorage.getInstance().getPermission("10001_2001") != null));
        List<QuestionBox> kept = store.getQuestionBoxes(app, 1001);
        // The local box list is replaced by the server's single renamed box. Since 2002 is gone,
        // both the current box and the category fall back to 2001.
        assertEquals(1, kept.size());
        assertEquals("工程经济", kept.get(0).getName());
        assertEquals("2001", store.getCurrentBoxId(app));
        assertEquals("2001", store.getCategoryId(app));
        Permission permission = PermissionStorage.getInstance().getPermission("10001_2001");
        assertEquals(2, permission.getPermissionTwos().size());
        assertTrue(permission.getPermissionTwos().get(0).getPermission());
    }

    @Test
    public void boxPermissionLevelsFromTheStoredPermissions() throws Exception {
        HomeTestSupport.chooseFirstExam();
        EduPrefStore.getInstance().setDataSynced(app);
        // The 2002 record has no second-level list; instead its permisson field holds the
        // whole-box value all.
        replaceServerPermissions("{\"box_id\":2001,\"permissionTwos\":[{\"permission\":true},{\"permission\":false}]}",
                "{\"box_id\":2002,\"permisson\":\"all\"}");
        launch(new Intent(app, HomeActivity.class));
        PermissionStorage permissions = PermissionStorage.getInstance();
        assertTrue(AppTestSupport.waitFor(() -> permissions.getPermission("10001_2002") != null));
        // 2001: the first of two second-level permissions granted; 2002: a whole-box permission.
        assertEquals(Arrays.asList(1, 0), boxLevels());

        // None of two granted gives 2; the second of two granted gives 1.
        setServerPermissions("{\"box_id\":2001,\"permissionTwos\":[{\"permission\":false},{\"permission\":false}]}",
                "{\"box_id\":2002,\"permissionTwos\":[{\"permission\":false},{\"permission\":true}]}");
        // The wait ends once the whole-box value for 2002 is gone, which shows the new records
        // have been synced.
        assertTrue(AppTestSupport.waitFor(() -> permissions.getPermission("10001_2002").getPermisson() == null));
        assertEquals(Arrays.asList(2, 1), boxLevels());

        // A permission the server no longer has is dropped (0); a single one not granted gives 2.
        setServerPermissions("{\"box_id\":2002,\"permissionTwos\":[{\"permission\":false}]}");
        // Box 2001 has no server record any more, so its stored permission is removed.
        assertTrue(AppTestSupport.waitFor(() -> permissions.getPermission("10001_2001") == null));
        // The exam still lists 2001 then 2002, so the levels keep that order.
        assertEquals(Arrays.asList(0, 2), boxLevels());
    }

    /** Replaces the test user's permissions on the server and has home sync them. */
    private void setServerPermissions(String... records) {
        // The server is rewritten before the refresh is posted, so the sync that the post starts
        // reads the new records.
        replaceServerPermissions(records);
        EventBus.getDefault().post(new CommonMessage(CommonMessage.Type.ON_SWITCH_CATEGORY));
    }

    /** Replaces the test user's permissions on the server (its data grants none). */
    private void replaceServerPermissions(String... records) {
        JsonArray table = server.table("permissions");
        // The loop walks backwards so that each removal shifts only entries already checked. For
        // example, removing index 3 leaves indices 0 to 2 where they were.
        for (int i = table.size() - 1; i >= 0; i--) {
            if (table.get(i).getAsJsonObject().get("uid").getAsLong() == 10001) {
                table.remove(i);
            }
        }
        for (String record : records) {
            JsonObject o = JsonParser.parseString(record).getAsJsonObject();
            // The uid is added after parsing, so callers pass only the box fields.
            o.addProperty("uid", 10001);
            table.add(o);
        }
    }

    /** The levels home gives the boxes on a refresh, as the boxes carry them. */
    private List<Integer> boxLevels() {
        // Posts a refresh and keeps home's reply, as in
        // storedCurrentBoxIsSelectedAndItsCategoryKept.
        Boxes boxes = new Boxes();
        EventBus.getDefault().register(boxes);
        try {
            EventBus.getDefault().post(new CommonMessage(CommonMessage.Type.ON_SWITCH_CATEGORY));
        } finally {
            EventBus.getDefault().unregister(boxes);
        }
        List<Integer> levels = new ArrayList<>();
        for (QuestionBox box : boxes.lists.get(0)) {
            // Each level is read from Gson's JSON tree of the box, under the serialized name
            // permission.
            levels.add(new Gson().toJsonTree(box).getAsJsonObject().get("permission").getAsInt());
        }
        return levels;
    }

    @Test
    public void unreadMessageBroadcastSetsAndHidesTheMineBadge() throws Exception {
        HomeTestSupport.chooseFirstExam();
        EduPrefStore.getInstance().setDataSynced(app);
        HomeActivity activity = launch(new Intent(app, HomeActivity.class).putExtra("extra_tab", HomeActivity.TAB_MINE));
        TextView badge = activity.findViewById(R.id.personal_unread_count);
        // Three of the server's messages are for this user and unread.
        assertTrue(AppTestSupport.waitFor(() -> badge.getVisibility() == View.VISIBLE));
        assertEquals("3", badge.getText().toString());

        // Marking all three messages read brings the unread count to zero, and the badge is
        // hidden.
        MyIntentService.markMessageRead(app, "9301,9302,9303");
        assertTrue(AppTestSupport.waitFor(() -> badge.getVisibility() == View.GONE));
    }

    /**
     * The class and its onEvent method are public because greenrobot EventBus looks up public
     * methods named onEvent by reflection.
     */
    public static class Boxes {
        final List<List<QuestionBox>> lists = new ArrayList<>();

        @SuppressWarnings("unchecked")
        public void onEvent(CommonMessage message) {
            // The ON_SWITCH_CATEGORY message posted by the test reaches this subscriber too, since
            // it is also a CommonMessage; only ON_SWITCH_BOX replies are recorded.
            if (message.type == CommonMessage.Type.ON_SWITCH_BOX) {
                lists.add((List<QuestionBox>) message.get("questionBoxes"));
            }
        }
    }
}
