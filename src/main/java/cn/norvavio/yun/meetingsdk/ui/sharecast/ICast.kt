package cn.norvavio.yun.meetingsdk.ui.sharecast

/** The outcome of casting a meeting to a screen. */
interface ICast {
    fun success()
    fun error(error: Int, errorMsg: String)
}
