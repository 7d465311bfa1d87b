package app.core.codec.base64

import android.util.Base64

object Base64Decoder {
    fun decode(src: ByteArray, flags: Int): ByteArray = Base64.decode(src, flags)
}
