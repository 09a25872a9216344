/*
 * Reports a stats event each time the verification-code field gains focus; losing focus reports
 * nothing.
 */
package app.bind

import android.view.View
import app.stats.StatsReporter

/**
 * 输入验证码监听
 */
object CodeFocusListener: View.OnFocusChangeListener {

    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        if (hasFocus) {
            StatsReporter.reportEvent("60079988",
                "mobile_bind_security_code_input_click")
        }
    }
}
