/*
 * A shared Boolean callback that ignores its argument and does nothing.
 */
package com.cydelix.meeting.vm

import kotlin.jvm.functions.Function1

internal object AudioViewModelLambda2 : Function1<Boolean, Unit> {
  override fun invoke(p1: Boolean): Unit = {  }()
}
