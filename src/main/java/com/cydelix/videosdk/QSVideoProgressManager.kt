/*
 * Persists playback positions in a private SharedPreferences file keyed by video URL. An unknown
 * URL reads as 0, and writes go through apply(), which commits them asynchronously.
 */
package com.cydelix.videosdk

import android.content.Context
import android.content.SharedPreferences
import com.yc.video.player.ProgressManager

private const val SP_NAME = "qs_video_progress"

class QSVideoProgressManager(context: Context) : ProgressManager() {

    private val sp: SharedPreferences = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)

    override fun getSavedProgress(url: String): Long = sp.getLong(url, 0)

    override fun saveProgress(url: String, progress: Long) {
        sp.edit().apply {
            putLong(url, progress)
            apply()
        }
    }

}
