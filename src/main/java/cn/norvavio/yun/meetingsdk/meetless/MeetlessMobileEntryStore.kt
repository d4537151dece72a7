/*
 * Keeps two insertion-ordered maps: pending open entries keyed by request id and tagged with a
 * host id, and page entries keyed by page id and tagged with the request id that produced them. A
 * page entry can be looked up again by its request id, and all pending opens belonging to one host
 * can be removed together. Both maps are plain LinkedHashMaps with no locking around them.
 */
package cn.norvavio.yun.meetingsdk.meetless

internal class MeetlessMobileEntryStore<OpenEntry : Any, PageEntry : Any> {
    val openEntries = linkedMapOf<Long, PendingValue<OpenEntry>>()
    val pageEntries = linkedMapOf<String, PageValue<PageEntry>>()

    val pageCount: Int
        get() = pageEntries.size

    val openCount: Int
        get() = openEntries.size

    fun removeOpenEntry(requestId: Long): OpenEntry? {
        return openEntries.remove(requestId)?.value
    }

    /**
     * Overwrites any pending entry already held for the same request id.
     */
    fun putOpenEntry(requestId: Long, hostId: String, entry: OpenEntry) {
        openEntries[requestId] = PendingValue(hostId, entry)
    }

    fun getPageEntry(pageId: String): PageEntry? {
        return pageEntries[pageId]?.value
    }

    fun getOpenEntry(requestId: Long): OpenEntry? {
        return openEntries[requestId]?.value
    }

    fun removePageEntry(pageId: String): PageEntry? {
        return pageEntries.remove(pageId)?.value
    }

    fun removePageEntryByRequestId(requestId: Long): PageEntry? {
        // Scans in insertion order, so if several pages share the request id only the oldest is
        // removed; no match returns null.
        val pageEntry = pageEntries.entries.firstOrNull { it.value.requestId == requestId } ?: return null
        return pageEntries.remove(pageEntry.key)?.value
    }

    /**
     * Matching keys are collected into a separate map and list before removal, so openEntries is
     * not modified while it is iterated; an unknown host returns an empty list.
     */
    fun removeOpenEntriesForHost(hostId: String): ArrayList<OpenEntry> {
        return openEntries
            .filterValues { it.hostId == hostId }
            .keys
            .toList()
            .mapNotNullTo(ArrayList()) { requestId -> openEntries.remove(requestId)?.value }
    }

    /**
     * Insert-if-absent: an existing page id is left untouched and false is returned, so the first
     * registration for a page wins.
     */
    fun tryPutPageEntry(pageId: String, requestId: Long, entry: PageEntry): Boolean {
        if (pageEntries.containsKey(pageId)) {
            return false
        }
        pageEntries[pageId] = PageValue(requestId, entry)
        return true
    }

    internal data class PendingValue<T>(val hostId: String, val value: T)
    internal data class PageValue<T>(val requestId: Long, val value: T)
}
