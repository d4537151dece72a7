/*
 * Handles the reply to a third-party meeting status request by merging live statuses into a
 * home-page meeting list and reporting the result to a ScheduleListCallback. The caller sets
 * homePageList and the two callbacks before the response arrives. On success with a non-null
 * statuses list, the merged list goes to dataListSuccessCallBack; every other outcome passes the
 * unmerged homePageList to dataListFailedCallBack.
 */
package cn.norvavio.yun.meetingsdk.brimeZoKit.model

import cn.norvavio.yun.meeting.common.net.http.callback.HttpCallback
import cn.norvavio.yun.meetingbase.util.LogUtil
import cn.norvavio.yun.meetingsdk.bean.brimezo.BrimeZoStatusInfoList
import cn.norvavio.yun.meetingsdk.ui.home.bean.HomePageListBean
import cn.norvavio.yun.meetingsdk.ui.home.iinterface.ScheduleListCallback

class BrimeZoStatusCallback : HttpCallback<BrimeZoStatusInfoList>() {

    var listCallback: ScheduleListCallback? = null
    var resultCallback: HttpCallback<List<HomePageListBean>>? = null
    var homePageList: List<HomePageListBean>? = null

    override fun onSucceed(what: Int, response: BrimeZoStatusInfoList?) {
        super.onSucceed(what, response)
        // An exception thrown while merging or inside the success callback is logged and then
        // handled as a failure.
        try {
            if (response?.isSuccess() == true) {
                val list = response.statuses
                if (list != null) {
                    val newList = BrimeZoDataModel.mergeMeetingStatus(homePageList, list)
                    listCallback?.dataListSuccessCallBack(what, newList, resultCallback)
                    return
                }
            }

            listCallback?.dataListFailedCallBack(what, homePageList, resultCallback)

        } catch (e: Exception) {
            LogUtil.d("BrimeZoModel", "getStaringMeeting exception" + e.message)
            listCallback?.dataListFailedCallBack(what, homePageList, resultCallback)
        }
    }

    override fun onFailed(what: Int, errorCode: Int, errorMsg: String) {
        super.onFailed(what, errorCode, errorMsg)
        LogUtil.d("BrimeZoModel", "getBrimeZoStatus onFailed , errorCode: $errorCode, errorMsg: $errorMsg")
        // Only a transport failure calls resultCallback.onFailed directly; the other paths just
        // hand resultCallback to the list callback.
        resultCallback?.onFailed(what, errorCode, errorMsg)
        listCallback?.dataListFailedCallBack(what, homePageList, resultCallback)
    }

}
