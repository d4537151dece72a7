package com.sellelor.contact.service

import com.cydelix.data.GetConfStatusReq
import com.cydelix.service.ConfigService
import com.cydelix.service.ServiceManager

/** The uniform server's answers that the contacts and invite screens need. */
class UniformRepository {

    /**
     * The status of the conference (1 and 2: going on), as the conference service reports it;
     * 0 when it reports none.
     */
    suspend fun getConferenceStatusByConferenceId(conferenceId: String): Int {
        val userId = ConfigService.getCmdline()?.huid?.toLongOrNull() ?: 0
        val res = ServiceManager.apiService().getConfStatus(GetConfStatusReq(listOf(conferenceId), userId))
        return res.result?.data?.firstOrNull()?.status ?: 0
    }
}
