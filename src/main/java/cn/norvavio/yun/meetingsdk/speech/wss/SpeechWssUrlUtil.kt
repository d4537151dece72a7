/*
 * Rewrites transcription WebSocket URLs as plain strings: dropping parameters listed in
 * obsoleteParams, appending one encoded parameter, and describing a URL for logs without its query
 * or fragment. The two editing methods split off any fragment at the first '#' and put it back
 * unchanged at the end, so edits land only in the query part.
 */
package cn.norvavio.yun.meetingsdk.speech.wss

import java.net.URI
import java.net.URLDecoder
import java.net.URLEncoder
import java.util.Locale
import kotlin.text.Charsets

/**
 * 统一处理实时转写 WebSocket URL：移除过时参数、追加参数，
 * 并输出不包含 Query 的安全日志描述。
 */
internal object SpeechWssUrlUtil {

    private val obsoleteParams = setOf("target_language", "time_offset")

    fun appendParam(rawUrl: String, name: String, value: String): String {
        val fragmentIndex = rawUrl.indexOf('#')
        val baseUrl = if (fragmentIndex >= 0) rawUrl.substring(0, fragmentIndex) else rawUrl
        val fragment = if (fragmentIndex >= 0) rawUrl.substring(fragmentIndex) else ""
        val separator = if (baseUrl.contains('?')) '&' else '?'
        val encodedKey = URLEncoder.encode(name, Charsets.UTF_8.name())
        val encodedValue = URLEncoder.encode(value, Charsets.UTF_8.name())
        return "$baseUrl$separator$encodedKey=$encodedValue$fragment"
    }

    fun removeObsoleteParams(rawUrl: String): String {
        if (rawUrl.isBlank()) return rawUrl
        val fragmentIndex = rawUrl.indexOf('#')
        val baseUrl = if (fragmentIndex >= 0) rawUrl.substring(0, fragmentIndex) else rawUrl
        val fragment = if (fragmentIndex >= 0) rawUrl.substring(fragmentIndex) else ""
        val queryIndex = baseUrl.indexOf('?')
        if (queryIndex < 0) return rawUrl

        val path = baseUrl.substring(0, queryIndex)
        val query = baseUrl.substring(queryIndex + 1)
        val filteredParams = query.split('&').filterNot { part ->
            val rawKey = part.substringBefore('=')
            val decoded = runCatching {
                URLDecoder.decode(rawKey, Charsets.UTF_8.name())
            }.getOrDefault(rawKey)
            decoded.lowercase(Locale.ROOT) in obsoleteParams
        }
        return buildString {
            append(path)
            if (filteredParams.isNotEmpty()) {
                append('?')
                append(filteredParams.joinToString("&"))
            }
            append(fragment)
        }
    }

    /**
     * A host that contains ':' but has no leading '[' is wrapped in brackets; any parse failure
     * yields the fixed message instead of throwing.
     */
    fun safeDescription(rawUrl: String): String {
        return runCatching {
            val uri = URI(rawUrl)
            val host = uri.host.orEmpty()
            val displayHost = if (host.contains(':') && !host.startsWith("[")) "[$host]" else host
            val port = if (uri.port >= 0) ":${uri.port}" else ""
            "${uri.scheme.orEmpty()}://$displayHost$port${uri.rawPath.orEmpty()}"
        }.getOrDefault("URL解析失败")
    }
}
