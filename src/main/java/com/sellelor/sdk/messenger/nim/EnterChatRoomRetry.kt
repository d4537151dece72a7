/*
 * A suspend action that waits three seconds, logs the failure code that caused the retry, and then
 * calls enterChatRoom again.
 */
package com.sellelor.sdk.messenger.nim

import com.sellelor.sdk.messenger.util.LogUtil
import kotlinx.coroutines.delay

internal class EnterChatRoomRetry(
    private val code: Int,
    private val messenger: CustomMessenger
) : suspend () -> Unit {
    override suspend fun invoke() {
        delay(3000)
        LogUtil.i("CustomMessenger", "enter chat room failed: $code, start retry...")
        messenger.enterChatRoom()
    }
}
