/*
 * An anchored tip popup that shows the settings tip layout and closes itself on any configuration
 * change, such as rotation, rather than staying on screen.
 */
package com.cydelix.document.popup

import android.content.Context
import android.content.res.Configuration

import com.sellelor.common.popup.core.AttachPopupView
import com.sellelor.skin.SkinManager
import com.cydelix.tangmeeting.R_2

class DocSettingTipPopup(context: Context) : AttachPopupView(context) {

    override fun getImplLayoutId(): Int = R_2.layout.gnet_doc_layout_setting_tip

    override fun onCreate() {
        super.onCreate()
        SkinManager.isDark()
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        dismiss()
    }
}
