/*
 * Suspending call for the third-party join key; the non-null assertion throws a
 * NullPointerException if the API service returns null instead of a response.
 */
package com.cydelix.ready.vm

import com.sellelor.common.mvvm.bean.KResponse
import com.cydelix.data.JoinData
import com.cydelix.service.ServiceManager
import kotlinx.coroutines.CoroutineScope
import okhttp3.RequestBody

internal class ThirdJoinRequest(
    private val requestBody: RequestBody
) : suspend (CoroutineScope) -> KResponse<JoinData> {
    override suspend fun invoke(scope: CoroutineScope): KResponse<JoinData> = ServiceManager.apiService().requestForJoinKeyByThird(requestBody)!!
}
