package com.vivo.mobilead.antifraud.device.identity;

import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/** A source of the vendor's device id. */
public abstract class IdSource {

    public abstract String readId();

    /** Reads the id on a worker thread; "" when it takes longer than the budget or fails. */
    public String readId(long timeoutMs) {
        FutureTask<String> task = new FutureTask<>(this::readId);
        Thread worker = new Thread(task, "id-reader");
        worker.setDaemon(true);
        worker.start();
        try {
            String id = task.get(timeoutMs, TimeUnit.MILLISECONDS);
            return id == null ? "" : id;
        } catch (Exception e) {
            task.cancel(true);
            return "";
        }
    }
}
