/*
 * Controller for the shared feed player that keeps only the dissociated control component added
 * last.
 */
package com.melvetix.miyousp.widget.video.controller

import android.content.Context
import xyz.doikki.videoplayer.controller.BaseVideoController
import xyz.doikki.videoplayer.controller.IControlComponent

/**
 * Controller of the shared feed player. It has no layout of its own: each page brings its control
 * view, added with addControlComponent(view, true).
 */
class TikTokController(context: Context) : BaseVideoController(context) {
    override fun getLayoutId(): Int = 0

    /** The page played before stops getting the player's states; only the playing page follows them. */
    override fun addControlComponent(component: IControlComponent, isDissociate: Boolean) {
        // Runs before the super call, so the component being added survives; it runs even when the
        // new component is not dissociated.
        removeAllDissociateComponents()
        super.addControlComponent(component, isDissociate)
    }
}
