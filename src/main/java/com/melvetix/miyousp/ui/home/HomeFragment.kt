/*
 * A vertically paged short-video feed: one shared VideoView, driven by a TikTokController, is
 * moved into whichever pager item should play, and its URLs come from a list that the adapter also
 * holds. Data arrives either from AdState.cachedUrls or from HomeDataViewModel.requestData, whose
 * listData and errorData observers are registered in provideViewModels, and new URLs enter through
 * addVideoUrls. initData relies on viewPager from initView and homeViewModel from
 * provideViewModels, so both must run first. A FloatingView lives in the window manager from
 * initView until onDestroy, and it follows the fragment's visibility. requestFullScreenAd loads a
 * full-screen video ad through TTAdSdk and shows it once cached.
 */
package com.melvetix.miyousp.ui.home

import app.launcher.core.ToastUtils
import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.widget.ViewPager2
import app.core.common.event.BusEvent
import app.frame.base.fragment.BaseFragment
import com.melvetix.base.widget.dialog.CenterDialog
import com.melvetix.miyousp.ad.AdState
import app.ui.binding.PagerBinding
import app.frame.main.ui.home.FloatingViewClickListener
import app.home.callback.FullScreenAdListener
import app.home.callback.HomeDataViewModel
import app.home.callback.PageChangeListener
import app.home.callback.ScrollRunnable
import app.home.callback.ScrollToFirstPageRunnable
import app.home.callback.ShowListCallback
import app.home.callback.ShowNetworkErrorCallback
import app.util.AdLog
import app.util.ClickUtils
import app.ads.init.AdSdkState
import app.ui.viewmodel.BaseViewModel
import com.melvetix.miyousp.widget.video.TikTokAdapter
import com.melvetix.miyousp.widget.video.cache.PreloadManager
import app.player.render.TextureRenderViewFactory
import com.bumptech.glide.Glide
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdConstant
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.melvetix.miyousp.App
import com.melvetix.miyousp.R
import com.melvetix.miyousp.widget.floatingview.weight.FloatingView
import com.melvetix.miyousp.widget.video.controller.TikTokController
import xyz.doikki.videoplayer.player.VideoView

class HomeFragment : BaseFragment<PagerBinding>() {
    lateinit var viewPager: ViewPager2 //Viewpager
    lateinit var refreshNetworkLayout: LinearLayout//网络请求错误提示界面
    lateinit var homeViewModel: HomeDataViewModel
    /**
     * Assigned in initData and released in onDestroy.
     */
    var preloadManager: PreloadManager? = null
    /**
     * The same list instance is handed to TikTokAdapter in initData; addVideoUrls appends to it,
     * and playVideoAt indexes it by pager position.
     */
    var videoUrls= mutableListOf<String>()
    /**
     * Incremented on onError, on a null loaded ad, or when the cache callback finds no stored ad.
     */
    private var adLoadFailCount: Int = 0//广告加载失败次数
    var mShowAdPosition = 0 //广告步骤
    /**
     * Created in initView and set back to null in onDestroy after removal from the window manager.
     */
    private var floatingView: FloatingView? = null

    /**
     * Besides grabbing views, this writes 3 to effective_position_of_countdown on every run once
     * the stored browse count is at least 2, and attaches a floating ball.
     */
    @SuppressLint("SetTextI18n")
    override fun initView() { //初始化
        viewPager = binding!!.vp2
        refreshNetworkLayout = binding!!.refreshNetwork
        refreshNetworkLayout.visibility = View.GONE
        val context = context
        if (context != null) {
            val sharedPreferences = context.getSharedPreferences("user_sp", Context.MODE_PRIVATE)
            //上一次的浏览视频数值
            val cacheVideoBrowsesCount =
                sharedPreferences.getInt("unlock_benefits_mini_video_browses_video_count", 0)
            if (cacheVideoBrowsesCount >= 2) {//看了指定条视频后每次启动开始计时
                val editor =
                    context.getSharedPreferences("user_sp", Context.MODE_PRIVATE).edit()
                editor.putInt("effective_position_of_countdown", 3)
                editor.apply()
            }
        }
        //添加悬浮球
        floatingView?.visibility = View.VISIBLE
        // A fresh FloatingView is built on each initView run; the visibility line above only
        // touches an instance from an earlier run.
        val view = FloatingView(context)
        floatingView = view
        //恢复上次的位置，没有记录时按屏幕尺寸计算并记录
        if (FloatingView.lastX != -1 && FloatingView.lastY != -1) {
            // lastX/lastY are static, so the position survives fragment recreation; -1 on either
            // means no position was recorded yet.
            view.windowParams.x = FloatingView.lastX
            view.windowParams.y = FloatingView.lastY
        } else {
            // Default corner, e.g. screenWidth 1080 and margin 40 give x = 1040, and that value is
            // saved as lastX.
            view.windowParams.x = view.screenWidth - view.margin
            view.windowParams.y = view.screenHeight - view.bottomOffset - view.margin
            FloatingView.lastX = view.windowParams.x
            FloatingView.lastY = view.windowParams.y
        }
        // The view goes straight into the window manager, outside the fragment's view tree, so
        // onDestroy must remove it explicitly.
        view.windowManager.addView(view, view.windowParams)
        view.onShown()
        floatingView?.setOnClickListener(FloatingViewClickListener)
        Glide.with(mContext).load(R.mipmap.ic_floating_ball).into(floatingView!!.iconView)
    }

    /**
     * Return binding class with inflate method.
     *
     * @return Inflate method
     */
    override fun inflateBinding(): ViewBinding =  PagerBinding.inflate(layoutInflater)

    @SuppressLint("SetTextI18n")
    override fun onEvent(action: Any) {
        // The cast throws ClassCastException for any action that is not a BusEvent.
        val code = (action as BusEvent<*>).code
    }
    override fun initListener() {
        // Taps on the error layout reach onClick, which retries the request.
        binding!!.refreshNetwork.setOnClickListener(this)
    }

    /**
     * Provide view-model
     *
     * @return ViewModel list
     */
    override fun provideViewModels(): List<BaseViewModel> {
        val viewModels: MutableList<BaseViewModel> = ArrayList()
        // Stored in the field because initData and onClick call requestData on it.
        homeViewModel = getViewModel(HomeDataViewModel::class.java)
        viewModels.add(homeViewModel)
        homeViewModel.listData.observe(this, ShowListCallback(this)) //列表数据
        homeViewModel.errorData.observe(this, ShowNetworkErrorCallback(this)) //显示网络请求错误界面
        return viewModels
    }

    override fun initData() {
        super.initData()
        //初始化viewPager
        viewPager.offscreenPageLimit = 4
        //设置适配器
        pagerAdapter = TikTokAdapter(videoUrls)
        viewPager.adapter = pagerAdapter
        viewPager.overScrollMode = RecyclerView.OVER_SCROLL_NEVER
        // PageChangeListener receives this fragment to react to page switches.
        viewPager.registerOnPageChangeCallback(PageChangeListener(this))
        //配置ViewPager2
        recyclerView = viewPager.getChildAt(0) as RecyclerView

        //新建VideoView
        videoView = VideoView(mContext)
        // A single player instance is reused for every page; playVideoAt moves it between item
        // containers.
        videoView.setLooping(true)

        //设置渲染View工厂
        //将RenderView设置进VideoView
        videoView.setRenderViewFactory(TextureRenderViewFactory())

        //通过Controller管理VideoView
        tikTokController = TikTokController(mContext)
        // The controller is attached here; playVideoAt later swaps its control component per item.
        videoView.setVideoController(tikTokController)

        //添加预下载
        preloadManager = PreloadManager.getInstance(context)

        //自动播放第一个视频
        viewPager.post(ScrollRunnable( 0,this))

        //检测网络状态
        val connectivityManager =
            mContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo = connectivityManager.activeNetworkInfo
        // With no usable network the error layout is shown and nothing is requested, though the
        // player and adapter above are already set up.
        if (networkInfo == null || !networkInfo.isAvailable) {
            ToastUtils.showToast(mContext.getString(R.string.network_error_is_not_available))
            binding!!.refreshNetwork.visibility= View.VISIBLE
            return
        }
        //网络请求到首页数据
        //添加视频首页url
        if (AdState.cachedUrls.isEmpty()) {
            // A non-empty URL cache skips the network request and feeds the pager directly.
            AdLog.log("wu缓存")
            homeViewModel.requestData()

        } else {
            AdLog.log("有缓存")
            // The pager is forced visible before the cached URLs are added.
            if (viewPager.visibility != View.VISIBLE) {
                viewPager.visibility = View.VISIBLE
            }
            addVideoUrls(AdState.cachedUrls)
        }
    }

    /**
     * Pausing playback and hiding the ball keep them from continuing while the fragment is off
     * screen.
     */
    override fun onInvisible() {
        super.onInvisible()
        videoView.pause()
        floatingView?.visibility = View.INVISIBLE
    }

    /**
     * Mirrors onInvisible: shows the ball again and resumes the shared player.
     */
    override fun onVisible() {
        floatingView?.visibility = View.VISIBLE
        videoView.resume()
    }

    //增加URL
    fun addVideoUrls(newUrl: List<String>) {
        // The old size is the index where new items start, e.g. an empty list plus 5 URLs adds the
        // default first and notifies range (0, 6); a list of 6 plus 3 notifies (6, 3).
        val oldLastPosition = videoUrls.size
        //视频第一次url构建
        if (oldLastPosition == 0) {
            AdLog.log("首次添加")
            //默认视频链接
            videoUrls.add("https://media.example/videos/default.mp4")
        }
        videoUrls.addAll(newUrl)
        pagerAdapter?.notifyItemRangeInserted(oldLastPosition, videoUrls.size - oldLastPosition)
        // While the pager still sits on position 0, a posted ScrollToFirstPageRunnable runs after
        // the inserted items are laid out.
        if (currentPosition==0){
            viewPager.post(ScrollToFirstPageRunnable(this))//滚动到顶部
        }

    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.refresh_network -> {
                //防止重复点击
                val isFastClick = synchronized(ClickUtils.lock) {
                    val currentTimeMillis = System.currentTimeMillis()
                    if (currentTimeMillis - ClickUtils.lastClickTime > 800) {
                        ClickUtils.lastClickTime = currentTimeMillis
                        false
                    } else {
                        true
                    }
                }
                if (isFastClick) {
                    return
                }
                //检测网络状态
                val connectivityManager =
                    mContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                val networkInfo = connectivityManager.activeNetworkInfo
                var noNetwork = false
                //网络连接判断
                if (networkInfo == null || !networkInfo.isAvailable) {
                    noNetwork = true
                    ToastUtils.showToast(mContext.getString(R.string.network_error_is_not_available))
                }
                //如果网络没有连接 显示网络请求错误界面 不刷新数据
                if (noNetwork) {
                    binding!!.refreshNetwork.visibility = View.VISIBLE
                    return
                }
                //刷新数据 请求API
                homeViewModel.requestData()
                showLoading()
                // Disabling the layout stops further retries while the request and loading
                // indicator are in progress.
                refreshNetworkLayout.isEnabled=false
            }
            else -> {}
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        //这里会暂停后台对底层释放
        videoView.release()
        preloadManager!!.release()
        floatingView?.also {
            // removeViewImmediate takes the floating ball off the window synchronously before the
            // reference is dropped.
            it.windowManager.removeViewImmediate(it)
        }
        floatingView = null
    }

    //全屏广告
    fun requestFullScreenAd(codeId: String?) {
        // An unset flag is only logged; the flag is then set and the request goes ahead either
        // way.
        if (!AdSdkState.initialized) {
            AdLog.log("TTAdSdk is not init, please check.")
        }
        AdSdkState.initialized = true
        //step2:创建TTAdNative对象,用于调用广告请求接口
        val mTTAdManager = TTAdSdk.getAdManager()
        // The ad native is built from the application context, not the fragment's.
        val mTTAdNative = mTTAdManager.createAdNative(App.context)
        //step4:创建全屏广告请求参数AdSlot,具体参数含义参考文档
        // orientation
        //step5:请求广告
        mTTAdNative.loadFullScreenVideoAd(
            AdSlot.Builder()
                .setCodeId(codeId) //广告位id
                .setExpressViewAcceptedSize(
                    500f,
                    500f
                ) //期望模板广告view的size,单位dp
                .setSupportDeepLink(
                    true
                )
                .setOrientation(TTAdConstant.VERTICAL)
                .build(),
            object : TTAdNative.FullScreenVideoAdListener {
                // A load error counts as a failure and drops any previously stored ad.
                override fun onError(code: Int, message: String) {
                    AdLog.log("${code}onError$message")
                    adLoadFailCount++
                    if (fullScreenVideoAd != null) {
                        fullScreenVideoAd = null
                    }
                }

                // Only the no-argument cache callback below shows the ad; this overload does
                // nothing.
                override fun onFullScreenVideoCached(p0: TTFullScreenVideoAd?) {}
                // The loaded ad is parked in fullScreenVideoAd until its cache callback shows it.
                override fun onFullScreenVideoAdLoad(ttFullScreenVideoAd: TTFullScreenVideoAd?) {
                    AdLog.log("onFullScreenVideoAdLoad")
                    if (ttFullScreenVideoAd != null) {
                        fullScreenVideoAd = ttFullScreenVideoAd
                    } else {
                        adLoadFailCount++
                    }
                }

                // Once cached, the stored ad gets a FullScreenAdListener, is shown on the host
                // activity and cleared, so each loaded ad is shown once; with nothing stored this
                // counts as a failure.
                override fun onFullScreenVideoCached() {
                    AdLog.log("onFullScreenVideoCached")
                    fullScreenVideoAd?.apply {
                        setFullScreenVideoAdInteractionListener(
                            FullScreenAdListener(this@HomeFragment))
                        showFullScreenVideoAd(activity)
                        fullScreenVideoAd = null
                    } ?: run { adLoadFailCount++ }
                }

            })
    }

    /**
     * Holds a loaded ad between onFullScreenVideoAdLoad and onFullScreenVideoCached.
     */
    var fullScreenVideoAd: TTFullScreenVideoAd? = null
    /**
     * ViewPager2's internal RecyclerView, taken as its first child in initData; playVideoAt scans
     * its attached children.
     */
    private var recyclerView: RecyclerView? = null //item
    /**
     * Set by playVideoAt after a successful start; addVideoUrls checks it for the first page.
     */
    var currentPosition = 0 //当前item位置

    lateinit var videoView: VideoView
    private var tikTokController: TikTokController? = null
    var pagerAdapter: TikTokAdapter? = null
    var helper: CenterDialog? = null


    //播放指定位置的视频
    fun playVideoAt(position: Int) {
        //移除原来的View
        val childCount = recyclerView!!.childCount
        // Only attached item views are searched, matched through the ViewHolder stored in each
        // view's tag; if the position is not attached, nothing plays and currentPosition stays
        // unchanged.
        if (childCount > 0) {
            for (i in 0 until childCount) {
                val itemView = recyclerView!!.getChildAt(i)
                val viewHolder =
                    itemView.tag as TikTokAdapter.ViewHolder
                if (viewHolder.mPosition == position) {
                    // A view can have only one parent, so the player is released and detached from
                    // its old container before being added to the new one.
                    videoView.release() //释放资源
                    //从原先的parent中移除
                    val parent = videoView.parent
                    if (parent is FrameLayout) {
                        parent.removeView(videoView)
                    }
                    //重新设置数据
                    val playUrl = videoUrls[position]
                    // The URL is routed through the preload manager so playback can use its cache.
                    val proxyUrl = preloadManager!!.getPlayUrl(playUrl)
                    videoView.setUrl(proxyUrl)
                    //切换控制器的播放状态
                    tikTokController?.addControlComponent(viewHolder.mControlView, true)
                    // Index 0 puts the video beneath the item's other children in that container.
                    viewHolder.mPlayerContainer.addView(videoView, 0) //添加视频
                    videoView.start()
                    currentPosition = position
                    break
                }
            }
        }
    }

    companion object {
        /**
         * JvmField exposes initialValue to Java as a plain static field instead of a getter.
         */
        @JvmField
        val initialValue = 0
    }
}
