package cn.norvavio.yun.meeting.common.net.privatization

/** Told by PrivatizationConfig each time the service entries have been applied. */
interface IPrivatizationConfigListener {
    fun onSuccess()
}
