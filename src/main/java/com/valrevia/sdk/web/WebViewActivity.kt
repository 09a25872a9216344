/*
 * Hosts one web view that loads a URL taken from the intent, with JavaScript on and AppJsInterface
 * exposed to pages as nativeApp. Native handlers such as AppVersionJsEvent answer the page by
 * running javascript: strings in this same web view, through evaluateJavascript or loadUrlSafely.
 * The back key steps back through the page history before it closes the activity.
 */
package com.valrevia.sdk.web

import android.os.Build
import android.os.Bundle
import android.util.Log
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.fragment.app.FragmentActivity
import app.web.AppJsInterface
import app.web.JsHandler
import app.web.SafeWebViewClient
import com.valrevia.sdk.ValreViaManager
import com.valrevia.sdk.R
import tv.athena.util.kotlin.getAppVersion

class WebViewActivity: FragmentActivity() {
    private var targetUrl: String = ""
    lateinit var appJsInterface:AppJsInterface
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_web_activity)
        setupWebSettings(findViewById<WebView>(R.id.web_view).settings)
        findViewById<WebView>(R.id.web_view).webViewClient = SafeWebViewClient()
        findViewById<WebView>(R.id.web_view).webChromeClient = WebChromeClient()
        appJsInterface = AppJsInterface(JsHandler(),this)
        // The bridge is registered before loadUrl, so the first page can already reach nativeApp.
        findViewById<WebView>(R.id.web_view).addJavascriptInterface(appJsInterface, "nativeApp")
        targetUrl = intent.getStringExtra("target_url")?:""
        val url = intent.getStringExtra("debug_pay_url")?:""
        // A non-empty debug_pay_url replaces target_url, with fixed test parameters and
        // ValreViaManager.payData appended. Each added parameter starts with '&', so the given URL
        // needs its own query part.
        if (url.isNotEmpty()) {
            targetUrl = url +
                    "&t=${String(ByteArray(0), Charsets.UTF_8)}" +
                    "&d=${ValreViaManager.payData}" +
                    "&goid=test&iid=1000&in=test"
        }
        Log.i("WebViewActivity", "The pay url $targetUrl")

        findViewById<WebView>(R.id.web_view).loadUrl(targetUrl)
    }

    override fun onBackPressed() {
        if(findViewById<WebView>(R.id.web_view).canGoBack()){
            findViewById<WebView>(R.id.web_view).goBack()
        } else {
            super.onBackPressed()
        }
    }

    private fun setupWebSettings(s: WebSettings) {
        s.javaScriptEnabled = true
        s.cacheMode = WebSettings.LOAD_DEFAULT
        s.useWideViewPort = true
        s.domStorageEnabled = true
        s.setRenderPriority(WebSettings.RenderPriority.HIGH)
        s.blockNetworkImage = false
        s.builtInZoomControls = false
        // mixedContentMode exists only from API 21 (Lollipop).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            s.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
        }

        // Reading ValreViaManager.application throws if ValreViaManager.init has not run first,
        // because the property is lateinit.
        val userAgent = s.userAgentString
        s.userAgentString = userAgent + "ValreViaManager/" + getAppVersion(ValreViaManager.application)
    }

    /**
     * Skips empty strings and logs loadUrl failures instead of throwing, which makes it the
     * fallback path used for script injection.
     */
    internal fun loadUrlSafely(url: String) {
        if(url.isEmpty()){
            return
        }
        try {
            findViewById<WebView>(R.id.web_view).loadUrl(url)
        } catch (e: Exception) {
            Log.e("WebViewActivity", "safetyLoadUrl e: $e")
        }
    }
}
