/*
 * Holds one laser position as a pair of double coordinates.
 */
package com.cydelix.comment.jsrequest

data class LaserDataBean(val x: Double, val y: Double)
