/*
 * For each emitted value, which it ignores, it runs the service's member-count fetch and then
 * waits one second.
 */
package com.cydelix.service.user

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

class MemberCountCollector(private val service: UserService) : FlowCollector<Int>{
    override suspend fun emit(value: Int) {
        service.doGetMemberCount()
        delay(1000)
    }

}
