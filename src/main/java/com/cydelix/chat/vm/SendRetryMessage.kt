/*
 * Stores a message again in the local chat store for the current session, and shows a retry notice
 * if storing reports failure.
 */
package com.cydelix.chat.vm

import com.cydelix.tangmeeting.R

fun ChatViewModel.sendRetryMessage(msg: String) {
    if (!mChatService.insertMessageLocal(mSessionId.toString(), msg)) {
        showToast(R.string.gnet_chat_retry)
    }
}
