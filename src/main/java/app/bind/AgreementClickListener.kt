/*
 * Reports the user-agreement click on the bind page as a stats event.
 */
package app.bind

import android.view.View
import app.stats.StatsReporter

/**
 * 点击用户协议监听
 */
object AgreementClickListener : View.OnClickListener {

    override fun onClick(v: View) {
        StatsReporter.reportEvent("60079988",
            "bind_page_user_agreement_click")

    }
}
