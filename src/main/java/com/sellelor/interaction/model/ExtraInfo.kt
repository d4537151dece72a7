/*
 * Holds the privacy setting as an Int value rather than a Boolean.
 */
package com.sellelor.interaction.model

data class ExtraInfo(val isPrivate: Int)
