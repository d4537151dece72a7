/*
 * Callbacks with empty default bodies for recognized subtitle text and its translation, so
 * implementers override only what they need.
 */
package com.cydelix.messenger

interface SubtitleMessageListener {
    fun onSubtitleMessageReceived(
        srcLang: String,
        userId: String,
        userName: String,
        message: String
    ) {

    }

    fun onSubtitleTranslateReceived(
        dstLang: String,
        userId: String,
        userName: String,
        message: String
    ) {

    }
}
