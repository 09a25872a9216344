// Stand-in for the account server, which is not available here. It keeps its accounts in memory
// for the life of the process, delivers SMS codes to the Android log (tag AccountServer) as an SMS
// would reach the user, and takes a provider's credential as given, since no provider can be asked.
package com.valrevia.sdk.server

import android.util.Log
import java.security.SecureRandom
import java.util.Locale
import java.util.UUID

object AccountServer {
    class Session(val uid: Long, val accessToken: String)

    private val random = SecureRandom()
    private val codes = HashMap<String, String>()
    private val uids = HashMap<String, Long>()
    private var lastUid = 0L

    fun sendCode(phone: String) {
        val code = String.format(Locale.US, "%04d", random.nextInt(10000))
        codes[phone] = code
        Log.i("AccountServer", "SMS to $phone: your verification code is $code")
    }

    fun checkCode(phone: String, code: String) = codes[phone] == code

    fun login(channel: String, openId: String, credential: String): Session {
        val uid = uids.getOrPut("$channel:$openId") { ++lastUid }
        return Session(uid, UUID.randomUUID().toString())
    }

    fun bind(uid: Long, channel: String, openId: String, credential: String) {
        uids["$channel:$openId"] = uid
    }
}
