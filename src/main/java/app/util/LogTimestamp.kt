package app.util

import android.annotation.SuppressLint

@SuppressLint("SimpleDateFormat")
object LogTimestamp {
    /**
     * Starts at 0 until a time is recorded.
     */
    var lastClickTime: Long = 0L
    val lock = Any()
}
