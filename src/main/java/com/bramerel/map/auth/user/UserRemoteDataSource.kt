/*
 * Fetches a verification token from the server and turns it into a UserVerificationInfo, either
 * blocking or through callbacks. Both getVerification forms send the same POST through the
 * Retrofit service built in init. They accept only a successful HTTP response whose body code is
 * 0, and pass that body plus the response's Date header to generateUserVerificationInfo. That
 * method decodes the ID token's payload and computes how long the token stays valid.
 */
package com.bramerel.map.auth.user

import android.content.Context
import android.os.SystemClock
import com.bramerel.map.auth.OkhttpClientFactory
import com.bramerel.map.auth.R
import com.bramerel.map.auth.UserVerificationInfo
import okio.ByteString.Companion.decodeBase64
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.net.SocketTimeoutException
import java.util.Date
import java.util.Objects
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executor
import java.util.concurrent.Executors
import java.util.concurrent.FutureTask

class UserRemoteDataSource(context: Context) {

    private val userRemoteService: UserRemoteService

    /**
     * Three worker threads, used only by the blocking getVerification; the callback form relies on
     * Retrofit's enqueue instead.
     */
    private val networkIO: Executor = Executors.newFixedThreadPool(3)

    init {
        userRemoteService = Retrofit.Builder().run {
            client(OkhttpClientFactory.getNotAuthOkhttpClient())
            baseUrl(context.getString(R.string.verification_server))
            addConverterFactory(GsonConverterFactory.create())
            build().create(UserRemoteService::class.java)
        }
    }

    /**
     * Returns null when the body has no result or token, or the payload can't be decoded; a
     * missing or non-numeric exp makes getLong throw JSONException, which each caller's catch
     * handles. Example: exp 5000 s and a Date header of 4,940,000 ms give a validity of 60,000 ms,
     * paired with the current elapsedRealtime reading; without a Date header the local clock is
     * used.
     */
    private fun generateUserVerificationInfo(serverResult: MapServerResult<UserVerificationResult>, requestTime: Long?): UserVerificationInfo? {
        var userVerificationInfo: UserVerificationInfo? = null
        serverResult.result?.idToken?.let { idToken ->
            idToken.getPayloadFromIdtoken()?.let { payload ->
                // "exp" is in seconds; appending "000" turns it into milliseconds
                val expTime = payload.getLong("exp").toString().plus("000").toLong()
                userVerificationInfo =
                    UserVerificationInfo(
                        idToken,
                        expTime - (requestTime ?: System.currentTimeMillis()),
                        SystemClock.elapsedRealtime()
                    )
            }
        }

        return userVerificationInfo
    }

    /**
     * Takes the text between the first and second dots, base64-decodes it and parses it as UTF-8
     * JSON, returning null for undecodable base64 or non-JSON text; a token with no dot throws
     * IndexOutOfBoundsException to the caller.
     */
    private fun String.getPayloadFromIdtoken(): JSONObject? {
        try {
            val body = this.split(".")[1]
            val decodeBody = body.decodeBase64() ?: return null
            val payloadJson = decodeBody.utf8()
            val userVerification =
                JSONObject(payloadJson) // throws JSONException if the decoded payload is not JSON
            return userVerification
        } catch (e: JSONException) {
            return null
        }
    }

    /**
     * Blocks the caller until the request finishes on networkIO, returning null on an HTTP error,
     * a non-zero code, an unreadable token or any exception.
     */
    fun getVerification(request: UserVerificationRequest): UserVerificationInfo? {
        val verificationFuture = FutureTask {
            try {
                val execute = userRemoteService.verification(request).execute()
                if (execute.isSuccessful) {
                    // The Date header is the server's response time, so validity is measured
                    // against the server clock when it is present.
                    execute.body()?.takeIf { it.code == 0 }?.let { verificationResult ->
                        val requestTime: Date? =
                            execute.raw().headers.getDate("Date")
                        return@FutureTask generateUserVerificationInfo(
                            verificationResult,
                            requestTime?.time
                        )
                    }
                } else {
                    Objects.toString(execute.errorBody())
                }
            } catch (exception: Exception) {
            }
            null as UserVerificationInfo?
        }

        networkIO.execute(verificationFuture)

        // get() waits for the task; on interruption the thread's interrupt flag is restored before
        // returning null.
        return try {
            verificationFuture.get()
        } catch (e: ExecutionException) {
            null
        } catch (e: InterruptedException) {
            Thread.currentThread().interrupt()
            null
        }
    }

    fun getVerification(
        request: UserVerificationRequest,
        onSuccess: (UserVerificationInfo) -> Unit,
        onFailed: (Exception) -> Unit
    ) {
        // With Retrofit's default Android callback executor, these callbacks run on the main
        // thread.
        userRemoteService.verification(request)
            .enqueue(object : Callback<MapServerResult<UserVerificationResult>> {

                override fun onResponse(
                    call: Call<MapServerResult<UserVerificationResult>>,
                    response: Response<MapServerResult<UserVerificationResult>>
                ) {
                    if (response.isSuccessful) {
                        val info = try {
                            response.body()?.takeIf{ it.code == 0 }?.let { verificationResult ->
                                val requestTime: Date? = response.raw().headers.getDate("Date")
                                generateUserVerificationInfo(verificationResult, requestTime?.time)
                            }
                        } catch (e: Exception) {
                            // Returning here keeps onSuccess and onFailed from both firing for one
                            // response.
                            onFailed(e)
                            return
                        }
                        // A null info (non-zero code, no token, unreadable payload) becomes one
                        // generic failure, so exactly one callback fires per response.
                        if (info != null) onSuccess(info) else onFailed(Exception("No usable verification result"))
                    } else {
                        onFailed(Exception(Objects.toString(response.errorBody())))
                    }
                }

                override fun onFailure(
                    call: Call<MapServerResult<UserVerificationResult>>,
                    t: Throwable
                ) {
                    val isConnectionTimeout = t is SocketTimeoutException
                    // Transport errors such as timeouts reach onFailed with the original throwable
                    // as cause.
                    onFailed(Exception(t))
                }

            })
    }
}
