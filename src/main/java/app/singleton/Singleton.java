/*
 * Caches one instance per subclass in a static map, creating it through the no-argument
 * constructor on the first getInstance call and returning the cached object afterwards.
 */
package app.singleton;

import java.util.HashMap;
import java.util.Map;

public abstract class Singleton
{
    /**
     * Synchronized so two threads asking for the same class through this method cannot both miss
     * the cache and construct two objects.
     */
    public static synchronized <E extends Singleton> Singleton getInstance(final Class<E> key) {
        if (InstanceRegistry.getInstances().containsKey(key)) {
            return (Singleton) InstanceRegistry.getInstances().get(key);
        }
        Singleton instance = null;
        try {
            // If construction throws either caught exception, the trace is printed, nothing is
            // stored and null is returned, so a later call tries again.
            instance = key.newInstance();
            InstanceRegistry.getInstances().put(key, instance);
        }
        catch (IllegalAccessException ex) {
            ex.printStackTrace();
        }
        catch (InstantiationException ex) {
            ex.printStackTrace();
        }
        return instance;
    }
    
    public static final class InstanceRegistry
    {
        public static Map<Class<? extends Singleton>, Singleton> instances = new HashMap<>();
        
        /**
         * Returns the raw map type, which is why getInstance casts the stored value back to
         * Singleton.
         */
        public static Map getInstances() {
            return InstanceRegistry.instances;
        }
    }
}
