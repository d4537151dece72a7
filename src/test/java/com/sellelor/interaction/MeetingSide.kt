/*
 * Stands in for the meeting side of the interaction SDK: it answers its questions from one
 * activity and one host flag, and records what the SDK sends out in public lists that tests read.
 * Chat messages go to sent, statistics to statistics, red-packet status updates to packetStatus
 * and packet messages to packets. The other callbacks are no-ops or fixed answers, so the tests
 * see only this traffic.
 */
package com.sellelor.interaction

import android.app.Activity
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.google.gson.JsonObject
import com.sellelor.interaction.data.SendPacketRsp
import com.sellelor.interaction.model.UserInfo
import com.sellelor.interaction.statistic.StatisticEnum
import com.sellelor.interaction.ui.dialog.host.HostToolItem

/** The meeting side of the interaction SDK for tests: what InteractionProxy answers in the app. */
class MeetingSide(private val activity: AppCompatActivity, private val host: Boolean = false) : InteractionCallback {
    /**
     * Each entry pairs a session id with a message, from either two-argument sendCustomMessage or
     * sendMessage.
     */
    val sent = mutableListOf<Pair<String, String>>()
    val statistics = mutableListOf<StatisticEnum>()
    val packetStatus = mutableListOf<String>()

    /**
     * Answers at once whatever async says; each id maps to a user named after it, for example "9"
     * to "user 9".
     */
    override fun queryUserInfo(ids: List<String>, async: Boolean, callback: (Map<String, UserInfo>) -> Unit) =
        callback(ids.associateWith { UserInfo(tempUserId = it, name = "user $it") })
    override fun replaceHostRoleNameIfNeeded(value: String): String? = value
    override fun statistic(type: StatisticEnum) { statistics += type }
    override fun sendCustomMessage(sessionId: String, message: String) { sent += sessionId to message }
    override fun sendMessage(sessionId: String, message: String) { sent += sessionId to message }
    override fun isRoleMaster() = host
    /**
     * Only the order number and isOut are kept, for example "RP1 failed=false".
     */
    override fun updateRedPacketStatus(orderNo: String, isRob: Boolean, isEmpty: Boolean, isOut: Boolean, message: String, sum: Long, qrCode: String) {
        packetStatus += "$orderNo failed=$isOut"
    }
    @Suppress("UNCHECKED_CAST")
    override fun <T : AppCompatActivity> getMeetingActivityClass(): Class<T>? = activity.javaClass as Class<T>
    override fun <T : AppCompatActivity> getChatActivityClass(): Class<T>? = null
    override fun needQueryReward() = false
    override fun isRedPacketEnabled() = host // the app asks the meeting: its red-packet setting, for its host
    override fun contactHost(targetUserId: Long?) {}
    override fun getInteractionTarget(): Activity = activity
    override fun getEnvType() = InteractionCallback.EnvType.IN_MEETING
    override fun finishUserSpeak(userId: Long) {}
    override fun inviteUserSpeak(userId: Long) {}
    override fun enableOpenPrize() = true
    override fun updateInteractionItem(data: List<HostToolItem>) {}
    override fun isPublicChat() = false // the meeting screen, not the public chat
    override fun updateStarPrize(prize: Map<Long, Pair<Int, Int>>) {}
    override fun updateSelfStars(stars: Int) {}
    override fun getPrizeLayout(uid: Long): Pair<View?, View?>? = null
    override fun isLive() = false
    override fun getAllUserId(): List<Long> = emptyList()
    override fun onThirdInteractionChanged(data: JsonObject?) {}
    override fun onCurrentInteractionChanged(gameType: Int?, desc: String?, appTYpe: Int, data: Any?) {}
    /** The packet messages the host's side sent into the meeting's chat room. */
    val packets = mutableListOf<String>()
    /**
     * This overload keeps only the text, in packets rather than sent, so tests can tell packet
     * messages from chat.
     */
    override fun sendCustomMessage(sessionId: String, text: String, mRsp: SendPacketRsp, userInfo: UserInfo) { packets += text }
    /**
     * isHost, isRoleMaster and isRedPacketEnabled all follow the same constructor flag.
     */
    override fun isHost() = host
}
