/*
 * Checks the collection browser's settings menu and its collect button against the stub server,
 * with a user logged in and an exam and box chosen before each test. The test fills the activity's
 * question list and state map directly and clicks through the popup menu. It then toggles collect
 * twice, each time waiting until the server's collections table and the activity's state map
 * agree.
 */
package com.lorlanex.android.tiku.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.gson.JsonArray;
import com.lorlanex.android.tiku.AppTestSupport;
import com.lorlanex.android.tiku.R;
import com.lorlanex.android.tiku.model.wrapper.SolutionWrapper;
import com.lorlanex.stubserver.TikuServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class CollectionBrowserTest {
    private TikuServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Started for each test and stopped in tearDown, so each test reads fresh server tables.
        server = AppTestSupport.startServer();
        QuestionTestSupport.logIn(app);
        QuestionTestSupport.chooseExam(app, server, 1001, 2001);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void settingsMenuAnswersThroughItsDelegateAndCollectTogglesOnTheServer() throws Exception {
        BaseCollectionActivity activity = Robolectric.buildActivity(BaseCollectionActivity.class).setup().get();
        SolutionWrapper question = new SolutionWrapper();
        question.qId = 300102;
        activity.solutions = Collections.singletonList(question);
        // Starts empty, so no collect state is known yet; the map is keyed by Long, hence the
        // 300102L lookups below.
        activity.collectStates = new HashMap<>();

        activity.findViewById(R.id.tv_collection_setting).performClick();
        assertTrue(activity.menuPopup.isShowing());
        // Choosing a display size is expected to close the menu popup as well as apply the size.
        activity.settingMenu.findViewById(R.id.display_list_size_big).performClick();
        assertFalse(activity.menuPopup.isShowing());

        activity.findViewById(R.id.tv_collection_collect).performClick();
        // waitFor idles the main looper until the server's reply is handled; the first click
        // collects the question and the second uncollects it.
        assertTrue(AppTestSupport.waitFor(() -> collected(300102) && Boolean.TRUE.equals(activity.collectStates.get(300102L))));
        activity.findViewById(R.id.tv_collection_collect).performClick();
        assertTrue(AppTestSupport.waitFor(() -> !collected(300102) && Boolean.FALSE.equals(activity.collectStates.get(300102L))));
    }

    private boolean collected(long questionId) {
        JsonArray table = server.table("collections");
        for (int i = 0; i < table.size(); i++) {
            // Scans every row of the table for a matching question_id.
            if (table.get(i).getAsJsonObject().get("question_id").getAsLong() == questionId) return true;
        }
        return false;
    }
}
