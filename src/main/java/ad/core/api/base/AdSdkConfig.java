package ad.core.api.base;

/** The ad source's config as the vendor ad manager reads it: {@link ad.manager.ConfigStore} is one. */
public interface AdSdkConfig {
    String getConfigUrl();
}
