/*
 * A confirmation dialog whose content, title and both buttons come from a view binding. Both
 * buttons only dismiss it, and the title setters write into the binding's title view. The binding
 * is inflated and set as content before listeners are attached. A UiModeHelper listener puts the
 * window background back each time it reports the view bound.
 */
package com.norvavio.woa.lib.wui.widget

import android.content.Context
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.view.View

import androidx.annotation.StringRes

import com.norvavio.woa.lib.wui.R
import com.norvavio.woa.lib.wui.databinding.WuiKDialogConfirmBinding
import com.norvavio.woa.lib.wui.dialog.KLifecycleAppCompatDialog
import com.norvavio.woa.lib.wui.font.KIMSdkDisplayUtils
import com.norvavio.woa.lib.wui.uimode.UiModeHelper
import theme.ViewBoundListener

class KConfirmDialog(context: Context) : KLifecycleAppCompatDialog(context) {

    private var binding: WuiKDialogConfirmBinding

    init {
        window?.setBackgroundDrawableResource(R.drawable.wui_bg_upgrade_dialog)
        binding = WuiKDialogConfirmBinding.inflate(LayoutInflater.from(context))
        setContentView(binding.root)
        // Touches outside the window do not cancel the dialog.
        setCanceledOnTouchOutside(false)

        initListeners()
        // Minimum width is whatever KIMSdkDisplayUtils.toScaledSize returns for 320 with true.
        binding.root.minWidth = KIMSdkDisplayUtils.toScaledSize(320, true)
        UiModeHelper.addViewListenerWithOwner(this, binding.root, false, object : ViewBoundListener {
            override fun onViewBound(view: View) {
                window?.setBackgroundDrawableResource(R.drawable.wui_bg_upgrade_dialog)
            }
        })
        // Lets a long message scroll inside its own text view.
        binding.messageText.movementMethod = ScrollingMovementMethod.getInstance()
    }

    private fun initListeners() {
        binding.negativeText.setOnClickListener(::onLeftButtonClick)
        binding.positiveText.setOnClickListener(::onRightButtonClick)
    }

    private fun onLeftButtonClick(v: View) {
        dismiss()
    }

    private fun onRightButtonClick(v: View) {
        dismiss()
    }

    /**
     * Both overloads show the title in the layout's title view rather than passing it to the
     * superclass.
     */
    override fun setTitle(@StringRes titleId: Int) {
        binding.titleText.setText(titleId)
    }

    override fun setTitle(title: CharSequence?) {
        binding.titleText.text = title
    }

}
