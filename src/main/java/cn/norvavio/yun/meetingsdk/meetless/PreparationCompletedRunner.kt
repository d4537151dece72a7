/*
 * Holds the completion Runnable and runs it each time this function object is invoked.
 */
package cn.norvavio.yun.meetingsdk.meetless

/** 执行生命周期准备的完成回调。 */
internal class PreparationCompletedRunner(
    private val onCompleted: Runnable
) : () -> Unit {

    override fun invoke() {
        onCompleted.run()
    }
}
