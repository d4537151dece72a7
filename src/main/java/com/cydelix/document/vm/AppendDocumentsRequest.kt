/*
 * Sends the append call to the document API, packing the conference id, the template ids and the
 * user id into a DocumentAppendReq.
 */
package com.cydelix.document.vm

import com.sellelor.common.mvvm.bean.KResponse
import com.cydelix.document.data.DocumentAppendReq
import com.cydelix.document.data.DocumentUserInfo
import com.cydelix.service.ServiceManager
import kotlinx.coroutines.CoroutineScope

class AppendDocumentsRequest(
    private val userId: Long,
    private val conferenceId: String,
    private val templateId: List<Long>
): suspend (CoroutineScope) -> KResponse<Any> {

    /**
     * The !! makes a null response from appendDocuments throw a NullPointerException instead of
     * returning null.
     */
    override suspend fun invoke(scope: CoroutineScope): KResponse<Any> = ServiceManager.docApiService().appendDocuments(DocumentAppendReq(
        conferenceId,
        templateId,
        DocumentUserInfo(
            userId
        )
    ))!!

}
