/*
 * Checks AdLog's file output in a temporary folder. Lines go to one file with a single header, and
 * an old-dated file with the same prefix is removed under saveDays 3.
 */
package app.util

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class AdLogFileTest {
    @get:Rule val tmp = TemporaryFolder()

    /**
     * Skips the old file the test created, leaving the file AdLog writes.
     */
    private fun logFile(dir: File): File? = dir.listFiles()?.firstOrNull { !it.name.startsWith("t_2000") }

    /**
     * Polls up to 100 times at 50 ms, about five seconds, because the lines may reach the file
     * after log returns. Only lines containing "D/" count, so header lines are left out.
     */
    private fun waitForLines(dir: File, n: Int): List<String> {
        repeat(100) {
            val lines = logFile(dir)?.readLines()?.filter { it.contains("D/") } ?: emptyList()
            if (lines.size >= n) return lines
            Thread.sleep(50)
        }
        throw AssertionError("log lines not written")
    }

    @Test
    fun linesGoToTheDailyFileWithOneHeader() {
        val dir = tmp.newFolder("log")
        val old = File(dir, "t_2000_01_01_x.log").apply { writeText("old") }
        AdLog.CONFIG.apply {
            logSwitch = true; log2FileSwitch = true; this.dir = dir.path + AdLog.FILE_SEP
            filePrefix = "t"; fileExtension = ".log"; saveDays = 3
        }
        AdLog.log("first line")
        waitForLines(dir, 1)
        AdLog.logWithTag("MyTag", "second", 2)
        val lines = waitForLines(dir, 2)
        assertTrue(lines[0].endsWith("first line"))
        assertTrue(lines[1].contains("D/MyTag") && lines[1].endsWith("second 2"))
        val text = logFile(dir)!!.readText()
        assertEquals(1, Regex("Date of Log").findAll(text).count())
        assertTrue(text.contains("ExtraKey: ExtraValue"))
        assertFalse(old.exists())
        // Turned off again so later tests do not write log files.
        AdLog.CONFIG.log2FileSwitch = false
    }
}
