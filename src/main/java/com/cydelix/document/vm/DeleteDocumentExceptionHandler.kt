/*
 * Logs a delete exception's message, which may be null, and publishes 0L to docDeleteResult, which
 * is the value every non-success delete path uses.
 */
package com.cydelix.document.vm

import com.sellelor.common.utils.LogUtil

class DeleteDocumentExceptionHandler(
    private val viewModel: DocumentSelectViewModel
): (Throwable?) -> Unit {
    override fun invoke(error: Throwable?) {
        LogUtil.e("DocumentSelectViewModel", "deleteUserDoc onException ${error?.message}")
        viewModel.docDeleteResult.setData(0L)
    }
}
