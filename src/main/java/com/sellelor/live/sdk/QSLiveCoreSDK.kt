package com.sellelor.live.sdk

import com.sellelor.live.LiveMessenger
import com.sellelor.live.bean.QSMessageInfo
import com.sellelor.live.interaction.LiveInteractionCallback
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The live SDK's core: the services of the room being watched. The room binds them when it opens
 * and drops them when it closes; while none is open each getter answers null.
 */
object QSLiveCoreSDK {

    /** The room's activity settings, e.g. whether a prize draw may be opened. */
    data class ActivityInfo(val enableOpenPrize: Boolean)

    /** The room's meeting: the viewer's role and whether rewards are to be looked up. */
    interface MeetingService {
        val isHost: Boolean
        fun needQueryReward(): Boolean
    }

    /** The room's interactions: the live screens that follow them. */
    class InteractionService {
        val callbackList = CopyOnWriteArrayList<LiveInteractionCallback>()
    }

    /** The room's chat, over the host's messenger. */
    class ChatService(private val messenger: LiveMessenger) {
        fun sendChatRoomCustomMessage(message: QSMessageInfo): Boolean = messenger.sendChatRoomCustomMessage(message, null)
    }

    private var activityInfo: ActivityInfo? = null
    private var meetingService: MeetingService? = null
    private var interactionService: InteractionService? = null
    private var chatService: ChatService? = null

    fun bindRoom(activityInfo: ActivityInfo?, meeting: MeetingService?, messenger: LiveMessenger?) {
        this.activityInfo = activityInfo
        meetingService = meeting
        interactionService = InteractionService()
        chatService = messenger?.let { ChatService(it) }
    }

    fun releaseRoom() {
        activityInfo = null
        meetingService = null
        interactionService = null
        chatService = null
    }

    fun getExistActivityInfo(): ActivityInfo? = activityInfo

    fun getMeetingService(): MeetingService? = meetingService

    fun getInteractionService(): InteractionService? = interactionService

    fun getChatService(): ChatService? = chatService
}
