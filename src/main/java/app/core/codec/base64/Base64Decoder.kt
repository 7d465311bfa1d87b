package app.core.codec.base64

import android.util.Base64

object Base64Decoder {
    /** Decodes Base64 text; bytes that are not Base64 text come back as they are, undecoded. */
    fun decode(src: ByteArray, flags: Int): ByteArray = try {
        Base64.decode(src, flags)
    } catch (e: IllegalArgumentException) {
        src
    }
}
