/*
 * Flags whether identity verification is off (0) or on (1).
 */
package com.sellelor.account.constants

enum class Identify(val value: Int) {
    CLOSED(0),        // 认证未开启
    OPEN(1),          // 认证开启
}
