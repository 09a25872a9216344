/*
 * The answer a bridge event returns: a code, a message and nullable data.
 */
package app.web

data class JsResponse(val code: Int, val message: String, val data: String?)
