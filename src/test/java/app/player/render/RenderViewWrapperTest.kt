/*
 * Checks that RenderViewWrapper forwards video sizes and picks the scale type itself. A Proxy
 * records every IRenderView call as its name plus its arguments.
 */
package app.player.render

import android.app.Application
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import xyz.doikki.videoplayer.render.IRenderView

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RenderViewWrapperTest {
    @Test
    fun scaleTypeFollowsOrientation() {
        val calls = mutableListOf<String>()
        val inner = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(IRenderView::class.java)) { _, m, args ->
            calls.add(m.name + args?.toList()); null
        } as IRenderView
        val wrapper = RenderViewWrapper(inner)
        wrapper.setVideoSize(720, 1280)
        wrapper.setVideoSize(1920, 1080)
        wrapper.setVideoSize(0, 1080)
        wrapper.setVideoSize(720, -1)
        wrapper.setScaleType(3)
        // A portrait size is followed by scale type 5 and a landscape one by 0. Sizes with a zero
        // or negative side never reach the inner view, and neither does the explicit
        // setScaleType(3).
        assertEquals(listOf("setVideoSize[720, 1280]", "setScaleType[5]",
            "setVideoSize[1920, 1080]", "setScaleType[0]"), calls)
    }
}
