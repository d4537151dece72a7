package com.cydelix.ready.vm

import com.sellelor.common.mvvm.bean.KResponse
import com.cydelix.data.ConferenceVipsReq
import com.cydelix.data.ConferenceVipsResp
import com.cydelix.service.ServiceManager

/**
 * Returns the raw response; handleConferenceVips decides what gets stored.
 */
internal suspend fun requestConferenceVips(req: ConferenceVipsReq): KResponse<ConferenceVipsResp> = ServiceManager.apiService().conferenceVips(req)
