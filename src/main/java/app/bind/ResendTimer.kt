/*
 * Counts down the resend delay for BindPhoneDialog, rewriting its send button on each tick and
 * restoring it at the end. It finds the dialog's views by id, so the dialog's layout must already
 * be set when it runs.
 */
package app.bind

import android.os.CountDownTimer
import android.widget.Button
import android.widget.EditText
import app.stats.StatsReporter
import com.valrevia.sdk.R

/**
 * 重新发送验证码倒计时监听
 * @param millisInFuture   倒计时实际时间
 * @param countDownInterval   回调间隔
 */
class ResendTimer(private val dialog: BindPhoneDialog,
                  millisInFuture:Long,
                  countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {
    override fun onFinish() {
        // Sending is re-enabled only if a phone number is still typed. The resend label set here
        // is what the dialog compares to report resend clicks.
        dialog.findViewById<Button>(R.id.bind_send_verify_code_bt).isEnabled=
            dialog.findViewById<EditText>(R.id.bind_phone_number_et).text.toString().isNotEmpty()
        dialog.findViewById<Button>(R.id.bind_send_verify_code_bt).text =dialog.activity.getString(R.string.send_verify_code_bt_resend_text)
        StatsReporter.reportEvent("60079988",
            "mobile_bind_resend_show")
    }

    override fun onTick(millisUntilFinished: Long) {
        dialog.findViewById<Button>(R.id.bind_send_verify_code_bt).isEnabled=false
        // Integer division shows whole seconds left; for example, 59500 ms gives 59.
        dialog.findViewById<Button>(R.id.bind_send_verify_code_bt).text = dialog.activity.getString(R.string.send_verify_code_bt_waiting_text,(millisUntilFinished/1000))
    }
}
