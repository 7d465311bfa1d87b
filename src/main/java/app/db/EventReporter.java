/*
 * Keeps a SQLite queue of tracker events. insertRecord and insertLog store rows tagged by kind.
 * upload and uploadPending read the matching rows in id order on TaskScheduler, post them as one
 * JSON array, and delete exactly those rows only after an HTTP 200. uploadEvent posts one event at
 * once and queues it as a record if that post fails. init must run before any insert or count,
 * which use helper directly, while the upload paths return early as long as helper is null.
 */
package app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.net.http.HttpClientManager;
import app.net.http.HttpResponse;
import app.task.TaskScheduler;
import app.util.LogUtils;

/**
 * The session tracker's event queue: events and logs wait in a local database until they are
 * uploaded in a batch; realtime events go out at once and are queued when the upload fails.
 */
public class EventReporter {
    private static final String TAG = "EventReporter";
    private static final int KIND_RECORD = 0;
    private static final int KIND_LOG = 1;
    private static EventReporter instance;

    /** Upload endpoint; nothing in the tree names one, so until it is set the queue only grows. */
    public String serverUrl;
    /**
     * Set once by init and null before it; every database call goes through it.
     */
    public SQLiteOpenHelper helper;

    public static synchronized EventReporter getInstance() {
        if (instance == null) {
            instance = new EventReporter();
        }
        return instance;
    }

    public synchronized void init(Context context) {
        // Repeated calls keep the first helper, so any Context passed later is ignored.
        if (helper != null) {
            return;
        }
        // Built on the application context, so the helper keeps no reference to the caller's own
        // Context.
        helper = new SQLiteOpenHelper(context.getApplicationContext(), "session_events.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // kind separates records (0) from logs (1); the AUTOINCREMENT _id gives the order
                // rows are uploaded in.
                db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY AUTOINCREMENT, kind INTEGER, name TEXT, data TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public void insertRecord(String event, String json) {
        insert(KIND_RECORD, event, json);
    }

    public void insertLog(String event, String json) {
        insert(KIND_LOG, event, json);
    }

    private synchronized void insert(int kind, String event, String json) {
        ContentValues values = new ContentValues();
        values.put("kind", kind);
        values.put("name", event);
        values.put("data", json);
        // Needs init to have set helper; the instance lock keeps inserts from interleaving with an
        // upload's read or delete.
        helper.getWritableDatabase().insert("events", null, values);
    }

    public synchronized int countRecords() {
        return (int) DatabaseUtils.queryNumEntries(helper.getReadableDatabase(), "events", "kind = ?",
                new String[]{String.valueOf(KIND_RECORD)});
    }

    /** Uploads the queued event records. */
    public void upload() {
        uploadQueued("kind = ?", new String[]{String.valueOf(KIND_RECORD)});
    }

    /** Uploads everything still queued: logs and event records. */
    public void uploadPending() {
        uploadQueued(null, null);
    }

    public void uploadEvent(final String event, final Map<String, Object> data) {
        // The map is turned into JSON on the caller's thread, so changes made to it after this
        // call are not sent.
        final String json = new JSONObject(data).toString();
        TaskScheduler.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                JSONArray batch = new JSONArray();
                batch.put(entry(event, json));
                // A false result also covers an unset serverUrl, so the event waits in the queue
                // as a record for a later batch upload.
                if (!post(batch)) {
                    insertRecord(event, json);
                }
            }
        });
    }

    private void uploadQueued(final String where, final String[] args) {
        if (helper == null) {
            return;
        }
        TaskScheduler.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                List<String> ids = new ArrayList<>();
                JSONArray batch = new JSONArray();
                // The lock is held only while reading, so inserts are not blocked while the
                // network post runs.
                synchronized (EventReporter.this) {
                    Cursor cursor = helper.getReadableDatabase().query("events",
                            new String[]{"_id", "name", "data"}, where, args, null, null, "_id");
                    try {
                        while (cursor.moveToNext()) {
                            ids.add(cursor.getString(0));
                            batch.put(entry(cursor.getString(1), cursor.getString(2)));
                        }
                    } finally {
                        cursor.close();
                    }
                }
                // An empty queue sends no request, and a failed post leaves every row in place for
                // the next try.
                if (ids.isEmpty() || !post(batch)) {
                    return;
                }
                synchronized (EventReporter.this) {
                    SQLiteDatabase db = helper.getWritableDatabase();
                    // Deletes only the ids that were sent, so rows inserted during the post stay
                    // queued.
                    for (String id : ids) {
                        db.delete("events", "_id = ?", new String[]{id});
                    }
                }
            }
        });
    }

    private static JSONObject entry(String event, String json) {
        JSONObject entry = new JSONObject();
        try {
            entry.put("event", event);
            // If data is not valid JSON, the exception skips this put and the entry carries only
            // its event name.
            entry.put("data", new JSONObject(json));
        } catch (JSONException e) {
            LogUtils.debug(TAG, "bad event data: " + e);
        }
        return entry;
    }

    private boolean post(JSONArray batch) {
        // A null or empty URL reports failure without any network call.
        if (TextUtils.isEmpty(serverUrl)) {
            return false;
        }
        HttpResponse response = HttpClientManager.getInstance().postString(serverUrl, batch.toString());
        // Only 200 counts as success; any other code, including other 2xx codes, leaves the batch
        // queued.
        return response.getCode() == 200;
    }
}
