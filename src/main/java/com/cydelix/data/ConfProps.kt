/*
 * Holds one integer, cloudDocPermission, as an immutable value with generated equality.
 */
package com.cydelix.data

data class ConfProps(val cloudDocPermission: Int)
