/*
 * Process-wide state in one singleton: a mutable timestamp and a lock object.
 */
package app.util

object ClickUtils {
    /**
     * Starts at 0 until a time is recorded.
     */
    var lastClickTime: Long = 0L
    val lock = Any()
}
