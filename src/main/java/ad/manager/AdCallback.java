package ad.manager;

/** The host an ad adapter opens an ad in, as the adapters name it: an {@link AdViewHost}. */
public interface AdCallback extends AdViewHost {
}
