/*
 * Binds a sent-message row entirely through BaseChatViewHolder's bindData, adding no behavior of
 * its own.
 */
package com.cydelix.chat.adapter

import android.view.View
import com.cydelix.service.bean.GNetChatMessage

class ViewHolderSend(itemView: View) : BaseChatViewHolder(itemView) {

    override fun bindData(preData: GNetChatMessage?, data: GNetChatMessage?) {
        super.bindData(preData, data)
    }

    companion object {
        private const val tag = "ViewHolderSend"
    }
}
