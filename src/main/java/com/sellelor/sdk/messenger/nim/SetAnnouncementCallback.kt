/*
 * Converts the result of an announcement-setting request into a Boolean resume for the suspended
 * caller: true on success, false with a log on failure or exception.
 */
package com.sellelor.sdk.messenger.nim

import com.sellelor.sdk.messenger.util.LogUtil
import com.netease.nimlib.sdk.RequestCallback

import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

internal class SetAnnouncementCallback(
  private val continuation: CancellableContinuation<Boolean>) : RequestCallback<Void> {
  override fun onSuccess(param: Void?) {
    continuation.resume(true)
  }

  override fun onFailed(code: Int) {
    LogUtil.i("CustomMessenger", "set announcement failed, code $code")
    // The error code is only logged, so the caller sees just false.
    continuation.resume(false)
  }

  override fun onException(exception: Throwable?) {
    LogUtil.i("CustomMessenger", "set announcement failed, exception $exception")
    continuation.resume(false)
  }
}
