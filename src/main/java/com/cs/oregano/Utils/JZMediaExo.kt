/*
 * Adapts ExoPlayer to Jzvd's JZMediaInterface. Playback commands are posted to the media thread,
 * and player events arriving there are re-posted to the main thread as Jzvd callbacks. The shared
 * SAVED_SURFACE must be set before prepare runs, which onSurfaceTextureAvailable does. Release
 * hands the player and its thread to the media thread for teardown.
 */
package com.cs.oregano.Utils

import android.graphics.SurfaceTexture
import android.media.MediaPlayer
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.view.Surface

import cn.jzvd.JZMediaInterface
import cn.jzvd.Jzvd

import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.video.VideoSize
import com.cs.oregano.Widgets.ShowNextPosViewPage

/**
 * The Jzvd media engine over ExoPlayer, without sound: the item lists and pagers start their clips
 * on their own, muted. The player lives on its own thread (mMediaHandler); what it reports is
 * passed on to the Jzvd view on the main thread (handler). A data source with looping set plays
 * the clip again and again.
 */
open class JZMediaExo(jzvd: Jzvd) : JZMediaInterface(jzvd), Player.Listener {

    private var simpleExoPlayer: SimpleExoPlayer? = null
    /**
     * False from prepare until the first STATE_READY. It separates that first ready state,
     * reported as onPrepared, from later ones after rebuffering.
     */
    private var prepared = false
    private var nextPosListener: ShowNextPosViewPage? = null

    fun setListener(listener: ShowNextPosViewPage) {
        nextPosListener = listener
    }

    /** The volume the clip starts with. */
    protected open val startVolume: Float = 0f

    /**
     * Tears down any earlier player and thread first. It then reads the URL and looping flag on
     * the calling thread, so the posted block works on those captured values.
     */
    override fun prepare() {
        release()
        mMediaHandlerThread = HandlerThread("JZVD")
        mMediaHandlerThread.start()
        mMediaHandler = Handler(mMediaHandlerThread.looper)
        handler = Handler(Looper.getMainLooper())
        prepared = false
        val context = jzvd.context.applicationContext
        val url = jzvd.jzDataSource.currentUrl.toString()
        val looping = jzvd.jzDataSource.looping
        mMediaHandler.post {
            // Built on the media thread, so the player calls back on it.
            val player = SimpleExoPlayer.Builder(context).build()
            simpleExoPlayer = player
            player.addListener(this)
            player.repeatMode = if (looping) Player.REPEAT_MODE_ONE else Player.REPEAT_MODE_OFF
            player.volume = startVolume
            player.setMediaItem(MediaItem.fromUri(url))
            player.setVideoSurface(Surface(SAVED_SURFACE))
            player.prepare()
        }
    }

    override fun start() {
        mMediaHandler.post { simpleExoPlayer?.playWhenReady = true }
    }

    override fun pause() {
        mMediaHandler.post { simpleExoPlayer?.playWhenReady = false }
    }

    /**
     * Reads playWhenReady directly instead of posting. It is true once start's post has run, even
     * while still buffering, and false before the player is built.
     */
    override fun isPlaying(): Boolean {
        return simpleExoPlayer?.playWhenReady ?: false
    }

    override fun seekTo(time: Long) {
        mMediaHandler.post { simpleExoPlayer?.seekTo(time) }
    }

    /**
     * Release and quit share one runnable, so the player is released on its own thread before the
     * looper stops; quitting first would leave the release unrun. Nothing happens while no player
     * exists.
     */
    override fun release() {
        val player = simpleExoPlayer
        val thread = mMediaHandlerThread
        if (mMediaHandler != null && thread != null && player != null) {
            SAVED_SURFACE = null
            mMediaHandler.post {
                player.release()
                thread.quit()
            }
            // Cleared at once, so later position and duration reads fall back to 0.
            simpleExoPlayer = null
        }
    }

    override fun getCurrentPosition(): Long {
        return simpleExoPlayer?.currentPosition ?: 0
    }

    override fun getDuration(): Long {
        return simpleExoPlayer?.duration ?: 0
    }

    override fun setVolume(leftVolume: Float, rightVolume: Float) {
        // ExoPlayer has one volume for both channels.
        mMediaHandler.post { simpleExoPlayer?.volume = leftVolume }
    }

    override fun setSpeed(speed: Float) {
        mMediaHandler.post { simpleExoPlayer?.setPlaybackParameters(PlaybackParameters(speed)) }
    }

    override fun setSurface(surface: Surface?) {
        mMediaHandler.post { simpleExoPlayer?.setVideoSurface(surface) }
    }

    /**
     * After prepare, BUFFERING is ignored while prepared is false. The first READY posts
     * onPrepared, a later BUFFERING posts BUFFERING_START and the next READY posts BUFFERING_END.
     * ENDED posts onCompletion, which REPEAT_MODE_ONE never reaches.
     */
    override fun onPlaybackStateChanged(state: Int) {
        when (state) {
            Player.STATE_BUFFERING -> if (prepared) {
                handler.post { jzvd.onInfo(MediaPlayer.MEDIA_INFO_BUFFERING_START, 0) }
            }
            Player.STATE_READY -> if (!prepared) {
                prepared = true
                handler.post { jzvd.onPrepared() }
            } else {
                handler.post { jzvd.onInfo(MediaPlayer.MEDIA_INFO_BUFFERING_END, 0) }
            }
            Player.STATE_ENDED -> handler.post { jzvd.onCompletion() }
        }
    }

    override fun onRenderedFirstFrame() {
        // Jzvd switches to its playing state when the first video frame is drawn.
        handler.post { jzvd.onInfo(MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0) }
    }

    override fun onVideoSizeChanged(videoSize: VideoSize) {
        // Scales the width by the pixel aspect ratio: a 640 by 480 frame with ratio 1.5 reports
        // 960 by 480.
        val width = (videoSize.width * videoSize.pixelWidthHeightRatio).toInt()
        handler.post { jzvd.onVideoSizeChanged(width, videoSize.height) }
    }

    override fun onPositionDiscontinuity(
        oldPosition: Player.PositionInfo,
        newPosition: Player.PositionInfo,
        reason: Int
    ) {
        if (reason == Player.DISCONTINUITY_REASON_SEEK) {
            handler.post { jzvd.onSeekComplete() }
        }
    }

    override fun onPlayerError(error: ExoPlaybackException) {
        // Jzvd gets the same fixed code pair for every error; the exception itself is not passed
        // on.
        handler.post { jzvd.onError(1000, 1000) }
    }

    /**
     * Only the first texture starts playback. When SAVED_SURFACE is already held, the new
     * TextureView is given that texture, so the existing player keeps drawing into it without
     * preparing again.
     */
    override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
        if (SAVED_SURFACE == null) {
            SAVED_SURFACE = surface
            prepare()
        } else {
            jzvd.textureView.setSurfaceTexture(SAVED_SURFACE)
        }
    }

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {
    }

    /**
     * Returning false tells TextureView not to release the SurfaceTexture, so SAVED_SURFACE stays
     * valid for reuse.
     */
    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
        return false
    }

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
    }
}
