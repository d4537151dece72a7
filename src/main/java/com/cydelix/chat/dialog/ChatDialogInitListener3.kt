/*
 * Implements the marketing tip callback with empty handlers, so tapping the tip or closing it
 * triggers nothing.
 */
package com.cydelix.chat.dialog

import com.cydelix.chat.view.MarketingTipLayout

class ChatDialogInitListener3 : MarketingTipLayout.MarketActionCallBack {

    /**
     * 营销位点击事件
     */
    override fun forDetail() {

    }


    /**
     * 营销位关闭事件
     */
    override fun onClosed() {

    }
}
