/*
 * Adapts the web-invoke Runnable into a no-argument Kotlin function that just runs it.
 */
package cn.norvavio.yun.meetingsdk.meetless

/** 投递 Web 生命周期阶段。 */
internal class PreparationInvokeWebRunner(
    private val invokeWeb: Runnable
) : () -> Unit {

    override fun invoke() {
        invokeWeb.run()
    }
}
