/*
 * Tests the past-paper and mock-exam lists against the stub server: paging, a host with one tab
 * per box, title extras, reload after a payment message, empty lists with no current box, and
 * which locked papers open. Before each test a user is logged in and an exam and box are chosen.
 * Permissions are written straight into PermissionStorage under a key built from user id 10001 and
 * a box id. Helpers count adapter rows without headers or footers, find the first open paper with
 * a given lock value, click it, and pop the next started activity's class name.
 */
package com.lorlanex.android.tiku.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.lorlanex.android.tiku.AppTestSupport;
import com.lorlanex.android.tiku.R;
import com.lorlanex.android.tiku.common.message.PayMessage;
import com.lorlanex.android.tiku.common.ui.ptr.PtrFrameLayout;
import com.lorlanex.android.tiku.frg.BaseFullLoadingFragment;
import com.lorlanex.android.tiku.frg.CategoryHistoryRealFragment;
import com.lorlanex.android.tiku.frg.CategorySimulExamFragment;
import com.lorlanex.android.tiku.frg.HistoryRealFragment;
import com.lorlanex.android.tiku.model.PaperInfo;
import com.lorlanex.android.tiku.storage.PermissionStorage;
import com.lorlanex.android.tiku.storage.bean.Permission;
import com.lorlanex.android.tiku.storage.sp.EduPrefStore;
import com.lorlanex.android.tiku.utils.StringUtils;
import com.lorlanex.stubserver.TikuServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import android.app.Dialog;

import de.greenrobot.event.EventBus;

@RunWith(RobolectricTestRunner.class)
public class PastPapersTest {
    private TikuServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
        QuestionTestSupport.logIn(app);
        QuestionTestSupport.chooseExam(app, server, 1001, 2001);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void pastPaperListLoadsMoreAndKeepsLockedPapersShut() throws Exception {
        // Stored under box 2002 only, so box 2001 still has no permission and its locked papers
        // stay shut.
        storePermission(2002, "{\"permisson\":\"all\"}"); // another box's permission does not count
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        HistoryRealFragment fragment = HistoryRealFragment.newInstance();
        // commitNow attaches the fragment synchronously, so its view is ready on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        ListView list = fragment.getView().findViewById(R.id.listview);
        // The first page returned holds 15 papers.
        assertTrue(AppTestSupport.waitFor(() -> list.getAdapter() != null && rows(list) == 15));

        // Scrolling to the end asks for the next page, from 15.
        PtrFrameLayout ptr = fragment.getView().findViewById(R.id.ptr_flyt_top);
        // Reporting the last item as visible (first 0, visible count equal to total) tells the
        // frame the end is reached; the list then grows from 15 to 17 rows, so the second page
        // holds 2.
        ptr.onScroll(list, 0, list.getCount(), list.getCount());
        assertTrue(AppTestSupport.waitFor(() -> rows(list) == 17));

        // No permission for box 2001: a locked paper brings the activation dialog, an open one its brief.
        click(list, indexOf(list, 1));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Pops the started intent; null confirms the dialog took the place of opening the paper.
        assertNull(shadowOf(host).getNextStartedActivity());
        click(list, indexOf(list, 0));
        // A paper with is_lock 0 opens its brief directly, whatever the permission.
        assertEquals(PaperBriefActivity.class.getName(), startedClass(host));
    }

    @Test
    public void hostShowsOneTabPerBoxForPastPapersAndMocks() throws Exception {
        HistoryTestExamActivity activity = Robolectric.buildActivity(HistoryTestExamActivity.class).setup().get();
        // Polled because the host adds the tab fragment only after its data arrives.
        assertTrue(AppTestSupport.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("history_real") != null));
        Fragment history = activity.getSupportFragmentManager().findFragmentByTag("history_real");
        assertTrue(history instanceof CategoryHistoryRealFragment);
        // Two tabs, one for each of the user's boxes on the stub server.
        assertEquals(2, boxTabs(history));
        // The server's permissions for the user's boxes were stored before the lists were made.
        assertNotNull(PermissionStorage.getInstance().getPermission(StringUtils.intToString(10001, 2001L)));

        activity.findViewById(R.id.tv_tab_simul_exam).performClick();
        // A short real-time settle lets the tab switch's fragment transaction run before the
        // lookup.
        AppTestSupport.settle(100);
        Fragment simul = activity.getSupportFragmentManager().findFragmentByTag("simul_exam");
        assertTrue(simul instanceof CategorySimulExamFragment);
        assertEquals(2, boxTabs(simul));
        // The past-paper fragment is hidden rather than removed, so switching back can reuse it.
        assertTrue(history.isHidden());
    }

    @Test
    public void simulExamActivityTakesItsTitleAndListsMockExams() throws Exception {
        Intent intent = new Intent(app, SimulExamActivity.class).putExtra("arrow_title", "一建模考");
        SimulExamActivity activity = Robolectric.buildActivity(SimulExamActivity.class, intent).setup().get();
        // The arrow_title extra becomes the middle title text.
        assertEquals("一建模考", ((TextView) activity.findViewById(R.id.tv_middle_title)).getText().toString());
        ListView list = activity.findViewById(R.id.listview);
        // Box 2001's mock list has 4 rows.
        assertTrue(AppTestSupport.waitFor(() -> rows(list) == 4));
    }

    @Test
    public void paymentReloadReplacesTheListedPapers() throws Exception {
        SimulExamActivity activity = Robolectric.buildActivity(SimulExamActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.listview);
        assertTrue(AppTestSupport.waitFor(() -> rows(list) == 4));
        // This payment message makes the screen reload; the loading fragment, tagged with its
        // class name, is gone once reloading ends, and the list still holds the same 4 rows.
        EventBus.getDefault().post(new PayMessage(PayMessage.Type.PAY_SUCCESS_PERMISSION_UPDATE_DONE));
        assertTrue(AppTestSupport.waitFor(() -> activity.getSupportFragmentManager()
                .findFragmentByTag(BaseFullLoadingFragment.class.getName()) == null));
        assertEquals(4, rows(list));
    }

    @Test
    public void listsOpenEmptyWithoutACurrentBox() throws Exception {
        // With an empty current box id, neither list is filled, and both are checked right after
        // setup without waiting.
        EduPrefStore.getInstance().setCurrentBoxId(app, "");
        SimulExamActivity activity = Robolectric.buildActivity(SimulExamActivity.class).setup().get();
        assertEquals(0, rows(activity.findViewById(R.id.listview)));
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        HistoryRealFragment fragment = HistoryRealFragment.newInstance();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        assertEquals(0, rows(fragment.getView().findViewById(R.id.listview)));
    }

    /**
     * The two rules: the list screen (activity) lets either of the first two second-level
     * permissions open locked papers; the tab list
     * (fragment) needs a granted lock_type 0 entry.
     */
    @Test
    public void activityAndFragmentApplyTheirOwnPermissionRules() throws Exception {
        // Only lock_type 1 is granted here, which the activity accepts and the fragment does not;
        // the second permission grants lock_type 0, which both accept.
        String onlyType1 = "{\"permissionTwos\":[{\"permission\":false,\"lock_type\":0},{\"permission\":true,\"lock_type\":1}]}";
        storePermission(2001, onlyType1);
        assertTrue(activityOpensLocked());
        assertTrue(fragmentShowsDialogForLocked());

        storePermission(2001, "{\"permissionTwos\":[{\"permission\":true,\"lock_type\":0}]}");
        assertTrue(activityOpensLocked());
        assertTrue(!fragmentShowsDialogForLocked());
    }

    /**
     * Builds a fresh mock list, clicks its first open locked paper, and reports whether the brief
     * page was started.
     */
    private boolean activityOpensLocked() throws Exception {
        SimulExamActivity activity = Robolectric.buildActivity(SimulExamActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.listview);
        assertTrue(AppTestSupport.waitFor(() -> rows(list) == 4));
        click(list, indexOf(list, 1));
        return PaperBriefActivity.class.getName().equals(startedClass(activity));
    }

    private boolean fragmentShowsDialogForLocked() throws Exception {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        HistoryRealFragment fragment = HistoryRealFragment.newInstance();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        ListView list = fragment.getView().findViewById(R.id.listview);
        assertTrue(AppTestSupport.waitFor(() -> rows(list) == 15));
        // The latest dialog is compared by identity with the one from before the click, because a
        // dialog from earlier in the test would otherwise still count as latest.
        Dialog before = ShadowDialog.getLatestDialog();
        click(list, indexOf(list, 1));
        boolean dialog = ShadowDialog.getLatestDialog() != before;
        String started = startedClass(host);
        // Exactly one outcome must happen, either a dialog and no start or a start and no dialog;
        // the message names both so a failure shows which.
        assertEquals("dialog " + dialog + ", started " + started, dialog, started == null);
        return dialog;
    }

    private void storePermission(long boxId, String json) {
        // Gson maps the JSON onto Permission; the storage key pairs user 10001 with the given box.
        PermissionStorage.getInstance().savePermission(StringUtils.intToString(10001, boxId),
                new Gson().fromJson(json, Permission.class));
    }

    private static int boxTabs(Fragment tabs) {
        com.google.android.material.tabs.TabLayout layout = tabs.getView().findViewById(R.id.category_tab_layout);
        return layout.getTabCount();
    }

    private static int rows(ListView list) {
        // A null adapter counts as empty; for example, an adapter count of 17 with one header and
        // no footer gives 16 rows.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** List position of the first open paper with the given lock. */
    private static int indexOf(ListView list, int lock) {
        // Walks adapter positions, which include headers, so the index can go straight to
        // performItemClick.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            // Papers that isUnOpen reports as not open are skipped even when the lock value
            // matches.
            if (item instanceof PaperInfo && ((PaperInfo) item).is_lock == lock && !((PaperInfo) item).isUnOpen()) {
                return i;
            }
        }
        throw new AssertionError("no paper with is_lock " + lock);
    }

    private static void click(ListView list, int position) {
        // The first visible child is passed as the clicked view, and the adapter position is used
        // as both position and id.
        list.performItemClick(list.getChildAt(0), position, position);
    }

    private static String startedClass(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        // getNextStartedActivity removes the intent it returns, so a second call sees the
        // following start or null.
        return next == null ? null : next.getComponent().getClassName();
    }
}
