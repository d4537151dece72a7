/*
 * Mutable headset state: a connected flag, false by default, and a nullable name.
 */
package com.cydelix.common.bean

data class HeadSetData(var isConnect: Boolean = false, var name: String?)
