package com.cydelix.meeting.handup

import androidx.annotation.IntDef

/** The hand-up states of HandUpState: none, hand up, speaking, forbidden. */
@IntDef(HandUpState.STATE_NONE, HandUpState.STATE_HAND_UP, HandUpState.STATE_SPEAKING, HandUpState.STATE_FORBIDDEN)
@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.PROPERTY, AnnotationTarget.FIELD, AnnotationTarget.TYPE)
annotation class HandState
