/*
 * Appends one formatted line to a daily log file described by AdLog.fileConfig. The task builds
 * the path from directory, file name, date, process name and extension. It creates the directory,
 * and the file with the AdLog header, when they are missing. If the path cannot be used as a file,
 * it logs an error and stops. Each line holds the time, a level character, the tag and the
 * prefixed message.
 */
package app.util

import android.util.Log
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class LogWriteTask(private val level: Int, private val config: AdLog.Config, private val message: String) : Runnable {
    override fun run() {
        val tag = config.tag
        val msg = config.messagePrefix + message
        val now = Date()
        if (AdLog.dateFormat == null) {
            AdLog.dateFormat = SimpleDateFormat("yyyy_MM_dd HH:mm:ss.SSS ", Locale.getDefault())
        }
        val fullDate = AdLog.dateFormat!!.format(now)
        // Characters 0 to 9 of the formatted string are the yyyy_MM_dd part, which names the daily
        // file. Characters from 11 on are the time that starts each line.
        val date = fullDate.substring(0, 10)
        if (AdLog.dateFormat == null) {
            AdLog.dateFormat = SimpleDateFormat("yyyy_MM_dd HH:mm:ss.SSS ", Locale.getDefault())
        }
        val today = AdLog.dateFormat!!.format(now).substring(0, 10)
        val fc = AdLog.fileConfig
        // Colons in the process name become underscores so the name can appear in a file name. A
        // null process name leaves that part empty.
        val logFile = (fc!!.dir
                + fc.fileName + "_" + today + "_" + (if (fc.processName == null) "" else fc.processName!!.replace(":", "_")) + fc.extension)
        var isWrite = true
        val file = File(logFile)
        if (file.exists()) {
            if (file.isFile) { //日志文件存在，忽略
            } else { //存在但不是文件,写入失败
                isWrite = false
            }
        } else { //不存在文件
            val dir = file.parentFile
            if (!FileUtils.ensureDir(dir)) { //创建文件夹失败，写入失败
                isWrite = false
            } else {
                try {
                    AdLog.ensureDate(logFile, date)
                    if (file.createNewFile()) { //创建文件成功，初始化日志文件头部内容
                        val header = fc.header!!
                        // The header records the file's date once, when the file is created; lines
                        // appended later do not touch it.
                        header[header.map, "Date of Log"] = date
                        AdLog.write(logFile, fc.header.toString())
                    } else { //创建文件失败，写入失败
                        isWrite = false
                    }
                } catch (e: IOException) {
                    e.printStackTrace()
                    isWrite = false
                }
            }
        }
        if (!isWrite) {
            Log.e("LogUtils", "create $logFile failed!")
            return
        }
        // levelChars is indexed at level - 2, so level must be at least 2 to reach the first
        // entry.
        AdLog.write(logFile, StringBuilder(fullDate.substring(11))
                .append(AdLog.levelChars!![level - 2])
                .append("/")
                .append(tag)
                .append(msg)
                .append(AdLog.lineEnd)
                .toString())
    }

}
