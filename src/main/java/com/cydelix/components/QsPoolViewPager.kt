/*
 * A horizontal row of page-indicator dots built on RecyclerView. setData turns a ViewPagerInfo's
 * page count and current page into ListData items with one marked selected. The inner adapter
 * copies each item's flag onto its dot. currentIndex keeps the last selected page, so a later
 * update can rebind just two dots and choose a scroll direction.
 */
package com.cydelix.components

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cydelix.meeting.pool.ViewPagerInfo
import com.cydelix.tangmeeting.AppResources

class QsPoolViewPager @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {


    private val dataList = mutableListOf<ListData>()

    private var currentIndex = 0

    private val adapter by lazy { PagerAdapter() }

    init {
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        setAdapter(adapter)
        isHorizontalScrollBarEnabled = false
    }

    fun setData(viewPageInfo: ViewPagerInfo?) {
        if (viewPageInfo != null && viewPageInfo.totalPageSize > 1) {
            // This is computed before currentIndex changes; an unchanged index counts as going
            // back.
            val goingPrevious = viewPageInfo.currentPageIndex <= currentIndex
            // With the same page count only the old and new dots are rebound. currentPageIndex
            // must lie in 0 until totalPageSize or the list lookup throws.
            if(dataList.size == viewPageInfo.totalPageSize){
                dataList[currentIndex].isSelected = false
                dataList[viewPageInfo.currentPageIndex].isSelected = true
                adapter.notifyItemChanged(currentIndex)
                adapter.notifyItemChanged(viewPageInfo.currentPageIndex)
                currentIndex = viewPageInfo.currentPageIndex
            }else{
                // The page count changed, so every item is rebuilt and the whole list rebinds.
                dataList.clear()
                for (index in 0 until viewPageInfo.totalPageSize) {
                    val listData = ListData(index, false)
                    if (index == viewPageInfo.currentPageIndex) {
                        listData.isSelected = true
                    }
                    dataList.add(listData)
                }
                currentIndex = viewPageInfo.currentPageIndex
                adapter.notifyDataSetChanged()
            }
            // The scroll is posted so it runs after the adapter change. It reveals the neighbour
            // in the direction of travel, clamped at both ends. Example with 5 pages: going from 1
            // to 3 scrolls to 4.
            post {
                if(goingPrevious){
                    // 去前一个
                    if(currentIndex == 0){
                        scrollToPosition(currentIndex)
                    }else{
                        scrollToPosition(currentIndex - 1)
                    }
                }else{
                    if(currentIndex == viewPageInfo.totalPageSize - 1){
                        scrollToPosition(currentIndex)
                    }else{
                        scrollToPosition(currentIndex + 1)
                    }
                }
            }
        } else {
            // A null info or a single page leaves no dots.
            dataList.clear()
            currentIndex = 0
            adapter.notifyDataSetChanged()
        }
    }

    inner class PagerAdapter : Adapter<PagerViewHolder>() {

        override fun getItemCount() = dataList.size

        override fun onBindViewHolder(holder: PagerViewHolder, position: Int) {
            val listData = dataList[position]
            holder.dotView.isSelected = listData.isSelected
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PagerViewHolder {
            return PagerViewHolder(
                    LayoutInflater.from(parent.context)
                            .inflate(AppResources.layout.gnet_layout_pager_item, parent, false)
            )
        }

    }
}
