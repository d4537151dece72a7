/*
 * Bus response whose errorCode starts at -1; isSuccess holds only when it is exactly 0.
 */
package cn.norvavio.yun.meeting.common.bean.bus

class ResponseBean<T>(eventName: String?) :
    NotifyBeanBus<T>(eventName) {


    var errorCode = -1
        internal set
    var errorMessage = ""
        internal set

    fun isSuccess(): Boolean {
        return errorCode == 0
    }

}
