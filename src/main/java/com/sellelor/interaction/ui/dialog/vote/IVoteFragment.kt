/*
 * Base fragment for one question page in a vote. onCreate reads a question index and a show-answer
 * flag from the arguments, then takes the matching QuestionInfo from the shared view model's
 * current survey and stamps it with the survey id. Subclasses report the type, the selection, the
 * answer and whether it is correct, and getScore turns correctness into the question's score.
 * onPause writes the current answer into the view model's temporary answer map, keyed by question
 * id. Coroutines launched through the fragment run on a main scope that is cancelled in onDestroy.
 */
package com.sellelor.interaction.ui.dialog.vote

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.sellelor.interaction.RealInteraction
import com.sellelor.interaction.model.Answer
import com.sellelor.interaction.model.QuestionInfo
import com.sellelor.interaction.model.SurveyInfo
import com.sellelor.interaction.vm.InteractionViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive

/**
 * 投票中，答题页的父类，即单选、多选、判断题
 */
abstract class IVoteFragment : Fragment(), CoroutineScope by MainScope() {
    /**
     * Assigned only when the view model already holds a survey; reading it otherwise, for example
     * in getScore or onPause, throws UninitializedPropertyAccessException.
     */
    protected lateinit var questionInfo: QuestionInfo
    protected lateinit var interactionViewModel: InteractionViewModel

    protected var isShowAnswer = false

    /**
     * An index into the survey's question list, not the question's own id; it stays -1 when the
     * arguments lack it.
     */
    protected var questionId = -1

    /**
     * 获取题目类型
     */
    abstract fun getQuestionType(): Int

    /**
     * 是否已选择答案
     */
    abstract fun isChose(): Boolean

    /**
     * 是否是多选
     */
    abstract fun isMultiChoose(): Boolean

    /**
     * 获取已选择的答案
     */
    abstract fun getResult(): Answer

    /**
     * 判断是否选择正确
     */
    abstract fun isRight(): Boolean

    /**
     * 获取分数
     */
    open fun getScore(): Int {
        // A question worth 5 yields 5 when answered right and 0 otherwise.
        return if (isRight()) {
            questionInfo.score
        } else {
            0
        }
    }

    /**
     * Called by QuestionTypeAdapter on every recorded question page when isRank is switched on;
     * the default does nothing.
     */
    open fun setAnswerView() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        interactionViewModel = RealInteraction.getInteractionViewModel()
        arguments?.apply {
            questionId = getInt(QUESTION_ID, -1)
            isShowAnswer = getBoolean(IS_SHOW_ANSWER, false)
            // The survey is read once here, so later changes to the live data do not reach this
            // page.
            val surveyInfo: SurveyInfo? = interactionViewModel.voteInfoLiveData.value
            if (surveyInfo != null) {
                questionInfo = surveyInfo.questionList[questionId]
                questionInfo.surveyId = surveyInfo.surveyId
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The scope is cancelled only when the fragment itself is destroyed, so a recreated view
        // can still launch coroutines on it.
        if (isActive) {
            cancel()
        }
    }

    /**
     * 保存对每道题的作答记录
     */
    override fun onPause() {
        super.onPause()
        // Nothing is stored when the map has no value; a later pause overwrites the earlier entry
        // for the same question.
        interactionViewModel.answerTempInfoLiveData.value?.put(questionInfo.questionId, getResult())
    }

    companion object {
        /**
         * Argument keys read back in onCreate.
         */
        const val QUESTION_ID = "QUESTION_ID"
        const val IS_SHOW_ANSWER = "IS_SHOW_ANSWER"
    }

}
