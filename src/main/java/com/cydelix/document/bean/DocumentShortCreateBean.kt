/*
 * Carries only the short URL, which may be null.
 */
package com.cydelix.document.bean

data class DocumentShortCreateBean(
    val shortUrl: String?
)
