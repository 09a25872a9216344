/*
 * Drives the login dialog's send-code button through the SMS resend countdown. Each tick disables
 * the button and shows the seconds left. On finish the button is enabled again only if the phone
 * field is not empty, shows the resend label, and a resend_button_show event is reported.
 */
package app.bind

import android.os.CountDownTimer
import android.widget.Button
import android.widget.EditText
import app.stats.StatsReporter
import com.valrevia.sdk.R

/**
 * The login dialog's resend countdown on the send button, as ResendTimer is for the bind dialog.
 */
class SmsResendTimer(private val dialog: LoginDialog,
                     millisInFuture: Long,
                     countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {
    override fun onFinish() {
        dialog.findViewById<Button>(R.id.send_verify_code_bt).isEnabled =
            dialog.findViewById<EditText>(R.id.phone_number_et).text.toString().isNotEmpty()
        dialog.findViewById<Button>(R.id.send_verify_code_bt).text = dialog.activity.getString(R.string.send_verify_code_bt_resend_text)
        StatsReporter.reportEvent("60079988", "resend_button_show")
    }

    override fun onTick(millisUntilFinished: Long) {
        dialog.findViewById<Button>(R.id.send_verify_code_bt).isEnabled = false
        // Integer division truncates, so 59,999 ms left shows as 59.
        dialog.findViewById<Button>(R.id.send_verify_code_bt).text = dialog.activity.getString(R.string.send_verify_code_bt_waiting_text, (millisUntilFinished / 1000))
    }
}
