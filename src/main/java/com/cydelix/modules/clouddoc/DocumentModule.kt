/*
 * Stores the cloud document proxy; the document counts as initialized once initDocument sets it.
 */
package com.cydelix.modules.clouddoc

import com.cydelix.TangSdkApp
import com.cydelix.modules.Modules

/**
 * 用于判断或者设置云文档
 */
interface DocumentModule {

    var documentProxy: IDocumentProxy?

    fun isDocumentInited(): Boolean {
        return documentProxy != null
    }

    fun documentEnable(): Boolean {
        // Requires both the Modules initialization check and the config's document flag.
        return Modules.isDocumentInited() && TangSdkApp.qsConfig.documentEnabled()
    }

    fun initDocument(setting: IDocumentProxy) {
        documentProxy = setting
    }
}
