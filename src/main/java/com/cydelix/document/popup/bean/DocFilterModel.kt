/*
 * Holds one filter option: a name, a tag and a selected flag that can change after creation.
 */
package com.cydelix.document.popup.bean

data class DocFilterModel(
    val filterName: String? = "",
    val filterTag: String? = "",
    var isSelected :Boolean =false
)
