/*
 * Resumes a suspended coroutine with every queue value whose key contains the given key, in entry
 * order. Failures and exceptions resume with null.
 */
package com.sellelor.sdk.messenger.nim

import com.sellelor.sdk.messenger.util.LogUtil
import com.netease.nimlib.sdk.RequestCallback
import com.netease.nimlib.sdk.util.Entry
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

internal class ChatQueueListCallback(
    private val continuation: CancellableContinuation<List<String>?>,
    private val key: String
) : RequestCallback<List<Entry<String, String>>> {
    override fun onFailed(code: Int) {
        LogUtil.i("CustomMessenger", "get ChatQueue failed, code $code")
        continuation.resume(null)
    }

    override fun onSuccess(param: List<Entry<String, String>>?) {
        if (param == null) {
            // A missing list yields an empty list, not null, which differs from the no-match case
            // below.
            continuation.resume(mutableListOf())
        } else {
            val list = mutableListOf<String>()
            param.forEach {
                // This is a substring test, so key "seat" collects both "seat1" and "seat2".
                if (it.key.contains(key)) {
                    list.add(it.value)
                }
            }
            if (list.isNotEmpty()) {
                continuation.resume(list)
            } else {
                // Entries came back but none matched, so null is sent instead of an empty list.
                continuation.resume(null)
            }
        }
    }

    override fun onException(exception: Throwable?) {
        LogUtil.i("CustomMessenger", "get ChatQueue failed, exception $exception")
        continuation.resume(null)
    }
}
