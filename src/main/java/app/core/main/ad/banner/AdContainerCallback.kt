package app.core.main.ad.banner

import android.widget.FrameLayout
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.melvetix.miyousp.widget.dialog.DislikeDialog
import java.lang.ref.WeakReference

/**
 * The banner's dislike callback: DislikeDialog destroys [ad] and hides [containerView] on a pick.
 */
class AdContainerCallback(
    val ad: TTNativeExpressAd,
    val containerView: WeakReference<FrameLayout>
) : DislikeDialog.DislikeCallback
