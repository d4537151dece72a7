/*
 * One page dot: its position and whether it is highlighted.
 */
package com.cydelix.components

data class ListData(val index: Int, var isSelected: Boolean = false)
