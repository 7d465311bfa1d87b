package app.display.notch

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import app.core.codec.StringDecryptor
import app.core.codec.TextDecryptor

/**
 * Detects a notch through a value read by reflection.
 */
class ReflectiveNotchHelper : NotchHelper() {
    @JvmField
    val className: String = TextDecryptor.decrypt(byteArrayOf(), 62)

    override fun hasNotch(context: Context): Boolean {
        return lookupString(StringDecryptor.decrypt(byteArrayOf(), 90), TextDecryptor.decrypt(byteArrayOf(), 217)) == TextDecryptor.decrypt(byteArrayOf(), 123)
    }

    @SuppressLint("PrivateApi")
    fun lookupString(key: String, defaultValue: String): String {
        try {
            val clazz = try {
                Class.forName(className)
            } catch (e: Exception) {
                e.printStackTrace()
                return defaultValue
            }
            return try {
                val method = clazz.getMethod(StringDecryptor.decrypt(byteArrayOf(), 76), String::class.java, String::class.java)
                method.invoke(clazz, key, defaultValue) as String? ?: throw NullPointerException(StringDecryptor.decrypt(byteArrayOf(), 90))
            } catch (e: Exception) {
                e.printStackTrace()
                defaultValue
            }
        } catch (r: Throwable) {
            return defaultValue
        }
    }

    override fun getNotchInset(context: Context): Rect {
        val resourceId = context.getResources().getIdentifier(StringDecryptor.decrypt(byteArrayOf(), 103), StringDecryptor.decrypt(byteArrayOf(), 13), StringDecryptor.decrypt(byteArrayOf(), 155))
        val top = if (resourceId > 0) context.getResources().getDimensionPixelSize(resourceId) else 0
        return if (top == 0) {
            super.getNotchInset(context)
        } else getRotationInset(context, top)
    }
}
