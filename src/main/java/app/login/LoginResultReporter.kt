/*
 * Turns login SDK callbacks into stats events and records the logged-in user on the manager. The
 * type argument separates login (0) from binding (any other value), and each outcome becomes
 * status 1 for success, 0 for failure or 2 for cancel. The channel then picks the event name; a
 * channel that matches no branch reports nothing. Storing loginUid here is what later fills the
 * uid field of every StatsReporter event.
 */
package app.login

import app.stats.StatsReporter
import com.valrevia.sdk.Constants
import com.valrevia.sdk.ValreViaManager
import com.valrevia.sdk.callback.ILoginCallback
import com.valrevia.sdk.login.GUserInfo

object LoginResultReporter:ILoginCallback {
    override fun onLoginSuccess(type: Int, userInfo: GUserInfo) {
        // userInfo is stored before reporting because the report reads loginUid from the manager.
        ValreViaManager.instance.userInfo = userInfo
        ValreViaManager.instance.loginUid = userInfo.uid
        // type 为 0 时是登录，否则是绑定
        if (type == 0) {
            reportLoginResult(userInfo.thirdPartyKey, 1)
        } else {
            reportBindResult(userInfo.thirdPartyKey, 1)
        }
    }

    override fun onLoginFailed(
        type: Int,
        channel: String,
        requestId: String,
        codeType: Int,
        resCode: Int,
        resDesc: String?
    ) {
        // Failure details such as resCode and resDesc are not reported; only the channel and
        // status 0 are sent.
        if (type == 0) {
            reportLoginResult(channel, 0)
        } else {
            reportBindResult(channel, 0)
        }
    }


    override fun onLoginCanceled(channel: String, type: Int) {
        if (type == 0) {
            // Only login cancellation uses status 2.
            reportLoginResult(channel, 2)
        } else {
            // 绑定取消按失败上报
            reportBindResult(channel, 0)
        }
    }

    override fun onNeedReLogin() {

    }

    override fun onLogOut(userInfo: GUserInfo) {
    }

    /**
     * status：1 成功，0 失败，2 取消
     */
    private fun reportLoginResult(channel: String, status: Int) {
        val map = HashMap<String, String>()
        map.put("status", status.toString())
        // Only guest, Facebook and Google keys map to events; for example, a Google login failure
        // sends gp_login_result with status 0.
        when (channel) {
            Constants.ThirdPartyKeys.guestKey -> {
                StatsReporter.reportEventWithMap(
                    "60079988",
                    "guest_login_result", map
                )
            }
            Constants.ThirdPartyKeys.facebookKey -> {
                StatsReporter.reportEventWithMap(
                    "60079988",
                    "fb_login_result", map
                )
            }
            Constants.ThirdPartyKeys.googleKey -> {
                StatsReporter.reportEventWithMap(
                    "60079988",
                    "gp_login_result", map
                )
            }
        }
    }

    private fun reportBindResult(channel: String, status: Int) {
        val map = HashMap<String, String>()
        map.put("status", status.toString())
        // The literal PhoneNumber channel reports under guest_bind_result. A Facebook bind cancel
        // sends fb_bind_result with status 0, and channels not listed send nothing.
        when (channel) {
            "PhoneNumber" -> {
                StatsReporter.reportEventWithMap(
                    "60079988",
                    "guest_bind_result", map
                )
            }
            Constants.ThirdPartyKeys.facebookKey -> {
                StatsReporter.reportEventWithMap(
                    "60079988",
                    "fb_bind_result", map
                )
            }
            Constants.ThirdPartyKeys.googleKey -> {
                StatsReporter.reportEventWithMap(
                    "60079988",
                    "gp_bind_result", map
                )
            }
        }
    }
}
