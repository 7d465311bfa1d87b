package celb.work;

import java.util.EnumMap;

/**
 * Stand-in for the game's set of ad positions (the game host; not part of this project): one
 * handle per ad kind, which can be hidden.
 */
public class Adpos {
    private final EnumMap<ADType, AdTypeImpl> impls = new EnumMap<>(ADType.class);

    public AdTypeImpl getAdTypeImpl(ADType type) {
        AdTypeImpl impl = impls.get(type);
        if (impl == null) {
            impl = new AdTypeImpl();
            impls.put(type, impl);
        }
        return impl;
    }

    /** The game's handle of one ad kind. */
    public static class AdTypeImpl {
        public boolean hidden;

        public void hidden() {
            hidden = true;
        }
    }
}
