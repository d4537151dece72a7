/*
 * Describes one screen-share choice by its title, its kind and an icon resource id that defaults
 * to 0.
 */
package com.cydelix.meeting.bean

data class ScreenShareOption(
    val title: String,
    val iconResId: Int = 0,
    val type:ScreenShareType
)
