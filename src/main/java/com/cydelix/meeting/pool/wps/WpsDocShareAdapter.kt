/*
 * Shows a horizontal set of participant media tiles for the WPS document-share screen. Each item
 * is a ViewInstance that is copied into a strip form before it is shown. The ViewHolder puts it
 * into its container either as a VideoView or as a PoolAvatarView. A ListAdapter diffs each
 * submitted list through DiffCallback. When only the user changes, the diff sends a
 * RoleShareChanged payload, so the holder can update the tile it already shows instead of building
 * a new one. Each holder owns at most one media view, kept in currentView. That view is stopped
 * and removed whenever the holder rebinds to a different view or is recycled.
 */
package com.cydelix.meeting.pool.wps

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.sellelor.common.utils.LogUtil
import com.cydelix.beauty.viewmodel.ServiceFactory
import com.cydelix.beauty.viewmodel.StreamServiceFactory
import com.cydelix.beauty.viewmodel.StreamServiceRegistry
import com.cydelix.beauty.viewmodel.UserServiceFactory
import com.cydelix.beauty.viewmodel.UserServiceRegistry
import com.cydelix.meeting.pool.BaseMediaView
import com.cydelix.meeting.pool.ViewInstance
import com.cydelix.meeting.pool.overall.PoolAvatarView
import com.cydelix.meeting.pool.video.VideoView
import com.cydelix.service.ServiceManager
import com.cydelix.service.StreamService
import com.cydelix.service.VideoService
import com.cydelix.service.bean.GNetUser
import com.cydelix.service.room.RoomStreamService
import com.cydelix.service.user.RoomUserService
import com.cydelix.service.user.UserService
import com.cydelix.service.video.MeetingVideoService
import com.cydelix.tangmeeting.AppResources

class WpsDocShareAdapter :
    ListAdapter<ViewInstance, WpsDocShareAdapter.WpsDocShareVHolder>(DiffCallback) {
    // Looks the service up in ServiceManager, creating and registering it on first use.
    private val videoService: VideoService by lazy {
        val manager = ServiceManager
        val clz: Class<*> = VideoService::class.java
        if (manager.serviceMap[VideoService::class.java] == null) {
            if (clz != UserService::class.java && clz != RoomUserService::class.java) {
                if (clz != StreamService::class.java && clz != RoomStreamService::class.java) {
                    // The value returned by create is not kept; the service is read back from
                    // serviceMap at the end of the lazy block. The lazy delegate runs this lookup
                    // at most once per adapter.
                    ServiceFactory.create(
                        VideoService::class.java,
                        "newInstance(...)",
                        manager.serviceMap,
                        VideoService::class.java
                    )
                } else {
                    val service = StreamServiceFactory.create(
                        "ServiceManager",
                        "stream clz: ${manager.streamServiceClz}",
                        manager
                    ) as StreamService
                    StreamServiceRegistry.register(manager, service, StreamService::class.java, service)
                        .put(RoomStreamService::class.java, service)
                }
            } else {
                val service = UserServiceFactory.create(
                    "ServiceManager",
                    "user clz: ${manager.userServiceClz}",
                    manager
                ) as UserService
                UserServiceRegistry.register(manager, service, UserService::class.java, service)
                    .put(RoomUserService::class.java, service)
            }
        }
        manager.serviceMap[VideoService::class.java] as VideoService
    }

    // Looks the service up in ServiceManager, creating and registering it on first use.
    private val meetingVideoService: MeetingVideoService by lazy {
        val manager = ServiceManager
        val clz: Class<*> = MeetingVideoService::class.java
        if (manager.serviceMap[MeetingVideoService::class.java] == null) {
            if (clz != UserService::class.java && clz != RoomUserService::class.java) {
                if (clz != StreamService::class.java && clz != RoomStreamService::class.java) {
                    // Same lookup as for videoService. It first runs when a holder builds its
                    // first VideoView, because both services are passed in together.
                    ServiceFactory.create(
                        MeetingVideoService::class.java,
                        "newInstance(...)",
                        manager.serviceMap,
                        MeetingVideoService::class.java
                    )
                } else {
                    val service = StreamServiceFactory.create(
                        "ServiceManager",
                        "stream clz: ${manager.streamServiceClz}",
                        manager
                    ) as StreamService
                    StreamServiceRegistry.register(manager, service, StreamService::class.java, service)
                        .put(RoomStreamService::class.java, service)
                }
            } else {
                val service = UserServiceFactory.create(
                    "ServiceManager",
                    "user clz: ${manager.userServiceClz}",
                    manager
                ) as UserService
                UserServiceRegistry.register(manager, service, UserService::class.java, service)
                    .put(RoomUserService::class.java, service)
            }
        }
        manager.serviceMap[MeetingVideoService::class.java] as MeetingVideoService
    }

    fun setData(list: List<ViewInstance>, pos: Int) {
        LogUtil.i(TAG, "setData::pos==$pos")
        // ListAdapter computes the diff against the current list with DiffCallback, then
        // dispatches moves, inserts and changes, some of them with payloads.
        submitList(list)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WpsDocShareVHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(AppResources.layout.gnet_pool_wps_item, parent, false)
        return WpsDocShareVHolder(view)
    }

    override fun onViewRecycled(holder: WpsDocShareVHolder) {
        // The media view is stopped before RecyclerView reuses the holder, so a recycled row never
        // keeps a live video view for a user it no longer shows.
        holder.release()
        super.onViewRecycled(holder)
    }

    override fun onBindViewHolder(holder: WpsDocShareVHolder, position: Int) {
        LogUtil.d(TAG, "onBindViewHolder::pos==$position")
        val item = getItem(position)
        holder.bind(item)
    }

    override fun onBindViewHolder(
        holder: WpsDocShareVHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        LogUtil.d(TAG, "onBindViewHolder::payloads==$payloads")
        if (payloads.isEmpty()) {
            // An empty payload list reaches the two-argument onBindViewHolder through the base
            // adapter, which leads to a non-forced bind.
            super.onBindViewHolder(holder, position, payloads)
        } else {
            val item = getItem(position)
            // Only the latest payload is acted on; older ones queued for the same bind are ignored.
            when (val p = payloads.last()) {
                is Payload.RoleShareChanged -> {
                    // updateRoleShare returns false when the strip copy fails or the holder has no
                    // media view yet. In that case a full bind builds the view.
                    if (!holder.updateRoleShare(p.user, p.viewInstance)) {
                        holder.bind(item)
                    }
                }

                else -> {
                    // Own video tiles always fall through to a forced rebind. Every other tile
                    // keeps its current view when canReuseCurrent accepts the strip copy.
                    if (item.isVideo.not() || item.isMySelf.not()) {
                        if (holder.canKeepShowing(item)) {
                            return
                        }
                    }
                    holder.bind(item, true)
                }
            }
        }
    }

    /**
     * getChangePayload creates RoleShareChanged when two items with the same identity carry
     * different user values.
     */
    sealed class Payload {
        data class RoleShareChanged(val user: GNetUser, val viewInstance: ViewInstance) : Payload()
    }

    inner class WpsDocShareVHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val clPoolWpsDocShare: ConstraintLayout = itemView.findViewById(AppResources.id.clPoolWpsDocShare)
        /**
         * This is the single media view the holder owns. It is null before the first bind and
         * after a release.
         */
        private var currentView: BaseMediaView? = null

        private fun releaseCurrentView() {
            val view = currentView
            // The field is cleared before stopView runs, so the holder counts as empty even if
            // stopping throws. The container is emptied whether or not there was a view.
            currentView = null
            if (view != null) {
                try {
                    view.stopView()
                } catch (e: Exception) {
                    LogUtil.e(TAG, "releaseCurrentView stopView error", e)
                }
            }
            clPoolWpsDocShare.removeAllViews()
        }

        private fun canReuseCurrent(instance: ViewInstance): Boolean {
            val view = currentView ?: return false
            // A view counts as reusable only while it is still the container's one and only child.
            // A detached view or extra children force a rebuild.
            if (view.parent != clPoolWpsDocShare || clPoolWpsDocShare.childCount != 1) return false

            return when (view) {
                is VideoView -> {
                    if (!instance.isVideo) return false
                    // A video tile also needs a live surface. For example, a view with the same
                    // groupId and userId but no active surface returns false, and the tile is
                    // recreated.
                    if (!view.hasActiveSurface()) return false
                    view.viewInstance?.groupId == instance.groupId &&
                        view.viewInstance?.userId == instance.userId
                }

                is PoolAvatarView -> {
                    // Avatar tiles match on userId alone. A video instance for the same user fails
                    // this check, so bind swaps the avatar for a VideoView.
                    !instance.isVideo && view.viewInstance?.userId == instance.userId
                }

                else -> false
            }
        }

        private fun attachMediaView(instance: ViewInstance) {
            // MATCH_PARENT on both axes makes the media view fill the item container.
            val layoutParams = ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                ConstraintLayout.LayoutParams.MATCH_PARENT
            )
            val view = if (instance.isVideo) {
                VideoView(itemView.context).apply {
                    // Video tiles receive both lazily resolved services before their instance is
                    // set.
                    setService(videoService, meetingVideoService)
                    viewInstance = instance
                }
            } else {
                PoolAvatarView(itemView.context).apply {
                    viewInstance = instance
                }
            }
            currentView = view
            clPoolWpsDocShare.addView(view, layoutParams)
        }

        fun bind(bean: ViewInstance, force: Boolean = false) {
            // If the strip copy fails, the holder keeps whatever view it already shows.
            val instance = bean.asWpsStripInstance() ?: return
            if (force.not() && canReuseCurrent(instance)) {
                // On the reuse path the existing view only receives the fresh copy, without being
                // stopped or re-created.
                currentView?.viewInstance = instance
                return
            }

            // Release happens before attach, so the container never holds two media views.
            releaseCurrentView()
            attachMediaView(instance)
        }

        fun canKeepShowing(instance: ViewInstance): Boolean {
            // Unlike bind, this check falls back to the original instance when the copy is null.
            val bindTarget = instance.asWpsStripInstance() ?: instance
            return canReuseCurrent(bindTarget)
        }

        fun release() {
            releaseCurrentView()
        }

        fun updateRoleShare(user: GNetUser, viewInstance: ViewInstance): Boolean {
            LogUtil.i(TAG, "updateRoleShare::")
            // The update goes to whichever view type is attached. It returns false when there is
            // nothing to update, and the caller then does a full bind.
            val instance = viewInstance.asWpsStripInstance() ?: return false
            when (val view = currentView) {
                is VideoView -> view.updateRoleShare(user, instance)
                is PoolAvatarView -> view.updateRoleShare(user, instance)
                else -> return false
            }
            return true
        }

    }

    companion object {
        const val TAG = "WpsDocShareAdapter"

        // Copies the instance with type 42 and switches the copy to view mode 6.
        private fun ViewInstance.asWpsStripInstance(): ViewInstance? {
            // Each call makes a new copy, so views never share or change the list's own items. A
            // null result from copy passes straight through to the caller.
            return ViewInstance.copy(this, 42)?.also {
                it.viewMode = 6
            }
        }

        private val DiffCallback = object : DiffUtil.ItemCallback<ViewInstance>() {
            override fun areItemsTheSame(oldItem: ViewInstance, newItem: ViewInstance): Boolean {
                // Identity is the combination of userId, groupId and type. Items matching on all
                // three are treated as the same tile, so DiffUtil may move or change them instead
                // of replacing them.
                val same = oldItem.userId == newItem.userId
                        && oldItem.groupId == newItem.groupId
                        && oldItem.type == newItem.type
                LogUtil.i(TAG, "areItemsTheSame::same==$same")
                return same
            }

            override fun areContentsTheSame(oldItem: ViewInstance, newItem: ViewInstance): Boolean {
                // Because identity fields already match when this runs, the result is decided by
                // user equality alone.
                val isSomeContent = oldItem.userId == newItem.userId
                        && oldItem.groupId == newItem.groupId
                        && oldItem.type == newItem.type
                        && oldItem.user == newItem.user
                LogUtil.i(TAG, "areContentsTheSame::isSomeContent==$isSomeContent")
                return isSomeContent
            }

            override fun getChangePayload(oldItem: ViewInstance, newItem: ViewInstance): Any? {
                // Returning null leaves RecyclerView with an empty payload list, so the change is
                // handled as a full non-forced bind.
                if (oldItem.user == newItem.user) return null
                LogUtil.i(TAG, "getChangePayload::")
                return Payload.RoleShareChanged(newItem.user, newItem)
            }
        }

    }
}
