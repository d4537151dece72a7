/*
 * Shows a vote's options as rows and keeps the set of chosen options. The selection is stored as
 * OptionInfo.index values, not adapter positions, and answerList exposes it read-only. Tapping a
 * row toggles its option under single-choice or multi-choice rules. Every tap first posts true to
 * updateAnswerLiveData. Any change to the options, the answers or isAnswerView rebinds every row.
 */
package com.sellelor.interaction.ui.dialog.vote

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.sellelor.common.baselib.extension.setOnThrottledClickListener
import com.sellelor.common.livedata.DefaultEventLiveData
import com.sellelor.interaction.R
import com.sellelor.interaction.model.OptionInfo

class VoteAdapter: RecyclerView.Adapter<VoteAdapter.ViewHolder>() {
    private val optionList: ArrayList<OptionInfo> by lazy { arrayListOf() }
    private val answers: MutableSet<Int> by lazy {
        mutableSetOf()
    }
    /**
     * A read-only view of the same set, not a copy, so it reflects later toggles.
     */
    val answerList: Set<Int> get() = answers
    /**
     * Setting this does not refresh the rows; the new value shows at the next rebind.
     */
    var isMultiple = false
    var isAnswerView = false
        set(value) {
            field = value
            notifyDataSetChanged()
        }
    /**
     * When null, taps still toggle the selection but nothing is posted.
     */
    var updateAnswerLiveData: DefaultEventLiveData<Boolean>? = null

    override fun getItemCount(): Int = optionList.size

    fun setOptionList(list: List<OptionInfo>) {
        optionList.clear()
        optionList.addAll(list)
        notifyDataSetChanged()
    }

    fun setAnswerList(list: List<Int>) {
        this.answers.clear()
        this.answers.addAll(list)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val optionInfo = optionList[position]
        holder.bindViewHolder(optionInfo)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_vote, parent, false)
        return ViewHolder(itemView)
    }


    inner class ViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        private lateinit var optionInfo: OptionInfo

        private fun isOptionEnable(): Boolean {
            // The match is on OptionInfo.index, so two options sharing an index are selected and
            // cleared together.
            return answers.contains(optionInfo.index)
        }

        private fun setOptionStatus() {
            val optionImg = itemView.findViewById<AppCompatImageView>(R.id.option_enable_img)
            if (isOptionEnable()) {
                optionImg.setBackgroundResource(
                    if (isMultiple)
                        R.drawable.question_multiple_option_enable
                    else
                        R.drawable.question_single_option_enable
                )
            } else {
                // Unselected rows use the single-choice drawable in both modes.
                optionImg.setBackgroundResource(R.drawable.question_single_option_disable)
            }
        }

        /**
         * 定义:
         * 1.单选时，只能选择一个选项，若已经选择一个选项，再选择其他选项，会覆盖当前已选择的选项
         * 2.多选时，可以多选, 若已经选择一个选项，再选择其他选项，不会覆盖当前已选择的选项
        */
        fun toggleOption() {
            //反向切换：选中-》取消选中；取消选中-》选中
            val oriEnable = isOptionEnable()
            // Example in single mode: with answers {2}, tapping option 3 clears the set and leaves
            // {3}; tapping 3 again leaves {}. In multiple mode, tapping 3 would give {2, 3}.
            if (oriEnable) {
                //选中-》取消选中
                answers.remove(optionInfo.index)
            } else {
                //取消选中-》选中
                if (isMultiple) {
                    answers.add(optionInfo.index)
                } else {
                    answers.clear()
                    answers.add(optionInfo.index)
                }
            }
            // A full refresh is needed because clearing the set in single mode changes other rows,
            // not just this one.
            notifyDataSetChanged()
        }

        fun bindViewHolder(optionInfo: OptionInfo) {
            // Must be set before setOptionStatus, which reads it through isOptionEnable; the
            // lateinit property would throw if it were read first.
            this.optionInfo = optionInfo
            setOptionStatus()
            val optionText = itemView.findViewById<AppCompatTextView>(R.id.option_text)
            optionText.text = optionInfo.optionName
            //控制问题选项是否可选择
            itemView.isEnabled = !isAnswerView
            itemView.isClickable = !isAnswerView
            // A new listener is set on each bind and replaces the old one. It toggles whichever
            // option this holder was bound to last.
            itemView.setOnThrottledClickListener {
                //首先设置更改选项标识为true
                updateAnswerLiveData?.postData(true)
                toggleOption()
            }
        }
    }
}
