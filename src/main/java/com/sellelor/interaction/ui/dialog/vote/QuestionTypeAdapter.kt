/*
 * ViewPager2 adapter with one page per question plus, while isRank is set, a trailing rank page.
 * createFragment picks the page class from surveyType and questionType and records each fragment
 * by position in fragmentList, which the answer helpers then read. Item ids are question hash
 * codes, with the last hash plus one for the rank page and RANK_ID when there are no questions.
 * containsItem accepts exactly those ids, so FragmentStateAdapter can tell which saved fragments
 * still belong. setQuestionList clears both lists before loading new questions.
 */
package com.sellelor.interaction.ui.dialog.vote

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.sellelor.interaction.model.Answer
import com.sellelor.interaction.model.QuestionInfo

/**
 * 每道题一个fragment，每个fragment是单选、多选或判断
 */
class QuestionTypeAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {
    private val questionList: ArrayList<QuestionInfo> by lazy { arrayListOf() }
    /**
     * Holds only the pages createFragment has reached, so the index-based helpers read
     * fragmentList[position] and throw for a page not yet created.
     */
    private val fragmentList: ArrayList<Fragment> by lazy { arrayListOf() }
    var surveyId = 0L

    var surveyType = 0
    var isRank = false
        set(value) {
            // Switching on first lets every recorded question page show its answer view, then the
            // refresh adds the rank page; switching off only refreshes.
            field = value
            if (value) {
                fragmentList.forEach {
                    if (it is IVoteFragment)
                        it.setAnswerView()
                }
            }
            notifyDataSetChanged()
        }

    private fun setFragment(position: Int, fragment: Fragment) {
        // A position already in the list replaces the earlier fragment when the page is recreated;
        // otherwise the fragment is appended, so its index equals position only when pages are
        // created in order.
        if (position < fragmentList.size) {
            fragmentList[position] = fragment
        } else {
            fragmentList.add(fragment)
        }
    }

    override fun containsItem(itemId: Long): Boolean {
        // With no questions the only page can be the rank page, whose id is RANK_ID.
        if (questionList.size == 0) {
            return itemId == RANK_ID
        }
        questionList.forEach {
            if (it.hashCode().toLong() == itemId) {
                return true
            }
        }
        // If the last question's hash is 40, the rank page id 41 is accepted.
        return questionList[questionList.size - 1].hashCode().toLong() + 1 == itemId
    }

    override fun createFragment(position: Int): Fragment =
        if (questionList.isNotEmpty() && position < questionList.size) {
            val questionInfo = questionList[position]
            // surveyType 1 chooses by questionType: 2 gives JudgmentFragment, and 1 or any other
            // value gives ChoiceFragment; surveyType 2 always gives VoteFragment; other survey
            // types give ChoiceFragment.
            val fragment: IVoteFragment = when (surveyType) {
                1 -> {
                    when (questionInfo.questionType) {
                        1 -> {
                            ChoiceFragment.newInstance(position, isRank)
                        }
                        2 -> {
                            JudgmentFragment.newInstance(position, isRank)
                        }
                        else -> {
                            ChoiceFragment.newInstance(position, isRank)
                        }
                    }
                }
                2 -> {
                    VoteFragment.newInstance(position, isRank)
                }
                else -> {
                    ChoiceFragment.newInstance(position, isRank)
                }
            }
            setFragment(position, fragment)
            fragment
        } else {
            // 最后一页是排名页
            val fragment = RankFragment.newInstance(surveyId)
            // Recorded like question pages, but the answer helpers skip it because it is not an
            // IVoteFragment.
            setFragment(position, fragment)
            fragment
        }

    /**
     * False when the first recorded page is not a question page or is answered wrong.
     */
    fun firstQuestionResult() = (fragmentList[0] as? IVoteFragment)?.isRight() ?: false

    /**
     * Returns a new list of the selected indexes; it is empty for the rank page.
     */
    fun getAnswer(position: Int): List<Int> {
        val fragment = fragmentList[position]
        val result = arrayListOf<Int>()
        if (fragment is IVoteFragment) {
            result.addAll(fragment.getResult().answerIndex)
        }
        return result
    }

    fun getAnswerList(): List<Answer> {
        val result = arrayListOf<Answer>()
        fragmentList.forEach {
            if (it is IVoteFragment) {
                result.add(it.getResult())
            }
        }
        return result
    }

    /**
     * Five questions with the rank page on give six pages.
     */
    override fun getItemCount() = questionList.size + if (isRank) { 1 } else {0}

    override fun getItemId(position: Int): Long {
        // These ids match what containsItem accepts.
        if (questionList.isEmpty()) {
            return RANK_ID
        }
        return if (position == questionList.size) { // 最后一页是排名页
            questionList[questionList.size - 1].hashCode().toLong() + 1
        } else {
            questionList[position].hashCode().toLong()
        }
    }

    fun getUnansweredCount(): Int {
        var count = 0
        val list = getAnswerList()
        list.forEach {
            if (it.answerIndex.isEmpty()) {
                count++
            }
        }
        // If no question page has been recorded, every question counts as unanswered; for example,
        // three questions with none created give 3. Once pages exist, only recorded pages with
        // empty answers count: two created, one empty, give 1.
        return if (list.isEmpty()) questionList.size else count
    }

    /**
     * Positions come from the order of the given list.
     */
    fun setFragmentList(list: List<Fragment>) {
        fragmentList.clear()
        fragmentList.addAll(list)
    }

    /**
     * Returns the internal list itself, so later changes show through.
     */
    fun getFragments(): List<Fragment> = fragmentList

    fun setQuestionList(list: List<QuestionInfo>) {
        questionList.clear()
        fragmentList.clear()
        // Old pages stop being tracked until createFragment runs again.
        questionList.addAll(list)
        notifyDataSetChanged()
    }

    companion object {
        const val RANK_ID = 1027307L
    }
}
