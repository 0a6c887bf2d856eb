/*
 * Submits the feedback form as a logged-in user and checks what the stub server stores in its
 * feedbacks table. The submit helper fills content and phone, sets the upload-log box, then taps
 * the title bar's right button. One test sends a report with a phone and a log, then one without
 * the log. The other covers the form's own empty-content check and the server refusing blank
 * content.
 */
package com.lorlanex.android.tiku.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.lorlanex.android.account.util.UserStore;
import com.lorlanex.android.tiku.AppTestSupport;
import com.lorlanex.android.tiku.R;
import com.lorlanex.android.tiku.ui.home.HomeTestSupport;
import com.lorlanex.android.tiku.utils.local_log.LocalLog;
import com.lorlanex.stubserver.TikuServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FeedBackActivityTest {
    private TikuServer server;
    private FeedBackActivity activity;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
        // The user store is reset before logging in, so no user from an earlier test carries over.
        UserStore.getInstance().initUser(RuntimeEnvironment.getApplication());
        HomeTestSupport.logIn();
        activity = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void submit(String content, String phone, boolean uploadLog) {
        ((EditText) activity.findViewById(R.id.ett_content)).setText(content);
        ((EditText) activity.findViewById(R.id.ett_phone)).setText(phone);
        ((CheckBox) activity.findViewById(R.id.cb_upload_log)).setChecked(uploadLog);
        // Sending is asynchronous, so callers either wait for a toast or poll the server table
        // afterwards.
        activity.findViewById(R.id.btn_title_right).performClick();
    }

    @Test
    public void feedbackWithPhoneAndLogIsStored() throws Exception {
        // A log line is written first so the uploaded log archive has content, which the logBytes
        // check relies on.
        LocalLog.e(this, "题目加载失败");
        submit("第3题解析与答案不符", "13900000000", true);
        assertTrue(AppTestSupport.waitFor(() -> "反馈成功".equals(ShadowToast.getTextOfLatestToast())));

        assertEquals(1, server.table("feedbacks").size());
        JsonObject stored = server.table("feedbacks").get(0).getAsJsonObject();
        // The stored content joins the report text and the phone with an HTML line-break string
        // between them.
        assertEquals("第3题解析与答案不符<br>13900000000", stored.get("content").getAsString());
        assertEquals(10001, stored.get("uid").getAsLong());
        assertEquals("log.zip", stored.get("logName").getAsString());
        assertTrue(stored.get("logBytes").getAsLong() > 0);
        // The form is cleared for another report.
        assertEquals("", ((EditText) activity.findViewById(R.id.ett_content)).getText().toString());
        assertFalse(((CheckBox) activity.findViewById(R.id.cb_upload_log)).isChecked());

        // Left unticked, the next report goes without the log.
        submit("第5题答案有误", "", false);
        // No toast is checked here; a second row appearing in the table shows the request
        // completed.
        assertTrue(AppTestSupport.waitFor(() -> server.table("feedbacks").size() == 2));
        // An unticked box leaves the logName key out entirely rather than sending an empty value.
        assertFalse(server.table("feedbacks").get(1).getAsJsonObject().has("logName"));
    }

    @Test
    public void emptyOrRefusedFeedbackIsNotStored() throws Exception {
        // The form's own check: nothing is sent.
        submit("", "13900000000", false);
        // Read at once, without waiting, because this check runs in the form before anything is
        // sent.
        assertEquals("反馈内容不能为空", ShadowToast.getTextOfLatestToast());

        // Blank content passes the form but the server refuses it; the text stays for a retry.
        submit("   ", "", false);
        assertTrue(AppTestSupport.waitFor(() -> "反馈失败，请重试".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("   ", ((EditText) activity.findViewById(R.id.ett_content)).getText().toString());
        // Neither attempt left a row on the server.
        assertEquals(0, server.table("feedbacks").size());
    }
}
