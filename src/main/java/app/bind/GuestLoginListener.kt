package app.bind

import android.net.Uri
import android.util.Log
import android.view.View
import app.stats.StatsReporter
import com.valrevia.sdk.Constants
import com.valrevia.sdk.ValreViaManager
import tv.athena.thirdparty.api.ThirdPartyUserInfo

/**
 * Guest login that goes through the third-party login handling, using a fake user info built from
 * the device id.
 */
class GuestLoginListener(private val dialog: LoginDialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        Log.i("LoginDialog", "perform guest login")
        ValreViaManager.instance.logout()
        // NOTE 复用第三方登录的处理流程
        // The device id fills both of the first two fields, with every other field left empty or
        // zero.
        val guestUserInfo = ThirdPartyUserInfo(
            ValreViaManager.instance.vuId,
            ValreViaManager.instance.vuId,
            "",
            0,
            Uri.parse(""),
            ""
        )
        dialog.handleThirdPartyLogin(Constants.ThirdPartyKeys.guestKey, guestUserInfo)
        StatsReporter.reportEvent("60079988", "guest_login_click")
    }
}
