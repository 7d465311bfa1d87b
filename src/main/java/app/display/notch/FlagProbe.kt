package app.display.notch

import android.content.Context

/**
 * Detects a notch through the feature flag that the system's own feature class reports (read by
 * reflection, as on phones whose system has no cutout API before Android P). The inset is the default one.
 */
class FlagProbe : NotchHelper() {
    override fun hasNotch(context: Context): Boolean {
        return try {
            val clazz = context.classLoader.loadClass(FEATURE_CLASS)
            clazz.getMethod(FEATURE_METHOD, Int::class.javaPrimitiveType).invoke(null, NOTCH_FLAG) as Boolean
        } catch (e: Exception) {
            false
        }
    }

    companion object {
        const val FEATURE_CLASS = "android.util.FtFeature"
        const val FEATURE_METHOD = "isFeatureSupport"
        const val NOTCH_FLAG = 0x20
    }
}
