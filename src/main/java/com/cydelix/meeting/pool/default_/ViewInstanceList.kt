/*
 * Keeps an ordered, thread-safe list of view instances for display and keeps a user-to-group map
 * in step for video entries. Adding an element validates it, scores it through the optional
 * initializer and the stream service, appends it and then re-sorts the whole list. The sort is
 * done by sortList, which refreshes each instance's score and applies ViewInstanceComparator.
 * Because of that sort, checks that read index 0 depend on the comparator's order. Removal paths
 * that go through remove, removeAt or clear also drop the matching userStreamMap entries, while
 * the positional add, addAll(index) and retainAll work on the backing list alone.
 */
package com.cydelix.meeting.pool.default_

import com.sellelor.common.utils.LogUtil
import com.cydelix.beauty.viewmodel.ServiceFactory
import com.cydelix.beauty.viewmodel.StreamServiceFactory
import com.cydelix.beauty.viewmodel.StreamServiceRegistry
import com.cydelix.beauty.viewmodel.UserServiceFactory
import com.cydelix.beauty.viewmodel.UserServiceRegistry
import com.cydelix.meeting.pool.UserStreamMap
import com.cydelix.meeting.pool.ViewInstance
import com.cydelix.meeting.pool.ViewInstanceInitializer
import com.cydelix.meeting.pool.comparator.ViewInstanceComparator
import com.cydelix.service.ServiceManager
import com.cydelix.service.StreamService
import com.cydelix.service.bean.GNetUser
import com.cydelix.service.room.RoomStreamService
import com.cydelix.service.user.RoomUserService
import com.cydelix.service.user.UserService

import java.util.Arrays
import java.util.concurrent.CopyOnWriteArrayList

class ViewInstanceList : MutableList<ViewInstance> {

    companion object {

        private const val TAG = "ViewPageList"

        /**
         * Refreshes every score first so the comparator sees current values. It then sorts a
         * snapshot array and writes it back slot by slot, which also works on a
         * CopyOnWriteArrayList because that list does not support sorting through its iterator.
         * When called with mList, these writes go to the backing list directly, so they bypass
         * this class's set and userStreamMap is not touched.
         */
        fun sortList(list: MutableList<ViewInstance>) {
            for (instance in list) {
                instance.updateScore()
            }
            val arr = list.toTypedArray().apply {
                Arrays.sort(this, ViewInstanceComparator())
            }
            val size = list.size
            for (i in 0 until size) {
                list[i] = arr[i]
            }
        }
    }

    /**
     * Iterators over a CopyOnWriteArrayList are snapshots, so the forEach and filter loops here
     * never throw ConcurrentModificationException if another thread mutates the list. Those
     * iterators also reject remove().
     */
    private val mList = CopyOnWriteArrayList<ViewInstance>()

    /**
     * Can be set from another thread. updateScore copies it into a local before use so that one
     * call sees a single value.
     */
    @Volatile
    private var initializer: ViewInstanceInitializer? = null

    val userStreamMap = UserStreamMap()

    override fun addAll(index: Int, elements: Collection<ViewInstance>): Boolean {
        return mList.addAll(index, elements)
    }

    override fun clear() {
        mList.clear()
        userStreamMap.clear()
    }

    /**
     * Returns the first own-user video in list order, passed through ViewInstance.copy rather than
     * the stored element. Returns null when the list is empty or nothing matches.
     */
    val myVideo: ViewInstance?
        get() {
            if (!mList.isNullOrEmpty()) {
                mList.forEach {
                    if (it.isVideo && it.user.isMySelf) {
                        return ViewInstance.copy(it, 22)
                    }
                }
            }
            return null
        }

    val mainSpeaker: ViewInstance?
        get() {
            if (!mList.isNullOrEmpty()) {
                mList.forEach {
                    if (it.isVideo && it.user.isRoleMainSpeaker) {
                        return ViewInstance.copy(it, 21)
                    }
                }
            }
            return null
        }

    fun containShare(): Boolean {
        return mList.any {
            it.isShare
        }
    }

    /**
     * Only the element at index 0 is inspected, so a share sorted to a later position yields
     * false.
     */
    fun containDocumentShare(): Boolean {
        return if (!isEmpty()) {
            val first = get(0)
            first.isShare && first.isDocument
        } else false
    }

    fun containWhiteboardShare(): Boolean {
        return if (!isEmpty()) {
            get(0).isWhiteboard
        } else false
    }

    override fun containsAll(elements: Collection<ViewInstance>): Boolean {
        return mList.containsAll(elements)
    }

    override val size: Int
        get() = mList.size

    val shareInstance: ViewInstance?
        get() {
            return mList.firstOrNull {
                it.isShare
            }
        }

    val videoCount: Int
        get() = mList.count {
            !it.isAvatar
        }

    val otherVideo: ViewInstance?
        get() {
            if (!mList.isNullOrEmpty()) {
                mList.forEach {
                    if (it.isVideo && !it.user.isMySelf) {
                        return ViewInstance.copy(it, 0)
                    }
                }
            }
            return null
        }

    override fun isEmpty(): Boolean {
        return mList.isEmpty()
    }

    override fun iterator(): MutableIterator<ViewInstance> {
        return mList.iterator()
    }

    override fun listIterator(): MutableListIterator<ViewInstance> {
        return mList.listIterator()
    }

    /**
     * Each element goes through remove so its userStreamMap entry is dropped as well. The result
     * is true whatever was removed.
     */
    override fun removeAll(elements: Collection<ViewInstance>): Boolean {
        for (element in elements) {
            remove(element)
        }
        return true
    }

    override fun removeAt(index: Int): ViewInstance {
        val remove = mList.removeAt(index)
        userStreamMap.remove(remove.userId, remove.groupId)
        return remove
    }

    override fun retainAll(elements: Collection<ViewInstance>): Boolean {
        return mList.retainAll(elements)
    }

    fun removePlaceholders() {
        // -3 marks a placeholder instance
        mList.filter {
            // Inside apply, removeAll resolves to this class's removeAll, because the filtered
            // read-only List has no such member. That means each placeholder is removed through
            // remove.
            it.type == -3
        }.apply {
            if (isNotEmpty()) {
                removeAll(this)
            }
        }
    }

    /**
     * Drains up to desireCount elements from the front, in sorted order. For example, with 5
     * elements and desireCount 3, the first three are removed via removeAt(0) and 2 remain. With 2
     * elements and desireCount 3, both are returned and clear() empties the list and the map. A
     * desireCount of 0 or less returns an empty list and leaves the elements in place.
     */
    fun pickDesireList(desireCount: Int): MutableList<ViewInstance> {
        removePlaceholders()
        return mutableListOf<ViewInstance>().apply {
            if (mList.size >= desireCount) {
                for (i in 0 until desireCount) {
                    add(this@ViewInstanceList.removeAt(0))
                }
            } else {
                addAll(mList)
                this@ViewInstanceList.clear()
            }
        }
    }

    @JvmName("shareInstanceValue") fun getShareInstance(): ViewInstance? = mList.firstOrNull { it.isShare }

    /**
     * Removes through remove, so the share's userStreamMap entry is also dropped.
     */
    fun pickShareInstance(): ViewInstance? {
        return mList.firstOrNull {
            it.isShare
        }?.apply {
            remove(this)
        }
    }

    override fun subList(fromIndex: Int, toIndex: Int): MutableList<ViewInstance> {
        return mList.subList(fromIndex, toIndex)
    }

    fun setInstanceInitializer(initializer: ViewInstanceInitializer) {
        this.initializer = initializer
    }

    /**
     * The VIP list is handed to the initializer before the indexes are recomputed, and only then
     * is the list re-sorted. If no initializer is set, only the re-sort happens.
     */
    fun setVips(list: List<Long>) {
        this.initializer?.setVips(list)
        this.initializer?.updateVipIndex(mList)
        sortList(mList)
    }

    /**
     * Example: if the initializer's sequence returns 2 for a positive userId, priority.sequence
     * becomes 2. A result of -1, or a null initializer, leaves it unchanged.
     */
    fun updateScore(element: ViewInstance) {
        val userId = element.userId
        if (userId > 0) {
            val initializer = this.initializer
            val index = initializer?.sequence(userId) ?: -1
            if (index >= 0) {
                element.priority.sequence = index
            }
        }
        if (element.isVideo) {
            userStreamMap.set(element.userId, element.groupId)
        }
        val priority = element.priority
        val manager = ServiceManager
        // Lazily create and register the stream service if it is missing
        if (manager.serviceMap[StreamService::class.java] == null) {
            val clazz: Class<*> = StreamService::class.java
            if (clazz != UserService::class.java && clazz != RoomUserService::class.java) {
                if (clazz != StreamService::class.java && clazz != RoomStreamService::class.java) {
                    ServiceFactory.createAndRegister(
                        StreamService::class.java, "newInstance(...)", manager.serviceMap, StreamService::class.java
                    )
                } else {
                    val clz = manager.streamServiceClz.toString()
                    val service = StreamServiceFactory.create("ServiceManager", "stream clz: $clz", manager) as StreamService
                    StreamServiceRegistry.register(manager, service, StreamService::class.java, service)
                        .put(RoomStreamService::class.java, service)
                }
            } else {
                val clz = manager.userServiceClz.toString()
                val service = UserServiceFactory.create("ServiceManager", "user clz: $clz", manager) as UserService
                UserServiceRegistry.register(manager, service, UserService::class.java, service)
                    .put(RoomUserService::class.java, service)
            }
        }
        // This cast relies on the registration above having populated serviceMap for
        // StreamService.
        val streamService = manager.serviceMap[StreamService::class.java] as StreamService
        priority.videoOpenTime = streamService.getVideoOpenTime(userId)
        this.initializer?.updateVipIndex(element)
    }

    /**
     * Only the first instance with a matching userId is updated; later duplicates for the same
     * user keep their old user object.
     */
    fun updateViewInstance(user: GNetUser) {
        for (viewInstance in mList) {
            if (viewInstance.userId == user.userId) {
                viewInstance.setUser(user)
                break
            }
        }
    }

    override fun addAll(elements: Collection<ViewInstance>): Boolean {
        elements.forEach {
            add(it)
        }
        return true
    }

    override fun contains(element: ViewInstance): Boolean {
        return mList.contains(element)
    }

    override fun get(index: Int): ViewInstance {
        return mList[index]
    }

    override fun indexOf(element: ViewInstance): Int {
        return mList.indexOf(element)
    }

    override fun lastIndexOf(element: ViewInstance): Int {
        return mList.lastIndexOf(element)
    }

    override fun listIterator(index: Int): MutableListIterator<ViewInstance> {
        return mList.listIterator(index)
    }

    override fun set(index: Int, element: ViewInstance): ViewInstance {
        if (element.isVideo) {
            userStreamMap.set(element.userId, element.groupId)
        }
        return mList.set(index, element)
    }

    /**
     * An element is rejected if it is already present by equals, if its type is below 1, or if it
     * is a filtered avatar. If the initializer or user is null, the comparisons against false are
     * false, so the avatar is not filtered. Accepted elements are scored before insertion so the
     * sort uses fresh priority data.
     */
    override fun add(element: ViewInstance): Boolean {
        if (contains(element)) {
            LogUtil.i(TAG, "has contain this instance, fail to add")
            return false
        }
        if (element.type < 1) {
            LogUtil.i(TAG, "element is invalid")
            return false
        }
        if (element.isAvatar
                && initializer?.showVideoCloseAttendee == false
                && element.user?.isInviteSpeaking() == false
                && element.extendType != 1
        ) {
            LogUtil.i(TAG, "showVideoCloseAttendee: ${initializer?.showVideoCloseAttendee}")
            LogUtil.i(TAG, "element is not inviteSpeaking / voice inspire, skip avatar")
            return false
        }
        updateScore(element)
        mList.add(element)
        sortList(mList)
        return true
    }

    /**
     * Inserts at the given position with no validation, scoring, map update or re-sort. The next
     * sortList call may move the element.
     */
    override fun add(index: Int, element: ViewInstance) {
        mList.add(index, element)
    }

    override fun remove(element: ViewInstance): Boolean {
        userStreamMap.remove(element.userId, element.groupId)
        return mList.remove(element)
    }

}
