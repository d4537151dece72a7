package com.sellelor.common.mvvm.annotation

/** Marks an activity that belongs to the InMeeting screens (read by ActivityManager and AppStateCallback). */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class InMeeting
