/*
 * Wraps a Runnable so bridge.runSafely can take it as its action, as the timeout handler does.
 */
package cn.norvavio.yun.meetingsdk.meetless

/** 执行 Web 生命周期等待超时后的完成回调。 */
internal class TimeoutCallbackRunner(
    private val callback: Runnable
) : () -> Unit {

    override fun invoke() {
        callback.run()
    }
}
