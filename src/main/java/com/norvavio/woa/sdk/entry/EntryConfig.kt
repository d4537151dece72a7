/*
 * Client entry settings, where baseUrl is entryJsonUrl with "/drive/wps-private-entry.json"
 * removed, and each sub-origin loses one trailing slash or backslash.
 */
package com.norvavio.woa.sdk.entry

class EntryConfig @JvmOverloads constructor(
    val allowUnsafeHttps: Boolean,
    entryJsonUrl: String,
    private val isV7: Boolean,
    subOrigin: Array<String>? = null,
    val corpId: Long = -1
) {
    val entryJsonUrl = entryJsonUrl
    val baseUrl = entryJsonUrl.replace("/drive/wps-private-entry.json", "")
    private val subOrigins: Array<String>? = subOrigin?.map {
        if (it.endsWith("/") || it.endsWith("\\")) {
            it.dropLast(1)
        } else {
            it
        }
    }?.toTypedArray()
}
