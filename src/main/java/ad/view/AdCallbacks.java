package ad.view;

/** The callbacks a native-ad view hands its material. */
public final class AdCallbacks {
    private AdCallbacks() {
    }

    /** Heard on the ad's interactions (the views add no methods of their own). */
    public interface InteractionListener {
    }
}
