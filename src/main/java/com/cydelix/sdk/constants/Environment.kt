/*
 * Two constants, ONLINE and OFFLINE, with no data or behavior attached.
 */
package com.cydelix.sdk.constants

enum class Environment {
    ONLINE, OFFLINE
}
