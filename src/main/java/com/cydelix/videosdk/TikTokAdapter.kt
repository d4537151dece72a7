/*
 * Supplies ViewPager pages for a list of videos and recycles page views through a pool.
 * destroyItem detaches a page, drops its preload task and pools the view. instantiateItem reuses a
 * pooled view and its tagged holder before it inflates a new one, loads the cover and, except for
 * live content, queues the URL for preloading. An optional config adapter supplies an overlay view
 * and the video type.
 */
package com.cydelix.videosdk

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.viewpager.widget.PagerAdapter

import com.bumptech.glide.Glide
import com.yc.videocache.cache.PreloadManager

class TikTokAdapter : PagerAdapter {
    private val data: List<QSVideo>
    /**
     * Detached page views waiting to be reused; instantiateItem takes them from the front.
     */
    private val viewPool: MutableList<View> = mutableListOf()
    var configAdapter: QSVideoViewPagerAdapter? = null
        set(value) {
            field = value
        }

    constructor(data: List<QSVideo>) {
        this.data = data
    }

    override fun getCount(): Int {
        return data.size
    }

    /**
     * An identity check is enough because instantiateItem returns the page view itself as the key.
     */
    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view === `object`
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        var context = container.context
        var itemView: View? = null
        if (viewPool.size > 0) {
            itemView = viewPool[0]
            viewPool.removeAt(0)
        }
        var viewHolder: ViewHolder
        if (itemView == null) {
            itemView =
                LayoutInflater.from(context).inflate(R.layout.item_tik_tok, container, false)
            // The custom view is requested only when inflating, so a recycled page keeps the
            // overlay built for the position it was first created for.
            var customView: QSVideoCustomView? = null
            configAdapter?.onCreateCustomView(position)?.let {
                customView = it
            }
            customView?.let {
                (itemView as FrameLayout).addView(it.view)
                it.setVideoType(configAdapter?.getVideoType() ?: QSVideoType.VIDEO)
            }
            viewHolder = ViewHolder(itemView)
            viewHolder.customView = customView
        } else {
            // Recycled views carry their holder in the tag, which the ViewHolder init sets.
            viewHolder = itemView.tag as ViewHolder
        }

        var data = data[position]
        // Added per position here (never for LIVE) and removed by URL in destroyItem, so only
        // pages held by the pager stay queued.
        if (configAdapter?.getVideoType() != QSVideoType.LIVE) {
            PreloadManager.getInstance(context)
                .addPreloadTask(data.getVideoUrl(), position)
        }
        Glide.with(context)
            .load(data.getCoverUrl())
            .placeholder(android.R.color.black)
            .into(viewHolder.ivThumb)
        // Refreshed on each bind, because a pooled holder still holds its previous page's index.
        viewHolder.position = position
        container.addView(itemView)
        return itemView!!
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        var itemView = `object` as View
        container.removeView(itemView)
        var data = data[position]
        PreloadManager.getInstance(container.context)
            .removePreloadTask(data.getVideoUrl())
        //销毁的时候不急着onDestory，将View放入池中，以供初始化时使用。
        viewPool.add(itemView);
    }

    class ViewHolder(itemView: View) {
        var tikTokView: TikTokView = itemView.findViewById(R.id.gnet_tiktok_View)
        var container: FrameLayout = itemView.findViewById(R.id.gnet_container)
        var ivThumb: ImageView = tikTokView.findViewById(R.id.gnet_iv_thumb)
        var position = 0
        var customView: QSVideoCustomView? = null

        init {
            itemView.tag = this
        }
    }
}
