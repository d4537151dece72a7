/*
 * Shows a bottom sheet with a source-language row and a target-language row, each displaying the
 * current label from the config. Tapping an enabled row invokes that row's callback. The source
 * row is enabled when config.from has entries; the target row needs translation to be on and
 * config.to to have entries. updateConfig lets the owner push a newer config and redraw both rows.
 */
package cn.norvavio.yun.meetingsdk.speech.ui

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import cn.norvavio.yun.meetingsdk.R_2
import cn.norvavio.yun.meetingsdk.common.base.BasePadBottomSheetDialogFragment
import cn.norvavio.yun.meetingsdk.speech.bean.SpeechTranslationConfig

class SpeechTranslationSettingDialog(
    initialConfig: SpeechTranslationConfig,
    private val onSourceClick: () -> Unit,
    private val onTargetClick: () -> Unit
) : BasePadBottomSheetDialogFragment(R_2.layout.meetingsdk_dialog_speech_translation_setting) {
    private var config = initialConfig
    private var sourceRow: View? = null
    private var sourceValueView: TextView? = null
    private var targetRow: View? = null
    private var targetValueView: TextView? = null

    override fun initData() = Unit

    override fun initView(rootView: View) {
        rootView.findViewById<ImageView>(R_2.id.iv_speech_translation_close)
            .setOnClickListener { dismissSafe() }
        sourceRow = rootView.findViewById(R_2.id.rl_speech_translation_source)
        sourceValueView = rootView.findViewById(R_2.id.tv_speech_translation_source_value)
        targetRow = rootView.findViewById(R_2.id.rl_speech_translation_target)
        targetValueView = rootView.findViewById(R_2.id.tv_speech_translation_target_value)
        bindConfig()
    }

    fun updateConfig(newConfig: SpeechTranslationConfig) {
        config = newConfig
        // If the view is not created yet, the config is only stored; initView binds it once the
        // views are found.
        if (view != null) bindConfig()
    }

    private fun bindConfig() {
        // Each early return stops the rest of the binding, so if the source views are missing the
        // target row is not bound either.
        val sourceRow = sourceRow ?: return
        val sourceValueView = sourceValueView ?: return
        bindRow(
            sourceRow,
            sourceValueView,
            config.sourceLabel().orEmpty(),
            config.from.isNotEmpty(),
            onSourceClick
        )

        val targetRow = targetRow ?: return
        val targetValueView = targetValueView ?: return
        bindRow(
            targetRow,
            targetValueView,
            config.targetLabel().orEmpty(),
            config.translateEnable && config.to.isNotEmpty(),
            onTargetClick
        )
    }

    private fun bindRow(
        row: View,
        valueView: TextView,
        value: String,
        enabled: Boolean,
        action: () -> Unit
    ) {
        // An empty or null label is shown as the "unavailable" string rather than as blank text.
        valueView.text = value.ifEmpty {
            getString(R_2.string.meetingsdk_speech_translation_unavailable)
        }
        row.isEnabled = enabled
        row.alpha = if (enabled) 1f else 0.4f
        // The listener checks isEnabled again because a disabled View can still deliver clicks
        // here.
        row.setOnClickListener { if (row.isEnabled) action() }
        // The row's first TextView other than the value view is its title
        val titleView = (row as? ViewGroup)?.let { group ->
            (0 until group.childCount)
                .asSequence()
                .mapNotNull { index -> group.getChildAt(index) as? TextView }
                .firstOrNull { textView -> textView !== valueView }
        }
        // The content description is read as title, full-width comma, then value. If the row has
        // no other TextView, the title part is empty and the description starts with the comma.
        row.contentDescription = buildString {
            append(titleView?.text?.toString().orEmpty())
            append("，")
            append(valueView.text)
        }
    }
}
