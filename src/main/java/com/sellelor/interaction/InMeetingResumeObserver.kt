package com.sellelor.interaction

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleObserver

/**
 * The deferred block of [RealInteraction.addInMeetingResumeObserver]: runs once when the meeting
 * activity resumes, then removes itself. [type] is the slot RealInteraction keeps it under.
 */
internal fun inMeetingResumeObserver(
    type: Int,
    block: (activity: AppCompatActivity) -> Unit,
    activity: AppCompatActivity
): LifecycleObserver = object : LifecycleEventObserver {
    override fun onStateChanged(source: androidx.lifecycle.LifecycleOwner, event: Lifecycle.Event) {
        if (event != Lifecycle.Event.ON_RESUME) return
        source.lifecycle.removeObserver(this)
        block(activity)
    }
}
