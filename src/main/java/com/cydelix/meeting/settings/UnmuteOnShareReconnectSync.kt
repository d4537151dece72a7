/*
 * Reads and rewrites the unmuteOnShare entry inside the conferenceset object of a settings JSON
 * string. extract turns its v flag into 0 or 1 and keeps the entry's raw JSON. patchCachedSetting
 * writes a value back into a cached settings string, optionally starting from a snapshot's entry.
 * Both return null on empty input, a missing object or key, or any parse failure.
 */
package com.cydelix.meeting.settings

import com.google.gson.JsonParser

object UnmuteOnShareReconnectSync {

    fun extract(settingJson: String?): UnmuteOnShareSettingSnapshot? {
        if (settingJson.isNullOrEmpty()) {
            return null
        }

        return runCatching {
            val root = JsonParser().parse(settingJson).asJsonObject
            val conf = root.getAsJsonObject("conferenceset") ?: return@runCatching null
            val source = conf.getAsJsonObject("unmuteOnShare") ?: return@runCatching null
            val value = source.get("v")?.asString ?: return@runCatching null
            // Only "1"/"true" and "0"/"false" are accepted; any other string makes extract return
            // null.
            val parsedValue = when (value) {
                "1", "true" -> 1
                "0", "false" -> 0
                else -> return@runCatching null
            }

            UnmuteOnShareSettingSnapshot(
                value = parsedValue,
                statusJson = source.toString()
            )
        }.getOrNull()
    }

    fun patchCachedSetting(
        cachedSettingJson: String?,
        value: Int,
        snapshot: UnmuteOnShareSettingSnapshot? = null
    ): String? {
        if (cachedSettingJson.isNullOrEmpty()) {
            return null
        }

        return runCatching {
            val root = JsonParser().parse(cachedSettingJson).asJsonObject
            val conf = root.getAsJsonObject("conferenceset") ?: return@runCatching null
            // A snapshot's statusJson replaces the cached entry wholesale, with only v
            // overwritten; for example, value 0 stores v as "0".
            val source = snapshot?.let { JsonParser().parse(it.statusJson).asJsonObject }
                ?: conf.getAsJsonObject("unmuteOnShare")
                ?: return@runCatching null
            source.addProperty("v", value.toString())
            conf.add("unmuteOnShare", source)
            root.toString()
        }.getOrNull()
    }
}
