package app.bus.inject.event;

/**
 * 空标记接口。
 */
public interface TagMarkerA {
}
