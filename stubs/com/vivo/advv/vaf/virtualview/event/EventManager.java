// Stand-in for the ad SDK's vendored template engine: event processors by event type (0 = click).
package com.vivo.advv.vaf.virtualview.event;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

public class EventManager {
    private final SparseArray<List<IEventProcessor>> processors = new SparseArray<List<IEventProcessor>>();

    public void register(int type, IEventProcessor processor) {
        List<IEventProcessor> list = processors.get(type);
        if (list == null) {
            list = new ArrayList<IEventProcessor>();
            processors.put(type, list);
        }
        list.add(processor);
    }

    public void unregister(int type, IEventProcessor processor) {
        List<IEventProcessor> list = processors.get(type);
        if (list != null) {
            list.remove(processor);
        }
    }

    /** True when a processor handled the event. */
    public boolean emitEvent(int type, EventData data) {
        List<IEventProcessor> list = processors.get(type);
        if (list != null) {
            for (IEventProcessor processor : new ArrayList<IEventProcessor>(list)) {
                if (processor.process(data)) {
                    return true;
                }
            }
        }
        return false;
    }
}
