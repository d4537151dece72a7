/*
 * Turns the result of a chat-queue update into a Boolean resume of the waiting coroutine, and logs
 * the key and value on success.
 */
package com.sellelor.sdk.messenger.nim

import com.sellelor.sdk.messenger.util.LogUtil
import com.netease.nimlib.sdk.RequestCallback

import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

internal class RealUpdateChatQueueCallback(
  private val key: String,
  private val value: String,
  private val continuation: CancellableContinuation<Boolean>) : RequestCallback<Void> {
  override fun onSuccess(param: Void?) {
    LogUtil.i("CustomMessenger", "update ChatQueue success $key $value")
    continuation.resume(true)
  }

  override fun onFailed(code: Int) {
    LogUtil.i("CustomMessenger", "update ChatQueue failed, code $code")
    // Errors become false rather than being thrown, so the caller only checks the returned
    // Boolean.
    continuation.resume(false)
  }

  override fun onException(exception: Throwable?) {
    LogUtil.i("CustomMessenger", "update ChatQueue failed, exception $exception")
    continuation.resume(false)
  }
}
