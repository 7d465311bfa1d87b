/*
 * Deprecated interface that declares no members.
 */
package app.legacy.api.marker;

@Deprecated
public interface StringDecoder {
}
