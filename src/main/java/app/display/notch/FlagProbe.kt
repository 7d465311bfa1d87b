package app.display.notch

import android.annotation.SuppressLint
import android.content.Context

/**
 * Detects a notch through the framework's built-in display-cutout setting: a flag that is set
 * (not empty) on a screen with a cutout. The inset is the default one.
 */
class FlagProbe : NotchHelper() {
    @SuppressLint("DiscouragedApi")
    override fun hasNotch(context: Context): Boolean {
        val id = context.resources.getIdentifier(CUTOUT_CONFIG, "string", "android")
        return id > 0 && context.resources.getString(id).isNotEmpty()
    }

    companion object {
        const val CUTOUT_CONFIG = "config_mainBuiltInDisplayCutout"
    }
}
