/*
 * Contract for JavaScript event handlers: each reports its JsEventType and handles calls on the
 * main thread.
 */
package com.valrevia.sdk.web.jsevent

import android.app.Activity
import androidx.annotation.MainThread
import app.web.JsEventType

interface BaseEvent {
    fun method(): JsEventType

    @MainThread
    fun jsCall(paramJson: String, callbackName:String,  context: String, host: Activity): String?
}
