/*
 * Abstract initialization hook that takes the Application and reports success as a boolean.
 */
package app.tracking;

import android.app.Application;

public abstract class AppInitializer {
	public abstract boolean init( Application app );
}
