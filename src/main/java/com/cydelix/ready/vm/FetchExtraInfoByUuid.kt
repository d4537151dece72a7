/*
 * Fetches extra info for a UUID request through the API service, and the !! throws a
 * NullPointerException when the service returns null.
 */
package com.cydelix.ready.vm

import com.sellelor.common.mvvm.bean.KResponse
import com.cydelix.data.ExtraInfoByUuidReq
import com.cydelix.data.ExtraInfoResp
import com.cydelix.service.ServiceManager

internal suspend fun fetchExtraInfoByUuid(req: ExtraInfoByUuidReq): KResponse<ExtraInfoResp> = ServiceManager.apiService().getExtraInfoByUuid(req)!!
