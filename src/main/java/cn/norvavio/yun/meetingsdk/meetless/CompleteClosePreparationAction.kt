/*
 * Wraps a Runnable as a Kotlin function value that runs it each time it is invoked.
 */
package cn.norvavio.yun.meetingsdk.meetless

internal class CompleteClosePreparationAction(
    private val callback: Runnable
) : () -> Unit {

    override fun invoke() {
        callback.run()
    }
}
