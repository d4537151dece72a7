/*
 * Shows a bottom-sheet dialog for either a questionnaire (surveyType 1) or a vote (surveyType 2).
 * The survey comes from the shared InteractionViewModel and its questions are paged through a
 * ViewPager2 fed by QuestionTypeAdapter. Submitting checks the adapter's unanswered count, saves
 * the answers locally on the IO dispatcher and sends them through the view model. LiveData
 * observers then refresh the button counts and the rank header, and on success either close the
 * dialog or turn it into a result view. onCreate must find voteInfoLiveData filled, otherwise
 * onViewCreated closes the dialog at once.
 */
package com.sellelor.interaction.ui.dialog.vote

import android.app.Dialog
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2

import com.sellelor.common.baselib.extension.setOnThrottledClickListener
import com.sellelor.common.baselib.ui.DialogHelper
import com.sellelor.common.mvvm.ext.Toasts
import com.sellelor.common.popup.GNetPopup
import com.sellelor.common.popup.impl.ConfirmPopupView
import com.sellelor.common.utils.LogUtil
import com.sellelor.common.utils.helper.DisplayHelper
import com.sellelor.interaction.R_2
import com.sellelor.interaction.RealInteraction
import com.sellelor.interaction.databinding.GnetDialogInteractionVoteBinding
import com.sellelor.interaction.db.InteractionDatabaseManager
import com.sellelor.interaction.db.entity.AnswerEntity
import com.sellelor.interaction.model.AnswerInfo
import com.sellelor.interaction.model.SurveyInfo
import com.sellelor.interaction.statistic.StatisticEnum
import com.sellelor.interaction.ui.dialog.IconToast
import com.sellelor.interaction.ui.dialog.redpacket.BaseBottomSheetDialog
import com.sellelor.interaction.util.InteractionNumberFormatter
import com.sellelor.interaction.util.dp2px
import com.sellelor.interaction.vm.InteractionViewModel
import com.sellelor.skin.SkinManager
import com.sellelor.ui.bottomsheet.RtlBottomSheetDialogFragment

import kotlin.math.min

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * 互动问卷/投票dialog
 */
class InteractionVoteDialogFragment : RtlBottomSheetDialogFragment(), CoroutineScope by MainScope() {
    /**
     * Taken from RealInteraction in onCreate. It also holds votePageIndex, so the selected page
     * outlives this fragment's view.
     */
    private lateinit var interactionViewModel: InteractionViewModel
    private lateinit var binding: GnetDialogInteractionVoteBinding
    private lateinit var adapter: QuestionTypeAdapter
    /**
     * Current page, written by the page-change callback. A value equal to questionFragmentSize
     * means the extra result page after the questions.
     */
    private var position = 0
    /**
     * One-based rank shown in the result header. It stays 0 until rankInfoLiveData delivers a
     * rank.
     */
    private var rank = 0
    /**
     * Assigned only in onCreate when voteInfoLiveData has a value. Every member that reads it
     * relies on onViewCreated having checked that.
     */
    private lateinit var surveyInfo: SurveyInfo
    /**
     * Held so that dismiss can also close the unanswered-items popup.
     */
    private var confirmDialog: ConfirmPopupView? = null

    companion object {
        /**
         * Each slot keeps the last instance of its kind. Both newInstance and onCreate overwrite
         * it, and nothing shown here clears it.
         */
        var questionInstance: InteractionVoteDialogFragment? = null
        var voteInstance: InteractionVoteDialogFragment? = null

        /**
         * Always builds a fresh fragment and stores it in the slot chosen by isQuestion, replacing
         * any earlier one, then returns that same new instance.
         */
        fun newInstance(isQuestion: Boolean): InteractionVoteDialogFragment {
            if (isQuestion) {
                questionInstance = InteractionVoteDialogFragment()
            } else {
                voteInstance = InteractionVoteDialogFragment()
            }
            return if (isQuestion) {
                questionInstance!!
            } else {
                voteInstance!!
            }
        }
    }

    override fun createBottomSheetDialog(savedInstanceState: Bundle?): Dialog {
        return BaseBottomSheetDialog(requireContext(), theme)
    }

    /**
     * Acts only while the fragment is attached, so a second call or a call after removal does
     * nothing. The popup is closed first so it does not stay on screen after the sheet.
     */
    override fun dismiss() {
        if (isAdded) {
            LogUtil.i("Interaction", "interaction vote dialog has dismiss")
            confirmDialog?.dismiss()
            super.dismiss()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        interactionViewModel = RealInteraction.getInteractionViewModel()
        // Without survey data this returns early, leaving surveyInfo unset.
        val voteData = interactionViewModel.voteInfoLiveData.value ?: return
        surveyInfo = voteData
        // Registers this instance under the vote slot when surveyType is 2, otherwise under the
        // question slot.
        if (isVoteType()) {
            voteInstance = this
        } else {
            questionInstance = this
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        LogUtil.i("Interaction", "interaction vote dialog has shown")
        binding = GnetDialogInteractionVoteBinding.inflate(inflater, container, false)
        val newConfig = requireContext().resources.configuration
        // The root is passed in because the fragment's view is still null here. setContentHeight
        // creates layout params when the root has none.
        setContentHeight(newConfig, binding.root)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // No vote was held when onCreate ran (a dialog the system recreates in a new process), so
        // there is nothing to show and the dialog closes.
        if (!::surveyInfo.isInitialized) return dismissAllowingStateLoss()
        initView()
    }

    private fun initView() {
        adapter = QuestionTypeAdapter(this)
        binding.pager.adapter = adapter
        // Keeps every question page alive, which setFragmentList depends on when it looks the
        // fragments up by tag.
        binding.pager.offscreenPageLimit = questionFragmentSize
        adapter.surveyType = surveyType
        adapter.surveyId = surveyInfo.surveyId
        binding.questionIndicator.setDisableColor(
            SkinManager.getColor(requireContext(), R_2.color.gnet_interaction_indicator_disable_color))
        binding.questionIndicator.setEnableColor(
            SkinManager.getColor(requireContext(), R_2.color.gnet_interaction_indicator_enable_color))
        // An answered questionnaire gets one extra dot for the result page. For example, 3
        // questions give 4 dots. Votes and unanswered surveys show one dot per question.
        if (isAnswered()) {
            if (isVoteType()) {
                binding.questionIndicator.setTotal(questionFragmentSize)
            } else {
                binding.questionIndicator.setTotal(questionFragmentSize + 1)
            }
        } else {
            binding.questionIndicator.setTotal(questionFragmentSize)
        }
        binding.pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                interactionViewModel.votePageIndex = position
                this@InteractionVoteDialogFragment.position = position
                // Positions at or past the question count are the result page: the rank header is
                // shown, the indicator is moved and the portrait submit button is hidden.
                if (position >= questionFragmentSize) {
                    showHeader(true)
                    binding.yourRank.text = InteractionNumberFormatter.getString(
                        requireContext(),
                        R_2.string.your_rank,
                        rank
                    )
                    binding.questionIndicator.setTarget(position)
                    binding.portraitSubmit.visibility = View.GONE
                } else {
                    showHeader()
                    val questionInfo = questionList[position]
                    // For a questionnaire, questionType 1 shows single or multi choice and type 2
                    // shows judgement; any other type leaves the label as it was. Votes always
                    // show single or multi choice.
                    if (surveyType == 1) {
                        binding.questionTypeImg.background = null
                        when {
                            questionInfo.questionType == 1 -> {
                                binding.questionTypeText.text =
                                    getString(R_2.string.answer_question) + "：" + if (questionInfo.multiple == 1) {
                                        getString(R_2.string.multi_choice)
                                    } else {
                                        getString(R_2.string.single_choice)
                                    }
                            }

                            questionInfo.questionType == 2 -> {
                                binding.questionTypeText.text =
                                    getString(R_2.string.answer_question) + "：" + getString(R_2.string.judgement)
                            }
                        }
                    } else if (surveyType == 2) {
                        binding.questionTypeImg.background = null
                        binding.questionTypeText.text =
                            getString(R_2.string.vote) + "：" + if (questionInfo.multiple == 1) {
                                getString(R_2.string.multi_choice)
                            } else {
                                getString(R_2.string.single_choice)
                            }
                    }
                    // The button labels are rebuilt 70 ms after the page change, from the
                    // adapter's unanswered count at that moment.
                    launch {
                        delay(70L)
                        if (isVoteType()) {
                            binding.portraitSubmit.text = getVoteText()
                            binding.landSubmit.text = getVoteText()
                        } else {
                            binding.portraitSubmit.text = getSubmitText()
                            binding.landSubmit.text = getSubmitText()
                        }
                    }
                    binding.questionIndicator.setTarget(position)
                }
            }
        })
        // The adapter shows results only for a questionnaire this user has already answered, never
        // for votes.
        adapter.isRank = if (isVoteType()) {
            false
        } else {
            isRank()
        }
        adapter.setQuestionList(questionList)
        binding.portraitSubmit.setOnThrottledClickListener {
            submitAnswer()
        }
        binding.landSubmit.setOnThrottledClickListener {
            submitAnswer()
        }
        setSubmit(requireContext().resources.configuration)
        showHeader()
        subscribeUI()
        setFragmentList()
        // Restores the saved page, including the result page whose index equals the question
        // count. Out-of-range values leave the pager on page 0.
        if (interactionViewModel.votePageIndex <= questionFragmentSize && interactionViewModel.votePageIndex >= 0) {
            binding.pager.setCurrentItem(interactionViewModel.votePageIndex, false)
        }
    }

    /**
     * Resolves the pager through the fragment view rather than binding. It yields null once the
     * view is gone, so the delayed steps in setPagerPosition skip.
     */
    private fun getViewPager(location: String): ViewPager2? {
        LogUtil.i("interaction", "root view is $view location: $location")
        return view?.findViewById(R_2.id.pager)
    }

    private fun isPortrait(configuration: Configuration) =
        configuration.orientation == Configuration.ORIENTATION_PORTRAIT

    /**
     * Both buttons are hidden once the survey is answered; otherwise only the button matching the
     * orientation is visible.
     */
    private fun setSubmit(configuration: Configuration) {
        val isAnswered = isAnswered()
        if (isAnswered) {
            binding.landSubmit.visibility = View.GONE
            binding.portraitSubmit.visibility = View.GONE
        } else {
            if (isPortrait(configuration)) {
                binding.landSubmit.visibility = View.GONE
                binding.portraitSubmit.visibility = View.VISIBLE
            } else {
                binding.landSubmit.visibility = View.VISIBLE
                binding.portraitSubmit.visibility = View.GONE
            }
        }
    }

    /**
     * Landscape height is the smallest screen dimension minus the status and navigation bars,
     * capped at 354 dp. For example, 1080 − (60 + 120) = 900 px against 354 dp ≈ 1062 px at
     * density 3 gives 900. An empty size result throws at the !! below.
     */
    private fun getValidHeight(): Int {
        val displayPoint = DisplayHelper.getRealScreenSize(requireContext())
        val defHeight =
            displayPoint.minOrNull()
                ?.minus((DisplayHelper.getStatusBarHeight(requireContext()) + DisplayHelper.getNavMenuHeight(requireContext())))

        return min(defHeight!!, requireContext().dp2px(354))
    }

    /**
     * Snapshots the adapter's answers into a new list and returns at once, while an IO coroutine
     * saves one row per question. Indices are joined with a trailing comma, so [0, 2] becomes
     * "0,2,". A null accId is stored as an empty string.
     */
    private fun getAnswerInfo(): AnswerInfo {
        val answerInfo = AnswerInfo(
            surveyInfo.surveyId,
            RealInteraction.getUserInfo()!!,
            adapter.getAnswerList().toMutableList()
        )
        launch(Dispatchers.IO) {
            val answerEntityDao = InteractionDatabaseManager.answerEntityDao()
            answerInfo.answerList.forEach {
                val sb = StringBuffer()
                for (index in it.answerIndex) {
                    sb.append(index).append(",")
                }

                answerEntityDao?.saveAnswer(
                    AnswerEntity(
                        accId = answerInfo.userInfo.accId ?: "",
                        surveyId = answerInfo.surveyId.toString(), questionId = it.questionId,
                        value = sb.toString()
                    )
                )
            }
        }
        return answerInfo
    }

    /**
     * The explicit root is used during onCreateView, when the view is still null. Portrait uses a
     * fixed 550 dp; landscape uses getValidHeight.
     */
    private fun setContentHeight(configuration: Configuration, root: View? = null) {
        val mRootView = root ?: view
        val params = (mRootView?.layoutParams) ?: ViewGroup.LayoutParams(0, 0)
        if (isPortrait(configuration)) {
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            params.height = requireContext().dp2px(550)
            mRootView?.layoutParams = params
        } else {
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            params.height = getValidHeight()
            mRootView?.layoutParams = params
        }
    }

    /**
     * After a rotation, the buttons, the height and the pager position are all recomputed for the
     * new orientation.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        setSubmit(newConfig)
        setContentHeight(newConfig)
        setPagerPosition()
    }

    override fun onDestroy() {
        super.onDestroy()
        interactionViewModel.sendAnswerLiveData.clean()
    }

    /**
     * The target page is copied first because moving the pager fires onPageSelected, which
     * overwrites the field. For example, on the last of 3 questions (position 2 ≥ 2) it goes to
     * page 1 and, 200 ms later, back to 2; on page 0 it goes to 1 and back to 0.
     */
    private fun setPagerPosition() {
        launch {
            val position = position
            val first = getViewPager("first")
            if (first != null) {
                if (this@InteractionVoteDialogFragment.position >= questionFragmentSize - 1) {
                    first.setCurrentItem(
                        this@InteractionVoteDialogFragment.position - 1,
                        false
                    )
                } else {
                    first.setCurrentItem(
                        this@InteractionVoteDialogFragment.position + 1,
                        false
                    )
                }

            }
            delay(200L)
            val second = getViewPager("second")
            if (second != null) {
                second.setCurrentItem(position, false)
            }
        }
    }

    /**
     * After 50 ms, if the adapter holds no fragments, this collects the child fragments ViewPager2
     * registered under the "f" + itemId tags. The range 0..size includes the result page, and
     * pages not created yet are skipped.
     */
    private fun setFragmentList() {
        launch {
            delay(50L)
            if (adapter.getFragments().isEmpty()) {
                val fragmentList = arrayListOf<Fragment>()
                val fm = childFragmentManager
                for (i in 0..questionFragmentSize) {
                    val fragment =
                        fm.findFragmentByTag("f" + adapter.getItemId(i))
                    if (fragment != null) {
                        fragmentList.add(fragment)
                    }
                }
                adapter.setFragmentList(fragmentList)
            }
        }
    }

    /**
     * True only when the answer-response map holds this surveyId. A null map counts as not
     * answered.
     */
    private fun isAnswered(): Boolean {
        return (interactionViewModel.answerRspMapLiveData.value as HashMap<*, *>?)?.containsKey(surveyInfo.surveyId) == true
    }

    private val questionList get() = surveyInfo.questionList

    private fun isVoteType(): Boolean {
        return surveyType == 2
    }

    private val questionFragmentSize get() = questionList.size

    /**
     * 1 问卷
     * 2 投票
     */
    private val surveyType get() = surveyInfo.surveyType

    fun isRank(): Boolean {
        return isAnswered()
    }

    /**
     * Read from the adapter on every access, so button labels always reflect the current
     * selections.
     */
    private val unansweredCount get() = adapter.getUnansweredCount()

    /**
     * A single question shows the bare label. Otherwise answered/total is appended: 5 questions
     * with 2 unanswered give "(3/5)".
     */
    internal fun getSubmitText(): String {
        return if (questionList.size == 1) getString(R_2.string.submit) else getString(R_2.string.submit) + " (${questionList.size - unansweredCount}/${questionList.size})"
    }

    internal fun getVoteText(): String {
        return if (questionList.size == 1) getString(R_2.string.vote) else getString(R_2.string.vote) + " (${questionList.size - unansweredCount}/${questionList.size})"
    }

    /**
     * Answers are sent only when no question is left unanswered; otherwise the user is warned and
     * nothing is sent.
     */
    private fun submitAnswer() {
        if (unansweredCount == 0) {
            sendAnswer()
        } else {
            showUnansweredDialog()
        }
    }

    /**
     * The popup ignores outside touches and is kept in confirmDialog so dismiss can close it.
     */
    private fun showUnansweredDialog() {// 给提示
        confirmDialog = GNetPopup.Builder(requireContext())
            .hasShadowBg(false).hasStatusBar(true)
            .dismissOnTouchOutside(false)
            .asConfirm(
                "",
                getString(if (isVoteType()) R_2.string.unanswered_vote_tip else R_2.string.unanswered_question_tip),
                "",
                null, null,
                null, true
            )?.apply {
                show()
            }
    }

    /**
     * getAnswerInfo starts the local save before the send, and a statistic is counted per survey
     * kind.
     */
    private fun sendAnswer() {
        interactionViewModel.sendAnswer(getAnswerInfo())
        RealInteraction.statistic(if (isVoteType()) StatisticEnum.VOTE_NUM else StatisticEnum.SURVEY_NUM)
    }

    private fun subscribeUI() {
        // Reset to null before observing so that an earlier message is not shown again; null
        // values are skipped.
        interactionViewModel.sharedData.value = null
        interactionViewModel.sharedData.observe(this) { data ->
            data?.let {
                Toasts.toast(
                    this@InteractionVoteDialogFragment,
                    data.msg
                )
            }
        }

        // The loading indicator is hidden on every response, but the success path runs only when
        // data is present.
        interactionViewModel.sendAnswerLiveData.observe(this) {
            DialogHelper.hideLoading(childFragmentManager)
            if (it.data != null) {
                sendAnswerListSuccess()
            }
        }

        interactionViewModel.rankInfoLiveData.observe(this) {
            it.data?.let { data ->
                rank = data.rank?.plus(1) ?: 0
                if (position == questionFragmentSize) {
                    showHeader(true)
                    binding.yourRank.text = InteractionNumberFormatter.getString(
                        requireContext(),
                        R_2.string.your_rank,
                        rank
                    )
                }
            }
        }

        // Answer-count notifications refresh the current label with the new answered total.
        interactionViewModel.updateAnswerCountLiveData.observe(this) {
            if (it.data == true) {
                if (isVoteType()) {
                    binding.portraitSubmit.text = getVoteText()
                    binding.landSubmit.text = getVoteText()
                } else {
                    binding.portraitSubmit.text = getSubmitText()
                    binding.landSubmit.text = getSubmitText()
                }
            }
        }
    }

    /**
     * A successful vote shows a toast, reports the change and closes. A single-question
     * questionnaire closes and opens a separate rank dialog. A longer questionnaire switches to
     * result mode in place.
     */
    private fun sendAnswerListSuccess() {
        if (isVoteType()) {
            IconToast.show(requireContext(), getString(R_2.string.gnet_vote_success), 0, null)
            RealInteraction.onCurrentInteractionChanged(
                2,
                5
            )
            dismiss()
        } else {
            if (questionList.size == 1) {
                dismissAndShowResult()
            } else {
                showResult()
            }
        }
    }

    private fun dismissAndShowResult() {
        // With one question, index 1 is the result page, so a later dialog for this view model
        // opens there.
        interactionViewModel.votePageIndex = 1
        RealInteraction.showQuestionRankDialog(adapter.firstQuestionResult(), surveyInfo)
        dismiss()
    }

    /**
     * Hides both submit buttons, adds the result-page dot, clears the type label, returns to the
     * first page and puts the adapter into rank mode.
     */
    private fun showResult() {
        binding.landSubmit.visibility = View.GONE
        binding.portraitSubmit.visibility = View.GONE
        binding.questionIndicator.setTotal(questionFragmentSize + 1)
        binding.questionTypeImg.background = null
        binding.questionTypeText.text = ""
        binding.pager.setCurrentItem(0, true)
        adapter.isRank = true
    }

    /**
     * The rank and normal headers are mutually exclusive; the default false shows the normal
     * header.
     */
    private fun showHeader(isRank: Boolean = false) {
        if (isRank) {
            binding.rankHeaderLayout.visibility = View.VISIBLE
            binding.normalHeaderLayout.visibility = View.GONE
        } else {
            binding.rankHeaderLayout.visibility = View.GONE
            binding.normalHeaderLayout.visibility = View.VISIBLE
        }

    }

    /**
     * Cancelling the MainScope stops pending delayed jobs that would touch binding after the view
     * is gone. A cancelled scope stays cancelled, so this instance's later launch calls do not
     * run.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        LogUtil.i("interaction", "root view is $view")
        if (isActive) {
            cancel()
        }
    }
}
