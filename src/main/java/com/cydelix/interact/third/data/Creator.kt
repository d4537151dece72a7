/*
 * Carries a creator's nullable temporary user ID for end-interaction requests.
 */
package com.cydelix.interact.third.data

data class Creator(
        val tempUserId: String?
)
