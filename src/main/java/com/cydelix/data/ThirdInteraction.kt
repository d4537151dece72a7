/*
 * Immutable holder of nullable fields describing an interaction tool, usable anywhere an
 * InteractionItem is expected.
 */
package com.cydelix.data

import com.cydelix.interact.InteractionItem

data class ThirdInteraction(
        val settingKey: String?,
        val iconUrl: String?,
        val floatWindowIconUrl: String?,
        val interactiveToolName: String?,
        val startUrl: String?,
        val responseUrl: String?,
        val typeId: Int?
) : InteractionItem
