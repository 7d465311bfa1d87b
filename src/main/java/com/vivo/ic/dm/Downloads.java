/*
 * Holds the keys the download manager reads from a start request, its status codes, and helpers
 * that group those codes by range.
 */
package com.vivo.ic.dm;

/** The download manager's columns and status codes (the platform download provider's numbering). */
public final class Downloads {
    private Downloads() {
    }

    public static final class Impl {
        public static final String COLUMN_URI = "uri";
        public static final String COLUMN_FILE_NAME_HINT = "hint";
        public static final String COLUMN_TITLE = "title";

        public static final int STATUS_PENDING = 190;
        public static final int STATUS_RUNNING = 192;
        public static final int STATUS_PAUSED_BY_APP = 193;
        public static final int STATUS_QUEUED_FOR_WIFI = 196;
        public static final int STATUS_SUCCESS = 200;
        public static final int STATUS_CANCELED = 490;
        public static final int STATUS_HTTP_DATA_ERROR = 495;

        private Impl() {
        }

        public static boolean isStatusSuccess(int status) {
            // Any 2xx code counts as success, not only 200.
            return status >= 200 && status < 300;
        }

        public static boolean isStatusError(int status) {
            // All 4xx and 5xx codes count as errors, so both canceled (490) and data error (495)
            // match, and resume runs either one again.
            return status >= 400 && status < 600;
        }

        public static boolean isStatusPause(int status) {
            // Covers every code from 193 to 196, from paused by the app up to queued for wifi.
            return status >= STATUS_PAUSED_BY_APP && status <= STATUS_QUEUED_FOR_WIFI;
        }

        public static boolean isDownloading(int status) {
            return status == STATUS_RUNNING;
        }
    }
}
