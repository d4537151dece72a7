/*
 * Shows one choice question as a list of selectable options, restores the answer saved locally for
 * the current user, and scores the selection. onViewCreated builds a ChoiceAdapter from the
 * question's options, then loads the saved answer on the IO dispatcher and hands it to the
 * adapter. The adapter's answerList is the state that isChose, isRight and getResult read. When
 * answers are revealed, that step waits for the load, so the right/wrong status reflects the
 * restored selection. setupOptionListLayout runs on creation and again on every configuration
 * change.
 */
package com.sellelor.interaction.ui.dialog.vote

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.sellelor.common.livedata.DefaultEventLiveData
import com.sellelor.common.utils.show
import com.sellelor.interaction.R_2
import com.sellelor.interaction.RealInteraction
import com.sellelor.interaction.databinding.GnetFragmentVoteBinding
import com.sellelor.interaction.databinding.GnetLayoutAnswerBinding
import com.sellelor.interaction.db.InteractionDatabaseManager
import com.sellelor.interaction.model.Answer
import com.sellelor.interaction.util.InteractionNumberFormatter
import com.sellelor.interaction.util.dp2px
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ChoiceFragment : IVoteFragment() {

    /**
     * The getter reads the shared view model's live data on each access instead of caching it.
     */
    private val updateAnswerLiveData: DefaultEventLiveData<Boolean>
        get() = RealInteraction.interactionViewModel.updateAnswerCountLiveData

    private lateinit var binding: GnetFragmentVoteBinding
    private lateinit var answerBinding: GnetLayoutAnswerBinding

    private lateinit var adapter: ChoiceAdapter

    override fun getQuestionType(): Int {
        return questionInfo.questionType
    }

    /**
     * True once the adapter holds at least one selected index.
     */
    override fun isChose(): Boolean {
        return adapter.answerList.isNotEmpty()
    }

    /**
     * The selection is right only if it has as many indices as there are options flagged isAnswer
     * == 1 and every flagged index appears in it. Example: correct indices 1 and 3 with selection
     * [3,1] give equal sizes and both found, so true. Selection [1] fails the size check.
     * Selection [1,1] passes the size check, but 3 is not found, so false. With no flagged
     * options, an empty selection counts as right.
     */
    override fun isRight(): Boolean {
        val optionList = questionInfo.optionList.filter { it.isAnswer == 1 }
        val answerList = adapter.answerList.sorted().toMutableList()
        if (answerList.size != optionList.size)
            return false
        for (i in optionList.indices) {
            if (answerList.isEmpty()) return false
            if (!answerList.any { it == optionList[i].index }) {
                return false
            }
        }
        return true
    }

    override fun isMultiChoose(): Boolean {
        return questionInfo.multiple == 1
    }

    /**
     * The selection is sorted, so the stored order does not depend on the order of taps.
     * Correctness is recorded as 1 or 0.
     */
    override fun getResult(): Answer {
        return Answer(
            questionInfo.questionId,
            getScore(),
            if (isRight()) 1 else 0,
            adapter.answerList.sorted().toMutableList()
        )
    }

    /**
     * Rebuilds the layout manager for the new orientation and redraws every row.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        setupOptionListLayout()
        adapter.notifyDataSetChanged()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = GnetFragmentVoteBinding.inflate(inflater, container, false)
        // The answer panel is found by id inside the inflated root and bound separately.
        answerBinding = GnetLayoutAnswerBinding.bind(binding.root.findViewById(R_2.id.answerLayout))
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // questionId is shown plus one, so question 0 is titled as number 1.
        binding.questionTitle.text = InteractionNumberFormatter.getString(requireContext(), R_2.string.question_num,
            (questionId + 1))
        adapter = ChoiceAdapter()
        adapter.multiple = isMultiChoose()
        adapter.setOptionList(questionInfo.optionList)
        // The job is kept so the answer reveal below can join it before reading the selection.
        val loadJob = launch {
            val dao = InteractionDatabaseManager.answerEntityDao()
            val answerEntity = withContext(Dispatchers.IO) {
                // With no user, the account id falls back to empty. A null dao yields a null
                // entity, and the selection then starts empty.
                dao?.getAnswer(RealInteraction.userInfo?.accId ?: "",
                    questionInfo.surveyId.toString(),
                    questionInfo.questionId)
            }
            if (answerEntity == null) {
                adapter.setAnswerList(listOf())
            } else {
                val answerList = mutableListOf<Int>()
                // The stored value is a comma-separated list of indices. For example, "2,,5" gives
                // [2,5]: blank pieces are skipped and pieces that fail toInt are dropped silently.
                val array = answerEntity.value.split(",")
                array.forEach {
                    try {
                        if (it.isNotBlank())
                            answerList.add(it.toInt())
                    } catch (e: Exception) {
                    }
                }
                adapter.setAnswerList(answerList)
            }
        }
        adapter.updateAnswerLiveData = updateAnswerLiveData
        binding.optionList.adapter = adapter
        setupOptionListLayout()

        // The delay and then join mean isRight runs only after the saved selection has reached the
        // adapter.
        if (isShowAnswer) {
            launch {
                delay(100)
                loadJob.join()
                adapter.isAnswerView = true
                answerBinding.root.show()
                answerBinding.answerStatus.setStatus(isRight())
                val optionList = questionInfo.optionList.filter { it.isAnswer == 1 }
                if (optionList.isEmpty()) return@launch
                // Joins the names of the correct options with "、", so A and C become "A、C". The
                // early return above keeps the last-index access away from an empty list.
                val sb = StringBuffer()
                for (i in 0 until optionList.size - 1) {
                    sb.append(optionList[i].optionName + "、")
                }
                sb.append(optionList[optionList.size - 1].optionName)
                answerBinding.answer.text = sb.toString()
            }
        }
    }

    private fun setupOptionListLayout() {
        val padding = requireContext().dp2px(24)
        binding.optionList.layoutDirection = View.LAYOUT_DIRECTION_LOCALE
        binding.optionList.setPaddingRelative(padding, 0, padding, 0)
        // Portrait passes true to AutoLineFeedLayoutManager; any other orientation passes false.
        val isVertical: Boolean = resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT
        binding.optionList.layoutManager = AutoLineFeedLayoutManager(isVertical)
    }


    /**
     * Repeats the reveal done in onViewCreated, but does not join the database load, so isRight
     * reads whatever selection the adapter holds at that moment.
     */
    override fun setAnswerView() {
        super.setAnswerView()
        launch {
            delay(100)
            adapter.isAnswerView = true
            answerBinding.root.show()
            answerBinding.answerStatus.setStatus(isRight())
            val optionList = questionInfo.optionList.filter { it.isAnswer == 1 }
            if (optionList.isEmpty()) return@launch
            val sb = StringBuffer()
            for (i in 0 until optionList.size - 1) {
                sb.append(optionList[i].optionName + "、")
            }
            sb.append(optionList[optionList.size - 1].optionName)
            answerBinding.answer.text = sb.toString()
        }
    }

    companion object {
        /**
         * Packs the question position and the reveal flag into the fragment arguments under
         * QUESTION_ID and IS_SHOW_ANSWER.
         */
        fun newInstance(questionId: Int, isShowAnswer: Boolean): ChoiceFragment {
            val args = Bundle()
            args.putInt("QUESTION_ID", questionId)
            args.putBoolean("IS_SHOW_ANSWER", isShowAnswer)
            val fragment = ChoiceFragment()
            fragment.arguments = args
            return fragment
        }
    }


}
