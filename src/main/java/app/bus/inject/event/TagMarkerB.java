/*
 * Declares an interface with no methods, usable only as a type tag.
 */
package app.bus.inject.event;

public interface TagMarkerB {
}
