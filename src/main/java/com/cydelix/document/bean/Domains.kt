/*
 * Wraps a single non-null string, so a value is always required.
 */
package com.cydelix.document.bean

data class Domains(
    val meetservice: String
)
