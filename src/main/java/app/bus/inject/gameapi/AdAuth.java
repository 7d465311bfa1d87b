package app.bus.inject.gameapi;

/**
 * Service type that ServiceLocator imports; no field or caller uses it.
 */
public interface AdAuth {
}
