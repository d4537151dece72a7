/*
 * Shows a list of speech templates in a RecyclerView and reports the one the user taps through an
 * optional listener. The list and the preselected id come in through the constructor and are
 * passed to TemplateSelectAdapter when the view is built. A tap forwards the template to the
 * listener, if one is set, and then dismisses the dialog. The back icon only dismisses, without
 * reporting anything.
 */
package cn.norvavio.yun.meetingsdk.speech.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.norvavio.yun.meetingsdk.R_2
import cn.norvavio.yun.meetingsdk.speech.bean.SpeechTemplateBean
import cn.norvavio.yun.meetingsdk.widget.MeetingDialogFragment2

/**
 * 模板选择弹窗 DialogFragment
 * 展示模板列表，点击模板后回调并关闭
 */
class TemplateSelectDialog(
    private val templateList: List<SpeechTemplateBean>,
    private val selectedTemplateId: Long
) : MeetingDialogFragment2() {

    interface OnTemplateSelectedListener {
        fun onTemplateSelected(template: SpeechTemplateBean)
    }

    /**
     * Stays null until setOnTemplateSelectedListener is called; with no listener, a tap still
     * closes the dialog but nothing is reported.
     */
    private var listener: OnTemplateSelectedListener? = null

    // For the system's recreation after rotation or process restore; it lists no templates.
    constructor() : this(emptyList(), 0L)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView = inflater.inflate(
            R_2.layout.meetingsdk_dialog_template_select, container, false
        )

        // 返回按钮
        rootView.findViewById<View>(R_2.id.iv_back).setOnClickListener { dismiss() }

        // 模板列表
        val rvTemplateList = rootView.findViewById<RecyclerView>(R_2.id.rv_template_list)
        rvTemplateList.layoutManager = LinearLayoutManager(context)
        rvTemplateList.adapter = TemplateSelectAdapter(
            templateList, selectedTemplateId
        ) { template ->
            listener?.onTemplateSelected(template)
            // Dismissal follows the callback, so the listener receives the template while the
            // dialog is still attached.
            dismiss()
        }

        return rootView
    }

    fun setOnTemplateSelectedListener(listener: OnTemplateSelectedListener) {
        this.listener = listener
    }

    companion object {
        const val TAG = "TemplateSelectDialog"
    }
}
