/*
 * Subclassing keeps List<String> as a runtime type that Gson can parse into.
 */
package app.home.callback

import com.google.gson.reflect.TypeToken

class StringListTypeToken : TypeToken<List<String>>()
