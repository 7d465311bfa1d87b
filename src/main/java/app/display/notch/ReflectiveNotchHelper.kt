/*
 * Decides notch presence by reflectively calling a two-String method on a class loaded by name. It
 * compares the returned string with a decrypt value. The inset comes from its own dimension
 * resource, or from the base lookup when that yields zero.
 */
package app.display.notch

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import app.core.codec.decrypt

/**
 * Detects a notch through a value read by reflection.
 */
class ReflectiveNotchHelper : NotchHelper() {
    /**
     * This holds the name of the class that lookupString loads by reflection.
     */
    @JvmField
    val className: String = decrypt(byteArrayOf(), 62)

    override fun hasNotch(context: Context): Boolean {
        // A notch is reported only when the looked-up string equals this decrypt value.
        return lookupString(decrypt(byteArrayOf(), 90), decrypt(byteArrayOf(), 217)) == decrypt(byteArrayOf(), 123)
    }

    @SuppressLint("PrivateApi")
    fun lookupString(key: String, defaultValue: String): String {
        try {
            // If the class fails to load, the method returns defaultValue immediately without
            // looking up the method.
            val clazz = try {
                Class.forName(className)
            } catch (e: Exception) {
                e.printStackTrace()
                return defaultValue
            }
            return try {
                val method = clazz.getMethod(decrypt(byteArrayOf(), 76), String::class.java, String::class.java)
                // A null result becomes a NullPointerException, which the catch below turns into
                // defaultValue.
                method.invoke(clazz, key, defaultValue) as String? ?: throw NullPointerException(decrypt(byteArrayOf(), 90))
            } catch (e: Exception) {
                e.printStackTrace()
                defaultValue
            }
        } catch (r: Throwable) {
            return defaultValue
        }
    }

    override fun getNotchInset(context: Context): Rect {
        val resourceId = context.getResources().getIdentifier(decrypt(byteArrayOf(), 103), decrypt(byteArrayOf(), 13), decrypt(byteArrayOf(), 155))
        val top = if (resourceId > 0) context.getResources().getDimensionPixelSize(resourceId) else 0
        // A missing or zero-size resource defers to the base class's resource lookup.
        return if (top == 0) {
            super.getNotchInset(context)
        } else getRotationInset(context, top)
    }
}
