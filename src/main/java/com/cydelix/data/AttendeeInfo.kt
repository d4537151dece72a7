/*
 * Attendee record whose fields default to empty or zero, with flags for which identifiers are set.
 */
package com.cydelix.data

data class AttendeeInfo(val mobile: String = "", val email: String = "", val userId: Long = 0, val displayName: String = "")
{
    /**
     * Any one of mobile, email or a non-zero userId is enough; displayName is ignored.
     */
    val enable: Boolean
        get() {
            return mobileEnable || emailEnable || userIdEnable
        }

    val emailEnable: Boolean
        get() {
            return email.isNotEmpty()
        }

    val mobileEnable: Boolean
        get() {
            return mobile.isNotEmpty()
        }

    val userIdEnable: Boolean
        get() {
            return userId != 0L
        }
}
