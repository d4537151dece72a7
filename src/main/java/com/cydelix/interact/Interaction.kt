/*
 * Declares the contract for an in-meeting interaction module covering prizes, lottery, red
 * packets, sign-in and interactive cards. Setup goes through init, which takes conference, user
 * and meeting-service URL, and initConfig. Open methods are UI entry points. Dispatch methods
 * carry inbound traffic, send methods carry outbound traffic, and the on-callbacks report meeting
 * state changes such as host, name, rewards and waiting room.
 */
package com.cydelix.interact

import android.app.Activity

import com.cydelix.data.Rewards
import com.cydelix.db.bean.BeanRedPacketMessage

interface Interaction {

    fun getInteractionItem(): List<LocalInteraction>

    fun init(confInfo: ConfInfo, userInfo: UserInfo, meetServiceUrl: String)

    fun initConfig(interactiveConfig: InteractiveConfig)

    /**
     * Suspending, so it must be called from a coroutine; it returns prize and red packet flags
     * together.
     */
    suspend fun getInteractionInfo(): InteractionInfo

    fun openPrizeLaunch()

    fun openCurrentInteraction()

    fun openRedPacket(orderNo: String)

    fun openHistoryPrizeDialog()

    fun openHostInteractionTool()

    fun startPacketActivity(activity: Activity)

    /**
     * Dispatch methods take an inbound sender id and text, while the send methods below take a
     * target session id.
     */
    fun dispatchMessage(from: String, message: String)

    fun dispatchCustomMessage(from: String, message: String)

    fun sendMessage(sessionId: String, message: String)

    fun sendCustomMessage(sessionId: String, message: String)

    fun dispatchChatRoomMessage(from: String, message: String)

    fun dispatchChatRoomCustomMessage(from: String, message: String)

    /**
     * The user id is nullable, so implementations must handle a change reported without a user.
     */
    fun onJointHostChanged(userId: String?, isJointHost: Boolean)

    fun onUserNameChanged(name: String)

    fun onHostChanged(oldId: String?, newId: String?)

    fun onReceiveRewards(from: Long, rewards: Rewards)

    fun checkInteraction()

    fun onLotteryConfigChanged(enabled: Boolean)

    fun onRedEnvelopeConfigChanged(enabled: Boolean)

    fun onSignInConfigChanged(enabled: Boolean)

    fun onInteractiveCardConfigChanged(enabled: Boolean)

    fun onWaitingRoom(inWaitingRoom: Boolean)

    fun showRedPacket(beanRedPacketMessage: BeanRedPacketMessage)

    fun receiveRedPacket(orderNo: String)

    fun clearAllStatus()
}
