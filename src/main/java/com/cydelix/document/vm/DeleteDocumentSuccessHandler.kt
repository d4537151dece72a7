/*
 * Maps a delete response onto docDeleteResult: kCode 0 publishes the deleted id, such as 42, and
 * any other code publishes 0L.
 */
package com.cydelix.document.vm

import com.sellelor.common.mvvm.bean.KResponse

class DeleteDocumentSuccessHandler(
    private val viewModel: DocumentSelectViewModel,
    private val templateId: Long
): (KResponse<Any>) -> Unit {
    override fun invoke(rsp: KResponse<Any>) {
        if (rsp.kCode == 0) {
            viewModel.docDeleteResult.setData(templateId)
        } else {
            viewModel.docDeleteResult.setData(0L)
        }
    }
}
