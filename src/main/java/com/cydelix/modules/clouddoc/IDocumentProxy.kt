/*
 * Operations a cloud document provider supplies: the enable check, opening a preview and
 * asynchronous preview URL lookup.
 */
package com.cydelix.modules.clouddoc

interface IDocumentProxy {

    /**
     * 是否开启了云文档
     */
    fun isEnableCloudDoc(): Boolean

    fun openPreviewUrl(docTitle: String, shortUrl: String, securityCode: String): Boolean

    fun getPreviewUrl(shortUrl: String, securityCode: String, complete: ((String?) -> Unit))

}
