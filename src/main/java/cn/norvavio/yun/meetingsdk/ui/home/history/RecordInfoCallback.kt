package cn.norvavio.yun.meetingsdk.ui.home.history

import cn.norvavio.yun.meeting.common.net.http.callback.HttpCallback
import cn.norvavio.yun.meetingbase.util.LogUtil
import cn.norvavio.yun.meetingsdk.bean.MeetingRecordSimpleBean
import cn.norvavio.yun.meetingsdk.ui.home.data.HistoryDataEngine
import cn.norvavio.yun.meetingsdk.ui.home.history.bean.HistoryItemBusBean

/**
 * Takes the recordings of one history item and hands a copy of the item, with its record list
 * filled, to the data engine, which updates its cache and the list when they differ.
 */
class RecordInfoCallback(
    private val data: HistoryItemBusBean,
    private val dataEngine: HistoryDataEngine
) : HttpCallback<List<MeetingRecordSimpleBean>?>() {
    override fun onSucceed(what: Int, response: List<MeetingRecordSimpleBean>?) {
        super.onSucceed(what, response)
        if (response == null) {
            return
        }
        val updated = HistoryItemBusBean.copy(data)
        updated.recordList = response
        dataEngine.update(updated)
    }

    override fun onFailed(what: Int, errorCode: Int, errorMsg: String?) {
        super.onFailed(what, errorCode, errorMsg)
        LogUtil.d(HistoryModel.TAG, "getRecordInfo failed | id = ${data.id} errorCode = $errorCode")
    }
}
