// Stand-in for the statistics upload library, which is not available here: instead of sending each
// report to a statistics server it delivers it to the Android log (tag HiidoSDK), one line per
// report, holding its act and every field it was given.
package com.yy.hiidostatis.api

import android.util.Log

class StatisContent {
    private val fields = LinkedHashMap<String, Any>()

    fun put(key: String, value: Int) {
        fields[key] = value
    }

    fun put(key: String, value: Long) {
        fields[key] = value
    }

    fun put(key: String, value: String) {
        fields[key] = value
    }

    override fun toString() = fields.entries.joinToString("&")
}

class HiidoSDK private constructor() {
    fun reportStatisticContent(act: String, content: StatisContent) {
        Log.i("HiidoSDK", "act=$act&$content")
    }

    companion object {
        private val instance = HiidoSDK()

        @JvmStatic
        fun instance() = instance
    }
}
