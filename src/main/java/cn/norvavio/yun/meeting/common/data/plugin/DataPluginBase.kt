package cn.norvavio.yun.meeting.common.data.plugin

import cn.norvavio.yun.meeting.common.data.interfaces.ICommonLifeCycle
import cn.norvavio.yun.meeting.common.data.interfaces.IParamsInitialization
import cn.norvavio.yun.meeting.common.net.socket.callback.MeetingSocketCallBackAdapter

/**
 * Base of the data plugins that DataEngine loads: a socket listener (its getters return the
 * plugin's adapters) with the module's life cycle; a plugin overrides the steps it uses.
 */
abstract class DataPluginBase : MeetingSocketCallBackAdapter(), ICommonLifeCycle, IParamsInitialization {
    override fun init() {}
    override fun reload() {}
    override fun destroyFromMeeting() {}
    override fun destroy() {}
}
