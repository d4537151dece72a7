/*
 * Singleton no-argument function object; invoking it performs no action.
 */
package com.cydelix.meeting.ui

object HandleFloatViewAction : Function0<kotlin.Unit> {

    override fun invoke() {
    }
}
