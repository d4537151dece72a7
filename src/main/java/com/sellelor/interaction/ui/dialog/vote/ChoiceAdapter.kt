/*
 * Shows vote options as text items and tracks which option indices are selected. Selection is
 * keyed by OptionInfo.index, not by adapter position. Clicks toggle membership in the shared
 * answers set, clearing it first in single-choice mode, then rebind every item. isAnswerView turns
 * items into a read-only display of the current answers.
 */
package com.sellelor.interaction.ui.dialog.vote

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.sellelor.common.baselib.extension.setOnThrottledClickListener
import com.sellelor.common.livedata.DefaultEventLiveData
import com.sellelor.interaction.R_2
import com.sellelor.interaction.model.OptionInfo
import com.sellelor.skin.SkinManager

class ChoiceAdapter : RecyclerView.Adapter<ChoiceAdapter.ViewHolder>() {
    /**
     * Setting this rebinds all items so their enabled and clickable state follows the new mode.
     */
    var isAnswerView = false
        set(value) {
            field = value
            notifyDataSetChanged()
        }
    var multiple = false
    /**
     * Receives true on every option click, before the selection changes; nothing is posted while
     * it is null.
     */
    var updateAnswerLiveData: DefaultEventLiveData<Boolean>? = null
    internal val answers by lazy {
        mutableSetOf<Int>()
    }
    /**
     * Exposes the same set the clicks modify, so it reflects later changes rather than being a
     * snapshot.
     */
    val answerList: Set<Int>
        get() = answers

    private val optionList by lazy {
        arrayListOf<OptionInfo>()
    }

    override fun getItemCount(): Int {
        return optionList.size
    }

    /**
     * Duplicate indices in the list collapse into one entry because the answers are stored in a
     * set.
     */
    fun setAnswerList(list: List<Int>) {
        answers.clear()
        answers.addAll(list)
        notifyDataSetChanged()
    }

    fun setOptionList(list: List<OptionInfo>) {
        optionList.clear()
        optionList.addAll(list)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bindViewHolder(optionList[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        return LayoutInflater.from(parent.context).inflate(R_2.layout.item_choice, parent, false).let {
            ViewHolder(it)
        }
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        lateinit var optionInfo: OptionInfo
        fun bindViewHolder(optionInfo: OptionInfo) {
            this.optionInfo = optionInfo
            (itemView as TextView).text = optionInfo.optionName
            // The selected look comes from enableView and the unselected look from disableView;
            // both keep white text and differ only in background.
            if (answers.contains(optionInfo.index)) {
                enableView()
            } else {
                disableView()
            }
            // In answer view the items are disabled, so the toggle below is not reached by taps.
            itemView.isEnabled = !isAnswerView
            itemView.isClickable = !isAnswerView
            itemView.setOnThrottledClickListener {
                updateAnswerLiveData?.postData(true)
                // 已选则取消，未选则选中（单选时先清空）
                if (answers.contains(optionInfo.index)) {
                    answers.remove(optionInfo.index)
                } else {
                    // In single-choice mode any earlier answer is dropped, so at most one index
                    // remains after a click.
                    if (!multiple) {
                        answers.clear()
                    }
                    answers.add(optionInfo.index)
                }
                notifyDataSetChanged()
            }
        }

        fun disableView() {
            (itemView as TextView).setTextColor(ContextCompat.getColor(itemView.context, R_2.color.gnet_white))
            itemView.setBackgroundDrawable(SkinManager.getDrawable(itemView.context, R_2.drawable.bg_rectangle_grey_solid_corner_6))
        }

        fun enableView() {
            (itemView as TextView).setTextColor(ContextCompat.getColor(itemView.context, R_2.color.gnet_white))
            itemView.setBackgroundResource(R_2.drawable.bg_rectangle_blue_solid_corner_6)
        }
    }
}
