/*
 * Describes a dialog to show, with a title, content and button texts, whose type defaults to
 * normal.
 */
package com.sellelor.interaction.data.request

data class DialogBean(
    val type: String = TYPE.NORMAL.value,
    val title: String?,
    val content: String,
    val confirmText: String?,
    val cancelText: String?
) {
    companion object {
        enum class TYPE(val value: String) {
            NORMAL("normal")
        }
    }
}
