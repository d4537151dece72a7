/*
 * Shows a result popup whose image, two titles and optional action button come from fragment
 * arguments written by the nested Builder. Builder packs its values into a Bundle, onCreate reads
 * them back into fields, and onCreateView applies only the non-empty ones to the inflated layout.
 * The container height is set for the current orientation when the view is created and again on
 * each configuration change. A companion instance holds the most recently built dialog until that
 * dialog is destroyed.
 */
package com.sellelor.interaction.ui.dialog

import android.content.res.Configuration
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView

import com.sellelor.common.baselib.extension.gone
import com.sellelor.common.utils.LogUtil
import com.sellelor.common.utils.helper.DisplayHelper
import com.sellelor.interaction.R_2
import com.sellelor.interaction.RealInteraction
import com.sellelor.interaction.ui.dialog.redpacket.TransparentDialogFragment
import com.sellelor.interaction.vm.InteractionViewModel

class ResultDialog : TransparentDialogFragment() {

    /**
     * Fetched from RealInteraction in onCreate; it is lateinit, so reading it before onCreate
     * throws.
     */
    private lateinit var interactionViewModel: InteractionViewModel
    /**
     * Assigned in onCreateView; updateDialogHeight reads it, so sizing can only happen after
     * inflation.
     */
    private lateinit var rootView: View
    /**
     * Zero means no image was given, and the layout's own image is left in place.
     */
    private var imageResource: Int = 0
    private var titleMain: String = ""
    private var titleSecondary: String = ""
    private var actionText: String = ""
    private var senderId: Long? = null
    private var prizeId: Long? = null
    private var needContactHost: Boolean = false
    /**
     * Set to true only by the action button, just before it dismisses the dialog.
     */
    private var isFillIn = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        interactionViewModel = RealInteraction.getInteractionViewModel()
        // Each field falls back to a default when arguments are absent, so a dialog created
        // without the Builder keeps the layout's defaults.
        imageResource = arguments?.getInt(IMAGE_RES) ?: 0
        titleMain = arguments?.getString(TITLE_MAIN) ?: ""
        titleSecondary = arguments?.getString(TITLE_SECONDARY) ?: ""
        actionText = arguments?.getString(ACTION_TEXT) ?: ""
        needContactHost = arguments?.getBoolean(NEED_CONTACT_HOST) ?: false
        senderId = arguments?.getLong(SENDER_ID) ?: 0
        prizeId = arguments?.getLong(PRIZE_ID) ?: 0
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        LogUtil.e(TAG,"onCreateView")
        LogUtil.i(TAG,"onCreateView parent fragment manager is ${parentFragmentManager}")
        rootView = inflater.inflate(R_2.layout.gnet_layout_result_dialog, container, false)
        // Each view is overwritten only when its value is non-zero or non-empty; otherwise the
        // layout's value stays.
        if (imageResource != 0) rootView.findViewById<ImageView>(R_2.id.gnet_result_img).setImageResource(imageResource)
        if (!TextUtils.isEmpty(titleMain)) rootView.findViewById<TextView>(R_2.id.gnet_result_title_main).text = titleMain
        if (!TextUtils.isEmpty(titleSecondary)) rootView.findViewById<TextView>(R_2.id.gnet_result_title_secondary).text = titleSecondary
        // With action text, the button gets the text and a click handler; with empty text it is
        // hidden with gone so it takes no space.
        if (!TextUtils.isEmpty(actionText)) rootView.findViewById<AppCompatTextView>(R_2.id.gnet_result_action_txt).apply {
            text = actionText
            setOnClickListener {
                isFillIn = true
                dismiss()
            }
        } else rootView.findViewById<View>(R_2.id.gnet_result_action_txt).gone()

        rootView.findViewById<View>(R_2.id.gnet_result_close).setOnClickListener {
            dismiss()
        }
        // Sizing here covers the orientation the dialog opens in, since onConfigurationChanged
        // only fires on later changes.
        context?.resources?.configuration?.let { updateDialogHeight(it) }
        return rootView
    }

    /**
     * Writes into the container's existing layout params. Landscape uses the real screen height in
     * pixels minus 220, e.g. 1080 gives 860; portrait uses 335 dp converted to pixels, e.g. 1005
     * px at density 3.
     */
    private fun updateDialogHeight(newConfig: Configuration) {
        val layout = rootView.findViewById<View>(R_2.id.gnet_prize_result_ctn)
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            layout.layoutParams.height = DisplayHelper.getRealScreenSize(context)[1] - 220
        } else {
            layout.layoutParams.height = DisplayHelper.dp2px(context,335)
        }
    }

    /**
     * Resizes before delegating to the superclass.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        updateDialogHeight(newConfig)
        super.onConfigurationChanged(newConfig)
    }

    /**
     * Collects display values and ids; build stores them as fragment arguments, so they are
     * restored with the fragment.
     */
    class Builder {
        private var imageResource: Int = 0
        private var titleMain: String = ""
        private var titleSecondary: String = ""
        private var actionText: String = ""
        private var needContactHost: Boolean = false
        /**
         * Nullable so callers may pass null ids; build turns null into 0.
         */
        private var senderId: Long? = 0
        private var prizeId: Long? = 0

        fun setImageResource(imageResource: Int) = apply {
            this.imageResource = imageResource
        }

        fun setTitleMain(txt: String) = apply {
            this.titleMain = txt
        }

        fun setTitleSecondary(txt: String) = apply {
            this.titleSecondary = txt
        }

        fun setActionText(txt: String) = apply {
            this.actionText = txt
        }
        fun needContactHost(need: Boolean) = apply {
            this.needContactHost = need
        }

        fun setSenderId(userId: Long?) = apply {
            this.senderId = userId
        }
        fun setPrizeId(prizeId: Long?) = apply {
            this.prizeId = prizeId
        }



        /**
         * Creates the dialog, writes every value under the companion keys that onCreate reads, and
         * records the dialog as instance. Showing it is left to the caller.
         */
        fun build(): ResultDialog {
            val fragment = ResultDialog()
            val data = Bundle()
            data.putInt(IMAGE_RES, imageResource)
            data.putString(TITLE_MAIN, titleMain)
            data.putString(TITLE_SECONDARY, titleSecondary)
            data.putString(ACTION_TEXT, actionText)
            data.putBoolean(NEED_CONTACT_HOST, needContactHost)
            // A Bundle long can't hold null, so a null id is stored as 0 and read back as 0.
            data.putLong(SENDER_ID, senderId?:0)
            data.putLong(PRIZE_ID, prizeId?:0)
            fragment.arguments = data
            instance = fragment
            return fragment
        }
    }

    /**
     * Logs whether the fragment is still attached before the normal dismiss; parentFragmentManager
     * is read only while isAdded, because it throws once the fragment is detached.
     */
    override fun dismiss() {
        LogUtil.i(TAG,"on dismiss")
        if (isAdded) {
            LogUtil.i(TAG,"dismiss parent fragment manager is ${parentFragmentManager}")
        } else {
            LogUtil.e(TAG,"parent fragment manager is null")
        }
        super.dismiss()

    }

    override fun onDestroy() {
        // Identity check, so destroying an older dialog does not clear the reference to a newer
        // one built after it.
        if (instance === this) instance = null
        super.onDestroy()
    }

    /**
     * onClosed has an empty default body, so implementers only have to provide onActionBtnClicked.
     */
    interface OnDialogClickListener {
        fun onActionBtnClicked()

        fun onClosed() {}
    }

    companion object {
        val TAG = "Interaction"
        /**
         * Shared across all callers; set by build and cleared in onDestroy.
         */
        var instance: ResultDialog? = null

        /**
         * Bundle keys shared by Builder.build and onCreate; renaming one side alone loses that
         * value.
         */
        const val IMAGE_RES = "IMAGE_RES"
        const val TITLE_MAIN = "TITLE_MAIN"
        const val TITLE_SECONDARY = "TITLE_SECONDARY"
        const val ACTION_TEXT = "ACTION_TEXT"
        const val NEED_CONTACT_HOST = "NEED_CONTACT_HOST"
        const val SENDER_ID = "SENDER_ID"
        const val PRIZE_ID = "PRIZE_ID"
    }
}
