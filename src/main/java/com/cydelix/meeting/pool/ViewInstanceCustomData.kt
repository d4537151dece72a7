/*
 * Bundles a widget ID with its position and custom data; only enableAttendee can change after
 * construction.
 */
package com.cydelix.meeting.pool

import com.cydelix.data.CustomData
import com.cydelix.data.Position

data class ViewInstanceCustomData(
        val widgetId: String,
        val position: Position = Position(),
        val customData: CustomData = CustomData(),
        var enableAttendee: Boolean = true
)
