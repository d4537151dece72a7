/*
 * Reports the result of one message send, tagging each log line with the sequence number seq.
 */
package com.sellelor.sdk.messenger.nim

import com.sellelor.sdk.messenger.util.LogUtil
import com.netease.nimlib.sdk.RequestCallback

class CustomRequestCallback(private val seq: Long, private val block: (() -> Unit)? = null) : RequestCallback<Void> {
  companion object {
    const val TAG = "CustomMessenger"
  }

  override fun onSuccess(param: Void?) {
    // The optional block runs only on success, before the log line; failures and exceptions only
    // log.
    block?.invoke()
    LogUtil.i(TAG, "send message success [$seq]")
  }

  override fun onFailed(code: Int) {
    LogUtil.i(TAG, "send message fail [$seq], code: $code")
  }

  override fun onException(exception: Throwable?) {
    LogUtil.e(TAG, "send message exception [$seq], ${exception?.message}", exception)
  }
}
