/*
 * Drives the phone-binding dialog. A typed phone number enables the send-code button. Sending
 * requests an SMS code through the manager and starts a ResendTimer, which controls that button
 * until it finishes. A four-character code enables the bind button, which checks the code against
 * the number last sent, and the phoneNumber field carries that number between the two steps. Both
 * actions go ahead only when the terms checkbox is ticked, and most interactions report a stats
 * event through StatsReporter or the shared focus and click listener objects.
 */
package app.bind

import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import app.dialog.ActivityDialog
import app.stats.StatsReporter
import com.valrevia.sdk.ValreViaManager
import com.valrevia.sdk.R
import tv.athena.platform.components.AeFragmentActivity

private const val TAG = "BindPhoneDialog"

class BindPhoneDialog(override val activity: AeFragmentActivity) : ActivityDialog(activity) {
    var phoneNumber: String = ""

    init {
        setContentView(R.layout.layout_bind_phone)
        setupViews()
    }

    private fun setupViews() {
        // Clearing the dismiss listener first stops ActivityDialog from finishing the activity, so
        // the account dialog can open on that same activity.
        findViewById<ImageView>(R.id.bind_back_iv).setOnClickListener {
            setOnDismissListener(null)
            dismiss()
            BindAccountDialog(activity).show()
        }

        findViewById<EditText>(R.id.bind_phone_number_et).onFocusChangeListener = PhoneFocusListener
        findViewById<EditText>(R.id.bind_phone_number_et).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // An empty field shows the invalid-number hint and disables sending. Any non-empty
                // text is accepted without a format check and reports the send-button show event
                // on every edit.
                if (null == s || s.toString().isEmpty()) {
                    findViewById<TextView>(R.id.bind_invalid_phone_number_tv).visibility =
                        View.VISIBLE
                    findViewById<Button>(R.id.bind_send_verify_code_bt).isEnabled = false
                } else {
                    findViewById<TextView>(R.id.bind_invalid_phone_number_tv).visibility =
                        View.INVISIBLE
                    findViewById<Button>(R.id.bind_send_verify_code_bt).isEnabled = true
                    StatsReporter.reportEvent(
                        "60079988",
                        "mobile_bind_send_show"
                    )
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        findViewById<Button>(R.id.bind_send_verify_code_bt).setOnClickListener {
            if (findViewById<CheckBox>(R.id.bind_terms_cb).isChecked) {
                // The typed digits get the fixed prefix, so typing 12345 yields 008612345 as the
                // number sent.
                val currentPhoneNumber =
                    "0086" + findViewById<EditText>(R.id.bind_phone_number_et).text.toString()
                Log.i(TAG, "currentPhoneNumber = $currentPhoneNumber")
                // Stored so the later code check uses the number the code was sent to, even if the
                // field is edited afterwards.
                phoneNumber = currentPhoneNumber
                Log.i(TAG, "getSms currentPhoneNumber:$phoneNumber")
                ValreViaManager.instance.bindPhoneSendCode(this.activity, phoneNumber)
                // The timer keeps the button disabled on each tick and re-enables it on finish.
                findViewById<Button>(R.id.bind_send_verify_code_bt).isEnabled = false
                //倒数一分钟，onTick方法每隔一秒（1000m ms）调用一次
                ResendTimer(this,60000, 1000).start()
            } else {
                Log.i(TAG, "send_verify_code_bt clicked but terms_cb not selected")
            }
            // The timer started above only changes the label on later callbacks, so here the label
            // still shows the resend text only if an earlier countdown finished; that is what
            // tells a resend apart from a first send.
            if (findViewById<Button>(R.id.bind_send_verify_code_bt).text == activity.getString(R.string.send_verify_code_bt_resend_text)) {
                StatsReporter.reportEvent(
                    "60079988", "mobile_bind_resend_click")
            } else {
                StatsReporter.reportEvent(
                    "60079988", "mobile_bind_send_click")
            }
        }

        findViewById<EditText>(R.id.bind_verify_code_et).onFocusChangeListener = CodeFocusListener
        findViewById<EditText>(R.id.bind_verify_code_et).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Exactly four characters enable binding: 1234 enables it, while 123 or 12345
                // leave it disabled.
                val bindButtonEnabled = s.toString().length == 4
                findViewById<Button>(R.id.bind_phone_login_bt).isEnabled = bindButtonEnabled
                if (bindButtonEnabled) {
                    StatsReporter.reportEvent(
                        "60079988",
                        "bind_button_show"
                    )
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        findViewById<Button>(R.id.bind_phone_login_bt).setOnClickListener {
            if (findViewById<CheckBox>(R.id.bind_terms_cb).isChecked) {
                val currentVerifyCodeString =
                    findViewById<EditText>(R.id.bind_verify_code_et).text.toString()
                // The dialog closes only when the manager returns true, and closing it also
                // finishes the activity through ActivityDialog's dismiss listener. If no code was
                // sent yet, phoneNumber is still empty here.
                if (ValreViaManager.instance.bindInternationalPhoneCheckCode(this.activity, phoneNumber, currentVerifyCodeString)) {
                    dismiss()
                }
            } else {
                Log.i(TAG, "phone_login_bt clicked but terms_cb not selected")
            }
            // Reported on every click, whether or not the terms box was checked.
            StatsReporter
                .reportEvent("60079988", "bind_button_click")
        }

        // The tip is removed from the layout when the box is checked and shown otherwise; it
        // follows only the checkbox, not button presses.
        findViewById<CheckBox>(R.id.bind_terms_cb).setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                findViewById<TextView>(R.id.terms_cb_not_check_tip_tv).visibility = View.GONE
            } else {
                findViewById<TextView>(R.id.terms_cb_not_check_tip_tv).visibility =
                    View.VISIBLE
            }
        }

        findViewById<TextView>(R.id.bind_terms_tv).setOnClickListener(AgreementClickListener)
    }
}
