/*
 * Supplies IJKMediaPlayer through the PlayerFactory contract; each createPlayer call builds a new
 * player whose initPlayer has not yet run.
 */
package com.yc.kernel.impl.ijk

import android.content.Context
import com.yc.kernel.factory.PlayerFactory

class IJKPlayerFactory : PlayerFactory<IJKMediaPlayer>() {

    companion object {
        fun create(): IJKPlayerFactory {
            return IJKPlayerFactory()
        }
    }

    override fun createPlayer(context: Context): IJKMediaPlayer {
        return IJKMediaPlayer(context)
    }

}
