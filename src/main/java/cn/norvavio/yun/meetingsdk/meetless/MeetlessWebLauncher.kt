/*
 * Builds the fragment that hosts the bundled Meetless mobile page. createFragment first rejects
 * devices without an arm64 64-bit runtime, then resolves the gateway host and the H5 locale. It
 * puts the non-empty open parameters and fixed flags into an ordered query after the asset page's
 * hash route. It then runs MeetlessWebPreflight and hands the URL, host, title, session id and
 * source to MeetlessMobileWebViewFragment.newInstance.
 */
package cn.norvavio.yun.meetingsdk.meetless

import android.os.Build
import android.os.Process
import android.text.TextUtils

import cn.norvavio.yun.meeting.common.language.MultiLanguage
import cn.norvavio.yun.meetingbase.util.LogUtil

import com.norvavio.woa.sdk.entry.WpsServiceEntry

import java.net.URI
import java.net.URLEncoder
import java.nio.charset.StandardCharsets
import java.util.LinkedHashMap
import java.util.Locale

/**
 * Meetless Web 创建入口。
 *
 * 负责校验 ARM64 能力、补齐 locale/api_host/standalone，并构建两种 Meetless source。
 */
object MeetlessWebLauncher {

    private const val TAG = "MeetlessWebLauncher"

    /**
     * normalizeUrl compares these against a lowercased scheme, so an uppercase HTTPS scheme is
     * accepted too.
     */
    val ALLOWED_SCHEMES = setOf("http", "https")

    /**
     * 创建 Meetless Fragment。
     */
    fun createFragment(params: MeetlessMobileOpenParams): MeetlessMobileWebViewFragment {
        // On such devices the caller gets an IllegalStateException with message
        // meetless_unsupported_abi, and no fragment is created.
        if (!isArm64Supported()) {
            throw IllegalStateException("meetless_unsupported_abi")
        }

        val apiHost = getGatewayUrl()
        // linkedMapOf keeps insertion order, so parameters appear in the URL in this order. Empty
        // values are skipped, while locale and standalone are always added, plus the in_meeting or
        // ai_hosting flag for the source.
        val query = linkedMapOf<String, String>().apply {
            putIfNotEmpty("access_code", params.accessCode)
            putIfNotEmpty("device_id", params.deviceId)
            putIfNotEmpty("meeting_title", params.meetingTitle)
            putIfNotEmpty("link_id", params.linkId)
            putIfNotEmpty("meeting_id", params.meetingId)
            putIfNotEmpty("schedule_id", params.scheduleId)
            putIfNotEmpty("copilot_session_id", params.copilotSessionId)
            putIfNotEmpty("scene", params.scene)
            putIfNotEmpty("api_host", apiHost)
            put("locale", resolveMeetlessLocale())
            put("standalone", "1")
            when (params.source) {
                MeetlessMobileOpenSource.IN_MEETING_ASSISTANT -> put("in_meeting", "1")
                MeetlessMobileOpenSource.HOME_AI_CUSTODY -> put("ai_hosting", "1")
            }
        }

        // The query follows the # fragment, so the H5 router reads it, not the file loader.
        // Because locale and standalone are always present, the first entry always gets '?'.
        val pageUrl = buildString {
            append("file:///android_asset/meetless_mobile_web/index.html#/meeting/view/copilot/live-digest")
            query.entries.forEachIndexed { index, entry ->
                if (index == 0) {
                    append('?')
                } else {
                    append('&')
                }
                // URLEncoder uses form encoding: a meeting_title of "A B" becomes
                // meeting_title=A+B, and '&' or '=' inside values are percent-encoded.
                append(URLEncoder.encode(entry.key, StandardCharsets.UTF_8.name()))
                append('=')
                append(URLEncoder.encode(entry.value, StandardCharsets.UTF_8.name()))
            }
        }

        // Only presence flags are logged for the identifiers and title, never their values.
        LogUtil.d(
            TAG,
            "创建 Meetless 页面：" +
                "source=${params.source}，" +
                "hasAccessCode=${params.accessCode.isNotEmpty()}，" +
                "hasDeviceId=${params.deviceId.isNotEmpty()}，" +
                "hasMeetingTitle=${params.meetingTitle.isNotEmpty()}，" +
                "hasLinkId=${params.linkId.isNotEmpty()}，" +
                "hasMeetingId=${params.meetingId.isNotEmpty()}，" +
                "hasScheduleId=${params.scheduleId.isNotEmpty()}，" +
                "hasApiHost=${apiHost.isNotEmpty()}"
        )
        // A missing accessCode is only warned about; the fragment is still built.
        if (params.accessCode.isEmpty()) {
            LogUtil.w(TAG, "Meetless 启动参数缺少 accessCode，页面可打开但转写能力无法启动")
        }
        MeetlessWebPreflight.run()
        return MeetlessMobileWebViewFragment.newInstance(
            url = pageUrl,
            apiHost = apiHost,
            meetingTitle = params.meetingTitle,
            resolvedSessionId = params.copilotSessionId,
            source = params.source
        )
    }

    /**
     * 跟随系统语言时，按系统 Locale 映射为 H5 使用的 locale；否则直接使用当前语言设置。
     */
    private fun resolveMeetlessLocale(): String {
        // Any stored language other than "follow_sys" is returned unchanged, without mapping.
        var curLanguage = MultiLanguage.curLanguage
        if (curLanguage == "follow_sys") {
            val dateFormatLocale = MultiLanguage.dateFormatLocale
            // Only the language and, for some, the country of the date-format locale decide the
            // tag. For example, pt_BR gives pt-BR, any other pt gives pt-PT, es_MX gives es-MX,
            // and an unlisted language such as nl gives en-US.
            curLanguage = when (dateFormatLocale.language.lowercase(Locale.US)) {
                "ar" -> "ar-SA"
                "de" -> "de-DE"
                "en" -> "en-US"
                "es" -> if (dateFormatLocale.country.equals("MX", ignoreCase = true)) "es-MX" else "es-ES"
                "fr" -> "fr-FR"
                "id" -> "id-ID"
                "ja" -> "ja-JP"
                "ko" -> "ko-KR"
                "ms" -> "ms-MY"
                "pl" -> "pl-PL"
                "pt" -> if (dateFormatLocale.country.equals("BR", ignoreCase = true)) "pt-BR" else "pt-PT"
                "ru" -> "ru-RU"
                "th" -> "th-TH"
                "vi" -> "vi-VN"
                "zh" -> {
                    // HK is checked first, so zh-Hant-HK yields zh-HK. TW, MO or a Hant script
                    // yield zh-TW, and zh with no country yields zh-CN.
                    val country = dateFormatLocale.country.uppercase(Locale.US)
                    when {
                        country == "HK" -> "zh-HK"
                        country == "TW" || country == "MO" ||
                            dateFormatLocale.script.equals("Hant", ignoreCase = true) -> "zh-TW"
                        else -> "zh-CN"
                    }
                }
                else -> "en-US"
            }
        }
        return curLanguage
    }

    /**
     * Returns true only if the device lists arm64-v8a and the current process itself is 64-bit on
     * API 24 or later. A 32-bit process on a 64-bit device returns false, as does any throwable
     * during probing.
     */
    fun isArm64Supported(): Boolean {
        return try {
            val supportedAbis: Array<String>? = Build.SUPPORTED_ABIS
            val requiredAbi = "arm64-v8a"
            val hasAbi = supportedAbis?.contains(requiredAbi) == true
            val is64BitRuntime = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N &&
                Process.is64Bit()
            val supported = hasAbi && is64BitRuntime
            if (!supported) {
                LogUtil.e(
                    TAG,
                    "当前环境不支持 Meetless：" +
                        "requiredAbi=$requiredAbi，" +
                        "deviceAbis=${supportedAbis?.contentToString().orEmpty()}，" +
                        "sdkInt=${Build.VERSION.SDK_INT}，" +
                        "is64BitProcess=$is64BitRuntime"
                )
            }
            supported
        } catch (throwable: Throwable) {
            LogUtil.e(TAG, "Meetless 能力探测失败：error=${throwable.javaClass.simpleName}")
            false
        }
    }

    /**
     * 读取会议网关地址；无 scheme 或非法 scheme 会回落到默认地址。
     */
    private fun getGatewayUrl(): String {
        // A failure reading the meeting service config becomes "", which then leads to the default
        // address.
        val raw = try {
            WpsServiceEntry.getService("meeting")
                .uri
                ?.toString()
                .orEmpty()
        } catch (throwable: Throwable) {
            LogUtil.w(TAG, "读取 Meetless 会议网关配置失败，使用默认地址：error=${throwable.javaClass.simpleName}")
            ""
        }
        val normalized = normalizeUrl(raw)
        // An empty or rejected configured value falls back to the built-in default address. The
        // warning is logged only when a non-empty value was rejected.
        return normalized.takeIf(String::isNotEmpty)
            ?: if (raw.isNotEmpty()) {
                LogUtil.w(TAG, "Meetless 会议网关配置无效，使用默认地址")
                normalizeUrl("https://meeting.office-suite.example")
            } else {
                normalizeUrl("https://meeting.office-suite.example")
            }
    }

    /**
     * Returns the URI in ASCII form with trailing slashes removed. It returns "" when the string
     * does not parse, has no host, or has a scheme other than http/https. A bare host with no
     * scheme parses with a null scheme and host, so it also yields "".
     */
    private fun normalizeUrl(raw: String): String {
        return try {
            val uri = URI(raw.trim())
            val scheme = uri.scheme?.lowercase(Locale.US)
            val host = uri.host
            if (host.isNullOrEmpty() || scheme !in ALLOWED_SCHEMES) {
                ""
            } else {
                // toASCIIString percent-encodes non-ASCII characters, and trimEnd drops every
                // trailing '/', so a root path disappears entirely.
                uri.toASCIIString().trimEnd('/')
            }
        } catch (throwable: Throwable) {
            LogUtil.e(TAG, "解析 Meetless 会议网关失败：error=${throwable.javaClass.simpleName}")
            ""
        }
    }

    /**
     * Values here are non-null Strings, so only "" is skipped, and a key added earlier is never
     * overwritten with an empty value.
     */
    private fun LinkedHashMap<String, String>.putIfNotEmpty(key: String, value: String) {
        if (!TextUtils.isEmpty(value)) {
            put(key, value)
        }
    }
}
