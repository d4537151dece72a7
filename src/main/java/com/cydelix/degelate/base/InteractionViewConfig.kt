/*
 * Mutable settings for an interaction overlay; imgRes defaults to -1 if not given.
 */
package com.cydelix.degelate.base

data class InteractionViewConfig(
    var visible: Boolean,
    var imgRes: Int = -1,
    var imgUrl: String?,
    var tipString: CharSequence,
    var tipTextVisible: Boolean
)
