/*
 * Builds and reads the CommentExt JSON envelope, an object with a "type" name and a "data"
 * payload. Building serializes the whole envelope with Gson; parsing reads the type with org.json
 * and turns only VideoAnnotation payloads into objects.
 */
package com.cydelix.modules.assist.protocol

import com.cydelix.common.utils.GsonUtils
import org.json.JSONObject

object AssistProtocol {

    /**
     * 生成CommentExt的json
     */
    fun <T : IComment> generateCommentExt(type: CommentExt.Type, data: T): String {
        val ext = CommentExt(type, data)
        return GsonUtils.toJson(ext)
    }

    /**
     * 解析CommentExt的json
     */
    fun parseCommentExt(json: String?): IComment? {
        try {
            if (json.isNullOrEmpty()) return null
            val jsonObj     = JSONObject(json)
            val ext         = jsonObj.optString("type")
            // A missing data object becomes "{}" before Gson parses it.
            val dataObj     = jsonObj.optJSONObject("data") ?: JSONObject()
            // A missing type reads as an empty string, so it falls to null like any unknown type.
            return when (ext) {
                CommentExt.Type.VideoAnnotation.name -> {
                    GsonUtils.fromJson(dataObj.toString(), VideoAnnotation::class.java)
                }
                else                      -> null
            }
        } catch (e: Throwable) {
            // Any parse failure is printed and the method returns null.
            e.printStackTrace()
        }
        return null
    }

}
