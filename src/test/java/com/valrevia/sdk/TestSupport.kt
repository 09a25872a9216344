/*
 * Shared helpers for the Robolectric tests. They start LoginAssistActivity with an operation
 * extra, reach the newest dialog and drive its views. They also run the main looper and read back
 * what was written to the Android log: the SMS code under AccountServer and the reports under
 * HiidoSDK.
 */
package com.valrevia.sdk

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.EditText
import com.valrevia.sdk.login.ui.LoginAssistActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import tv.athena.thirdparty.api.ThirdPartyUserInfo

/** Plays the game: hands the SDK its Application, with a device id and no session. */
fun initHost() {
    val app = RuntimeEnvironment.getApplication()
    // device-1 is the id most tests log in with; the guest test switches to device-2 to get
    // another account.
    Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "device-1")
    ValreViaManager.init(app)
    ValreViaManager.logout()
}

fun startLoginAssist(operation: Int? = null): Activity {
    val intent = Intent(RuntimeEnvironment.getApplication(), LoginAssistActivity::class.java)
    operation?.let { intent.putExtra("account_operation", it) }
    return Robolectric.buildActivity(LoginAssistActivity::class.java, intent).setup().get()
}

/**
 * Returns the latest dialog any activity showed, so after a dialog switch the helpers act on the
 * new one.
 */
fun dialog(): Dialog = ShadowDialog.getLatestDialog()

fun click(id: Int) = dialog().findViewById<View>(id).performClick()

fun type(id: Int, text: String) = dialog().findViewById<EditText>(id).setText(text)

fun idle() = shadowOf(Looper.getMainLooper()).idle()

/** The code the account stand-in delivered by "SMS" last. */
fun deliveredCode() = ShadowLog.getLogsForTag("AccountServer").last().msg.takeLast(4)

/** The statistics reports delivered for a function id. */
fun reports(functionId: String) =
    ShadowLog.getLogsForTag("HiidoSDK").map { it.msg }.filter { it.contains("\"function_id\":\"$functionId\"") }

/**
 * Only the openId varies; the token and code are derived from it.
 */
fun providerUser(openId: String) = ThirdPartyUserInfo(openId, "token-$openId", "code-$openId", 0, Uri.EMPTY, "")
