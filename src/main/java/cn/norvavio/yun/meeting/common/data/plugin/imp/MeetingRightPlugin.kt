/*
 * Registers a data plugin through MAutoService, as a singleton under the key MeetingRightPlugin,
 * for IMSCallBack, ICommonLifeCycle and IParamsInitialization. It routes meeting-right socket
 * traffic to one push callback and one response callback.
 */
package cn.norvavio.yun.meeting.common.data.plugin.imp

import cn.norvavio.yun.meeting.common.data.interfaces.ICommonLifeCycle
import cn.norvavio.yun.meeting.common.data.interfaces.IParamsInitialization
import cn.norvavio.yun.meeting.common.data.plugin.DataPluginBase
import cn.norvavio.yun.meeting.common.net.socket.callback.IMSCallBack
import cn.norvavio.yun.meeting.common.net.socket.callback.MSNotifyCallBackAdapter
import cn.norvavio.yun.meeting.common.net.socket.callback.MSResponseCallBackAdapter
import com.dalralia.annotation.MAutoService

@MAutoService(
    mInterface = [
        IMSCallBack::class,
        ICommonLifeCycle::class,
        IParamsInitialization::class],
    singleton = true,
    key = "MeetingRightPlugin"
)
class MeetingRightPlugin : DataPluginBase() {

    companion object {
        /**
         * Log tag that both callback classes import.
         */
        const val TAG = "MeetingRightPlugin"
    }

    /**
     * Created once per plugin and returned on every call, so these same instances receive all
     * messages.
     */
    private val notifyCallBack = MeetingRightNotifyCallBack()
    private val responseCallBack = MeetingRightResponseCallBack()

    override fun getMSNotifyCallBack(): MSNotifyCallBackAdapter =
        notifyCallBack

    override fun getMSResponseCallBack(): MSResponseCallBackAdapter =
        responseCallBack

}
