/*
 * Holds red-packet state for the interaction screen and runs the network and database calls that
 * fill it. Send, grab and detail requests use the service from ServiceManager on viewModelScope,
 * and each result goes to an event LiveData. On failure a null or empty response is posted
 * instead, so observers still get a reply. Grab results are also kept in a map by order number,
 * and packets to show build up in a list LiveData. History is read from the local database by the
 * current conference id.
 */
package com.sellelor.interaction.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.sellelor.common.livedata.DefaultEventLiveData
import com.sellelor.common.mvvm.mvvm.BaseViewModel
import com.sellelor.interaction.R_2
import com.sellelor.interaction.RealInteraction
import com.sellelor.interaction.data.GrabPacketReq
import com.sellelor.interaction.data.GrabPacketRsp
import com.sellelor.interaction.data.PacketDetailReq
import com.sellelor.interaction.data.PacketDetailRsp
import com.sellelor.interaction.data.SendPacketReq
import com.sellelor.interaction.data.SendPacketRsp
import com.sellelor.interaction.db.InteractionDatabaseManager
import com.sellelor.interaction.db.entity.RedPacketInfo
import com.sellelor.interaction.model.RedPacket
import com.sellelor.interaction.service.ServiceManager
import com.sellelor.interaction.statistic.StatisticEnum
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.LinkedList
import java.util.Queue

internal class RedPacketViewModel : BaseViewModel() {

    /**
     * 发红包回复
     */
    val sendPacketLiveData = DefaultEventLiveData<SendPacketRsp>()

    /**
     * 抢红包回复
     */
    val grabPacketLiveData = DefaultEventLiveData<GrabPacketRsp>()

    /**
     * 可显示的红包列表
     */
    val packetListLiveData = MutableLiveData<MutableList<RedPacket>>().apply {
        // The list starts empty rather than null so the let block in appendRedPacket runs from the
        // first call.
        value = mutableListOf()
    }

    /**
     * 等待队列
     */
    val packetWaitQueueLiveData = MutableLiveData<Queue<RedPacket>>().apply {
        // Starts as an empty LinkedList, and nothing in this class adds to it.
        value = LinkedList()
    }

    /**
     * 红包详情
     */
    val packetDetailLiveData = DefaultEventLiveData<PacketDetailRsp>()

    /**
     * 红包类型
     */
    val packetTypeLiveData = DefaultEventLiveData<Int>()

    /**
     * 红包抢红包列表数据
     */
    val packetGrabMapLiveData = MutableLiveData<MutableMap<String, GrabPacketRsp>>().apply {
        // Keyed by each grab response's orderNo and filled only by grabRedPacket.
        value = mutableMapOf()
    }
    /**
     * 红包详情列表数据
     */
    val packetDetailMapLiveData = MutableLiveData<MutableMap<String, PacketDetailRsp>>().apply {
        value = mutableMapOf()
    }

    /**
     * db查询历史红包记录
     */
    val historyRedPacketLiveData = MutableLiveData<List<RedPacketInfo>>()


    /**
     * 发送红包
     */
    fun sendRedPacket(sendPacketReq: SendPacketReq) {
        viewModelScope.launch {
            try {
                val redPacketService = ServiceManager.redPacketService()
                val baseResponse = redPacketService.sendRedPacket(sendPacketReq)
                if (baseResponse.isSuccess()) {
                    sendPacketLiveData.postDataOrNull(
                        baseResponse.kData
                    )
                } else {
                    // Error code 7004 shows the localized red_packet_not_enough toast, and any
                    // other failure shows the server message instead.
                    if (baseResponse.kCode == 7004) {
                        sendPacketLiveData.postNull()
                        showToast(R_2.string.red_packet_not_enough)
                    } else {
                        sendPacketLiveData.postNull()
                        showToast(baseResponse.kMessage ?: "message is null")
                    }
                }
            } catch (exception: Exception) {
                // A thrown request still posts null so the observer gets a reply; the toast
                // appears only when the exception has a message.
                sendPacketLiveData.postNull()
                exception.localizedMessage?.let {
                    showToast(it)
                }
            }

        }

    }


    /**
     * 红包详情
     */
    fun redPacketDetail(detailReq: PacketDetailReq) {
        quickLaunch {
            request {
                val redPacketService = ServiceManager.redPacketService()
                redPacketService.redPacketDetail(detailReq)
            }
            // 成功
            onSuccessRsp {
                // The posted value is kData, which may be null even on a successful response.
                packetDetailLiveData.postDataOrNull(it.kData)
            }
            onFailure {
                packetDetailLiveData.postNull()
            }
            onException {
                packetDetailLiveData.postNull()
            }
        }
    }

    /**
     * 添加抢到的红包列表
     */
    fun appendRedPacket( packet: RedPacket) {
        packetListLiveData.value?.let {
            // The same list instance is changed and posted again, so observers get the same
            // reference, delivered later through postValue.
            it.add(packet)
            packetListLiveData.postValue(it)
        }
    }


    /**
     * 抢红包
     */
    fun grabRedPacket(grabPacketReq:GrabPacketReq){
        quickLaunch<GrabPacketRsp> {
            request {
                val redPacketService = ServiceManager.redPacketService()
                redPacketService.grabRedPacket(grabPacketReq, )
            }
            // 成功
            onSuccessRsp {
                // Entries are added only when kData is non-null, and the map is changed in place
                // without a post.
                it.kData?.let { packetData->
                    packetGrabMapLiveData.value?.put(packetData.orderNo,packetData)
                }
                grabPacketLiveData.postDataOrNull(it.kData)
                // Counted only on a successful grab.
                RealInteraction.statistic(StatisticEnum.ENVELOPE_NUM)
            }
            onFailure {
                // A server failure posts an empty GrabPacketRsp while an exception posts null, so
                // observers can tell the two apart.
                grabPacketLiveData.postData(GrabPacketRsp())
            }
            onException {
                grabPacketLiveData.postNull()
                // The toast text uses the localized string when a context exists, then the
                // exception message, then an empty string.
                showToast(RealInteraction.mContext?.getString(R_2.string.gnet_red_packet_fail) ?: it?.localizedMessage ?: "")
            }
        }
    }


    fun fetchHistoryRedPacket(){

        // Runs on the IO dispatcher for the database query, which is why the result is sent with
        // postValue.
        viewModelScope.launch(Dispatchers.IO) {
            val dao = InteractionDatabaseManager.redPacketInfoDao()
            val list = dao?.getRedPacketListByConfId(RealInteraction.confInfo?.conferenceId?:"")
            // If the dao or the query result is null, an empty list is posted instead.
            historyRedPacketLiveData.postValue(list?:emptyList())
        }
    }


}
