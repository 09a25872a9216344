package app.web

import android.app.Activity
import app.web.jsevent.AppVersionJsEvent
import com.valrevia.sdk.web.jsevent.BaseEvent
import java.util.concurrent.FutureTask

/**
 * Runs the bridge event a page names on the main thread and returns its answer; null for an
 * event it does not know.
 */
class JsHandler {
    /**
     * Keyed by each event's method name; if two events share a name, the last one in the list
     * wins.
     */
    private val events = listOf<BaseEvent>(AppVersionJsEvent()).associateBy { it.method().name }

    fun handle(event: String, paramJson: String, callbackName: String, context: String, host: Activity): String? {
        val jsEvent = events[event] ?: return null
        val task = FutureTask { jsEvent.jsCall(paramJson, callbackName, context, host) }
        host.runOnUiThread(task)
        // Blocks until the event has run on the main thread. A throw from jsCall arrives here
        // wrapped in an ExecutionException.
        return task.get()
    }
}
