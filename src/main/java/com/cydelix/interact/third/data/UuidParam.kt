/*
 * Wraps a single nullable uuid string as a value object.
 */
package com.cydelix.interact.third.data

data class UuidParam(val uuid: String?)
