/*
 * Each invoke runs the captured web-invoke Runnable directly, with no checks or state of its own.
 */
package cn.norvavio.yun.meetingsdk.meetless

/** 投递 Web 生命周期阶段。 */
internal class PreparationInvokeWebRetryRunner(
    private val invokeWeb: Runnable
) : () -> Unit {

    override fun invoke() {
        invokeWeb.run()
    }
}
