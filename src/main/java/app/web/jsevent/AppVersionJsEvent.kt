/*
 * Answers a web page's request for the host app's version. It reads the version, serializes it as
 * JSON under appVersion, wraps that in a javascript: call to the page's callWebviewMethod with the
 * caller's callback name and context, and runs the call in the host's web view. The same JSON is
 * also returned inside a JsResponse with code 0.
 */
package app.web.jsevent

import android.app.Activity
import android.text.TextUtils
import android.util.Log
import android.webkit.WebView
import app.util.JsonHelper
import app.web.EventMethods
import app.web.JsEventType
import app.web.JsResponse
import com.valrevia.sdk.R
import com.valrevia.sdk.web.WebViewActivity
import com.valrevia.sdk.web.jsevent.BaseEvent
import java.util.Locale
import tv.athena.util.kotlin.getAppVersion

class AppVersionJsEvent : BaseEvent {
    override fun method(): JsEventType {
        return EventMethods.APP_VERSION
    }

    override fun jsCall(paramJson: String, callbackName: String, context: String, host: Activity): String? {
        val version = getAppVersion(host)
        val resp = JsonHelper.stringify(mutableMapOf("appVersion" to version))
        // A JSON object or array is passed unquoted, so the page gets a real value. Any other
        // text, including empty, is passed in single quotes as a string. For example, resp
        // {"appVersion":"v"} with callback cb and context ctx gives callWebviewMethod('cb', 'ctx',
        // {"appVersion":"v"}).
        val jsStrInject = if (!TextUtils.isEmpty(resp)) {
            if (resp.startsWith("{") && resp.endsWith("}")) {
                String.format(
                    Locale.US,
                    "javascript:try{callWebviewMethod('%s', '%s', %s)}catch(e){if(console)console.log(e)}",
                    callbackName,
                    context,
                    resp
                )
            } else if (resp.startsWith("[") && resp.endsWith("]")) {
                String.format(
                    Locale.US,
                    "javascript:try{callWebviewMethod('%s', '%s', %s)}catch(e){if(console)console.log(e)}",
                    callbackName,
                    context,
                    resp
                )
            } else {
                String.format(
                    Locale.US, "javascript:try{callWebviewMethod('%s', '%s', '%s')}catch(e){if(console)console.log(e)}",
                    callbackName,
                    context,
                    resp
                )
            }
        } else {
            String.format(
                Locale.US, "javascript:try{callWebviewMethod('%s', '%s', '%s')}catch(e){if(console)console.log(e)}",
                callbackName,
                context,
                resp
            )
        }
        // Only a WebViewActivity host gets the script run, but every host still receives the
        // return value.
        if(host is WebViewActivity) {
            try {
                // evaluateJavascript exists from API 19 (KitKat). Older versions, and any
                // exception here, fall back to loading the javascript: URL.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                    host.findViewById<WebView>(R.id.web_view).evaluateJavascript(jsStrInject, null)
                } else {
                    host.loadUrlSafely(jsStrInject)
                }
            } catch (e: Exception) {
                Log.e("WebViewActivity", "loadJs failed e: $e")
                host.loadUrlSafely(jsStrInject)
            }
        }
        return JsonHelper.stringify(JsResponse(0, "", resp))
    }
}
