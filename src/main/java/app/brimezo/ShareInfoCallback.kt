/*
 * Passes a share-info reply to the viewModel held by brimeZoModel, posting the info to
 * shareInfoLiveData on success and null on any failure; nothing is posted when shareInfoLiveData
 * is null.
 */
package app.brimezo

import cn.norvavio.yun.meeting.common.net.http.callback.HttpCallback
import cn.norvavio.yun.meetingbase.util.LogUtil
import cn.norvavio.yun.meetingsdk.bean.brimezo.BrimeZoShareInfo

class ShareInfoCallback(val brimeZoModel: BrimeZoModel) : HttpCallback<BrimeZoShareInfo?>() {
    override fun onSucceed(code: Int, info: BrimeZoShareInfo?) {
        super.onSucceed(code, info)
        // A null info also counts as failure and is logged with null code and msg.
        if (info?.isSuccess() == true) {
            brimeZoModel.viewModel.shareInfoLiveData?.postValue(info)
        } else {
            LogUtil.e(
                "BrimeZoViewModel",
                "errorCode: " + info?.code + " , errorMsg: " + info?.msg + " "
            )
            brimeZoModel.viewModel.shareInfoLiveData?.postValue(null)
        }
    }

    override fun onFailed(code: Int, errorCode: Int, errorMsg: String?) {
        super.onFailed(code, errorCode, errorMsg)
        brimeZoModel.viewModel.shareInfoLiveData?.postValue(null)
        LogUtil.e("BrimeZoViewModel", "errorCode: $errorCode , errorMsg: $errorMsg ")
    }
}
