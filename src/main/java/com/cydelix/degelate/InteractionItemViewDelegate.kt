/*
 * Attaches a click handler to a toolbar item that opens the interaction list in a popup.
 */
package com.cydelix.degelate

import com.sellelor.common.base.IBaseClickItem
import com.sellelor.common.base.ItemClickListener
import com.sellelor.common.popup.GNetPopup
import com.cydelix.components.base.BaseViewDelegate
import com.cydelix.interact.InteractionListDialog

class InteractionItemViewDelegate(private val toolItem: IBaseClickItem) : BaseViewDelegate() {
    override fun onBind() {
        super.onBind()
        toolItem.setOnClickListener(object : ItemClickListener {
            override fun onClicked() {
                // The dialog is built from the bound activity, so the click is ignored when none
                // is bound; each click creates a new InteractionListDialog.
                val activity = getBoundActivity() ?: return
                GNetPopup.Builder(context)
                    .isDestroyOnDismiss(true)
                    .hasStatusBar(false)
                    .hasShadowBg(true)
                    .asCustom(InteractionListDialog(activity))
                    .show()
            }
        })
    }
}
