/*
 * Robolectric tests that drive the live-auditorium list screen against a test server, which each
 * test starts and then logs a user in to. `open` launches the screen through its own launcher and
 * keeps the controller in `page`; `tearDown` winds that controller down before stopping the
 * server. The helpers find a tab's fragment once its list holds live models, then read the
 * adapter's model list through the refresh layout's recycler view, so most checks work on models
 * rather than views. The tests cover loading and retrying the tabs, how banners, titles and lives
 * are laid out in the "all" tab and in category tabs, paging by ten, which row type each live gets
 * from its timing, and booking or entering a live. Every edit to server data is made while holding
 * a lock on `server.data()`.
 */
package com.zaltenex.newclass.mall.liveinfo;

import static com.lorlanex.android.tiku.AppTestSupport.waitFor;
import static com.zaltenex.newclass.MallTestSupport.row;
import static com.zaltenex.newclass.MallTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lorlanex.android.liveplatform.LiveActivityProxy;
import com.lorlanex.android.liveplatform.LiveParams;
import com.lorlanex.android.platform.model.Visitable;
import com.lorlanex.android.platform.widgets.LoadingDataStatusView;
import com.lorlanex.android.platform.widgets.pullrefresh.HqwxRefreshLayout;
import com.lorlanex.android.service.ServiceFactory;
import com.lorlanex.android.tiku.AppTestSupport;
import com.lorlanex.stubserver.TikuServer;
import com.sankuai.waimai.router.common.UriAnnotationHandler;
import com.zaltenex.newclass.MallTestSupport;
import com.zaltenex.newclass.mall.R;
import com.zaltenex.newclass.mall.examchannel.ExamChannelAdapter;
import com.zaltenex.newclass.mall.examchannel.model.ExamChannelHeaderBannerModel;
import com.zaltenex.newclass.mall.examchannel.model.ExamChannelItemTitleModel;
import com.zaltenex.newclass.mall.examchannel.model.ExamChannelLiveImageModel;
import com.zaltenex.newclass.mall.examchannel.model.ExamChannelLiveModel;
import com.zaltenex.newclass.mall.examchannel.model.ExamChannelLiveVideoModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LiveAuditoriumGroupListActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Some tests stop and restart the server and assign the new one here, so the helpers and
     * `tearDown` always read this field rather than a copy.
     */
    private TikuServer server;
    /**
     * Null means there is nothing to tear down; a test that destroys the screen itself resets this
     * to null so `tearDown` does not destroy it twice.
     */
    private ActivityController<LiveAuditoriumGroupListActivity> page;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
        MallTestSupport.logIn();
    }

    @After
    public void tearDown() {
        if (page != null) {
            // Runs the lifecycle backwards from the resumed state that `setup()` left the screen
            // in.
            page.pause().stop().destroy();
        }
        server.stop();
    }

    private LiveAuditoriumGroupListActivity open(String secondCategoryId) {
        // The launcher only starts an intent on the application; Robolectric records that intent
        // instead of showing a screen, so the next line fetches it and the screen is built with
        // exactly the extras the launcher set.
        LiveAuditoriumGroupListActivity.launchWithTargetId(app, secondCategoryId);
        Intent intent = shadowOf(app).getNextStartedActivity();
        page = Robolectric.buildActivity(LiveAuditoriumGroupListActivity.class, intent).setup();
        return page.get();
    }

    /** The tab of a second category (0: the "all" tab), once its list shows lives. */
    private Fragment tab(LiveAuditoriumGroupListActivity activity, int secondCategoryId) throws Exception {
        // A one-slot array lets the lambda hand its match out, because a local variable it
        // captures must be effectively final.
        Fragment[] found = new Fragment[1];
        assertTrue(waitFor(() -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                // `&&` binds tighter than `?:`, so for a non-zero id both the class check and the
                // argument check come from the third operand; id 0 matches only the total
                // fragment.
                boolean match = secondCategoryId == 0 ? f instanceof LiveTotalAuditorTypeFragment
                        : f instanceof LiveCommCategoryAuditorTypeFragment
                        && f.getArguments().getInt("args_second_category_id") == secondCategoryId;
                // A match that has no view yet, or whose list holds only banners or titles, is
                // passed over, so the caller gets a tab whose first page of lives has arrived.
                if (match && f.getView() != null && hasLives(datas(f))) {
                    found[0] = f;
                    return true;
                }
            }
            return false;
        }));
        // This is only reached when `waitFor` returned true, which is also when the slot was
        // filled.
        return found[0];
    }

    private static HqwxRefreshLayout refreshLayout(Fragment f) {
        return f.getView().findViewById(R.id.refresh_layout);
    }

    private static RecyclerView list(Fragment f) {
        return refreshLayout(f).getRecyclerView();
    }

    private static List<Visitable> datas(Fragment f) {
        // The cast assumes every tab's list uses an `ExamChannelAdapter`; the returned list holds
        // the adapter's models in row order.
        return ((ExamChannelAdapter) list(f).getAdapter()).getDatas();
    }

    private static boolean hasLives(List<Visitable> datas) {
        for (Visitable v : datas) {
            if (v instanceof ExamChannelLiveModel) {
                return true;
            }
        }
        return false;
    }

    /**
     * The result is an adapter position, because banner and title rows are counted as well, so it
     * can be passed to `row`; -1 means no live with that id is listed.
     */
    private static int indexOfLive(List<Visitable> datas, long liveId) {
        for (int i = 0; i < datas.size(); i++) {
            if (datas.get(i) instanceof ExamChannelLiveModel && ((ExamChannelLiveModel) datas.get(i)).getLiveBean().id == liveId) {
                return i;
            }
        }
        return -1;
    }

    private static String statusText(Fragment f) {
        LoadingDataStatusView status = f.getView().findViewById(R.id.status_view);
        // A hidden status view yields "", so a `contains` check cannot pass on text left in a view
        // that is no longer shown.
        return status.getVisibility() == View.VISIBLE ? texts(status) : "";
    }

    private void clearLives() {
        // The lock is the same one every data edit in these tests takes; the next refresh then
        // gets no lives, which brings up the empty-state text.
        synchronized (server.data()) {
            server.data().add("lives", new JsonArray());
        }
    }

    @Test
    public void tabsComeFromTheServerTheMoreWindowPicksOneTheErrorViewRetriesAndLeavingSavesTheTab() throws Exception {
        // With the server down, the first tab request fails and the screen-level loading view
        // shows its retry text.
        server.stop();
        LiveAuditoriumGroupListActivity activity = open("1002");
        LoadingDataStatusView status = activity.findViewById(R.id.loading_status_view);
        assertTrue(waitFor(() -> texts(status).contains("加载失败，点击重试")));

        // Clicking the status view makes the screen request again, this time from a freshly seeded
        // server.
        server = AppTestSupport.startServer();
        status.performClick();
        ViewPager pager = activity.findViewById(R.id.live_auditorium_view_pager);
        // Three pages: the "all" tab plus one per second category returned by the server.
        assertTrue(waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3));
        assertEquals("全部", pager.getAdapter().getPageTitle(0));
        assertEquals("二级建造师", pager.getAdapter().getPageTitle(1));
        assertEquals("一级建造师", pager.getAdapter().getPageTitle(2));
        // The screen was opened for 1002, and the pager starts on that category's tab.
        assertEquals(1, pager.getCurrentItem());

        activity.findViewById(R.id.live_auditorium_more_second_category_img).performClick();
        PopupWindow window = shadowOf(app).getLatestPopupWindow();
        assertTrue(window.isShowing());
        // The popup's content is a `LinearLayout` whose second child is the grid; grid row 2 has
        // the same title as pager page 2.
        RecyclerView grid = (RecyclerView) ((LinearLayout) window.getContentView()).getChildAt(1);
        TextView item = (TextView) row(grid, 2).itemView;
        assertEquals("一级建造师", item.getText().toString());
        item.performClick();
        // Picking a grid item moves the pager to the matching page and closes the window.
        assertEquals(2, pager.getCurrentItem());
        assertFalse(window.isShowing());

        page.pause().stop().destroy();
        page = null;
        // Destroying the screen stores the category id of the current tab; 1001 is the id of the
        // tab picked from the grid.
        assertEquals("1001", ServiceFactory.getAppService().getLiveSecondCategoryId(app));
    }

    @Test
    public void allTabShowsBannersAndEachCategoryWithItsLivesRefreshesPagesAndShowsTheEmptyState() throws Exception {
        LiveAuditoriumGroupListActivity activity = open("1001");
        Fragment all = tab(activity, 0);
        // The lives can arrive before the banner, so the test waits separately for the banner to
        // reach row 0.
        assertTrue(waitFor(() -> datas(all).get(0) instanceof ExamChannelHeaderBannerModel));
        List<Visitable> datas = datas(all);
        ExamChannelHeaderBannerModel banner = (ExamChannelHeaderBannerModel) datas.get(0);
        assertEquals("直播大讲堂", banner.getTitle());
        assertEquals(2, banner.getBanners().size());
        assertEquals("一级建造师", ((ExamChannelItemTitleModel) datas.get(1)).getTitle());
        // 5005 is the last live of the first category's group, so the row after it is the second
        // title. Because the 1001 tab holds five lives, the rows run: banner 0, title 1, lives
        // 2–6, title 7, then three lives at 8–10, which makes 11 rows.
        int secondTitle = indexOfLive(datas, 5005) + 1;
        assertEquals("二级建造师", ((ExamChannelItemTitleModel) datas.get(secondTitle)).getTitle());
        assertEquals(11, datas.size());
        // Only the final live of each category group is flagged as last, which is how a group's
        // end is marked.
        assertTrue(((ExamChannelLiveModel) datas.get(secondTitle - 1)).isLastItem());

        // "more" of a category title goes to that category's tab
        ViewPager pager = activity.findViewById(R.id.live_auditorium_view_pager);
        // The "more" view sits inside the title row of the second category and moves the pager to
        // that category's tab.
        row(list(all), secondTitle).itemView.findViewById(R.id.exam_channel_tv_more).performClick();
        assertEquals(2, pager.getCurrentItem());
        assertEquals("二级建造师", pager.getAdapter().getPageTitle(2));

        // A refresh rebuilds the models without changing the count (11), so the test checks object
        // identity to see that a reload happened.
        Visitable shown = datas.get(1);
        refreshLayout(all).autoRefresh();
        assertTrue(waitFor(() -> datas(all).get(1) != shown));
        assertEquals(11, datas(all).size());
        assertTrue(datas(all).get(0) instanceof ExamChannelHeaderBannerModel);

        refreshLayout(all).autoLoadMore();
        // The server has no second page, so a load-more only shows this toast and the list keeps
        // its 11 rows.
        assertTrue(waitFor(() -> "没有更多直播信息！".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(11, datas(all).size());

        clearLives();
        refreshLayout(all).autoRefresh();
        // The "all" tab's empty text is different from the one a category tab shows.
        assertTrue(waitFor(() -> statusText(all).contains("当前无直播课件信息")));
    }

    @Test
    public void oneCategoryTabShowsItsBannersAndLivesRefreshesAndShowsItsEmptyText() throws Exception {
        LiveAuditoriumGroupListActivity activity = open("1001");
        Fragment tab = tab(activity, 1001);
        assertTrue(waitFor(() -> datas(tab).get(0) instanceof ExamChannelHeaderBannerModel));
        List<Visitable> datas = datas(tab);
        // One banner plus five lives, and every live belongs to the tab's category 1001.
        assertEquals(6, datas.size());
        for (int i = 1; i < 6; i++) {
            assertEquals(1001, ((ExamChannelLiveModel) datas.get(i)).getLiveBean().secondCategoryId);
        }
        String first = texts(row(list(tab), 1).itemView);
        // The row shows the title and the teacher joined by "|".
        assertTrue(first, first.contains("经济高频考点精讲|王建华"));

        Visitable shown = datas.get(1);
        refreshLayout(tab).autoRefresh();
        // Identity of the row-1 model shows the refresh has replaced the list while the size stays
        // at 6.
        assertTrue(waitFor(() -> datas(tab).get(1) != shown));
        assertEquals(6, datas(tab).size());
        assertTrue(datas(tab).get(0) instanceof ExamChannelHeaderBannerModel);

        refreshLayout(tab).autoLoadMore();
        assertTrue(waitFor(() -> "没有更多直播信息！".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(6, datas(tab).size());

        clearLives();
        refreshLayout(tab).autoRefresh();
        assertTrue(waitFor(() -> statusText(tab).contains("暂时没有直播安排")));
    }

    @Test
    public void livesThatALoadMoreBringsAfterAFailedFirstPageShowBelowTheBanner() throws Exception {
        // Every lives request fails, so the tab can show only its banner and the category's empty
        // text.
        server.route("/mall/v1/lives", r -> {
            throw new IllegalStateException("down");
        });
        LiveAuditoriumGroupListActivity activity = open("1001");
        Fragment[] tab = new Fragment[1];
        // `tab()` cannot be used here because it waits for lives, which never arrive on this
        // route.
        assertTrue(waitFor(() -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (f instanceof LiveCommCategoryAuditorTypeFragment && f.getView() != null
                        && f.getArguments().getInt("args_second_category_id") == 1001
                        && statusText(f).contains("暂时没有直播安排") && datas(f).size() == 1) {
                    tab[0] = f;
                    return true;
                }
            }
            return false;
        }));
        assertTrue(datas(tab[0]).get(0) instanceof ExamChannelHeaderBannerModel);

        server.stop();
        // A new server answers lives normally again; `logIn` follows the start, in the same order
        // as `setUp`.
        server = AppTestSupport.startServer();
        MallTestSupport.logIn();
        refreshLayout(tab[0]).autoLoadMore();
        // A load-more after the failed first page puts the five lives straight under the banner
        // (rows 1–5), as a first page would.
        assertTrue(waitFor(() -> datas(tab[0]).size() == 6));
        assertTrue(((ExamChannelLiveModel) datas(tab[0]).get(5)).isLastItem());
    }

    @Test
    public void aCategoryPagesByTenAndAppendsTheNextPageAfterTheShownLives() throws Exception {
        synchronized (server.data()) {
            JsonArray lives = server.data().getAsJsonArray("lives");
            JsonObject model = null;
            for (JsonElement e : lives) {
                if (e.getAsJsonObject().get("id").getAsLong() == 5007) {
                    model = e.getAsJsonObject();
                }
            }
            // Eight copies of live 5007 get ids 5101–5108 and offsets 2060, 2120, … 2480 minutes,
            // so 5108 has the largest offset.
            for (int i = 1; i <= 8; i++) {
                JsonObject live = model.deepCopy();
                live.addProperty("id", 5100 + i);
                live.addProperty("title", "法规专题第" + i + "讲");
                live.addProperty("startOffsetMinutes", 2000 + i * 60);
                lives.add(live);
            }
        }
        LiveAuditoriumGroupListActivity activity = open("1002");
        Fragment tab = tab(activity, 1002);
        // Three seeded 1002 lives plus eight copies make 11; a first page of ten gives banner plus
        // ten rows (11), and 5108 is expected to be the one left off it.
        assertTrue(waitFor(() -> indexOfLive(datas(tab), 5108) < 0 && datas(tab).size() == 11));
        List<Visitable> datas = datas(tab);
        int lastOfFirstPage = datas.size() - 1;
        // `positionOfAdapter` counts lives only, starting at 0, so the tenth live carries 9.
        assertEquals(9, ((ExamChannelLiveModel) datas.get(lastOfFirstPage)).getLiveBean().positionOfAdapter);

        refreshLayout(tab).autoLoadMore();
        assertTrue(waitFor(() -> datas(tab).size() == 12));
        ExamChannelLiveModel appended = (ExamChannelLiveModel) datas(tab).get(11);
        assertEquals(5108, appended.getLiveBean().id);
        // The appended live continues that count at 10, and the last-item flag moves from the
        // previous last row to it.
        assertEquals(10, appended.getLiveBean().positionOfAdapter);
        assertTrue(appended.isLastItem());
        assertFalse(((ExamChannelLiveModel) datas(tab).get(lastOfFirstPage)).isLastItem());
        assertEquals("没有更多直播信息！", ShadowToast.getTextOfLatestToast());

        refreshLayout(tab).autoLoadMore();
        // A further load-more must not add or repeat anything, so the size stays at 12.
        assertTrue(AppTestSupport.waitFor(() -> datas(tab).size() == 12));
    }

    @Test
    public void theLiveOnAirIsTheVideoRowLivesInTheirEntryWindowAreImageRowsTheRestPlainRows() throws Exception {
        LiveAuditoriumGroupListActivity activity = open("1001");
        Fragment all = tab(activity, 0);
        List<Visitable> datas = datas(all);
        // 5001 began 20 min ago; 5002 begins in 20 min (the room opens 30 min ahead); 5006 in 45 min
        assertSame(ExamChannelLiveVideoModel.class, datas.get(indexOfLive(datas, 5001)).getClass());
        assertSame(ExamChannelLiveImageModel.class, datas.get(indexOfLive(datas, 5002)).getClass());
        assertSame(ExamChannelLiveModel.class, datas.get(indexOfLive(datas, 5003)).getClass());
        assertSame(ExamChannelLiveModel.class, datas.get(indexOfLive(datas, 5006)).getClass());
        assertEquals(-1, indexOfLive(datas, 5009)); // ended 3.5 hours ago

        String onAir = texts(row(list(all), indexOfLive(datas, 5001)).itemView);
        // The on-air row shows the on-air label and no booking button, while the row in the entry
        // window shows the booking button.
        assertTrue(onAir, onAir.contains("直播中"));
        assertFalse(onAir, onAir.contains("预约"));
        String soon = texts(row(list(all), indexOfLive(datas, 5002)).itemView);
        assertFalse(soon, soon.contains("直播中"));
        assertTrue(soon, soon.contains("预约"));
    }

    @Test
    public void bookingThroughTheTabDelegateRefreshesTheListsAndTappingTheLiveOnAirEntersIt() throws Exception {
        LiveAuditoriumGroupListActivity activity = open("1001");
        Fragment all = tab(activity, 0);
        // Both tabs are loaded so the test can see that a booking made in one list also refreshes
        // the other.
        Fragment tab = tab(activity, 1001);
        int index = indexOfLive(datas(tab), 5003);
        TextView book = row(list(tab), index).itemView.findViewById(R.id.exam_channel_tv_book);
        assertEquals("预约", book.getText().toString());
        book.performClick();

        // The index is looked up again on every poll, because the refresh replaces the models and
        // may move rows.
        assertTrue(waitFor(() -> ((ExamChannelLiveModel) datas(tab).get(indexOfLive(datas(tab), 5003))).getLiveBean().isSubscribe()));
        JsonObject booking = null;
        synchronized (server.data()) {
            // The loop keeps the last row of the subscriptions table, which this test reads as the
            // booking just made.
            for (JsonElement e : server.table("liveSubscriptions")) {
                booking = e.getAsJsonObject();
            }
        }
        assertNotNull(booking);
        assertEquals(10001, booking.get("uid").getAsLong());
        assertEquals(5003, booking.get("liveId").getAsLong());
        // The booking records the screen's page name along with the user and the live.
        assertEquals("直播大讲堂", booking.get("belongPage").getAsString());
        TextView booked = row(list(tab), indexOfLive(datas(tab), 5003)).itemView.findViewById(R.id.exam_channel_tv_book);
        assertEquals("已预约", booked.getText().toString());
        assertTrue(waitFor(() -> ((ExamChannelLiveModel) datas(all).get(indexOfLive(datas(all), 5003))).getLiveBean().isSubscribe()));
        // Booking also shows an alert dialog; it is dismissed before the live row is tapped.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();

        // the live room is not part of this program: stand in for its route to see the hand-over
        UriAnnotationHandler.getInstance().register("", "", LiveActivityProxy.PATH_LIVE_ROOM, Activity.class.getName(), false);
        // Tapping the on-air row starts exactly one activity, and its intent carries `LiveParams`
        // for that live's class.
        row(list(tab), indexOfLive(datas(tab), 5001)).itemView.performClick();
        Intent enter = shadowOf(activity).getNextStartedActivity();
        assertNotNull(enter);
        LiveParams params = (LiveParams) enter.getSerializableExtra(LiveActivityProxy.EXTRA_LIVE_PARAMS);
        assertEquals(51001, params.classId);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
