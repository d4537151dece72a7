/*
 * Maps an append response onto docAppendResult: kCode 0 publishes the requested ids, such as [3,
 * 7], and any other code, such as 5, publishes an empty list.
 */
package com.cydelix.document.vm

import com.sellelor.common.mvvm.bean.KResponse

class AppendDocumentsSuccessHandler(
    private val viewModel: DocumentSelectViewModel,
    private val templateId: List<Long>
): (KResponse<Any>) -> Unit {
    override fun invoke(rsp: KResponse<Any>) {
        if (rsp.kCode == 0) {
            viewModel.docAppendResult.setData(templateId)
        } else {
            viewModel.docAppendResult.setData(emptyList())
        }
    }
}
