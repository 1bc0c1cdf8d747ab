/*
 * Parses JSON into the type captured by a TypeToken, reusing one Gson instance that is created on
 * first use.
 */
package app.util

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

object GsonUtils {
    var gsonCache: Gson? = null
    var gson: Gson? = null
    @JvmStatic
    fun <T> fromJson(json: String, typeToken: TypeToken<T>): T {
        if (gson == null) {
            gson = Gson()
        }
        return gson!!.fromJson(json, typeToken.type)
    }
}
