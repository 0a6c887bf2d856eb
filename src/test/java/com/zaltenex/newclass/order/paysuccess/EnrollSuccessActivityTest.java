/*
 * Robolectric tests of the screen shown after an enrollment or payment, run against a test server
 * seeded with orders. The `Events` subscriber on the default EventBus records the type of each
 * `LogicMessage`, so tests can check which app-wide events fired. `open` starts the screen from a
 * plain activity acting as the pay screen, with or without pay info, and builds the recorded
 * intent. The tests cover polling an unpaid order into the sync-failed dialog, the teacher panel
 * filled from two sale-code sources and their fallbacks, the plain panel, the payment report and
 * credit, the group-buy redirect, the shared dialog, and the receipt route. Server tables are read
 * while holding a lock on `server.data()`.
 */
package com.zaltenex.newclass.order.paysuccess;

import static com.lorlanex.android.tiku.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lorlanex.android.tiku.AppTestSupport;
import com.lorlanex.stubserver.TikuServer;
import com.sankuai.waimai.router.common.DefaultUriRequest;
import com.sankuai.waimai.router.core.UriCallback;
import com.zaltenex.newclass.MallTestSupport;
import com.zaltenex.newclass.message.LogicMessage;
import com.zaltenex.newclass.message.LogicType;
import com.zaltenex.newclass.order.OrderConstant;
import com.zaltenex.newclass.order.R;
import com.zaltenex.newclass.order.makereceipt.MakeReceiptInterceptor;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class EnrollSuccessActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Registered in `setUp` and unregistered first in `tearDown`, so the shared default bus stops
     * delivering to this instance once the test ends.
     */
    private final Events events = new Events();
    private TikuServer server;
    private ActivityController<EnrollSuccessActivity> page;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
        MallTestSupport.logIn();
        EventBus.getDefault().register(events);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(events);
        if (page != null) {
            page.pause().stop().destroy();
        }
        server.stop();
    }

    /** Opens the screen as a pay screen would, from an activity, for one of the seeded orders. */
    private EnrollSuccessActivity open(double money, long orderId, String orderCode, String name) {
        // The start helpers take an activity, so a bare one is set up to play the caller;
        // Robolectric records the intent it starts.
        Activity payScreen = Robolectric.buildActivity(Activity.class).setup().get();
        // A null order code picks `start`, which opens the screen with no pay info; the other
        // arguments are then ignored.
        if (orderCode == null) {
            EnrollSuccessActivity.start(payScreen);
        } else {
            EnrollSuccessActivity.startWithPayInfo(payScreen, money, orderId, orderCode, name);
        }
        Intent intent = shadowOf(payScreen).getNextStartedActivity();
        page = Robolectric.buildActivity(EnrollSuccessActivity.class, intent).setup();
        return page.get();
    }

    private JsonObject order(String orderCode) {
        synchronized (server.data()) {
            for (JsonElement e : server.table("orders")) {
                if (orderCode.equals(e.getAsJsonObject().get("orderCode").getAsString())) {
                    // A deep copy gives the caller a snapshot that later server writes cannot
                    // change; an unknown code gives null.
                    return e.getAsJsonObject().deepCopy();
                }
            }
        }
        return null;
    }

    private int count(String table) {
        synchronized (server.data()) {
            return server.table(table).size();
        }
    }

    private int infoQueries(String orderCode) {
        // An order row without the field counts as 0 queries.
        return order(orderCode).has("infoQueries") ? order(orderCode).get("infoQueries").getAsInt() : 0;
    }

    private static AlertDialog syncFailedDialog() throws Exception {
        // Waits until an alert dialog is showing, then checks that it is the sync-failed one and
        // returns it so its buttons can be clicked.
        assertTrue(waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing()));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("订单状态同步失败（若多次重试无效，请联系客服）", shadowOf(dialog).getMessage().toString());
        return dialog;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void assertOpensHome(Intent next) {
        assertNotNull(next);
        assertEquals("com.lorlanex.android.tiku.ui.home.HomeActivity", next.getComponent().getClassName());
        // The default of false makes a missing extra fail the check.
        assertTrue(next.getBooleanExtra("extra_switch_course_tab", false));
    }

    @Test
    public void withoutAnOrderItSaysEnrolledAndAnUnpaidOrderEndsInTheSyncDialogWhoseCloseGoesHome() throws Exception {
        EnrollSuccessActivity plain = open(0, 0, null, null);
        // With no order the screen shows the plain info panel and its default message at once.
        assertEquals(View.VISIBLE, plain.findViewById(R.id.g_pay_success_info).getVisibility());
        assertEquals("报名成功，请添加老师获取学习资料", text(plain, R.id.tv_success_message));
        page.pause().stop().destroy();

        EnrollSuccessActivity activity = open(299.0, 9003, "HQ2025031500003", "二建《法规》章节刷题班");
        // Order HQ2025031500003 is never marked paid, so the screen's queries keep finding it
        // unpaid and end in the sync-failed dialog; the success panel stays hidden.
        AlertDialog dialog = syncFailedDialog();
        assertEquals(View.GONE, activity.findViewById(R.id.g_pay_success_info).getVisibility());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // the dialog runs its button's listener from a message
        assertOpensHome(shadowOf(app).getNextStartedActivity());
        assertTrue(activity.isFinishing());
        // The purchase event fires only for a paid order, so leaving through the dialog must not
        // send it.
        assertFalse(events.types.contains(LogicType.ON_BUY_GOODS));
    }

    @Test
    public void anUnpaidOrderIsAskedFiveMoreTimesBeforeTheDialogAndRetryAfterPaymentShowsSuccess() throws Exception {
        EnrollSuccessActivity activity = open(1980.0, 9001, "HQ2025031500001", "2025一建全科精讲班");
        syncFailedDialog();
        // Six queries are counted before the dialog appears: the first one plus the five more in
        // the test's name.
        assertEquals(6, order("HQ2025031500001").get("infoQueries").getAsInt());

        MallTestSupport.markPaid(server, "HQ2025031500001");
        // The positive button retries once more, making seven queries, and now finds the order
        // paid.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(waitFor(() -> activity.findViewById(R.id.ws_layout).getVisibility() == View.VISIBLE));
        assertEquals(7, order("HQ2025031500001").get("infoQueries").getAsInt());
        assertTrue(events.types.contains(LogicType.ON_BUY_GOODS));
    }

    @Test
    public void aPaidOrderWithASaleContactShowsTheAddTeacherPanel() throws Exception {
        MallTestSupport.markPaid(server, "HQ2025031500001");
        EnrollSuccessActivity activity = open(1980.0, 9001, "HQ2025031500001", "2025一建全科精讲班");
        assertTrue(waitFor(() -> activity.findViewById(R.id.ws_layout).getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, activity.findViewById(R.id.constraint_layout_enroll_success).getVisibility());
        assertEquals("你已成功报名《2025一建全科精讲班》", text(activity, R.id.ws_enroll_msg));
        assertEquals("一建备考助教李老师", text(activity, R.id.ws_title));
        assertEquals("李老师", text(activity, R.id.ws_teacher_name));
        assertEquals(1, count("wechatSaleBindings")); // the order's course assistant is now the user's
        assertTrue(events.types.contains(LogicType.ON_BUY_GOODS));

        // WeChat is not installed on the test device: the mini program does not open and the page stays
        activity.findViewById(R.id.ws_add_teacher).performClick();
        assertFalse(activity.isFinishing());

        activity.findViewById(R.id.ws_add_failed).performClick();
        Dialog help = ShadowDialog.getLatestDialog();
        // The help dialog is an `OrderCommonDialog`, titled through `setTitleText`.
        assertTrue(help instanceof OrderCommonDialog && help.isShowing());
        assertEquals("添加失败？您可以", ((TextView) help.findViewById(R.id.title_view)).getText().toString());
        TextView content = help.findViewById(R.id.content_view);
        ClickableSpan[] links = ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class);
        // The first clickable span must cover exactly the customer-service words inside the
        // content text.
        assertEquals("咨询客服", content.getText().subSequence(
                ((Spanned) content.getText()).getSpanStart(links[0]), ((Spanned) content.getText()).getSpanEnd(links[0])).toString());
        // The span's `onClick` is called directly, as a tap on that text would do; it posts the
        // customer-service event.
        links[0].onClick(content);
        assertTrue(events.types.contains(LogicType.ON_JUMP_KFHELPER));
        help.findViewById(R.id.commit_view).performClick();
        assertFalse(help.isShowing());

        // Starting to learn goes to the home screen on its course tab and closes this screen.
        activity.findViewById(R.id.ws_start_learn).performClick();
        assertOpensHome(shadowOf(app).getNextStartedActivity());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aTrainingCampOrderTakesItsCrmContactBeforeTheWechatSale() throws Exception {
        MallTestSupport.markPaid(server, "HQ2025031500002");
        EnrollSuccessActivity activity = open(699.0, 9002, "HQ2025031500002", "一建《项目管理》冲刺密训班");
        assertTrue(waitFor(() -> activity.findViewById(R.id.ws_layout).getVisibility() == View.VISIBLE));
        // For a training-camp order the CRM contact fills the panel, and its title says to add the
        // assistant to join the camp.
        assertEquals("CRM客服", text(activity, R.id.ws_teacher_name));
        assertEquals("添加助教加入训练营", text(activity, R.id.ws_title));
        assertEquals(1, count("crmSaleAssignments"));
        // the order's WeChat sale (its course assistant) was not asked for
        assertEquals(0, count("wechatSaleBindings"));
    }

    /** Makes a sale-code path answer an HTTP error. */
    private void fails(String path) {
        // The handler throws on every request to the path, which the Javadoc says makes the server
        // answer with an HTTP error.
        server.route(path, r -> {
            throw new IllegalStateException("down");
        });
    }

    @Test
    public void aSaleCodeSourceWithAnHttpErrorFallsBackToTheOther() throws Exception {
        MallTestSupport.markPaid(server, "HQ2025031500002");
        fails("/kj/v1/crmSaleCode");
        EnrollSuccessActivity camp = open(699.0, 9002, "HQ2025031500002", "一建《项目管理》冲刺密训班");
        assertTrue(waitFor(() -> camp.findViewById(R.id.ws_layout).getVisibility() == View.VISIBLE));
        // With the CRM source failing, the camp order falls back to the course assistant but keeps
        // the camp title.
        assertEquals("李老师", text(camp, R.id.ws_teacher_name));
        assertEquals("添加助教加入训练营", text(camp, R.id.ws_title));
        page.pause().stop().destroy();

        server.stop();
        // The fresh server answers the CRM path normally again, since only the assistant path is
        // made to fail below.
        server = AppTestSupport.startServer();
        MallTestSupport.logIn();
        MallTestSupport.markPaid(server, "HQ2025031500001");
        synchronized (server.data()) { // the first CRM code also serves this order
            server.table("crmSaleCodes").get(0).getAsJsonObject().getAsJsonArray("ids").add(9001);
        }
        fails("/op/assist/getTeacherAndBind");
        EnrollSuccessActivity normal = open(1980.0, 9001, "HQ2025031500001", "2025一建全科精讲班");
        assertTrue(waitFor(() -> normal.findViewById(R.id.ws_layout).getVisibility() == View.VISIBLE));
        // A normal order that also has a CRM code falls back to it when the assistant source
        // fails.
        assertEquals("CRM客服", text(normal, R.id.ws_teacher_name));
    }

    @Test
    public void aPaidOrderWhoseSaleCodeSourcesBothFailShowsThePlainPanel() throws Exception {
        fails("/kj/v1/crmSaleCode");
        fails("/op/assist/getTeacherAndBind");
        for (String code : new String[] {"HQ2025031500001", "HQ2025031500002"}) { // a normal and a training-camp order
            MallTestSupport.markPaid(server, code);
            EnrollSuccessActivity activity = open(0, 0, code, "报名的课程");
            // With both sources failing, either kind of order ends on the plain panel showing the
            // name passed in.
            assertTrue(waitFor(() -> activity.findViewById(R.id.g_pay_success_info).getVisibility() == View.VISIBLE));
            assertEquals("报名的课程", text(activity, R.id.tv_success_message));
            // The order was already paid, so a single query was enough.
            assertEquals(1, infoQueries(code));
            page.pause().stop().destroy();
            // Reset so the next loop's `open`, or `tearDown`, does not destroy this controller
            // twice.
            page = null;
        }
    }

    @Test
    public void theDialogTakesATitleBeforeItIsShown() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The constructor's title is replaced by `setTitleText` before `show`, and the fourth
        // argument becomes the commit button's text.
        OrderCommonDialog dialog = new OrderCommonDialog(host, "标题", "内容", "知道了", null);
        dialog.setTitleText("添加失败？您可以");
        dialog.show();
        assertEquals("添加失败？您可以", ((TextView) dialog.findViewById(R.id.title_view)).getText().toString());
        assertEquals("知道了", ((TextView) dialog.findViewById(R.id.commit_view)).getText().toString());
    }

    @Test
    public void aPaidOrderWithoutSaleContactShowsThePlainPanelReportsPaymentAndGivesCreditAndAGroupBuyOpensItsPage() throws Exception {
        MallTestSupport.markPaid(server, "HQ2025031500003");
        EnrollSuccessActivity activity = open(299.0, 9003, "HQ2025031500003", "二建《法规》章节刷题班");
        // Credit is the price times the stored ratio with the fraction dropped: 299 × 0.1 = 29.9,
        // which is shown as 29.
        assertTrue(waitFor(() -> "报名成功，获得29积分".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(View.GONE, activity.findViewById(R.id.ws_layout).getVisibility());
        assertEquals("二建《法规》章节刷题班", text(activity, R.id.tv_success_message));
        // The payment report is written to the order on the server, together with the terminal it
        // came from.
        assertTrue(waitFor(() -> order("HQ2025031500003").has("paySuccessReportTime")));
        assertEquals("terminal_app_android", order("HQ2025031500003").get("paySuccessTerminal").getAsString());
        // The ratio is stored as the raw bits of a double in a long, so it is decoded with
        // `longBitsToDouble` before comparing.
        assertEquals(0.1, Double.longBitsToDouble(app.getSharedPreferences("app_pref", Context.MODE_PRIVATE)
                .getLong("key_credit_ratio", 0)), 1e-9);
        assertTrue(events.types.contains(LogicType.ON_REFRESH_USER_CREDIT));
        activity.findViewById(R.id.start_to_learn_view).performClick();
        assertOpensHome(shadowOf(app).getNextStartedActivity());
        page.pause().stop().destroy();

        MallTestSupport.markPaid(server, "HQ2025031500004");
        EnrollSuccessActivity groupBuy = open(599.0, 9004, "HQ2025031500004", "一建《项目管理》冲刺密训班（拼团）");
        // A group-buy order does not stay on this screen; it finishes and opens the browse screen
        // on that group's detail page.
        assertTrue(waitFor(groupBuy::isFinishing));
        Intent web = shadowOf(app).getNextStartedActivity();
        assertEquals("com.lorlanex.android.tiku.ui.browse.BrowseActivity", web.getComponent().getClassName());
        assertEquals("https://m.lorlanex.com/pintuan/detail?id=6101", web.getStringExtra("url"));
        assertEquals(View.GONE, groupBuy.findViewById(R.id.g_pay_success_info).getVisibility());
    }

    @Test
    public void theReceiptRouteStartsTheReceiptWhenTheInvoiceWayIsTwoElseGoesOn() throws Exception {
        List<String> outcomes = new CopyOnWriteArrayList<>();
        UriCallback callback = new UriCallback() {
            @Override
            public void onNext() {
                outcomes.add("next");
            }

            @Override
            public void onComplete(int resultCode) {
                outcomes.add("complete " + resultCode);
            }
        };
        // With no cached invoice way, the interceptor has to look it up from the server.
        OrderConstant.invoiceWay = null;
        // With the server down the look-up fails and the route continues through `onNext`.
        server.stop(); // a failed look-up lets the route go on
        new MakeReceiptInterceptor().intercept(new DefaultUriRequest(app, "/orderDetail"), callback);
        assertTrue(waitFor(() -> outcomes.size() == 1));
        assertEquals("next", outcomes.get(0));

        server = AppTestSupport.startServer();
        new MakeReceiptInterceptor().intercept(new DefaultUriRequest(app, "/orderDetail"), callback);
        assertTrue(waitFor(() -> outcomes.size() == 2));
        // Once the server answers invoice way "2", the interceptor completes the request with 200
        // and keeps the value.
        assertEquals("complete 200", outcomes.get(1));
        assertEquals("2", OrderConstant.invoiceWay);
    }

    public static class Events {
        /**
         * A concurrent list, so appends made on posting threads and reads on the test thread can
         * interleave without `ConcurrentModificationException`.
         */
        final List<LogicType> types = new CopyOnWriteArrayList<>();

        /**
         * This EventBus version finds handlers by the method name `onEvent`, so the class and
         * method must stay public.
         */
        public void onEvent(LogicMessage message) {
            types.add(message.type);
        }
    }
}
