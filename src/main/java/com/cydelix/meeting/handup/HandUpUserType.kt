package com.cydelix.meeting.handup

/*
* User type Handup
* */
object HandUpUserType {
    /**
     * Each participant type has its own distinct int code.
     */
    const val CLIENT = 1
    const val LIVE = 2
    const val PHONE = 3
}
