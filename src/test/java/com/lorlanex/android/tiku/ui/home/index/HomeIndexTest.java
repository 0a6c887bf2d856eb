/*
 * Robolectric tests of the home activity's index tab against the stub server. Before each test,
 * setUp logs in, selects the server's first exam and marks data as synced. The tests cover the
 * header and exam countdown, the first-run guide popup and the event it posts, the per-box
 * sections and mock-exam sign-up, and the course assistant binding. They also cover the
 * presenter's cached-then-server page order and the refresh of sections on resume. Tests change
 * server tables directly to alter what the next request sees, and they search view trees by text
 * through small recursive helpers.
 */
package com.lorlanex.android.tiku.ui.home.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.util.Pair;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lorlanex.android.account.util.UserStore;
import com.lorlanex.android.tiku.AppTestSupport;
import com.lorlanex.android.tiku.R;
import com.lorlanex.android.tiku.common.message.CommonMessage;
import com.lorlanex.android.tiku.data.ApiFactory;
import com.lorlanex.android.tiku.storage.sp.EduPrefStore;
import com.lorlanex.android.tiku.ui.browse.BrowseActivity;
import com.lorlanex.android.tiku.ui.home.HomeActivity;
import com.lorlanex.android.tiku.ui.home.HomeTestSupport;
import com.lorlanex.android.tiku.ui.home.index.model.HomeClassifyExamModel;
import com.lorlanex.android.tiku.ui.home.index.model.HomePageModel;
import com.lorlanex.android.tiku.ui.home.index.response.HomeExamCardRes;
import com.lorlanex.android.tiku.ui.selectcategory.SelectExamActivity;
import com.lorlanex.android.tiku.ui.selectcategory.editsubject.EditSubjectActivity;
import com.lorlanex.android.tiku.utils.UserHelper;
import com.lorlanex.android.tiku.utils.cache.SimpleDiskLruCache;
import com.lorlanex.stubserver.TikuServer;
import com.velrono.data.DataApiFactory;
import com.velrono.data.server.wechatsale.entity.WechatSaleBean;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import static org.robolectric.Shadows.shadowOf;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class HomeIndexTest {
    private TikuServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
        UserStore.getInstance().initUser(app);
        // The order matters: the exam is chosen and data marked synced only after the login has
        // saved the user and token.
        HomeTestSupport.logIn();
        HomeTestSupport.chooseFirstExam();
        EduPrefStore.getInstance().setDataSynced(app);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private HomeActivity launch() throws Exception {
        // setup drives the activity through create, start and resume, and settle then gives the
        // first server responses time to arrive.
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, new Intent(app, HomeActivity.class)).setup().get();
        AppTestSupport.settle(200);
        return activity;
    }

    @Test
    public void headerShowsCategoryAndServerCountdownHiddenOnFailure() throws Exception {
        // With the guide marked as shown, the guide popup does not open over the header under
        // test; the guide test below leaves this unset.
        EduPrefStore.getInstance().setHomeGuideShown();
        HomeActivity activity = launch();
        assertEquals("一级建造师", ((TextView) activity.findViewById(R.id.homeTitleText)).getText().toString());
        assertEquals(activity.getString(R.string.tiku_app_alias),
                ((TextView) activity.findViewById(R.id.tv_app_alias)).getText().toString());
        View countDown = activity.findViewById(R.id.count_down_layout);
        assertTrue(AppTestSupport.waitFor(() -> countDown.getVisibility() == View.VISIBLE));
        // The expected day count is measured to 6 September of this year, or of next year once
        // that date has passed. For example, on 1 September it is 5, so "5天".
        LocalDate today = LocalDate.now();
        LocalDate exam = LocalDate.of(today.getYear(), 9, 6);
        if (exam.isBefore(today)) {
            exam = exam.plusYears(1);
        }
        assertEquals(ChronoUnit.DAYS.between(today, exam) + "天",
                ((TextView) activity.findViewById(R.id.tv_count_down_day)).getText().toString());
        // Taps: the countdown opens the schedule, the name the course manager, "edit" the subjects.
        countDown.performClick();
        // Clicking the countdown starts the browser activity, and the schedule address for exam
        // 1001 is read from its URL extra.
        assertEquals("https://m.tiku.example/exam/1001/schedule",
                shadowOf(activity).getNextStartedActivity().getStringExtra(BrowseActivity.EXTRA_URL));
        activity.findViewById(R.id.homeTitleText).performClick();
        assertEquals(SelectExamActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.edit_subject).performClick();
        assertEquals(EditSubjectActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // The server has no exam date for the category: the block stays hidden.
        server.table("countdowns").remove(0);
        HomeActivity other = launch();
        // The longer extra settle gives the second activity's countdown request time to finish
        // before the test checks that the block stayed hidden.
        AppTestSupport.settle(500);
        // The day text is the failure message, so if the countdown is visible the failure shows
        // what it displayed.
        assertEquals(((TextView) other.findViewById(R.id.tv_count_down_day)).getText().toString(),
                View.GONE, other.findViewById(R.id.count_down_layout).getVisibility());
    }

    @Test
    public void finishingTheGuideMarksItShownAndReleasesPopups() throws Exception {
        Events events = new Events();
        // The listener is registered before launch so it captures the event posted while the guide
        // is clicked through. It is unregistered in finally so a failed assertion does not leave
        // it on the default bus.
        EventBus.getDefault().register(events);
        try {
            launch();
            // The guide is found as the newest popup recorded by the application shadow, because
            // this test leaves the guide unmarked.
            PopupWindow guide = shadowOf(app).getLatestPopupWindow();
            assertNotNull(guide);
            assertTrue(guide.isShowing());
            FrameLayout pages = (FrameLayout) guide.getContentView();
            // Five clicks on the first child of the popup's frame step through the guide; after
            // the fifth, the popup is expected to be closed.
            for (int page = 0; page < 5; page++) {
                pages.getChildAt(0).performClick();
            }
            assertTrue(!guide.isShowing());
        } finally {
            EventBus.getDefault().unregister(events);
        }
        assertTrue(EduPrefStore.getInstance().isHomeGuideShown());
        assertTrue(events.types.contains(CommonMessage.Type.ON_HOME_GUIDE_FINISHED));
    }

    @Test
    public void perBoxPageShowsServerSectionsAndSignsUp() throws Exception {
        EduPrefStore.getInstance().setHomeGuideShown();
        HomeActivity activity = launch();
        ViewGroup sections = activity.findViewById(R.id.home_v1_sections);
        // The sign-up label is the sign that the sections have loaded; the collected texts become
        // the failure message if it never appears.
        boolean loaded = AppTestSupport.waitFor(() -> texts(sections).contains("立即报名"));
        assertTrue(texts(sections).toString(), loaded);
        List<String> shown = texts(sections);
        assertTrue(shown.toString(), shown.contains("考试组合"));
        assertTrue(shown.toString(), shown.contains("一建万人模考·经济 · 12600人参加"));

        // Sign-up: the server stores it and the card turns to "signed up".
        TextView signUp = find(sections, "立即报名");
        signUp.performClick();
        assertTrue(AppTestSupport.waitFor(() -> texts(sections).contains("已报名")));
        assertEquals("报名成功", ShadowToast.getTextOfLatestToast());
        // Exactly one row in the server's mock-apply table shows that the click sent a single
        // application.
        assertEquals(1, server.table("mockApplies").size());
    }

    @Test
    public void homeVisitBindsTheCourseAssistantAndKeepsItsCard() throws Exception {
        EduPrefStore.getInstance().setHomeGuideShown();
        launch(); // the gift was shown 3 times already: the gift step ends at once and binds
        SharedPreferences saved = app.getSharedPreferences("wechat_sale_bean", Context.MODE_PRIVATE);
        // The test waits for the assistant's card to be saved under the key for exam 1001 in its
        // own preferences file.
        assertTrue(AppTestSupport.waitFor(() -> saved.contains("bean_1001")));
        // One binding for the exam, whichever tab asked first; the app keeps that assistant's card.
        assertEquals(1, server.table("wechatSaleBindings").size());
        JsonObject binding = server.table("wechatSaleBindings").get(0).getAsJsonObject();
        // 10001 is the uid of the account logged in by setUp.
        assertEquals(10001, binding.get("uid").getAsLong());
        // The saved card is JSON text; its id must equal the assistant the server bound, which
        // ties the stored card to that binding.
        WechatSaleBean bean = new Gson().fromJson(saved.getString("bean_1001", null), WechatSaleBean.class);
        assertEquals(binding.get("assistantId").getAsLong(), bean.getId());
        assertEquals("李老师", bean.getName());
        assertEquals("1287", bean.getBindCount());
    }

    @Test
    public void perBoxPresenterGivesTheCachedPageFirstThenTheServers() throws Exception {
        List<HomePageModel> pages = new ArrayList<>();
        // A dynamic proxy implements the view. It records each page passed to
        // onGetPageModelSuccess, answers true to isActive, and returns null from every other
        // method.
        HomeFragmentContract.IHomeFragmentMvpView view = (HomeFragmentContract.IHomeFragmentMvpView) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{HomeFragmentContract.IHomeFragmentMvpView.class}, (proxy, method, args) -> {
                    if (method.getName().equals("onGetPageModelSuccess")) {
                        pages.add((HomePageModel) args[0]);
                    }
                    return method.getName().equals("isActive") ? Boolean.TRUE : null;
                });
        HomeFragmentPresenter<HomeFragmentContract.IHomeFragmentMvpView> presenter = new HomeFragmentPresenter<>(app,
                ApiFactory.getInstance().getJApi(), ApiFactory.getInstance().getTikuApi(),
                DataApiFactory.getInstance().getServerApi(), DataApiFactory.getInstance().getOtherjApi(), new SimpleDiskLruCache(app));
        presenter.onAttach(view);
        // Each load clears the recorded pages, requests box 2001 of exam 1001, waits for two
        // deliveries and returns the joined count of card 881 from each, in delivery order.
        Callable<List<Integer>> load = () -> {
            pages.clear();
            presenter.getPageModel(UserHelper.getAuthorization(), 2001L, 1001, 2001, System.currentTimeMillis(), "app", false);
            assertTrue(AppTestSupport.waitFor(() -> pages.size() == 2));
            return Arrays.asList(mockExamNum(pages.get(0)), mockExamNum(pages.get(1)));
        };
        assertEquals(Arrays.asList(-1, 12600), load.call()); // nothing cached yet, then the server's page

        // The server-side joined count is raised to 12700, so the next load's second page differs
        // from the 12600 cached by the first load.
        server.table("examCards").get(2).getAsJsonObject().addProperty("num", 12700);
        assertEquals(Arrays.asList(12600, 12700), load.call()); // the cached page, then the server's newer one

        server.stop();
        assertEquals(12700, (int) load.call().get(0)); // server down: the cached page still comes first
    }

    @Test
    public void perBoxPageRefreshesChapterRecordAndExamGroupsOnReturn() throws Exception {
        EduPrefStore.getInstance().setHomeGuideShown();
        // The controller is kept, rather than only the activity, so the test can pause and resume
        // the same activity later.
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class,
                new Intent(app, HomeActivity.class)).setup();
        ViewGroup sections = controller.get().findViewById(R.id.home_v1_sections);
        assertTrue(AppTestSupport.waitFor(() -> texts(sections).contains("立即报名")));
        assertTrue(texts(sections).contains("还没有章节练习记录"));

        // Meanwhile, in other screens, the user hands in a chapter practice and signs up for the mock exam.
        JsonObject homework = new JsonObject();
        // Homework 59001 is linked to the hand-in row below through homework_id, and the hand-in
        // is placed in box 2001 for uid 10001.
        homework.addProperty("id", 59001);
        homework.addProperty("type", "chapter");
        homework.addProperty("obj_id", 5102); // 工程财务
        server.table("homeworks").add(homework);
        JsonObject handedIn = new JsonObject();
        handedIn.addProperty("uid", 10001);
        handedIn.addProperty("box_id", 2001);
        handedIn.addProperty("homework_id", 59001);
        handedIn.addProperty("submit_time", System.currentTimeMillis());
        server.table("userHomeworks").add(handedIn);
        JsonObject apply = new JsonObject();
        apply.addProperty("id", 77001);
        apply.addProperty("uid", 10001);
        apply.addProperty("subjectId", 88101);
        server.table("mockApplies").add(apply);

        // Pausing and resuming drives the return refresh without a relaunch, so the same sections
        // view is checked.
        controller.pause().resume();
        assertTrue(texts(sections).toString(), AppTestSupport.waitFor(() -> texts(sections).contains("上次练习的章节：5102")
                && texts(sections).contains("已报名")));
        // The joined count is expected to be one above the earlier 12600, following the
        // application row added above.
        assertTrue(texts(sections).contains("一建万人模考·经济 · 12601人参加"));
    }

    /** How many joined the mock exam card 881 on the page; -1 when the page has no exam groups. */
    private static int mockExamNum(HomePageModel page) {
        // Items pair a type code with a payload. For type 4 the payload is a list whose first
        // element holds the exam groups, and its cards are scanned for id 881.
        for (Pair<Integer, ?> item : page.getItems()) {
            if (item.first == 4) {
                HomeClassifyExamModel groups = (HomeClassifyExamModel) ((List<?>) item.second).get(0);
                for (HomeExamCardRes.ExamCardBean card : groups.getExamCardList()) {
                    if (card.getId() == 881) {
                        return card.getNum();
                    }
                }
            }
        }
        // This -1 is also returned when exam groups are present but none of their cards has id
        // 881.
        return -1;
    }

    /**
     * Collects texts depth-first in child order, parent before children, including views that are
     * hidden.
     */
    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    /**
     * Returns the first TextView in depth-first order whose text equals the argument exactly, or
     * null if there is none.
     */
    private static TextView find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The class and its onEvent method are public because the bus finds handlers by reflection on
     * methods named onEvent.
     */
    public static class Events {
        /**
         * Events are appended in the order the bus delivers them.
         */
        final List<CommonMessage.Type> types = new ArrayList<>();

        public void onEvent(CommonMessage message) {
            types.add(message.type);
        }
    }
}
