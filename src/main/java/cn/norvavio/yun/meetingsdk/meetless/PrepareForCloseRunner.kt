/*
 * Runs the captured completion Runnable whenever this function object is invoked, and keeps no
 * state of its own.
 */
package cn.norvavio.yun.meetingsdk.meetless

/** 执行关闭准备完成回调。 */
internal class PrepareForCloseRunner(
    private val onCompleted: Runnable
) : () -> Unit {
    override fun invoke() {
        onCompleted.run()
    }
}
