package com.velberia.kim.core.api.event

/** Told when a group member may or may not send any more. */
interface KIMCoreGroupMemberSendStatusListener {
    fun onReceivedChatMemberSendStatus(result: KIMCoreGroupMemberSendStatusResult)
}
