/*
 * Host-side contract the interaction module calls for user lookup, messaging, room and role
 * queries, red packet and prize updates, and activity hosting. Implementers supply the
 * environment-specific behaviour. Members with bodies are optional overrides that fall back to
 * empty, false or no-op results.
 */
package com.sellelor.interaction

import android.app.Activity
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.sellelor.interaction.data.SendPacketRsp
import com.sellelor.interaction.model.UserInfo
import com.sellelor.interaction.statistic.StatisticEnum
import com.sellelor.interaction.ui.dialog.host.HostToolItem
import com.google.gson.JsonObject

interface InteractionCallback {
    enum class EnvType(value: Int) {
        IN_MEETING(0),
        SDK_LIVE(1)
    }

    fun queryUserInfo(ids: List<String>, async: Boolean = true, callback: (Map<String, UserInfo>) -> Unit)

    /**
     * 角色名字，用于显示的
     */
    fun replaceHostRoleNameIfNeeded(value: String): String?
    fun statistic(type: StatisticEnum)
    fun sendCustomMessage(sessionId: String, message: String)
    fun sendMessage(sessionId: String, message: String)
    /**
     * The default returns an empty string when the host does not resolve room names.
     */
    fun queryRoomNameById(roomId: Long): String = ""
    fun isRoleMaster(): Boolean
    /**
     * The default treats no room as the caller's own.
     */
    fun isSelfRoom(roomId: Long): Boolean = false
    /**
     * Only orderNo and the three flags are required; message, sum and qrCode default to empty or
     * zero.
     */
    fun updateRedPacketStatus(orderNo: String, isRob: Boolean, isEmpty: Boolean, isOut: Boolean, message: String = "", sum: Long = 0, qrCode: String = "")

    /**
     * The generic return lets callers choose the expected AppCompatActivity subtype, and callers
     * must handle a null result.
     */
    fun <T : AppCompatActivity> getMeetingActivityClass(): Class<T>?

    fun <T : AppCompatActivity> getChatActivityClass(): Class<T>?

    fun needQueryReward(): Boolean
    fun isRedPacketEnabled(): Boolean
    fun contactHost(targetUserId: Long?)
    fun getInteractionTarget(): Activity?
    fun getEnvType(): EnvType

    fun finishUserSpeak(userId:Long)
    fun inviteUserSpeak(userId:Long)

    fun enableOpenPrize():Boolean
    fun updateInteractionItem(data:List<HostToolItem>)
    fun isPublicChat():Boolean
    fun updateStarPrize(prize:Map<Long,Pair<Int, Int>>)
    /**
     * No-op default, as with onPrized and onInteractionActivityFinished, so implementers override
     * only the hooks they need.
     */
    fun prizeAllFillIn(needFill:Boolean){}
    fun updateSelfStars(stars:Int)
    fun onPrized(){}
    fun getPrizeLayout(uid:Long):Pair<View?, View?>?
    fun isLive():Boolean
    fun getAllUserId():List<Long>

    fun onInteractionActivityFinished(){}

    fun onThirdInteractionChanged(data: JsonObject?)
    fun onCurrentInteractionChanged(gameType:Int?, desc:String?, appTYpe:Int, data: Any?)

    /**
     * Overload of sendCustomMessage that also passes a SendPacketRsp and a UserInfo.
     */
    fun sendCustomMessage(sessionId:String, text:String, mRsp: SendPacketRsp, userInfo:UserInfo)

    fun isHost():Boolean

}
