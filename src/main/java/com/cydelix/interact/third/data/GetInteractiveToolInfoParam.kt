/*
 * Holds only a nullable template ID as the query parameter.
 */
package com.cydelix.interact.third.data

data class GetInteractiveToolInfoParam(
        val templateId: Int?//加？表示可以传null
)
