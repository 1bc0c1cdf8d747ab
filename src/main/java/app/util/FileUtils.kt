/*
 * Null gives false, and an existing plain file gives false without being changed.
 */
package app.util

import java.io.File

object FileUtils {
    /** True when dir is a directory, creating it and its parents if it does not exist. */
    fun ensureDir(dir: File?): Boolean = dir != null && if (dir.exists()) dir.isDirectory else dir.mkdirs()
}
