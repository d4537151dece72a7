/*
 * Tracks live activities in one list in the order they were added, so the last entry counts as the
 * top. Add and remove take a lock on the class and skip duplicates or absent entries, while
 * lookups read the list without it. Lookups match either by instance check from oldest, or newest
 * first by exact class or by the InMeeting annotation.
 */
package com.sellelor.common.mvvm.common

import android.app.Activity

import com.sellelor.common.mvvm.annotation.InMeeting
import com.sellelor.common.utils.LogUtil

object ActivityManager {
    private val activityList: ArrayList<Activity> by lazy { ArrayList<Activity>() }
    fun add(activity: Activity) {
        synchronized(ActivityManager::class.java) {
            if (!activityList.contains(activity)) {
                activityList.add(activity)
            }
        }
    }

    /**
     * Walks from oldest to newest and returns the first instance of clz or a subclass, so the
     * older of two matches wins.
     */
    fun findActivity(clz: Class<out Activity>): Activity? {
        for (activity in activityList) {
            if (clz.isInstance(activity)) {
                return activity
            }
        }
        return null
    }

    fun findActivityInList(clzList: List<Class<out Activity>>): Activity? {
        if (activityList.isEmpty()) return null

        for (i in activityList.indices.reversed()) {
            val activity = activityList[i]
            // Compares exact classes, so a subclass of a listed class does not match; the newest
            // match is returned.
            if (clzList.contains(activity::class.java)) {
                return activity
            }
        }
        return null
    }

    /**
     * 找到当前最新的一个会中的页面
     */
    fun findLastInMeetingActivity(): Activity? {
        if (activityList.isEmpty()) return null

        for (i in activityList.indices.reversed()) {
            val activity = activityList[i]
            // Checks the activity's runtime class, and the newest annotated activity wins.
            if (activity::class.java.isAnnotationPresent(InMeeting::class.java)) {
                return activity
            }
        }
        return null
    }

    fun finishAll() {
        synchronized(ActivityManager::class.java) {
            // Only calls finish; entries stay in the list until remove is called for each one.
            for (activity in activityList) {
                activity.finish()
            }
        }
    }

    fun finishTargetAndBefore(target: Class<out Activity>) {
        val targetActivity = findActivity(target)
        if (targetActivity != null) {
            // Finishes from the top down through the newest instance of target, inclusive; with
            // [A, B, C, D] and target B, it finishes D, C and B and leaves A.
            for (i in activityList.size - 1 downTo 0) {
                val activity = activityList[i]
                if (target.isInstance(activity)) {
                    activity.finish()
                    break
                }
                activity.finish()
            }
        } else {
            LogUtil.i("ActivityManager", "${target.simpleName} is not in Activity List")
        }
    }

    fun getTopActivity(): Activity? {
        // The last added entry is the top, and null is returned when the list is empty.
        return if (activityList.size > 0) activityList[activityList.size - 1] else null
    }

    /** The same as [getTopActivity], for Kotlin callers that read it as a property. */
    val topActivity: Activity?
        @JvmName("topActivityValue") get() = getTopActivity()

    fun hasActivity(clz: Class<out Activity>): Boolean {
        for (activity in activityList) {
            if (clz.isInstance(activity)) {
                return true
            }
        }
        return false
    }

    fun remove(activity: Activity) {
        synchronized(ActivityManager::class.java) {
            if (activityList.contains(activity)) {
                activityList.remove(activity)
            }
        }
    }
}
