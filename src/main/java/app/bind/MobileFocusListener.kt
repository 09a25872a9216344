/*
 * Sends one stats event each time the phone number field gains focus; losing focus sends nothing.
 */
package app.bind

import android.view.View
import app.stats.StatsReporter

object MobileFocusListener : View.OnFocusChangeListener {
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        if (hasFocus) {
            StatsReporter.reportEvent("60079988", "mobile_number_input_click")
        }
    }
}
