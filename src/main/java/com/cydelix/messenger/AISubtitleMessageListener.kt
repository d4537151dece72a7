/*
 * Callback for subtitle messages; the default implementation ignores them.
 */
package com.cydelix.messenger

interface AISubtitleMessageListener {

    fun onAISubtitleMessageReceived(srcLang: String, userId: String, userName: String, message: String) {}
}
