package com.norvavio.woa.sdk.push

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * Receives what the push channels broadcast: a [PushMessage] under [EXTRA_MESSAGE] or a new
 * [PushToken] under [EXTRA_TOKEN], and hands it to the subclass.
 */
abstract class BasePushReceiver : BroadcastReceiver() {

    abstract fun onReceivedMessage(message: PushMessage)

    abstract fun onReceivedToken(pushToken: PushToken)

    override fun onReceive(context: Context, intent: Intent) {
        when (val extra = intent.getSerializableExtra(EXTRA_MESSAGE) ?: intent.getSerializableExtra(EXTRA_TOKEN)) {
            is PushMessage -> onReceivedMessage(extra)
            is PushToken -> onReceivedToken(extra)
        }
    }

    companion object {
        const val EXTRA_MESSAGE = "push_message"
        const val EXTRA_TOKEN = "push_token"
    }
}
