/*
 * Bottom sheet that switches the barrage on or off and picks its position, reporting each change
 * to the listener. The content width follows orientation once, at creation. A later configuration
 * change closes a shown dialog instead of resizing it. The position marks start from pos and move
 * locally on each tap, so the dialog shows the latest choice without going back to the caller.
 */
package com.cydelix.meeting.dialog

import android.content.Context
import android.content.res.Configuration
import android.view.View

import androidx.appcompat.widget.SwitchCompat

import com.sellelor.common.popup.core.BottomPopupView
import com.sellelor.common.utils.helper.DisplayHelper
import com.cydelix.tangmeeting.R

/**
 * 弹幕配置弹窗
 */
class BarrageConfigDialog(
    context: Context,
    private val pos: Int,
    private val clickListener: OnClickListener
) : BottomPopupView(context) {

    companion object {
        /**
         * Values accepted as pos and passed to onBarragePosChanged; any other pos leaves both
         * marks as the layout defines them.
         */
        const val POS_TOP = 1             //弹幕位置-top
        const val POS_LEFT_BOTTOM = 2     //弹幕位置-左下方
    }

    override fun getImplLayoutId(): Int = R.layout.gnet_dialog_barrage_config

    override fun onConfigurationChanged(newConfig: Configuration?) {
        if (isShown) {
            dismiss()
        }
    }

    override fun onCreate() {
        super.onCreate()

        if (context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            findViewById<View>(R.id.gnet_barrage_config_dialog_content).layoutParams.width =
                DisplayHelper.getScreenHeight(context)
        } else {
            findViewById<View>(R.id.gnet_barrage_config_dialog_content).layoutParams.width =
                DisplayHelper.getScreenWidth(context)
        }

        val checkBox: SwitchCompat? = findViewById(R.id.gnet_barrage_check)
        // A tap on the whole row clicks the switch, so the row and the switch share the handler
        // below.
        findViewById<View>(R.id.gnet_barrage_swicth_layout).setOnClickListener {
            checkBox?.performClick()
        }
        // Runs after the switch has toggled itself. Turning it off closes the dialog and then
        // reports false; turning it on reports true and keeps the dialog open.
        checkBox?.setOnClickListener {
            if (!checkBox.isChecked) {
                checkBox.isChecked = false
                dismiss()
                clickListener.onBarrageConfigChanged(false)
            } else {
                checkBox.isChecked = true
                clickListener.onBarrageConfigChanged(true)
            }
        }

        // Only the starting marks come from pos; the taps below change the marks without reading
        // pos again.
        if (pos == POS_TOP) {
            findViewById<View>(R.id.gnet_barrage_pos_left_check).visibility = View.INVISIBLE
            findViewById<View>(R.id.gnet_barrage_pos_top_check).visibility = View.VISIBLE
        } else if (pos == POS_LEFT_BOTTOM) {
            findViewById<View>(R.id.gnet_barrage_pos_top_check).visibility = View.INVISIBLE
            findViewById<View>(R.id.gnet_barrage_pos_left_check).visibility = View.VISIBLE
        }
        findViewById<View>(R.id.gnet_barrage_pos_top_layout).setOnClickListener {
            findViewById<View>(R.id.gnet_barrage_pos_left_check).visibility = View.INVISIBLE
            findViewById<View>(R.id.gnet_barrage_pos_top_check).visibility = View.VISIBLE
            clickListener.onBarragePosChanged(POS_TOP)
        }
        findViewById<View>(R.id.gnet_barrage_pos_left_layout).setOnClickListener {
            findViewById<View>(R.id.gnet_barrage_pos_top_check).visibility = View.INVISIBLE
            findViewById<View>(R.id.gnet_barrage_pos_left_check).visibility = View.VISIBLE
            clickListener.onBarragePosChanged(POS_LEFT_BOTTOM)
        }
    }

    interface OnClickListener {
        fun onBarrageConfigChanged(open: Boolean)
        fun onBarragePosChanged(pos: Int)
    }
}
