/*
 * Creates a new MCUUserStore on every invocation.
 */
package com.cydelix.service.user

internal object UserServiceMcuUserStoreFactory : () -> MCUUserStore {
    override fun invoke(): MCUUserStore {
        return MCUUserStore()
    }
}
