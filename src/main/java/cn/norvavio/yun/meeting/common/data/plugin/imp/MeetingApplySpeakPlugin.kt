/*
 * Keeps the apply-to-speak state in DataEngine.dataHelper. Server notifications and successful
 * replies to the apply, cancel and list requests each build a fresh bus object and pass it to the
 * helper, which replaces the stored value. The plugin returns its two adapters from the
 * socket-callback getters. When the meeting ends, or when its interface methods are called, it
 * resets both the local status and the list.
 */
package cn.norvavio.yun.meeting.common.data.plugin.imp

import cn.norvavio.yun.meeting.common.bean.bus.ApplySpeakListBus
import cn.norvavio.yun.meeting.common.bean.bus.ApplySpeakStatusBus
import cn.norvavio.yun.meeting.common.bean.server.ApplySpeakListStatus
import cn.norvavio.yun.meeting.common.bean.server.NotificationApplySpeakListStatus
import cn.norvavio.yun.meeting.common.bean.server.NotificationApplySpeakStatus
import cn.norvavio.yun.meeting.common.bean.server.ResponseUserSpeakApply
import cn.norvavio.yun.meeting.common.bean.server.ResponseUserSpeakApplyCancel
import cn.norvavio.yun.meeting.common.bean.server.ResponseUserSpeakApplyList
import cn.norvavio.yun.meeting.common.data.engine.DataEngine
import cn.norvavio.yun.meeting.common.data.interfaces.ApplySpeakPluginInterface
import cn.norvavio.yun.meeting.common.data.interfaces.ICommonLifeCycle
import cn.norvavio.yun.meeting.common.data.interfaces.IParamsInitialization
import cn.norvavio.yun.meeting.common.data.plugin.DataPluginBase
import cn.norvavio.yun.meeting.common.net.socket.callback.IMSCallBack
import cn.norvavio.yun.meeting.common.net.socket.callback.MSNotifyCallBackAdapter
import cn.norvavio.yun.meeting.common.net.socket.callback.MSResponseCallBackAdapter
import cn.norvavio.yun.meetingbase.util.LogUtil
import com.dalralia.annotation.MAutoService

/**
 * Apply-to-speak state: the local user's own application (status and record id) and, for the
 * host, the list of pending applications; both kept in DataEngine.dataHelper.
 */
@MAutoService(
    key = "ApplySpeakPlugin",
    mInterface = [IMSCallBack::class, ICommonLifeCycle::class, IParamsInitialization::class, ApplySpeakPluginInterface::class],
    singleton = true
)
class MeetingApplySpeakPlugin : DataPluginBase(), ApplySpeakPluginInterface {

    private val notifyCallBack = object : MSNotifyCallBackAdapter() {
        override fun notifyApplySpeakStatus(data: NotificationApplySpeakStatus?) {
            // A notification without data is dropped, and the stored status stays as it was.
            val bean = data?.data ?: return
            LogUtil.d(TAG, "notifyApplySpeakStatus | status=${bean.status}")
            setLocalStatus(bean.applyRecordId, bean.status)
        }

        override fun notifyApplySpeakStatusList(data: NotificationApplySpeakListStatus?) {
            // A null payload is passed on as it is, the same call that clearOldSpeakApplyList
            // makes.
            setApplyList(data?.data)
        }
    }

    private val responseCallBack = object : MSResponseCallBackAdapter() {
        override fun responseUserSpeakApply(data: ResponseUserSpeakApply?) {
            // A missing reply or a non-zero errorCode changes nothing. On success, the record id
            // from the reply is stored with status APPLYING.
            if (data == null || data.errorCode != 0) return
            setLocalStatus(data.data?.applyRecordId, ApplySpeakStatusBus.APPLYING)
        }

        override fun responseUserSpeakApplyCancel(data: ResponseUserSpeakApplyCancel?) {
            if (data == null || data.errorCode != 0) return
            // A successful cancel stores REFUSE_CANCEL together with the reply's record id.
            setLocalStatus(data.data?.applyRecordId, ApplySpeakStatusBus.REFUSE_CANCEL)
        }

        override fun responseUserSpeakApplyList(data: ResponseUserSpeakApplyList?) {
            if (data == null || data.errorCode != 0) return
            setApplyList(data.data)
        }
    }

    /**
     * Each call stores a new bus object; a null record id is stored as an empty string.
     */
    private fun setLocalStatus(applyId: String?, status: Int) {
        DataEngine.dataHelper.setApplySpeakStatus(ApplySpeakStatusBus().apply {
            data = ApplySpeakStatusBus.Data().also {
                it.applyId = applyId ?: ""
                it.status = status
            }
        })
    }

    /**
     * A new, empty Data is filled by copyFromTo from status, which may be null, and is then
     * stored.
     */
    private fun setApplyList(status: ApplySpeakListStatus?) {
        val bus = ApplySpeakListBus().apply { data = ApplySpeakListBus.Data() }
        ApplySpeakListBus.Data.copyFromTo(status, bus.data)
        DataEngine.dataHelper.setMeetingApplySpeakList(bus)
    }

    override fun clearOldSpeakApplyList() {
        setApplyList(null)
    }

    override fun clearLocalApplySpeakStatus() {
        setLocalStatus(null, ApplySpeakStatusBus.UN_KNOW)
    }

    /**
     * Ending the meeting clears the list first, then sets the local status to UN_KNOW with an
     * empty record id.
     */
    override fun destroyFromMeeting() {
        clearOldSpeakApplyList()
        clearLocalApplySpeakStatus()
    }

    override fun getMSNotifyCallBack(): MSNotifyCallBackAdapter? = notifyCallBack

    override fun getMSResponseCallBack(): MSResponseCallBackAdapter? = responseCallBack

    companion object {
        private const val TAG = "ApplySpeakPlugin"
    }
}
