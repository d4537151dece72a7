package com.norvavio.woa.sdk.entry.util

/**
 * The avatar URL that a server record carries, in the form the app shows. Nothing in the tree tells
 * of another form, so a URL is kept as it comes and a missing one becomes "".
 */
object AvatarUrlUtil {
    @JvmStatic
    fun convert(url: String?): String = url ?: ""
}
