/*
 * Resumes a suspended coroutine with a value picked from the chat room queue entries that the
 * request returns. It resumes with null when the request fails, throws, returns no list or finds
 * no match. Depending on dataType, it either merges several matching values through the messenger
 * or takes a single exact match.
 */
package com.sellelor.sdk.messenger.nim

import com.sellelor.sdk.messenger.util.LogUtil
import com.netease.nimlib.sdk.RequestCallback
import com.netease.nimlib.sdk.util.Entry
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

internal class ChatQueueCallback(
    private val continuation: CancellableContinuation<String?>,
    private val dataType: Int,
    private val key: String,
    private val messenger: CustomMessenger
) : RequestCallback<List<Entry<String, String>>> {
    override fun onFailed(code: Int) {
        LogUtil.i("CustomMessenger", "get ChatQueue failed, code $code")
        continuation.resume(null)
    }

    override fun onSuccess(param: List<Entry<String, String>>?) {
        if (param == null) {
            continuation.resume(null)
        } else {
            // Data type 0 merges every entry whose key contains the given key; others take the exact match
            if (dataType == 0) {
                val list = mutableListOf<String>()
                param.forEach {
                    // This is a substring match: with key "seat", entries "seat1" and "seat2" both
                    // match and "mic" does not, so two values are merged.
                    if (it.key.contains(key)) {
                        list.add(it.value)
                    }
                }
                if (list.isNotEmpty()) {
                    continuation.resume(messenger.mergeJsonList(list))
                } else {
                    continuation.resume(null)
                }
            } else {
                var r: String? = null
                param.forEach {
                    // The loop does not stop at a match, so if several entries share the key, the
                    // last one wins.
                    if (it.key == key) {
                        r = it.value
                    }
                }
                continuation.resume(r)
            }
        }
    }

    override fun onException(exception: Throwable?) {
        LogUtil.i("CustomMessenger", "get ChatQueue failed, exception $exception")
        continuation.resume(null)
    }
}
