/*
 * Layout settings where every field has a default, with orientation starting at 1.
 */
package com.cydelix.data

data class LayoutData(
    val coverImage: String? = "",
    val coverBackground: String? = "",
    val renderGroups: List<RenderGroupsDTO> = ArrayList(),
    val renderOrientation: Int = 1,
    val selectedAudio: List<SelectedAudio> = ArrayList()
)
