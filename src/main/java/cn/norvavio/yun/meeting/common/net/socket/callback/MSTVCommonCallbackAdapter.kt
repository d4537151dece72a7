/*
 * Parses TV-side socket messages by command and forwards each typed event to child callbacks that
 * are MSTVCommonCallbackAdapter instances. onDefault logs the raw text, picks the bean type from
 * the command and calls the matching handler. That handler loops over mCallBacks and passes the
 * bean on; children of other types are skipped by the safe cast.
 */
package cn.norvavio.yun.meeting.common.net.socket.callback

import cn.norvavio.yun.meeting.common.bean.server.TVDeviceAppUpgradeBean
import cn.norvavio.yun.meeting.common.bean.server.TVListenerOfflineEventBean
import cn.norvavio.yun.meeting.common.bean.server.TVListenerOnlineEventBean
import cn.norvavio.yun.meeting.common.bean.server.TVQRScanEventBean
import cn.norvavio.yun.meeting.common.bean.server.TVResponseCommonMsgBean
import cn.norvavio.yun.meetingbase.bean.websocket.BaseResponseMessage
import cn.norvavio.yun.meetingbase.util.LogUtil

open class MSTVCommonCallbackAdapter(
    callBacks: List<MeetingSocketCallBackAdapter>? = null
) : MSBaseCommonCallbackAdapter(callBacks), IMSTvCommonCallback {

    companion object {
        const val TAG = "MSTVCommonCallbackAdapt"
    }

    /**
     * 按命令分发消息，未识别的命令按通用消息处理
     */
    override fun onDefault(data: BaseResponseMessage?, msg: String?) {
        // The raw message is logged before any parsing, so it is also logged for commands whose
        // parsing then fails.
        LogUtil.i(TAG, "onDefault: $msg")
        // Parsing and the whole forwarding chain run inside this try. An exception thrown by any
        // child's handler is therefore also caught and only printed, and the children after it in
        // that loop are not called.
        try {
            when (data?.command) {
                "qr-scan-event" -> {
                    onScanEvent(getGson().fromJson(msg, TVQRScanEventBean::class.java))
                }
                "listener-online" -> {
                    onLinkDeviceOnline(getGson().fromJson(msg, TVListenerOnlineEventBean::class.java))
                }
                "listener-offline" -> {
                    onLinkDeviceOffLine(getGson().fromJson(msg, TVListenerOfflineEventBean::class.java))
                }
                "meeting.room.device.app.upgrate" -> {
                    onDeviceAppUpgrade(getGson().fromJson(msg, TVDeviceAppUpgradeBean::class.java))
                }
                "send-message" -> {
                    onSendMessage(getGson().fromJson(msg, TVResponseCommonMsgBean::class.java))
                }
                else -> {
                    // Unknown commands are parsed as a generic message and delivered through
                    // onSendMessage, the same way as send-message. So is a null data, whose
                    // command is null. Unlike the other adapter, nothing here reaches the base
                    // class's onDefault.
                    onSendMessage(getGson().fromJson(msg, TVResponseCommonMsgBean::class.java))
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onDeviceAppUpgrade(data: TVDeviceAppUpgradeBean?) {
        mCallBacks?.forEach {
            (it.getMSCommonCallBack() as? MSTVCommonCallbackAdapter)?.onDeviceAppUpgrade(data)
        }
    }

    override fun onLinkDeviceOffLine(data: TVListenerOfflineEventBean?) {
        mCallBacks?.forEach {
            (it.getMSCommonCallBack() as? MSTVCommonCallbackAdapter)?.onLinkDeviceOffLine(data)
        }
    }

    override fun onLinkDeviceOnline(data: TVListenerOnlineEventBean?) {
        mCallBacks?.forEach {
            (it.getMSCommonCallBack() as? MSTVCommonCallbackAdapter)?.onLinkDeviceOnline(data)
        }
    }

    override fun onScanEvent(data: TVQRScanEventBean?) {
        mCallBacks?.forEach {
            (it.getMSCommonCallBack() as? MSTVCommonCallbackAdapter)?.onScanEvent(data)
        }
    }

    override fun onSendMessage(data: TVResponseCommonMsgBean<*>?) {
        mCallBacks?.forEach {
            (it.getMSCommonCallBack() as? MSTVCommonCallbackAdapter)?.onSendMessage(data)
        }
    }

}
