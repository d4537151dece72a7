/*
 * Shows a bottom popup that lists live channels fetched from LiveChannelService and reports the
 * one the user taps. When the popup attaches to the window, it makes sure the service is
 * registered in ServiceManager, then requests the channel list. The first entry goes into a fixed
 * header view and the rest into a RecyclerView through an anonymous adapter. onCreate sizes the
 * container for the current orientation and wires up the adapter, the mask and the header. Every
 * selection calls OnClickListener.onCustomLayoutSelected and then dismisses the popup.
 */
package com.cydelix.meeting.channel

import android.content.Context
import android.content.res.Configuration
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.sellelor.common.popup.core.BottomPopupView
import com.sellelor.common.utils.helper.DisplayHelper
import com.cydelix.beauty.viewmodel.ServiceFactory
import com.cydelix.beauty.viewmodel.StreamServiceFactory
import com.cydelix.beauty.viewmodel.StreamServiceRegistry
import com.cydelix.beauty.viewmodel.UserServiceFactory
import com.cydelix.beauty.viewmodel.UserServiceRegistry
import com.cydelix.service.ServiceManager
import com.cydelix.service.StreamService
import com.cydelix.service.room.RoomStreamService
import com.cydelix.service.user.RoomUserService
import com.cydelix.service.user.UserService
import com.cydelix.tangmeeting.AppResources
import glide.request.BitmapRequestOptions
import kotlin.math.min

/**
 * Bottom popup whose caller receives the chosen LiveChannelInfo through clickListener; mContext is
 * also used to resolve strings and drawables while binding.
 */
class LiveChannelDialog(val mContext: Context, private val clickListener: OnClickListener) : BottomPopupView(mContext) {
    /**
     * First entry of the last list returned by the service, shown in the header view; it stays
     * null until a non-empty list arrives, and while it is null a header tap does nothing.
     */
    private var myChannelInfo: LiveChannelInfo? = null
    /**
     * The lazy lookups go through findViewById, so they must first be read after the popup's
     * layout is inflated, as happens in onCreate and in the service callback.
     */
    private val gnet_dialog_live_channel_list: RecyclerView by lazy {
        findViewById<RecyclerView>(AppResources.id.gnet_dialog_live_channel_list)
    }
    private val gnet_dialog_live_channel_1: View by lazy {
        findViewById<View>(AppResources.id.gnet_dialog_live_channel_1)
    }
    private val gnet_dialog_live_channel_title_2: TextView by lazy {
        findViewById<TextView>(AppResources.id.gnet_dialog_live_channel_title_2)
    }
    /**
     * Holds every channel after the first; channelList is refilled in place by the service
     * callback and is only ever appended to through addAll.
     */
    private val adapter = object : RecyclerView.Adapter<LayoutHolder>() {
        var channelList: MutableList<LiveChannelInfo> = mutableListOf()
        // One listener is shared by all rows; it finds the tapped channel through the position
        // stored in the row's tag rather than capturing an item.
        private val onClickListener: View.OnClickListener by lazy {
            View.OnClickListener {
                // The tag is an index into channelList, written in onBindViewHolder; it stays
                // current because each rebind after notifyDataSetChanged overwrites it.
                clickListener.onCustomLayoutSelected(channelList[it.tag as Int])
                dismiss()
            }
        }

        override fun getItemCount(): Int = channelList.size

        override fun onBindViewHolder(holder: LayoutHolder, position: Int) {
            // The tag must be set on every bind, because a recycled view keeps the position it was
            // last bound to.
            holder.itemView.tag = position
            val item = channelList[position]
            showChannelImage(holder.liveCoverImageView, item.coverUrl)
            holder.liveTitleView?.text = item.title
            holder.liveItemContainer?.apply {
                // Active items get the checkable background and the check mark; inactive rows get
                // a transparent drawable so that a recycled row does not keep the highlight.
                if (item.active) {
                    setBackgroundResource(AppResources.drawable.gnet_bg_checkable_item)
                } else {
                    background = ContextCompat.getDrawable(
                            this@LiveChannelDialog.mContext,
                            AppResources.color.gnet_transparent
                    )
                }
            }
            holder.liveCheckedImageVIew?.apply { visibility = if (item.active) View.VISIBLE else View.GONE }
            // Rows of type 0 show a live badge and no duration; rows of type 1 show a duration or
            // a deleted label and no badge; any other type leaves these views as the recycled row
            // had them.
            when (item.type) {
                0 -> {
                    holder.liveItemContainer?.alpha = 1f
                    hold@ holder.liveStatusContainer?.apply {
                        visibility =
                            if (item.status != null && item.status == 1 && item.pushStatus != null && item.pushStatus == 1) View.VISIBLE else View.GONE
                    }
                    holder.liveDurationTextView?.apply { visibility = View.GONE }
                }
                1 -> {
                    // A deleted record is dimmed to half opacity and shows a label in place of its
                    // duration; alpha is reset to 1 otherwise, since rows are recycled.
                    if (item.recordDeleted) {
                        holder.liveItemContainer?.alpha = 0.5f
                        holder.liveDurationTextView?.text =
                            this@LiveChannelDialog.mContext.getString(AppResources.string.gnet_live_channel_parent_record_deleted_label)
                    } else {
                        holder.liveItemContainer?.alpha = 1f
                        holder.liveDurationTextView?.text = formatRecordTime(item.timestamp)
                    }
                    holder.liveStatusContainer?.apply { visibility = View.GONE }
                    holder.liveDurationTextView?.apply { visibility = View.VISIBLE }
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LayoutHolder {
            val view = LayoutInflater.from(parent.context).inflate(AppResources.layout.gnet_item_live_channel, parent, false)
            view.setOnClickListener(onClickListener)
            return LayoutHolder(view)
        }

        // Ids are simply positions, so they do not follow an item if the list is reordered.
        override fun getItemId(position: Int): Long = position.toLong()
    }


    /**
     * Splits a count of seconds into hours, minutes and seconds; for example, 3725 gives 3725/3600
     * = 1, 3725/60 % 60 = 2 and 3725 % 60 = 5, printed as "01:02:05". Hours are not wrapped, so
     * 100 hours or more print with three digits.
     */
    private fun formatRecordTime(timeInSeconds: Long) = String.format(
            "%02d:%02d:%02d",
            timeInSeconds / 3600,
            timeInSeconds / 60 % 60,
            timeInSeconds % 60
    )


    /**
     * Loads the cover with Glide and uses the default cover both while loading and on failure,
     * which includes a null url; a null view is skipped.
     */
    private fun showChannelImage(imageView: ImageView?, url: String?) {
        if (imageView == null) return
        context?.let {
            Glide
                    .with(it)
                    .load(url)
                    .apply(BitmapRequestOptions()
                            .placeholder(AppResources.drawable.gnet_img_live_default_cover)
                            .error(AppResources.drawable.gnet_img_live_default_cover)
                    ).into(imageView)
        }
    }

    /**
     * Layout inflated by BottomPopupView; every id looked up in this class is expected inside it.
     */
    override fun getImplLayoutId(): Int {
        return AppResources.layout.gnet_dialog_live_channel
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        ServiceManager.let {
            // Create and register the service on first use
            if (it.serviceMap.get(LiveChannelService::class.java) == null) {
                val clz = LiveChannelService::class.java
                when (clz) {
                    UserService::class.java, RoomUserService::class.java -> {
                        val userClz = it.userServiceClz.toString()
                        val userService =
                            UserServiceFactory.newUserService("ServiceManager", "user clz: $userClz", ServiceManager) as UserService
                        userService.let { service ->
                            val interfaceClass = UserService::class.java
                            UserServiceRegistry.registerUserService(ServiceManager, service, interfaceClass, service).apply {
                                this[RoomUserService::class.java] = service
                            }
                        }
                    }
                    StreamService::class.java, RoomStreamService::class.java -> {
                        val streamClz = it.streamServiceClz.toString()
                        val streamService =
                            StreamServiceFactory.newStreamService("ServiceManager", "stream clz: $streamClz", ServiceManager) as StreamService
                        streamService.let { service ->
                            val interfaceClass = StreamService::class.java
                            StreamServiceRegistry.registerStreamService(ServiceManager, service, interfaceClass, service).apply {
                                this[RoomStreamService::class.java] = service
                            }
                        }
                    }
                    else -> {
                        // Creates the service from its class and stores it in
                        // ServiceManager.serviceMap under the same class key, which the cast below
                        // relies on.
                        ServiceFactory.createAndRegister(
                                clz,
                                "newInstance(...)",
                                ServiceManager.serviceMap,
                                clz
                        )
                    }
                }
            }
            (it.serviceMap.get(LiveChannelService::class.java) as LiveChannelService).getLiveChannelInfoList { list ->
                adapter.channelList.clear()
                // Index 0 is kept out of the list and shown in the header; with a list of size 1
                // the RecyclerView stays empty, and the second title text is only set when a
                // second entry exists.
                if (list.size > 1) {
                    adapter.channelList.addAll(list.subList(1, list.size))
                    // The second section's title is formatted with the title of the first channel
                    // in the RecyclerView.
                    gnet_dialog_live_channel_title_2.text =
                        mContext.getString(AppResources.string.gnet_live_channel_2, list[1].title)
                }
                adapter.notifyDataSetChanged()
                // An empty list leaves myChannelInfo and the header as they were before.
                if (list.isNotEmpty()) {
                    myChannelInfo = list[0]
                    myChannelInfo?.also { channel ->
                        (gnet_dialog_live_channel_1 as FrameLayout).let { item ->
                            item.findViewById<ImageView>(AppResources.id.live_channel_item_img)?.apply {
                                showChannelImage(this, channel.coverUrl)
                            }
                            item.findViewById<TextView>(AppResources.id.live_channel_item_txt)?.apply {
                                text = channel.title
                            }
                            item.findViewById<ConstraintLayout>(AppResources.id.live_channel_item_ctn)?.apply {
                                if (channel.active) {
                                    setBackgroundResource(AppResources.drawable.gnet_bg_checkable_item)
                                } else {
                                    // Unlike list rows, the inactive header clears its background
                                    // to null.
                                    background = null
                                }
                            }
                            item.findViewById<ImageView>(AppResources.id.live_channel_item_check_img)?.apply {
                                visibility = if (channel.active) View.VISIBLE else View.GONE
                            }
                        }

                    }
                }
            }
        }
    }

    /**
     * Dismisses instead of re-laying out, because the widths and heights set in onCreate depend on
     * the orientation at creation time.
     */
    override fun onConfigurationChanged(newConfig: Configuration?) {
        this@LiveChannelDialog.dismiss()
    }

    override fun onCreate() {
        super.onCreate()
        // In landscape, the container width is set to the screen height and the menu's height is
        // capped at the smaller of 300dp and the screen height minus 100dp. For example, if those
        // convert to 900px and 300px on a 1080px-high screen, the cap is 780px.
        if (context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            findViewById<View>(AppResources.id.gnet_dialog_live_channel_ctn).layoutParams.width =
                DisplayHelper.getScreenHeight(context)
            val maxHeight = (min(
                    DisplayHelper.dp2px(context, 300),
                    DisplayHelper.getScreenHeight(context) - DisplayHelper.dp2px(context, 100)
            ))
            val layoutParams = (findViewById<View>(AppResources.id.gnet_dialog_live_channel_menu).layoutParams) as ConstraintLayout.LayoutParams
            layoutParams.matchConstraintMaxHeight = maxHeight
        } else {
            // In portrait, the container spans the full screen width and no height cap is set.
            findViewById<View>(AppResources.id.gnet_dialog_live_channel_ctn).layoutParams.width =
                DisplayHelper.getScreenWidth(context)
        }
        gnet_dialog_live_channel_list.apply {
            layoutManager = LinearLayoutManager(this@LiveChannelDialog.context, RecyclerView.VERTICAL, false)
            adapter = this@LiveChannelDialog.adapter
        }
        // Tapping the mask outside the menu closes the popup without reporting a choice.
        findViewById<View>(AppResources.id.gnet_dialog_live_channel_mask).setOnClickListener {
            this@LiveChannelDialog.dismiss()
        }
        // The header reports myChannelInfo only once a list has been loaded.
        findViewById<View>(AppResources.id.gnet_dialog_live_channel_1).setOnClickListener {
            myChannelInfo?.let {
                clickListener.onCustomLayoutSelected(it)
                dismiss()
            }
        }
    }

    /**
     * Each view is looked up once per row and may be null if the item layout lacks that id, which
     * is why binding uses safe calls throughout.
     */
    class LayoutHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var liveItemContainer: ConstraintLayout? = itemView.findViewById(AppResources.id.live_channel_item_ctn)
        var liveCoverImageView: ImageView? = itemView.findViewById(AppResources.id.live_channel_item_img)
        var liveTitleView: TextView? = itemView.findViewById(AppResources.id.live_channel_item_txt)
        var liveCheckedImageVIew: ImageView? = itemView.findViewById(AppResources.id.live_channel_item_check_img)
        var liveStatusContainer: ConstraintLayout? = itemView.findViewById(AppResources.id.live_channel_item_live_status_ctn)
        var liveStatusTxt: TextView? = itemView.findViewById(AppResources.id.live_channel_item_live_status)
        var liveStatusLogo: ImageView? = itemView.findViewById(AppResources.id.live_channel_item_live_logo)
        var liveDurationTextView: TextView? = itemView.findViewById(AppResources.id.live_channel_item_duration)
    }


    /**
     * Receives the channel the user picked; the popup dismisses itself right after calling it.
     */
    interface OnClickListener {
        fun onCustomLayoutSelected(liveChannelInfo: LiveChannelInfo)
    }

    companion object {
        const val TAG = "LiveChannelDialog"
    }

}
