/*
 * A shared no-argument callback that does nothing when invoked.
 */
package com.cydelix.meeting.vm

import kotlin.jvm.functions.Function0

internal object StartVoipLambda1:Function0<Unit> {
    override fun invoke(): Unit = {  }()

}
