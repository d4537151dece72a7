/*
 * Picks one of two values from a nullable Boolean; null counts as false.
 */
package com.sellelor.cast.ui.widget.input

fun <T> Boolean?.matchValue(valueTrue: T, valueFalse: T): T = if (this != true) valueFalse else valueTrue
