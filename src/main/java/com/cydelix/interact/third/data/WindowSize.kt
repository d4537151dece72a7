/*
 * Nullable width, height and position that implement java.io.Serializable, so instances can go
 * wherever Java serialization is required.
 */
package com.cydelix.interact.third.data

import java.io.Serializable

data class WindowSize(val width: Float?, val height: Float?, val position: String?) : Serializable
