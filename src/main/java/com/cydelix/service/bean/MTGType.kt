/*
 * Int codes for meeting types, held as compile-time constants.
 */
package com.cydelix.service.bean

object MTGType {
    const val TENCENT = 1
    const val TEAMS = 2
}
