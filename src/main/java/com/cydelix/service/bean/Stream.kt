/*
 * Describes a stream by id, type and owner id; user and immersiveVideo stay mutable and nullable
 * so they can be set after construction.
 */
package com.cydelix.service.bean

data class Stream(val id: Long,
                      val type: String,
                      val userid: Long,
                      var user: GNetUser?,
                      var immersiveVideo: Boolean? = false)
