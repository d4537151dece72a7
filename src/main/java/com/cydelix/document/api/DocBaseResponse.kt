/*
 * Wraps the document API's reply and exposes its code, message and payload through KResponse for
 * shared response handling.
 */
package com.cydelix.document.api

import com.sellelor.common.mvvm.bean.KResponse

data class DocBaseResponse<T>(
        var code: Int,
        var msg: String = "",
        var request_id: String = "",
        var timestamp: Long,
        var data: T?
) : KResponse<T> {
    override val kCode: Int
        get() = code

    override val kData: T?
        get() = data

    override val kMessage: String?
        get() = msg

    override fun isSuccess(): Boolean {
        // Only a code of zero counts as success.
        return code == 0
    }

}
