/*
 * Holds two sharing flags and a ShareOption, any of which may be null.
 */
package com.cydelix.meeting.bizeditor.data

import com.cydelix.meeting.bizeditor.ShareOption

data class ShareConfig(
        val canShare: Boolean?,
        val shareOption: ShareOption?,
        val canUseMultipleScreen: Boolean?)
