package app.share.util;

/**
 * Start of the current ad report period: a full-screen ad that closes starts a new one.
 */
public final class ReportBuilder {
    private static long periodStart = System.currentTimeMillis();

    private ReportBuilder() {
    }

    public static synchronized void init() {
        periodStart = System.currentTimeMillis();
    }
}
