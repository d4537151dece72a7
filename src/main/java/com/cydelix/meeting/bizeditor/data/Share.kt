/*
 * Groups nullable sharing settings: a share flag, an option code, and multi-screen use.
 */
package com.cydelix.meeting.bizeditor.data

data class Share(val canShare: Boolean?,
                 val shareOption: Int?,
                 val canUseMultipleScreen: Boolean?)
