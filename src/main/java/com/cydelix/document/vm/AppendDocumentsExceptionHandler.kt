/*
 * Logs an append exception's message, which may be null, and publishes an empty list to
 * docAppendResult, which is the value every non-success append path uses.
 */
package com.cydelix.document.vm

import com.sellelor.common.utils.LogUtil

class AppendDocumentsExceptionHandler(
    private val viewModel: DocumentSelectViewModel
): (Throwable?) -> Unit {
    override fun invoke(error: Throwable?) {
        LogUtil.e("DocumentSelectViewModel", "appendDocument onException ${error?.message}")
        viewModel.docAppendResult.setData(emptyList())
    }
}
