package com.vivo.httpdns.client;

/**
 * A unit of the SDK's background work: runs under its name (the thread is renamed while it runs,
 * the name formatted with args), and subclasses override {@link #execute()} or {@link #runTask()}.
 */
public class DnsTask implements Runnable {
    private final String name;
    private final Object[] args;

    public DnsTask(String name, Object[] args) {
        this.name = name;
        this.args = args;
    }

    @Override
    public void run() {
        Thread thread = Thread.currentThread();
        String oldName = thread.getName();
        if (name != null && !name.isEmpty()) {
            thread.setName(args == null || args.length == 0 ? name : String.format(name, args));
        }
        try {
            execute();
        } finally {
            thread.setName(oldName);
        }
    }

    public void execute() {
        runTask();
    }

    public void runTask() {
    }
}
