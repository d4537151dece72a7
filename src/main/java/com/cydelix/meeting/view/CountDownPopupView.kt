/*
 * A popup attached to an anchor view that offers either using a card or upgrading, depending on
 * whether cardNum is positive. onCreate fills the tip and button text for the chosen case, pads
 * the layout's right side by a quarter of targetWidth, and wires the button to the matching
 * listener callback. The popup dismisses itself on any configuration change.
 */
package com.cydelix.meeting.view

import android.content.Context
import android.content.res.Configuration
import android.view.View
import android.widget.TextView
import com.sellelor.common.popup.core.AttachPopupView
import com.sellelor.common.utils.setNoDoubleClickListener
import com.cydelix.tangmeeting.AppResources

/**
 * 展示点卡或升级的弹窗
 */
class CountDownPopupView(
    context: Context, var cardNum: Int, var targetWidth: Int,
    val listener: OnPopupClickListener
) :
    AttachPopupView(context) {

    interface OnPopupClickListener {
        fun onUpgrade()
        fun onUseCoupon()
    }

    override fun getImplLayoutId(): Int {
        return AppResources.layout.gnet_layout_count_down_popup
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        dismiss()
    }

    override fun onCreate() {
        super.onCreate()
        val tipView = findViewById<TextView?>(AppResources.id.gnet_count_down_tip)
        val buttonView = findViewById<TextView?>(AppResources.id.gnet_count_down_button)
        val layout = findViewById<View>(AppResources.id.gnet_count_down_layout)
        // Both this text choice and the click branch below test cardNum. The click reads it when
        // tapped, so a later change to cardNum alters the callback but not the text already shown.
        if (cardNum > 0) {
            tipView?.text = context.getString(AppResources.string.gent_meeting_coup_notice)
            buttonView?.text = context.getString(AppResources.string.gnet_meeting_coup_user_text)
        } else {
            tipView?.text = context.getString(AppResources.string.gnet_meeting_upgrade_tip_text)
            buttonView?.text = context.getString(AppResources.string.gnet_meeting_coup_upgrade_text)
        }
        // Right padding only; for example, a targetWidth of 400 gives 100 pixels.
        layout?.setPadding(0, 0, targetWidth / 4, 0)
        buttonView?.setNoDoubleClickListener {
            if (cardNum > 0) {
                listener.onUseCoupon()
            } else {
                listener.onUpgrade()
            }
        }
    }
}
