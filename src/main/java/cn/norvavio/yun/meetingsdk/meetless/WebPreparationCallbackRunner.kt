/*
 * Adapts a web-preparation Runnable into a no-argument function, and invoking it runs the Runnable
 * once.
 */
package cn.norvavio.yun.meetingsdk.meetless

/** 执行 Web 生命周期准备回调。 */
internal class WebPreparationCallbackRunner(
    private val callback: Runnable
) : () -> Unit {

    override fun invoke() {
        callback.run()
    }
}
