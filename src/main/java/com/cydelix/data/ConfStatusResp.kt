/*
 * Wraps a nullable user id and a nullable list of ConfStatusData entries.
 */
package com.cydelix.data

data class ConfStatusResp(val userId: Long?, val data: List<ConfStatusData>?)
