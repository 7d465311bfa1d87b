/*
 * Keeps one shared SQLite store of ad request records, built on a helper that init creates.
 * Inserts, updates and deletes are posted to a single background handler thread, so they run one
 * at a time in the order they were posted. queryAll instead reads at once on the calling thread.
 * Every operation brackets its work with openDatabase and releaseDatabase, a reference count that
 * opens the writable database on the first open and closes it when the count drops back to zero.
 * init must run before any write, or the write returns without doing anything.
 */
package com.vivo.mobilead.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.vivo.mobilead.util.LogUtil;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import app.core.codec.StringDecryptor;

public class CacheStore {

    // number of callers currently holding the shared database
    private AtomicInteger openCount;
    /**
     * Created in init and null until then; while it is null, openDatabase returns null and
     * releaseDatabase returns without touching the count.
     */
    private AdDatabaseHelper helper;
    /**
     * Shared handle, set on a successful open from a count of zero and cleared on the release that
     * brings the count to zero; both happen only inside the synchronized open and release methods.
     */
    private SQLiteDatabase database;
    /**
     * Single worker thread whose handler queues every insert, update and delete, so no two writes
     * run at the same time.
     */
    private HandlerThread handlerThread;
    private Handler handler;

    /**
     * volatile so that the double-checked creation in getInstance hands other threads a fully
     * built instance.
     */
    private static volatile CacheStore instance;

    public CacheStore() {
        openCount = new AtomicInteger();
    }

    public static CacheStore getInstance() {
        if (instance == null) {
            synchronized (CacheStore.class) {
                // The second check inside the lock stops two threads that both saw null from each
                // creating an instance.
                if (instance == null) {
                    instance = new CacheStore();
                }
            }
        }
        return instance;
    }

    /**
     * The application context keeps the helper from holding on to whatever context was passed in.
     * The thread is started before the handler is built because getLooper waits for a started
     * thread's looper.
     */
    public synchronized void init(Context context) {
        helper = new AdDatabaseHelper(context.getApplicationContext());
        handlerThread = new HandlerThread(StringDecryptor.decrypt(new byte[]{}, 21));
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
    }

    // opens the database for the first caller, later callers share it
    private SQLiteDatabase openDatabase() {
        synchronized (this) {
            if (helper == null) {
                LogUtil.info(StringDecryptor.decrypt(new byte[]{}, 245), StringDecryptor.decrypt(new byte[]{}, 191));
                return null;
            } else {
                // Only the step from zero to one opens the database. For example, the first of two
                // callers opens it, the second gets the same object, and the count is 2.
                if (openCount.incrementAndGet() == 1) {
                    database = helper.getWritableDatabase();
                }
                return database;
            }
        }
    }

    // closes the database once the last caller has released it
    private void releaseDatabase() {
        synchronized (this) {
            if (helper == null) {
                LogUtil.info(StringDecryptor.decrypt(new byte[]{}, 222), StringDecryptor.decrypt(new byte[]{}, 125));
                return;
            } else {
                if (database == null) {
                    LogUtil.info(StringDecryptor.decode(new byte[]{}, 1), StringDecryptor.decode(new byte[]{}, 80));
                    // the open failed: its count is given back, so the next caller opens again
                    openCount.decrementAndGet();
                    return;
                }
                try {
                    // Only the last release closes: a count going from 2 to 1 keeps the database
                    // open, and 1 to 0 closes it and clears the field so the next open reopens it.
                    // Exceptions from close are ignored after the count has already dropped.
                    if (openCount.decrementAndGet() == 0) {
                        database.close();
                        database = null;
                    }
                } catch (Exception e) {

                }
            }
        }
    }

    /**
     * Returns at once after queuing the insert; a null info is only checked later, on the worker
     * thread.
     */
    public void insert(final AdRequestInfo info) {
        if (handler == null) {
            return;
        }
        handler.post(new SafeRunnable() {
            @Override
            public void safelyRun() {

                String time = StringDecryptor.decode(new byte[]{}, 210) + System.currentTimeMillis();
                LogUtil.info(StringDecryptor.decrypt(new byte[]{}, 52), time);
                if (info == null) {
                    return;
                }
                try {
                    LogUtil.info(StringDecryptor.decode(new byte[]{}, 244), StringDecryptor.decode(new byte[]{}, 146) + info.getSource() + StringDecryptor.decode(new byte[]{}, 46) + info.getSessionId()
                            + StringDecryptor.decrypt(new byte[]{}, 210) + info.getDeviceId());
                    // This open and the release in finally form a pair, so the count returns to
                    // its earlier value even when the insert throws.
                    SQLiteDatabase db = openDatabase();
                    long id = db.insert(StringDecryptor.decrypt(new byte[]{}, 227), null, toContentValues(info));
                    // The row id returned by insert is stored through setExpireTime. update and
                    // delete later find the row by appending this same value to their selection.
                    info.setExpireTime(id);
                    LogUtil.info(StringDecryptor.decode(new byte[]{}, 74), StringDecryptor.decode(new byte[]{}, 129) + System.currentTimeMillis());
                } catch (Exception e) {
                    LogUtil.error(StringDecryptor.decode(new byte[]{}, 176), StringDecryptor.decode(new byte[]{}, 64) + e);
                } finally {
                    releaseDatabase();
                }
            }
        });
    }

    /**
     * Queued like insert. It writes only the priority column, on rows chosen by the info's
     * expire-time value, and logs whether any row changed.
     */
    public void update(final AdRequestInfo info) {
        if (handler == null) {
            return;
        }
        handler.post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                if (info == null) {
                    return;
                }
                try {
                    LogUtil.debug(StringDecryptor.decrypt(new byte[]{}, 102), StringDecryptor.decode(new byte[]{}, 161) + info.getSource() + StringDecryptor.decode(new byte[]{}, 222) + info.getSessionId() + StringDecryptor.decrypt(new byte[]{}, 13) + info.getExpireTime() + StringDecryptor.decrypt(new byte[]{}, 160) + info.getPriority());
                    SQLiteDatabase db = openDatabase();
                    ContentValues contentValues = new ContentValues();
                    contentValues.put(StringDecryptor.decrypt(new byte[]{}, 85), info.getPriority());
                    // The selection is a fixed prefix followed by the numeric value, with no bound
                    // arguments.
                    String selection = StringDecryptor.decode(new byte[]{}, 88) + info.getExpireTime();
                    int rows = db.update(StringDecryptor.decrypt(new byte[]{}, 22), contentValues, selection, null);
                    LogUtil.debug(StringDecryptor.decrypt(new byte[]{}, 249), StringDecryptor.decrypt(new byte[]{}, 227) + info.getExpireTime() + StringDecryptor.decode(new byte[]{}, 227) + (rows > 0));
                } catch (Exception e) {
                    LogUtil.error(StringDecryptor.decode(new byte[]{}, 203), StringDecryptor.decode(new byte[]{}, 125) + e);
                } finally {
                    releaseDatabase();
                }
            }
        });
    }

    /**
     * Queued like update; it removes the rows matched the same way, by the expire-time value.
     */
    public void delete(final AdRequestInfo info) {
        if (handler == null) {
            return;
        }
        handler.post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                if (info == null) {
                    return;
                }
                try {
                    LogUtil.debug(StringDecryptor.decrypt(new byte[]{}, 73), StringDecryptor.decode(new byte[]{}, 165) + info.getSource() + StringDecryptor.decrypt(new byte[]{}, 95) + info.getSessionId() + StringDecryptor.decrypt(new byte[]{}, 81) + info.getExpireTime() + StringDecryptor.decode(new byte[]{}, 102) + info.getPriority());
                    SQLiteDatabase db = openDatabase();
                    ContentValues contentValues = new ContentValues();
                    contentValues.put(StringDecryptor.decode(new byte[]{}, 47), 2);
                    String selection = StringDecryptor.decrypt(new byte[]{}, 224) + info.getExpireTime();
                    int rows = db.delete(StringDecryptor.decode(new byte[]{}, 197), selection, null);
                    LogUtil.debug(StringDecryptor.decode(new byte[]{}, 210), StringDecryptor.decode(new byte[]{}, 26) + info.getExpireTime() + StringDecryptor.decode(new byte[]{}, 163) + (rows > 0));
                } catch (Exception e) {
                    LogUtil.error(StringDecryptor.decode(new byte[]{}, 148), StringDecryptor.decrypt(new byte[]{}, 13) + e);
                } finally {
                    releaseDatabase();
                }
            }
        });
    }

    /**
     * Runs on the calling thread, so writes still waiting on the worker are not yet visible. Each
     * row becomes an AdRequestInfo, and an exception part way through returns the rows collected
     * so far.
     */
    public List<AdRequestInfo> queryAll() {
        List<AdRequestInfo> cacheList = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = queryEntries(openDatabase());
            // A null cursor is logged and produces an empty list.
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    int priority = cursor.getInt(cursor.getColumnIndexOrThrow(StringDecryptor.decrypt(new byte[]{}, 64)));
                    // negative priorities fall back to 5 before being raised by one
                    if (priority < 0) {
                        priority = 5;
                    }
                    // A stored 2 becomes 3, and a stored -4 becomes 5 and then 6, so every
                    // returned priority is at least 1.
                    priority += 1;
                    long expireTime = cursor.getLong(cursor.getColumnIndexOrThrow(StringDecryptor.decrypt(new byte[]{}, 241)));
                    String source = cursor.getString(cursor.getColumnIndexOrThrow(StringDecryptor.decrypt(new byte[]{}, 33)));
                    String sessionId = cursor.getString(cursor.getColumnIndexOrThrow(StringDecryptor.decode(new byte[]{}, 119)));
                    long createTime = cursor.getLong(cursor.getColumnIndexOrThrow(StringDecryptor.decode(new byte[]{}, 213)));
                    int loadState = cursor.getInt(cursor.getColumnIndexOrThrow(StringDecryptor.decode(new byte[]{}, 32)));
                    String appkey = cursor.getString(cursor.getColumnIndexOrThrow(StringDecryptor.decode(new byte[]{}, 255)));
                    String url = cursor.getString(cursor.getColumnIndexOrThrow(StringDecryptor.decode(new byte[]{}, 129)));
                    String deviceId = cursor.getString(cursor.getColumnIndexOrThrow(StringDecryptor.decode(new byte[]{}, 58)));
                    int adType = cursor.getInt(cursor.getColumnIndexOrThrow(StringDecryptor.decrypt(new byte[]{}, 201)));
                    int retryCount = cursor.getInt(cursor.getColumnIndexOrThrow(StringDecryptor.decode(new byte[]{}, 21)));
                    // The constructor takes the adjusted priority and the stored expire time; the
                    // remaining columns are set afterwards.
                    AdRequestInfo cacheInfo = new AdRequestInfo(source, sessionId, createTime, loadState, priority, expireTime);
                    cacheInfo.setAppKey(appkey);
                    cacheInfo.setUrl(url);
                    cacheInfo.setDeviceId(deviceId);
                    cacheInfo.setAdType(adType);
                    cacheInfo.setRetryCount(retryCount);
                    cacheList.add(cacheInfo);
                }
            } else {
                LogUtil.error(StringDecryptor.decode(new byte[]{}, 56), StringDecryptor.decode(new byte[]{}, 42));
            }
        } catch (Exception e) {
            LogUtil.error(StringDecryptor.decode(new byte[]{}, 182), StringDecryptor.decrypt(new byte[]{}, 106), e);
        } finally {
            // The cursor is closed before the database is released. A failed close is logged, and
            // the release still runs.
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    LogUtil.error(StringDecryptor.decrypt(new byte[]{}, 242), StringDecryptor.decode(new byte[]{}, 185), e);
                }
            }
            releaseDatabase();
        }
        String result = StringDecryptor.decode(new byte[]{}, 254) + cacheList.size();
        LogUtil.debug(StringDecryptor.decrypt(new byte[]{}, 104), result);
        return cacheList;
    }

    /**
     * Maps each field to its column. Expire time is not among them, because insert sets it from
     * the row id afterwards.
     */
    private ContentValues toContentValues(AdRequestInfo info) {
        ContentValues contentValues = new ContentValues();
        String adSource = info.getSource();
        contentValues.put(StringDecryptor.decode(new byte[]{}, 159), adSource);
        Integer loadState = info.getLoadState();
        contentValues.put(StringDecryptor.decode(new byte[]{}, 123), loadState);
        Long createTime = info.getCreateTime();
        contentValues.put(StringDecryptor.decode(new byte[]{}, 253), createTime);
        Integer priority = info.getPriority();
        contentValues.put(StringDecryptor.decode(new byte[]{}, 52), priority);
        String sessionid = info.getSessionId();
        contentValues.put(StringDecryptor.decode(new byte[]{}, 246), sessionid);
        String appkey = info.getAppKey();
        contentValues.put(StringDecryptor.decode(new byte[]{}, 224), appkey);
        String url = info.getUrl();
        contentValues.put(StringDecryptor.decrypt(new byte[]{}, 214), url);
        Integer adType = info.getAdType();
        contentValues.put(StringDecryptor.decode(new byte[]{}, 118), adType);
        Integer retryCount = info.getRetryCount();
        contentValues.put(StringDecryptor.decrypt(new byte[]{}, 78), retryCount);
        // A null or empty device id is left out, so the insert leaves that column to whatever the
        // table itself supplies.
        if (!TextUtils.isEmpty(info.getDeviceId())) {
            contentValues.put(StringDecryptor.decode(new byte[]{}, 6), info.getDeviceId());
        }
        return contentValues;
    }

    /**
     * Returns all columns (null projection) of the rows that match a where clause built from three
     * fixed pieces, with no arguments, grouping or ordering, so rows come back in the order the
     * database gives them.
     */
    private Cursor queryEntries(SQLiteDatabase database) {
        StringBuffer select = new StringBuffer();
        select.append(StringDecryptor.decrypt(new byte[]{}, 123));
        select.append(StringDecryptor.decode(new byte[]{}, 213));
        select.append(StringDecryptor.decrypt(new byte[]{}, 17));
        return database.query(StringDecryptor.decode(new byte[]{}, 241),
                null, select.toString(), null, null, null, null);
    }

}
