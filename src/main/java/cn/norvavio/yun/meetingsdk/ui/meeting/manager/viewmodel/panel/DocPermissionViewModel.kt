package cn.norvavio.yun.meetingsdk.ui.meeting.manager.viewmodel.panel

import android.text.TextUtils
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import cn.norvavio.yun.meeting.common.bean.bus.MeetingFileBus
import cn.norvavio.yun.meeting.common.data.engine.DataEngine
import cn.norvavio.yun.meetingbase.bean.IdName
import cn.norvavio.yun.meetingbase.util.LogUtil
import cn.norvavio.yun.meetingsdk.app.MeetingSDKApp
import cn.norvavio.yun.meetingsdk.ui.meeting.Tool.MeetingConstant
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.ctrl.socket.IMeetingWSSCtrl
import cn.norvavio.yun.meetingsdk.ui.meeting.view.panel.DocPermissionUpdateCallback

/**
 * The link permission of the document shared in the meeting: follows the file events, tells the
 * callback when the permission changes, and asks the server to change it when the sharer picks
 * another one.
 */
class DocPermissionViewModel : ViewModel() {
    /** The current link permission; null while no document is shared. */
    val curLinkPerm = MutableLiveData<IdName?>()

    /** The permissions the sharer may choose from. */
    val permissionList: ArrayList<IdName> = arrayListOf(
        MeetingConstant.getPermissionBean("anyone_read"),
        MeetingConstant.getPermissionBean("anyone_write"),
        MeetingConstant.getPermissionBean("company_read"),
        MeetingConstant.getPermissionBean("company_write")
    )

    /** What the local user may do with the shared document. */
    var userPerm: IdName = MeetingConstant.getPermissionBean("none")
        private set

    private var wssCtrl: IMeetingWSSCtrl? = null
    private var callback: DocPermissionUpdateCallback? = null
    private var file: MeetingFileBus.MeetingFile? = null
    private var linkPerm: IdName? = null

    fun setMeetingWSSCtrl(ctrl: IMeetingWSSCtrl?) {
        wssCtrl = ctrl
    }

    fun setPermissionUpdateCallback(callback: DocPermissionUpdateCallback?) {
        this.callback = callback
    }

    fun observerFilePermission(owner: LifecycleOwner) {
        DataEngine.dataHelper.observerMeetingFile(owner) { bus ->
            when (bus.event) {
                MeetingFileBus.OPEN_DOC, MeetingFileBus.DOC_PERMISSION_UPDATE -> bus.data?.let { update(it) }
                MeetingFileBus.CLOSE_DOC -> update(null)
            }
        }
    }

    private fun update(newFile: MeetingFileBus.MeetingFile?) {
        file = newFile
        val old = linkPerm
        val perm = newFile?.group_permission?.takeIf { it.isNotEmpty() }?.let { MeetingConstant.getPermissionBean(it) }
        userPerm = MeetingConstant.getPermissionBean(if (isCanManager()) "write" else perm?.name ?: "none")
        linkPerm = perm
        curLinkPerm.postValue(perm)
        if (old?.name != perm?.name) {
            callback?.filePermissionChanged(old, perm)
        }
    }

    /** Only the user who shares the document may change its permission. */
    fun isCanManager(): Boolean {
        val shared = file ?: return false
        return !TextUtils.isEmpty(shared.speakerWpsSid)
            && TextUtils.equals(shared.speakerWpsSid, MeetingSDKApp.getInstance().getWpsSid())
    }

    fun handleOnclickPermission(permName: String?) {
        val shared = file
        if (permName.isNullOrEmpty() || shared == null || !isCanManager()) {
            LogUtil.d(TAG, "handleOnclickPermission ignored | permName = $permName")
            return
        }
        if (permName == curLinkPerm.value?.name) return
        wssCtrl?.sendRequestDocPermissionUpdate(shared.group_id, shared.fileId, permName)
    }

    override fun onCleared() {
        callback = null
        wssCtrl = null
    }

    companion object {
        private const val TAG = "DocPermissionViewModel"
    }
}
