/*
 * Creates a new MTGUserStore on every invocation.
 */
package com.cydelix.service.user

internal object UserServiceMtgUserStoreFactory : () -> MTGUserStore {
    override fun invoke(): MTGUserStore {
        return MTGUserStore()
    }
}
