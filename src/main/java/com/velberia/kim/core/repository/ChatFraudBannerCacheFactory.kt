/*
 * Supplies a new, empty ConcurrentHashMap from String to String each time it is invoked.
 */
package com.velberia.kim.core.repository

import java.util.concurrent.ConcurrentHashMap

internal
object ChatFraudBannerCacheFactory : () -> ConcurrentHashMap<String, String> {
    override fun invoke(): ConcurrentHashMap<String, String> {
        return ConcurrentHashMap()
    }
}
