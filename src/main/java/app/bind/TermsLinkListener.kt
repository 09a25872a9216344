/*
 * Sends a stats event when the terms text is tapped; it opens nothing itself.
 */
package app.bind

import android.view.View
import app.stats.StatsReporter

object TermsLinkListener : View.OnClickListener {
    override fun onClick(v: View?) {
        // TODO 若弹出层，处理关闭弹出层

        // TODO 若直接跳转浏览器打开链接
        StatsReporter.reportEvent("60079988", "login_page_user_agreement_click")
    }
}
