/*
 * Checks the my-courses screen against the stub server. Each test starts logged in, with the first
 * exam chosen, and an order may be marked paid through MallTestSupport. One test follows a payment
 * from the enroll-success screen through HomeActivity to the course list. The other checks the
 * empty and the logged-out messages.
 */
package com.lorlanex.android.tiku.mycourse;

import static com.lorlanex.android.tiku.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorlanex.android.account.util.UserStore;
import com.lorlanex.android.tiku.AppTestSupport;
import com.lorlanex.android.tiku.R;
import com.lorlanex.android.tiku.ui.home.HomeActivity;
import com.lorlanex.android.tiku.ui.home.HomeTestSupport;
import com.lorlanex.stubserver.TikuServer;
import com.zaltenex.newclass.MallTestSupport;
import com.zaltenex.newclass.order.paysuccess.EnrollSuccessActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyCourseActivityV2Test {
    private final Application app = RuntimeEnvironment.getApplication();
    private TikuServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
        // initUser resets the stored user before the test login, so no account is left over from
        // an earlier test.
        UserStore.getInstance().initUser(app);
        HomeTestSupport.logIn();
        HomeTestSupport.chooseFirstExam();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Loading is over once the status view is hidden or shows something other than the loading
     * text.
     */
    private MyCourseActivityV2 openMyCourses(Intent intent) throws Exception {
        MyCourseActivityV2 activity = Robolectric.buildActivity(MyCourseActivityV2.class, intent).setup().get();
        assertTrue(waitFor(() -> activity.findViewById(R.id.my_course_status).getVisibility() == View.GONE
                || !app.getString(R.string.home_v1_loading).equals(status(activity))));
        return activity;
    }

    private static String status(Activity activity) {
        return ((TextView) activity.findViewById(R.id.my_course_status)).getText().toString();
    }

    @Test
    public void startLearningAfterPaymentOpensMyCoursesWithThePaidGoods() throws Exception {
        MallTestSupport.markPaid(server, "HQ2025031500003");
        Activity payScreen = Robolectric.buildActivity(Activity.class).setup().get();
        // A bare activity starts the success screen, and its recorded intent is then used to build
        // that screen.
        EnrollSuccessActivity.startWithPayInfo(payScreen, 299.0, 9003, "HQ2025031500003", "二建《法规》章节刷题班");
        EnrollSuccessActivity paid = Robolectric.buildActivity(EnrollSuccessActivity.class,
                shadowOf(payScreen).getNextStartedActivity()).setup().get();
        assertTrue(waitFor(() -> paid.findViewById(R.id.start_to_learn_view).isShown()));
        paid.findViewById(R.id.start_to_learn_view).performClick();

        // The start button's click is recorded on the application, so HomeActivity is built from
        // the application's next started intent.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        Intent[] next = new Intent[1];
        // Home may start other screens first, so intents are drained until the my-courses one
        // appears. The array carries it out of the lambda.
        assertTrue(waitFor(() -> {
            Intent started = shadowOf(home).getNextStartedActivity();
            while (started != null && !MyCourseActivityV2.class.getName().equals(started.getComponent().getClassName())) {
                started = shadowOf(home).getNextStartedActivity();
            }
            next[0] = started;
            return started != null;
        }));
        MyCourseActivityV2 courses = openMyCourses(next[0]);
        LinearLayout list = courses.findViewById(R.id.my_course_list);
        assertEquals(View.GONE, courses.findViewById(R.id.my_course_status).getVisibility());
        assertEquals(1, list.getChildCount());
        // The single row shows the paid goods title and, on a second line, the exam name.
        assertEquals("二建《法规》章节刷题班\n二级建造师", ((TextView) list.getChildAt(0)).getText().toString());
    }

    @Test
    public void withoutAPaidOrderItSaysEmptyAndLoggedOutTheDataError() throws Exception {
        MyCourseActivityV2 empty = openMyCourses(new Intent(app, MyCourseActivityV2.class));
        // Logged in but with no paid order, the status shows the empty message and the list stays
        // empty.
        assertEquals(app.getString(R.string.my_course_empty), status(empty));
        assertEquals(0, ((LinearLayout) empty.findViewById(R.id.my_course_list)).getChildCount());

        // initUser clears the login, after which the screen reports a data error.
        UserStore.getInstance().initUser(app);
        MyCourseActivityV2 loggedOut = openMyCourses(new Intent(app, MyCourseActivityV2.class));
        assertEquals(app.getString(R.string.common_data_error), status(loggedOut));
    }
}
