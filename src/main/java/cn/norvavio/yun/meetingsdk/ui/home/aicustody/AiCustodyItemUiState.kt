/*
 * Holds the mutable AI custody UI state of one home list entry and derives the key that identifies
 * that entry. The copy constructor copies every field into a separate instance, so later in-place
 * writes to one object do not change the other.
 */
package cn.norvavio.yun.meetingsdk.ui.home.aicustody

import cn.norvavio.yun.meetingsdk.ui.home.bean.HomePageListBean

public data class AiCustodyItemUiState @JvmOverloads constructor(
    @JvmField val itemKey: String,
    @JvmField var accessCode: String = "",
    @JvmField var resolvedProvider: Int = PROVIDER_UNKNOWN,
    @JvmField var status: Int = 0,
    @JvmField var isMeetingStarted: Boolean = false,
    @JvmField var statusReady: Boolean = false,
    @JvmField var actionLoading: Boolean = false,
    @JvmField var interactionLocked: Boolean = false,
    @JvmField var requestId: Long = 0L,
    @JvmField var listGeneration: Long = 0L
) {

    internal constructor(source: AiCustodyItemUiState) : this(
        itemKey = source.itemKey,
        accessCode = source.accessCode,
        resolvedProvider = source.resolvedProvider,
        status = source.status,
        isMeetingStarted = source.isMeetingStarted,
        statusReady = source.statusReady,
        actionLoading = source.actionLoading,
        interactionLocked = source.interactionLocked,
        requestId = source.requestId,
        listGeneration = source.listGeneration
    )

    companion object {
        private const val PROVIDER_UNKNOWN = -1

        /**
         * Builds a key for a list item, preferring task id, then access code, then link id,
         * and finally the time range with the title.
         */
        @JvmStatic
        public fun itemKey(item: HomePageListBean?): String {
                // A null item yields an empty key rather than a prefixed one.
                if (item == null) {
                    return ""
                }
                // A zero or negative taskId falls through, so taskId 42 gives "schedule:42" even
                // when an access code is also set.
                if (item.taskId > 0) {
                    return "schedule:${item.taskId}"
                }
                if (!item.access_code.isNullOrEmpty()) {
                    return "access:${item.access_code}"
                }
                if (!item.link_id.isNullOrEmpty()) {
                    return "link:${item.link_id}"
                }
                // This is the fallback when no id is present; for example, start 10, end 20 and a
                // null title give "time:10:20:".
                return "time:${item.start}:${item.end}:${item.title.orEmpty()}"

        }
    }
}
