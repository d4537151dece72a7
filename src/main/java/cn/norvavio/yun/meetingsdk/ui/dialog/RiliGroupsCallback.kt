package cn.norvavio.yun.meetingsdk.ui.dialog

import cn.norvavio.yun.meeting.common.net.http.callback.HttpCallback
import cn.norvavio.yun.meetingbase.util.LogUtil
import cn.norvavio.yun.meetingsdk.ui.adapter.MeetingRiliFilterAdapter

/**
 * Answer of a rili group toggle in RiliFilterDialog: on success the row at position takes the new
 * choosed state and the dialog's callback refreshes the schedule; a failure leaves the row as it was.
 */
open class RiliGroupsCallback(
    private val adapter: MeetingRiliFilterAdapter,
    private val position: Int,
    private val dialog: RiliFilterDialog,
    private val choosed: Boolean
) : HttpCallback<Any?>() {
    override fun onSucceed(what: Int, response: Any?) {
        super.onSucceed(what, response)
        val item = adapter.data?.getOrNull(position) ?: return
        item.choosed = choosed
        adapter.notifyItemChanged(position)
        dialog.mCallback?.onRefreshRili()
    }

    override fun onFailed(what: Int, errorCode: Int, errorMsg: String?) {
        super.onFailed(what, errorCode, errorMsg)
        LogUtil.d(RiliFilterDialog.Tag, "rili group choosed=$choosed failed: $errorCode $errorMsg")
    }
}

class PutRiliGroupsCallback(adapter: MeetingRiliFilterAdapter, position: Int, dialog: RiliFilterDialog) :
    RiliGroupsCallback(adapter, position, dialog, true)

class DeleteRiliGroupsCallback(adapter: MeetingRiliFilterAdapter, position: Int, dialog: RiliFilterDialog) :
    RiliGroupsCallback(adapter, position, dialog, false)
