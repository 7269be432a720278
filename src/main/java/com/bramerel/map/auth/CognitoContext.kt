/*
 * Holds process-wide credentials for authenticated API calls. initCognito stores the app id,
 * secret, package name, a SHA-1 fingerprint of the signing certificate and a persistent install
 * identifier, then starts an asynchronous token fetch through UserRepository. The idToken getter
 * returns the cached token and fetches a new one synchronously when none is held or the held one
 * is near expiry. Both fetches send the same request built from the stored fields. initCognito
 * must therefore run before idToken is read, or the lateinit fields throw. getVersionName picks a
 * version string for outgoing requests from the request's host.
 */
package com.bramerel.map.auth

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.os.Build
import com.bramerel.map.auth.user.UserRepository
import com.bramerel.map.auth.user.UserVerificationRequest
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Locale
import java.util.UUID

object CognitoContext {

    private lateinit var appid: String
    private lateinit var packageName: String

    @JvmStatic
    lateinit var identifier: String
        private set
    private lateinit var userRepository: UserRepository
    private lateinit var signature: String
    private lateinit var secret: String

    /**
     * Written by the asynchronous callback in initCognito and by the idToken getter; null means no
     * token is held.
     */
    internal var userVerificationInfo: UserVerificationInfo? = null

    @JvmStatic
    fun initCognito(context: Context, appid: String, secret: String) {
        this.appid = appid
        this.secret = secret
        // Must be set before getSignature runs, because it looks up package info by this field
        // rather than through the context.
        this.packageName = context.packageName
        signature = getSignature(context)
        identifier = getIdentifier(context)
        // The callback stores only a non-null result, and the empty failure callback drops errors,
        // leaving idToken to fetch on demand; userRepository is assigned after the request is
        // issued.
        UserRepository(context).let { repository ->
            repository.getVerificationInfo(createVerificationRequest(), { info ->
                info?.let {
                    CognitoContext.userVerificationInfo = it
                }
            }, {
            })
            userRepository = repository
        }
    }

    @JvmStatic
    fun initCognito(context: Context) {
        var ai: ApplicationInfo? = null
        try {
            ai = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.packageManager.getApplicationInfo(
                    context.packageName, PackageManager.ApplicationInfoFlags.of(
                        PackageManager.GET_META_DATA.toLong()
                    )
                )
            } else {
                @Suppress("DEPRECATION")
                context.packageManager.getApplicationInfo(
                    context.packageName, PackageManager.GET_META_DATA
                )
            }
        } catch (e: PackageManager.NameNotFoundException) {
            // Ignore
        }
        // If the package lookup fails, nothing is initialized, and a later idToken read fails on
        // the uninitialized repository.
        if (ai == null) return
        // A missing meta-data bundle or key yields an empty string, which is still passed on as a
        // credential.
        val appid = ai.metaData?.getString("com.bramerel.api.v1.appid") ?: ""
        val secret = ai.metaData?.getString("com.bramerel.api.v1.secret") ?: ""
        initCognito(
            context,
            appid,
            secret
        )
    }

    @JvmStatic
    val idToken: String
        /**
         * Synchronized, so concurrent callers wait on one fetch instead of each starting their
         * own; the fetch result is returned directly on the calling thread.
         */
        @Synchronized
        get() {
            if (userVerificationInfo == null || userVerificationInfo!!.isExpire) {
                val userVerificationInfo = userRepository.getVerificationInfo(
                    createVerificationRequest())
                this.userVerificationInfo = userVerificationInfo
                // A missing or already-expiring fresh result yields an empty string, which
                // RequestBuilderUtils treats as no token.
                if (userVerificationInfo == null || userVerificationInfo.isExpire) {
                    return ""
                }
            }
            return this.userVerificationInfo?.idToken ?: ""
        }

    private fun createVerificationRequest(): UserVerificationRequest {
        return UserVerificationRequest(
            appId = appid,
            packageName = packageName,
            secret = secret,
            sha1 = signature)
    }

    @SuppressLint("PackageManagerGetSignatures")
    private fun getSignature(context: Context): String {
        // A package lookup failure or a missing digest algorithm returns an empty fingerprint
        // instead of throwing.
        try {
            @SuppressLint("PackageManagerGetSignatures") val packageInfo = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.packageManager.getPackageInfo(
                    packageName,
                    PackageManager.PackageInfoFlags.of(PackageManager.GET_SIGNING_CERTIFICATES.toLong())
                )
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                @Suppress("DEPRECATION")
                context.packageManager.getPackageInfo(
                    packageName,
                    PackageManager.GET_SIGNING_CERTIFICATES
                )
            } else {
                @Suppress("DEPRECATION")
                context.packageManager.getPackageInfo(
                    packageName,
                    PackageManager.GET_SIGNATURES
                )
            }
            // API 28 and later read the current signers from signingInfo, and older versions read
            // the legacy signatures array.
            val signs = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                packageInfo.signingInfo?.apkContentsSigners
            } else {
                @Suppress("DEPRECATION")
                packageInfo.signatures
            }
            // Hashes the encoded first signer certificate; a null signer array returns an empty
            // string.
            val digest = MessageDigest.getInstance("SHA1").digest((signs ?: return "")[0].toByteArray())
            val sb = StringBuilder()
            // Each byte becomes two uppercase hex digits, and the pairs are joined by colons:
            // bytes 0x0A and 0xF3 give "0A:F3", and a 20-byte digest gives 59 characters.
            for (index in digest.indices) {
                val formatString = Integer.toHexString(digest[index].toInt() and 0xFF)
                val hex = formatString.uppercase(Locale.US)
                if (hex.length == 1) {
                    sb.append("0")
                }
                sb.append(hex)
                if (index != digest.size - 1) {
                    sb.append(":")
                }
            }
            return sb.toString()
        } catch (e: PackageManager.NameNotFoundException) {
            // Ignore
            return ""
        } catch (e: NoSuchAlgorithmException) {
            return ""
        }
    }

    /**
     * Returns a random UUID created on first use and kept in private shared preferences, so it
     * stays the same across launches until app data is cleared; apply writes it asynchronously.
     */
    private fun getIdentifier(context: Context): String {
        val keyName = "com.bramerel.sdk.Identifier"
        val sharedPreferences = context.getSharedPreferences(keyName, Context.MODE_PRIVATE)
        var uuid = sharedPreferences.getString("identifier", null)
        if (uuid == null) {
            uuid = UUID.randomUUID().toString()
            sharedPreferences.edit()
                .putString("identifier", uuid)
                .apply()
        }
        return uuid
    }

    // 获取 版本 名称
    internal fun getVersionName(host: String): String {
        // A host matching neither outer substring gets a single space, and a matching host without
        // a known inner substring gets an empty string. Otherwise the version is read from a
        // BuildConfig class loaded by name.
        return if (host.contains("maphive") || host.contains("bramerel")) {
            if (host.contains("bms") || host.contains("brm")) {
                getVersionNameByClassName("com.bramerel.map.mapxusmap.BuildConfig")
            } else if (host.contains("bts")) {
                getVersionNameByClassName("com.bramerel.positioning.BuildConfig")
            } else {
                ""
            }
        } else {
            " "
        }
    }

    // 获取指定类的 versionName
    private fun getVersionNameByClassName(className: String): String {
        // The lookup succeeds only when that class and its public static VERSION_NAME field exist;
        // any failure returns the package name instead.
        return try {
            val clazz = Class.forName(className)
            val field = clazz.getField("VERSION_NAME")
            field.get(null) as String
        } catch (e: Exception) {
            packageName
        }
    }
}
