package app.sdk.ad.adapter;

/** An ad source adapter, as the adapter manager keeps it by name. */
public interface AdConstants {
}
