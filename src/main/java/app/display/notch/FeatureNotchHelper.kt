/*
 * Reports a notch when the package manager lists a system feature whose name comes from a decrypt
 * call.
 */
package app.display.notch

import android.content.Context
import app.core.codec.decrypt

/**
 * @DEC: 通过特性判断有无刘海
 */
class FeatureNotchHelper : NotchHelper() {
    override fun hasNotch(context: Context): Boolean {
        return context.packageManager.hasSystemFeature(decrypt(byteArrayOf(), 192))
    }
}
