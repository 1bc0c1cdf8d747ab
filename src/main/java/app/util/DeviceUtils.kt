/*
 * Finds a device identifier through a chain of fallbacks and caches it in deviceId and in default
 * shared preferences. getDeviceId2 tries the cached field, then the stored preference, the
 * telephony device id, the secure Android id, and finally a random UUID kept in an INSTALLATION
 * file. Each candidate goes through checkDeviceId, which both validates it and zero-pads it in
 * place.
 */
package app.util

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager
import android.provider.Settings
import android.telephony.TelephonyManager
import com.melvetix.miyousp.R
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.RandomAccessFile
import java.util.UUID

object DeviceUtils {
    var deviceId: String? = ""

    // Validates the current id and left-pads it with zeros to at least 10 characters
    fun checkDeviceId(): Boolean {
        val id = deviceId
        if (id == null || "" == id || "null" == id || "NULL" == id) return false
        // A numeric id equal to zero, such as "000", is rejected. A non-numeric id skips this test
        // because its parse failure is swallowed.
        try {
            val d = id.toInt()
            if (d == 0) return false
        } catch (e: Exception) {
        }
        // This one fixed id value is treated as invalid.
        if ("9774d56d682e549c" == id) return false
        // Padding rewrites deviceId itself. For example, "12345" gives num 5 and becomes
        // "0000012345", while ids of 10 or more characters stay unchanged.
        val num = 10 - id.length
        if (num > 0) {
            for (i in 0 until num) {
                deviceId = "0" + deviceId
            }
        }
        return true
    }
    fun getChannel(context: Context): String {
        return context.getString(R.string.channel)
    }

    @SuppressLint("MissingPermission", "HardwareIds")
    fun getDeviceId2(con: Context): String {
        // Once an earlier call has set a valid id, this check returns the cached field straight
        // away.
        if (!checkDeviceId()) {
            val preferences = PreferenceManager.getDefaultSharedPreferences(con)
            deviceId = preferences.getString("UserDeviceId", "")
            if (!checkDeviceId()) {
                try {
                    val tm =
                        con.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                    // A null telephony id becomes the string "null" here, which checkDeviceId
                    // rejects. Any exception empties the candidate so the next fallback runs.
                    deviceId = """${tm.deviceId}"""
                } catch (e: Exception) {
                    deviceId = ""
                }
                if (!checkDeviceId()) {
                    val mac = ""
                    if (mac != "" && " " != mac && "null" != mac && "\n" != mac) {
                        deviceId = """MAC${mac.replace(':', '0').replace('.', '0')}"""
                    } else {
                        deviceId = ""
                    }
                    if (!checkDeviceId()) {
                        try {
                            deviceId =
                                Settings.Secure.getString(con.contentResolver, Settings.Secure.ANDROID_ID)
                        } catch (e: Exception) {
                            deviceId = ""
                        }
                        if (!checkDeviceId()) {
                            // Locking on the object stops two callers from both creating the file.
                            // The UUID is written only when the file is absent, so later runs read
                            // back the same value.
                            synchronized(this) {
                                val installation = File(con.filesDir, "INSTALLATION")
                                try {
                                    if (!installation.exists()) writeUuidFile(installation)
                                    deviceId = readFile(installation)
                                } catch (e: java.lang.Exception) {
                                    deviceId = ""
                                }
                            }
                        }
                    }
                }
                // Only a value that passed the check, already padded, is saved, so a new process
                // accepts it at the preference step.
                if (checkDeviceId()) {
                    val editor: SharedPreferences.Editor = preferences.edit()
                    editor.putString("UserDeviceId", deviceId)
                    editor.apply()
                }
            }
        }
        return deviceId ?: ""
    }
    /**
     * Reads the whole file as UTF-8 into a buffer sized from the file's length.
     */
    @Throws(IOException::class)
    fun readFile(file: File?): String {
        val f = RandomAccessFile(file, "r")
        val bytes = ByteArray(f.length().toInt())
        f.readFully(bytes)
        f.close()
        return String(bytes, Charsets.UTF_8)
    }
    @Throws(IOException::class)
    fun writeUuidFile(file: File?) {
        val out = FileOutputStream(file)
        out.write(UUID.randomUUID().toString().toByteArray())
        out.close()
    }
}
