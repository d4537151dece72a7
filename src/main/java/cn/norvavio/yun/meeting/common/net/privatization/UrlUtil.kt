package cn.norvavio.yun.meeting.common.net.privatization

/** URL helpers for private deployments. */
object UrlUtil {
    /**
     * Resolves an `$entry(meeting)$/` or `$entry(rili)$/` placeholder left in [url] to the configured
     * base URL (PrivatizationUrlReplace); other URLs are returned as they are, null as "".
     */
    @JvmStatic
    fun filter3rd(url: String?): String = PrivatizationUrlReplace.replace(url)
}
