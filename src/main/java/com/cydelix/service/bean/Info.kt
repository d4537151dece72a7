/*
 * Carries a required id and type plus optional flags, where a null flag means unset, distinct from
 * false.
 */
package com.cydelix.service.bean

data class Info(
        val id: Long,
        var type: Int,
        var user: GNetUser? = null,
        var immersiveVideo: Boolean? = null,
        var isVideoAnnotation: Boolean? = null,
        var isDesktopRtmp: Boolean? = null,
        var isShareEmpty: Boolean? = null,
        var immersiveShareClose: Boolean? = null
)
