/*
 * Adapts a Runnable into a no-argument Kotlin function, and each invoke runs it once.
 */
package cn.norvavio.yun.meetingsdk.meetless

/** 执行单次生命周期 Web 准备完成回调。 */
internal class LifecycleCallbackRunner(
    private val callback: Runnable
) : () -> Unit {

    override fun invoke() {
        callback.run()
    }
}
