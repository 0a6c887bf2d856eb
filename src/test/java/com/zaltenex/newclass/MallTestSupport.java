package com.zaltenex.newclass;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorlanex.android.account.repo.UserApiImpl;
import com.lorlanex.android.account.response.UserResponseRes;
import com.lorlanex.android.account.util.AccountPrefUtils;
import com.lorlanex.android.account.util.UserInfoUtils;
import com.lorlanex.android.account.util.UserStore;
import com.lorlanex.stubserver.TikuServer;

import org.robolectric.RuntimeEnvironment;

import java.net.HttpURLConnection;
import java.net.URL;

/** Shared steps of the mall and order tests. */
public final class MallTestSupport {
    private MallTestSupport() {
    }

    /** Logs in as 13800000001 (uid 10001) through the account module, as the login page does. */
    public static void logIn() {
        Application app = RuntimeEnvironment.getApplication();
        // Blocks until the login emits, so the stub server must already be running.
        UserResponseRes res = new UserApiImpl().loginByPassword("13800000001", "123456").toBlocking().single();
        UserStore.getInstance().saveUser(app, UserInfoUtils.toUser(res.data));
        AccountPrefUtils.saveToken(app, res.data.token);
    }

    /** Marks an order paid through the server's test-only path (billing is not part of the app). */
    public static void markPaid(TikuServer server, String orderCode) throws Exception {
        // server.url() must end in "/", and orderCode goes into the query unencoded.
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + "test/orders/markPaid?orderCode=" + orderCode).openConnection();
        c.setRequestMethod("POST");
        if (c.getResponseCode() != 200) {
            throw new IllegalStateException("markPaid " + orderCode + ": " + c.getResponseCode());
        }
        c.disconnect();
    }

    /** Every text shown under a view, joined by "|". */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        // Invisible and gone views add nothing, nor do their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            // Every text, even an empty one, adds a "|": two texts "A" and "B" give "A|B|".
            out.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Lays a list out at a fixed size and answers the row at the position. */
    public static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        // Without a layout pass the list has no rows to return. A row beyond 20000 high, or a
        // position out of range, gives null.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 20000);
        return list.findViewHolderForAdapterPosition(position);
    }
}
