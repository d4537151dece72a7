/*
 * Sends the delete call to the document API for one template, with the conference id and the user
 * id carried in a DocumentDeleteReq.
 */
package com.cydelix.document.vm

import com.sellelor.common.mvvm.bean.KResponse
import com.cydelix.document.data.DocumentDeleteReq
import com.cydelix.document.data.DocumentUserInfo
import com.cydelix.service.ServiceManager
import kotlinx.coroutines.CoroutineScope

class DeleteDocumentRequest(
    private val templateId: Long,
    private val userId: Long,
    private val conferenceId: String
): suspend (CoroutineScope) -> KResponse<Any> {

    /**
     * The single id is wrapped with listOf because the request takes a list, and the !! makes a
     * null response throw instead of returning null.
     */
    override suspend fun invoke(scope: CoroutineScope): KResponse<Any> = ServiceManager.docApiService().deleteDocuments(DocumentDeleteReq(
        conferenceId,
        listOf(templateId),
        DocumentUserInfo(
            userId
        )
    ))!!

}
