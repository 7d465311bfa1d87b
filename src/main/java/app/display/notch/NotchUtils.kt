/*
 * Detects a notch and computes the window's safe area. On SDK levels above P it uses the platform
 * DisplayCutout from the decor view's root insets. From O up to and including P it picks a
 * NotchHelper by device brand. Below O there is never a notch and the insets are zero.
 * getSafeInsets shrinks the window's visible display frame by whichever insets apply.
 */
package app.display.notch

import android.app.Activity
import android.graphics.Rect
import android.os.Build
import android.view.DisplayCutout
import androidx.annotation.RequiresApi
import app.core.codec.decrypt
import java.lang.reflect.InvocationTargetException
import java.util.Locale

/**
 * Notch Screen Utils
 */
object NotchUtils {

    /**
     * Is Has notch screen
     *
     * @return true if has notch
     */
    @JvmStatic
    @Throws(IllegalAccessException::class, InvocationTargetException::class)
    fun hasNotchScreen(activity: Activity): Boolean {
        // The check is strictly greater than P, so API level P itself takes the brand-helper
        // branch.
        return if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            getDisplayCutout(activity) != null
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotchHelper().hasNotch(activity)
        } else {
            false
        }
    }

    /**
     * Get safe insets rect
     *
     * @return safe area without notch area
     */
    @JvmStatic
    @Throws(IllegalAccessException::class, InvocationTargetException::class)
    fun getSafeInsets(activity: Activity): Rect {
        val visibleRect = getVisibleDisplayFrame(activity)
        val cutoutSafeInsets: Rect = when {
            Build.VERSION.SDK_INT > Build.VERSION_CODES.P -> {
                getCutoutSafeInsets(activity)
            }
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.O -> {
                getNotchVisibleInsets(activity)
            }
            else -> {
                Rect(0, 0, 0, 0)
            }
        }
        // For example, a visible frame of (0,0,1080,2340) with a top inset of 90 becomes
        // (0,90,1080,2340).
        visibleRect.left += cutoutSafeInsets.left
        visibleRect.top += cutoutSafeInsets.top
        visibleRect.right -= cutoutSafeInsets.right
        visibleRect.bottom -= cutoutSafeInsets.bottom
        return visibleRect
    }

    @RequiresApi(Build.VERSION_CODES.P)
    fun getDisplayCutout(activity: Activity): DisplayCutout? {
        // This throws instead of returning null when the decor view has no root insets, so
        // hasNotchScreen and getSafeInsets can throw on newer SDK levels.
        val rootWindowInsets = activity.window.decorView.rootWindowInsets ?: throw NullPointerException(decrypt(byteArrayOf(), 210))
        return rootWindowInsets.displayCutout
    }

    fun getVisibleDisplayFrame(activity: Activity): Rect {
        val visibleRect = Rect()
        activity.window.decorView.getWindowVisibleDisplayFrame(visibleRect)
        return visibleRect
    }

    val brand: String
        get() = Build.BRAND

    @RequiresApi(Build.VERSION_CODES.P)
    fun getCutoutSafeInsets(activity: Activity): Rect {
        // With no cutout, an empty Rect is returned, so getSafeInsets leaves the visible frame
        // unchanged.
        val cutout = getDisplayCutout(activity) ?: return Rect()
        return Rect(cutout.safeInsetLeft, cutout.safeInsetTop, cutout.safeInsetRight, cutout.safeInsetBottom)
    }

    @RequiresApi(Build.VERSION_CODES.O)
    @Throws(IllegalAccessException::class, InvocationTargetException::class)
    fun getNotchVisibleInsets(activity: Activity): Rect {
        val help = createNotchHelper()
        // The inset is computed only after the helper confirms a notch; otherwise all insets are
        // zero.
        return if (help.hasNotch(activity)) help.getNotchInset(activity) else Rect()
    }

    /**
     * create a help hanlde for notch screen
     *
     * @return [NotchHelper]
     */
    @RequiresApi(Build.VERSION_CODES.O)
    fun createNotchHelper(): NotchHelper {
        // Locale.ROOT keeps the uppercasing independent of the default locale. A new helper is
        // created on each call, and any unmatched brand gets the base helper.
        return when (brand.uppercase(Locale.ROOT)) {
            decrypt(byteArrayOf(), 39) -> ReflectiveNotchHelper()
            decrypt(byteArrayOf(), 43) -> FeatureNotchHelper()
            decrypt(byteArrayOf(), 62) -> FlagProbe()
            decrypt(byteArrayOf(), 9) -> RectProbe()
            else -> NotchHelper()
        }
    }
}
