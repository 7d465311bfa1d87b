package ad.view.banner;

/** Told when an ad view closes. */
public interface CloseListener {
    void onClose();
}
