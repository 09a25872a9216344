/*
 * Builds and sends stats events through HiidoSDK under the fixed key mbsdkprotocol. Both public
 * entry points go through buildContent. It fills fixed fields plus eventid and uid, then packs
 * appid, function_id and any caller entries into a JSON moreinfo string.
 */
package app.stats

import com.valrevia.sdk.ValreViaManager
import com.google.gson.Gson
import com.yy.hiidostatis.api.HiidoSDK
import com.yy.hiidostatis.api.StatisContent

object StatsReporter {
    @JvmStatic
    fun reportEvent(eventId:String,functionId:String) {
        HiidoSDK.instance().reportStatisticContent("mbsdkprotocol", buildContent(eventId,functionId,null))
    }
    @JvmStatic
    fun reportEventWithMap(eventId:String,functionId:String,map:HashMap<String,String>?) {
        HiidoSDK.instance().reportStatisticContent("mbsdkprotocol", buildContent(eventId,functionId,map))
    }

    /**
     * 组装上报内容
     */
    private fun buildContent(eventId:String,functionId:String,map:HashMap<String,String>? ): StatisContent {
        val content = StatisContent()
        content.put("region", 1)
        content.put("prodid", "flipped");
        content.put("eventid", eventId)
        content.put("type", "judge")
        content.put("value", 1)
        // loginUid is set by LoginResultReporter on login success.
        content.put("uid", ValreViaManager.instance.loginUid)
        // A caller's map is written into directly, so its appid and function_id entries stay in it
        // after the call; a null map is replaced with a fresh one.
        var newMap = map
        if (newMap == null) {
            newMap = HashMap()
        }
        // The "appid" entry carries the host app's application id (its package name).
        newMap.put("appid", ValreViaManager.instance.application.packageName)
        newMap.put("function_id",functionId)
        // Caller keys named appid or function_id are overwritten, because those entries are put
        // after the caller's.
        content.put("moreinfo", gson.toJson(newMap))
        return content
    }

    /**
     * Initialized with the object, before any reporting method can run.
     */
    private val gson = Gson()
}
