/*
 * Wraps the repository's three CCTV requests and exposes their results as Compose state. cctvStart
 * fetches an access token, and cctvState and cctvStop send whatever token currently holds, so
 * cctvStart has to succeed first. Each call clears error on HTTP 200 and otherwise records the
 * response code and message. getCCTVInfo chains a state refresh with speech.
 */
package com.bramerel.barrierfree.page.viewmodel

import android.content.Context
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import com.bramerel.barrierfree.page.data.CCTVState
import com.bramerel.barrierfree.page.data.MainActivityRepository
import com.bramerel.barrierfree.page.data.RequestError
import com.bramerel.barrierfree.page.ui.screen.speakCCTVState
import com.bramerel.barrierfree.page.utils.logD

class CCTVViewModel(private val repository: MainActivityRepository = MainActivityRepository()) : ViewModel()  {


    /**
     * Starts empty and is replaced only by a 200 response that has a body; any other response
     * keeps the previous token.
     */
    var token by mutableStateOf("")
    var state by mutableStateOf<CCTVState?>(null)
    var error by mutableStateOf<RequestError?>(null)


     suspend fun cctvStart() {
        val res = repository.cctvStart()
        logD("cctvStart:CCTVViewModel:${res.code()}")
        if (res.code() == 200) {
             error = null
             val body = res.body()
             // A 200 response with no body clears error but leaves the last token unchanged.
             if (body != null) {
                 token = body.access_token
             }
        } else {
         logD("cctvStart:CCTVViewModel${res.code()}:${res.message()}")
         error = RequestError(res.code(), res.message())

        }
    }


     suspend fun cctvState() {
        val res = repository.cctvState(token)
        logD("cctvState:CCTVViewModel:${res.code()}")
        if (res.code() == 200) {

            error = null
            val body = res.body()
            // A 200 response with no body leaves the previously stored state in place.
            if (body != null) {
                 state =  body
            }
        } else {
            error = RequestError(res.code(), res.message())
        }
    }

     suspend fun cctvStop() {
        val res = repository.cctvStop(token)
        logD("cctvStop:CCTVViewModel:${res.code()}")
        if (res.code() == 200) {
            error = null
            val body = res.body()
            // Only a 200 response with a non-null body clears state; an empty 200 response keeps
            // the old state.
            if (body != null) {
                 state =  null
            }
        } else {
            error = RequestError(res.code(), res.message())
        }
    }

    /**
     * Refreshes the state and, when the request succeeds, reads it out in full: whether there is
     * an obstacle, and the people count.
     */
    suspend fun getCCTVInfo(context: Context) {
        cctvState()
        // A failed refresh speaks nothing. A successful one with no body speaks the state stored
        // earlier.
        if (error != null) return
        // Missing zones or zone fields fall back to no obstacle and zero people.
        speakCCTVState(context, true, state?.zones?.zones0?.obstacle ?: false, state?.zones?.zones0?.people ?: 0)
    }
}
