/*
 * Shows a start prompt that can't be cancelled, with text taken from arguments set by the Builder.
 * It runs the start callback when the action button is tapped and the afterDismiss callback
 * whenever it closes. The callbacks live in constructor fields, not in the Bundle, so they are not
 * restored with the fragment. A companion instance points at the current dialog, set by build or
 * onCreate and cleared in onDismiss.
 */
package com.sellelor.interaction.ui.dialog.exam

import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView

import com.sellelor.common.utils.LogUtil
import com.sellelor.interaction.R_2
import com.sellelor.interaction.ui.dialog.redpacket.TransparentDialogFragment

class StartDialog(var start: () -> Unit, val afterDismiss: () -> Unit) : TransparentDialogFragment() {

    /**
     * The framework recreates fragments through a no-argument constructor; a dialog recreated this
     * way gets empty callbacks.
     */
    constructor() : this({}, {})

    private var titleMain: String = ""

    override fun dismiss() {
        LogUtil.i("Interaction", "start dialog has dismiss")
        super.dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Also set here so a dialog recreated by the framework, not by the Builder, becomes the
        // instance.
        instance = this
        titleMain = arguments?.getString(TITLE_MAIN) ?: ""
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Blocks cancelling by back press or an outside touch; the close and background views
        // still dismiss through their own handlers.
        isCancelable = false
        LogUtil.i("Interaction", "sign start dialog has shown")
        super.onCreateView(inflater, container, savedInstanceState)
        val rootView = inflater.inflate(R_2.layout.gnet_layout_questionnaire_exam_dialog, container, false)
        if (!TextUtils.isEmpty(titleMain)) rootView.findViewById<TextView>(R_2.id.content).text = titleMain

        rootView.findViewById<View>(R_2.id.gnet_result_close).setOnClickListener {
            dismiss()
        }
        rootView.findViewById<View>(R_2.id.background).setOnClickListener {
            dismiss()
        }
        rootView.findViewById<AppCompatTextView>(R_2.id.gnet_result_action_txt).apply {
            setOnClickListener {
                // start runs before dismiss, so it always comes before afterDismiss, which fires
                // from onDismiss.
                start.invoke()
                dismiss()
            }
        }
        return rootView
    }

    /**
     * Reached by every close path: close button, background and action button.
     */
    override fun onDismiss(dialog: DialogInterface) {
        LogUtil.i("Interaction", "start dialog onDismiss")
        super.onDismiss(dialog)
        afterDismiss.invoke()
        // Cleared only while it still points at this dialog, leaving any newer one in place.
        if (instance === this) instance = null
    }


    class Builder {
        private var content: String = ""

        fun setContent(content: String) = apply {
            this.content = content
        }

        fun build(start: () -> Unit, afterDismiss: () -> Unit): StartDialog {
            val fragment = StartDialog(start, afterDismiss)
            val data = Bundle()
            data.putString(TITLE_MAIN, content)
            fragment.arguments = data
            instance = fragment
            return fragment
        }
    }

    companion object {
        const val TITLE_MAIN = "TITLE_MAIN"

        var instance: StartDialog? = null
    }
}
