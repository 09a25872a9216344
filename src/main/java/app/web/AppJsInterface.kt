package app.web

import android.app.Activity
import android.webkit.JavascriptInterface

/**
 * The object a page reaches as window.nativeApp:
 * nativeApp.invoke(event, paramJson, callbackName, context).
 */
class AppJsInterface(private val jsHandler: JsHandler, private val activity: Activity) {
    /**
     * WebView calls this on its own bridge thread, not the main thread, so JsHandler moves the
     * event to the main thread.
     */
    @JavascriptInterface
    fun invoke(event: String, paramJson: String, callbackName: String, context: String): String? =
        jsHandler.handle(event, paramJson, callbackName, context, activity)
}
