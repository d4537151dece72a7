package callcmd

import android.text.TextUtils
import chatcall.ChatCallStatusViewModel
import cn.norvavio.yun.meeting.common.bean.bus.NotifyBeanBus
import cn.norvavio.yun.meetingbase.event.EventBusHelper
import cn.norvavio.yun.meetingbase.util.LogUtil
import cn.norvavio.yun.meetingsdk.bean.chatcall.CallState
import cn.norvavio.yun.meetingsdk.chatcall.manager.ChatCallManager
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Drives an incoming group call that came with a command (accept or refuse) and so has no call
 * screen: the call socket sends the command, and the server's answer arrives here. An accepted
 * invitation goes into the meeting with the call's media settings, a refused one ends the call.
 * Registered on the bus from creation until unregister().
 */
class ChatCallCmdHandler {

    init {
        EventBusHelper.getDefault().register(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun observerEventNotify(notifyBeanBus: NotifyBeanBus<*>?) {
        if (notifyBeanBus == null || TextUtils.isEmpty(notifyBeanBus.event)) {
            return
        }
        when (notifyBeanBus.event) {
            "group.chat.call.accept" -> {
                val accepted = notifyBeanBus.data as? Boolean == true
                LogUtil.d(TAG, "group call accept cmd, accepted = $accepted")
                if (accepted) {
                    val map = HashMap<String, Int>()
                    map["camera"] = 0
                    map["microphone"] = 1
                    map["speaker"] = 1
                    map["speaker_phone_mode"] = 2
                    ChatCallManager.getInstance().acceptGotoMeeting(map)
                }
            }
            "group.chat.call.refuse" -> {
                LogUtil.d(TAG, "group call refuse cmd")
                ChatCallStatusViewModel.postCallState(CallState.IDLE)
            }
        }
    }

    fun unregister() {
        EventBusHelper.getDefault().unregister(this)
    }

    companion object {
        private const val TAG = "ChatCallCmdHandler"
    }
}
