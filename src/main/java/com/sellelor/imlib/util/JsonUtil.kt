/*
 * Converts a JSON string into SignalData and returns null instead of throwing when parsing fails.
 */
package com.sellelor.imlib.util

import com.sellelor.common.baselib.util.LogUtil
import com.sellelor.imlib.mgr.listener.EffectData
import com.sellelor.imlib.mgr.listener.SignalData
import org.json.JSONObject

object JsonUtil {
    private const val TAG = "JsonUtil"

    fun json2SignalData(content: String): SignalData? {
        return try {
            val jsonObject = JSONObject(content)
            // A missing or non-object effect gives a null EffectData; a present effect with absent
            // keys takes the org.json opt defaults.
            val effect = jsonObject.optJSONObject("effect")
            val realEffect = if (effect != null) EffectData(
                effect.optString("mode"), effect.optInt("random_seeds"), effect.optInt("delay_time")
            ) else null
            SignalData(
                jsonObject.optString("command"), realEffect, jsonObject.optLong("seq"), jsonObject.optJSONObject("data")
            )
        } catch (e: Throwable) {
            LogUtil.w(TAG, "json2SignalData -> ", e)
            null
        }
    }
}
