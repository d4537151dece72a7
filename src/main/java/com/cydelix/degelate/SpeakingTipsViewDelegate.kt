package com.cydelix.degelate

import com.cydelix.components.base.BaseViewDelegate
import com.cydelix.degelate.base.ISpeakingTipsView
import com.cydelix.meeting.vm.SpeakingViewModel

/**
 * 绑定正在说话提示 View Delegate
 */
internal class SpeakingTipsViewDelegate(
  private val speakingTipsView: ISpeakingTipsView
) : BaseViewDelegate() {

  private val speakingViewModel: SpeakingViewModel by lazy { getViewModel(SpeakingViewModel::class.java) }

  override fun onBind() {
    speakingViewModel.speakingList.observe(this, { list ->
      if (!speakingViewModel.canShowSpeakingTip()) {
        speakingTipsView.updateTipText("")
        return@observe
      }
      val buffer = StringBuffer()
      val size = list.size
      list.forEachIndexed { index, it ->
        val userName = it.userName
        // Entries with a null or empty name are skipped, and the separator is placed only
        // between named entries.
        if (!userName.isNullOrEmpty()) {
          if (buffer.isNotEmpty()) buffer.append("、")
          buffer.append(userName)
        }
      }
      val text = buffer.toString()
      speakingTipsView.updateTipText(text)
    })
  }
}
