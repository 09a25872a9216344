/*
 * Turns any value into a JSON string through one shared Gson instance.
 */
package app.util

import com.google.gson.Gson

object JsonHelper {
    private val gson = Gson()

    fun stringify(obj: Any?): String = gson.toJson(obj)
}
