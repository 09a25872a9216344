/*
 * Shows a panel for attaching a phone, Facebook or Google identity to the current account, or for
 * leaving or switching account. Facebook and Google taps start a third-party login whose outcome
 * comes back to this dialog's IThirdPartyListener methods. A success goes to ValreViaManager.bind,
 * while failures and cancels go to LoginResultReporter. The phone and switch-account buttons
 * replace this dialog with BindPhoneDialog or LoginDialog, and clear the dismiss listener before
 * dismissing. Most taps also send a StatsReporter event.
 */
package app.bind

import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.TextView
import app.dialog.ActivityDialog
import app.login.LoginResultReporter
import com.valrevia.sdk.ValreViaManager
import com.valrevia.sdk.R
import tv.athena.platform.components.AeFragmentActivity
import tv.athena.thirdparty.api.IThirdPartyListener
import tv.athena.thirdparty.api.ThirdParty
import tv.athena.thirdparty.api.ThirdPartyFailResult
import tv.athena.thirdparty.api.ThirdPartyProduct
import tv.athena.thirdparty.api.ThirdPartyUserInfo
import app.stats.StatsReporter

class BindAccountDialog(override val activity: AeFragmentActivity) : ActivityDialog(activity), IThirdPartyListener {

    init {
        // The layout must be set before initViews, because every findViewById there looks up views
        // of that layout.
        setContentView(R.layout.layout_bind_third_party)
        initViews()
        // 三方登录SDK回调
        ThirdParty.setEventListener(this)
        StatsReporter.reportEvent("60079988", "bind_page_show")
    }

    fun initViews() {
        val userIdTv = findViewById<TextView>(R.id.uid_tv)
        // When userInfo is null the safe call yields null, and toString() then shows the text
        // "null" instead of leaving the field blank.
        userIdTv.text = ValreViaManager.instance.userInfo?.uid.toString()

        findViewById<Button>(R.id.continue_to_game_bt).setOnClickListener {
            StatsReporter.reportEvent("60079988", "bind_page_continue_click")
            // Finishes the hosting activity instead of only dismissing, so the dialog goes away
            // with it.
            activity.finish()
        }

        findViewById<View>(R.id.bind_phone_reference_view).setOnClickListener {
            // The new dialog is shown before this one is dismissed, and the dismiss listener is
            // cleared so that closing this dialog for the handover runs none of its dismiss
            // handling.
            BindPhoneDialog(activity).show()
            // 清除关闭回调后再关闭
            setOnDismissListener(null)
            dismiss()
            StatsReporter.reportEvent("60079988", "mobile_bind_click")
        }

        findViewById<View>(R.id.bind_fb_reference_view).setOnClickListener {
            Log.i("BindAccountDialog", "perform facebook login")
            // Only starts the login; the result arrives later in onTPLSuccess, onTPLFailed or
            // onCancel.
            ThirdParty.thirdParty(activity, ThirdPartyProduct.FACEBOOK)
            StatsReporter.reportEvent("60079988", "fb_bind_click")
        }

        findViewById<View>(R.id.bind_gp_reference_view).setOnClickListener {
            Log.i("BindAccountDialog", "perform google login")
            ThirdParty.thirdParty(activity, ThirdPartyProduct.GOOGLE)
            StatsReporter.reportEvent("60079988", "gp_bind_click")
        }

        findViewById<Button>(R.id.switch_account_bt).setOnClickListener {
            // Skipped while the activity is finishing or destroyed, because a new dialog cannot be
            // shown on an activity that is going away.
            if (!activity.isDestroyed && !activity.isFinishing) {
                // 清除关闭回调后再关闭
                setOnDismissListener(null)
                LoginDialog(activity).show()
                dismiss()
            }
        }
    }

    /**
     * Facebook yields a token and Google a code; any other product gives the open id.
     */
    override fun onTPLSuccess(product: ThirdPartyProduct, userInfo: ThirdPartyUserInfo) {
        Log.i("BindAccountDialog", "onTPLSuccess:$product, userInfo:$userInfo")
        var thirdAuthKey = ""
        when (product.key) {
            ThirdPartyProduct.FACEBOOK.key -> {
                thirdAuthKey = userInfo.token
            }
            ThirdPartyProduct.GOOGLE.key -> {
                thirdAuthKey = userInfo.code
            }
            else -> {
                thirdAuthKey = userInfo.openId
            }
        }
        val valreViaManager = ValreViaManager.instance
        // Joins the login uid with itself, so a uid of 123 gives "123123".
        val accessKey = valreViaManager.loginUid.toString() + valreViaManager.loginUid
        val bytes = ByteArray(0)
        String(bytes, Charsets.UTF_8)
        // The open id is sent as the account id for every product. The dialog closes only when
        // bind returns true; otherwise it stays open for another try.
        if (valreViaManager.bind(product.key, userInfo.openId, thirdAuthKey)) {
            dismiss()
        }
    }

    override fun onTPLFailed(product: ThirdPartyProduct, result: ThirdPartyFailResult, throwable: Throwable) {
        Log.i("BindAccountDialog", "onTPLFailed:$product, result:${result}, throwable:$throwable")
        // Passes 1 as the first argument where LoginDialog passes 0, and an empty string in third
        // place.
        LoginResultReporter.onLoginFailed(
            1,
            product.key,
            "",
            result.failType.type,
            result.resultCode,
            result.description
        )
    }

    override fun onCancel(product: ThirdPartyProduct) {
        Log.i("BindAccountDialog", "onCancel:$product")
        // Also passes 1 here, where LoginDialog passes 0.
        LoginResultReporter.onLoginCanceled(product.key, 1)
    }
}
