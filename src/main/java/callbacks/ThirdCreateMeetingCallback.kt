package callbacks

import cn.norvavio.yun.meeting.common.net.http.callback.HttpCallback
import cn.norvavio.yun.meetingbase.bean.brimezo.ThirdRequestStatus
import cn.norvavio.yun.meetingbase.util.LogUtil
import cn.norvavio.yun.meetingsdk.bean.brimezo.BrimeZoCreateInfo
import cn.norvavio.yun.meetingsdk.brimeZoKit.viewmodel.BrimeZoViewModel

/**
 * Answer of /third/meeting/create. With a listener, the listener gets the created meeting and
 * decides what follows; without one, the view model joins it with the url params and join mode.
 * A failure goes to the listener, or else marks the view model's request FAILED.
 */
open class ThirdCreateMeetingCallback(
    private val listener: ThirdCreateMeetingListener?,
    private val viewModel: BrimeZoViewModel?,
    private val paramsMap: Map<String, String>?,
    private val joinMode: Int
) : HttpCallback<BrimeZoCreateInfo>() {
    init { mType = BrimeZoCreateInfo::class.java } // a subclass (UserServiceRegistry) hides the type argument from HttpCallback


    override fun onSucceed(code: Int, info: BrimeZoCreateInfo?) {
        super.onSucceed(code, info)
        val accessCode = info?.access_code
        if (info == null || !info.isSuccess() || accessCode.isNullOrEmpty()) {
            fail(info?.code ?: -1, info?.msg ?: "create meeting failed")
            return
        }
        LogUtil.d(TAG, "create onSucceed | $info")
        if (listener != null) {
            listener.onSuccess(info)
        } else {
            viewModel?.presenter?.joinBrimeZoWithAccessCode(accessCode, info.link_id, paramsMap, paramsMap != null, joinMode)
        }
    }

    override fun onFailed(code: Int, errorCode: Int, errorMsg: String?) {
        super.onFailed(code, errorCode, errorMsg)
        fail(errorCode, errorMsg ?: "")
    }

    private fun fail(code: Int, msg: String) {
        LogUtil.e(TAG, "create failed | code=$code msg=$msg")
        listener?.onError(code, msg) ?: viewModel?.postRequestStatus(ThirdRequestStatus.FAILED)
    }

    private companion object {
        const val TAG = "ThirdCreateMeeting"
    }
}
