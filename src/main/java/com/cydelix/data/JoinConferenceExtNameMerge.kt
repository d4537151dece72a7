/*
 * Builds the extName string sent when joining a conference and resolves the join extType.
 * buildJoinExtName either wraps thirdJoinInfo alone or merges it into the JSON from baseExtName.
 * resolveJoinExtType turns text into a positive Int or a fallback.
 */
package com.cydelix.data

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser

/**
 * 入会 extName 的展开与 thirdJoinInfo 合并规则。
 *
 * @param baseExtName 基础扩展
 * @param isCrossRegional 是否跨域（跨域时与 baseExtName 拆出的键值合并；非跨域直接使用 thirdJoinInfo 包一层）
 */
fun buildJoinExtName(
    baseExtName: String?,
    thirdJoinInfo: String?,
    isCrossRegional: Boolean,
): String? {
    var extName = baseExtName
    // A null or blank thirdJoinInfo returns baseExtName unchanged.
    if (!thirdJoinInfo.isNullOrBlank()) {
        val json = JsonObject()
        // Outside cross-regional mode baseExtName is discarded, leaving only the thirdJoinInfo
        // key.
        if (!isCrossRegional) {
            json.addProperty("thirdJoinInfo", thirdJoinInfo)
            extName = Gson().toJson(json)
        } else {
            if (!extName.isNullOrBlank()) {
                try {
                    val element = JsonParser().parse(extName)
                    if (element.isJsonObject) {
                        for ((key, value) in element.asJsonObject.entrySet()) {
                            json.add(key, value)
                        }
                    } else {
                        // Valid JSON that is not an object, such as 5, is kept as a string under
                        // data.
                        json.addProperty("data", extName)
                    }
                } catch (_: Exception) {
                    json.addProperty("data", extName)
                }
            }
            // Added last, so it replaces any thirdJoinInfo key copied from baseExtName.
            json.addProperty("thirdJoinInfo", thirdJoinInfo)
            extName = Gson().toJson(json)
        }
    }
    return extName
}

/**
 * @param isSdk true: extType 为正整数时优先使用，否则为 3；false: extType 无效时返回 null
 */
fun resolveJoinExtType(sourceExtType: String?, isSdk: Boolean): Int? {
    var joinExtType = sourceExtType?.toIntOrNull()
    // Zero or negative counts as invalid: "-2" becomes null, then 3 when isSdk.
    if (joinExtType != null && joinExtType <= 0) {
        joinExtType = null
    }
    if (joinExtType == null) {
        joinExtType = if (isSdk) 3 else null
    }
    return joinExtType
}
