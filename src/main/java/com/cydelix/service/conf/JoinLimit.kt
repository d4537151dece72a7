/*
 * Wraps one nullable Int, nonwhite_joinconf_type, in a data class with value equality.
 */
package com.cydelix.service.conf

data class JoinLimit(
    val nonwhite_joinconf_type: Int?
)
