// Stand-in for the ad SDK's vendored template engine: receives the events of one type.
package com.vivo.advv.vaf.virtualview.event;

public interface IEventProcessor {
    boolean process(EventData data);
}
