/*
 * Receives red packet messages as JSON, resets the packet's open, received and fail flags, and
 * stores it in the local database on an IO coroutine. Single packets go to the list dialog and
 * packet rain goes to a wait queue. Both wait for the in-meeting screen to resume before a dialog
 * appears. showRedPacketDialog either shows the packet details or grabs the packet through the
 * view model, watches grabPacketLiveData for the reply, and writes the result back through
 * RealInteraction.updateRedPacketStatus. State is shared through RealInteraction and its packet
 * view model.
 */
package com.sellelor.interaction.dispatcher

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import com.sellelor.common.baselib.ui.DialogHelper
import com.sellelor.common.livedata.EventData
import com.sellelor.common.mvvm.common.ActivityManager
import com.sellelor.common.utils.LogUtil
import com.sellelor.common.utils.showDialog
import com.sellelor.interaction.R_2
import com.sellelor.interaction.RealInteraction
import com.sellelor.interaction.data.GrabPacketReq
import com.sellelor.interaction.data.GrabPacketRsp
import com.sellelor.interaction.data.PacketOrder
import com.sellelor.interaction.db.InteractionDatabaseManager
import com.sellelor.interaction.db.entity.RedPacketInfo
import com.sellelor.interaction.model.CustomData
import com.sellelor.interaction.model.RedPacket
import com.sellelor.interaction.ui.dialog.IconToast
import com.sellelor.interaction.ui.dialog.prize.PrizeStartDialog
import com.sellelor.interaction.ui.dialog.redpacket.PacketRainDialog
import com.sellelor.interaction.ui.dialog.redpacket.RedPacketListDialogFragment
import com.sellelor.interaction.ui.dialog.sign.SignDialog
import com.sellelor.interaction.ui.dialog.vote.InteractionVoteDialogFragment
import com.sellelor.interaction.util.DateUtil
import com.sellelor.interaction.vm.RedPacketViewModel
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object RedPacketDispatcher {
    /**
     * Created on first use and reused for every message.
     */
    private val gson: Gson by lazy { Gson() }
    /**
     * 处理接收到的红包
     * @param message 接收到的红包
     */
    fun dispatch(from: String, message: String, fromRole: Int = 0) {
        // The TypeToken keeps the RedPacket type argument so Gson builds the generic content with
        // that type; malformed JSON makes Gson throw out of dispatch before anything is saved.
        val customData: CustomData<RedPacket> =
            gson.fromJson(message, object : TypeToken<CustomData<RedPacket>>() {}.type)
        // The whole parsed model is published as the current interaction before the packet is
        // handled.
        RealInteraction.currentInteractionModel = customData.data
        (customData.data.content as RedPacket).let {
            // The flags are cleared so a newly received packet is saved and shown as unopened,
            // whatever the incoming JSON carried.
            it.isOpen = false
            it.isReceived = false
            it.isFail = false

            // The save is launched and not awaited, so the dialogs below may appear before the row
            // exists.
            saveRedPacketInfo(it, from, fromRole)

            // type 0 is a single packet, anything else is a packet rain
            if (it.redPacketType == 0) {
                showSinglePacketDialog(it)
            } else {
                showPacketRainDialog(it)
            }

            LogUtil.i("Interaction", "red packet info: $it")
        }
    }

    /**
     * True when the current user created the packet or RealInteraction.isRedPacketEnabled() is
     * true; such users see the packet list instead of grabbing.
     */
    private fun isShowPacketInfo(redPacket: RedPacket): Boolean {
        return redPacket.creatorTempId == RealInteraction.userInfo?.tempUserId || RealInteraction.isRedPacketEnabled()
    }

    /**
     * The coroutine scope is not tied to any lifecycle, and when the DAO is null nothing is
     * written; createTime is converted to milliseconds for startTime.
     */
    private fun saveRedPacketInfo(redPacket: RedPacket, from: String, fromRole: Int = 0) {
        CoroutineScope(Dispatchers.IO).launch {
            val cache = RedPacketInfo(
                redPacket.orderNo,
                redPacket.customerCode,
                redPacket.confId,
                redPacket.confName,
                redPacket.compereUmsId,
                redPacket.sourceType,
                redPacket.redPacketType,
                redPacket.totalAmount,
                redPacket.totalNum,
                redPacket.wishing,
                redPacket.creatorTempId,
                from,
                redPacket.creatorUmsId,
                redPacket.creatorName,
                redPacket.creatorHeadImgUrl,
                fromRole,
                redPacket.isOpen,
                redPacket.isReceived,
                redPacket.isFail,
                qrLink = redPacket.qrLink,
                receivedAmount = redPacket.receivedAmount,
                startTime = DateUtil.getTimeMillion(redPacket.createTime),
            )

            InteractionDatabaseManager.redPacketInfoDao()?.insertOrUpdate(cache)
        }
    }

    /**
     * 显示红包雨弹窗
     */
    private fun showPacketRainDialog(redPacket: RedPacket) {
        // In public chat the rain is neither queued nor shown, although the packet was already
        // saved.
        if (RealInteraction.callback?.isPublicChat() == true) return
        // Queueing waits for the resume callback; offer does nothing if the queue LiveData has no
        // value yet.
        RealInteraction.addInMeetingResumeObserver {
            RealInteraction.getPacketViewModel().packetWaitQueueLiveData.value?.offer(redPacket)
            showPacketRainDialog()
        }
    }

    private fun showSinglePacketDialog(packet: RedPacket) {
        // The packet is appended before the check below, so an already open list dialog still gets
        // it through the view model list.
        RealInteraction.getPacketViewModel().appendRedPacket(packet)
        if (RealInteraction.isDialogShowing(RedPacketListDialogFragment.instance)) return
        RealInteraction.addInMeetingResumeObserver { context ->
            RedPacketListDialogFragment.instance?.dismiss()
            showDialog(RealInteraction.getPacketListDialog(), context.supportFragmentManager)
        }
    }

    /**
     * Returns the first child order whose receiver matches the user's tempUserId or accId, or
     * null; the success check guarantees validList is not empty, so index 0 cannot throw. For
     * orders received by A and by the user, the user's order is returned.
     */
    fun getValidChildOrder(list: List<PacketOrder>?) : PacketOrder? {
        if (list == null || !isRedPacketSuccess(list)) return null
        val validList = list.filter { it.receiverTempId == RealInteraction.userInfo?.tempUserId
                || it.receiverTempId == RealInteraction.userInfo?.accId }
        return validList[0]
    }

    /**
     * 抢到红包
     */
    fun isRedPacketSuccess(list: List<PacketOrder>): Boolean {
        list.forEach {
            if (it.receiverTempId == RealInteraction.userInfo?.tempUserId
                || it.receiverTempId == RealInteraction.userInfo?.accId) {
                return true
            }
        }

        return false
    }

    /**
     * 显示红包弹窗
     * @param redPacket
     */
    fun showRedPacketDialog(redPacket: RedPacket) {
        // Nothing happens unless the top activity is an AppCompatActivity.
        val topActivity = ActivityManager.getTopActivity()
        if (topActivity is AppCompatActivity) {
            val activityContext: FragmentActivity = topActivity
            val packetViewModel: RedPacketViewModel = RealInteraction.getPacketViewModel()
            // 如果毫无权限则触发抢红包操作
            if (isShowPacketInfo(redPacket)) {
                // The list is replaced so the dialog shows only this packet.
                packetViewModel.packetListLiveData.value?.clear()
                packetViewModel.packetListLiveData.value?.add(redPacket)
                RedPacketListDialogFragment.instance?.dismiss()
                showDialog(
                    RealInteraction.getPacketListDialog(), activityContext.supportFragmentManager
                )
            } else {
                // The observer is registered before the grab request so the reply is not missed.
                if (!redPacket.isOpen) {
                    val observer: Observer<EventData<GrabPacketRsp>> = object : Observer<EventData<GrabPacketRsp>> {
                        override fun onChanged(rsp: EventData<GrabPacketRsp>) {
                            DialogHelper.hideLoading((topActivity as AppCompatActivity).getSupportFragmentManager())
                            rsp.data?.let {
                                redPacket.apply {
                                    // On success the packet is marked open and the recursive call
                                    // then takes the isOpen branch and shows the list; the stored
                                    // row gets the matching child order number, amount and QR URL,
                                    // or empty and zero values.
                                    if (isRedPacketSuccess(it.childOrders)) {
                                        isOpen = true
                                        isReceived = false
                                        isFail = false
                                        showRedPacketDialog(this)
                                        val validOrder = getValidChildOrder(it.childOrders)
                                        RealInteraction.updateRedPacketStatus(
                                            it.orderNo, true, false, false,
                                            childOrder = validOrder?.childOrderNo ?: "", receivedAmount = validOrder?.amount ?: 0L,
                                            qrCode = validOrder?.qrCodeUrl ?: ""
                                        )
                                    } else if (it.orderNo == "") {
                                        isOpen = true
                                        isReceived = false
                                        isFail = true
                                        showRedPacketDialog(this)
                                        RealInteraction.updateRedPacketStatus(redPacket.orderNo, true, false, true)
                                    }
                                }

                                // Removal happens only when the reply has data; a reply with null
                                // data leaves the observer waiting for the next one. A reply with
                                // an order number but no matching child order changes nothing and
                                // still removes the observer.
                                packetViewModel.grabPacketLiveData.removeObserver(this)
                            }
                        }
                    }

                    // Observing with the top activity as owner ends the observation when that
                    // activity is destroyed.
                    packetViewModel.grabPacketLiveData.observe(topActivity, observer)
                    // The non-null assertion throws if no user info is set.
                    packetViewModel.grabRedPacket(GrabPacketReq(RealInteraction.userInfo!!, 0, redPacket.orderNo))
                } else {
                    // An already opened packet goes straight to the list dialog with only itself
                    // in the list.
                    packetViewModel.packetListLiveData.value?.clear()
                    packetViewModel.packetListLiveData.value?.add(redPacket)
                    RedPacketListDialogFragment.instance?.dismiss()
                    showDialog(
                        RealInteraction.getPacketListDialog(), activityContext.supportFragmentManager
                    )
                }
            }
        }
    }

    /**
     * Overwrites every status field of the stored row for orderNo; omitted arguments reset
     * childOrder, receivedAmount and qrLink to empty or zero. An unknown orderNo or null DAO
     * writes nothing.
     */
    fun updateRedPacketStatus(
        orderNo: String,
        opened: Boolean,
        received: Boolean,
        fail: Boolean,
        childOrder: String = "",
        receivedAmount: Long = 0L,
        qrCode: String = ""
    ) {
        CoroutineScope(Dispatchers.IO).launch {
            val info = InteractionDatabaseManager.redPacketInfoDao()
                ?.getRedPacketByOrderNo(orderNo)
            info?.let {
                it.isOpen = opened
                it.isReceived = received
                it.isFail = fail
                it.childOrder = childOrder
                it.receivedAmount = receivedAmount
                it.qrLink = qrCode
                InteractionDatabaseManager.redPacketInfoDao()?.insertOrUpdate(it)
            }
        }

        // The history fetch starts at once, without waiting for the database write above.
        RealInteraction.getPacketViewModel().fetchHistoryRedPacket()
    }

    /**
     * While a vote, question, prize start, sign or prize result dialog is showing, a toast points
     * the user to the chat and the rain dialog is not shown.
     */
    fun showPacketRainDialog() {
        if (RealInteraction.isDialogShowing(InteractionVoteDialogFragment.questionInstance)
            || RealInteraction.isDialogShowing(InteractionVoteDialogFragment.voteInstance)
            || RealInteraction.isDialogShowing(PrizeStartDialog.instance)
            || RealInteraction.isDialogShowing(SignDialog.instance)
            || RealInteraction.isDialogShowing(RealInteraction.prizeResultDialog)) {
            RealInteraction.getContext()?.let {
                IconToast.show(it, it.getString(R_2.string.go_to_chat_packet_detail), 0, null)
            }

            return
        }

        // An open rain or list dialog is dismissed, a new-packet toast appears and the rain dialog
        // is shown again; otherwise it is shown directly. Both paths need a fragment manager from
        // RealInteraction.
        if (RealInteraction.isDialogShowing(PacketRainDialog.instance)
            || RealInteraction.isDialogShowing(RedPacketListDialogFragment.instance)) {
            PacketRainDialog.instance?.dismiss()
            RedPacketListDialogFragment.instance?.dismiss()

            RealInteraction.getContext()?.let {
                IconToast.show(it, it.getString(R_2.string.gnet_new_red_packet_tip), 0, null)
            }

            RealInteraction.getFragmentManager()?.let { showDialog(RealInteraction.getPacketRainDialog(), it) }
        } else {
            RealInteraction.getFragmentManager()?.let { showDialog(RealInteraction.getPacketRainDialog(), it) }
        }
    }
}
