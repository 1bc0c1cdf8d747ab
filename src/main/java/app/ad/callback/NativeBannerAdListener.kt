/*
 * Handles the banner ad load for SplashGetContentActivity. A failure empties and hides the frame
 * and wires the receive button to RetryClickListener. A success keeps the first ad in the shared
 * adRef and sets it up in this order: ExpressAdInteractionHandler, a DislikeDialog when filter
 * words exist, AppDownloadProgressListener for download ads, then render(). The render result then
 * arrives in ExpressAdInteractionHandler.
 */
package app.ad.callback

import android.view.View
import android.widget.FrameLayout
import app.core.main.ad.banner.AdContainerCallback
import app.util.AdLog
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.melvetix.miyousp.ui.launcher.SplashGetContentActivity
import com.melvetix.miyousp.widget.dialog.DislikeDialog
import java.lang.ref.WeakReference
import kotlin.jvm.internal.Ref

/**
 * 穿山甲原生横幅广告加载监听器。
 */
class NativeBannerAdListener(
    private val frameRef: WeakReference<FrameLayout>,
    private val activity: SplashGetContentActivity,
    private val adRef: Ref.ObjectRef<TTNativeExpressAd>
) : TTAdNative.NativeExpressAdListener {
    override fun onError(code: Int, message: String) {
        AdLog.logWithTag(
            "SmallVideoPageBannerAdsTask",
            "load error : $code, $message")
        frameRef.get()?.removeAllViews()
        frameRef.get()?.visibility = View.GONE
        // 设置领取按钮点击监听
        activity.bindingOf().ivImmediatelyToReceive.setOnClickListener(
            RetryClickListener(activity)
        )
    }

    override fun onNativeExpressAdLoad(ads: List<TTNativeExpressAd>?) {
        // A null or empty list leaves the frame and button untouched, so neither the error path
        // nor the render path runs.
        if (ads.isNullOrEmpty()) return
        // Only the first ad is used, and any others in the list are ignored.
        adRef.element = ads[0]
        adRef.element!!.apply outer@{
            //设置广告交互监听器
            synchronized(activity) {
                setExpressInteractionListener(ExpressAdInteractionHandler(activity, frameRef))
            }
            //设置反馈弹窗
            synchronized(activity) {
                // No dislike dialog is built once the weakly held frame has been collected.
                if (frameRef.get() != null) {
                    val container = frameRef.get()!!
                    // 使用 WeakReference 存储上下文
                    val contextRef = WeakReference(container.context)
                    val dislikeInfo = this.dislikeInfo
                    // Without dislike info or filter words, no dialog is attached.
                    if (dislikeInfo != null && !dislikeInfo.filterWords.isNullOrEmpty()) {
                        // 负反馈弹窗
                        val dislikeDialogRef = Ref.ObjectRef<DislikeDialog?>()
                        val context = contextRef.get()!!
                        // The dialog's dismiss listener clears the same ObjectRef that holds it.
                        // AdContainerCallback receives this ad and the frame.
                        dislikeDialogRef.element = DislikeDialog(context, dislikeInfo).apply {
                            //设置关闭广告负反馈弹窗的回调
                            this.dislikeCallback = AdContainerCallback(this@outer, frameRef)
                            //设置个性化投放的回调
                            this.personalizeCallback = PersonalizeCallbackHolder.callback
                            //设置关闭负反馈弹窗的监听器
                            this.setOnDismissListener(DislikeDialogDismissListener(dislikeDialogRef))
                        }
                        // 设置负反馈弹窗
                        this.setDislikeDialog(dislikeDialogRef.element)
                    }
                }
            }
            //如果是下载类型（4），设置下载监听器
            if (this.interactionType == 4) {
                synchronized(activity) {
                    // 设置下载监听器
                    this.setDownloadListener(AppDownloadProgressListener(activity))
                }
            }
            //调用render进行渲染
            adRef.element!!.render()
        }
    }
}
