package callbacks

import cn.norvavio.yun.meetingsdk.bean.brimezo.BrimeZoCreateInfo

/** Result of a third-party meeting create (ThirdCreateMeetingCallback). */
interface ThirdCreateMeetingListener {
    fun onError(code: Int, msg: String)

    fun onSuccess(info: BrimeZoCreateInfo)
}
