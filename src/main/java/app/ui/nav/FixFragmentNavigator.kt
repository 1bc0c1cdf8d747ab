package app.ui.nav

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.View
import java.util.ArrayDeque
import java.util.Collections
import androidx.fragment.app.FragmentManager
import androidx.navigation.NavDestination
import androidx.navigation.NavOptions
import androidx.navigation.Navigator
import androidx.navigation.fragment.FragmentNavigator

@Navigator.Name("fixFragment")
class FixFragmentNavigator (@JvmField val context: Context, manager:FragmentManager, containId:Int):FragmentNavigator(context, manager, containId){

    @JvmField
    val tag = "ReLoadFragmentNavictor"
    @JvmField
    val fragmentManager = manager
    @JvmField
    val containerId = containId
    @Suppress("DEPRECATION")
    override fun navigate(
        destination: FragmentNavigator.Destination,
        args: Bundle?,
        navOptions: NavOptions?,
        navigatorExtras: Navigator.Extras?
    ): NavDestination? {
        // When this check holds, nothing is built and null is returned, so no back stack entry is
        // recorded.
        if (fragmentManager.isStateSaved()) {
            Log.i(
                tag, "Ignoring navigate() call: " +
                        "FragmentManager has already saved its state"
            )
            return null
        }
        var className = destination.className
        checkNotNull(className) { "Fragment class was not set" }
        // A relative name gets the package prefix, e.g. ".HomeFragment" becomes
        // "<packageName>.HomeFragment".
        if (className[0] == '.') {
            className = context.packageName + className
        }
        // The same className is used for this lookup and as the tag when adding below, so an
        // existing instance is reused rather than created again; a pending add is run first so a
        // second navigate right after the first finds it.
        fragmentManager.executePendingTransactions()
        var frag = fragmentManager.findFragmentByTag(className)

        if (frag == null) {
            frag = fragmentManager.getFragmentFactory().instantiate(context.classLoader, className)
        }
        frag.arguments = args

        val ft = fragmentManager.beginTransaction()
        var enterAnim = navOptions?.enterAnim ?: -1
        var exitAnim = navOptions?.exitAnim ?: -1
        var popEnterAnim = navOptions?.popEnterAnim ?: -1
        var popExitAnim = navOptions?.popExitAnim ?: -1
        // If any animation is set, the unset ones become 0 instead of -1, e.g. (a, -1, -1, -1)
        // gives (a, 0, 0, 0).
        if (enterAnim != -1 || exitAnim != -1 || popEnterAnim != -1 || popExitAnim != -1) {
            enterAnim = if (enterAnim != -1) enterAnim else 0
            exitAnim = if (exitAnim != -1) exitAnim else 0
            popEnterAnim = if (popEnterAnim != -1) popEnterAnim else 0
            popExitAnim = if (popExitAnim != -1) popExitAnim else 0
            ft.setCustomAnimations(enterAnim, exitAnim, popEnterAnim, popExitAnim)
        }
        for (fm in fragmentManager.getFragments()){
            ft.hide(fm)
        }

        // A reused fragment is already added and must not be added a second time.
        if (!frag.isAdded) {

            ft.add(containerId, frag, className)
        }

        ft.show(frag)
        ft.setPrimaryNavigationFragment(frag)

        val destId = destination.id
        // The base navigator keeps its back stack of destination ids in a private field
        val backStack = try {
            // The field name must match the base class. On failure nothing is committed and null
            // is returned.
            val field = FragmentNavigator::class.java.getDeclaredField("mBackStack")
            field.isAccessible = true
            field.get(this) as ArrayDeque<Int>
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
        // The first navigation gets no back stack name.
        val initialNavigation = backStack.isEmpty()

        val isSingleTopReplacement = (navOptions != null && !initialNavigation
                && navOptions.shouldLaunchSingleTop()
                && backStack.peekLast() == destId)

        val isAdded: Boolean
        when {
            initialNavigation -> {
                isAdded = true
            }
            isSingleTopReplacement -> {
                // Single Top means we only want one instance on the back stack
                if (backStack.size > 1) {
                    // If the Fragment to be replaced is on the FragmentManager's
                    // back stack, a simple replace() isn't enough so we
                    // remove it from the back stack and put our replacement
                    // on the back stack in its place
                    val size = backStack.size
                    // Names are "index-destId" with a 1-based index. For stack [3, 7] and
                    // destination 7, "2-7" is popped and a new "2-7" takes its place.
                    fragmentManager.popBackStack(generateBackStackName(size, backStack.peekLast()), 1)

                    ft.addToBackStack(
                        generateBackStackName(
                            backStack.size,
                            destId
                        )
                    )
                }
                // The id is already on top, so it is not pushed again and null is returned.
                isAdded = false
            }
            else -> {
                // Stack [3] with destination 9 gives "2-9".
                ft.addToBackStack(
                    generateBackStackName(
                        backStack.size + 1,
                        destId
                    )
                )
                isAdded = true
            }
        }
        if (navigatorExtras is FragmentNavigator.Extras) {
            val sharedElements = navigatorExtras.sharedElements
            for ((key, value) in sharedElements) {
                ft.addSharedElement(key!!, value!!)
            }
        }
        ft.setReorderingAllowed(true)
        ft.commit()
        var newDestination: NavDestination? = null
        if (isAdded) {
            // The id stack changes only after commit, and only when a new entry was recorded.
            backStack.add(destId)
            newDestination = destination
        }
        return newDestination
    }

    private fun generateBackStackName(backStackIndex: Int, destId: Int): String {
        return "$backStackIndex-$destId"
    }
}
