/*
 * Global flags that IdentifierFacade.init writes and the facade's query methods read.
 */
package app.ids.internal.core;

public class SdkState {
    public static boolean initialized = false;
    public static boolean supported = false;
}
