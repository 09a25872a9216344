/*
 * A WebViewClient that overrides nothing and keeps every default behaviour.
 */
package app.web

import android.webkit.WebViewClient

class SafeWebViewClient : WebViewClient()
