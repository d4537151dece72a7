/*
 * Function object whose invocation runs the join-word callback's confirm path.
 */
package com.cydelix.ready.ui

/**
 * 下一步：继续入会
 */
internal class ReadyFromInviteNextStep(
    private val callback: ReadyFromInviteJoinWordCallback
) : () -> Unit {

    override fun invoke() {
        callback.onJoin()
    }
}
