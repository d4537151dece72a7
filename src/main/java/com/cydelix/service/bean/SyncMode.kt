/*
 * Wraps a mode code and an admin-set flag, with predicates that compare modeType against the
 * companion constants. The default modeType of -1 matches no constant, so every predicate returns
 * false for it.
 */
package com.cydelix.service.bean

data class SyncMode(val modeType: Int = -1, val isSetByAdminSite: Int? = null) {

    /**
     * 是否是由后台设置的
     */
    fun isFromAdminSite(): Boolean {
        // Only the value 1 counts, so null or any other number gives false.
        return isSetByAdminSite == 1
    }

    fun isFreeMode(): Boolean {
        return modeType == MODE_FREE
    }

    fun isSyncMode(): Boolean {
        return modeType == MODE_SYNC
    }

    fun isOverallMode(): Boolean {
        return modeType == MODE_OVERALL
    }

    /**
     * Property form of isDataMode(); the JvmName gives its Java getter a different name, so it
     * does not clash with the method that has the same signature.
     */
    val isDataMode: Boolean
        @JvmName("dataModeValue") get() = isDataMode()

    fun isDataMode(): Boolean {
        return modeType == MODE_DATA
    }

    fun isLiveMode(): Boolean {
        return modeType == MODE_LIVE
    }

    fun isClassroomMode(): Boolean {
        return modeType == MODE_CLASSROOM
    }

    fun isCustomMode(): Boolean {
        return modeType == MODE_CUSTOM
    }

    /**
     * MODE_SPEECH and MODE_TRAINING_ON_STAGE have no matching predicate in this class.
     */
    companion object {
        const val MODE_SPEECH = 1
        const val MODE_FREE = 0
        const val MODE_SYNC = 5
        const val MODE_OVERALL = 3
        const val MODE_DATA = 4
        const val MODE_LIVE = 6
        const val MODE_CUSTOM = 7
        const val MODE_CLASSROOM = 8
        const val MODE_TRAINING_ON_STAGE = 9
    }
}
