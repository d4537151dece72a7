/*
 * Lists the two broadcast channels, MEETING and NETEASE.
 */
package com.cydelix.service

enum class BroadcastChannel {
    MEETING,
    NETEASE
}
