/*
 * A centred popup whose content is only the loading layout; showing and dismissing come from
 * CenterPopupView.
 */
package com.sellelor.common.popup.common

import android.content.Context
import com.sellelor.common.R_2
import com.sellelor.common.popup.core.CenterPopupView

/**
 * @description 加载框
 */
class LoadingDialog(context: Context) : CenterPopupView(context) {
    override fun getImplLayoutId(): Int {
        return R_2.layout.gnet_layout_loading
    }
}
