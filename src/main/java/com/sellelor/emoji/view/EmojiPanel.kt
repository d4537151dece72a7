/*
 * Hosts the emoji pages of every package in one ViewPager2, with a tab for each package and a row
 * of page dots for the current package. initLoader hands over an EmojiLoader, which answers every
 * lookup: the pages, the package of a page, the first page of a package and how many pages a
 * package has. Pages and tabs are kept in step in both directions: selecting a page selects its
 * package's tab and redraws the dots, and selecting a tab moves to that package's first page.
 * Every page reports to the one shared EmojiTouchManager, so listeners added here get events from
 * all pages.
 */
package com.sellelor.emoji.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.sellelor.emoji.EmojiLoader
import com.sellelor.emoji.EmojiTouchManager
import com.sellelor.emoji.R
import com.sellelor.emoji.loader.IEmojiPackageLoader
import com.sellelor.emoji.model.EmojiPage
import com.google.android.material.tabs.TabLayout

class EmojiPanel @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {
    private val emojiViewpager: ViewPager2
    private val emojiPageIndicator: LinearLayout
    private val emojiPackageTablayout: TabLayout
    private val emojiTouchManager = EmojiTouchManager()
    private var panelAdapter: EmojiPanelAdapter? = null
    private var emojiLoader: EmojiLoader? = null
    /**
     * Decides whether showPage animates the move to another page.
     */
    private var smoothScroll = true
    /**
     * Fires on the notifyDataSetChanged in setData, so the tabs are rebuilt each time the page
     * list is replaced.
     */
    private val dataObserver by lazy {
        object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                populateTabs()
            }
        }
    }

    init {
        inflate(context, R.layout.gnet_emoji_panel, this).apply {
            emojiViewpager = findViewById(R.id.emoji_viewpager)
            emojiPageIndicator = findViewById(R.id.emoji_page_indicator)
            emojiPackageTablayout = findViewById(R.id.emoji_package_tablayout)
        }
        panelAdapter = EmojiPanelAdapter()
        emojiViewpager.adapter = panelAdapter
        panelAdapter?.registerAdapterDataObserver(dataObserver)
        emojiViewpager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                populateIndicators(position)
            }
        })
        emojiPackageTablayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                // The tag holds the package id set in populateTabs.
                showPackage(tab?.tag.toString())
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }
        })
    }

    /**
     * 刷新分页指示器
     */
    private fun populateIndicators(position: Int) {
        // A page's id is the key used for its package. With no loader or no page at this position,
        // the id is empty and tab 0 is assumed.
        val pageId = emojiLoader?.getEmojiPage(position)?.id ?: ""
        val tabPosition = emojiLoader?.getPackageLoaderIndex(pageId) ?: 0
        // Selecting a tab fires onTabSelected and then showPackage, which returns early because
        // the current page already belongs to that package. The tabCount check skips packages that
        // have no tab.
        if (emojiPackageTablayout.selectedTabPosition != tabPosition && tabPosition < emojiPackageTablayout.tabCount) {
            emojiPackageTablayout.selectTab(emojiPackageTablayout.getTabAt(tabPosition))
        }
        // The dots are rebuilt in a task posted to the indicator, which runs after this callback
        // returns.
        emojiPageIndicator.post {
            emojiPageIndicator.removeAllViews()
            val pageSize = emojiLoader?.getPackagePageSize(pageId) ?: 0
            val emojiPackageLoader = emojiLoader?.getPackageLoader(pageId)
            // This is the page's position within its own package; for example, global page 5 in a
            // package whose first page is 3 selects dot 2.
            val packagePagePosition = position - (emojiLoader?.getEmojiPackageFirstPageIndex(pageId) ?: 0)
            emojiPackageLoader?.apply {
                for (i in 0 until pageSize) {
                    // A null indicator from the loader adds no dot for that page.
                    pageIndicator(emojiPageIndicator)?.apply {
                        isSelected = (i == packagePagePosition)
                        emojiPageIndicator.addView(this)
                    }
                }
            }
        }
    }

    /**
     * 添加表情包Tabs
     */
    private fun populateTabs() {
        emojiLoader?.apply {
            emojiPackageTablayout.removeAllTabs()
            val emojiPackageLoaders = emojiLoader?.getPackageLoaders()
            emojiPackageLoaders?.apply {
                // 只有一种表情的时候隐藏表情tab
                if (size > 1) {
                    for (emojiPackageLoader in this) {
                        emojiPackageTablayout.newTab().apply tab@{
                            // A package gets a tab only if it supplies an indicator view. Tabs are
                            // added unselected, so a rebuild does not fire onTabSelected and jump
                            // to another page.
                            emojiPackageLoader.packageIndicator(this.view)?.apply {
                                this@tab.customView = this
                                this@tab.tag = emojiPackageLoader.getPackageId()
                                emojiPackageTablayout.addTab(this@tab, false)
                            }
                        }
                    }
                }
            }
            if (emojiPackageTablayout.tabCount > 0)
                // Moves the tab strip to the current page's package without selecting the tab.
                emojiPackageTablayout.setScrollPosition(getPackageLoaderIndex(getEmojiPages().getOrNull(emojiViewpager.currentItem)?.id ?: ""), 0f, true)
            emojiPackageTablayout.visibility = if (emojiPackageTablayout.tabCount > 0) View.VISIBLE else View.GONE
            val pageCount = panelAdapter?.itemCount ?: 0
            // With more than one package, the pager is told to keep every page alive; for example,
            // 12 pages give a limit of 12.
            if (emojiPackageLoaders != null && (emojiPackageLoaders.size > 1 && pageCount > 0)) {
                emojiViewpager.offscreenPageLimit = pageCount
            }
        }
    }

    fun addEmojiTouchListener(emojiTouchListener: EmojiPageView.OnEmojiTouchListener) {
        emojiTouchManager.addTouchListener(emojiTouchListener)
    }

    fun hide() {
        visibility = View.GONE
    }

    fun initLoader(loader: EmojiLoader) {
        emojiLoader = loader
        populateTabs()
        // populateTabs runs here against the old page list; the observer runs it again once
        // setData replaces the pages.
        panelAdapter?.setData(loader.getEmojiPages())
    }

    /**
     * 设置pageView切换是否平滑过渡
     * [smoothScroll] true 平滑过渡
     */
    fun setSmoothScroll(smoothScroll: Boolean) {
        this.smoothScroll = smoothScroll
    }

    fun show() {
        visibility = View.VISIBLE
    }

    fun showPackage(id: String) {
        val curPageId = emojiLoader?.getEmojiPage(emojiViewpager.currentItem)?.id
        // If the current page already belongs to this package, the pager stays where it is instead
        // of going back to the package's first page.
        if (curPageId == id)
            return
        val pageIndex = emojiLoader?.getEmojiPackageFirstPageIndex(id)
        // If the loader gives no index, the pager goes to page 0.
        showPage(pageIndex ?: 0)
    }

    fun showPage(page: Int) {
        emojiViewpager.setCurrentItem(page, smoothScroll)
    }

    inner class EmojiPanelAdapter : RecyclerView.Adapter<EmojiPanelAdapter.EmojiPanelVH>() {

        private val emojiPages = arrayListOf<EmojiPage>()

        inner class EmojiPanelVH(view: View) : RecyclerView.ViewHolder(view) {
            val emojiPage: EmojiPageView = itemView.findViewById(R.id.emoji_page_view)
        }

        private fun getItem(position: Int) = emojiPages[position]

        override fun getItemCount() = emojiPages.size

        /**
         * RecyclerView only reuses a holder for a page of the same view type, so the loader's
         * per-package type keeps recycled pages within that type.
         */
        override fun getItemViewType(position: Int): Int {
            return emojiLoader?.getEmojiViewType(getItem(position).id) ?: 0
        }

        fun setData(pages: List<EmojiPage>) {
            emojiPages.clear()
            emojiPages.addAll(pages)
            notifyDataSetChanged()
        }

        /**
         * Every bind sets the page, the shared touch manager and the package loader. If no loader
         * is found, a reused view keeps the loader from its last bind.
         */
        override fun onBindViewHolder(holder: EmojiPanelVH, position: Int) {
            val item = emojiPages[position]
            holder.emojiPage.setPageInfo(item)
            holder.emojiPage.setEmojiTouchListener(emojiTouchManager)
            emojiLoader?.getPackageLoader(item.id)?.apply {
                holder.emojiPage.setEmojiPackgeLoader(this)
            }
        }

        /**
         * Every view type uses the same page layout.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EmojiPanelVH {
            val itemView =
                LayoutInflater.from(parent.context).inflate(R.layout.gnet_emoji_page, parent, false)
            return EmojiPanelVH(itemView)
        }
    }
}
