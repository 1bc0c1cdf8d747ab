/*
 * Control component for one page. The controller calls attach to hand over its ControlWrapper,
 * which the click listener uses to toggle playback, and play-state changes switch the background
 * between a black cover and transparent.
 */
package com.melvetix.miyousp.widget.video

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.animation.Animation
import android.widget.FrameLayout
import xyz.doikki.videoplayer.controller.ControlWrapper
import xyz.doikki.videoplayer.controller.IControlComponent
import xyz.doikki.videoplayer.player.BaseVideoView

/**
 * The control component of one page: a black cover until the page's video plays, over the video
 * once it does; a tap pauses or resumes.
 */
class TikTokView(context: Context) : FrameLayout(context), IControlComponent {
    private var controlWrapper: ControlWrapper? = null

    init {
        setBackgroundColor(Color.BLACK)
        // Before attach, controlWrapper is null and a tap does nothing.
        setOnClickListener { controlWrapper?.togglePlay() }
    }

    override fun attach(controlWrapper: ControlWrapper) {
        this.controlWrapper = controlWrapper
    }

    override fun getView(): View = this

    override fun onVisibilityChanged(isVisible: Boolean, anim: Animation?) {}

    override fun onPlayStateChanged(playState: Int) {
        when (playState) {
            // States other than idle and playing leave the background as it is, so a paused video
            // stays uncovered.
            BaseVideoView.STATE_IDLE -> setBackgroundColor(Color.BLACK)
            BaseVideoView.STATE_PLAYING -> setBackgroundColor(Color.TRANSPARENT)
        }
    }

    override fun onPlayerStateChanged(playerState: Int) {}

    override fun setProgress(duration: Int, position: Int) {}

    override fun onLockStateChanged(isLocked: Boolean) {}
}
