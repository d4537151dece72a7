/*
 * Toolbar item that switches its icon and label between the started and not-started sharing states
 * and remembers the last state it was given.
 */
package com.cydelix.meeting.view.toolbar

import android.content.Context
import com.cydelix.degelate.base.IShareItem
import com.cydelix.degelate.base.ShareState
import com.cydelix.tangmeeting.R_2

class ShareItem(context: Context, toolBarItemData: ToolBarItemData) : ToolBarItem(context, toolBarItemData),
        IShareItem {
    /**
     * Updated for every state passed in, including states that leave the views unchanged, so
     * getCurrentState reflects the latest call.
     */
    private var currentShareState = ShareState.NONE

    override fun onShareStateChanged(shareState: ShareState) {
        currentShareState = shareState
        when (shareState) {
            ShareState.STARTED -> {
                itemImageView.setImageResource(R_2.drawable.gnet_ic_share_on)
                itemTextView.text = context.getString(R_2.string.gnet_toolbar_txt_share_close)
            }
            ShareState.NONE -> {
                itemImageView.setImageResource(R_2.drawable.gnet_ic_share_screen_off)
                itemTextView.text = context.getString(R_2.string.gnet_toolbar_txt_share_open)
            }
            else -> {

            }
        }
    }

    fun getCurrentState() = currentShareState
}
