package com.valrevia.sdk.callback

import com.valrevia.sdk.login.GUserInfo

/**
 * Receives login, bind, cancel and logout results; ValreViaManager passes type 0 for login and 1
 * for bind.
 */
interface ILoginCallback {

    /**
     * Login success
     *
     * @param userInfo user info
     */
    fun onLoginSuccess(type: Int, userInfo: GUserInfo)

    /**
     * Login failed
     * @param resCode login error code
     * @param resDesc login error msg
     */
    fun onLoginFailed(type: Int, channel: String, requestId: String, codeType: Int, resCode: Int, resDesc: String?)

    /**
     * Login canceled
     */
    fun onLoginCanceled(channel: String, type: Int)

    /**
     * Called when the user has to log in again
     */
    fun onNeedReLogin()

    /**
     * Log out success
     */
    fun onLogOut(userInfo: GUserInfo)
}
