package app.display.notch

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect

/**
 * Detects a notch through the framework's built-in display-cutout setting and takes the notch's
 * height from the status bar, which the system makes as tall as the cutout; turned with the screen.
 */
class RectProbe : NotchHelper() {
    override fun hasNotch(context: Context): Boolean {
        return FlagProbe().hasNotch(context)
    }

    @SuppressLint("DiscouragedApi", "InternalInsetResource")
    override fun getNotchInset(context: Context): Rect {
        val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) getRotationInset(context, context.resources.getDimensionPixelSize(id)) else super.getNotchInset(context)
    }
}
