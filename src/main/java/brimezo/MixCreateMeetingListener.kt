/*
 * Receives the outcome of a mixed meeting create request.
 */
package brimezo

import cn.norvavio.yun.meetingsdk.bean.MixCreateMeetingBean

interface MixCreateMeetingListener {
    fun onSuccess(bean: MixCreateMeetingBean?)
    fun onFail(code: Int, msg: String?)
}
