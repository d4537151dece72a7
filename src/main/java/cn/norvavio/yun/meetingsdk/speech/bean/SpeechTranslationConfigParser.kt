/*
 * Builds a SpeechTranslationConfig from a server JSON object, falling back to list defaults when
 * saved selections are missing or not offered. Language lists are filtered and capped before any
 * selection is made. The typed getters turn absent or wrong-typed fields into null instead of
 * throwing.
 */
package cn.norvavio.yun.meetingsdk.speech.bean

import com.google.gson.JsonElement
import com.google.gson.JsonObject

object SpeechTranslationConfigParser {
    private const val MAX_LABEL_LENGTH = 64
    private const val MAX_LANGUAGE_COUNT = 50

    fun parse(data: JsonObject?): SpeechTranslationConfig? {
        if (data == null) return null
        val from = parseLanguages(data["from"])
        val to = parseLanguages(data["to"])
        val translateEnable = data.booleanValue("translate_enable") ?: false
        // There is no config without a source list, or without a target list when translation is
        // on.
        if (from.isEmpty() || (translateEnable && to.isEmpty())) return null

        val source = data.stringValue("source_language").orEmpty().trim()
        // The source keeps the list's own spelling of a case-insensitive match, or else takes the
        // first offered entry.
        val finalSource = from.firstOrNull { it.value.equals(source, ignoreCase = true) }?.value
            ?: from.firstOrNull()?.value.orEmpty()
        val target = data.stringValue("target_language").orEmpty().trim()
        // Target fallback order is the saved code, then a "none" entry, then the first entry; for
        // example, saved "fr" absent from a list holding "none" and "en" yields "none", which also
        // forces bilingual to false.
        val finalTarget = if (translateEnable) {
            to.firstOrNull { it.value.equals(target, ignoreCase = true) }?.value
                ?: to.firstOrNull { it.value.equals(SpeechTranslationConfig.NONE, ignoreCase = true) }?.value
                ?: to.firstOrNull()?.value.orEmpty()
        } else {
            SpeechTranslationConfig.NONE
        }

        return SpeechTranslationConfig(
            sourceLanguage = finalSource,
            targetLanguage = finalTarget,
            bilingualEnabled = (data.booleanValue("bilingual_enabled") ?: false) &&
                translateEnable && !finalTarget.equals(SpeechTranslationConfig.NONE, ignoreCase = true),
            updatedAt = data.longValue("updated_at") ?: 0L,
            engine = data.stringValue("engine").orEmpty(),
            from = from,
            to = to,
            translateEnable = translateEnable
        )
    }

    private fun parseLanguages(element: JsonElement?): List<SpeechTranslationLanguage> {
        if (element == null || !element.isJsonArray) return emptyList()
        val result = ArrayList<SpeechTranslationLanguage>(MAX_LANGUAGE_COUNT)
        for (item in element.asJsonArray) {
            // At most 50 valid entries are kept, and later array items are ignored.
            if (result.size >= MAX_LANGUAGE_COUNT) break
            if (!item.isJsonObject) continue
            val obj = item.asJsonObject
            val label = obj.stringValue("label").orEmpty().trim()
            val value = obj.stringValue("value").orEmpty().trim()
            // Each entry needs a 1 to 64 character label free of control characters and a
            // wire-code value; other entries are skipped silently.
            if (label.isEmpty() || label.length > MAX_LABEL_LENGTH) continue
            if (label.any { Character.isISOControl(it) }) continue
            if (!SpeechTranslationConfig.isWireCode(value)) continue
            result.add(SpeechTranslationLanguage(label, value))
        }
        return result
    }

    /**
     * Returns null unless the field is a JSON string primitive.
     */
    private fun JsonObject.stringValue(key: String): String? = try {
        get(key)?.takeIf { it.isJsonPrimitive && it.asJsonPrimitive.isString }?.asString
    } catch (e: Exception) {
        null
    }

    private fun JsonObject.booleanValue(key: String): Boolean? = try {
        get(key)?.takeIf { it.isJsonPrimitive && it.asJsonPrimitive.isBoolean }?.asBoolean
    } catch (e: Exception) {
        null
    }

    /**
     * Returns null unless the field is a JSON number primitive.
     */
    private fun JsonObject.longValue(key: String): Long? = try {
        get(key)?.takeIf { it.isJsonPrimitive && it.asJsonPrimitive.isNumber }?.asLong
    } catch (e: Exception) {
        null
    }
}
