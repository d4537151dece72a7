/*
 * Holds separate optional window sizes for horizontal and vertical orientation; either may be
 * null.
 */
package com.sellelor.interaction.model

data class MobileWindowSize(
    val horizontal: WindowSize?,
    val vertical: WindowSize?
)
