/*
 * Shows a dialog that cannot be cancelled and asks the user to accept updated AI agreements, built
 * from a list of AgreementItemData supplied before it is shown. The caller sets the item list and
 * a click listener through chained setters. onCreateView inflates the layout and recolours it for
 * the light theme, and onViewCreated fills one scrollable text view with a statement naming the
 * service and privacy agreements found in the list. The agree and disagree buttons report to the
 * listener with an integer type code, and the listener decides what happens next, including
 * closing the dialog.
 */
package cn.norvavio.yun.meetingsdk.ai.protocol

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.drawable.DrawableCompat
import cn.norvavio.yun.meetingbase.common.base.CommonDialogFragment
import cn.norvavio.yun.meetingsdk.R
import cn.norvavio.yun.meetingsdk.ai.HighLightUtil
import cn.norvavio.yun.meetingsdk.ai.bean.Agreement
import cn.norvavio.yun.meetingsdk.app.MeetingSDKApp
import com.norvavio.woa.lib.wui.font.adjustMarginScaled
import com.norvavio.woa.lib.wui.font.toScaledSizeDefault

/**
 * AI用户协议更新对话框
 */
class AIAgreementUpdateDialogFragment : CommonDialogFragment(), View.OnClickListener {

    /**
     * Wraps one Agreement for display in the dialog, and equals compares only the wrapped
     * agreement.
     */
    class AgreementItemData(agreementData: Agreement) {
        val agreement: Agreement = agreementData

        /**
         * Starts false, and here only hashCode and toString read it.
         */
        private var remindNever: Boolean = false

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is AgreementItemData) return false

            if (agreement != other.agreement) return false

            return true
        }

        override fun hashCode(): Int {
            var result = agreement.hashCode()
            result = 31 * result + remindNever.hashCode()
            return result
        }

        override fun toString(): String {
            return "AIAgreementItemData(agreementData=$agreement, remindNever=$remindNever)"
        }

        /**
         * Receives clicks from the dialog as a type code: 7 for agree, 2 for disagree, or the
         * number read from a view tag in onClick.
         */
        fun interface AgreementClickListener {
            fun onClick(dialog: AIAgreementUpdateDialogFragment, view: View, type: Int)
        }
    }

    /**
     * Public field as well as a chained setter, and the disagree handler in CheckAIProtocolAction
     * sets it to null so no further clicks reach it.
     */
    @JvmField
    var listener: AgreementItemData.AgreementClickListener? = null
    /**
     * Read when the view is built, so it must be set before the dialog is shown; an empty list
     * gives an empty name list in the statement and no highlighted names.
     */
    @JvmField
    var agreements: List<AgreementItemData> = emptyList()
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The transparent window background lets the layout's own rounded background show, and
        // with isCancelable false neither back press nor outside touches dismiss the dialog, so
        // closing it is left to the code handling button clicks.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        isCancelable = false
        return inflater.inflate(
            R.layout.meetingsdk_dialog_privacy_policy,
            container,
            false
        ).apply {
            // When dark UI is not enabled, the title, hint, disagree button and content panel are
            // recoloured for a light surface; in dark mode the layout's defaults stay.
            if (!MeetingSDKApp.getInstance().isDarkUiEnable()) {
                val tvTitle = this.findViewById<TextView>(R.id.tv_title)
                val tvHint = this.findViewById<TextView>(R.id.tv_hint)
                val tvDisagree = this.findViewById<TextView>(R.id.tv_disagree)
                val clContent = this.findViewById<View>(R.id.cl_content)
                val dark = Color.parseColor("#E60D0D0D")
                tvHint.setTextColor(dark)
                tvTitle.setTextColor(dark)
                tvDisagree.setTextColor(resources.getColor(R.color.meetingsdk_detail_gray))

                // DrawableCompat.wrap returns a drawable that can be tinted through DrawableCompat
                // on every API level.
                tvDisagree.background = ResourcesCompat.getDrawable(resources,
                    R.drawable.meetingsdk_shape_round_btn_grey,
                    null)?.let { DrawableCompat.wrap(it) }
                clContent.background = ResourcesCompat.getDrawable(resources,
                    R.drawable.meetingsdk_shape_round_white_4,
                    null)?.let { DrawableCompat.wrap(it) }
            }
        }
    }

    override fun onDestroyView() {
        // Detaches the scrolling movement method set in onViewCreated; requireView still works
        // here because super.onDestroyView has not run yet.
        requireView().findViewById<TextView>(R.id.tv_hint).apply {
            movementMethod = null
        }
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val tvContent: TextView = view.findViewById(R.id.tv_content)
        val tv: TextView = view.findViewById(R.id.tv_hint)
        tv.adjustMarginScaled()

        val hint = getString(R.string.meetingsdk_ai_license_agreement_statement_0)
        val content = getString(R.string.meetingsdk_ai_license_agreement_statement_1, getAgreementNames())
        // The hint and the formatted statement share tv_hint, separated by a newline, and
        // tv_content is hidden so only this view shows the message.
        val next = hint + "\n" + content
        tvContent.visibility = View.GONE
        tv.text = next
        // Caps the height at 170 scaled units and lets longer text scroll inside it.
        tv.maxHeight = 170.toScaledSizeDefault()
        tv.movementMethod = ScrollingMovementMethod.getInstance()

        val serviceAgreement = getServiceAgreement()
        if(serviceAgreement != null){
            // Wraps the display name in the same 《》 brackets that getAgreementNames uses, so the
            // highlighted text matches the statement exactly; the strings "6" and "5" passed below
            // equal the type codes that the CheckAIProtocolAction listener handles as link clicks.
            val highlightText: String? = String.format("《%s》", serviceAgreement.agreement.displayname)
            highlightText?.let { highlightWord ->
                HighLightUtil.highlight(highlightWord, resources.getColor(R.color.wui_color_primary), tv,
                "6",this)
            }
        }

        val privacyAgreement = getPrivacyAgreement()
        if(privacyAgreement != null){
            val highlightText: String? = String.format("《%s》", privacyAgreement.agreement.displayname)
            highlightText?.let { highlightWord ->
                HighLightUtil.highlight(highlightWord, resources.getColor(R.color.wui_color_primary), tv,
                "5",this)
            }
        }


        val tvDisagree: TextView = view.findViewById(R.id.tv_disagree)
        var tvAgree: TextView = view.findViewById(R.id.tv_agree)
        // Agree reports type 7 and disagree reports type 2, and neither closes the dialog here.
        tvAgree.setOnClickListener { v -> listener?.onClick(this, v, 7) }
        tvDisagree.setOnClickListener { v ->
            listener?.onClick(this, v, 2)
        }
    }

    /**
     * Builds the bracketed name list: service first, then privacy, joined by 、 only when both
     * exist. With display names A and B it returns 《A》、《B》, with only B it returns 《B》, and with
     * neither it returns an empty string.
     */
    fun getAgreementNames(): String{
        var ret = ""
        val serviceAgreement = getServiceAgreement()
        if(serviceAgreement != null){
            ret = String.format("《%s》", serviceAgreement.agreement.displayname)
        }

        val privacyAgreement = getPrivacyAgreement()
        if(privacyAgreement != null){
            if (ret.isNotEmpty()) ret += "、"

            ret += String.format("《%s》", privacyAgreement.agreement.displayname)
        }

        return ret
    }

    /**
     * Returns the first item whose agreement name equals the service constant ignoring case, or
     * null when none match; getPrivacyAgreement does the same with the privacy constant.
     */
    fun getServiceAgreement():AgreementItemData?{
        val filteredListByName = ArrayList<AgreementItemData>()
        agreements.forEach {
            if(it.agreement.name.equals(AIAgreementUtil.AI_AGREEMENT_SERVICE_AGREEMENT, true)){
                filteredListByName.add(it)
            }
        }
        if (filteredListByName.isEmpty()) return null
        val serviceAgreement = filteredListByName[0]
        return serviceAgreement
    }

    fun getPrivacyAgreement():AgreementItemData?{
        val filteredListByName = ArrayList<AgreementItemData>()
        agreements.forEach {
            if(it.agreement.name.equals(AIAgreementUtil.AI_AGREEMENT_PRIVACY_PROTECTION, true)){
                filteredListByName.add(it)
            }
        }
        if (filteredListByName.isEmpty()) return null
        val privacyAgreement = filteredListByName[0]
        return privacyAgreement
    }

    /**
     * Returns this so a setter chain can start from an existing instance; setListener and
     * setAgreements also return this.
     */
    fun self(): AIAgreementUpdateDialogFragment {
        return this
    }

    fun setListener(listener: AgreementItemData.AgreementClickListener?): AIAgreementUpdateDialogFragment {
        this.listener = listener
        return this
    }

    fun setAgreements(agreement: List<AIAgreementUpdateDialogFragment.AgreementItemData>): AIAgreementUpdateDialogFragment{
        agreements = agreement
        return this
    }

    /**
     * Takes the type code from the view's sdk_login_privacy_tag as a String, falling back to 9999
     * when there is no String tag; a tag that is not a number makes toInt throw
     * NumberFormatException.
     */
    override fun onClick(v: View?) {
        if (v != null) {
            val type = v.getTag(R.id.sdk_login_privacy_tag) as? String ?: "9999"
            listener?.onClick(this, v, type.toInt())
        }
    }
}
