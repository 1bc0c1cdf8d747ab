/*
 * Robolectric checks that a BaseFragment and a LifeBaseActivity wire up their view models and the
 * event bus. Both test screens use a bare FrameLayout as their binding. They record onEvent calls
 * only on the main looper, so a recorded event also proves it was delivered on the main thread.
 */
package app.frame.base.fragment

import android.os.Bundle
import android.os.Looper
import android.widget.FrameLayout
import androidx.viewbinding.ViewBinding
import app.core.common.event.BusEvent
import app.ui.dialog.LoadingDialog
import app.ui.viewmodel.BaseViewModel
import com.melvetix.miyou.base.LifeBaseActivity
import com.melvetix.miyousp.R
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class TestFragment : BaseFragment<ViewBinding>() {
    lateinit var vm: BaseViewModel
    val events = ArrayList<Any>()
    override fun inflateBinding(): ViewBinding = FrameLayout(requireContext()).let { v -> object : ViewBinding { override fun getRoot() = v } }
    /**
     * The result of getViewModel is kept in vm, so the test drives the same view model the
     * fragment observes.
     */
    override fun provideViewModels(): List<BaseViewModel> = listOf(getViewModel(BaseViewModel::class.java).also { vm = it })
    override fun onEvent(action: Any) { if (Looper.myLooper() == Looper.getMainLooper()) events.add(action) }
}

class TestActivity : LifeBaseActivity<ViewBinding>() {
    val events = ArrayList<Any>()
    override fun onCreate(savedInstanceState: Bundle?) { setTheme(R.style.AppTheme); super.onCreate(savedInstanceState) }
    override fun createBinding(): ViewBinding = FrameLayout(this).let { v -> object : ViewBinding { override fun getRoot() = v } }
    override fun onEvent(action: Any) { if (Looper.myLooper() == Looper.getMainLooper()) events.add(action) }
}

@RunWith(RobolectricTestRunner::class)
class BaseScreenTest {
    @Test
    fun viewModelEventsReachTheScreen() {
        val activity = Robolectric.buildActivity(TestActivity::class.java).setup().get()
        val fragment = TestFragment()
        // Added to the content view so the fragment gets a view, unlike the headless add in the
        // second test.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        fragment.vm.showLoading()
        // Runs the tasks queued on the main looper, so the view model's request has reached the
        // screen before the assertion.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(LoadingDialog.dialog!!.isShowing)
        fragment.vm.showError("boom")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("boom", ShadowToast.getTextOfLatestToast())
        // hideLoading takes effect without idling the looper.
        fragment.hideLoading()
        assertNull(LoadingDialog.dialog)
    }

    @Test
    fun busEventsRouteToOnEventOnMainThread() {
        val controller = Robolectric.buildActivity(TestActivity::class.java).setup()
        val activity = controller.get()
        val fragment = TestFragment()
        activity.supportFragmentManager.beginTransaction().add(fragment, null).commitNow()
        val event = BusEvent(2_000_006, 1)
        // The background thread is joined, so the post has happened before the main looper is
        // idled.
        Thread { EventBus.getDefault().post(event) }.apply { start(); join() }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf<Any>(event), activity.events)
        assertEquals(listOf<Any>(event), fragment.events)
        controller.destroy() // destroyed screens stop listening
        // Posted after destroy; both counts staying at 1 shows that neither screen still receives
        // bus events.
        EventBus.getDefault().post(BusEvent(7_000_003, null))
        assertEquals(1, activity.events.size)
        assertEquals(1, fragment.events.size)
    }
}
