/*
 * Pops the back stack down to and including the entry named after the fragment's class, storing
 * whether anything was popped in the shared BooleanRef so the caller can read the result after
 * invoking.
 */
package cn.norvavio.yun.meetingsdk.meetless

import androidx.fragment.app.FragmentManager

import kotlin.jvm.internal.Ref

internal class PopExecutedAction(
    private val popped: Ref.BooleanRef,
    private val manager: FragmentManager,
    private val fragment: MeetlessMobileWebViewFragment
) : () -> Unit {

    override fun invoke() {
        popped.element = manager.popBackStackImmediate(
            fragment.javaClass.name,
            FragmentManager.POP_BACK_STACK_INCLUSIVE
        )
    }
}
