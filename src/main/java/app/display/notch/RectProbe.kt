package app.display.notch

import android.content.Context
import android.graphics.Rect

/**
 * Detects a notch and its size through the system's notch-size class (read by reflection): whether the
 * screen has one, and its [width, height], whose height is the inset, turned with the screen.
 */
class RectProbe : NotchHelper() {
    override fun hasNotch(context: Context): Boolean {
        return call(context, HAS_NOTCH) as? Boolean ?: false
    }

    override fun getNotchInset(context: Context): Rect {
        val size = call(context, NOTCH_SIZE) as? IntArray
        return if (size != null && size.size > 1) getRotationInset(context, size[1]) else super.getNotchInset(context)
    }

    private fun call(context: Context, method: String): Any? {
        return try {
            context.classLoader.loadClass(SIZE_CLASS).getMethod(method).invoke(null)
        } catch (e: Exception) {
            null
        }
    }

    companion object {
        const val SIZE_CLASS = "com.huawei.android.util.HwNotchSizeUtil"
        const val HAS_NOTCH = "hasNotchInScreen"
        const val NOTCH_SIZE = "getNotchSize"
    }
}
