/*
 * Shows a vertical pager of looping videos that plays only after AdState.isUnlocked is set by a
 * verified rewarded ad. Links come from AdState.unlockedUrls or from the view model's videoUrls
 * LiveData, and appendVideoUrls adds them to mVideoList, the same list the adapter reads. A single
 * VideoView is moved into whichever page holder playVideoAt finds for a position, and its URL goes
 * through PreloadManager. While locked, refreshContent covers the feed and shows a dialog whose
 * button loads a reward ad; the verified reward posts bus code 2000004, which onEvent turns into
 * unlocking and playing mCurrentPosition.
 */
package com.melvetix.miyousp.ui.awesomevideo

import android.animation.Keyframe
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.net.ConnectivityManager
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.widget.ViewPager2
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdConstant
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.common.ext.toast
import app.core.common.event.BusEvent
import com.melvetix.base.ui.BaseFragment
import com.melvetix.base.widget.dialog.CenterDialog
import com.melvetix.miyousp.App
import com.melvetix.miyousp.R
import com.melvetix.miyousp.ad.AdState
import app.util.AdLog
import app.util.ClickUtils
import app.util.ViewUtils
import app.ui.viewmodel.BaseViewModel
import app.ui.binding.LayoutPagerBinding
import com.melvetix.miyousp.widget.video.TikTokAdapter
import com.melvetix.miyousp.widget.video.cache.PreloadManager
import com.melvetix.miyousp.widget.video.controller.TikTokController
import app.player.render.TextureRenderViewFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import xyz.doikki.videoplayer.player.VideoView
import java.util.Collections

class WonderfulVideoFragment : BaseFragment() {

    private var mPreloadManager: PreloadManager? = null
    private lateinit var mSmallVideoViewModel: SmallVideoViewModel
    private lateinit var mRefreshNetwork: LinearLayout
    private lateinit var mViewPager: ViewPager2
    private lateinit var mVideoView: VideoView
    private lateinit var mObscuredImage: ImageView
    private lateinit var mDanmakuContainer: FrameLayout
    /**
     * Set from mCurrentTab on each tab event except the first one, so the first selection is never
     * recorded as a previous tab.
     */
    private var mPreviousTab: Int = 0
    /**
     * Position of the page that is playing, or the page to play after unlock; the runnables and
     * PageChangeListener read and write it too.
     */
    var mCurrentPosition: Int = 0
    /**
     * Starts at 1, which onEvent treats as this feed's tab.
     */
    private var mCurrentTab = 1
    private var mIsFirstInitTabSelected = true
    private var mEnableUnlock: Boolean = true
    /**
     * The adapter is built on this same list instance, so every change must be followed by a
     * matching notify call on mVideoAdapter.
     */
    private val mVideoList: MutableList<String> = ArrayList()
    /**
     * Pool of twelve avatar drawables; refreshContent shuffles it and copies six into mAvatarList
     * for the dialog.
     */
    private val mAvatarResIds: MutableList<Int> = ArrayList()
    private val mAvatarList: MutableList<Int> = ArrayList()
    /**
     * The RecyclerView that ViewPager2 keeps as its first child; playVideoAt scans its attached
     * item views.
     */
    private var mViewPagerImpl: RecyclerView? = null
    private var mVideoAdapter: TikTokAdapter? = null
    private var mUnlockDialog: CenterDialog? = null
    private var mTikTokController: TikTokController? = null
    private var mIsPlayingTab: Boolean = false
    var mRewardVideoAd: TTRewardVideoAd? = null
    /**
     * Scope of the dialog's counter loop; cancelUnlockJob cancels it and clears the field.
     */
    private var mUnlockJob: CoroutineScope? = null


    /**
     * Both LiveData sources use the fragment as lifecycle owner, so their callbacks stop when it
     * is no longer active.
     */
    override fun getViewModels(): MutableList<BaseViewModel> {
        val resultData = ArrayList<BaseViewModel>()

        mSmallVideoViewModel = getViewModel(SmallVideoViewModel::class.java)
        resultData.add(mSmallVideoViewModel)

        mSmallVideoViewModel.run {
            // Each emitted list is appended as a whole, without the duplicate filter that
            // refreshContent applies.
            videoUrls.observe(this@WonderfulVideoFragment, VideoListObserver(this@WonderfulVideoFragment))
            selectedTab.observe(this@WonderfulVideoFragment, TabObserver(this@WonderfulVideoFragment))
        }

        return resultData
    }

    override fun inflateBinding(): ViewBinding =
        LayoutPagerBinding.inflate(layoutInflater)

    override fun initViews() {
        mViewPager = (binding!! as LayoutPagerBinding).vp2
        mRefreshNetwork = (binding!! as LayoutPagerBinding).refreshNetwork
        mObscuredImage = (binding!! as LayoutPagerBinding).ivObscuredImage
        mDanmakuContainer = (binding!! as LayoutPagerBinding).danmakuContainer
        mRefreshNetwork.visibility = View.GONE

        mAvatarResIds.add(R.drawable.avatar1)
        mAvatarResIds.add(R.drawable.avatar2)
        mAvatarResIds.add(R.drawable.avatar4)
        mAvatarResIds.add(R.drawable.avatar5)
        mAvatarResIds.add(R.drawable.avatar6)
        mAvatarResIds.add(R.drawable.avatar7)
        mAvatarResIds.add(R.drawable.avatar8)
        mAvatarResIds.add(R.drawable.avatar9)
        mAvatarResIds.add(R.drawable.avatar10)
        mAvatarResIds.add(R.drawable.avatar11)
        mAvatarResIds.add(R.drawable.avatar3)
        mAvatarResIds.add(R.drawable.avatar12)


        context?.let {
            ViewUtils.initDanmaku(it, mDanmakuContainer)
        }

        // ViewPager2 keeps up to four pages bound on each side of the current one, so nearby
        // holders are attached for playVideoAt to find.
        mViewPager.setOffscreenPageLimit(4)
        mVideoAdapter = TikTokAdapter(mVideoList)

        mViewPager.adapter = mVideoAdapter

        mViewPager.overScrollMode = View.OVER_SCROLL_NEVER

        mViewPager.registerOnPageChangeCallback(PageChangeListener(this))

        mViewPagerImpl = mViewPager.getChildAt(0) as RecyclerView
        // One player reused for every page; it loops and draws through a texture view.
        mVideoView = VideoView(requireAppContext()).apply {
            setLooping(true)
            setRenderViewFactory(TextureRenderViewFactory())
        }
        mTikTokController = TikTokController(requireAppContext())
        mVideoView.setVideoController(mTikTokController!!)
        mPreloadManager = PreloadManager.getInstance(App.context)


        // Posted so the first play attempt runs after the pager has laid out and bound its first
        // page.
        mViewPager.post(ShowPlayerRunnable(this))
        // Runs straight after setup, so the network check, the list load and the lock dialog all
        // happen on first show.
        refreshContent()
    }

    override fun bindListeners() {
        (binding!! as LayoutPagerBinding).refreshNetwork.setOnClickListener(this)
    }

    /**
     * A locked feed stays paused when the fragment comes back.
     */
    override fun onFragmentResume() {
        if (!AdState.isUnlocked) {
            mVideoView.pause()
        } else {
            mVideoView.resume()
        }
    }


    override fun onFragmentPause() {
        mVideoView.pause()
        super.onFragmentPause()
    }

    @SuppressLint("SetTextI18n")
    override fun onEvent(action: Any) {
        val busEvent = action as BusEvent<*>
        AdLog.log(busEvent.code.toString())
        when (busEvent.code) {
            // Unlock event, posted by RewardInteractionListener after a verified reward.
            2000004 -> {
                AdState.isLoading = false
                AdState.isUnlocked = true

                mObscuredImage.visibility = View.GONE
                // 播放当前位置的视频
                mViewPager.post {
                    playVideoAt(mCurrentPosition)
                }
            }
        }

        // Main tab selection; data must be an Int or the casts throw. Example: events 1 then 2
        // leave mPreviousTab at 1, mCurrentTab at 2 and mIsPlayingTab false.
        if (busEvent.code == 7000001) {
            // 首次主tab选中的值不需要保存为上一个选中的值
            AdLog.log("===MAIN_TAB_SELECT_EVENT====             " + busEvent.data as Int)
            if (!mIsFirstInitTabSelected) {
                mPreviousTab = mCurrentTab
            } else {
                mIsFirstInitTabSelected = false
            }

            //记录当前选中的tab
            mCurrentTab = busEvent.data as Int
            // Choosing tab 1 again reloads links and, while locked, shows the dialog again.
            if (mCurrentTab == 1) {
                mIsPlayingTab = true
                refreshContent()
            } else if (mIsPlayingTab) {
                AdLog.log("onFragmentPause   destroy")
                mIsPlayingTab = false
            }
        }
    }

    /**
     * 刷新页面数据
     */
    private fun refreshContent() {
        // Connectivity uses the older activeNetworkInfo; a null value counts as no network.
        val context = requireAppContext()
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val info = cm.activeNetworkInfo
        val isNetworkAvailable = info != null && info.isAvailable
        // Without a network a toast is shown and the retry layout is revealed; the lock handling
        // below still runs.
        if (!isNetworkAvailable) {
            context.getString(R.string.mobile_tip_no_net).toast()
            (binding!! as LayoutPagerBinding).refreshNetwork.visibility = View.VISIBLE
        } else {
            // 视频列表为空时需要先进行视频列表的获取
            val videoList = AdState.unlockedUrls
            // An empty unlocked list starts a load, whose result arrives through
            // VideoListObserver.
            if (videoList.isEmpty()) {
                mSmallVideoViewModel.loadVideoList()
            } else {
                if (mViewPager.visibility != View.VISIBLE) {
                    mViewPager.visibility = View.VISIBLE
                }
                // Only links not in the feed yet, so a tab reselect does not add them again.
                appendVideoUrls(videoList.filterNot { it in mVideoList })
            }
        }

        // Locked state: cover the feed and offer the unlock dialog.
        if (!AdState.isUnlocked) {
            AdState.isLoading = false
            mObscuredImage.visibility = View.VISIBLE

            // 展示弹窗
            Collections.shuffle(mAvatarResIds)
            mAvatarList.clear()
            // Takes six of the twelve shuffled avatars, so the dialog shows a different set each
            // time.
            mAvatarList.addAll(mAvatarResIds.subList(0, 6))

            AdLog.log("mAvatarList   $mAvatarList")
            // Returns early when detached or when a dialog is already up, so one dialog is shown
            // at a time.
            if (this.context == null || mUnlockDialog != null && mUnlockDialog!!.dialog.isShowing) {
                return
            }

            val centerView = LayoutInflater.from(this.context)
                .inflate(R.layout.dialog_immediately_unlock, null)
            // Built non-cancelable, and the back key does not close it, so it leaves only through
            // its two buttons.
            mUnlockDialog = CenterDialog(requireContext(), centerView, Gravity.CENTER).apply {
                configure(true, false, false)
                dialog.setCancelable(false)
                backKeyClose = false
                create()
            }

            // 观看视频即可解锁隐藏福利版本全部视频，更多劲爆视频等你来看！
            val promoteContent = centerView.findViewById<TextView>(R.id.promote_tv)!!
            val string = SpannableString("观看视频即可解锁隐藏福利版本全部视频，更多劲爆视频等你来看！")
            //前景色
            val colorSpan =
                ForegroundColorSpan(ContextCompat.getColor(requireContext(), R.color.color_ff1e00))
            val colorSpan2 =
                ForegroundColorSpan(ContextCompat.getColor(requireContext(), R.color.color_ff1e00))
            // Colors the characters at indices 8 to 11 and 21 to 24; the end index is exclusive.
            string.setSpan(colorSpan, 8, 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            string.setSpan(colorSpan2, 21, 25, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            promoteContent.text = string


            val unlockTv = centerView.findViewById<TextView>(R.id.unlock_tv)!!
            var mHasClickUnlockBtn = false
            // 正在解锁观看
            val unlockingNumTv = centerView.findViewById<TextView>(R.id.unlocking_num_tv)
            val nextUnlockIv = centerView.findViewById<ImageView>(R.id.next_ic)
            val userRecyclerView = centerView.findViewById<RecyclerView>(R.id.user_recyclerview)!!
            userRecyclerView.layoutManager = LinearLayoutManager(
                App.context, LinearLayoutManager.HORIZONTAL, false
            )
            userRecyclerView.adapter = AvatarAdapter(App.context, mAvatarList)
            userRecyclerView.addItemDecoration(SpacingDecoration(this))

            // 等待人数
            var waitNum = (600..999).random()
            var spannableString = SpannableString("$waitNum 人正在解锁观看")
            val foregroundColorSpan = ForegroundColorSpan(
                ContextCompat.getColor(requireAppContext(), R.color.color_28d59d)
            )
            // Colors the first four characters, which for a three-digit count are the digits and
            // the following space.
            spannableString.setSpan(
                foregroundColorSpan,
                0,
                4,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            unlockingNumTv?.text = spannableString


            // Only closes the dialog; the feed stays covered and paused.
            unlockTv.setOnClickListener {
                mUnlockDialog?.dialog?.dismiss()
            }

            centerView.findViewById<TextView>(R.id.btn_unlock_now)!!
                .setOnClickListener {
                    mHasClickUnlockBtn = true
                    mUnlockDialog?.dialog?.dismiss()
                    // Watching the reward video unlocks: its reward posts 2000004 (see onEvent).
                    TTAdSdk.getAdManager().createAdNative(requireActivity()).loadRewardVideoAd(
                        AdSlot.Builder().setCodeId("YOUR_REWARD_AD_SLOT_ID")
                            .setOrientation(TTAdConstant.VERTICAL).build(),
                        RewardAdLoadListener(this))
                }


            // The dismiss listener also fires after the unlock button closes the dialog, so the
            // flag is set on both paths.
            mUnlockDialog?.apply {
                dialog.setOnDismissListener {
                    mHasClickUnlockBtn = true
                }
            }


            // Shows only while attached and the activity is not finishing, since a dialog cannot
            // be shown on a finishing activity.
            if (this.context != null && activity?.isFinishing == false) {
                mUnlockDialog?.dialog?.show()
                //按钮抖动
                val holderScaleX: PropertyValuesHolder = PropertyValuesHolder.ofKeyframe(
                    View.SCALE_X,
                    Keyframe.ofFloat(0f, 1f),
                    Keyframe.ofFloat(0.25f, 0.9f),
                    Keyframe.ofFloat(0.5f, 1.1f),
                    Keyframe.ofFloat(0.75f, 1.1f),
                    Keyframe.ofFloat(1f, 1f)
                )
                val holderScaleY: PropertyValuesHolder = PropertyValuesHolder.ofKeyframe(
                    View.SCALE_Y,
                    Keyframe.ofFloat(0f, 1f),
                    Keyframe.ofFloat(0.25f, 0.9f),
                    Keyframe.ofFloat(0.5f, 1.1f),
                    Keyframe.ofFloat(0.75f, 1.1f),
                    Keyframe.ofFloat(1f, 1f)
                )

                val holderRotate: PropertyValuesHolder = PropertyValuesHolder.ofKeyframe(
                    View.ROTATION,
                    Keyframe.ofFloat(0f, 0f),
                    Keyframe.ofFloat(0.1f, -1f),
                    Keyframe.ofFloat(0.2f, 1f),
                    Keyframe.ofFloat(0.3f, -1f),
                    Keyframe.ofFloat(0.4f, 1f),
                    Keyframe.ofFloat(0.5f, -1f),
                    Keyframe.ofFloat(0.6f, 1f),
                    Keyframe.ofFloat(0.7f, -1f),
                    Keyframe.ofFloat(0.8f, 1f),
                    Keyframe.ofFloat(0.9f, -1f),
                    Keyframe.ofFloat(1f, 0f)
                )
                val zoomInOut: ObjectAnimator =
                    ObjectAnimator.ofPropertyValuesHolder(unlockTv, holderScaleX, holderScaleY)
                // One-second cycles repeated 1000 times, so the pulse runs for about 1001 seconds
                // unless stopped.
                zoomInOut.duration = 1000
                zoomInOut.repeatCount = 1000
                zoomInOut.start()

                nextUnlockIv?.apply {
                    // Moves the icon up 20 px, then down 20 px, and back, in one-second cycles.
                    val animatorOrigin = ObjectAnimator.ofPropertyValuesHolder(
                        this,
                        PropertyValuesHolder.ofKeyframe(
                            View.TRANSLATION_Y,
                            Keyframe.ofFloat(0f, 1f),
                            Keyframe.ofFloat(0.25f, -20f),
                            Keyframe.ofFloat(0.5f, 20f),
                            Keyframe.ofFloat(0.75f, 20f),
                            Keyframe.ofFloat(1f, 1f)
                        )
                    )
                    animatorOrigin.duration = 1000
                    animatorOrigin.repeatCount = 1000
                    animatorOrigin.start()
                }


                // 正在解锁人数的更新
                // A dialog shown again replaces the counter of the one before.
                cancelUnlockJob()
                // The counter loop waits on the IO dispatcher and switches to Main only to set the
                // text, since views may be touched only on the main thread.
                val unlockScope = CoroutineScope(Dispatchers.IO)
                mUnlockJob = unlockScope
                unlockScope.launch {
                    while (true) {
                        delay(1000)
                        waitNum++
                        spannableString = SpannableString("$waitNum 人正在解锁观看")
                        spannableString.setSpan(
                            ForegroundColorSpan(
                                ContextCompat.getColor(requireAppContext(), R.color.color_28d59d)
                            ),
                            0,
                            4,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        withContext(Dispatchers.Main) {
                            unlockingNumTv?.text = spannableString
                        }
                    }
                }
            }
        }

        // Covers the case where the unlock event came before this call; the early return above can
        // skip it only while still locked.
        if (AdState.isUnlocked) mObscuredImage.visibility = View.GONE
    }

    /**
     * 获取数据拼接
     * @param videoUrlList 新获取的视频地址
     */
    fun appendVideoUrls(videoUrlList: List<String>) {
        // Size is taken before adding, so the insert range starts at the first new item. Example:
        // with 3 links, adding 2 notifies 2 items from position 3.
        val lastPosition: Int = this.mVideoList.size
        this.mVideoList.addAll(videoUrlList)
        mVideoAdapter?.notifyItemRangeInserted(lastPosition, videoUrlList.size)
        // A list arrived, so the retry layout is done with.
        mRefreshNetwork.visibility = View.GONE
        // Only when nothing has moved past page 0: the player pauses now, and the posted runnable
        // restarts the current page after the new items are bound.
        if (mCurrentPosition == 0) {
            if (AdState.isUnlocked) {
                mViewPager.post(PlayOnLayoutRunnable(this))
                mVideoView.pause()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Player and preload manager are released only when the stored flag is absent or false;
        // when it is true both are left as they are.
        if (context?.getSharedPreferences("sp_basic_config", Context.MODE_PRIVATE)
                ?.getBoolean("whether_to_permanently_unlocked_the_wonderful_video", false) != true
        ) {
            mVideoView.release()
            mPreloadManager!!.release()
        }
        // Stops the counter loop, whose scope would otherwise keep running after the fragment is
        // gone.
        cancelUnlockJob()
    }


    /**
     * Looks among attached item views only; if no bound holder has this position, nothing plays
     * and mCurrentPosition stays unchanged.
     */
    fun playVideoAt(position: Int) {
        AdLog.log("startPlaystartPlaystartPlay")
        val holderCount = mViewPagerImpl!!.childCount
        if (holderCount > 0) {
            for (j in 0 until holderCount) {
                val itemView = mViewPagerImpl!!.getChildAt(j)
                // Every item view's tag must be a TikTokAdapter.ViewHolder, or this cast throws.
                val viewHolder = itemView.getTag() as TikTokAdapter.ViewHolder
                if (viewHolder.mPosition == position) {
                    // Stops the old source and detaches the player from its current page before it
                    // is reused, since a view can have only one parent.
                    mVideoView.release()
                    val parent = mVideoView.parent
                    if (parent is FrameLayout) {
                        parent.removeView(mVideoView)
                    }
                    val videoUrl = mVideoList[position]
                    // PreloadManager supplies the URL the player loads, in place of the raw link.
                    val playUrl: String = mPreloadManager!!.getPlayUrl(videoUrl)
                    mVideoView.setUrl(playUrl)
                    mTikTokController?.addControlComponent(viewHolder.mControlView, true)
                    // Inserted at index 0, so the player sits beneath the page's other children.
                    viewHolder.mPlayerContainer.addView(mVideoView, 0)
                    mVideoView.start()
                    mCurrentPosition = position
                    break
                }
            }
        }
    }

    fun getVideoView(): VideoView {
        return mVideoView
    }

    fun getSmallVideoViewModel(): SmallVideoViewModel {
        return mSmallVideoViewModel
    }

    public override fun onClick(v: View?) {
        if (v?.id == R.id.refresh_network) {
            // 800毫秒内的重复点击不处理
            val isRepeatedClick = synchronized(ClickUtils.lock) {
                val currentTimeMillis = System.currentTimeMillis()
                if (currentTimeMillis - ClickUtils.lastClickTime > 800) {
                    ClickUtils.lastClickTime = currentTimeMillis
                    false
                } else {
                    true
                }
            }
            if (isRepeatedClick) return

            val context = requireAppContext()
            val cm =
                context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

            val info = cm.activeNetworkInfo
            val isNetworkAvailable = info != null && info.isAvailable
            if (!isNetworkAvailable) {
                context.getString(R.string.mobile_tip_no_net).toast()
                (binding!! as LayoutPagerBinding).refreshNetwork.visibility = View.VISIBLE
            } else {
                mSmallVideoViewModel.loadVideoList()
                showLoading()
                // Disabled so another load cannot be started from this button while one is
                // pending; hideLoading, which ends every load, enables it again.
                mRefreshNetwork.isEnabled = false
            }
        }
    }

    /**
     * Runs when a load ends, letting the retry button start another load.
     */
    override fun hideLoading() {
        super.hideLoading()
        mRefreshNetwork.isEnabled = true
    }

    private fun cancelUnlockJob() {
        mUnlockJob?.let {
            it.cancel()
        }
        mUnlockJob = null
    }
}

/**
 * Relays pager events to the fragment so only the selected page plays.
 */
private class PageChangeListener(val self: WonderfulVideoFragment) :
    ViewPager2.OnPageChangeCallback() {
    override fun onPageScrolled(
        position: Int, positionOffset: Float, positionOffsetPixels: Int
    ) {
    }

    override fun onPageSelected(position: Int) {
        AdLog.log("onPageSelected  $position")
        // Starts the newly selected page; the pause in onPageScrollStateChanged stops the old one.
        // Before unlock nothing plays; the unlock event plays the page selected by then.
        if (AdState.isUnlocked) self.playVideoAt(position) else self.mCurrentPosition = position
    }

    override fun onPageScrollStateChanged(state: Int) {
        AdLog.log("onPageScrollStateChanged  $state")
        // Pauses on each scroll state change, whatever the state.
        self.getVideoView().pause()

    }
}

/**
 * 播放位于mCurrentPosition的视频
 */
private class PlayOnLayoutRunnable(
    private val self: WonderfulVideoFragment
) : Runnable {
    /**
     * Posted from appendVideoUrls so it runs after the pager has bound the new items.
     */
    override fun run() {
        self.playVideoAt(self.mCurrentPosition)
    }
}

private class ShowPlayerRunnable(
    private val self: WonderfulVideoFragment
) : Runnable {
    override fun run() {
        // Nothing plays at start while locked; the unlock event starts playback instead.
        if (!AdState.isUnlocked) return
        try {
            self.getVideoView().pause()
            self.playVideoAt(0)
        } catch (e: java.lang.Exception) {
            // Any exception from pausing or playing is printed instead of being thrown on the main
            // thread.
            e.printStackTrace()
        }
    }
}

/**
 * Keeps the loaded reward video and shows it at once.
 */
private class RewardAdLoadListener(private val self: WonderfulVideoFragment) :
    TTAdNative.RewardVideoAdListener {
    /**
     * Load failures are only logged; the feed stays locked and the dialog is not shown again.
     */
    override fun onError(code: Int, message: String?) {
        AdLog.log("reward video onError $code $message")
    }

    override fun onRewardVideoAdLoad(ad: TTRewardVideoAd) {
        // The ad is kept on the fragment and shown as soon as it loads, with no wait for caching.
        self.mRewardVideoAd = ad
        ad.setRewardAdInteractionListener(RewardInteractionListener())
        ad.showRewardVideoAd(self.requireActivity())
    }

    override fun onRewardVideoCached() {}
    override fun onRewardVideoCached(ad: TTRewardVideoAd?) {}
}

/**
 * The reward the video grants unlocks the tab through the bus (2000004, see onEvent).
 */
private class RewardInteractionListener : TTRewardVideoAd.RewardAdInteractionListener {
    override fun onAdShow() {}
    override fun onAdVideoBarClick() {}
    override fun onAdClose() {}
    override fun onVideoComplete() {}
    override fun onVideoError() {}
    override fun onSkippedVideo() {}

    override fun onRewardVerify(
        rewardVerify: Boolean, rewardAmount: Int, rewardName: String?, errorCode: Int, errorMsg: String?
    ) {
        // Posts the unlock only when the reward is verified; the other callbacks do nothing.
        if (rewardVerify) EventBus.getDefault().post(BusEvent<Any>(2000004, null))
    }
}

/**
 * Receives selectedTab changes but takes no action; tab changes are handled through bus code
 * 7000001 in onEvent.
 */
class TabObserver(val self: WonderfulVideoFragment) : Observer<Int> {
    override fun onChanged(targetTab: Int?) {
    }
}

class VideoListObserver(private val self: WonderfulVideoFragment) : Observer<MutableList<String>> {
    override fun onChanged(videoUrlList: MutableList<String>) {
        self.appendVideoUrls(videoUrlList)
    }
}

/**
 * 给头像列表的第一项加上左侧间距
 */
class SpacingDecoration(val self: WonderfulVideoFragment) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        when (parent.getChildAdapterPosition(view)) {
            // Adds 20 dp before the first avatar only. Example: at density 2.0 the offset is 40
            // px.
            0 -> outRect.left = (20 * self.resources.displayMetrics.density).toInt()
        }
    }
}
