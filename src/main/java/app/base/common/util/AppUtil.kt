/*
 * A static helper for Java callers; whitespace-only text counts as non-empty.
 */
package app.base.common.util

object AppUtil {
    /** True for null or zero-length text. */
    @JvmStatic
    fun isEmpty(text: CharSequence?): Boolean = text == null || text.isEmpty()
}
