/*
 * Bridges the cloud document interface to DocManager; init must run first to build a DocConfig and
 * hand it, with the token provider, to DocManager, and the other methods only forward to it.
 */
package com.sellelor.onemeeting.proxy

import android.content.Context
import com.sellelor.document.DocManager
import com.sellelor.document.data.DocConfig
import com.sellelor.router.token.ITokenProvider
import com.cydelix.modules.clouddoc.IDocumentProxy

class DocumentProxy : IDocumentProxy {
    fun init(
        context: Context, userId: Long, cloudSharingHealthcare: Int, deployment: Int,
        meetingServer: String, urlServer: String, uniformServer: String,
        token: ITokenProvider
    ) {
        // The DocConfig argument order differs from init's parameters: urlServer comes before
        // meetingServer and deployment goes last.
        val config = DocConfig(
            userId,
            cloudSharingHealthcare,
            urlServer,
            meetingServer,
            uniformServer,
            deployment
        )
        DocManager.init(context, config, token)
    }

    override fun getPreviewUrl(shortUrl: String, securityCode: String, complete: (url: String?) -> Unit) {
        // A null url from DocManager reaches complete as an empty string, so complete never
        // receives null.
        DocManager.getPreviewUrl(shortUrl, securityCode) { complete(it ?: "") }
    }

    override fun openPreviewUrl(docTitle: String, shortUrl: String, securityCode: String): Boolean {
        DocManager.openPreviewUrl(docTitle, shortUrl, securityCode)
        // Reports true no matter what DocManager does with the request.
        return true
    }

    override fun isEnableCloudDoc(): Boolean {
        return DocManager.enableCloudDoc
    }
}
