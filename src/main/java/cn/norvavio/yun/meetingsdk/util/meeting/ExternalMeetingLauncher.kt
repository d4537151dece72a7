/*
 * Decides whether an external Zoom or Teams meeting can be opened outside the app, and launches it
 * if so. The public tryOpen overloads take an integer code or a provider name and feed the
 * internal tryOpen. That method normalizes the provider and URL, builds a client deep link, tries
 * it first and then falls back to the plain web URL. Launching goes through a callback, so the
 * decision logic runs apart from Android; false tells the caller to continue its own join flow.
 */
package cn.norvavio.yun.meetingsdk.util.meeting

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import cn.norvavio.yun.meetingbase.util.LogUtil
import java.net.URI
import java.net.URLDecoder
import java.net.URLEncoder
import java.util.Locale
import kotlin.jvm.JvmStatic

object ExternalMeetingLauncher {

    private const val TAG = "ExternalMeetingLauncher"
    private const val PROVIDER_ZOOM = "zoom"
    private const val PROVIDER_TEAMS = "teams"

    /** Zoom 提供商标识符 */
    const val PROVIDER_ZOOM_CODE = 4

    /** Teams 提供商标识符 */
    const val PROVIDER_TEAMS_CODE = 5

    /**
     * Returns false for a null context; otherwise it launches through the application context,
     * which is why the intent carries FLAG_ACTIVITY_NEW_TASK.
     */
    @JvmStatic
    fun tryOpen(
        context: Context?,
        isExternalMeeting: Boolean,
        provider: String?,
        meetingUrl: String?
    ): Boolean {
        LogUtil.d(TAG, "tryOpen | isExternalMeeting = $isExternalMeeting provider=$provider meetingUrl=$meetingUrl")
        val applicationContext = context?.applicationContext ?: return false
        return tryOpen(
            isExternalMeeting = isExternalMeeting,
            provider = provider,
            meetingUrl = meetingUrl
        ) { uri ->
            applicationContext.startActivity(createViewIntent(uri))
        }
    }

    /**
     * Returns true once a launch attempt succeeds, and false when the meeting is not external, the
     * provider is unsupported, the URL is unusable, or both attempts fail.
     */
    internal fun tryOpen(
        isExternalMeeting: Boolean,
        provider: String?,
        meetingUrl: String?,
        openUriAction: (String) -> Unit
    ): Boolean {
        if (!isExternalMeeting) {
            return false
        }

        val normalizedProvider = normalizeProvider(provider)
        LogUtil.d(TAG, "tryOpen | normalizedProvider=$normalizedProvider")
        if (!isSupportedProvider(normalizedProvider)) {
            LogUtil.d(TAG, "外部会议服务商不受支持，继续原入会流程")
            return false
        }

        val normalizedMeetingUrl = normalizeWebUrl(meetingUrl)
        LogUtil.d(TAG, "tryOpen | normalizedMeetingUrl=$normalizedMeetingUrl")
        if (normalizedMeetingUrl == null) {
            LogUtil.e(TAG, "外部会议地址为空或协议不受支持，继续原入会流程")
            return false
        }

        val deepLink = buildDeepLink(normalizedProvider, normalizedMeetingUrl)
        LogUtil.d(TAG, "tryOpen | deepLink=$deepLink")
        // The builders return the input URL unchanged when they cannot make a link, so equality
        // means there is no client link and only the browser attempt runs.
        if (deepLink != normalizedMeetingUrl &&
            openUri(deepLink, "第三方客户端", openUriAction)
        ) {
            return true
        }

        LogUtil.d(TAG, "第三方客户端未成功打开，尝试使用浏览器打开会议")
        return openUri(normalizedMeetingUrl, "", openUriAction)
    }

    /**
     * Maps the code to a name first; any code other than 4 or 5 becomes null and is then rejected
     * as unsupported.
     */
    @JvmStatic
    fun tryOpen(
        context: Context?,
        isExternalMeeting: Boolean,
        provider: Int,
        meetingUrl: String?
    ): Boolean {
        LogUtil.d(TAG, "tryOpen | isExternalMeeting = $isExternalMeeting provider=$provider meetingUrl=$meetingUrl")
        return tryOpen(context, isExternalMeeting, toProviderName(provider), meetingUrl)
    }

    internal fun tryOpen(
        isExternalMeeting: Boolean,
        provider: Int,
        meetingUrl: String?,
        openUriAction: (String) -> Unit
    ): Boolean {
        LogUtil.d(TAG, "tryOpen | isExternalMeeting = $isExternalMeeting provider=$provider meetingUrl=$meetingUrl")
        return tryOpen(isExternalMeeting, toProviderName(provider), meetingUrl, openUriAction)
    }

    /**
     * Normalizes again, so raw provider text works; for example " Zoom " matches zoom. Unknown
     * providers get the URL back unchanged.
     */
    internal fun buildDeepLink(provider: String?, meetingUrl: String): String {
        return when (normalizeProvider(provider)) {
            PROVIDER_ZOOM -> buildZoomDeepLink(meetingUrl)
            PROVIDER_TEAMS -> buildTeamsDeepLink(meetingUrl)
            else -> meetingUrl
        }
    }

    private fun normalizeProvider(provider: String?): String? {
        return provider?.trim()?.lowercase(Locale.ROOT)
    }

    private fun isSupportedProvider(provider: String?): Boolean {
        return provider == PROVIDER_ZOOM || provider == PROVIDER_TEAMS
    }

    /**
     * Returns the trimmed input itself, not a rebuilt URI, and only when it parses with an http or
     * https scheme (case ignored) and a non-blank host. Blank input, a missing scheme or host, or
     * a parse error gives null.
     */
    private fun normalizeWebUrl(meetingUrl: String?): String? {
        val normalizedUrl = meetingUrl?.trim()?.takeIf { it.isNotEmpty() } ?: return null
        return try {
            val uri = URI(normalizedUrl)
            val scheme = uri.scheme
            if (!scheme.equals("https", ignoreCase = true) &&
                !scheme.equals("http", ignoreCase = true)
            ) {
                null
            } else {
                uri.host?.takeIf { it.isNotBlank() }?.let { normalizedUrl }
            }
        } catch (e: Exception) {
            LogUtil.e(TAG, "外部会议地址解析失败，异常类型=${e.javaClass.simpleName}")
            null
        }
    }

    private fun buildZoomDeepLink(meetingUrl: String): String {
        return try {
            val uri = URI(meetingUrl)
            val pathSegments = uri.rawPath
                ?.split(*charArrayOf())
                ?.filter { it.isNotEmpty() }
                ?: emptyList()
            // 会议号位于标记路径段之后
            val meetingNumberIndex = pathSegments.indexOf("")
            val meetingNumber = pathSegments.getOrNull(meetingNumberIndex + 1)
                ?.let { decodeUrlValue(it) }

            // When no meeting number is found, the original URL is returned, which tryOpen then
            // treats as having no client link.
            if (meetingNumberIndex < 0 || meetingNumber.isNullOrBlank()) {
                LogUtil.e(TAG, "Zoom 会议地址中未找到会议号，回退网页打开")
                return meetingUrl
            }

            val password = getQueryParameter(uri, "")
                ?.takeIf { it.isNotBlank() }
            buildString {
                append("zoomus://zoom.us/join")
                append("?confno=").append(encodeUrlValue(meetingNumber))
                // The password is appended only when the query holds a non-blank value for it.
                if (!password.isNullOrEmpty()) {
                    append("").append(encodeUrlValue(password))
                }
            }
        } catch (e: Exception) {
            // Parse errors and malformed percent escapes land here and also fall back to the
            // original URL.
            LogUtil.e(TAG, "${e.javaClass.simpleName}")
            meetingUrl
        }
    }

    private fun buildTeamsDeepLink(meetingUrl: String): String {
        // Only https URLs are rewritten, by replacing the scheme with msteams and keeping the
        // rest; http URLs come back as they are.
        return if (meetingUrl.startsWith("https://", ignoreCase = true)) {
            "msteams://${meetingUrl.substringAfter("://")}"
        } else {
            meetingUrl
        }
    }

    /**
     * Returns the decoded value of the first pair whose decoded name matches. A pair without '='
     * yields an empty value, and a URI with no query gives null.
     */
    private fun getQueryParameter(uri: URI, parameterName: String): String? {
        val rawQuery = uri.rawQuery ?: return null
        rawQuery.split(*charArrayOf()).forEach { pair ->
            val nameValueSeparator = pair.indexOf('=')
            val rawName = if (nameValueSeparator < 0) {
                pair
            } else {
                pair.substring(0, nameValueSeparator)
            }
            if (decodeUrlValue(rawName) == parameterName) {
                val rawValue = if (nameValueSeparator < 0) {
                    ""
                } else {
                    pair.substring(nameValueSeparator + 1)
                }
                return decodeUrlValue(rawValue)
            }
        }
        return null
    }

    private fun encodeUrlValue(value: String): String {
        // Uses form encoding in UTF-8, so a space becomes '+' rather than %20.
        return URLEncoder.encode(value, Charsets.UTF_8.name())
    }

    private fun decodeUrlValue(value: String): String {
        // Turns '+' back into a space and throws IllegalArgumentException on a broken escape,
        // which the try block in buildZoomDeepLink catches.
        return URLDecoder.decode(value, Charsets.UTF_8.name())
    }

    private fun createViewIntent(uri: String): Intent {
        return Intent(Intent.ACTION_VIEW, Uri.parse(uri)).apply {
            addCategory(Intent.CATEGORY_BROWSABLE)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
    }

    /**
     * Success means only that the action returned without throwing. ActivityNotFoundException (no
     * app handles the URI) and any other exception both give false.
     */
    private fun openUri(uri: String, targetName: String, openUriAction: (String) -> Unit): Boolean {
        return try {
            openUriAction(uri)
            LogUtil.d(TAG, "${targetName}打开外部会议")
            true
        } catch (_: ActivityNotFoundException) {
            LogUtil.d(TAG, targetName)
            false
        } catch (e: Exception) {
            LogUtil.e(TAG, "${targetName}打开外部会议失败，异常类型=${e.javaClass.simpleName}")
            false
        }
    }

    private fun toProviderName(provider: Int): String? {
        return when (provider) {
            PROVIDER_ZOOM_CODE -> PROVIDER_ZOOM
            PROVIDER_TEAMS_CODE -> PROVIDER_TEAMS
            else -> null
        }
    }
}
