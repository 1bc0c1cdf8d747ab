/*
 * Checks that the pages after the current one are fetched ahead into local files. A loopback HTTP
 * server on a free port answers every path with the same bytes. The test registers three URLs,
 * signals idle at page 0 and polls until page 2 resolves to a local copy. It then expects pages 1
 * and 2 to read back the served bytes, while page 0 keeps its remote URL.
 */
package com.melvetix.miyousp.widget.video.cache

import android.app.Application
import android.net.Uri
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PreloadManagerTest {
    @Test
    fun pagesAheadPlayFromLocalCopyOnceFetched() {
        val bytes = "video bytes".toByteArray()
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") {
            it.sendResponseHeaders(200, bytes.size.toLong())
            it.responseBody.use { body -> body.write(bytes) }
        }
        server.start()
        val manager = PreloadManager.getInstance(RuntimeEnvironment.getApplication())
        try {
            val urls = (0..2).map { "http://127.0.0.1:${server.address.port}/v$it" }
            manager.register(urls)
            // Before any idle signal, getPlayUrl hands back the URL it was given.
            assertEquals(urls[0], manager.getPlayUrl(urls[0]))
            manager.onIdle(0, false)
            val deadline = System.currentTimeMillis() + 5000
            // Polls every 20 ms for at most 5 s. If page 2 never resolves, the file reads below
            // fail instead of the test hanging.
            while (manager.getPlayUrl(urls[2]) == urls[2] && System.currentTimeMillis() < deadline) {
                Thread.sleep(20)
            }
            val local = manager.getPlayUrl(urls[1])
            assertArrayEquals(bytes, File(Uri.parse(local).path!!).readBytes())
            assertArrayEquals(bytes, File(Uri.parse(manager.getPlayUrl(urls[2])).path!!).readBytes())
            assertEquals(urls[0], manager.getPlayUrl(urls[0]))
        } finally {
            // These calls sit in finally, so a failed assertion still releases the manager and
            // frees the port.
            manager.release()
            server.stop(0)
        }
    }
}
