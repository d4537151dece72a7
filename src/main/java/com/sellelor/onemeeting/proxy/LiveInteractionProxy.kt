/*
 * Bridges the live-room SDK and the interaction module in both directions: the live side calls it
 * as a LiveInteraction, and RealInteraction calls back into it as an InteractionCallback.
 * initInteraction must run first, because it hands conference and user data to RealInteraction,
 * registers this object as its callback and sets the API base URL. Events raised by
 * RealInteraction are passed on to every listener in the SDK interaction service's callbackList.
 * Red packet lookups read the local interaction database by conference id. Several overrides
 * return fixed values that describe the live-viewing environment.
 */
package com.sellelor.onemeeting.proxy

import android.app.Activity
import android.content.Context
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.sellelor.common.mvvm.common.ActivityManager
import com.sellelor.common.utils.LogUtil
import com.sellelor.interaction.InteractionCallback
import com.sellelor.interaction.RealInteraction
import com.sellelor.interaction.api.API
import com.sellelor.interaction.data.SendPacketRsp
import com.sellelor.interaction.db.InteractionDatabaseManager
import com.sellelor.interaction.model.RealConfInfo
import com.sellelor.interaction.model.UserInfo
import com.sellelor.interaction.statistic.StatisticEnum
import com.sellelor.interaction.ui.dialog.host.HostToolItem
import com.sellelor.live.bean.ConferenceInfo
import com.sellelor.live.bean.LiveStatistic
import com.sellelor.live.bean.LiveUserInfo
import com.sellelor.live.bean.QSMessageInfo
import com.sellelor.live.interaction.InteractionInfo
import com.sellelor.live.interaction.LiveInteraction
import com.sellelor.live.interaction.RedPacketInfo
import com.sellelor.live.sdk.QSLiveCoreSDK
import com.google.gson.JsonObject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LiveInteractionProxy : LiveInteraction, InteractionCallback {
    override fun sendMessage(sessionId: String, message: String) {
    }

    override fun enableOpenPrize(): Boolean {
        // Prize opening is off when the SDK holds no activity info, so a null response gives
        // false.
        val activityInfoResp = QSLiveCoreSDK.getExistActivityInfo()
        return activityInfoResp != null && activityInfoResp.enableOpenPrize
    }

    override fun sendCustomMessage(
        sessionId: String,
        message: String,
        sendPacketRsp: SendPacketRsp,
        userInfo: UserInfo
    ) {

    }

    override fun finishUserSpeak(userId: Long) {

    }

    override fun contactHost(userId: Long?) {
    }

    override fun inviteUserSpeak(userId: Long) {
    }

    /**
     * Passes raw chat-room custom messages straight to RealInteraction for parsing.
     */
    fun dispatchChatRoomCustomMessage(from: String, message: String, fromRole: Int) {
        RealInteraction.dispatchChatRoomCustomMessage(from, message, fromRole)
    }

    override fun <T : AppCompatActivity> getChatActivityClass(): Class<T>? = null

    override fun <T : AppCompatActivity> getMeetingActivityClass(): Class<T>? = null

    override fun isSelfRoom(roomId: Long): Boolean {
        return super.isSelfRoom(roomId)
    }

    override fun getAllUserId(): List<Long> = emptyList()

    override fun queryRoomNameById(roomId: Long): String {
        return super.queryRoomNameById(roomId)
    }

    /**
     * True only when a meeting service exists and reports this user as host; with no meeting
     * service the result is false.
     */
    override fun isRoleMaster(): Boolean = QSLiveCoreSDK.getMeetingService()?.isHost ?: false

    /**
     * 是否是公开聊天
     */
    override fun isPublicChat(): Boolean = false

    /**
     * 是否是观看直播页面
     */
    override fun isLive(): Boolean = true

    /**
     * Returns a constant, unlike isRoleMaster, which asks the meeting service.
     */
    override fun isHost(): Boolean = false

    override fun isRedPacketEnabled(): Boolean = true

    override fun getPrizeLayout(userId: Long): Pair<View, View>? = null

    /**
     * 获取当前互动类型的结果集
     */
    override suspend fun getInteractionInfo(): InteractionInfo {
        // Copies only the three flags the live side uses into its own InteractionInfo type.
        val interactionInfo = RealInteraction.getInteractionInfo()
        return InteractionInfo(
            interactionInfo.hasPrize,
            interactionInfo.hasPrizeNotFillIn,
            interactionInfo.hasRedPacket
        )
    }

    override suspend fun getRedPacketList(): List<RedPacketInfo> {
        // The database query runs on the IO dispatcher. If no conference info is set, the query
        // uses an empty conference id.
        return withContext(Dispatchers.IO) {
            InteractionDatabaseManager.redPacketInfoDao()
                ?.getRedPacketListByConfId(
                    RealInteraction.getConfInfo()?.conferenceId ?: ""
                )
        }?.map {
            // Only the order number of each stored record is kept. A null DAO or a null query
            // result gives an empty list.
            RedPacketInfo(it.orderNo)
        } ?: arrayListOf()
    }

    override fun getInteractionTarget(): Activity? {
        // The search covers only the live room activity class. If that class cannot be loaded, the
        // list passed to ActivityManager is empty.
        val clsList = arrayListOf<Class<out Activity>>()
        val clsLive = getLiveRoomActivity()
        if (clsLive != null) {
            clsList.add(clsLive)
        }

        return ActivityManager.findActivityInList(clsList)
    }

    private fun getLiveRoomActivity(): Class<out Activity>? {
        return try {
            // The class is looked up by name at runtime, so this module needs no compile-time
            // reference to it. A lookup failure is logged and gives null.
            return Class.forName("com.sellelor.sdk.live.room.ui.LiveRoomActivity") as Class<out Activity>
        } catch (e: Exception) {
            LogUtil.i("InteractionProxy", e.localizedMessage)
            null
        }
    }

    override fun onPrized() {

    }

    override fun sendCustomMessage(sessionId: String, message: String) {
        // sessionId is not used. The message goes to the chat room with only its text set, and
        // nothing is sent when the chat service is null.
        QSLiveCoreSDK.getChatService()?.sendChatRoomCustomMessage(
            QSMessageInfo().apply {
                this.message = message
            }
        )
    }

    override fun onThirdInteractionChanged(data: JsonObject?) {

    }

    override fun onCurrentInteractionChanged(
        imgRes: Int?,
        imageUrl: String?,
        actionType: Int,
        extras: Any?
    ) {
        // Each registered listener gets the same arguments in list order. Nothing happens when the
        // interaction service or its list is null.
        QSLiveCoreSDK.getInteractionService()?.callbackList?.forEach {
            it.onCurrentInteractionChanged(imgRes, imageUrl, actionType, extras)
        }
    }

    override fun onInteractionActivityFinished() {
        QSLiveCoreSDK.getInteractionService()?.callbackList?.forEach {
            it.onInteractionActivityFinished()
        }
    }

    override fun updateInteractionItem(list: List<HostToolItem>) {

    }

    /**
     * Each StatisticEnum value is mapped to the matching LiveStatistic once per listener. For
     * example, VOTE_NUM reaches every listener as LiveStatistic.VOTE, while values not listed here
     * are dropped.
     */
    override fun statistic(type: StatisticEnum) {
        QSLiveCoreSDK.getInteractionService()?.callbackList?.forEach {
            when (type) {
                StatisticEnum.SIGN_NUM -> it.onStatistic(LiveStatistic.SIGN)
                StatisticEnum.SURVEY_NUM -> it.onStatistic(LiveStatistic.SURVEY)
                StatisticEnum.VOTE_NUM -> it.onStatistic(LiveStatistic.VOTE)
                StatisticEnum.ENVELOPE_NUM -> it.onStatistic(LiveStatistic.ENVELOPE)
                StatisticEnum.PRIZE_NUM -> it.onStatistic(LiveStatistic.PRIZE)
                StatisticEnum.EXAM_NUM -> it.onStatistic(LiveStatistic.EXAM)
                StatisticEnum.QUESTIONNAIRE_NUM -> it.onStatistic(LiveStatistic.QUESTIONNAIRE)
                else -> {
                    //DO NOTING
                }
            }
        }
    }

    override fun queryUserInfo(
        ids: List<String>,
        async: Boolean,
        callback: (Map<String, UserInfo>) -> Unit
    ) {
        // The callback runs at once, on the caller's thread, with an empty map, whatever ids or
        // async flag are passed.
        callback(mutableMapOf())
    }

    override fun updateStarPrize(map: Map<Long, Pair<Int, Int>>) {

    }

    override fun updateSelfStars(stars: Int) {

    }

    override fun getEnvType(): InteractionCallback.EnvType {
        return InteractionCallback.EnvType.SDK_LIVE
    }

    /**
     * The role name is returned unchanged, so callers never see a replacement or null here.
     */
    override fun replaceHostRoleNameIfNeeded(value: String): String? {
        return value
    }

    override fun prizeAllFillIn(fill: Boolean) {
        // Notifies every listener whether all prize forms have been filled in.
        QSLiveCoreSDK.getInteractionService()?.callbackList?.forEach {
            it.onPrizeAllFillIn(fill)
        }
    }

    override fun needQueryReward(): Boolean {
        // False when no meeting service exists.
        return QSLiveCoreSDK.getMeetingService()?.needQueryReward() ?: false
    }

    override fun updateRedPacketStatus(
        orderNo: String,
        opened: Boolean,
        received: Boolean,
        fail: Boolean,
        childOrder: String,
        receivedAmount: Long,
        qrCode: String
    ) {
    }

    override fun showRedPacket(redPacketInfo: RedPacketInfo) {
    }

    override fun receiveRedPacket(orderNo: String) {
    }

    override fun openRedPacket(orderNo: String) {
    }

    /**
     * Must be called before the other pass-through methods below, since it sets the conference,
     * user, callback and base URL that RealInteraction relies on.
     */
    fun initInteraction(
        context: Context,
        confInfo: ConferenceInfo,
        userInfo: LiveUserInfo,
        meetServiceUrl: String
    ) {
        // Null conference fields become empty strings, and a null isLargeLive becomes false.
        // roomId is also parsed into the user's numeric room id: for example "1024" gives 1024,
        // null gives 0, and non-numeric text throws NumberFormatException.
        RealInteraction.initConfInfo(
            context,
            RealConfInfo(
                tempConfId = confInfo.tempConfId ?: "",
                conferenceId = confInfo.conferenceId ?: "",
                roomId = confInfo.roomId ?: "",
                confName = confInfo.conferenceName ?: "",
                isLargeLive = confInfo.isLargeLive ?: false
            ),
            com.sellelor.interaction.model.UserInfo(
                tempUserId = userInfo.tempUserId?.toString(),
                userId = userInfo.userId,
                name = userInfo.name,
                accId = userInfo.accId,
                phone = userInfo.phone,
                email = userInfo.email,
                group = userInfo.group,
                role = userInfo.role.toString(),
                token = userInfo.token,
                avatar = userInfo.avatar,
                viewerId = userInfo.viewerId,
                roomId = confInfo.roomId?.toLong() ?: 0
            )
        )
        // Registration is what routes RealInteraction's callbacks, such as statistic and
        // onCurrentInteractionChanged, to this object.
        RealInteraction.registerCallback(this)
        // Sets the shared base URL that API requests use, replacing any earlier value.
        API.BASE_URL = meetServiceUrl
    }

    fun onUserNameChanged(name: String) {
        RealInteraction.onUserNameChanged(name)
    }

    fun checkInteraction() {
        // Asks RealInteraction to query the server for the current interaction state.
        RealInteraction.queryInteraction()
    }

    fun openHistoryPrizeDialog() {
        RealInteraction.openHistoryPrizeDialog()
    }

    fun openCurrentInteraction() {
        RealInteraction.openCurrentInteraction()
    }

    fun openHistoryRedPacketDialog() {
        RealInteraction.openHistoryRedPacketDialog()
    }

    /**
     * oldHostId may be null, for example when there was no host before.
     */
    fun onHostChanged(oldHostId: String?, newHostId: String) {
        RealInteraction.onHostChanged(oldHostId, newHostId)
    }

    fun clearAllStatus() {
        // Resets RealInteraction's interaction state.
        RealInteraction.clearAllStatus()
    }

    fun releaseInteractionActivity() {
        // Lets RealInteraction release the activity it holds for interaction screens.
        RealInteraction.releaseInteractionActivity()
    }
}
