/*
 * Runs the optional ready-to-remove callback when invoked; a null callback means nothing happens.
 */
package cn.norvavio.yun.meetingsdk.meetless

internal class RequestCloseAction(
    private val onReadyToRemove: Runnable?
) : () -> Unit {

    override fun invoke() {
        onReadyToRemove?.run()
    }
}
