/*
 * Same single-Int shape as ConfProps, but a distinct type, so the two never compare equal.
 */
package com.cydelix.data

data class ConfPropsResult(val cloudDocPermission: Int)
