/*
 * Caches one UserVerificationInfo and asks UserRemoteDataSource for a new one only when none is
 * cached or the cached one reports isExpire true. Only the blocking getVerificationInfo writes the
 * fetched result into the cache; the callback form hands it straight to onSuccess.
 */
package com.bramerel.map.auth.user

import android.content.Context
import com.bramerel.map.auth.UserVerificationInfo

class UserRepository(context: Context) {

    private var userVerificationInfo: UserVerificationInfo? = null
    private val userRemoteDataSource = UserRemoteDataSource(context)

    fun getVerificationInfo(
        request: UserVerificationRequest,
        onSuccess: (UserVerificationInfo) -> Unit,
        onFailed: (Exception) -> Unit
    ) {
        userVerificationInfo.let { verificationInfo->
            if (verificationInfo == null || verificationInfo.isExpire == true) {
                userRemoteDataSource.getVerification(
                    request,
                    onSuccess = { onSuccess(it) },
                    onFailed = { onFailed(it) }
                )
            } else {
                onSuccess(verificationInfo)
            }
        }
    }

    fun getVerificationInfo(request: UserVerificationRequest): UserVerificationInfo? {
        if (userVerificationInfo == null || userVerificationInfo?.isExpire == true) {
            // A failed fetch stores null, so the next call fetches again.
            userVerificationInfo = userRemoteDataSource.getVerification(request)
        }
        return userVerificationInfo
    }
}
