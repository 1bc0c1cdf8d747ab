/*
 * Hosts three bottom-tab fragments in a navigation graph built in code, sends tab taps and bus
 * events to that graph, and finishes only on a second back press within two seconds.
 * setupNavigation must run before bindNavListener or onEvent, because it sets the lateinit
 * mNavController and navView they use. Bus events 2000006 and 7000003 switch tabs and rebroadcast
 * 7000001 with the tab index. Event 4000001 opens TransitAdActivity from the top activity.
 */
package com.melvetix.miyousp

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.navigation.NavController
import androidx.navigation.NavGraph
import androidx.navigation.NavGraphNavigator
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.fragment.NavHostFragment
import app.core.common.event.BusEvent
import app.ui.binding.BottomNavBinding
import app.ui.nav.FixFragmentNavigator
import app.util.ActivityStack
import app.launcher.core.ToastUtils
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.melvetix.miyou.base.LifeBaseActivity
import com.melvetix.miyousp.ui.awesomevideo.WonderfulVideoFragment
import com.melvetix.miyousp.ui.home.HomeFragment
import com.melvetix.miyousp.ui.launcher.TransitAdActivity
import com.melvetix.miyousp.ui.my.MyFragment
import org.greenrobot.eventbus.EventBus

class MainActivity : LifeBaseActivity<BottomNavBinding>() {

    companion object {
        const val DEFAULT_TAB = 0
    }

    lateinit var mNavController: NavController
    lateinit var navView: BottomNavigationView
    var lastBackPressTime: Long = 0

    override fun setupNavigation() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // OR keeps the existing flags while asking for dark status bar icons; the flag exists
            // only from API 23.
            window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
        navView = binding.navigation
        val navHostFragment = supportFragmentManager.findFragmentById(R.id.nav_host_fragment)
        // The !! throws if activity_main has no nav_host_fragment.
        mNavController = NavHostFragment.findNavController(navHostFragment!!)
        val navigatorProvider = mNavController.navigatorProvider
        // The destinations below are built with this navigator, so their fragments are shown
        // through it.
        val mNavigator = FixFragmentNavigator(this, navHostFragment.childFragmentManager, navHostFragment.id)
        navigatorProvider.addNavigator(mNavigator)
        // Each destination id must equal a bottom menu item id, since bindNavListener navigates by
        // item.itemId and navigate throws IllegalArgumentException for an unknown id.
        val graph = NavGraph(NavGraphNavigator(navigatorProvider))
        val home = FragmentNavigator.Destination(mNavigator).apply {
            id = R.id.navigation_home
            setClassName(HomeFragment::class.java.canonicalName!!)
        }
        graph.addDestination(home)
        val awesomeVideo = FragmentNavigator.Destination(mNavigator).apply {
            id = R.id.navigation_awesome_video
            setClassName(WonderfulVideoFragment::class.java.canonicalName!!)
        }
        graph.addDestination(awesomeVideo)
        val my = FragmentNavigator.Destination(mNavigator).apply {
            id = R.id.navigation_my
            setClassName(MyFragment::class.java.canonicalName!!)
        }
        graph.addDestination(my)
        graph.setStartDestination(home.id)
        // Setting the graph navigates to the home start destination.
        mNavController.setGraph(graph, null)
    }

    override fun createViewBinding(): BottomNavBinding {
        val view = layoutInflater.inflate(R.layout.activity_main, null, false)
        val layout = view as ConstraintLayout
        // missingId tracks the lookup in progress, so the exception names the first view that is
        // absent.
        var missingId = R.id.icon_plus
        val imageView = view.findViewById<ImageView>(R.id.icon_plus)
        if (imageView != null) {
            missingId = R.id.nav_view
            val navigation = view.findViewById<BottomNavigationView>(R.id.nav_view)
            if (navigation != null) {
                return BottomNavBinding(layout, layout, imageView, navigation)
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun bindNavListener() {
        navView.setOnNavigationItemSelectedListener { item ->
            mNavController.navigate(item.itemId)
            // Returning true shows the tapped item as selected.
            true
        }
    }

    /**
     * super is never called, so back never pops fragments. Example: a press at 10000 ms shows the
     * toast; one at 11500 ms (gap 1500) finishes; one at 12500 ms (gap 2500) shows the toast
     * again. The first press always toasts because lastBackPressTime starts at 0.
     */
    override fun onBackPressed() {
        val currentTime = System.currentTimeMillis()
        val mPressedTimeInterval = 2000L
        if (currentTime - lastBackPressTime > mPressedTimeInterval) {
            ToastUtils.showToast("再按一次退出程序")
            lastBackPressTime = System.currentTimeMillis()
        } else {
            finish()
        }
    }

    override fun onEvent(action: Any) {
        // Any payload that is not a BusEvent throws ClassCastException.
        val event = action as BusEvent<*>
        when (event.what) {
            // 按索引切换底部Tab
            2000006 -> {
                // The index is rebroadcast as 7000001 before switching; data must be an Int.
                EventBus.getDefault().post(BusEvent<Int>(7000001, event.data as Int))

                // Indices outside 0–2 are only rebroadcast and switch nothing.
                when (event.data as Int) {
                    0 -> {
                        mNavController.navigate(R.id.navigation_home)
                        navView.setSelectedItemId(R.id.navigation_home)
                    }

                    1 -> {
                        mNavController.navigate(R.id.navigation_awesome_video)
                        navView.setSelectedItemId(R.id.navigation_awesome_video)
                    }

                    2 -> {
                        mNavController.navigate(R.id.navigation_my)
                        navView.setSelectedItemId(R.id.navigation_my)
                    }

                }
            }
            // 打开过渡广告页
            4000001 -> {
                val showAd = event.data as Boolean
                if (showAd) {
                    // Prevents stacking a second ad page while one is already open.
                    if (ActivityStack.hasActivityOf(TransitAdActivity::class.java)) return
                    val bundle = Bundle()
                    bundle.putInt("SKIP_TYPE", 1)
                    // Starting from the top activity puts the ad page above whatever is showing;
                    // with no top activity, nothing starts.
                    val activity = ActivityStack.getTopActivity()
                    if (activity != null) {
                        val intent = Intent(activity, TransitAdActivity::class.java)
                        intent.putExtras(bundle)
                        activity.startActivity(intent)
                    }
                    overridePendingTransition(R.anim.do_nothing_in, R.anim.do_nothing_out)
                }
            }

            // 切换到视频Tab
            7000003 -> {
                // Same switch as index 1 of 2000006, but the rebroadcast comes after switching.
                mNavController.navigate(R.id.navigation_awesome_video)
                navView.setSelectedItemId(R.id.navigation_awesome_video)
                EventBus.getDefault().post(BusEvent<Int>(7000001, 1))
            }
        }
    }

}
