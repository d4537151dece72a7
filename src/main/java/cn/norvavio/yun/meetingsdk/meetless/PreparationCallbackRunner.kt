/*
 * Wraps a preparation callback Runnable so it can be passed where a no-argument Kotlin function is
 * expected.
 */
package cn.norvavio.yun.meetingsdk.meetless

/** 执行生命周期资源准备完成回调。 */
internal class PreparationCallbackRunner(
    private val callback: Runnable
) : () -> Unit {

    override fun invoke() {
        callback.run()
    }
}
