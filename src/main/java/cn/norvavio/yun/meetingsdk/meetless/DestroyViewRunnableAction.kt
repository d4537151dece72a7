/*
 * Runs an optional Runnable when invoked, doing nothing if it was null.
 */
package cn.norvavio.yun.meetingsdk.meetless

internal class DestroyViewRunnableAction(
    removedListener: Runnable?
) : () -> Unit {
    private val removedListener = removedListener

    override fun invoke() {
        removedListener?.run()
    }
}
