package com.melvetix.miyousp.ui.launcher

import app.ad.callback.ThumbnailClickListener
import app.ad.callback.FullScreenAdLoadListener
import app.ad.callback.InterstitialAdListener
import app.ad.callback.LoopingPlayerListener
import app.ad.callback.NativeBannerAdListener
import app.ad.callback.ProgressDialogRunnable
import app.ads.init.AdSdkState
import app.ui.binding.VideoCardBinding
import app.util.ActivityStack
import app.util.AdLog
import app.util.ViewUtils
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.content.pm.ActivityInfo
import android.view.KeyEvent
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.VideoView
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdConstant
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.kwad.sdk.api.KsAdSDK
import com.kwad.sdk.api.KsInterstitialAd
import com.kwad.sdk.api.KsLoadManager
import com.kwad.sdk.api.KsScene
import com.kwad.sdk.api.KsVideoPlayConfig
import com.melvetix.miyou.base.LifeBaseActivity
import com.melvetix.miyousp.MainActivity
import com.melvetix.miyousp.R
import androidx.viewbinding.ViewBinding
import androidx.constraintlayout.widget.ConstraintSet
import java.lang.ref.WeakReference
import kotlin.jvm.internal.Ref

class SplashGetContentActivity : LifeBaseActivity<ViewBinding>() {
    lateinit var mVideoView: VideoView
    lateinit var mFlAdContainer: FrameLayout
    var fullScreenVideoAd: TTFullScreenVideoAd? = null
    var bannerAdLoaded = false

    override fun initView() {
        val cardBinding = binding as VideoCardBinding
        ViewUtils.setupVideoView(this, cardBinding.ivVideo)
        mFlAdContainer = cardBinding.flAdContainer
        mVideoView = cardBinding.ivVideo

        //使用网络视频链接播放视频
        val videoPath = "https://cdn.example/media/video_splash.mp4"
        mVideoView.setVideoPath(videoPath)
        //当加载完成时播放视频
        mVideoView.setOnPreparedListener(LoopingPlayerListener(this))
        // 创建一个新的 ConstraintSet 对象
        val constraintSet = ConstraintSet()

        // 将所有的约束复制到 ConstraintSet 对象中
        constraintSet.clone(cardBinding.info)
        // 修改 ConstraintSet 对象，添加约束
        when ((1..4).random()) {
            1,2,3 -> {
                constraintSet.getConstraint(mFlAdContainer.id).layout.mWidth = ConstraintLayout.LayoutParams.MATCH_CONSTRAINT
                constraintSet.getConstraint(mFlAdContainer.id).layout.mHeight = ConstraintLayout.LayoutParams.WRAP_CONTENT

                constraintSet.connect(
                    mFlAdContainer.id, ConstraintSet.TOP,
                    ConstraintSet.PARENT_ID,
                    ConstraintSet.TOP
                )
                constraintSet.applyTo(cardBinding.info)
                cardBinding.thumbnail.setOnClickListener(ThumbnailClickListener(this@SplashGetContentActivity))
            }
            4 -> {
                constraintSet.getConstraint(mFlAdContainer.id).layout.mWidth = ConstraintLayout.LayoutParams.MATCH_CONSTRAINT
                constraintSet.getConstraint(mFlAdContainer.id).layout.mHeight = ConstraintLayout.LayoutParams.WRAP_CONTENT
                constraintSet.connect(
                    mFlAdContainer.id, ConstraintSet.TOP,
                    cardBinding.thumbnail.id,
                    ConstraintSet.TOP
                )
                constraintSet.connect(
                    mFlAdContainer.id, ConstraintSet.BOTTOM,
                    cardBinding.thumbnail.id,
                    ConstraintSet.BOTTOM
                )
                // 将修改后的 ConstraintSet 对象应用到原来的 ConstraintLayout 中
                constraintSet.applyTo(cardBinding.info)
            }
        }
        //启动三种广告 banner，interstitial，fullScreen
        if (!AdSdkState.initialized) {
            AdLog.log("TTAdSdk is not init, please check.")
        }

        //step2:获取TTAdNative对象，用于请求广告。只需要创建一次，后面可重复使用
        AdSdkState.initialized = true
        val mTTAdNative: TTAdNative = TTAdSdk.getAdManager().createAdNative(this)
        //创建横幅类型广告位，创建广告位调用一次即可
        mFlAdContainer.let {
            val windowManager = getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val screenWidth = windowManager.defaultDisplay?.width ?: 0
            val mSlot: AdSlot = AdSlot.Builder()
                .setCodeId("947439456") //广告代码位ID
                .setAdCount(1) //请求广告数量为1

                //设置广告图片的大小，单位dp
                .setExpressViewAcceptedSize(
                    (screenWidth / resources.displayMetrics.density + 0.5f).toInt() - 38f,
                    0f
                )
                .build()

            val weakRef = WeakReference(mFlAdContainer)
            bannerAdLoaded = false
            val bannerAd = Ref.ObjectRef<TTNativeExpressAd>()
            weakRef.get()?.removeAllViews()
            mTTAdNative.loadBannerExpressAd(
                mSlot,
                NativeBannerAdListener(weakRef, this, bannerAd)
            )
        }

        val progressDialog = ProgressDialog(this)
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL)
        progressDialog.setCancelable(false)
        progressDialog.setCanceledOnTouchOutside(false)
        progressDialog.setTitle("正在加载必要资源...")
        progressDialog.max = 100 // 设置进度条
        progressDialog.show()

        // 启动线程更新进度
        Thread(ProgressDialogRunnable(progressDialog)).start()

        when ((1..2).random()) {
            1 -> {
                loadInterstitialAd(this@SplashGetContentActivity, 7325000089)
            }
            2 -> {
                loadInterstitialAd(this@SplashGetContentActivity, 7325000088)
            }
        }
    }

    fun loadInterstitialAd(
        context: Context, adId: Long) {
        val interstitialAd = Ref.ObjectRef<KsInterstitialAd>()
        val scene = KsScene.Builder(adId).build()
        KsAdSDK.getLoadManager().loadInterstitialAd(scene, object : KsLoadManager.InterstitialAdListener {
            override fun onError(i: Int, s: String) {
                AdLog.log("插屏广告请求失败$i$s")
                //如果插屏广告请求失败尝试请求全屏的广告
                loadFullScreenAd(this@SplashGetContentActivity)
            }

            override fun onInterstitialAdLoad(list: List<KsInterstitialAd>?) {
                if (list != null && list.isNotEmpty()) {
                    interstitialAd.element = list[0]
                    // 保存 是插屏 广告
                    val sp = this@SplashGetContentActivity.getSharedPreferences("sp_basic_config", Context.MODE_PRIVATE)
                    val editor = sp?.edit()
                    editor?.putBoolean("is_show_daemon_ad_in_dar", true)
                    editor?.apply()
                    AdLog.log("插屏广告请求成功")
                    val config = KsVideoPlayConfig.Builder()
                        .videoSoundEnable(true) // 设置是否开启声音
                        //是否横屏展示
                        .showLandscape((context as Activity).requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
                        .build()
                    interstitialAd.element?.let { ad ->
                        ad.setAdInteractionListener(InterstitialAdListener(this@SplashGetContentActivity))
                        // 展示广告
                        ad.showInterstitialAd(context as Activity, config)
                    }
                }
            }

            override fun onRequestResult(i: Int) {
                AdLog.log("插屏广告请求填充个数 $i")
            }
        })
    }

    override fun createBinding(): ViewBinding {
        val view = layoutInflater.inflate(R.layout.video_card, null, false)
        // 记录当前查找的控件 id，缺失时用于报错
        var missingId = R.id.cv_video
        val cardView = view.findViewById<CardView>(R.id.cv_video)
        if (cardView != null) {
            missingId = R.id.fl_ad_container
            val flAdContainer = view.findViewById<FrameLayout>(R.id.fl_ad_container)
            if (flAdContainer != null) {
                missingId = R.id.fl_content
                val flContent = view.findViewById<FrameLayout>(R.id.fl_content)
                if (flContent != null) {
                    missingId = R.id.iv_close
                    val ivClose = view.findViewById<ImageView>(R.id.iv_close)
                    if (ivClose != null) {
                        missingId = R.id.iv_logo
                        val ivLogo = view.findViewById<ImageView>(R.id.iv_logo)
                        if (ivLogo != null) {
                            missingId = R.id.iv_video
                            val ivVideo = view.findViewById<VideoView>(R.id.iv_video)
                            if (ivVideo != null) {
                                val rootLayout = view as ConstraintLayout
                                return VideoCardBinding(
                                    rootLayout, cardView, flAdContainer, flContent,
                                    ivClose, ivLogo, ivVideo, rootLayout
                                )
                            }
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }


    override fun onDestroy() {
        super.onDestroy()
    }

    //必须继承的
    override fun initData() {

    }

    companion object{
        const val DEFAULT_VALUE = 0

        @JvmStatic
        fun loadFullScreenAd(activity : SplashGetContentActivity){
            synchronized(activity){
                //先读取全屏的id
                val fullScreenId = when ((1..2).random()) {
                    1 -> "947439479"
                    2 -> "947471068"
                    else -> "947439479"
                }
                //step2:创建TTAdNative对象,用于调用广告请求接口
                if (!AdSdkState.initialized) {
                    AdLog.log("TTAdSdk is not init, please check.")
                }
                AdSdkState.initialized = true
                val mTTAdNative = TTAdSdk.getAdManager().createAdNative(activity)
                mTTAdNative.loadFullScreenVideoAd(
                    AdSlot.Builder().setCodeId(fullScreenId)
                        .setExpressViewAcceptedSize(500f, 500f)
                        .setSupportDeepLink(true)
                        .setOrientation(TTAdConstant.VERTICAL)
                        .build(),
                    FullScreenAdLoadListener(activity))
            }
        }

        @JvmStatic
        fun bindingOf(activity: SplashGetContentActivity): VideoCardBinding {
            return activity.binding as VideoCardBinding
        }

    }
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return true
    }

    fun bindingOf() = bindingOf(this)

    fun openMainActivity() {
        ActivityStack.launchActivity(MainActivity::class.java)
        overridePendingTransition(
            R.anim.alpha,
            R.anim.alpha_out
        )
        finish()
    }

}
