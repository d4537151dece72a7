/*
 * Pairs hint text, which may be any CharSequence, with a show flag.
 */
package com.cydelix.user.bean

data class MeetingUsersHintResult(val hint: CharSequence, val show: Boolean)
