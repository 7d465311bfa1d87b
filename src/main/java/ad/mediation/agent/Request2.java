package ad.mediation.agent;

import ad.manager.ConfigStore;

/** An ad network's init agent: starts the network with the ad source's config; {@code flag} once started. */
public abstract class Request2 {
    public boolean flag;

    public abstract void handle(ConfigStore adSource, Token token);

    /** Told when the network has started. */
    public interface Token {
    }
}
