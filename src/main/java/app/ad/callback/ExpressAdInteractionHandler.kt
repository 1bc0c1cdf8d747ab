/*
 * Reacts to a banner ad's events by updating SplashGetContentActivity's receive button and the
 * banner frame. A click points the button at ReceiveClickListener and reloads its image. A failed
 * render points it at ButtonClickListener instead.
 */
package app.ad.callback

import android.view.View
import android.widget.FrameLayout
import com.bumptech.glide.Glide
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.melvetix.miyousp.R
import com.melvetix.miyousp.ui.launcher.SplashGetContentActivity
import java.lang.ref.WeakReference

/**
 * 穿山甲横幅广告交互监听。
 */
class ExpressAdInteractionHandler(
    private val activity: SplashGetContentActivity,
    private val frameRef: WeakReference<FrameLayout>
) : TTNativeExpressAd.ExpressAdInteractionListener {
    override fun onAdShow(view: View, type: Int) {
    }

    override fun onAdClicked(view: View, type: Int) {
        activity.bindingOf().ivImmediatelyToReceive.setOnClickListener(
            ReceiveClickListener(activity)
        )
        // 重新加载领取按钮图片
        Glide.with(activity)
            .load(R.drawable.image_immediately_to_receive)
            .into(activity.bindingOf().ivImmediatelyToReceive)
    }

    override fun onRenderFail(view: View, msg: String, code: Int) {
        // 设置领取按钮点击监听
        activity.bindingOf().ivImmediatelyToReceive.setOnClickListener(
            ButtonClickListener(activity)
        )
    }

    /**
     * The frame is held weakly, so each of these steps is skipped once it has been collected. Old
     * views are cleared first so only one banner shows.
     */
    override fun onRenderSuccess(view: View, width: Float, height: Float) {
        frameRef.get()?.removeAllViews()
        frameRef.get()?.visibility = View.VISIBLE
        frameRef.get()?.addView(view)
    }
}
