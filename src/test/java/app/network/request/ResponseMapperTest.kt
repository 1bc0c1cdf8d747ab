/*
 * Robolectric checks of ResponseMapper.apply on BaseResponse codes, including the shared
 * preferences and bus events that the 402 path touches.
 */
package app.network.request

import android.content.Context
import app.core.common.event.BusEvent
import app.network.error.ApiException
import com.melvetix.miyousp.App
import com.melvetix.miyousp.utils.network.model.BaseResponse
import com.melvetix.miyousp.utils.network.model.OptionT
import io.reactivex.Observable
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Code 200 passes the data on; 402 (logged in / already logged out) and other codes fail. */
@RunWith(RobolectricTestRunner::class)
class ResponseMapperTest {
    /**
     * Collects the what of every BusEvent posted while it is registered.
     */
    class Events { val codes = ArrayList<Int>(); @Subscribe fun on(e: BusEvent<*>) { codes.add(e.what) } }

    /**
     * Returns null when apply returns normally, otherwise the ApiException's message.
     */
    private fun error(code: Int, message: String?): String? = try {
        ResponseMapper(CallbackHolder(null)).apply(BaseResponse(code, message, null)); null
    } catch (e: ApiException) { e.message }

    @Test
    fun mapsResponseCodes() {
        val source = ResponseMapper(CallbackHolder(null)).apply(BaseResponse(200, "SUCCESS", "abc"))
        // Observable.wrap turns the returned source into an Observable, and blockingFirst takes
        // its first item, whose value is the response data.
        assertEquals("abc", (Observable.wrap(source).blockingFirst() as OptionT<*>).value)

        val events = Events().also { EventBus.getDefault().register(it) }
        val user = App.context.getSharedPreferences("user_sp", Context.MODE_PRIVATE)
        val config = App.context.getSharedPreferences("sp_basic_config", Context.MODE_PRIVATE)
        user.edit().putString("token", "t").commit()
        assertEquals("登录已过期，请您重新登录", error(402, "expired"))
        assertFalse(user.contains("token"))
        // With a token saved, 402 posts these two events in this order.
        assertEquals(listOf(1000001, 1000004), events.codes)

        events.codes.clear()
        config.edit().putBoolean("user_is_login_out_state", true).commit()
        assertEquals("登录已过期，请您重新登录", error(402, null))
        // Because the default is true, this passes only when the flag was written back as false,
        // not when it was removed.
        assertFalse(config.getBoolean("user_is_login_out_state", true))
        assertEquals(listOf(1000003), events.codes)
        EventBus.getDefault().unregister(events)

        // Other codes carry the server message, or a fixed fallback text when the message is null.
        assertEquals("bad request", error(500, "bad request"))
        assertEquals("未知错误", error(500, null))
    }
}
