/*
 * Integer constants 0 through 4, one per widget actor kind, with DEFAULT being 0.
 */
package com.cydelix.data

object WidgetActor {
    const val DEFAULT = 0
    const val SHARE = 1
    const val HOST = 2
    const val MAIN_SPEAKER = 3
    const val SPEAKER = 4
}
