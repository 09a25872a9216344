package com.valrevia.sdk

import android.app.Application
import android.util.Log
import com.valrevia.sdk.login.GUserInfo

object ValreViaManager {
    lateinit var application: Application
        private set
    var loginTime: Long = 0
    var loggedIn = false
    var payData = ""
    var accessToken = ""
    var userInfo: GUserInfo? = null
        private set


    fun logout() {
        if (!loggedIn) {
            Log.i("ValreViaManager", "The last account has logout")
            return
        }
        Log.i("ValreViaManager", "logout : $userInfo")
        // the application must be set before logging out
        application
    }
}
