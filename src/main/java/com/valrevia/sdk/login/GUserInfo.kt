package com.valrevia.sdk.login

/**
 * The logged-in user: the account server's uid and the channel (third-party key) of the login.
 */
data class GUserInfo(val uid: Long, val thirdPartyKey: String)
