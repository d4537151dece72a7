/*
 * For each emitted value, which may be null, it asks the service to sync the user list with it and
 * then waits one second.
 */
package com.cydelix.service.user

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

class SyncUserListCollector(private val service: UserService) : FlowCollector<String?> {
    override suspend fun emit(value: String?) {
        service.doSyncUserList(value)
        delay(1000)
    }
}
