package com.norvavio.woa.sdk.entry.media

/**
 * A media download URL that the server gives, in the form the app opens. Nothing in the tree tells
 * of another form, so the URL is kept as it comes.
 */
object MediaUrlConverter {
    @JvmStatic
    fun convert(url: String?): String = url ?: ""
}
