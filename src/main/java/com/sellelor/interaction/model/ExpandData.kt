/*
 * Carries an optional mobile window size, which is null when no mobile parameter is given.
 */
package com.sellelor.interaction.model

data class ExpandData(val mobileParam: MobileWindowSize?)
