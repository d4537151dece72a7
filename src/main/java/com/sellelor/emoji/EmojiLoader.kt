/*
 * Splits the emojis of each registered package loader into pages for the panel. register collects
 * loaders, and load or loadAsync runs an AsyncTask that clears the last result and rebuilds one
 * flat page list across all packages, plus maps from package id to first page index and to view
 * type. The getters read that shared state and return copies, so they reflect a load only after
 * load returns or the callback runs.
 */
package com.sellelor.emoji

import android.os.AsyncTask
import android.util.Log

import com.sellelor.emoji.loader.IEmojiPackageLoader
import com.sellelor.emoji.model.EmojiPackage
import com.sellelor.emoji.model.EmojiPage

/**
 * 负责绘制表情所需的数据源加载
 */
class EmojiLoader {

    private val emojiPackageLoaders = mutableListOf<IEmojiPackageLoader>()
    private val _emojiPackages = mutableListOf<EmojiPackage>()
    private val _emojiPages = mutableListOf<EmojiPage>()

    //表情包id -> 第一页的索引
    private val packageIndexMap = mutableMapOf<String, Int>()
    /**
     * View types are numbered from 1 by the pre-increment below, so a 0 from getEmojiViewType
     * means the id is unknown.
     */
    private val viewTypeMap = mutableMapOf<String, Int>()

    private var loadTask: LoadTask? = null

    /**
     * Runs on the main thread through onPostExecute once loadAsync has filled the lists.
     */
    interface LoadCallBack {
        fun onComplete(loader: EmojiLoader)
    }

    class LoadTask(private val loader: EmojiLoader, private val callback: LoadCallBack? = null)
        : AsyncTask<Void, Void, Void>() {
        override fun doInBackground(vararg params: Void?): Void? {
            // Cleared here rather than on the calling thread: execute() runs tasks one at a time,
            // so a cancelled load still running finishes before this one clears and fills the
            // lists.
            loader.reset()
            loader.onLoadInBackground()
            return null
        }

        override fun onPostExecute(result: Void?) {
            callback?.onComplete(loader)
        }
    }

    private fun initTask(callback: LoadCallBack? = null) {
        // An AsyncTask can run only once, so every load gets a fresh task and the previous one is
        // cancelled. Cancelling keeps its callback from running but does not stop a load already
        // running.
        loadTask?.cancel(true)
        loadTask = LoadTask(this, callback)
    }

    /**
     * 注意: 该函数运行在子线程中，一定要保证接口是线程安全的
     */
    private fun onLoadInBackground() {
        Log.i("EmojiLoader", "onLoadInBackground: ")
        var viewTypeIndex = 0
        emojiPackageLoaders.forEach {
            viewTypeMap[it.getPackageId()] = ++viewTypeIndex

            //加载表情包数据源
            val emojiPackage = it.emojiPackage()
            // This is recorded before the package's pages are added, so it is the package's first
            // page. A package with no emojis adds no pages and so shares its index with the next
            // package.
            packageIndexMap[emojiPackage.id] = _emojiPages.size
            val pageInfo = it.generatePageInfo()
            // This is the number of emoji slots per page, with one slot kept for the delete key
            // when showDel is set: 3 rows by 7 columns with delete gives 20.
            val sizeOfOnePage = pageInfo.row * pageInfo.column - if (pageInfo.showDel) 1 else 0
            val emojis = emojiPackage.emojis
            // Ceiling division: 45 emojis at 20 per page give 2 full pages plus 1 for the
            // remaining 5, sliced below as 0-20, 20-40 and 40-45.
            val pageSize = emojis.size / sizeOfOnePage + if (emojis.size % sizeOfOnePage > 0) 1 else 0
            for (i in 0 until pageSize) {
                val page = pageInfo.copy().apply {
                    this.emojis = if (i < pageSize - 1) {
                        emojis.subList(i * sizeOfOnePage, (i + 1) * sizeOfOnePage)
                    } else {
                        emojis.subList(i * sizeOfOnePage, emojis.size)
                    }
                }
                _emojiPages.add(page)
            }
            _emojiPackages.add(emojiPackage)
        }
    }

    private fun reset() {
        Log.i("EmojiLoader", "reset: ")
        _emojiPackages.clear()
        _emojiPages.clear()
        packageIndexMap.clear()
    }

    fun getEmojiPackageFirstPageIndex(packageId: String) = packageIndexMap[packageId] ?: 0

    fun getEmojiPackages() = _emojiPackages.toList()

    fun getEmojiPage(position: Int) = _emojiPages[position]

    fun getEmojiPages() = _emojiPages.toList()

    fun getEmojiViewType(packageId: String) = viewTypeMap[packageId] ?: 0

    fun getPackageLoader(packageId: String) = emojiPackageLoaders.find { it.getPackageId() == packageId }

    /**
     * Matches by building a bare package with this id, so it depends on EmojiPackage equality by
     * id. It returns -1 before loading or for an unknown id.
     */
    fun getPackageLoaderIndex(packageId: String) = _emojiPackages.indexOf(EmojiPackage(packageId, mutableListOf()))

    fun getPackageLoaders() = emojiPackageLoaders.toList()

    fun getPackagePageSize(packageId: String) = _emojiPages.count { it.id == packageId }

    fun load() {
        initTask()
        // get() blocks the caller until the background load has finished, and no callback is
        // passed.
        loadTask?.execute()?.get()
    }

    fun loadAsync(callback: LoadCallBack? = null) {
        initTask(callback)
        loadTask?.execute()
    }

    fun register(emojiPackageLoader: IEmojiPackageLoader) = apply {
        emojiPackageLoaders.add(emojiPackageLoader)
    }
}
