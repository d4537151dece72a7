/*
 * String identifiers for widget kinds; each value is the constant's name followed by _WIDGET, e.g.
 * CAPTION maps to CAPTION_WIDGET.
 */
package com.cydelix.data

object WidgetType {
    const val CAPTION = "CAPTION_WIDGET"
    const val NAMEPLATE = "NAMEPLATE_WIDGET"
    const val AUDIO_PLAYER = "AUDIO_PLAYER_WIDGET"
    const val VIDEO_PLAYER = "VIDEO_PLAYER_WIDGET"
    const val VIDEO = "VIDEO_WIDGET"
    const val TEXT = "TEXT_WIDGET"
    const val IMAGE = "IMAGE_WIDGET"
}
