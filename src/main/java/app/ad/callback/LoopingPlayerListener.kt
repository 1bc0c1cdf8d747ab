/*
 * Starts playback as soon as the MediaPlayer is prepared and turns looping on, so the video
 * repeats without end.
 */
package app.ad.callback

import android.media.MediaPlayer
import com.melvetix.miyousp.ui.launcher.SplashGetContentActivity

/**
 * 视频播放准备好的回调监听器，实现循环播放。
 */
class LoopingPlayerListener(private val activity: SplashGetContentActivity) : MediaPlayer.OnPreparedListener {
    override fun onPrepared(mp: MediaPlayer) {
        mp.start()
        mp.isLooping = true
    }
}
