/*
 * Shows each string of hotWords as a row whose tap passes that string to onDeleteClick. The row
 * count and texts come straight from the list, so later changes to it appear only after the
 * adapter is notified.
 */
package com.sellelor.settings.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.sellelor.settings.R

class HotWordsAdapter(
    private val hotWords: List<String>,
    private val onDeleteClick: (String) -> Unit
) : RecyclerView.Adapter<HotWordsAdapter.HotWordViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HotWordViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.st_item_hot_word, parent, false)
        return HotWordViewHolder(view)
    }

    override fun onBindViewHolder(holder: HotWordViewHolder, position: Int) {
        val hotWord = hotWords[position]
        holder.btnHotWord.text = hotWord
        // The listener captures the word rather than the position, so a tap reports the string
        // bound to that row.
        holder.btnHotWord.setOnClickListener { onDeleteClick(hotWord) }
    }

    override fun getItemCount(): Int {
        return hotWords.size
    }

    inner class HotWordViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val btnHotWord: TextView = itemView.findViewById(R.id.btn_hot_word)
    }
}
