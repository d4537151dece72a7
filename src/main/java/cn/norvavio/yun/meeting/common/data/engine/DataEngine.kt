/*
 * Routes socket events from two connections, the meeting socket and the chat call socket, to
 * callback implementations found through MServiceLoader, and forwards lifecycle calls to every
 * loaded ICommonLifeCycle implementation. The loaded callbacks are split into two filtered lists,
 * and each list backs its own base, response and notify adapters. Two public composite adapters
 * hand out those adapters, one for each connection. Object initialization first runs plugin init()
 * and then builds the adapters.
 */
package cn.norvavio.yun.meeting.common.data.engine

import cn.norvavio.yun.meeting.common.data.DataHelper
import cn.norvavio.yun.meeting.common.data.interfaces.ICommonLifeCycle
import cn.norvavio.yun.meeting.common.data.plugin.imp.MeetingApplySpeakPlugin
import cn.norvavio.yun.meeting.common.data.plugin.imp.MeetingRightPlugin
import cn.norvavio.yun.meeting.common.data.plugin.imp.MultiDevicesPlugin
import cn.norvavio.yun.meeting.common.data.plugin.imp.OtherEventPlugin
import cn.norvavio.yun.meeting.common.data.plugin.imp.YunRecordPlugin
import cn.norvavio.yun.meeting.common.data.plugin.imp.chatcall.ChatCallEventPlugin
import cn.norvavio.yun.meeting.common.net.socket.callback.IMSCallBack
import cn.norvavio.yun.meeting.common.net.socket.callback.MSBaseCallBackAdapter
import cn.norvavio.yun.meeting.common.net.socket.callback.MSNotifyCallBackAdapter
import cn.norvavio.yun.meeting.common.net.socket.callback.MSResponseCallBackAdapter
import cn.norvavio.yun.meeting.common.net.socket.callback.MeetingSocketCallBackAdapter
import cn.norvavio.yun.meetingbase.plugin.PluginInterface
import cn.norvavio.yun.meetingbase.util.LogUtil

import com.dalralia.annotationmanager.service.MServiceLoader

/**
 * 整个模块的数据管理的总控类，此类需要在初始化的时候通过依赖注入传入目前已知的meeting、chatCall_impl、netBase中需要的类实例
 *
 */
object DataEngine : ICommonLifeCycle {

    const val TAG = "DataEngine"
    val dataHelper = DataHelper()

    //meeting中的socket回调
    private val callBacks: List<MeetingSocketCallBackAdapter> by lazy {
        // Resolved on first access, which happens when the meeting adapters below are built during
        // object initialization. The cast assumes that every IMSCallBack implementation is a
        // MeetingSocketCallBackAdapter.
        MServiceLoader.load(IMSCallBack::class.java).allImpInstance as List<MeetingSocketCallBackAdapter>
    }

    private val pluginLifeCycle: List<ICommonLifeCycle> by lazy {
        // Loaded the first time init() runs, from the init block. It stays cached for the life of
        // the object.
        MServiceLoader.load(ICommonLifeCycle::class.java).allImpInstance
    }

    /**
     * 插件注册列表，只允许插件类自行注册及读取，不可在外部直接读取
     */
    internal val modulePlugins = HashMap<String, PluginInterface<*>>()

    /**
     * 不包含骚操作插件的列表
     */
    private val meetingCallBacks: List<MeetingSocketCallBackAdapter> by lazy {
        // The meeting socket path gets every loaded callback except ChatCallEventPlugin.
        callBacks.filter {
            it !is ChatCallEventPlugin
        }
    }

    private val chatCallBacks: List<MeetingSocketCallBackAdapter> by lazy {
        // The chat call path drops five meeting-only plugin types. Any callback that is none of
        // the six types named in both filters lands in both lists, so it receives events from both
        // sockets.
        callBacks.filter {
            it !is OtherEventPlugin && it !is MeetingRightPlugin
                    && it !is MultiDevicesPlugin && it !is YunRecordPlugin
                    && it !is MeetingApplySpeakPlugin
        }
    }

    // 在创建socket回调之前初始化各插件的生命周期
    init {
        // Kotlin runs property initializers and init blocks in declaration order. So plugin init()
        // runs before the socket adapters below exist.
        init()
    }

    /**
     * Each getter reads its private adapter when called, not when this object is built. The
     * forward references resolve once object initialization has finished.
     */
    val meetingSocketCallBack = object : MeetingSocketCallBackAdapter() {
        override fun getMSBaseCallBack(): MSBaseCallBackAdapter? {
            return meetingSocketBaseCallBack
        }

        override fun getMSNotifyCallBack(): MSNotifyCallBackAdapter? {
            return meetingSocketNotifyCallBack
        }

        override fun getMSResponseCallBack(): MSResponseCallBackAdapter? {
            return meetingSocketResponseCallBack
        }
    }

    /**
     * base事件接收
     */
    private val meetingSocketBaseCallBack =
        object : MSBaseCallBackAdapter(meetingCallBacks) {

        }

    /**
     * response事件接收
     */
    private val meetingSocketResponseCallBack =
        object : MSResponseCallBackAdapter(meetingCallBacks) {

        }

    /**
     * notify事件接收
     */
    private val meetingSocketNotifyCallBack =
        object : MSNotifyCallBackAdapter(meetingCallBacks) {

        }

    /**
     * Same shape as meetingSocketCallBack, but each adapter it returns is backed by chatCallBacks.
     */
    val chatCallSocketCallBack = object : MeetingSocketCallBackAdapter() {
        override fun getMSBaseCallBack(): MSBaseCallBackAdapter? {
            return chatCallSocketBaseCallBack
        }

        override fun getMSNotifyCallBack(): MSNotifyCallBackAdapter? {
            return chatCallSocketNotifyCallBack
        }

        override fun getMSResponseCallBack(): MSResponseCallBackAdapter? {
            return chatCallSocketResponseCallBack
        }
    }

    /**
     * base事件接收
     */
    private val chatCallSocketBaseCallBack =
        object : MSBaseCallBackAdapter(chatCallBacks) {

        }

    /**
     * response事件接收
     */
    private val chatCallSocketResponseCallBack =
        object : MSResponseCallBackAdapter(chatCallBacks) {
        }

    /**
     * notify事件接收
     */
    private val chatCallSocketNotifyCallBack =
        object : MSNotifyCallBackAdapter(chatCallBacks) {

        }


    override fun init() {
        LogUtil.d(TAG, "init() called，meetingCommon Version:2.04.330")
        // Plugins are called in the order MServiceLoader returned them.
        pluginLifeCycle?.forEach {
            it.init()
        }
    }

    override fun reload() {
        LogUtil.d(TAG, "reload() called")
        pluginLifeCycle?.forEach {
            it.reload()
        }
    }

    override fun destroyFromMeeting() {
        LogUtil.d(TAG, "destroyFromMeeting() called")
        pluginLifeCycle?.forEach {
            it.destroyFromMeeting()
        }
    }

    override fun destroy() {
        LogUtil.d(TAG, "destroy() called")
        pluginLifeCycle?.forEach {
            it.destroy()
        }
        // pluginLifeCycle is lazy and already resolved. Later init() or reload() calls on this
        // object still reach the same plugin instances after this removal.
        MServiceLoader.remove(ICommonLifeCycle::class.java)
        // Clears plugin registrations, so plugins must register again after a later init().
        modulePlugins?.clear()
    }
}
