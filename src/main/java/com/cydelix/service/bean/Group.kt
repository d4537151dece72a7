/*
 * Two integer group constants: NO_GROUP is 0 and common is 1.
 */
package com.cydelix.service.bean

object Group {
    val NO_GROUP = 0
    val common = 1
}
