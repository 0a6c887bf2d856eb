/*
 * Runs the account service under Robolectric against a stub server that is started once for the
 * class. The tests cover refreshing a stored session, a refresh whose stored token the server
 * rejects, and a WeChat login whose server cannot be reached. Each test begins from
 * UserStore.initUser, called by the setup method that logs out. A session is planted by a real
 * password login through UserApiImpl, with the user and token saved the way the token-login path
 * keeps them. Results arrive asynchronously, so the checks poll with AppTestSupport.waitFor.
 */
package com.lorlanex.android.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.lorlanex.android.account.entity.ThirdLoginBindBean;
import com.lorlanex.android.account.entity.User;
import com.lorlanex.android.account.repo.UserApiImpl;
import com.lorlanex.android.account.response.UserResponseRes;
import com.lorlanex.android.account.util.AccountPrefUtils;
import com.lorlanex.android.account.util.UserInfoUtils;
import com.lorlanex.android.account.util.UserStore;
import com.lorlanex.android.account.util.WeChatLoginHelper;
import com.lorlanex.android.service.ServiceFactory;
import com.lorlanex.android.service.account.IAccountService;
import com.lorlanex.android.tiku.AppTestSupport;
import com.lorlanex.stubserver.TikuServer;
import com.zaltenex.newclass.message.LogicMessage;
import com.zaltenex.newclass.message.LogicType;

import de.greenrobot.event.EventBus;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class AccountServiceImplTest {
    private static TikuServer server;

    private final Application app = RuntimeEnvironment.getApplication();
    private final IAccountService account = ServiceFactory.getAccountService();

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppTestSupport.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void logOut() {
        UserStore.getInstance().initUser(app);
    }

    /** A session the server issued, kept as the token-login path keeps it (no password hash). */
    private User storeSession(String token) {
        // Blocks on the Rx login with the stub's known account; res.data carries both the user
        // fields and the server-issued token.
        UserResponseRes res = new UserApiImpl().loginByPassword("13800000001", "123456").toBlocking().single();
        User user = UserInfoUtils.toUser(res.data);
        UserStore.getInstance().saveUser(app, user);
        // A null argument keeps the server's real token; any other string replaces it, which is
        // how the rejected-token test plants a session the server will refuse.
        AccountPrefUtils.saveToken(app, token != null ? token : res.data.token);
        return user;
    }

    @Test
    public void refreshUserInfoLogsInAgainWithTheStoredToken() throws Exception {
        User old = storeSession(null);
        account.refreshUserInfo(app);

        // The refresh counts as done once the passport differs from the one stored before, meaning
        // a fresh login replaced the session; id and nickname then come from the stub's account
        // 10001.
        assertTrue(AppTestSupport.waitFor(() -> !old.getPassport().equals(account.getPassport())));
        assertTrue(account.isLoggedIn());
        assertEquals(10001, account.getUserId());
        assertEquals("考证小能手", account.getNickname());
    }

    @Test
    public void refreshWithARejectedTokenLogsOutAndPostsOnLogout() throws Exception {
        storeSession("not-a-token");
        Events events = new Events();
        EventBus.getDefault().register(events);
        // Unregistering in finally keeps this subscriber out of the default EventBus for later
        // tests, even when the wait fails.
        try {
            account.refreshUserInfo(app);
            assertTrue(AppTestSupport.waitFor(() -> !events.types.isEmpty()));
        } finally {
            EventBus.getDefault().unregister(events);
        }
        // The logout event must be the first one delivered after the refresh.
        assertEquals(LogicType.ON_LOGOT, events.types.get(0));
        assertFalse(account.isLoggedIn());
        // The toast can come after the logout event, so this waits first; its result is not
        // checked because the assertEquals below reports a mismatch.
        AppTestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void thirdLoginThatCannotReachTheServerTellsTheListener() throws Exception {
        String url = System.getProperty("tiku.server.url");
        // Only this UserApiImpl is built while the property points at port 1 on localhost, where
        // nothing listens; the property is restored right after so later APIs use the stub again.
        System.setProperty("tiku.server.url", "http://127.0.0.1:1/");
        UserApiImpl unreachable = new UserApiImpl();
        System.setProperty("tiku.server.url", url);
        // A one-element array lets the anonymous listener set a flag that the waitFor lambda can
        // read, since captured locals must be effectively final.
        final boolean[] failed = {false};
        new WeChatLoginHelper(app, unreachable, "wx-app", "wx-secret", new WeChatLoginHelper.OnWeChatLoginListener() {
            @Override
            public void onLoginSuccess(UserResponseRes res, String unionId) {
            }

            @Override
            public void onLoginFailed(UserResponseRes res) {
                failed[0] = true;
            }

            @Override
            public void onBindRequired(ThirdLoginBindBean bindInfo) {
            }
        }).login(true);

        assertTrue(AppTestSupport.waitFor(() -> failed[0]));
    }

    /**
     * EventBus delivers LogicMessage posts to the public onEvent method by parameter type; the
     * CopyOnWriteArrayList lets the test thread read while a posting thread adds.
     */
    public static class Events {
        final List<LogicType> types = new CopyOnWriteArrayList<>();

        public void onEvent(LogicMessage message) {
            types.add(message.type);
        }
    }
}
