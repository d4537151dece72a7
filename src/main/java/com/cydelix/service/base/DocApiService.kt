/*
 * Declares Retrofit suspend POST calls for cloud files tied to a conference: listing a
 * conference's files, appending or deleting them, and listing a user's stored files. Both list
 * calls parse into DocBaseResponse<DocumentListInfo>, so one parser serves conference and user
 * listings. Append and delete return NoCheckResponse<Any>, carrying no typed payload. Every return
 * is nullable, so an empty reply body yields null rather than an exception.
 */
package com.cydelix.service.base

import com.sellelor.common.mvvm.annotation.BaseUrl
import com.cydelix.data.NoCheckResponse
import com.cydelix.document.api.DocBaseResponse
import com.cydelix.document.bean.DocumentListInfo
import com.cydelix.document.data.DocumentAppendReq
import com.cydelix.document.data.DocumentDeleteReq
import com.cydelix.document.data.DocumentListReq
import com.cydelix.document.data.DocumentStoreReq

import retrofit2.http.Body
import retrofit2.http.POST

/**
 * The paths below are relative, so Retrofit resolves them against the base URL of the instance
 * that creates this interface.
 */
@BaseUrl("https://doc-service.example")
interface DocApiService {

    /**
     * These are const vals because Retrofit annotation arguments must be compile-time constants.
     */
    companion object {
        /**
         * 文件列表
         */
        const val DOC_LIST_URL = "interact/cloudfile/conf/files"

        /**
         * 追加文件
         */
        const val DOC_APPEND_CONF = "interact/cloudfile/append/conf"

        /**
         * 删除文件
         */
        const val DOC_DELETE_CONF = "interact/cloudfile/delete"

        /**
         *文件存储列表
         */
        const val DOC_STORE_LIST = "interact/cloudfile/user/files"
    }

    /**
     * 文件列表
     */
    @POST(DOC_LIST_URL)
    suspend fun getDocumentList(
        @Body req: DocumentListReq
    ): DocBaseResponse<DocumentListInfo>?

    /**
     * 追加文件
     */
    @POST(DOC_APPEND_CONF)
    suspend fun appendDocuments(
        @Body req: DocumentAppendReq
    ): NoCheckResponse<Any>?

    /**
     * 删除文件
     */
    @POST(DOC_DELETE_CONF)
    suspend fun deleteDocuments(
        @Body req: DocumentDeleteReq
    ): NoCheckResponse<Any>?


    /**
     * 文件存储列表
     */
    @POST(DOC_STORE_LIST)
    suspend fun getDocumentStoreList(
        @Body req: DocumentStoreReq
    ): DocBaseResponse<DocumentListInfo>?
}
