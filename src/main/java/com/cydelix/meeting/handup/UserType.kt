package com.cydelix.meeting.handup

import androidx.annotation.IntDef

/** The participant types of HandUpUserType: client, live, phone. */
@IntDef(HandUpUserType.CLIENT, HandUpUserType.LIVE, HandUpUserType.PHONE)
@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.PROPERTY, AnnotationTarget.FIELD, AnnotationTarget.TYPE)
annotation class UserType
