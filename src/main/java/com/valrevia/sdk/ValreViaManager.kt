package com.valrevia.sdk

import android.app.Activity
import android.app.Application
import android.provider.Settings
import android.util.Log
import app.login.LoginResultReporter
import com.valrevia.sdk.login.GUserInfo
import com.valrevia.sdk.server.AccountServer

private const val PHONE_CHANNEL = "PhoneNumber"

object ValreViaManager {
    /**
     * Returns the object itself, for callers that expect an instance accessor.
     */
    val instance: ValreViaManager
        get() = this
    /**
     * Reading this before init throws, so init must run first.
     */
    lateinit var application: Application
        private set
    var loginUid: Long = 0
    var loggedIn = false
    var payData = ""
    var accessToken = ""
    var userInfo: GUserInfo? = null

    /**
     * The device id, used as the open id of a guest login.
     */
    val vuId: String
        get() = Settings.Secure.getString(application.contentResolver, Settings.Secure.ANDROID_ID)

    /**
     * Called by the game with its Application before it starts any of the SDK's activities.
     */
    fun init(application: Application) {
        this.application = application
    }

    /**
     * A second logout while already logged out only logs and reports nothing.
     */
    fun logout() {
        if (!loggedIn) {
            Log.i("ValreViaManager", "The last account has logout")
            return
        }
        Log.i("ValreViaManager", "logout : $userInfo")
        // the application must be set before logging out
        application
        // Kept before clearing so the logout callback still receives the user.
        val user = userInfo
        loggedIn = false
        userInfo = null
        accessToken = ""
        // No logout is reported when no user info was held.
        user?.let { LoginResultReporter.onLogOut(it) }
    }

    /**
     * Logs in with a channel's open id; the account server answers the uid and the access token.
     */
    fun login(channel: String, openId: String, credential: String) {
        // State changes only after the server call returns.
        val session = AccountServer.login(channel, openId, credential)
        loggedIn = true
        accessToken = session.accessToken
        // Type 0 marks a login result; bind reports with type 1.
        LoginResultReporter.onLoginSuccess(0, GUserInfo(session.uid, channel))
    }

    /**
     * Logs in with the code last sent to [phone]; false, reported as a failure, for a wrong code.
     */
    fun smsLogin(phone: String, code: String): Boolean {
        if (!AccountServer.checkCode(phone, code)) {
            LoginResultReporter.onLoginFailed(0, PHONE_CHANNEL, "", 0, 0, "wrong verify code")
            return false
        }
        login(PHONE_CHANNEL, phone, code)
        return true
    }

    /**
     * Binds a channel's open id to the logged-in account; false, reported as a failure, when no
     * one is logged in.
     */
    fun bind(channel: String, openId: String, credential: String): Boolean {
        // Binding needs the user info of a logged-in account.
        val uid = userInfo?.uid
        if (uid == null) {
            LoginResultReporter.onLoginFailed(1, channel, "", 0, 0, "not logged in")
            return false
        }
        AccountServer.bind(uid, channel, openId, credential)
        LoginResultReporter.onLoginSuccess(1, GUserInfo(uid, channel))
        return true
    }

    fun bindPhoneSendCode(activity: Activity, phone: String) {
        AccountServer.sendCode(phone)
    }

    /**
     * Checks the code first; a wrong code is reported as a bind failure, type 1.
     */
    fun bindInternationalPhoneCheckCode(activity: Activity, phone: String, code: String): Boolean {
        if (!AccountServer.checkCode(phone, code)) {
            LoginResultReporter.onLoginFailed(1, PHONE_CHANNEL, "", 0, 0, "wrong verify code")
            return false
        }
        return bind(PHONE_CHANNEL, phone, code)
    }
}
