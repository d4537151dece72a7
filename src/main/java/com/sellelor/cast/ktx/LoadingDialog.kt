/*
 * A centered popup whose content comes from the gnet_layout_loading layout, shown and hidden by
 * the loading extensions.
 */
package com.sellelor.cast.ktx

import android.content.Context
import com.sellelor.cast.R
import com.sellelor.common.popup.core.CenterPopupView

class LoadingDialog(context: Context) : CenterPopupView(context) {
    override fun getImplLayoutId(): Int {
            return R.layout.gnet_layout_loading
    }
}
