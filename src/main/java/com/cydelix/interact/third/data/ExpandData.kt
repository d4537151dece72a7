/*
 * Groups optional window-size settings for mobile and PC; either may be null.
 */
package com.cydelix.interact.third.data

data class ExpandData(
        val mobileParam:MobileWindowSize?,
        val pcParam: WindowSize?
)
