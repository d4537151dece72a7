/*
 * Adapts ijkplayer's IjkMediaPlayer to the AbstractVideoPlayer contract. initPlayer has to run
 * first: it creates the native player, applies codec, format and player options, and wires native
 * callbacks to private handlers that forward events to mPlayerEventListener. Most control and
 * query calls pass straight through to mPlayer, and playback speed is also cached locally. After
 * prepareAsync, preparation ends in initPlayerOnPrepared, which starts playback itself.
 */
package com.yc.kernel.impl.ijk

import android.app.Application
import android.content.Context
import android.content.res.AssetFileDescriptor
import android.text.TextUtils
import android.view.Surface
import android.view.SurfaceHolder
import android.view.View
import com.yc.kernel.inter.AbstractVideoPlayer
import com.yc.kernel.inter.VideoPlayerListener
import com.yc.kernel.utils.VideoLogUtils
import tv.danmaku.ijk.media.player.IMediaPlayer
import tv.danmaku.ijk.media.player.IjkMediaPlayer
import tv.danmaku.ijk.media.player.IjkMediaPlayer.OPT_CATEGORY_CODEC
import tv.danmaku.ijk.media.player.IjkMediaPlayer.OPT_CATEGORY_FORMAT
import tv.danmaku.ijk.media.player.IjkMediaPlayer.OPT_CATEGORY_PLAYER

class IJKMediaPlayer(context: Context) : AbstractVideoPlayer() {

    companion object {
        private const val TAG = "WebrtcMediaPlayer"
    }


    /**
     * Assigned only in initPlayer; any method that touches it before then throws
     * UninitializedPropertyAccessException, and each initPlayer call replaces it with a fresh
     * native player.
     */
    private lateinit var mPlayer: IjkMediaPlayer
    private var mAppContext: Context? = null
    /**
     * These three flags are fixed vals set to true, so initPlayer always enables hardware decoding
     * with auto-rotate and resolution-change handling.
     */
    private val mIsUsingMediaCodec = true
    private var mIsUsingOpenSLES = false
    private val mIsUsingMediaCodecAutoRotate = true
    private val mIsMediaCodecHandleResolutionChange = true
    private var mIsUsingMediaDataSource = false
    private var mPixelFormat: String? = null
    /**
     * Last rate passed to setSpeed; getSpeed returns this cache, starting at 1f, instead of asking
     * the native player.
     */
    private var speed = 1f

    init {
        // Keeps the application-wide context rather than the caller's, such as an Activity, so the
        // player does not hold on to a short-lived context.
        mAppContext = if (context is Application) context else context.applicationContext
    }

    override fun setOptions() {
    }

    /**
     * Options take effect only if set here, before a data source is given and prepareAsync runs.
     */
    override fun initPlayer() {
        mPlayer = IjkMediaPlayer()
        mPlayer.setLogEnabled(false)

        if (mIsUsingMediaCodec) {
            mPlayer.setOption(OPT_CATEGORY_PLAYER, "mediacodec", 1)
            if (mIsUsingMediaCodecAutoRotate) {
                mPlayer.setOption(OPT_CATEGORY_PLAYER, "mediacodec-auto-rotate", 1)
            } else {
                mPlayer.setOption(OPT_CATEGORY_PLAYER, "mediacodec-auto-rotate", 0)
            }

            if (mIsMediaCodecHandleResolutionChange) {
                mPlayer.setOption(OPT_CATEGORY_PLAYER, "mediacodec-handle-resolution-change", 1)
            } else {
                mPlayer.setOption(OPT_CATEGORY_PLAYER, "mediacodec-handle-resolution-change", 0)
            }
        } else {
            mPlayer.setOption(OPT_CATEGORY_PLAYER, "mediacodec", 0)
        }

        if (mIsUsingOpenSLES) {
            mPlayer.setOption(OPT_CATEGORY_PLAYER, "opensles", 1)
        } else {
            mPlayer.setOption(OPT_CATEGORY_PLAYER, "opensles", 0)
        }

        // A null or empty mPixelFormat falls back to the RV32 overlay; any other string is passed
        // through as the format name.
        if (TextUtils.isEmpty(mPixelFormat)) {
            mPlayer.setOption(OPT_CATEGORY_PLAYER, "overlay-format", IjkMediaPlayer.SDL_FCC_RV32.toLong())
        } else {
            mPlayer.setOption(OPT_CATEGORY_PLAYER, "overlay-format", mPixelFormat)
        }
        mPlayer.setOption(OPT_CATEGORY_FORMAT, "http-detect-range-support", 0.toLong())

        // FFmpeg reads this value in microseconds, so 10000000 gives a 10 second network timeout.
        mPlayer.setOption(OPT_CATEGORY_FORMAT, "timeout", 10000000.toLong())
        //如果激活，那么data字节将被丢弃并自动重新连接，如果这对于该协议有意义的话。（默认=0）
        mPlayer.setOption(OPT_CATEGORY_FORMAT, "reconnect", 1.toLong())
        //设置avformat_find_stream_info（）在读取数据包时调查的最大持续时间。微秒
        mPlayer.setOption(OPT_CATEGORY_FORMAT, "analyzemaxduration", 100.toLong())
        //设置ijkplayer需要从文件探测的数据的大小。单位字节byte
        mPlayer.setOption(OPT_CATEGORY_FORMAT, "probesize", 10240.toLong())
        //flush_packets设置为1会强制每个数据包在写入数据包后立即刷新
        mPlayer.setOption(OPT_CATEGORY_FORMAT, "flush_packets", 1.toLong())
        //跳帧处理(放CPU处理较慢时，进行跳帧处理，保证播放流程，画面和声音同步)
        mPlayer.setOption(OPT_CATEGORY_CODEC, "skip_loop_filter", 48.toLong())
        mPlayer.setOption(OPT_CATEGORY_PLAYER, "packet-buffering", 0.toLong())
        // 视频帧处理不过来的时候丢弃一些帧达到同步的效果
        mPlayer.setOption(OPT_CATEGORY_PLAYER, "framedrop", 1.toLong())
        // Native auto-start is off, so playback begins only through the explicit start() in
        // initPlayerOnPrepared, after listeners have heard onPrepared.
        mPlayer.setOption(OPT_CATEGORY_PLAYER, "start-on-prepared", 0.toLong())
        mPlayer.setOption(OPT_CATEGORY_PLAYER, "enable-accurate-seek", 1.toLong())
        mPlayer.setOption(OPT_CATEGORY_PLAYER, "soundtouch", 1.toLong())

        // Callbacks are bound after all options are set; seek completion is only logged, not
        // forwarded.
        mPlayer.setOnPreparedListener(::initPlayerOnPrepared)
        mPlayer.setOnCompletionListener(::initPlayerOnCompletion)
        mPlayer.setOnErrorListener(::initPlayerOnError)
        mPlayer.setOnVideoSizeChangedListener(::initPlayerOnVideoSizeChanged)
        mPlayer.setOnSeekCompleteListener(::initPlayerOnSeekComplete)
    }

    private fun initPlayerOnPrepared(player: IMediaPlayer) {
        VideoLogUtils.i("onPrepared")
        // Order matters: listeners learn of preparation before start() runs, and only then receive
        // the info code.
        mPlayerEventListener.onPrepared()
        start()
        // 3: rendering started
        mPlayerEventListener.onInfo(3, 0)
    }

    private fun initPlayerOnCompletion(player: IMediaPlayer) {
        VideoLogUtils.i("onCompletion")
        mPlayerEventListener.onCompletion()
    }

    /**
     * Every native error is reported as code 1 with both native values in the text, e.g. what=1,
     * extra=2 gives "what:1 extra:2". Returning false leaves it unhandled, so ijkplayer then also
     * fires the completion callback.
     */
    private fun initPlayerOnError(player: IMediaPlayer, what: Int, extra: Int): Boolean {
        val message = "what:$what extra:$extra"
        VideoLogUtils.i("err $message")
        mPlayerEventListener.onError(1, message)
        return false
    }

    private fun initPlayerOnVideoSizeChanged(
        player: IMediaPlayer?,
        width: Int,
        height: Int,
        sarNum: Int,
        sarDen: Int
    ) {
        VideoLogUtils.i("size change $width $height")
        mPlayerEventListener?.onVideoSizeChanged(width, height)
    }

    private fun initPlayerOnSeekComplete(player: IMediaPlayer?) {
        VideoLogUtils.i("seek complete")
    }

    override fun setDataSource(path: String?, headers: MutableMap<String, String>?) {
        VideoLogUtils.i("setDataSource -> path = $path")
        // A null or empty path never reaches the native player; listeners get info code -1 and no
        // source is set.
        if (path.isNullOrEmpty()) {
            mPlayerEventListener?.onInfo(-1, 0)
        } else {
            mPlayer.setDataSource(path, headers)
        }
    }

    override fun setDataSource(fd: AssetFileDescriptor) {

    }

    override fun setSurface(surface: Surface?) {
        mPlayer.setSurface(surface)
    }

    override fun setDisplay(holder: SurfaceHolder?) {
        // A null holder detaches video output by passing a null surface.
        if (holder == null) {
            setSurface(null)
        } else {
            setSurface(holder.surface)
        }
    }

    override fun setRenderView(renderView: View?){
    }

    override fun prepareAsync() {
        mPlayer.prepareAsync()
    }

    override fun start() {
        mPlayer.start()
    }

    override fun pause() {
        mPlayer.pause()
    }

    override fun stop() {
        mPlayer.stop()
    }

    override fun reset() {
        // The surface and display are cleared after reset, so a caller must set them again before
        // the next playback.
        mPlayer.reset()
        mPlayer.setSurface(null)
        mPlayer.setDisplay(null)
    }

    override fun seekTo(time: Long) {
        mPlayer.seekTo(time)
    }

    override fun setSpeed(speed: Float) {
        this.speed = speed
        mPlayer.setSpeed(speed)
    }

    override fun getDuration(): Long {
        return mPlayer.duration
    }

    override fun getCurrentPosition(): Long {
        return mPlayer.currentPosition
    }

    override fun isPlaying(): Boolean {
        return mPlayer.isPlaying
    }

    override fun getBufferedPercentage(): Int {
        return 0
    }

    override fun setPlayerEventListener(playerEventListener: VideoPlayerListener) {
        super.setPlayerEventListener(playerEventListener)
    }

    override fun setLooping(isLooping: Boolean) {
        mPlayer.isLooping = isLooping
    }

    override fun getSpeed(): Float {
        return speed
    }

    override fun getTcpSpeed(): Long {
        return mPlayer.tcpSpeed
    }

    override fun setVolume(leftVolume: Float, rightVolume: Float) {
        mPlayer.setVolume(leftVolume, rightVolume)
    }

    /**
     * The released native instance cannot be reused; initPlayer must run again to build a new one.
     */
    override fun release() {
        mPlayer.release()
    }

}
