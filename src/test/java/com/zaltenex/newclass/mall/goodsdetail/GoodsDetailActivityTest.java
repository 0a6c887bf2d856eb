/*
 * Robolectric tests of the goods detail page against the stub server, logged in before each test.
 * Pages are opened through the activity's own start method so its real intent is used, then built
 * with a controller that tearDown destroys. The tests cover the loaded detail and the not-found
 * state, taking a free course once, redeeming codes from the page and through the presenter, and
 * coupon, item deletion and sales-contact calls. A last test makes some side requests fail. Server
 * tables are read and written while holding the lock on the server's data object, and rows are
 * copied out.
 */
package com.zaltenex.newclass.mall.goodsdetail;

import static com.lorlanex.android.tiku.AppTestSupport.waitFor;
import static com.zaltenex.newclass.MallTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorlanex.android.service.ServiceFactory;
import com.lorlanex.android.tiku.AppTestSupport;
import com.lorlanex.stubserver.TikuServer;
import com.zaltenex.newclass.MallTestSupport;
import com.zaltenex.newclass.mall.R;
import com.zaltenex.newclass.mall.goodsdetail.presenter.GoodsDetailPresenterV2;
import com.zaltenex.newclass.mall.goodsdetail.presenter.IGoodsDetailPresenter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GoodsDetailActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private TikuServer server;
    private ActivityController<GoodsDetailActivity> page;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
        MallTestSupport.logIn();
    }

    @After
    public void tearDown() {
        // This relies on each test having called open, which sets page to the controller of the
        // last opened activity.
        page.pause().stop().destroy();
        server.stop();
    }

    private GoodsDetailActivity open(int goodsId) {
        // start is called with the application context, and the intent it fires is taken from the
        // shadow, so the activity is built from exactly that intent.
        GoodsDetailActivity.start(app, goodsId, "首页", "课程申请");
        Intent intent = shadowOf(app).getNextStartedActivity();
        page = Robolectric.buildActivity(GoodsDetailActivity.class, intent).setup();
        return page.get();
    }

    private static String text(GoodsDetailActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static boolean shows(GoodsDetailActivity activity, int id, String expected) {
        return expected.equals(text(activity, id));
    }

    private GoodsDetailActivity openLoaded(int goodsId) throws Exception {
        GoodsDetailActivity activity = open(goodsId);
        // The related-goods header is the sign that the detail has finished loading.
        assertTrue(waitFor(() -> text(activity, R.id.goods_detail_relative_view).startsWith("相关课程")));
        return activity;
    }

    private JsonObject row(String table, String key, String value) {
        // Iterating while holding the data object's lock keeps it from interleaving with other
        // code that locks the same object. deepCopy gives the caller a snapshot.
        synchronized (server.data()) {
            for (JsonElement e : server.table(table)) {
                if (value.equals(e.getAsJsonObject().get(key).getAsString())) {
                    return e.getAsJsonObject().deepCopy();
                }
            }
        }
        // Returns null when no row matches; callers then fail with a NullPointerException on get.
        return null;
    }

    private void addRedeemCode(String code) {
        synchronized (server.data()) {
            // The row is given as JSON text and parsed into a table element.
            server.table("redeemCodes").add(JsonParser.parseString(code));
        }
    }

    private int count(String table) {
        synchronized (server.data()) {
            return server.table(table).size();
        }
    }

    @Test
    public void showsTheGoodsGroupWithItsScheduleEvaluationsGroupBuyAndRelatedGoodsOrTheEmptyView() throws Exception {
        GoodsDetailActivity activity = openLoaded(3003);
        assertEquals("一建《项目管理》冲刺密训班", text(activity, R.id.goods_detail_name_view));
        assertEquals("¥699", text(activity, R.id.goods_detail_price_view));
        assertTrue(text(activity, R.id.goods_detail_content_view).contains("三轮冲刺"));
        assertTrue(text(activity, R.id.goods_detail_schedule_view).startsWith("课程安排：建设工程项目管理"));
        assertEquals("学员评价（1）", text(activity, R.id.goods_detail_evaluate_view));
        assertEquals("2个团正在拼", text(activity, R.id.goods_detail_pintuan_view)); // one full, one ended
        assertEquals("相关课程\n2025一建全科精讲班\n一建《建设工程经济》0元体验课", text(activity, R.id.goods_detail_relative_view));
        assertEquals(View.GONE, activity.findViewById(R.id.goods_detail_free_btn).getVisibility());
        // The first page is destroyed here by hand; tearDown then destroys only the second one,
        // which open stores in page.
        page.pause().stop().destroy();

        GoodsDetailActivity missing = open(9999);
        View status = missing.findViewById(R.id.goods_detail_status_view);
        assertTrue(waitFor(() -> texts(status).contains("课程不存在或已下架")));
    }

    @Test
    public void aFreeGoodsGroupIsTakenOnceAsACompletedOrder() throws Exception {
        GoodsDetailActivity activity = openLoaded(3002);
        assertEquals("免费", text(activity, R.id.goods_detail_price_view));
        // The count is taken before the click so the check is relative to whatever rows the seed
        // data holds.
        int orders = count("orders");
        activity.findViewById(R.id.goods_detail_free_btn).performClick();
        assertTrue(waitFor(() -> shows(activity, R.id.goods_detail_result_view, "领取成功")));
        assertEquals(orders + 1, count("orders"));
        JsonObject order = row("orders", "goodsGroupId", "3002");
        assertEquals(10001, order.get("uid").getAsLong());
        assertEquals(1, order.get("payStatus").getAsInt());
        assertEquals("terminal_app_android", order.get("terminal").getAsString());

        // A second take must leave the order count unchanged and show the already-taken message.
        activity.findViewById(R.id.goods_detail_free_btn).performClick();
        assertTrue(waitFor(() -> shows(activity, R.id.goods_detail_result_view, "您已领取过该课程")));
        assertEquals(orders + 1, count("orders"));
    }

    @Test
    public void redeemCodesOfEachKindBuyOrShowTheServersRefusal() throws Exception {
        // the server's data holds no usable code: this test adds its own
        addRedeemCode("{\"code\":\"YJ3001PLAIN8\",\"kind\":\"plain\",\"goodsGroupId\":3001,\"used\":false}");
        addRedeemCode("{\"code\":\"YJ3003TIME25\",\"kind\":\"timed\",\"goodsGroupId\":3003,\"activityId\":701,"
                + "\"period\":30,\"validFrom\":1704067200000,\"validTo\":4102444800000}");
        GoodsDetailActivity activity = openLoaded(3001);
        EditText code = activity.findViewById(R.id.goods_detail_code_edit);
        code.setText("YJ3001PLAIN8");
        activity.findViewById(R.id.goods_detail_redeem_btn).performClick();
        assertTrue(waitFor(() -> shows(activity, R.id.goods_detail_result_view, "兑换成功")));
        assertTrue(row("redeemCodes", "code", "YJ3001PLAIN8").get("used").getAsBoolean());
        assertEquals("3001", row("redeemRecords", "code", "YJ3001PLAIN8").get("goodsGroupId").getAsString());
        // Clicking again re-sends the same code, which the first redemption marked as used.
        activity.findViewById(R.id.goods_detail_redeem_btn).performClick();
        assertTrue(waitFor(() -> shows(activity, R.id.goods_detail_result_view, "兑换码已被使用")));

        // the timed and limited kinds have no control on this page: their presenter calls drive it
        IGoodsDetailPresenter presenter = new GoodsDetailPresenterV2(activity);
        // The arguments pass goods group 3003, activity 701 and period 30, all matching the timed
        // code added above, so it is accepted.
        presenter.redeemTimedGoodsCode("3003", 1, "YJ3003TIME25", 701, 30, null);
        assertTrue(waitFor(() -> shows(activity, R.id.goods_detail_result_view, "兑换成功")));
        assertEquals(701, row("redeemRecords", "code", "YJ3003TIME25").get("activityId").getAsLong());
        // The code and activity are the same but the period is 60 instead of the stored 30, so the
        // server refuses the redemption.
        presenter.redeemTimedGoodsCode("3003", 1, "YJ3003TIME25", 701, 60, null);
        assertTrue(waitFor(() -> shows(activity, R.id.goods_detail_result_view, "兑换码与当前活动不符")));
        // This code is not added by the test, so it comes from the server's seed data, where it is
        // already at its use limit.
        presenter.redeemLimitedGoodsCode("3005", "EJ3005LIMFUL", 0, 1, 1280, null);
        assertTrue(waitFor(() -> shows(activity, R.id.goods_detail_result_view, "兑换码已达使用次数上限")));
        // There are two records, one for the plain code and one for the timed code; the refused
        // attempts add none.
        assertEquals(2, count("redeemRecords"));
    }

    @Test
    public void couponDetailItemDeletionAndTheSaleContactCrmCodeFirstThenTheWechatSale() throws Exception {
        GoodsDetailActivity activity = openLoaded(3001);
        // The presenter is built on the open activity, so its results appear in that page's views.
        IGoodsDetailPresenter presenter = new GoodsDetailPresenterV2(activity);

        presenter.loadCouponDetail("UC700101", "3001");
        assertTrue(waitFor(() -> shows(activity, R.id.goods_detail_coupon_view, "优惠券：满1000减200")));
        presenter.loadCouponDetail("UC700101", "3005"); // not for that goods group
        // A coupon that does not apply to this goods group clears the coupon text to empty.
        assertTrue(waitFor(() -> shows(activity, R.id.goods_detail_coupon_view, "")));

        presenter.deleteGoodsItem("3001", 300103);
        assertTrue(waitFor(() -> !row("goodsDetails", "goodsGroupId", "3001").get("items").toString().contains("300103")));
        // Deleting the same item again gets the server's missing-item error, which is shown as a
        // toast.
        presenter.deleteGoodsItem("3001", 300103);
        assertTrue(waitFor(() -> "商品不存在或已删除".equals(ShadowToast.getTextOfLatestToast())));

        // The logged-in account's passport is passed as the token for both sales-contact lookups.
        String token = ServiceFactory.getAccountService().getPassport();
        presenter.loadWechatSaleBean(token, 3004, 1); // goods group 3004 has a CRM code
        assertTrue(waitFor(() -> shows(activity, R.id.goods_detail_sale_view, "添加老师：CRM客服（微信号：hq_crm_yj01）")));
        // The server records which goods group the CRM contact was assigned for.
        assertEquals(3004, row("crmSaleAssignments", "crmId", "9501").get("forId").getAsLong());
        presenter.loadWechatSaleBean(token, 3001, 1); // none: the WeChat sale of type 1 (group)
        assertTrue(waitFor(() -> shows(activity, R.id.goods_detail_sale_view, "添加老师：陈老师（微信号：yijian_chen02）")));
    }

    @Test
    public void eachFailingPartOfTheDetailFallsBackAloneAndTheRestStillShows() throws Exception {
        for (String path : new String[]{"/mall/v1/goodsGroup/evaluates", "/mall/v1/goodsGroup/pintuanGoods",
                "/buy/pintuan/queryBuyOrderGroupVO"}) {
            // Each of the three routes is replaced by a handler that throws, so only those
            // requests fail while the main detail still loads.
            server.route(path, r -> {
                throw new IllegalStateException("down");
            });
        }
        // open is used instead of openLoaded, so the test waits only for the name rather than the
        // related-goods block.
        GoodsDetailActivity activity = open(3003);
        assertTrue(waitFor(() -> shows(activity, R.id.goods_detail_name_view, "一建《项目管理》冲刺密训班")));
        assertTrue(text(activity, R.id.goods_detail_schedule_view).startsWith("课程安排：建设工程项目管理"));
        assertEquals("学员评价（0）", text(activity, R.id.goods_detail_evaluate_view));
        assertEquals("发起拼团商品加载失败，请重新进入页面或者提交意见反馈", text(activity, R.id.goods_detail_pintuan_view));
        // The not-found state must not appear, because only side parts failed.
        assertFalse(texts(activity.findViewById(R.id.goods_detail_status_view)).contains("课程不存在或已下架"));
    }
}
