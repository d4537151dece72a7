/*
 * Holds a nullable isOpen code and a nullable ExitMeeting value.
 */
package com.cydelix.meeting.bizeditor.data

data class ProductTerms(val isOpen: Int?,
                        val exitMeeting: ExitMeeting?)
