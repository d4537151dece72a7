/*
 * Turns raw socket messages about a TV device into typed events and fans each event out to child
 * callbacks. onDefault reads the message's command, parses the raw text msg with getGson() into
 * the bean type that matches that command, and calls the matching handler. Commands it does not
 * know are passed up to the base class. Each handler then walks mCallBacks and forwards the same
 * bean to every child whose getMSCommonCallBack() is an MSCommonCallBackAdapter. A child of that
 * kind forwards to its own children in turn, so a whole tree of adapters receives one event.
 */
package cn.norvavio.yun.meeting.common.net.socket.callback

import cn.norvavio.yun.meeting.common.bean.server.TVConnectEventBean
import cn.norvavio.yun.meeting.common.bean.server.TVControllerConfigEventBean
import cn.norvavio.yun.meeting.common.bean.server.TVDeviceInfoBean
import cn.norvavio.yun.meeting.common.bean.server.TVDeviceOfflineBean
import cn.norvavio.yun.meetingbase.bean.websocket.BaseResponseMessage

/**
 * The handlers are open overrides, and onDefault always dispatches through them, so a subclass
 * that overrides a handler without calling super stops that event from reaching the children.
 */
open class MSCommonCallBackAdapter(
    callBacks: List<MeetingSocketCallBackAdapter>? = null
) : MSBaseCommonCallbackAdapter(callBacks), IMSCommonCallBack {

    override fun onAudioRouteChange(data: TVControllerConfigEventBean?) {
        // A null mCallBacks means nothing is forwarded. Children whose callback is null or of
        // another type are skipped by the safe cast rather than failing.
        mCallBacks?.forEach {
            (it.getMSCommonCallBack() as? MSCommonCallBackAdapter)?.onAudioRouteChange(data)
        }
    }

    override fun onCameraSwitch(data: TVControllerConfigEventBean?) {
        mCallBacks?.forEach {
            (it.getMSCommonCallBack() as? MSCommonCallBackAdapter)?.onCameraSwitch(data)
        }
    }

    override fun onDefault(message: BaseResponseMessage?, msg: String?) {
        // A null message makes the command null, which falls to the else branch. Parsing happens
        // here with no try, so an exception from getGson().fromJson or from any handler down the
        // chain goes to the caller.
        when(message?.command) {
            //切换扬声器状态
            "tv.event.switch.speaker" -> {
                onSpeakerSwitch(getGson().fromJson(msg, TVControllerConfigEventBean::class.java))
            }
            "tv-disconnect-succeed" -> {
                onTVDisConnectSuccess(getGson().fromJson(msg, TVConnectEventBean::class.java))
            }
            "tv-connect-succeed" -> {
                onTVConnectSuccess(getGson().fromJson(msg, TVConnectEventBean::class.java))
            }
            "device-offline" -> {
                onDeviceOffLine(getGson().fromJson(msg, TVDeviceOfflineBean::class.java))
            }
            "tv-reconnect-succeed" -> {
                onTVReConnectSuccess(getGson().fromJson(msg, TVConnectEventBean::class.java))
            }
            "tv.event.update.tv_user_id" -> {
                // The tv_user_id update is parsed into the same bean as the switch events but is
                // delivered through onTVMessage.
                onTVMessage(getGson().fromJson(msg, TVControllerConfigEventBean::class.java))
            }
            //切换麦克风状态
            "tv.event.switch.microphone" -> {
                onMicSwitch(getGson().fromJson(msg, TVControllerConfigEventBean::class.java))
            }
            //设备上报信息
            "tv-device-info" -> {
                onDeviceInfo(getGson().fromJson(msg, TVDeviceInfoBean::class.java))
            }
            "tv-reconnect" -> {
                onTVReconnect(getGson().fromJson(msg, TVConnectEventBean::class.java))
            }
            //切换音频配置
            "tv.event.notify_audio_route_change" -> {
                onAudioRouteChange(getGson().fromJson(msg, TVControllerConfigEventBean::class.java))
            }
            //切换摄像头
            "tv.event.switch.camera" -> {
                onCameraSwitch(getGson().fromJson(msg, TVControllerConfigEventBean::class.java))
            }
            else -> {
                // Only unmatched commands reach the base class; matched ones never call
                // super.onDefault.
                super.onDefault(message, msg)
            }
        }
    }

    override fun onDeviceInfo(data: TVDeviceInfoBean?) {
        mCallBacks?.forEach {
            (it.getMSCommonCallBack() as? MSCommonCallBackAdapter)?.onDeviceInfo(data)
        }
    }

    override fun onDeviceOffLine(data: TVDeviceOfflineBean?) {
        mCallBacks?.forEach {
            (it.getMSCommonCallBack() as? MSCommonCallBackAdapter)?.onDeviceOffLine(data)
        }
    }

    override fun onMicSwitch(data: TVControllerConfigEventBean?) {
        mCallBacks?.forEach {
            (it.getMSCommonCallBack() as? MSCommonCallBackAdapter)?.onMicSwitch(data)
        }
    }

    override fun onSpeakerSwitch(data: TVControllerConfigEventBean?) {
        mCallBacks?.forEach {
            (it.getMSCommonCallBack() as? MSCommonCallBackAdapter)?.onSpeakerSwitch(data)
        }
    }

    override fun onTVConnectSuccess(data: TVConnectEventBean?) {
        mCallBacks?.forEach {
            (it.getMSCommonCallBack() as? MSCommonCallBackAdapter)?.onTVConnectSuccess(data)
        }
    }

    override fun onTVDisConnectSuccess(data: TVConnectEventBean?) {
        mCallBacks?.forEach {
            (it.getMSCommonCallBack() as? MSCommonCallBackAdapter)?.onTVDisConnectSuccess(data)
        }
    }

    override fun onTVMessage(data: TVControllerConfigEventBean?) {
        mCallBacks?.forEach {
            (it.getMSCommonCallBack() as? MSCommonCallBackAdapter)?.onTVMessage(data)
        }
    }

    override fun onTVReConnectSuccess(data: TVConnectEventBean?) {
        mCallBacks?.forEach {
            (it.getMSCommonCallBack() as? MSCommonCallBackAdapter)?.onTVReConnectSuccess(data)
        }
    }

    override fun onTVReconnect(data: TVConnectEventBean?) {
        mCallBacks?.forEach {
            (it.getMSCommonCallBack() as? MSCommonCallBackAdapter)?.onTVReconnect(data)
        }
    }
}
