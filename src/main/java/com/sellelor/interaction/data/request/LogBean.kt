/*
 * Holds a log level, tag and message, and builds a prefixed log tag from them.
 */
package com.sellelor.interaction.data.request

data class LogBean(
    val level: Int? = 0,
    val tag: String?,
    var message: String?
) {

    fun TAG(): String {
        // A null or empty tag, or the literal text "null", gives the bare prefix.
        return if (tag.isNullOrEmpty() || tag == "null") {
            JS_LOG_PREFIX
        } else {
            "$JS_LOG_PREFIX-$tag"
        }
    }

    companion object {
        const val JS_LOG_PREFIX = "JS-INTERRACTION"
    }

}
