/*
 * Base notch helper. It reports no notch by default and derives a notch inset from a named
 * dimension resource. getRotationInset moves that thickness onto the screen edge that matches the
 * current display rotation. Subclasses override hasNotch and, if needed, getNotchInset, and reuse
 * getRotationInset for placement.
 */
package app.display.notch

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.view.Surface
import android.view.WindowManager
import app.core.codec.decrypt
import java.lang.reflect.InvocationTargetException

/**
 * ノッチを解析するためのヘルパー
 */
open class NotchHelper {

    /**
     * @param context Context
     * @return Boolean true if has notch
     */
    @Throws(IllegalAccessException::class, InvocationTargetException::class)
    open fun hasNotch(context: Context): Boolean {
        // With this default, brands that NotchUtils does not match are treated as having no notch.
        return false
    }

    /**
     * Get the notch inset from a dimension resource, adjusted for rotation
     */
    @SuppressLint("DiscouragedApi", "InternalInsetResource")
    open fun getNotchInset(context: Context): Rect {
        val resourceId = context.resources.getIdentifier(decrypt(byteArrayOf(), 109), decrypt(byteArrayOf(), 230), decrypt(byteArrayOf(), 123))
        // getIdentifier returns 0 when no resource matches, so top falls back to 0.
        val top = if (resourceId > 0) context.resources.getDimensionPixelOffset(resourceId) else 0
        return getRotationInset(context, top)
    }

    /**
     * fix rotation with inset
     */
    fun getRotationInset(context: Context, top: Int): Rect {
        // The result is cast to a nullable type, so a null service fails here with a
        // NullPointerException instead of later.
        val windowManager = context.getSystemService(decrypt(byteArrayOf(), 223)) as WindowManager? ?: throw NullPointerException(decrypt(byteArrayOf(), 34))
        val display = windowManager.defaultDisplay
        val left: Int
        // For example, with top = 80, ROTATION_0 gives Rect(0,80,0,0), ROTATION_90 gives
        // Rect(80,0,0,0), ROTATION_270 gives Rect(0,0,80,0), and ROTATION_180 gives all zeros.
        when (display.rotation) {
            Surface.ROTATION_90 -> {
                left = top
                return Rect(left, 0, 0, 0)
            }
            Surface.ROTATION_180 -> {
                return Rect(0, 0, 0, 0)
            }
            Surface.ROTATION_270 -> {
                return Rect(0, 0, top, 0)
            }
            Surface.ROTATION_0 -> return Rect(0, top, 0, 0)
        }
        // This is reached only when the rotation matches none of the four constants.
        return Rect(0, 0, 0, 0)
    }
}
