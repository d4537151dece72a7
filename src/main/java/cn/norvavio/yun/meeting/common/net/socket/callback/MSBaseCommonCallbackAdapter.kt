package cn.norvavio.yun.meeting.common.net.socket.callback

import cn.norvavio.yun.meetingbase.bean.websocket.BaseResponseMessage
import com.google.gson.Gson

/**
 * "common" socket messages (TV and device control). Subclasses decode the commands they know in
 * onDefault; what is left passes on raw to the common adapter of every callback in the list.
 */
open class MSBaseCommonCallbackAdapter(callBacks: List<MeetingSocketCallBackAdapter>? = null) {
    protected val mCallBacks: List<MeetingSocketCallBackAdapter>? = callBacks
    private val gsonInstance by lazy { Gson() }

    fun getGson(): Gson = gsonInstance

    open fun onDefault(message: BaseResponseMessage?, msg: String?) {
        mCallBacks?.forEach { it.msCommonCallBack?.onDefault(message, msg) }
    }
}
