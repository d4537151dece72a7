/*
 * Shows one true/false question as two option buttons and records which one the user picks as an
 * Answer for the surrounding vote flow. After the layout is inflated, onViewCreated labels the
 * buttons, wires the click handlers, and launches a coroutine that reads any saved answer from the
 * local database and replays it through enableTrue or enableFalse. The fields isChose and result
 * are the only selection state; getResult and isRight read them. When answers are to be revealed,
 * either at creation or later through setAnswerView, the buttons are disabled and the answer panel
 * shows the correct option. The button layout is rebuilt in code for portrait or landscape at
 * creation and on every configuration change.
 */
package com.sellelor.interaction.ui.dialog.vote

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat

import com.sellelor.common.baselib.extension.setOnThrottledClickListener
import com.sellelor.common.utils.helper.DisplayHelper
import com.sellelor.common.utils.show
import com.sellelor.interaction.R_2
import com.sellelor.interaction.databinding.GnetFragmentJudgmentBinding
import com.sellelor.interaction.databinding.GnetLayoutAnswerBinding
import com.sellelor.interaction.RealInteraction
import com.sellelor.interaction.db.InteractionDatabaseManager
import com.sellelor.interaction.model.Answer
import com.sellelor.interaction.util.InteractionNumberFormatter
import com.sellelor.interaction.util.JudgmentOptionUtil
import com.sellelor.interaction.util.dp2px

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The base class supplies questionInfo, questionId, isShowAnswer, interactionViewModel and the
 * coroutine scope used by launch.
 */
class JudgmentFragment : IVoteFragment() {

    /**
     * Both bindings are set in onCreateView, so they must not be touched before the view is
     * created.
     */
    private lateinit var binding: GnetFragmentJudgmentBinding
    /**
     * Bound to the included answer panel inside the judgment layout, not inflated separately.
     */
    private lateinit var answerBinding: GnetLayoutAnswerBinding

    // 0 when the first option (rightOption) is chosen, 1 for the second (leftOption)
    private var result: Int = 0
    /**
     * Stays false until a click or a restored answer calls enableTrue or enableFalse, and nothing
     * here sets it back to false.
     */
    private var isChose = false

    companion object {
        /**
         * The values go into the arguments bundle rather than constructor parameters so they are
         * still there when the system re-creates the fragment, and the key strings must match
         * whatever reads them.
         */
        fun newInstance(questionId: Int, isShowAnswer: Boolean): JudgmentFragment {
            val args = Bundle()
            args.putInt("QUESTION_ID", questionId)
            args.putBoolean("IS_SHOW_ANSWER", isShowAnswer)
            val fragment = JudgmentFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun getQuestionType(): Int {
        return questionInfo.questionType
    }

    override fun getResult(): Answer {
        // The chosen option list holds the single selected index, or is empty when nothing has
        // been picked; for example, picking leftOption on a question whose second option is the
        // answer gives a right flag of 1 and the list [1].
        return Answer(questionInfo.questionId, getScore(), if (isRight()) 1 else 0, if (isChose) mutableListOf(result) else mutableListOf())
    }

    override fun isChose(): Boolean {
        return isChose
    }

    override fun isMultiChoose(): Boolean {
        return questionInfo.multiple == 1
    }

    override fun isRight(): Boolean {
        // Answers false before any choice; otherwise result is used directly as the index into
        // optionList, so it relies on the option order matching the button order set up in
        // onViewCreated.
        return if (isChose()) {
            questionInfo.optionList[result].isAnswer == 1
        } else {
            false
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = GnetFragmentJudgmentBinding.inflate(inflater, container, false)
        // The answer panel is located by id inside the freshly inflated root, so that id has to
        // exist in the judgment layout.
        answerBinding = GnetLayoutAnswerBinding.bind(binding.root.findViewById(R_2.id.answerLayout))
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // questionId is zero-based, so the shown number is one higher; for example, questionId 0
        // is shown as question 1.
        binding.questionTitle.text = InteractionNumberFormatter.getString(requireContext(), R_2.string.question_num, questionId + 1)

        // Labels are only filled in when exactly two options exist; with any other count the
        // buttons keep the text from the layout.
        if (questionInfo.optionList.size == 2) {
            val trueOption = questionInfo.optionList[0]
            val falseOption = questionInfo.optionList[1]
            binding.rightOption.text = formatJudgmentOptionName(trueOption.optionName)
            binding.leftOption.text = formatJudgmentOptionName(falseOption.optionName)
        }

        // Both buttons start enabled; the show-answer paths below are what disable them.
        setViewClickable(binding.rightOption, true)
        setViewClickable(binding.leftOption, true)

        binding.rightOption.setOnThrottledClickListener {
            // The view model is notified before the selection changes, and on every tap, including
            // a repeat tap on the option that is already chosen.
            interactionViewModel.updateAnswerCountLiveData.postData(true)
            enableTrue()
        }
        binding.leftOption.setOnThrottledClickListener {
            interactionViewModel.updateAnswerCountLiveData.postData(true)
            enableFalse()
        }

        // Restore a previously saved answer
        launch {
            val dao = InteractionDatabaseManager.answerEntityDao()
            val entity = withContext(Dispatchers.IO) {
                // The saved answer is looked up by account id, survey id as a string and question
                // id; a missing DAO or missing row leaves entity null, so nothing is restored.
                dao?.getAnswer(RealInteraction.userInfo?.accId ?: "", questionInfo.surveyId.toString(), questionInfo.questionId)
            }
            val array = entity?.value?.split(",")
            if (array != null && array.isNotEmpty()) {
                // Only the first comma-separated value matters: "0" selects the first option and
                // any other value selects the second, matching the encoding of result.
                if (array[0] == "0") {
                    enableTrue()
                } else {
                    enableFalse()
                }
                answerBinding.answerStatus.setStatus(isRight())
            }
        }
        // Applies the layout for the orientation the fragment starts in, since
        // onConfigurationChanged only covers later changes.
        setOrientationView(requireContext().resources.configuration)

        // The 100 ms delay lets the restore coroutine above set the choice before isRight() is
        // read; nothing awaits it, so if the database read finishes later the restore coroutine
        // refreshes the status itself.
        if (isShowAnswer) {
            launch {
                delay(100L)
                setViewClickable(binding.rightOption, false)
                setViewClickable(binding.leftOption, false)
                answerBinding.root.show()
                // If no option is marked as the answer, answerItem is null and the formatter
                // receives a null name.
                val answerItem = questionInfo.optionList.firstOrNull { it.isAnswer == 1 }
                answerBinding.answer.text = formatJudgmentOptionName(answerItem?.optionName)
                answerBinding.answerStatus.setStatus(isRight())
            }
        }
    }

    /**
     * Highlights the first option in blue and greys out the second, so exactly one button looks
     * selected; both keep the same text colour.
     */
    private fun enableTrue() {
        isChose = true
        result = 0
        binding.rightOption.setBackgroundResource(R_2.drawable.bg_rectangle_blue_solid_corner_6)
        binding.rightOption.setTextColor(
            ContextCompat.getColor(requireContext(),
                R_2.color.gnet_theme_color_white_90_fff
            ))
        binding.leftOption.setBackgroundResource(R_2.drawable.bg_rectangle_grey_solid_corner_6)
        binding.leftOption.setTextColor(
            ContextCompat.getColor(requireContext(),
                R_2.color.gnet_theme_color_white_90_fff
            ))
    }

    /**
     * Mirror of enableTrue for the second option, storing result as 1.
     */
    private fun enableFalse() {
        isChose = true
        result = 1
        binding.rightOption.setBackgroundResource(R_2.drawable.bg_rectangle_grey_solid_corner_6)
        binding.rightOption.setTextColor(
            ContextCompat.getColor(requireContext(),
                R_2.color.gnet_theme_color_white_90_fff
            ))
        binding.leftOption.setBackgroundResource(R_2.drawable.bg_rectangle_blue_solid_corner_6)
        binding.leftOption.setTextColor(
            ContextCompat.getColor(requireContext(),
                R_2.color.gnet_theme_color_white_90_fff
            ))
    }

    private fun setViewClickable(view: View, isClickable: Boolean) {
        // Both flags are set so the button neither looks active nor accepts clicks once answers
        // are revealed.
        view.isEnabled = isClickable
        view.isClickable = isClickable
    }

    private fun getItemWidth(): Int {
        // 53 dp is the 24 dp margin on each side plus the 5 dp gap used in setPortraitView; for
        // example, a 1080 px screen at 3x density gives (1080 - 159) / 2 = 460 px per button, with
        // integer division dropping the half pixel.
        return (DisplayHelper.getScreenWidth(requireContext()) - dp2px(requireContext(), 53)) / 2
    }

    private fun formatJudgmentOptionName(optionName: String?): String {
        return JudgmentOptionUtil.formatOptionName(requireContext(), optionName)
    }

    override fun setAnswerView() {
        // Does the same reveal work as the isShowAnswer block in onViewCreated, after the same 100
        // ms wait, for when answers are revealed after the view already exists.
        super.setAnswerView()
        launch {
            delay(100L)
            setViewClickable(binding.rightOption, false)
            setViewClickable(binding.leftOption, false)
            answerBinding.root.show()
            val answerItem = questionInfo.optionList.firstOrNull { it.isAnswer == 1 }
            answerBinding.answer.text = formatJudgmentOptionName(answerItem?.optionName)
            answerBinding.answerStatus.setStatus(isRight())
        }
    }

    /**
     * Any orientation that is not portrait, including undefined, gets the landscape layout.
     */
    private fun setOrientationView(config: Configuration) {
        if (config.orientation == Configuration.ORIENTATION_PORTRAIT) {
            setPortraitView()
        } else {
            setLandView()
        }
    }

    private fun setPortraitView() {
        // The constraints are built on an empty ConstraintSet and only applied when the fragment
        // root is a ConstraintLayout; otherwise the XML layout is left as it is.
        if (view != null && view is androidx.constraintlayout.widget.ConstraintLayout) {
            val constraintSet = androidx.constraintlayout.widget.ConstraintSet()

            constraintSet.constrainWidth(R_2.id.rightOption, getItemWidth())
            constraintSet.constrainHeight(R_2.id.rightOption, dp2px(requireContext(), 60))
            // The buttons are chained across the full width, 24 dp from each parent edge and 5 dp
            // apart, with the width from getItemWidth so the pair fills the row.
            constraintSet.connect(R_2.id.rightOption, androidx.constraintlayout.widget.ConstraintSet.START, androidx.constraintlayout.widget.ConstraintSet.PARENT_ID, androidx.constraintlayout.widget.ConstraintSet.START, dp2px(requireContext(), 24))
            constraintSet.connect(R_2.id.rightOption, androidx.constraintlayout.widget.ConstraintSet.TOP, R_2.id.questionTitle, androidx.constraintlayout.widget.ConstraintSet.BOTTOM, dp2px(requireContext(), 30))
            constraintSet.connect(R_2.id.rightOption, androidx.constraintlayout.widget.ConstraintSet.END, R_2.id.leftOption, androidx.constraintlayout.widget.ConstraintSet.START, dp2px(requireContext(), 5))
            constraintSet.constrainWidth(R_2.id.leftOption, getItemWidth())
            constraintSet.constrainHeight(R_2.id.leftOption, dp2px(requireContext(), 60))
            constraintSet.connect(R_2.id.leftOption, androidx.constraintlayout.widget.ConstraintSet.START, R_2.id.rightOption, androidx.constraintlayout.widget.ConstraintSet.END)
            constraintSet.connect(R_2.id.leftOption, androidx.constraintlayout.widget.ConstraintSet.TOP, R_2.id.rightOption, androidx.constraintlayout.widget.ConstraintSet.TOP)
            constraintSet.connect(R_2.id.leftOption, androidx.constraintlayout.widget.ConstraintSet.BOTTOM, R_2.id.rightOption, androidx.constraintlayout.widget.ConstraintSet.BOTTOM)
            constraintSet.connect(R_2.id.leftOption, androidx.constraintlayout.widget.ConstraintSet.END, androidx.constraintlayout.widget.ConstraintSet.PARENT_ID, androidx.constraintlayout.widget.ConstraintSet.END, dp2px(requireContext(), 24))

            // The 26 dp "or" badge is constrained between the start of the first button and the
            // end of the second and to the first button's top and bottom, so it is centred over
            // the gap between them.
            constraintSet.constrainWidth(R_2.id.or, dp2px(requireContext(), 26))
            constraintSet.constrainHeight(R_2.id.or, dp2px(requireContext(), 26))
            constraintSet.connect(R_2.id.or, androidx.constraintlayout.widget.ConstraintSet.TOP, R_2.id.rightOption, androidx.constraintlayout.widget.ConstraintSet.TOP)
            constraintSet.connect(R_2.id.or, androidx.constraintlayout.widget.ConstraintSet.BOTTOM, R_2.id.rightOption, androidx.constraintlayout.widget.ConstraintSet.BOTTOM)
            constraintSet.connect(R_2.id.or, androidx.constraintlayout.widget.ConstraintSet.START, R_2.id.rightOption, androidx.constraintlayout.widget.ConstraintSet.START)
            constraintSet.connect(R_2.id.or, androidx.constraintlayout.widget.ConstraintSet.END, R_2.id.leftOption, androidx.constraintlayout.widget.ConstraintSet.END)

            constraintSet.applyTo(view as androidx.constraintlayout.widget.ConstraintLayout)
        }
    }

    private fun setLandView() {
        if (view != null && view is androidx.constraintlayout.widget.ConstraintLayout) {
            val constraintSet = androidx.constraintlayout.widget.ConstraintSet()
            // Landscape uses a fixed 161 dp width and no end constraint to the parent, so the pair
            // stays left-aligned at 24 dp instead of stretching across the wider screen.
            constraintSet.constrainWidth(R_2.id.rightOption, dp2px(requireContext(), 161))
            constraintSet.constrainHeight(R_2.id.rightOption, dp2px(requireContext(), 60))
            constraintSet.connect(R_2.id.rightOption, androidx.constraintlayout.widget.ConstraintSet.START, androidx.constraintlayout.widget.ConstraintSet.PARENT_ID, androidx.constraintlayout.widget.ConstraintSet.START, dp2px(requireContext(), 24))
            constraintSet.connect(R_2.id.rightOption, androidx.constraintlayout.widget.ConstraintSet.TOP, R_2.id.questionTitle, androidx.constraintlayout.widget.ConstraintSet.BOTTOM, dp2px(requireContext(), 30))
            constraintSet.constrainWidth(R_2.id.leftOption, dp2px(requireContext(), 161))
            constraintSet.constrainHeight(R_2.id.leftOption, dp2px(requireContext(), 60))
            constraintSet.connect(R_2.id.leftOption, androidx.constraintlayout.widget.ConstraintSet.START, R_2.id.rightOption, androidx.constraintlayout.widget.ConstraintSet.END, dp2px(requireContext(), 5))
            constraintSet.connect(R_2.id.leftOption, androidx.constraintlayout.widget.ConstraintSet.TOP, R_2.id.rightOption, androidx.constraintlayout.widget.ConstraintSet.TOP)
            constraintSet.connect(R_2.id.leftOption, androidx.constraintlayout.widget.ConstraintSet.BOTTOM, R_2.id.rightOption, androidx.constraintlayout.widget.ConstraintSet.BOTTOM)
            constraintSet.constrainWidth(R_2.id.or, dp2px(requireContext(), 26))
            constraintSet.constrainHeight(R_2.id.or, dp2px(requireContext(), 26))
            constraintSet.connect(R_2.id.or, androidx.constraintlayout.widget.ConstraintSet.TOP, R_2.id.rightOption, androidx.constraintlayout.widget.ConstraintSet.TOP)
            constraintSet.connect(R_2.id.or, androidx.constraintlayout.widget.ConstraintSet.BOTTOM, R_2.id.rightOption, androidx.constraintlayout.widget.ConstraintSet.BOTTOM)
            constraintSet.connect(R_2.id.or, androidx.constraintlayout.widget.ConstraintSet.START, R_2.id.rightOption, androidx.constraintlayout.widget.ConstraintSet.START)
            constraintSet.connect(R_2.id.or, androidx.constraintlayout.widget.ConstraintSet.END, R_2.id.leftOption, androidx.constraintlayout.widget.ConstraintSet.END)
            constraintSet.applyTo(view as androidx.constraintlayout.widget.ConstraintLayout)
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Rebuilds the constraint set for the new orientation on the existing views, so the
        // current selection and answer panel are kept.
        setOrientationView(newConfig)
    }
}
