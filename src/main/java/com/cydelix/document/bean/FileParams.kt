/*
 * Groups optional person attributes, all nullable, and is Java-serializable via Serializable.
 */
package com.cydelix.document.bean

import java.io.Serializable

data class FileParams(
    val age: Int?,
    val ao: Int?,
    val dob: String?,
    val gender: Int?,
    val id: String?,
    val name: String?
) :Serializable
