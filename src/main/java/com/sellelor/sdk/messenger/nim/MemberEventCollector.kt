/*
 * Drains the messenger's pending member enter and exit lists in batches, looks up user info for
 * the members who entered, and notifies every registered callback. Each emit copies both lists and
 * clears them before the lookup, so events that arrive meanwhile go into the next batch.
 */
package com.sellelor.sdk.messenger.nim

import com.sellelor.sdk.messenger.util.LogUtil
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withTimeoutOrNull

internal class MemberEventCollector(
    private val messenger: CustomMessenger
) : FlowCollector<MemberUpdateEvent> {
    override suspend fun emit(value: MemberUpdateEvent) {
        LogUtil.i("CustomMessenger", "enterList: ${messenger.memberEnterList}")
        LogUtil.i("CustomMessenger", "exitList: ${messenger.memberExitList}")

        if (messenger.memberEnterList.isEmpty() && messenger.memberExitList.isEmpty()) {
            return@emit
        }

        val enterList = mutableListOf<String>().apply { addAll(messenger.memberEnterList) }
        val exitList = mutableListOf<String>().apply { addAll(messenger.memberExitList) }
        messenger.memberEnterList.clear()
        messenger.memberExitList.clear()

        // If the lookup takes longer than 5000 ms, the result is null and no add callback fires,
        // but exits are still reported below.
        val userInfoList = withTimeoutOrNull(5000) {
            UserInfoListFetcher(messenger, enterList).invoke()
        }

        if (userInfoList?.isNotEmpty() == true) {
            messenger.callbackList.forEach { it.onMembersAdd(userInfoList) }
        }

        if (exitList.isNotEmpty()) {
            messenger.callbackList.forEach { it.onMemberRemoved(exitList) }
        }

        // Throttle so that member changes are reported in batches
        delay(1000)
    }
}
