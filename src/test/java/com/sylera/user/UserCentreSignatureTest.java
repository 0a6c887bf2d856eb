/*
 * Checks that the user centre accepts a login only when the client signs it with the shared key.
 * The same password login is sent once with the real sign key and once with another key. One stub
 * server is started for the whole class. The client keeps its configured host, and an OkHttp
 * interceptor sends each request to the local server instead.
 */
package com.sylera.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lorlanex.android.tiku.AppTestSupport;
import com.lorlanex.stubserver.TikuServer;
import com.sylera.user.impl.UserApiClientImpl;
import com.sylera.user.response.UserResponseRes;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The legacy login rests on the client signing each form post with the key the user centre holds. */
@RunWith(RobolectricTestRunner.class)
public class UserCentreSignatureTest {
    private static TikuServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppTestSupport.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private static UserApiClientImpl client(String signKey) {
        final HttpUrl local = HttpUrl.parse(server.url());
        // Only scheme, host and port are rewritten; the path, query and body are left as they are,
        // so the server checks the same signed request.
        OkHttpClient http = new OkHttpClient.Builder().addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                .url(chain.request().url().newBuilder().scheme(local.scheme()).host(local.host()).port(local.port()).build())
                .build())).build();
        return new UserApiClientImpl(http, UserDataApiFactory.HOST, "tiku-android/1.0", "device-1", "model", UserDataApiFactory.ORG_ID,
                "1.0", "android", "app", UserDataApiFactory.SECRET, signKey);
    }

    @Test
    public void userCentreTakesOnlyPostsSignedWithTheSharedKey() throws Exception {
        UserResponseRes signed = client(UserDataApiFactory.SIGN_KEY).loginByPassword("13800000001", "123456");
        assertTrue(signed.isSuccessful());
        assertEquals(10001, signed.data.uid);

        // Every other argument matches the first call, so only the sign key differs between the
        // two logins.
        UserResponseRes forged = client("another-key").loginByPassword("13800000001", "123456");
        assertFalse(forged.isSuccessful());
        // The refusal comes back as an unsuccessful response carrying the server's message, not as
        // an exception.
        assertEquals("签名校验失败", forged.getMessage());
    }
}
