/*
 * Decoding reverses the server's encoding in one pass: Base64 to bytes, skip the salt, read the
 * rest as UTF-8.
 */
package app.util

import android.util.Base64

/**
 * The payload encoding shared with the server: Base64 (standard alphabet) of a salt of
 * SALT_LENGTH ASCII characters followed by the UTF-8 text.
 */
object StringCodec {
    const val SALT_LENGTH = 8

    /**
     * Decodes the Base64 text and drops the salt prefix, e.g. "YWJjZGVmZ2hbXQ==" ("abcdefgh[]")
     * gives "[]".
     */
    @JvmStatic
    fun decodeSaltToString(encoded: String): String {
        val bytes = Base64.decode(encoded, Base64.DEFAULT)
        // Input that decodes to fewer than SALT_LENGTH bytes gives a negative length, and the
        // String constructor throws.
        return String(bytes, SALT_LENGTH, bytes.size - SALT_LENGTH, Charsets.UTF_8)
    }
}
