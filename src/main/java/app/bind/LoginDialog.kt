/*
 * Runs the login screen: Facebook, Google, guest and phone-with-SMS-code login, gated by a terms
 * checkbox. Facebook and Google taps log out and start a third-party login whose success comes
 * back through onTPLSuccess. Guest login calls handleThirdPartyLogin directly, and both paths end
 * in ValreViaManager.login followed by dismiss. Phone login takes two steps that share
 * phoneNumber: the send button stores the prefixed number and requests a code, then the login
 * button passes that number with the typed code to smsLogin. Text watchers switch the send and
 * login buttons on or off as the fields change.
 */
package app.bind

import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.text.Editable
import android.text.TextWatcher
import app.dialog.ActivityDialog
import app.login.LoginResultReporter
import app.stats.StatsReporter
import com.valrevia.sdk.ValreViaManager
import com.valrevia.sdk.R
import tv.athena.platform.components.AeFragmentActivity
import tv.athena.thirdparty.api.IThirdPartyListener
import tv.athena.thirdparty.api.ThirdParty
import tv.athena.thirdparty.api.ThirdPartyFailResult
import tv.athena.thirdparty.api.ThirdPartyProduct
import tv.athena.thirdparty.api.ThirdPartyUserInfo

class LoginDialog(override val activity: AeFragmentActivity) : ActivityDialog(activity), IThirdPartyListener {
    /**
     * Empty until a code is requested. Phone login reads this value, so tapping login before any
     * send passes an empty number to smsLogin.
     */
    private var phoneNumber = ""

    init {
        setContentView(R.layout.layout_login)
        initViews()
        // 三方登录SDK回调
        ThirdParty.setEventListener(this)
        StatsReporter.reportEvent("60079988", "login_page_show")
    }

    fun initViews() {
        findViewById<ImageView>(R.id.fb_login_iv).setOnClickListener {
            Log.i("LoginDialog", "perform facebook login")
            // The current session is cleared before the third-party login starts, so the later
            // login in handleThirdPartyLogin is made from a logged-out state.
            ValreViaManager.instance.logout()
            ThirdParty.thirdParty(activity, ThirdPartyProduct.FACEBOOK)
            StatsReporter.reportEvent("60079988", "fb_login_click")
        }

        findViewById<ImageView>(R.id.gp_login_iv).setOnClickListener {
            Log.i("LoginDialog", "perform google login")
            ValreViaManager.instance.logout()
            ThirdParty.thirdParty(activity, ThirdPartyProduct.GOOGLE)
            StatsReporter.reportEvent("60079988", "gp_login_click")
        }

        // Guest login skips the third-party SDK and feeds a user info built from vuId straight
        // into handleThirdPartyLogin.
        findViewById<ImageView>(R.id.guest_login_iv).setOnClickListener(GuestLoginListener(this))

        findViewById<EditText>(R.id.phone_number_et).onFocusChangeListener = MobileFocusListener

        findViewById<EditText>(R.id.phone_number_et).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // Any non-empty text enables the send button. Only an empty field disables it and
                // shows the invalid-number tip, and the show event is reported on every non-empty
                // edit.
                if (s == null || s.toString().isEmpty()) {
                    findViewById<TextView>(R.id.invalid_phone_number_tv).visibility = View.VISIBLE
                    // 置灰发送验证码按钮
                    findViewById<Button>(R.id.send_verify_code_bt).isEnabled = false
                } else {
                    // TODO 判断手机号是否合法
                    findViewById<TextView>(R.id.invalid_phone_number_tv).visibility = View.INVISIBLE
                    // 点亮发送验证码按钮
                    findViewById<Button>(R.id.send_verify_code_bt).isEnabled = true
                    StatsReporter.reportEvent("60079988", "send_button_show")
                }
            }
        })

        findViewById<Button>(R.id.send_verify_code_bt).setOnClickListener {
            if (findViewById<CheckBox>(R.id.terms_cb).isChecked) {
                val smsArea = "0086"
                // The fixed prefix is put in front of whatever was typed, so input 13800 becomes
                // "008613800".
                val smsMobile = smsArea + findViewById<EditText>(R.id.phone_number_et).text.toString()
                Log.i("LoginDialog", "currentPhoneNumber = $smsMobile")
                phoneNumber = smsMobile
                Log.i("LoginDialog", "getSms currentPhoneNumber:$phoneNumber")
                ValreViaManager.instance.bindPhoneSendCode(activity, phoneNumber)
                // The button is disabled right after the request, and SmsResendTimer is started
                // with a 60000 ms span ticking every 1000 ms, which is 60 ticks.
                findViewById<Button>(R.id.send_verify_code_bt).isEnabled = false
                SmsResendTimer(this, 60000L, 1000L).start()
            } else {
                Log.i("LoginDialog", "send_verify_code_bt clicked but terms_cb not selected")
            }
            // Runs whether or not the terms were checked. It picks the resend event when the
            // button label currently equals the resend string, and the send event otherwise.
            if (findViewById<Button>(R.id.send_verify_code_bt).text == activity.getString(R.string.send_verify_code_bt_resend_text)) {
                StatsReporter.reportEvent("60079988", "resend_button_click")
            } else {
                StatsReporter.reportEvent("60079988", "send_button_click")
            }
        }

        findViewById<EditText>(R.id.verify_code_et).onFocusChangeListener = VerifyCodeFocusListener

        findViewById<EditText>(R.id.verify_code_et).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                val verifyCode = s.toString()
                // TODO 判断验证码是否合法
                if (verifyCode.length == 4) {
                    findViewById<Button>(R.id.phone_login_bt).isEnabled = true
                    StatsReporter.reportEvent("60079988", "entry_button_show")
                } else {
                    findViewById<Button>(R.id.phone_login_bt).isEnabled = false
                }
            }
        })

        findViewById<Button>(R.id.phone_login_bt).setOnClickListener {
            if (findViewById<CheckBox>(R.id.terms_cb).isChecked) {
                // Logs out first, then closes only when smsLogin returns true, so a rejected code
                // leaves the dialog open with its input.
                ValreViaManager.instance.logout()
                val smsCode = findViewById<EditText>(R.id.verify_code_et).text.toString()
                Log.i("LoginDialog", "smsLogin smsCode length = ${smsCode.length}")
                if (ValreViaManager.instance.smsLogin(phoneNumber, smsCode)) {
                    dismiss()
                }
            } else {
                Log.i("LoginDialog", "phone_login_bt clicked but terms_cb not selected")
            }
            // Reported on every tap, even when the terms box is unchecked.
            StatsReporter.reportEvent("60079988", "entry_button_click")
        }

        // Only the three image buttons follow the checkbox; the send and phone login buttons
        // instead check isChecked when tapped.
        findViewById<CheckBox>(R.id.terms_cb).setOnCheckedChangeListener { _, isChecked ->
            // 条款未勾选时置灰三个登录按钮
            findViewById<ImageView>(R.id.fb_login_iv).isEnabled = isChecked
            findViewById<ImageView>(R.id.gp_login_iv).isEnabled = isChecked
            findViewById<ImageView>(R.id.guest_login_iv).isEnabled = isChecked

            if (isChecked) {
                findViewById<TextView>(R.id.terms_cb_not_check_tip_tv).visibility = View.GONE
            } else {
                findViewById<TextView>(R.id.terms_cb_not_check_tip_tv).visibility = View.VISIBLE
            }
        }

        findViewById<TextView>(R.id.terms_tv).setOnClickListener(TermsLinkListener)
    }

    override fun onTPLSuccess(product: ThirdPartyProduct, userInfo: ThirdPartyUserInfo) {
        Log.i("LoginDialog", "onTPLSuccess:$product, userInfo:$userInfo")
        handleThirdPartyLogin(product.key, userInfo)
    }

    override fun onTPLFailed(product: ThirdPartyProduct, result: ThirdPartyFailResult, throwable: Throwable) {
        Log.i("LoginDialog", "onTPLFailed:$product, result:${result}, throwable:$throwable")
        // Passes 0 as the first argument where BindAccountDialog passes 1.
        LoginResultReporter.onLoginFailed(
            0,
            product.key,
            "",
            result.failType.type,
            result.resultCode,
            result.description
        )
    }

    override fun onCancel(product: ThirdPartyProduct) {
        Log.i("LoginDialog", "onCancel:$product")
        LoginResultReporter.onLoginCanceled(product.key, 0)
    }

    fun handleThirdPartyLogin(productKey: String, userInfo: ThirdPartyUserInfo) {
        // thirdUid is always the open id. The auth key is the code for Google, and the token for
        // Facebook and every other key, guest included.
        var thirdAuthKey = ""
        var thirdUid = ""
        when (productKey) {
            ThirdPartyProduct.FACEBOOK.key -> {
                thirdAuthKey = userInfo.token
                thirdUid = userInfo.openId
            }
            ThirdPartyProduct.GOOGLE.key -> {
                thirdAuthKey = userInfo.code
                thirdUid = userInfo.openId
            }
            else -> {
                thirdAuthKey = userInfo.token
                thirdUid = userInfo.openId
            }
        }
        // Dismisses right after calling login without checking its result, unlike the phone path.
        ValreViaManager.instance.login(productKey, thirdUid, thirdAuthKey)
        dismiss()
    }
}
