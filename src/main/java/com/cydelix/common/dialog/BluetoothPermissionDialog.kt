/*
 * Shows a centered Bluetooth permission prompt unless the user has earlier ticked its
 * do-not-ask-again box. The companion show() reads a persisted boolean, builds the popup with
 * back-press and outside-touch dismissal disabled, and reports whether anything was displayed.
 * initPopupContent binds the views and wires three clicks: the row toggles the checkbox, confirm
 * and cancel both persist the flag when the box is ticked, and only confirm goes on to call
 * SystemUtils.gotoPermissionEditPage and notify the listener.
 */
package com.cydelix.common.dialog

import android.content.Context
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import com.sellelor.common.mmkv.factory.PersistUtil
import com.sellelor.common.popup.GNetPopup
import com.sellelor.common.popup.core.CenterPopupView
import com.sellelor.common.utils.LogUtil
import com.cydelix.tangmeeting.AppResources
import com.sellelor.common.utils.SystemUtils

/**
 * 蓝牙权限弹窗
 */
class BluetoothPermissionDialog
    (context: Context, private var confirmListener: OnConfirmListener? = null) :
    CenterPopupView(context) {
    private lateinit var checkBoxView: CheckBox
    private lateinit var confirmBtn: View
    private lateinit var cancelBtn: View
    private lateinit var checkBoxContainer: LinearLayout

    override fun getImplLayoutId(): Int {
        return AppResources.layout.gnet_dialog_bluetooth_permission_confirm
    }

    override fun initPopupContent() {
        super.initPopupContent()
        checkBoxView = findViewById(AppResources.id.gnet_bluetooth_checkbox)
        checkBoxContainer = findViewById(AppResources.id.gnet_bluetooth_check_container)
        confirmBtn = findViewById(AppResources.id.gnet_bluetooth_tv_confirm)
        cancelBtn = findViewById(AppResources.id.gnet_bluetooth_tv_cancel)

        // The whole row toggles the checkbox, so taps beside the box also count.
        checkBoxContainer.setOnClickListener {
            checkBoxView.isChecked = !checkBoxView.isChecked
        }
        // Confirm order is dismiss, persist the flag, open the permission page, then call
        // onConfirm; cancel skips the last two.
        confirmBtn.setOnClickListener {
            dismiss()

            if (checkBoxView.isChecked) {
                PersistUtil.getInstance().putBoolean(KEY_BLUETOOTH_PERMISSION_NOT_ASK_AGAIN, true)
            }
            SystemUtils.gotoPermissionEditPage(context)
            confirmListener?.onConfirm()
        }

        cancelBtn.setOnClickListener {
            if (checkBoxView.isChecked) {
                PersistUtil.getInstance().putBoolean(KEY_BLUETOOTH_PERMISSION_NOT_ASK_AGAIN, true)
            }
            dismiss()
        }
    }

    interface OnConfirmListener {
        fun onConfirm()
    }

    companion object {

        private const val KEY_BLUETOOTH_PERMISSION_NOT_ASK_AGAIN =
            "gnet_bluetooth_permission_not_ask_again"

        fun show(context: Context, confirmListener: OnConfirmListener): Boolean {
            // Returns true only when the popup was built and shown; once the flag is stored, every
            // later call just logs and returns false.
            if (!PersistUtil.getInstance().getBoolean(KEY_BLUETOOTH_PERMISSION_NOT_ASK_AGAIN, false)) {
                GNetPopup.Builder(context)
                    .dismissOnBackPressed(false)
                    .dismissOnTouchOutside(false)
                    .asCustom(BluetoothPermissionDialog(context, confirmListener))
                    .show()
                return true
            } else {
                LogUtil.i("PermissionManager", "Bluetooth permission dialog not show again")
            }
            return false
        }
    }
}
