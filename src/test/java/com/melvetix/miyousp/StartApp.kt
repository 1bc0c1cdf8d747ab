/*
 * Runs the app's opening screens for a person to look at. Each pass builds the activity named by
 * the current intent and lets five seconds of looper time pass so timers and network callbacks
 * settle. It then prints what the screen shows and draws it into a bitmap. The next intent is
 * taken from the shadow application's queue of started activities, and the server is stopped in
 * finally even if a step throws.
 */
package com.melvetix.miyousp

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.data.presenter.DataPresenter
import app.server.VideoLinkServer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowMediaPlayer
import java.io.File
import java.time.Duration

/**
 * The README's start, not a test: it asserts nothing and runs only when named (`-Dtest=StartApp`).
 * It starts the server stand-in on this machine, then the manifest's launcher activity, and follows
 * each activity the app starts, advancing the main looper, printing the activity's class and the texts
 * on screen and saving a PNG screenshot under target/start/, at a phone's screen size (360×780 dp).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h780dp")
class StartApp {

    @Test
    fun start() {
        // Robolectric's media player plays any link as a 10-minute clip.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(600_000, 0) }
        val server = VideoLinkServer()
        // start(0) lets the system pick a free port and returns it. That port becomes part of the
        // base URL every app request uses.
        DataPresenter.baseUrl = "http://127.0.0.1:" + server.start(0)
        val out = File("target/start").apply { mkdirs() }
        val app = RuntimeEnvironment.getApplication()
        // Starts from the manifest's launcher activity. The intent becomes null when the current
        // activity started nothing, and that ends the loop.
        var intent: Intent? = Intent(app, Class.forName(launcherActivity()))
        var step = 0
        try {
            // Six activities at most, so a chain of screens that keeps starting new ones still
            // ends.
            while (intent != null && step < 6) {
                step++
                @Suppress("UNCHECKED_CAST")
                val type = Class.forName(intent.component!!.className) as Class<Activity>
                val activity = Robolectric.buildActivity(type, intent).setup().get()
                // idleFor moves the fake clock ahead five seconds and runs every task that falls
                // due in that time, such as splash timers.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
                val root = activity.window.decorView
                println("== " + type.name + (if (activity.isFinishing) " (finished)" else ""))
                println("   texts: " + texts(root))
                // Bitmap.createBitmap rejects a zero width or height, so an activity that was
                // never laid out gets no screenshot.
                if (root.width > 0 && root.height > 0) {
                    val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
                    root.draw(Canvas(bitmap))
                    // The step number comes first so the files sort in visiting order, for example
                    // "2-MainActivity.png" for the second screen.
                    val file = File(out, "$step-${type.simpleName}.png")
                    file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
                    println("   screenshot: " + file.path)
                }
                // Takes the next intent the app started and removes it from the queue, or returns
                // null if there is none.
                intent = shadowOf(app).nextStartedActivity
            }
        } finally {
            server.stop()
        }
    }

    /**
     * Finds the activity that answers MAIN with the LAUNCHER category in this package, taking the
     * first match.
     */
    private fun launcherActivity(): String {
        val main = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
            .setPackage(RuntimeEnvironment.getApplication().packageName)
        return RuntimeEnvironment.getApplication().packageManager
            .queryIntentActivities(main, 0)[0].activityInfo.name
    }

    /**
     * Walks the tree depth first in child order. A view that is not VISIBLE drops its whole
     * subtree. Newlines are flattened so each text prints on one line, and blank texts are
     * skipped.
     */
    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString().replace("\n", " ")).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
