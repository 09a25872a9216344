/*
 * Reports a stats event each time the phone-number field gains focus; losing focus reports
 * nothing.
 */
package app.bind

import android.view.View
import app.stats.StatsReporter

/**
 * 输入手机号监听
 */
object PhoneFocusListener: View.OnFocusChangeListener {

    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        if (hasFocus) {
            StatsReporter.reportEvent("60079988",
                "mobile_bind_input_click")
        }
    }
}
