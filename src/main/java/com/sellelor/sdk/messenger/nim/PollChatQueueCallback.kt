/*
 * Bridges a chat-queue poll request into a suspended coroutine, resuming it with a Boolean instead
 * of throwing.
 */
package com.sellelor.sdk.messenger.nim

import com.sellelor.sdk.messenger.util.LogUtil
import com.netease.nimlib.sdk.RequestCallback
import com.netease.nimlib.sdk.util.Entry

import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

internal class PollChatQueueCallback(private val continuation: CancellableContinuation<Boolean>) :
    RequestCallback<Entry<String, String>> {
  override fun onSuccess(param: Entry<String, String>?) {
    // True only when an entry came back, so a null entry counts as nothing polled; the failure
    // paths below also resume false.
    continuation.resume(param != null)
  }

  override fun onFailed(code: Int) {
    LogUtil.i("CustomMessenger", "pollChatQueue failed, code $code")
    continuation.resume(false)
  }

  override fun onException(exception: Throwable?) {
    LogUtil.i("CustomMessenger", "pollChatQueue failed, exception $exception")
    continuation.resume(false)
  }
}
