package app.web

/**
 * The name a page gives for a JS bridge event.
 */
data class JsEventType(val name: String)

/**
 * The names that events are registered under in JsHandler.
 */
object EventMethods {
    val APP_VERSION = JsEventType("appVersion")
}
