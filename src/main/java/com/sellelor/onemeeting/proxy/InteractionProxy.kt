/*
 * Connects the meeting app to the interaction module in both directions. As Interaction, it takes
 * calls from the meeting side and mostly forwards them to the RealInteraction singleton. As
 * InteractionCallback, it takes calls back from RealInteraction and answers them through
 * InteractionHelper, ActivityManager's activity stack or Android activity starts. The constructor
 * hands the context to RealInteraction; init converts the meeting's ConfInfo and UserInfo into the
 * module's types, registers this object as RealInteraction's callback and sets API.BASE_URL. The
 * proxy keeps no state of its own beyond the context: almost every member is a one-line
 * pass-through or a type conversion between the two sides.
 */
package com.sellelor.onemeeting.proxy

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.sellelor.common.mvvm.common.ActivityManager
import com.sellelor.common.utils.LogUtil
import com.sellelor.interaction.InteractionCallback
import com.sellelor.interaction.R
import com.sellelor.interaction.RealInteraction
import com.sellelor.interaction.api.API
import com.sellelor.interaction.data.SendPacketRsp
import com.sellelor.interaction.dispatcher.PrizeDispatcher
import com.sellelor.interaction.model.InteractionConfig
import com.sellelor.interaction.model.RealConfInfo
import com.sellelor.interaction.model.RedPacket
import com.sellelor.interaction.model.UserInfo
import com.sellelor.interaction.statistic.StatisticEnum
import com.sellelor.interaction.ui.RedPacketActivity
import com.sellelor.interaction.ui.dialog.host.HostToolItem
import com.google.gson.JsonObject
import com.cydelix.chat.ui.ChatActivity
import com.cydelix.data.Rewards
import com.cydelix.db.bean.BeanRedPacketMessage
import com.cydelix.db.dao.DaoRedPacketMessage
import com.cydelix.interact.ConfInfo
import com.cydelix.interact.Interaction
import com.cydelix.interact.InteractionHelper
import com.cydelix.interact.InteractionInfo
import com.cydelix.interact.InteractiveConfig
import com.cydelix.interact.LocalInteraction
import com.cydelix.meeting.bizeditor.replaceHostRoleNameIfNeeded
import com.cydelix.meeting.ui.InMeetingActivity
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * 互动交互代理类
 */
class InteractionProxy(private val context: Context) : Interaction, InteractionCallback {
    /**
     * Sets RealInteraction's shared context as soon as a proxy is built, before init runs;
     * creating another proxy replaces it with that proxy's context.
     */
    init {
        RealInteraction.mContext = context
    }

    override fun isLive(): Boolean {
        return InteractionHelper.isLive()
    }

    /**
     * Suspends until RealInteraction gathers its interaction state, then keeps only the prize,
     * unfilled-prize and red packet flags in the meeting-side InteractionInfo.
     */
    override suspend fun getInteractionInfo(): InteractionInfo {
        val realInfo = RealInteraction.getInteractionInfo(false, true)
        return InteractionInfo(realInfo.hasPrize, realInfo.hasPrizeNotFillIn, realInfo.hasRedPacket)
    }

    override fun clearAllStatus() {
        RealInteraction.clearAllStatus()
    }

    override fun updateSelfStars(stars: Int) {
        InteractionHelper.updateSelfStars(stars)
    }

    override fun updateStarPrize(map: Map<Long, Pair<Int, Int>>) {
        InteractionHelper.updateStarPrize(map)
    }

    /**
     * Builds a new list on every call: the red packet entry first, then the prize entry, each only
     * when RealInteraction reports that feature enabled, so with both off the list is empty.
     * Labels are read from the top activity when the list is built and become "" when no activity
     * is on top.
     */
    override fun getInteractionItem(): List<LocalInteraction> {
        val result = mutableListOf<LocalInteraction>()
        if (RealInteraction.isRedPacketEnabled()) {
            // The click lambda looks up the top activity again when tapped, so the red packet
            // screen opens over whatever is on top then, and nothing opens if the stack is empty.
            result += LocalInteraction(
                R.drawable.gnet_svg_interaction_redpacket,
                ActivityManager.getTopActivity()?.getString(R.string.gnet_red_packet) ?: ""
            ) { ActivityManager.getTopActivity()?.let { startPacketActivity(it) } }
        }

        if (RealInteraction.isPrizeEnable()) {
            // A prize tap goes through PrizeDispatcher.checkCurrentInteraction, which receives
            // opening the prize launch dialog as a lambda.
            result += LocalInteraction(
                R.drawable.gnet_svg_interaction_prize,
                ActivityManager.getTopActivity()?.getString(R.string.gnet_prize) ?: ""
            ) { PrizeDispatcher.checkCurrentInteraction { RealInteraction.openPrizeLaunchDialog() } }
        }

        // Runs on every call, even when neither entry was added.
        PrizeDispatcher.updateInteractionItem()
        return result
    }

    override fun isHost(): Boolean {
        return InteractionHelper.isHost()
    }

    override fun isRoleMaster(): Boolean {
        return InteractionHelper.isRoleMaster()
    }

    override fun enableOpenPrize(): Boolean {
        return InteractionHelper.enableOpenPrize()
    }

    /**
     * Interaction UI is aimed at the last in-meeting activity ActivityManager finds, not at the
     * top activity that other members here use.
     */
    override fun getInteractionTarget() = ActivityManager.findLastInMeetingActivity()

    override fun getAllUserId(): List<Long> {
        return InteractionHelper.getAllUserId()
    }

    /**
     * Keeps each key from InteractionHelper and converts its value: the numeric userId becomes a
     * string, a null userName becomes "", and imagePath becomes the avatar. The callback fires
     * only when InteractionHelper delivers its result.
     */
    override fun queryUserInfo(ids: List<String>, async: Boolean, callback: (Map<String, UserInfo>) -> Unit) {
        InteractionHelper.queryUserInfo(ids, async) {
            callback(it.mapValues { entry ->
                UserInfo(
                    tempUserId = entry.value.userId.toString(),
                    name = entry.value.userName ?: "",
                    avatar = entry.value.imagePath,
                )
            })
        }
    }

    override fun queryRoomNameById(roomId: Long): String {
        return InteractionHelper.queryRoomNameById(roomId)
    }

    /**
     * 显示红包
     */
    override fun showRedPacket(beanRedPacketMessage: BeanRedPacketMessage) {
        // Copies the stored message into RedPacket by position, so the order must match
        // RedPacket's constructor if either class changes. The fourteenth argument is "" and the
        // fifteenth is a new empty list; neither comes from the message.
        RealInteraction.showRedPacketDialog(
            RedPacket(
                beanRedPacketMessage.orderNo, beanRedPacketMessage.customerCode, beanRedPacketMessage.confId,
                beanRedPacketMessage.confName, beanRedPacketMessage.compereUmsId, beanRedPacketMessage.sourceType,
                beanRedPacketMessage.redPacketType, beanRedPacketMessage.totalAmount, beanRedPacketMessage.totalNum,
                beanRedPacketMessage.wishing, beanRedPacketMessage.tempUserId, beanRedPacketMessage.senderId,
                beanRedPacketMessage.senderName, "", mutableListOf(), beanRedPacketMessage.isOpened,
                beanRedPacketMessage.isReceived, beanRedPacketMessage.isFail, beanRedPacketMessage.childOrder,
                beanRedPacketMessage.qrCode, beanRedPacketMessage.receivedAmount
            )
        )
    }

    /**
     * Returns InMeetingActivity's class, cast to whatever activity type T the caller asks for.
     */
    override fun <T : AppCompatActivity> getMeetingActivityClass() = InMeetingActivity::class.java as Class<T>

    override fun sendMessage(sessionId: String, message: String) {
        InteractionHelper.sendMessage(sessionId, message)
    }

    override fun dispatchMessage(from: String, message: String) {
        RealInteraction.dispatchMessage(from, message)
    }

    override fun onWaitingRoom(inWaitingRoom: Boolean) {
        RealInteraction.onWaitingRoom(inWaitingRoom)
    }

    override fun onJointHostChanged(userId: String?, isJointHost: Boolean) {
        RealInteraction.onJoinHostChanged(userId, isJointHost)
    }

    override fun onUserNameChanged(name: String) {
        RealInteraction.onUserNameChanged(name)
    }

    override fun onRedEnvelopeConfigChanged(enabled: Boolean) {
        RealInteraction.onRedEnvelopeConfigChanged(enabled)
    }

    override fun onHostChanged(oldId: String?, newId: String?) {
        RealInteraction.onHostChanged(oldId, newId)
    }

    override fun openCurrentInteraction() {
        RealInteraction.openCurrentInteraction()
    }

    override fun openPrizeLaunch() {
        RealInteraction.openPrizeLaunchDialog()
    }

    override fun openHostInteractionTool() {
        RealInteraction.openHostInteractionToolDialog()
    }

    override fun openRedPacket(orderNo: String) {
        // Asks for a refresh of the red packet status only when the top activity is a
        // ChatActivity; with no activity or another type, nothing happens. receiveRedPacket does
        // the same.
        ActivityManager.getTopActivity()?.let {
            if (it is ChatActivity) {
                it.updateRedPacketStatus()
            }
        }
    }

    override fun openHistoryPrizeDialog() {
        RealInteraction.openHistoryPrizeDialog()
    }

    override fun isRedPacketEnabled(): Boolean {
        return InteractionHelper.isRedPacketEnabled()
    }

    override fun contactHost(userId: Long?) {
        InteractionHelper.contactHost(userId)
    }

    override fun startPacketActivity(activity: Activity) {
        activity.startActivity(Intent(activity, RedPacketActivity::class.java))
    }

    override fun <T : AppCompatActivity> getChatActivityClass() = ChatActivity::class.java as Class<T>

    override fun prizeAllFillIn(fill: Boolean) {
        InteractionHelper.onPrizeNotFillIn()
    }

    override fun onLotteryConfigChanged(enabled: Boolean) {
        RealInteraction.onLotteryConfigChanged(enabled)
    }

    override fun updateRedPacketStatus(
        orderNo: String,
        opened: Boolean,
        received: Boolean,
        fail: Boolean,
        childOrder: String,
        receivedAmount: Long,
        qrCode: String,
    ) {
        InteractionHelper.updateRedPacketStatus(orderNo, opened, received, fail, childOrder, receivedAmount, qrCode)
    }

    override fun receiveRedPacket(orderNo: String) {
        ActivityManager.getTopActivity()?.let {
            if (it is ChatActivity) {
                it.updateRedPacketStatus()
            }
        }
    }

    override fun needQueryReward(): Boolean {
        return InteractionHelper.needQueryReward()
    }

    override fun dispatchCustomMessage(from: String, message: String) {
        RealInteraction.dispatchCustomMessage(from, message)
    }

    override fun isPublicChat(): Boolean {
        // True only when the top activity is a ChatActivity that reports a public chat; no
        // activity or any other type gives false.
        return ActivityManager.getTopActivity()?.let { it as? ChatActivity }?.isPublicChat() == true
    }

    override fun isSelfRoom(roomId: Long): Boolean {
        return InteractionHelper.isSelfRoom(roomId)
    }

    override fun sendCustomMessage(sessionId: String, message: String) {
        InteractionHelper.sendCustomMessage(sessionId, message)
    }

    override fun dispatchChatRoomMessage(from: String, message: String) {
        RealInteraction.dispatchChatRoomMessage(from, message)
    }

    override fun dispatchChatRoomCustomMessage(from: String, message: String) {
        RealInteraction.dispatchChatRoomCustomMessage(from, message)
    }

    override fun onCurrentInteractionChanged(imgRes: Int?, imageUrl: String?, actionType: Int, extras: Any?) {
        InteractionHelper.onCurrentInteractionChanged(imgRes, imageUrl, actionType, extras)
    }

    override fun onInteractiveCardConfigChanged(enabled: Boolean) {
        RealInteraction.onInteractiveCardConfigChanged(enabled)
    }

    override fun finishUserSpeak(userId: Long) {
        InteractionHelper.finishUserSpeak(userId)
    }

    override fun inviteUserSpeak(userId: Long) {
        InteractionHelper.inviteUserSpeak(userId)
    }

    override fun init(confInfo: ConfInfo, userInfo: com.cydelix.interact.UserInfo, meetServiceUrl: String) {
        // Passes the six conference fields to RealConfInfo by position.
        val finalConfInfo = RealConfInfo(
            confInfo.tempConfId,
            confInfo.conferenceId,
            confInfo.customerCode,
            confInfo.confName,
            confInfo.hostId,
            confInfo.roomId
        )
        // roomId comes from the conference room id, not from the user. Ids and role are passed
        // on as strings.
        val finalUserInfo = UserInfo(
            tempUserId = userInfo.tempUserId.toString(),
            accId = userInfo.accId,
            token = userInfo.token,
            name = userInfo.name,
            userId = userInfo.userId,
            phone = userInfo.phone,
            email = userInfo.email,
            group = userInfo.group,
            avatar = userInfo.avatar,
            role = userInfo.role.toString(),
            roomId = confInfo.roomId.toLong()
        )
        // Conference and user info are handed over before this proxy is registered as the
        // callback. API.BASE_URL is assigned after both calls, so any read of it during them sees
        // its earlier value.
        RealInteraction.initConfInfo(context, finalConfInfo, finalUserInfo)
        RealInteraction.registerCallback(this)
        API.BASE_URL = meetServiceUrl
    }

    override fun initConfig(interactiveConfig: InteractiveConfig) {
        // Starts from a new InteractionConfig and copies the four feature switches; any other
        // fields keep InteractionConfig's defaults.
        val config = InteractionConfig()
        config.interactiveCard = interactiveConfig.interactiveCard
        config.redEnvelope = interactiveConfig.redEnvelope
        config.signIn = interactiveConfig.signIn
        config.lottery = interactiveConfig.lottery
        RealInteraction.initConfig(config)
    }

    override fun onSignInConfigChanged(enabled: Boolean) {
        RealInteraction.onSignInConfigChanged(enabled)
    }

    override fun getEnvType(): InteractionCallback.EnvType {
        // Always reports IN_MEETING, whatever the current screen.
        return InteractionCallback.EnvType.IN_MEETING
    }

    override fun onThirdInteractionChanged(data: JsonObject?) {
        InteractionHelper.onThirdInteractionChanged(data)
    }

    /**
     * Rewraps each host tool item as a LocalInteraction with its icon, text, tip icon and click
     * handler, in the same order. An empty input list is passed on as an empty list.
     */
    override fun updateInteractionItem(list: List<HostToolItem>) {
        val localInteractions = mutableListOf<LocalInteraction>()
        list.forEach {
            localInteractions += LocalInteraction(it.icon, it.text, it.tipIcon, it.click)
        }
        InteractionHelper.onInteractionItemChanged(localInteractions)

    }

    override fun getPrizeLayout(userId: Long): Pair<View, View>? {
        return InteractionHelper.getPrizeLayout(userId)
    }

    override fun onInteractionActivityFinished() {
        // Runs InteractionCallback's default body and adds nothing.
        super<InteractionCallback>.onInteractionActivityFinished()
    }

    override fun statistic(type: StatisticEnum) {
        // Passes the enum's keyName as the statistic key.
        InteractionHelper.sendDataToBMS(type.keyName)
    }

    override fun checkInteraction() {
        RealInteraction.queryInteraction()
    }

    override fun onPrized() {
       InteractionHelper.onPrizeWin()
    }

    override fun onReceiveRewards(from: Long, rewards: Rewards) {
        // Takes the reward type, sender, target users, rooms and count for the animation from the
        // rewards object.
        RealInteraction.showRewardAnimDialog(rewards.type, rewards.fromUserId, rewards.userIds, rewards.roomIds, rewards.count)
    }

    override fun sendCustomMessage(
        sessionId: String,
        message: String,
        sendPacketRsp: SendPacketRsp,
        userInfo: com.sellelor.interaction.model.UserInfo,
    ) {
        // The local record is built only when InteractionHelper.sendCustomMessage returns true. If
        // sending fails, nothing is stored and no self message is made.
        if (InteractionHelper.sendCustomMessage(sessionId, message)) {
            val msg = BeanRedPacketMessage()
            msg.orderNo = sendPacketRsp.orderNo
            msg.senderId = sendPacketRsp.creatorUmsId
            msg.tempUserId = userInfo.tempUserId
            msg.senderName = sendPacketRsp.creatorName
            // A red packet sent to a session has no single receiver, so both receiver fields stay
            // null; the opened and received flags start false for the sender's own copy.
            msg.receiverId = null
            msg.receiverName = null
            msg.createTime = sendPacketRsp.createTime
            msg.customerCode = sendPacketRsp.customerCode
            msg.confId = sendPacketRsp.confId
            msg.tempConfId = sendPacketRsp.tempConfId
            msg.confName = sendPacketRsp.confName
            msg.sourceType = sendPacketRsp.sourceType
            msg.redPacketType = sendPacketRsp.redPacketType
            msg.totalAmount = sendPacketRsp.totalAmount
            msg.totalNum = sendPacketRsp.totalNum
            msg.wishing = sendPacketRsp.wishing
            msg.isOpened = false
            msg.isReceived = false
            // The database insert runs in a GlobalScope coroutine, and the MainScope coroutine
            // joins it. This means makeSelfPacketMessage runs only after the row is written, so a
            // reader of the self message can find its record. A null tempUserId is sent as "".
            MainScope().launch {
                GlobalScope.launch {
                    DaoRedPacketMessage.getInstance().insert(msg)
                }.join()
                InteractionHelper.makeSelfPacketMessage(sessionId, message, userInfo.tempUserId ?: "", sendPacketRsp.orderNo)
            }
        }
    }

    override fun replaceHostRoleNameIfNeeded(value: String): String? {
        return value.replaceHostRoleNameIfNeeded()
    }

    /**
     * Logs the URL and then sets API.UMS_AUTH_URL. This method is not part of either interface, so
     * callers need the InteractionProxy type to reach it.
     */
    fun setUmsAuthUrl(umsAuthUrl: String) {
        LogUtil.i("InteractionProxy", "UMS_AUTH_URL: $umsAuthUrl")
        API.UMS_AUTH_URL = umsAuthUrl
    }
}
