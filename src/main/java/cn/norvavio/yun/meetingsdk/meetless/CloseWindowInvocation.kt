/*
 * Pairs a close request with its callback so the callback can run later as a plain no-argument
 * Kotlin function.
 */
package cn.norvavio.yun.meetingsdk.meetless

/** 将关闭窗口采样结果投递给 SDK 外部处理。 */
internal class CloseWindowInvocation(
    private val callback: (MeetlessMobileCloseRequest) -> Unit,
    private val closeRequest: MeetlessMobileCloseRequest
) : () -> Unit {

    override fun invoke() {
        callback(closeRequest)
    }
}
