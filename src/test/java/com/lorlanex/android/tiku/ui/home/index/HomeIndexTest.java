package com.lorlanex.android.tiku.ui.home.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorlanex.android.account.util.UserStore;
import com.lorlanex.android.tiku.AppTestSupport;
import com.lorlanex.android.tiku.R;
import com.lorlanex.android.tiku.common.message.CommonMessage;
import com.lorlanex.android.tiku.storage.sp.EduPrefStore;
import com.lorlanex.android.tiku.ui.home.HomeActivity;
import com.lorlanex.android.tiku.ui.home.HomeTestSupport;
import com.lorlanex.stubserver.TikuServer;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import static org.robolectric.Shadows.shadowOf;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeIndexTest {
    private TikuServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
        UserStore.getInstance().initUser(app);
        HomeTestSupport.logIn();
        HomeTestSupport.chooseFirstExam();
        EduPrefStore.getInstance().setDataSynced(app);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private HomeActivity launch() throws Exception {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, new Intent(app, HomeActivity.class)).setup().get();
        AppTestSupport.settle(200);
        return activity;
    }

    @Test
    public void headerShowsCategoryAndServerCountdownHiddenOnFailure() throws Exception {
        EduPrefStore.getInstance().setHomeGuideShown();
        HomeActivity activity = launch();
        assertEquals("一级建造师", ((TextView) activity.findViewById(R.id.homeTitleText)).getText().toString());
        assertEquals(activity.getString(R.string.tiku_app_alias),
                ((TextView) activity.findViewById(R.id.tv_app_alias)).getText().toString());
        View countDown = activity.findViewById(R.id.count_down_layout);
        assertTrue(AppTestSupport.waitFor(() -> countDown.getVisibility() == View.VISIBLE));
        LocalDate today = LocalDate.now();
        LocalDate exam = LocalDate.of(today.getYear(), 9, 6);
        if (exam.isBefore(today)) {
            exam = exam.plusYears(1);
        }
        assertEquals(ChronoUnit.DAYS.between(today, exam) + "天",
                ((TextView) activity.findViewById(R.id.tv_count_down_day)).getText().toString());

        // The server has no exam date for the category: the block stays hidden.
        server.table("countdowns").remove(0);
        HomeActivity other = launch();
        AppTestSupport.settle(500);
        assertEquals(((TextView) other.findViewById(R.id.tv_count_down_day)).getText().toString(),
                View.GONE, other.findViewById(R.id.count_down_layout).getVisibility());
    }

    @Test
    public void finishingTheGuideMarksItShownAndReleasesPopups() throws Exception {
        Events events = new Events();
        EventBus.getDefault().register(events);
        try {
            launch();
            PopupWindow guide = shadowOf(app).getLatestPopupWindow();
            assertNotNull(guide);
            assertTrue(guide.isShowing());
            FrameLayout pages = (FrameLayout) guide.getContentView();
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
        assertEquals(1, server.table("mockApplies").size());
    }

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

    public static class Events {
        final List<CommonMessage.Type> types = new ArrayList<>();

        public void onEvent(CommonMessage message) {
            types.add(message.type);
        }
    }
}
