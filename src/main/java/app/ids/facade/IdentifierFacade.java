/*
 * Static entry point for the identifier SDK: init checks once whether the identifier service
 * package is installed and records the result in SdkState, and the other methods throw until init
 * has run.
 */
package app.ids.facade;

import app.ids.internal.core.IdentifierManager;
import app.ids.internal.core.SdkState;

import android.content.Context;

public class IdentifierFacade {

    public static void init(final Context context) {
        final Context hostContext = context.getApplicationContext();
        SdkState.supported = IdentifierManager.InstanceHolder.instance.isServiceInstalled(hostContext);
        SdkState.initialized = true;
    }

    public static boolean isSupported() {
        if (!SdkState.initialized)
            throw new RuntimeException("SDK Need Init First!");
        return SdkState.supported;
    }

    public static String getOUID(final Context context) {
        if (!SdkState.initialized)
            throw new RuntimeException("SDK Need Init First!");
        final Context hostContext = context.getApplicationContext();
        // On the first call this may block for up to three seconds while binding, so call it off
        // the main thread; it returns an empty string on failure.
        return IdentifierManager.InstanceHolder.instance.getIdentifier(hostContext, "OUID");
    }
}
