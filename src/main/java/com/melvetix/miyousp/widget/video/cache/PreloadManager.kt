/*
 * Keeps one manager per process until release. getPlayUrl records the playing link. onIdle finds
 * the registered list that holds that link at the given position and queues the next PRELOAD_COUNT
 * links on a single background thread. fetch writes each link to a file named by its MD5. onScroll
 * and release set paused, which fetch checks before and during each download.
 */
package com.melvetix.miyousp.widget.video.cache

import android.content.Context
import android.net.Uri
import android.util.Log
import java.io.File
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.security.MessageDigest
import java.util.Collections
import java.util.concurrent.Executors

/**
 * Fetches the pages ahead of the playing one into the app's cache dir, so a page swiped to plays
 * from its local copy. Fetching stops while the pager is dragged and goes on once it is idle.
 */
class PreloadManager private constructor(context: Context) {
    private val cacheDir = File(context.cacheDir, "video-cache")
    private val executor = Executors.newSingleThreadExecutor()
    /**
     * Links that are queued or being fetched; add returns false for a link already here, so no
     * link is queued twice.
     */
    private val queued = Collections.synchronizedSet(HashSet<String>())
    private val lists = mutableListOf<List<String>>()
    private var playingUrl: String? = null

    @Volatile
    private var paused = false

    /** A pager's link list (the adapter hands it in); positions given to onIdle index into it. */
    fun register(urls: List<String>) {
        // Compared by identity, so the same list instance is kept once even if the adapter is
        // attached again.
        if (lists.none { it === urls }) lists.add(urls)
    }

    /** The local copy once fetched completely, else the link itself. */
    fun getPlayUrl(url: String): String {
        playingUrl = url
        val file = fileOf(url)
        return if (file.exists()) Uri.fromFile(file).toString() else url
    }

    /** The pager is dragged: the running fetch stops and the queued ones are skipped. */
    fun onScroll(position: Int, reverse: Boolean) {
        paused = true
    }

    /** The pager is idle at [position]: fetches the next pages, or the previous ones when [reverse]. */
    fun onIdle(position: Int, reverse: Boolean) {
        paused = false
        // The list of the pager whose page at position is the one playing.
        val links = lists.firstOrNull { it.getOrNull(position) == playingUrl } ?: return
        for (i in 1..PRELOAD_COUNT) {
            // For position 1 in a five-link list this queues positions 2, 3 and 4; in reverse it
            // queues 0 and stops at -1.
            val url = links.getOrNull(if (reverse) position - i else position + i) ?: break
            if (!executor.isShutdown && !fileOf(url).exists() && queued.add(url)) {
                executor.execute { fetch(url) }
            }
        }
    }

    /** Stops fetching; the next getInstance makes a new manager. Fetched copies stay cached. */
    fun release() {
        paused = true
        queued.clear()
        lists.clear()
        executor.shutdownNow()
        synchronized(Companion) {
            // Cleared only while it still points at this manager, so a newer one made by
            // getInstance is not dropped.
            if (instance === this) instance = null
        }
    }

    private fun fetch(url: String) {
        val file = fileOf(url)
        // Written under another name and renamed when complete, so getPlayUrl never sees a part.
        val part = File(file.path + ".part")
        try {
            // A fetch queued before a drag is skipped, and its finally still clears the queued
            // mark.
            if (paused) return
            cacheDir.mkdirs()
            val connection = URL(url).openConnection() as HttpURLConnection
            try {
                connection.inputStream.use { input ->
                    part.outputStream().use { output ->
                        val buffer = ByteArray(8192)
                        while (true) {
                            // Dropped when the pager is dragged; the next idle starts it again.
                            if (paused) return
                            val count = input.read(buffer)
                            if (count < 0) break
                            output.write(buffer, 0, count)
                        }
                    }
                }
                part.renameTo(file)
            } finally {
                connection.disconnect()
            }
        } catch (e: IOException) {
            Log.w(TAG, "preload failed: $url", e)
        } finally {
            // Removes any partial file left by a pause or an error, and frees the link so it can
            // be queued again.
            part.delete()
            queued.remove(url)
        }
    }

    /**
     * Each of the 16 digest bytes becomes two hex digits, giving a 32-character name; a byte of -1
     * becomes "ff".
     */
    private fun fileOf(url: String): File = File(cacheDir,
        MessageDigest.getInstance("MD5").digest(url.toByteArray()).joinToString("") { "%02x".format(it) })

    companion object {
        private const val TAG = "PreloadManager"

        /** Pages fetched ahead of the playing one. */
        private const val PRELOAD_COUNT = 3
        private var instance: PreloadManager? = null

        @JvmStatic
        @Synchronized
        fun getInstance(context: Context?): PreloadManager =
            instance ?: PreloadManager(context!!.applicationContext).also { instance = it }
    }
}
