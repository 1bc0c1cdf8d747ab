/*
 * Every call goes through print: it checks the switches and level filters, takes the calling
 * frames from a fresh stack trace, builds a tag, a thread-and-caller head and a body of formatted
 * arguments, then prints a bordered block to Logcat, queues a file write, or both. All settings
 * live in CONFIG and are read on each call, so changes apply to the next line; FORMATTER_MAP
 * changes how values of given classes are rendered. ensureDate prunes day files by saveDays.
 */
package app.util

import android.app.Application
import android.os.Build
import android.util.Log
import com.melvetix.miyousp.App
import java.io.File
import java.io.FileWriter
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * App log. CONFIG decides what reaches the console; with log2FileSwitch on, each line is also handed
 * to LogWriteTask on a background thread, which appends it to the day's file under fileConfig.
 */
object AdLog {
    val FILE_SEP: String = File.separator
    val lineEnd: String = System.getProperty("line.separator") ?: "\n"
    /** Indexed by log level - 2 (Log.VERBOSE is 2). */
    val levelChars: CharArray? = charArrayOf('V', 'D', 'I', 'W', 'E', 'A')
    var dateFormat: SimpleDateFormat? = null
    val CONFIG = LogConfig()
    val FORMATTER_MAP: MutableMap<Class<*>?, IFormatter<*>> = HashMap()
    /**
     * Created on the first file write; its single thread keeps queued writes in logging order.
     */
    private val executor: ExecutorService by lazy { Executors.newSingleThreadExecutor() }
    private const val TOP_BORDER = "┌────────────────────────────────────────────────────────"
    private const val MIDDLE_BORDER = "├┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄"
    private const val BOTTOM_BORDER = "└────────────────────────────────────────────────────────"

    /** Turns values of one class into log text; registered in FORMATTER_MAP under that class. */
    abstract class IFormatter<T> {
        abstract fun format(t: T): String
    }

    /** What one line carries into the file: its tag and the text put before the message. */
    class Config(val tag: String, val messagePrefix: String)

    /** Lines written once at the top of each log file: map first, then extraHead. */
    class FileHead(private val name: String) {
        val map = LinkedHashMap<String, String>()
        val extraHead = LinkedHashMap<String, String>()

        init {
            map["Device Manufacturer"] = Build.MANUFACTURER ?: ""
            map["Device Model"] = Build.MODEL ?: ""
            map["Android Version"] = Build.VERSION.RELEASE ?: ""
            map["Android SDK"] = Build.VERSION.SDK_INT.toString()
        }

        fun append(target: MutableMap<String, String>, key: String, value: String) {
            target[key] = value
        }

        /**
         * Lets callers write head[head.extraHead, key] = value; a repeated key replaces its value
         * but keeps its first position.
         */
        operator fun set(target: MutableMap<String, String>, key: String, value: String) = append(target, key, value)

        override fun toString(): String {
            val sb = StringBuilder("************* $name Head ****************").append(lineEnd)
            for ((key, value) in map) sb.append(key).append(": ").append(value).append(lineEnd)
            for ((key, value) in extraHead) sb.append(key).append(": ").append(value).append(lineEnd)
            return sb.append("************* $name Head ****************").append(lineEnd).append(lineEnd).toString()
        }
    }

    class LogConfig {
        var logSwitch = true
        var consoleSwitch = true
        var globalTag: String? = null
        var tagIsSpace = true
        var logHeadSwitch = true
        var log2FileSwitch = false
        var dir: String? = null
        var filePrefix = "util"
        var fileExtension = ".txt"
        var borderSwitch = true
        var singleTagSwitch = true
        var consoleFilter = Log.VERBOSE
        var fileFilter = Log.VERBOSE
        /**
         * stackDeep is the number of caller frames in the head; stackOffset skips that many frames
         * before the first caller.
         */
        var stackDeep = 1
        var stackOffset = 0
        var saveDays = -1
        val fileHead = FileHead("Log")

        override fun toString(): String = "logSwitch: $logSwitch, consoleSwitch: $consoleSwitch, " +
                "globalTag: $globalTag, logHeadSwitch: $logHeadSwitch, log2FileSwitch: $log2FileSwitch, " +
                "dir: $dir, filePrefix: $filePrefix, fileExtension: $fileExtension, borderSwitch: $borderSwitch, " +
                "singleTagSwitch: $singleTagSwitch, consoleFilter: $consoleFilter, fileFilter: $fileFilter, " +
                "stackDeep: $stackDeep, stackOffset: $stackOffset, saveDays: $saveDays"
    }

    /** Where LogWriteTask writes: dir + fileName + "_" + day + "_" + processName + extension. */
    class FileConfig(val dir: String, val fileName: String, val processName: String?, val extension: String,
                     val header: FileHead?)

    /**
     * Built anew on each read from the current CONFIG, so changes reach the next write; without
     * dir it is the app's files directory plus log, and the process name is null below API 28.
     */
    val fileConfig: FileConfig?
        get() = FileConfig(
            CONFIG.dir ?: (App.context.filesDir.path + FILE_SEP + "log" + FILE_SEP),
            CONFIG.filePrefix,
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) Application.getProcessName() else null,
            CONFIG.fileExtension,
            CONFIG.fileHead
        )

    fun log(vararg contents: Any?) = print(Log.DEBUG, null, contents)

    fun logWithTag(tag: String, vararg contents: Any?) = print(Log.DEBUG, tag, contents)

    private fun print(level: Int, tag: String?, contents: Array<out Any?>) {
        if (!CONFIG.logSwitch) return
        /**
         * Example: with consoleFilter Log.INFO (4), a DEBUG (3) line skips the console but may
         * still reach the file.
         */
        val toConsole = CONFIG.consoleSwitch && level >= CONFIG.consoleFilter
        val toFile = CONFIG.log2FileSwitch && level >= CONFIG.fileFilter
        if (!toConsole && !toFile) return
        /**
         * Dropping AdLog's own frames makes the first remaining frame the caller; stackOffset
         * skips more, such as a wrapper's frames.
         */
        val callers = Throwable().stackTrace.filter { it.className != AdLog::class.java.name }
            .drop(CONFIG.stackOffset)
        /**
         * globalTag is used only when tagIsSpace is false and globalTag is not blank; otherwise a
         * caller frame of pkg.Outer$1 gives Outer, and no frames give AdLog.
         */
        val logTag = tag ?: if (CONFIG.tagIsSpace || CONFIG.globalTag.isNullOrBlank())
            callers.firstOrNull()?.className?.substringAfterLast('.')?.substringBefore('$') ?: "AdLog"
        else CONFIG.globalTag!!
        /**
         * Example with stackDeep 1: [main, onClick(Outer.kt:40)].
         */
        val head = if (CONFIG.logHeadSwitch) "[" + Thread.currentThread().name + ", " +
                callers.take(CONFIG.stackDeep).joinToString(", ") { "${it.methodName}(${it.fileName}:${it.lineNumber})" } + "]"
        else ""
        val body = contents.joinToString(" ") { format(it) }
        if (toConsole) printToConsole(level, logTag, head, body)
        /**
         * The body is formatted on the calling thread; the file prefix is ": " without a head and
         * " [head]: " with one.
         */
        if (toFile) executor.execute(LogWriteTask(level, Config(logTag, if (head.isEmpty()) ": " else " $head: "), body))
    }

    private fun printToConsole(level: Int, tag: String, head: String, body: String) {
        val lines = ArrayList<String>()
        if (CONFIG.borderSwitch) lines.add(TOP_BORDER)
        if (head.isNotEmpty()) {
            lines.add(if (CONFIG.borderSwitch) "│ $head" else head)
            if (CONFIG.borderSwitch) lines.add(MIDDLE_BORDER)
        }
        for (line in body.split(lineEnd)) lines.add(if (CONFIG.borderSwitch) "│ $line" else line)
        if (CONFIG.borderSwitch) lines.add(BOTTOM_BORDER)
        // One println keeps the block together as one entry; otherwise each row is logged
        // separately under the same tag.
        if (CONFIG.singleTagSwitch) Log.println(level, tag, lines.joinToString(lineEnd))
        else for (line in lines) Log.println(level, tag, line)
    }

    @Suppress("UNCHECKED_CAST")
    private fun format(obj: Any?): String {
        if (obj == null) return "null"
        // An exact class match wins; otherwise any registered class the value is an instance of is
        // used, taken in HashMap iteration order.
        val formatter = FORMATTER_MAP[obj.javaClass]
            ?: FORMATTER_MAP.entries.firstOrNull { it.key?.isInstance(obj) == true }?.value
        if (formatter != null) return (formatter as IFormatter<Any?>).format(obj)
        // Object arrays print their elements, nested ones too; primitive arrays such as IntArray
        // are not Array<*> and use toString.
        return if (obj is Array<*>) obj.contentDeepToString() else obj.toString()
    }

    /**
     * Called when the file of a new day is made: deletes this log's files whose day is saveDays or
     * more before date. The day is read from each file name at the place it has in filePath.
     */
    fun ensureDate(filePath: String, date: String) {
        // Example with saveDays 3: limit is the date's midnight minus three days, so a file dated
        // three days back is deleted and one dated two days back is kept.
        if (CONFIG.saveDays <= 0) return
        val file = File(filePath)
        // Only files that share the name part before the date are compared; a path whose name
        // lacks date stops here.
        val prefix = file.name.substringBefore(date)
        if (prefix == file.name) return
        val dayFormat = SimpleDateFormat("yyyy_MM_dd", Locale.getDefault())
        val limit = (dayFormat.parse(date) ?: return).time - CONFIG.saveDays * 86_400_000L
        file.parentFile?.listFiles()?.forEach {
            // 10 is the length of a yyyy_MM_dd day; shorter names and text that does not parse are
            // skipped.
            if (!it.name.startsWith(prefix) || it.name.length < prefix.length + 10) return@forEach
            val day = try {
                dayFormat.parse(it.name.substring(prefix.length, prefix.length + 10))
            } catch (e: Exception) {
                null
            } ?: return@forEach
            if (day.time <= limit) it.delete()
        }
    }

    /** Appends content to the file. */
    fun write(filePath: String, content: String) {
        try {
            // Opened in append mode, and use closes the writer even if write throws; an
            // IOException is logged, not thrown, so only that line is lost.
            FileWriter(filePath, true).use { it.write(content) }
        } catch (e: IOException) {
            Log.e("LogUtils", "log to $filePath failed!", e)
        }
    }
}
