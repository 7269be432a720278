package com.bramerel.map.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;

import android.content.Context;

import java.io.IOException;
import java.time.Duration;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import stubs.server.StandInServer;

/**
 * Sign-in against the stand-in server: CognitoContext fetches the token, and
 * InjectAuthorizationTokenInterceptor puts it on the calls to the map server, which refuses calls
 * without it.
 */
@RunWith(RobolectricTestRunner.class)
public class CognitoContextTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final Request mapCall = new Request.Builder().url("http://localhost:" + StandInServer.PORT + "/version.json").build();
    private final OkHttpClient tokenClient = new OkHttpClient.Builder()
            .addNetworkInterceptor(new InjectAuthorizationTokenInterceptor()).build();

    @BeforeClass
    public static void startServer() {
        StandInServer.start();
    }

    @Test
    public void signedInCallsCarryTheToken() throws IOException {
        CognitoContext.initCognito(context, "mtr-sample", "secret");

        assertFalse(CognitoContext.getIdToken().isEmpty());
        try (Response response = new OkHttpClient().newCall(mapCall).execute()) {
            assertEquals(401, response.code());
        }
        try (Response response = tokenClient.newCall(mapCall).execute()) {
            assertEquals(200, response.code());
        }
    }

    @Test
    public void expiredTokenWithRefusedRefreshCancelsTheCall() {
        CognitoContext.initCognito(context, "mtr-sample", "secret");
        assertFalse(CognitoContext.getIdToken().isEmpty());
        CognitoContext.initCognito(context, "", "");
        // Tokens live an hour and count as expired five minutes early, so the token is fetched
        // again, and the sign-in refuses a request without an appId.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(56));

        assertEquals("", CognitoContext.getIdToken());
        assertThrows(IOException.class, () -> tokenClient.newCall(mapCall).execute().close());
    }
}
