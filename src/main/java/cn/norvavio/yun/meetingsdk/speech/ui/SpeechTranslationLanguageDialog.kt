/*
 * Shows a bottom-sheet list of languages for choosing either the translation target language (when
 * targetMode is true) or the transcription source language. In target mode it also shows a
 * bilingual switch. Picking a different language, or toggling the switch, builds a draft config
 * and passes it to the update callback along with a completion callback. While that callback is
 * pending, the updating flag disables the list and the switch. On success the dialog adopts the
 * returned config: a language change then dismisses the dialog, while a bilingual toggle leaves it
 * open. On failure, or when no config comes back, the controls are re-enabled and the switch is
 * rebound to the unchanged config.
 */
package cn.norvavio.yun.meetingsdk.speech.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.norvavio.yun.meetingsdk.R_2
import cn.norvavio.yun.meetingsdk.common.base.BasePadBottomSheetDialogFragment
import cn.norvavio.yun.meetingsdk.speech.bean.SpeechTranslationConfig
import cn.norvavio.yun.meetingsdk.speech.bean.SpeechTranslationLanguage
import cn.norvavio.yun.meetingsdk.widget.InterceptableSwitch

class SpeechTranslationLanguageDialog(
    private val targetMode: Boolean,
    initialConfig: SpeechTranslationConfig,
    private val update: (
        SpeechTranslationConfig,
        (Boolean, SpeechTranslationConfig?) -> Unit
    ) -> Unit
) : BasePadBottomSheetDialogFragment(R_2.layout.meetingsdk_dialog_speech_translation_language) {
    /**
     * The confirmed config. It is replaced only by a config returned from a successful update, so
     * a failed draft never becomes the dialog's state.
     */
    private var config = initialConfig
    private var adapter: LanguageAdapter? = null
    private var bilingualContainer: View? = null
    private var bilingualSwitch: InterceptableSwitch? = null
    /**
     * True while a submitted change awaits its completion callback. Every assignment pushes the
     * opposite enabled state into the adapter and the container, then rebinds the switch.
     */
    private var updating = false
        set(value) {
            field = value
            adapter?.setEnabled(!value)
            bilingualContainer?.isEnabled = !value
            bindBilingualState()
        }
    /**
     * Raised while bindBilingualState sets isChecked in code, so the check-change listener ignores
     * that change instead of submitting it.
     */
    private var bindingSwitch = false

    override fun initData() = Unit

    override fun initView(rootView: View) {
        rootView.findViewById<TextView>(R_2.id.tv_speech_translation_language_title).setText(
            if (targetMode) R_2.string.meetingsdk_speech_translation_language else R_2.string.meetingsdk_speech_transcription_language
        )
        rootView.findViewById<ImageView>(R_2.id.iv_speech_translation_language_close).setOnClickListener { dismissSafe() }
        val list = if (targetMode) config.to else config.from
        adapter = LanguageAdapter(
            list,
            if (targetMode) config.targetLanguage else config.sourceLanguage
        ) { language ->
            selectLanguage(language)
        }
        rootView.findViewById<RecyclerView>(R_2.id.rv_speech_translation_languages).also {
            // Row height is fixed, so the height is computed up front. For example, 3 rows at
            // density 2 gives (3*52+8)*2 = 328px, which is under the 520px cap. Five or more rows
            // (268dp and up) are always capped at 260dp.
            it.layoutParams = it.layoutParams.apply {
                // 52dp per row plus 8dp, capped at 260dp
                height = minOf(
                    ((list.size * 52 + 8) * it.resources.displayMetrics.density).toInt(),
                    (260 * it.resources.displayMetrics.density).toInt()
                )
            }
            it.layoutManager = LinearLayoutManager(it.context)
            it.adapter = adapter
        }
        bilingualContainer = rootView.findViewById<View>(R_2.id.rl_speech_translation_bilingual)
        bilingualSwitch =
            rootView.findViewById<InterceptableSwitch>(R_2.id.switch_speech_translation_bilingual)
        bilingualContainer?.isVisible = targetMode
        // Tapping the whole row flips the switch only when it is enabled. The flip fires the
        // check-change listener, which submits the change.
        bilingualContainer?.setOnClickListener {
            bilingualSwitch?.takeIf { it.isEnabled }?.let {
                it.isChecked = !it.isChecked
            }
        }
        bilingualSwitch?.setOnCheckedChangeListener { button, checked ->
            onBilingualChanged(button, checked)
        }
        bindBilingualState()
    }

    /**
     * The switch is usable only in target mode, when nothing is pending, when translation is on,
     * and when the target is not "none" (compared case-insensitively). Whenever it is unusable it
     * is also shown unchecked, whatever bilingualEnabled holds.
     */
    private fun bindBilingualState() {
        val enabled = targetMode && !updating &&
            config.translateEnable &&
            !config.targetLanguage.equals("none", ignoreCase = true)
        bindingSwitch = true
        bilingualSwitch?.isChecked =
            config.bilingualEnabled && enabled
        bilingualSwitch?.isEnabled = enabled
        bilingualContainer?.isEnabled = enabled
        bilingualContainer?.alpha = if (enabled) 1f else 0.4f
        bindingSwitch = false
    }

    private fun onBilingualChanged(button: CompoundButton, enabled: Boolean) {
        if (bindingSwitch) return
        // A toggle that gets through while a change is pending, or while the switch is disabled,
        // is reverted by rebinding to the confirmed config.
        if (updating || !button.isEnabled) {
            bindBilingualState()
            return
        }
        submit(
            config.withBilingual(enabled),
            closeAfterSuccess = false
        )
    }

    private fun selectLanguage(language: SpeechTranslationLanguage) {
        if (updating) return
        val current = if (targetMode) config.targetLanguage else config.sourceLanguage
        // Re-selecting the current language, compared case-insensitively, submits nothing and
        // keeps the dialog open.
        if (current.equals(language.value, ignoreCase = true)) return
        submit(
            if (targetMode) config.withTarget(language.value) else config.withSource(language.value),
            closeAfterSuccess = true
        )
    }

    private fun submit(draft: SpeechTranslationConfig, closeAfterSuccess: Boolean) {
        updating = true
        update(draft) { success, newConfig ->
            if (!isAdded) return@update
            if (success && newConfig != null) {
                config = newConfig
                adapter?.updateSelected(
                    if (targetMode) newConfig.targetLanguage else newConfig.sourceLanguage
                )
                bindBilingualState()
                // When the dialog closes after success, updating stays true, so the list remains
                // disabled until the dialog goes away.
                if (closeAfterSuccess) dismissSafe() else updating = false
            } else {
                updating = false
                bindBilingualState()
            }
        }
    }

    /**
     * Renders one row per language, with a check mark on the row whose value matches the selection
     * case-insensitively. Rows are dimmed and ignore taps while disabled.
     */
    class LanguageAdapter(
        private val items: List<SpeechTranslationLanguage>,
        selectedValue: String,
        private val click: (SpeechTranslationLanguage) -> Unit
    ) : RecyclerView.Adapter<LanguageAdapter.Holder>() {
        class Holder(view: View) : RecyclerView.ViewHolder(view) {
            val label: TextView = view.findViewById(R_2.id.tv_speech_translation_language_label)
            val check: ImageView = view.findViewById(R_2.id.iv_speech_translation_language_checked)
            val divider: View = view.findViewById(R_2.id.v_speech_translation_language_divider)
        }

        private var selected = selectedValue
        private var enabled = true

        override fun getItemCount() = items.size

        fun setEnabled(value: Boolean) {
            enabled = value
            // Both setters rebind every row, because the enabled state and the check mark are
            // drawn per row in onBindViewHolder.
            notifyDataSetChanged()
        }

        fun updateSelected(value: String) {
            selected = value
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            Holder(
                LayoutInflater.from(parent.context)
                    .inflate(R_2.layout.meetingsdk_item_speech_translation_language, parent, false)
            )

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val item = items[position]
            val checked = item.value.equals(selected, ignoreCase = true)
            holder.label.setText(item.label)
            holder.check.visibility = if (checked) View.VISIBLE else View.INVISIBLE
            // The divider is hidden only on the last row.
            holder.divider.isVisible = position != items.lastIndex
            holder.itemView.isSelected = checked
            holder.itemView.isEnabled = enabled
            holder.itemView.alpha = if (enabled) 1f else 0.4f
            holder.itemView.contentDescription = item.label
            holder.itemView.setOnClickListener {
                // enabled is read when the tap happens, not when the row was bound, so a row bound
                // before a submit still ignores taps while the change is pending.
                if (enabled) click(item)
            }
        }
    }
}
