/*
 * Bus message asking to switch a remote user's mic, audio or camera, with the details in a
 * serializable Data payload.
 */
package cn.norvavio.yun.meeting.common.bean.bus

import java.io.Serializable

open class RemoteAVOptBus @JvmOverloads constructor(event: String? = "") :
    NotifyBeanBus<RemoteAVOptBus.Data>(event) {

    companion object {
        const val OPT_MIC = "opt_mic"
        const val OPT_AUDIO = "opt_audio"
        const val OPT_CAMERA = "opt_camera"
    }

    class Data : Serializable {
        var on = false // true:打开 false:关闭
            internal set
        var userID: String? = null
            internal set
        var needTip = true // true:操作前弹窗提示用户  false:不用提示
            internal set

        /**
         * Builds a new map on each call with keys on and user_id. A null userID becomes an empty
         * string, and needTip is left out.
         */
        fun map(): Map<String, Any>? {
            val params: MutableMap<String, Any> = HashMap()
            params["on"] = on
            params["user_id"] = userID ?: ""
            return params
        }
    }


}
