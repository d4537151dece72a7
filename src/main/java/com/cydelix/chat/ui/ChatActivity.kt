package com.cydelix.chat.ui

/**
 * Log tag; file-private, so other files cannot use it.
 */
private const val TAG = "ChatActivity"
