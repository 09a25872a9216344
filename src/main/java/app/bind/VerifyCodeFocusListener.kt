/*
 * Sends one stats event each time the verification code field gains focus; losing focus sends
 * nothing.
 */
package app.bind

import android.view.View
import app.stats.StatsReporter

object VerifyCodeFocusListener : View.OnFocusChangeListener {
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        if (hasFocus) {
            StatsReporter.reportEvent("60079988", "security_code_input_click")
        }
    }
}
