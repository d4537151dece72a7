/*
 * Implements the SDK's messenger callback by forwarding each event at once. Member adds and
 * changes run the suspend helpers addLiveMembers and updateLiveMembers in coroutines on a
 * main-thread scope, while removals go straight to MessageService.userService. Messages go to
 * MessageService, chat-room ones first converted to MessageData, and every queue event reaches
 * proxy.handleChatQueueChanged as one map per call.
 */
package com.sellelor.onemeeting.proxy

import com.sellelor.sdk.messenger.MessageInfo
import com.cydelix.messenger.MessageData
import com.cydelix.messenger.MessageService
import com.cydelix.messenger.addLiveMembers
import com.cydelix.messenger.updateLiveMembers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * Hands what the custom messenger receives to the meeting: messages to MessageService, chat-room
 * queue entries to the proxy that reads them, member changes to the meeting's user list.
 */
class MessengerCallback(private val proxy: MessengerProxy) : com.sellelor.sdk.messenger.MessengerCallback {

    /**
     * MainScope dispatches on the main thread and uses a SupervisorJob, so one failed launch does
     * not cancel the scope for later member updates.
     */
    private val scope = MainScope()

    override fun onMemberAdd(list: List<String>) {
        // The false flag goes to addLiveMembers as given.
        scope.launch { addLiveMembers(list, false) }
    }

    override fun onMemberChanged(list: List<String>) {
        scope.launch { updateLiveMembers(list) }
    }

    override fun onMemberRemoved(liveIds: List<String>) {
        // Runs at once on the caller's thread, unlike add and change; when userService is null the
        // removal is dropped.
        MessageService.userService?.onLiveUserRemove(liveIds.toMutableList())
    }

    override fun onMessageReceived(messageInfo: MessageInfo) {
        // Private messages pass only the sender's session id and the text, not a MessageData.
        MessageService.onMessageReceived(messageInfo.fromSessionId, messageInfo.message)
    }

    override fun onCustomMessageReceived(messageInfo: MessageInfo) {
        MessageService.onCustomMessageReceived(messageInfo.fromSessionId, messageInfo.message)
    }

    override fun onChatRoomMessageReceived(messageInfo: MessageInfo) {
        MessageService.onChatRoomMessageReceived(messageInfo.toMessageData())
    }

    override fun onChatCustomMessageReceived(messageInfo: MessageInfo) {
        // Custom room messages pass both the converted MessageData and the raw sender and text.
        MessageService.onChatRoomCustomMessageReceived(messageInfo.toMessageData(), messageInfo.fromSessionId, messageInfo.message)
    }

    override fun onChatQueueBatchAdded(fromAccount: String, mapList: List<Map<String, String>>) {
        // Each map of the batch goes on in list order, exactly as a single change would.
        mapList.forEach { proxy.handleChatQueueChanged(fromAccount, it) }
    }

    override fun onChatQueueChanged(fromAccount: String, map: Map<String, String>) {
        proxy.handleChatQueueChanged(fromAccount, map)
    }

    /** A removed entry reaches the meeting as an entry without content. */
    override fun onChatQueueDeleted(fromAccount: String, map: Map<String, String>) {
        // For example {"k" to "v"} becomes {"k" to null}, so the proxy sees the key with no
        // content.
        proxy.handleChatQueueChanged(fromAccount, map.mapValues { null })
    }

    /**
     * A null time becomes 0L; every other field is passed on under its own name.
     */
    private fun MessageInfo.toMessageData() = MessageData(
        uuid = uuid, roomId = roomId, from = fromSessionId, nickName = nickName, role = role, message = message,
        templateRole = templateRole, templateRoleName = templateRoleName, time = time ?: 0L
    )
}
