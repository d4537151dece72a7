/*
 * Shows one vote question as a title above a vertical option list run by a VoteAdapter, which
 * restores any answer indices already stored for this question in the interaction view model's
 * temporary answers. The overridden hooks read the adapter's current selection to tell whether
 * anything is chosen and to build the Answer result.
 */
package com.sellelor.interaction.ui.dialog.vote

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager

import com.sellelor.common.livedata.DefaultEventLiveData
import com.sellelor.interaction.RealInteraction
import com.sellelor.interaction.databinding.GnetFragmentVoteBinding
import com.sellelor.interaction.model.Answer

class VoteFragment : IVoteFragment() {

  companion object {
    /**
     * The arguments go into the Bundle under the keys QUESTION_ID and IS_SHOW_ANSWER, so whatever
     * reads them must use the same strings.
     */
    fun newInstance(questionId: Int, isShowAnswer: Boolean): VoteFragment {
      val args = Bundle().apply {
        putInt("QUESTION_ID", questionId)
        putBoolean("IS_SHOW_ANSWER", isShowAnswer)
      }
      val fragment = VoteFragment()
      fragment.arguments = args
      return fragment
    }
  }

  private lateinit var binding: GnetFragmentVoteBinding

  private lateinit var adapter: VoteAdapter

  private val updateAnswerLiveData: DefaultEventLiveData<Boolean> get() = RealInteraction.interactionViewModel.updateAnswerCountLiveData

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    binding = GnetFragmentVoteBinding.inflate(inflater, container, false)
    return binding.root
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    initView()
  }

  private fun initView() {
    binding.run {
      questionTitle.text = questionInfo.questionTitle
      optionList.layoutManager = LinearLayoutManager(requireContext())
      adapter = VoteAdapter().apply {
        isMultiple = isMultiChoose()
        setOptionList(questionInfo.optionList)
        // Restores earlier picks for this question from the temporary answer map, and falls back
        // to an empty selection when the map or its entry is missing.
        setAnswerList(if (interactionViewModel.answerTempInfoLiveData.value?.get(questionInfo.questionId) == null) {
          emptyList()
        } else {
          interactionViewModel.answerTempInfoLiveData.value?.get(questionInfo.questionId)!!.answerIndex
        })
        updateAnswerLiveData = this@VoteFragment.updateAnswerLiveData
      }
      optionList.adapter = adapter
      adapter.isAnswerView = isShowAnswer
    }
  }

  override fun isChose(): Boolean {
    return adapter.answerList.isNotEmpty()
  }

  override fun isRight(): Boolean {
    // A vote has no wrong option here, so any selection at all counts as right.
    return isChose()
  }

  override fun isMultiChoose(): Boolean {
    return questionInfo.multiple == 1
  }

  override fun getQuestionType(): Int {
    return questionInfo.questionType
  }

  override fun getResult(): Answer {
    // Selected indices are sorted before being copied: picks made in the order 2 then 0 are
    // reported as [0, 2].
    return Answer(questionInfo.questionId, getScore(), if (isRight()) 1 else 0, adapter.answerList.sorted().toMutableList())
  }

}
