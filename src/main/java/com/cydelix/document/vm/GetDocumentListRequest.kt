/*
 * Fetches the document list for a conference, filtered by the given file types, and returns the
 * response's data.
 */
package com.cydelix.document.vm

import com.cydelix.document.bean.DocumentListInfo
import com.cydelix.document.data.DocumentListReq
import com.cydelix.document.data.UserInfo
import com.cydelix.service.ServiceManager

class GetDocumentListRequest(
    private val tempConfId: String,
    private val conferenceId: String,
    private val userInfo: UserInfo,
    private val fileTypeList: List<String>
): suspend () -> DocumentListInfo? {

    /**
     * The fixed 20 is passed positionally into DocumentListReq, and ?.data yields null when the
     * service returns no response.
     */
    override suspend fun invoke(): DocumentListInfo? = ServiceManager.docApiService().getDocumentList(DocumentListReq(
        tempConfId,
        conferenceId,
        20,
        userInfo,
        fileTypeList
    ))?.data

}
