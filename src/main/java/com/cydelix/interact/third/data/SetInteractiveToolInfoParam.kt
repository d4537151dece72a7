/*
 * Nullable fields describing interactive tool info, tied to a template id and a type id.
 */
package com.cydelix.interact.third.data

data class SetInteractiveToolInfoParam(
        val templateId: Int?,
        val data: String?,
        val title: String?,
        val typeId: Int?
)
