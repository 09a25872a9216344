/*
 * Robolectric tests of WebViewActivity. A target_url extra is loaded with JavaScript on, the SDK's
 * user-agent suffix and mixed content refused. Back walks the WebView's history instead of
 * finishing the activity. The nativeApp bridge answers appVersion both as a JSON return value and
 * as a callWebviewMethod script. A debug_pay_url gets the pay data and fixed parameters appended.
 */
package com.valrevia.sdk

import android.content.Intent
import android.webkit.WebSettings
import android.webkit.WebView
import app.web.AppJsInterface
import com.valrevia.sdk.web.WebViewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WebViewActivityTest {
    private fun start(extra: String, url: String): WebViewActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), WebViewActivity::class.java).putExtra(extra, url)
        return Robolectric.buildActivity(WebViewActivity::class.java, intent).setup().get()
    }

    @Before
    fun setUp() = initHost()

    @Test
    fun loadsTheUrlWalksBackAndAnswersTheAppVersionEvent() {
        val activity = start("target_url", "https://pay.example/a")
        val webView = activity.findViewById<WebView>(R.id.web_view)
        val shadow = shadowOf(webView)
        assertEquals("https://pay.example/a", shadow.lastLoadedUrl)
        assertTrue(webView.settings.javaScriptEnabled)
        assertTrue(webView.settings.userAgentString.endsWith("ValreViaManager/1.0.0"))
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, webView.settings.mixedContentMode)

        // Two history entries give the WebView a page to go back to, so back moves to it instead
        // of finishing the activity.
        shadow.pushEntryToHistory("https://pay.example/a")
        shadow.pushEntryToHistory("https://pay.example/b")
        activity.onBackPressed()
        assertEquals(1, shadow.goBackInvocations)
        assertTrue(!activity.isFinishing)

        val bridge = shadow.getJavascriptInterface("nativeApp") as AppJsInterface
        val answer = bridge.invoke("appVersion", "{}", "onVersion", "ctx-1")
        // The answer is a JsResponse with code 0 and an empty message whose data is itself a JSON
        // string, hence the double escaping.
        assertEquals("{\"code\":0,\"message\":\"\",\"data\":\"{\\\"appVersion\\\":\\\"1.0.0\\\"}\"}", answer)
        assertEquals(
            "javascript:try{callWebviewMethod('onVersion', 'ctx-1', {\"appVersion\":\"1.0.0\"})}catch(e){if(console)console.log(e)}",
            shadow.lastEvaluatedJavascript
        )
        // An event name JsHandler has not registered gets null.
        assertEquals(null, bridge.invoke("noSuchEvent", "{}", "cb", "ctx"))
    }

    @Test
    fun debugPayUrlJoinsThePayData() {
        ValreViaManager.payData = "order-7"
        val activity = start("debug_pay_url", "https://pay.example/debug?x=1")
        // Only the two ends are fixed; the t value between them is not checked.
        assertTrue(shadowOf(activity.findViewById<WebView>(R.id.web_view)).lastLoadedUrl
            .startsWith("https://pay.example/debug?x=1&t="))
        assertTrue(shadowOf(activity.findViewById<WebView>(R.id.web_view)).lastLoadedUrl
            .endsWith("&d=order-7&goid=test&iid=1000&in=test"))
    }
}
