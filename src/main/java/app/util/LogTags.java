package app.util;

/** Log tags shared by the utilities. */
public final class LogTags {
    public static final String NTP = "NtpClient";

    private LogTags() {
    }
}
