/*
 * One host tool entry. HostToolAdapter treats text as its key, and a tipIcon of 0 as no tip.
 */
package com.sellelor.interaction.ui.dialog.host

data class HostToolItem(
        val icon: Int,
        val text: String,
        val tipIcon: Int = 0,
        val click: () -> Unit,
)
