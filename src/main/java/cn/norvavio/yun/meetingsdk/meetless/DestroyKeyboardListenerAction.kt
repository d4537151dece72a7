/*
 * Clears a HeightProvider when invoked; a null provider makes the call a no-op.
 */
package cn.norvavio.yun.meetingsdk.meetless

import cn.norvavio.yun.meetingbase.widget.HeightProvider

internal class DestroyKeyboardListenerAction(
    private val provider: HeightProvider?
) : () -> Unit {

    override fun invoke() {
        provider?.clear()
    }
}
