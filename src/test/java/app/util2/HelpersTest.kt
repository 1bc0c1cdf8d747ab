/*
 * Robolectric checks of DeviceUtils' id fallbacks, StackTraceUtils, KsShareData parsing and the
 * StringUtils helpers.
 */
package app.util2

import android.app.Application
import android.preference.PreferenceManager
import android.provider.Settings
import app.util.DeviceUtils
import app.util.StackTraceUtils
import com.melvetix.miyousp.model.bean.KsShareData
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HelpersTest {
    @Test
    fun deviceIdFallbackChainAndPadding() {
        val ctx = RuntimeEnvironment.getApplication()
        val prefs = PreferenceManager.getDefaultSharedPreferences(ctx)
        DeviceUtils.deviceId = ""
        Settings.Secure.putString(ctx.contentResolver, Settings.Secure.ANDROID_ID, "abc")
        // The three-character ANDROID_ID comes back zero-padded to ten characters and is also
        // saved under UserDeviceId.
        assertEquals("0000000abc", DeviceUtils.getDeviceId2(ctx))
        assertEquals("0000000abc", prefs.getString("UserDeviceId", null))
        // the saved id comes before ANDROID_ID
        DeviceUtils.deviceId = ""
        Settings.Secure.putString(ctx.contentResolver, Settings.Secure.ANDROID_ID, "defg")
        assertEquals("0000000abc", DeviceUtils.getDeviceId2(ctx))
        // with nothing saved and the known bad ANDROID_ID, the installation UUID is used
        prefs.edit().clear().commit()
        DeviceUtils.deviceId = ""
        Settings.Secure.putString(ctx.contentResolver, Settings.Secure.ANDROID_ID, "9774d56d682e549c")
        val id = DeviceUtils.getDeviceId2(ctx)
        assertEquals(File(ctx.filesDir, "INSTALLATION").readText(), id)
        // The id is the text of the INSTALLATION file, 36 characters long, which is the length of
        // a UUID string with its four hyphens.
        assertEquals(36, id.length)
    }

    @Test
    fun stackTraceScanKeepsOnlyTheFirstFrames() {
        val e = RuntimeException("outer", IllegalStateException("inner"))
        val lines = StackTraceUtils.getStackTraceLines(e)
        // One line per frame of the outer exception; the cause's frames are not added.
        assertEquals(e.stackTrace.size, lines.size)
        assertEquals("at " + e.stackTrace[0], lines[0].trim())
    }

    @Test
    fun ksShareDataParse() {
        val data = KsShareData("""{"mediaShareUrl":"https://s/1","coverUrl":"c.png"}""")
        assertEquals("https://s/1", data.mediaShareUrl)
        assertEquals("c.png", data.coverUrl)
        // A field missing from the JSON reads as an empty string, while input that is not JSON, or
        // null, leaves the fields null.
        assertEquals("", data.videoDesc)
        assertNull(KsShareData("not json").mediaShareUrl)
        assertNull(KsShareData(null).mediaShareUrl)
    }

    @Test
    fun stringUtilsMendedMembers() {
        assertEquals("失败3x", StringUtils.concatWithIntAndSuffix("失败", 3, "x"))
        // Each element is read as unsigned: byte -1 gives 255, int -1 gives 2^32 - 1 and long -1
        // gives 2^64 - 1.
        assertEquals(255, StringUtils.invokeWithByteAt(byteArrayOf(-1), 0) { it })
        assertEquals(4294967295L, StringUtils.invokeWithIntAt(intArrayOf(-1), 0) { it })
        assertEquals("18446744073709551615", StringUtils.invokeWithLongAt(longArrayOf(-1), 0) { it }.toString())
        // UInt.MAX_VALUE plus 1 wraps around to 0.
        assertEquals(0, StringUtils.addUIntAndToUInt(UInt.MAX_VALUE, 1))
        val deque = ArrayDeque<Int>(4).apply { addFirst(1) } // head wraps to index 3
        assertEquals(1, StringUtils.calculateCircularArrayCapacity(deque, 2, deque))
    }
}
