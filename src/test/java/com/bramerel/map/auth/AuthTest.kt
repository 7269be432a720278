/*
 * Tests the sign-in layer against a small HTTP server on loopback port 18080, which puts the same
 * fixed Date header on every reply. serve reads one request, records its path and token header,
 * and replies with whatever the answer lambda returns for that path, so each test sets answer
 * first. One test checks that a token's validity runs from the server's Date to the exp claim in
 * the returned ID token. The other two sign in with a known token and count how many /data
 * requests NotAuthOkHttpRetryInterceptor sends when they get 401.
 */
package com.bramerel.map.auth

import android.os.SystemClock
import androidx.test.core.app.ApplicationProvider
import com.bramerel.map.auth.user.UserRemoteDataSource
import com.bramerel.map.auth.user.UserVerificationRequest
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okio.ByteString.Companion.encodeUtf8
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.IOException
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import kotlin.concurrent.thread

/**
 * Sign-in rules: token validity from the server's clock, and the 401 retry. A plain socket server on the
 * verification_server port answers, with a fixed Date header.
 */
@RunWith(RobolectricTestRunner::class)
class AuthTest {
    /**
     * The server threads and the test thread both use this list, so every access is under
     * synchronized(requests).
     */
    private val requests = mutableListOf<String>()
    /**
     * The connection threads read this for every request, so a new value takes effect from the
     * next request on.
     */
    private var answer: (String) -> Pair<Int, String> = { 200 to "{}" }
    private lateinit var server: ServerSocket

    @Before
    fun startServer() {
        // The server is bound to loopback only, with a backlog of 50; if the port is taken, the
        // constructor throws and every test fails in setup.
        server = ServerSocket(18080, 50, InetAddress.getLoopbackAddress())
        thread(isDaemon = true) {
            while (true) {
                // accept throws once stopServer closes the socket, which ends the loop and its
                // thread.
                val socket = try { server.accept() } catch (e: IOException) { break }
                // Each connection gets its own daemon thread, and the socket is closed after one
                // reply, in line with the Connection: close header.
                thread(isDaemon = true) { socket.use { serve(it) } }
            }
        }
    }

    /** Reads one request, records its path and token header, and writes the answer for the path. */
    private fun serve(socket: Socket) {
        val reader = socket.getInputStream().bufferedReader()
        // The path is the request line's second word, so "GET /data HTTP/1.1" gives "/data". A
        // connection closed before any line is dropped without a reply.
        val path = reader.readLine()?.split(" ")?.get(1) ?: return
        var token: String? = null
        var length = 0
        // Headers run up to the blank line, and only token and Content-Length are kept.
        generateSequence { reader.readLine() }.takeWhile { line -> line.isNotEmpty() }.forEach { line ->
            val (name, value) = line.split(":", limit = 2).map(String::trim)
            if (name.equals("token", true)) token = value
            if (name.equals("Content-Length", true)) length = value.toInt()
        }
        // The body is read and discarded so the client finishes sending.
        repeat(length) { reader.read() }
        // Each entry is the path, a space and the token, with "null" when no token header came.
        synchronized(requests) { requests += "$path $token" }
        val (code, body) = answer(path)
        // The Date header is the same on every reply, so the client always sees a known server
        // time.
        socket.getOutputStream().write(("HTTP/1.1 $code X\r\nDate: $DATE\r\nContent-Type: application/json\r\n" +
                "Content-Length: ${body.length}\r\nConnection: close\r\n\r\n$body").toByteArray())
    }

    @After
    fun stopServer() {
        server.close()
        // The sign-in info is shared state, so it is cleared for the next test.
        CognitoContext.userVerificationInfo = null
    }

    private fun signedIn(token: String) {
        // Until the test sets its own answer, every request, including any that initCognito makes,
        // gets REFUSED.
        answer = { 200 to REFUSED }
        CognitoContext.initCognito(ApplicationProvider.getApplicationContext(), "app", "secret")
        // The sign-in info is set directly instead of being obtained from the server.
        CognitoContext.userVerificationInfo = UserVerificationInfo(token, 3_600_000, SystemClock.elapsedRealtime())
    }

    private fun client(interceptor: Interceptor) = OkHttpClient.Builder().addInterceptor(interceptor).build()

    private fun get(client: OkHttpClient) = client.newCall(Request.Builder().url("http://localhost:18080/data").build()).execute()

    /**
     * Only /data requests are counted, so any sign-in traffic the interceptor causes is left out.
     */
    private fun dataRequests() = synchronized(requests) { requests.filter { it.startsWith("/data") } }

    @Test
    fun validityIsCountedFromTheServerDateToTheTokenExp() {
        // The token's payload is the base64url form of an exp 600 s after DATE_SECONDS, between
        // dummy parts h and s. The expected 600,000 ms holds only if validity is counted from the
        // server's Date header, not the device clock.
        val payload = "{\"exp\":${DATE_SECONDS + 600}}".encodeUtf8().base64Url()
        answer = { 200 to "{\"code\":0,\"result\":{\"errorMessage\":\"\",\"idToken\":\"h.$payload.s\"}}" }
        val info = UserRemoteDataSource(ApplicationProvider.getApplicationContext()).getVerification(UserVerificationRequest())!!
        assertEquals(600_000L, info.validityTime)
        assertFalse(info.isExpire)
    }

    @Test
    fun unauthorizedIsRetriedUntilItPasses() {
        signedIn("tok")
        // serve records a request before calling answer. So the first /data request sees a size of
        // 1 and gets 401, and the retry sees 2 and gets 200.
        answer = { if (dataRequests().size < 2) 401 to "{}" else 200 to "{}" }
        get(client(NotAuthOkHttpRetryInterceptor(3, 1))).use { assertEquals(200, it.code) }
        // One retry is enough here, so exactly two requests reach /data.
        assertEquals(2, dataRequests().size)
    }

    @Test
    fun unauthorizedGivesUpAfterTheRetries() {
        signedIn("tok")
        answer = { 401 to "{}" }
        get(client(NotAuthOkHttpRetryInterceptor(1, 1))).use { assertEquals(401, it.code) }
        // Every reply is 401, and three /data requests arrive before the 401 is handed back to the
        // caller.
        assertEquals(3, dataRequests().size)
    }

    private companion object {
        const val DATE = "Wed, 01 Jan 2020 00:00:00 GMT"
        /**
         * This is DATE in Unix seconds, and the validity test depends on the two agreeing.
         */
        const val DATE_SECONDS = 1_577_836_800L
        const val REFUSED = "{\"code\":1,\"message\":\"refused\"}"
    }
}
