/*
 * Requests conference info for one user and a list of event ids, with a containRecurr flag.
 */
package com.cydelix.service.conf

data class ConfInfosReq(val userId: Long,
                        val eventIdList: MutableList<Long>,
                        val containRecurr: Int) {

    override fun hashCode(): Int {
        var result = userId.hashCode()
        // Because eventIdList is mutable, changing its contents changes this hash.
        result = 31 * result + eventIdList.hashCode()
        result = 31 * result + containRecurr
        return result
    }
}
