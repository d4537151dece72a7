/*
 * Centered loading popup with a fixed layout whose only behaviour is relaying dismissal.
 */
package com.cydelix.common.dialog

import android.content.Context
import com.sellelor.common.popup.core.CenterPopupView
import com.cydelix.common.callback.DismissCallback
import com.cydelix.tangmeeting.AppResources

class LoadingDialog(context: Context) : CenterPopupView(context) {
    var dismissCallback: DismissCallback? = null

    override fun doAfterDismiss() {
        super.doAfterDismiss()
        // Fires after the base dismissal work, and only if a callback was assigned.
        dismissCallback?.onDismiss()
    }

    override fun getImplLayoutId(): Int {
        return AppResources.layout.gnet_layout_loading
    }
}
