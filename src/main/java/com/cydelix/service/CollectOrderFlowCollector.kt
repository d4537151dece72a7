/*
 * Runs the service's inner user ordering for each emitted request, then suspends for
 * orderUserFlowDelay before accepting the next.
 */
package com.cydelix.service

import com.cydelix.service.bean.UserListReq
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

class CollectOrderFlowCollector(private val service: UserExtService) : FlowCollector<UserListReq> {

    override suspend fun emit(value: UserListReq) {
        service.doInnerOrderUsers(value)
        delay(service.orderUserFlowDelay)
    }
}
