/*
 * Turns a throwable's printed stack trace into a list that holds only its first run of frame
 * lines.
 */
package app.util

import java.io.PrintWriter
import java.io.StringWriter
import java.util.ArrayList
import java.util.StringTokenizer

object StackTraceUtils {
    val lineSeparator: String = System.getProperty("line.separator")
    @JvmStatic
    fun getStackTraceLines(e: Throwable?): List<String> {
        val sw = StringWriter()
        val pw = PrintWriter(sw, true)
        // e must not be null despite its nullable type, because !! throws otherwise.
        e!!.printStackTrace(pw)
        val stackTraceString = sw.toString()
        val stringTokenizer =
            StringTokenizer(stackTraceString, lineSeparator)
        val list = ArrayList<String>()
        var isStart = false
        while (stringTokenizer.hasMoreTokens()) {
            val token = stringTokenizer.nextToken()
            // A line counts as a frame when "at", in any case, has only whitespace before it.
            // Lines before the first frame are skipped, and the first non-frame line after the
            // frames, such as a "Caused by" line, ends the scan.
            val position = token.indexOf("at", 0, false)
            if (position != -1 && token.substring(0, position).trim { it <= ' ' }
                    .length == 0) {
                list.add(token)
                isStart = true
                continue
            }
            if (isStart) break
        }
        return list
    }
}
