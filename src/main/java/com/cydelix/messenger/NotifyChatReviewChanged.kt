/*
 * Broadcasts the chat review flag to every registered message listener.
 */
package com.cydelix.messenger

internal fun notifyChatReviewChanged(review: Boolean) {
    MessageService.messageListeners.forEach {
        it.onChatReviewChanged(review)
    }
}
