/*
 * Helpers shared by the UI tests. idleUntil runs the main looper until a condition holds, and
 * startServer starts the link server, clears the default EventBus and points DataPresenter at the
 * server. insertions records adapter inserts, fragment and home find tab fragments by tag, and
 * find and findText search a view tree.
 */
package com.melvetix.miyousp.ui.home

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.data.presenter.DataPresenter
import app.server.VideoLinkServer
import com.melvetix.miyousp.MainActivity
import com.melvetix.miyousp.R
import org.greenrobot.eventbus.EventBus
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import java.time.Duration

/**
 * Runs the main looper, moving the fake clock along with real time, until cond holds (background
 * work such as HTTP calls and coroutine delays posts back to it).
 */
fun idleUntil(timeoutMs: Long = 5000, cond: () -> Boolean) {
    // Polls in 20 ms rounds, for example 250 rounds for 5000 ms. Each round moves the fake clock
    // 20 ms, checks the condition, then sleeps 20 ms of real time so background threads can make
    // progress. If the rounds run out, it throws AssertionError.
    repeat((timeoutMs / 20).toInt()) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        if (cond()) return
        Thread.sleep(20)
    }
    throw AssertionError("condition not met in $timeoutMs ms")
}

/**
 * Starts the server stand-in on a free loopback port and points the app at it; any link "plays". Screens
 * that earlier tests left alive are taken off the bus first (Robolectric destroys no activity).
 */
fun startServer(): VideoLinkServer = VideoLinkServer("stubs/app/server/video_links.json").also {
    // Reads the bus's private typesBySubscriber map and unregisters every key. The keys are copied
    // to a list first because unregistering changes the map.
    val bus = EventBus.getDefault()
    (EventBus::class.java.getDeclaredField("typesBySubscriber").apply { isAccessible = true }.get(bus) as Map<*, *>)
        .keys.toList().forEach { subscriber -> bus.unregister(subscriber) }
    // start(0) binds a free port and returns it.
    DataPresenter.baseUrl = "http://127.0.0.1:" + it.start(0)
    ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(600_000, 0) } // long: no looping in a test
}

/** The (start, count) of each insertion the adapter reports from now on. */
fun RecyclerView.Adapter<*>.insertions() = ArrayList<Pair<Int, Int>>().also { inserted ->
    registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
        // Only insertions are recorded. Removals and other changes are ignored.
        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) { inserted.add(positionStart to itemCount) }
    })
}

/**
 * Tab fragments are children of the nav host, tagged with their class's canonical name. The result
 * is null until that fragment has been added, and the !! throws if the nav host fragment is
 * missing.
 */
fun MainActivity.fragment(cls: Class<*>) = supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
    .childFragmentManager.findFragmentByTag(cls.canonicalName)

fun MainActivity.home() = fragment(HomeFragment::class.java) as HomeFragment

/**
 * Depth-first search that checks the view itself first and returns the first view matching pred,
 * or null.
 */
fun View.find(pred: (View) -> Boolean): View? = if (pred(this)) this
    else (this as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { g.getChildAt(it).find(pred) } }

/**
 * Matches by prefix, so "AD" finds a text that starts with "AD" and continues with more lines.
 */
fun View.findText(prefix: String) = find { it is TextView && it.text.startsWith(prefix) } as TextView?
