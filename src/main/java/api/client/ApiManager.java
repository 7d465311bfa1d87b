/*
 * Stores JSON objects, each under its own key, in one SharedPreferences file. Under "paid" it
 * keeps order records keyed by order id; other keys are used either as sets (value to timestamp)
 * or as pair maps (first to second). Each change reads the whole object, edits it and writes it
 * back. Reads return an empty object, and writes are dropped, while PayAgent has no application.
 * fetchAndNotify removes an order and then tells the consume listener and after that every result
 * listener.
 */
package api.client;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import api.callback.ResultListener;
import api.model.ProfileData;
import api.model.RequestConfig;
import api.model.StringPair;
import app.util.LogUtils;

/**
 * The pay layer's order book: paid orders kept until the game takes (consumes) them, the
 * channels' lists of settled order and transaction numbers, and their order/transaction pairs,
 * all in the app's preferences. Listeners hear of each order taken.
 */
public class ApiManager {
    private static final String TAG = "ApiManager";
    private static final String PREFS = "pay_orders";
    private static final String PAID = "paid";
    /**
     * volatile so the double-checked creation in getInstance publishes a fully built instance.
     */
    private static volatile ApiManager instance;

    private volatile ConsumeListener consumeListener;
    /**
     * Copy-on-write, so adding a listener while fetchAndNotify iterates neither fails nor disturbs
     * the loop.
     */
    private final List<ResultListener> listeners = new CopyOnWriteArrayList<ResultListener>();

    public interface ConsumeListener {
        void onResponse(RequestConfig requestConfig, ProfileData profileData);
    }

    public static ApiManager getInstance() {
        if (instance == null) {
            synchronized (ApiManager.class) {
                if (instance == null) {
                    instance = new ApiManager();
                }
            }
        }
        return instance;
    }

    public void setListener(ConsumeListener listener) {
        consumeListener = listener;
    }

    public void addListener(ResultListener listener) {
        // Duplicates, judged by equals, and null are ignored, so each listener hears each order
        // once.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    private SharedPreferences prefs() {
        Context context = PayAgent.getInstance().getApplication();
        // Null until PayAgent holds the application; every reader and writer here checks for this.
        return context == null ? null : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** True while the order book can't be kept (no application yet). */
    public boolean shouldThrottle() {
        return prefs() == null;
    }

    private JSONObject readObject(String key) {
        SharedPreferences prefs = prefs();
        try {
            // A missing key reads as "{}"; a stored string that does not parse falls to the catch,
            // reads as empty, and is overwritten by the next write.
            return new JSONObject(prefs == null ? "{}" : prefs.getString(key, "{}"));
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    private void writeObject(String key, JSONObject object) {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            // apply updates the in-memory preferences at once, so the next readObject sees the
            // change even before it reaches disk.
            prefs.edit().putString(key, object.toString()).apply();
        }
    }

    // a list of values under a key is kept as a JSON object whose names are the values
    public void appendToPref(String key, String value) {
        JSONObject set = readObject(key);
        try {
            // The value becomes a name with the current time as its value; adding it again only
            // refreshes the time, so the object acts as a set.
            set.put(value, System.currentTimeMillis());
        } catch (JSONException e) {
            return;
        }
        writeObject(key, set);
    }

    public void appendPrefEntry(String key, String value) {
        appendToPref(key, value);
    }

    public boolean prefContains(String key, String value) {
        // A null value is never contained.
        return value != null && readObject(key).has(value);
    }

    public void removePrefValue(String key, String value) {
        JSONObject set = readObject(key);
        // remove gives the old value or null, so the object is written back only when something
        // was actually removed.
        if (value != null && set.remove(value) != null) {
            writeObject(key, set);
        }
    }

    public void removeFromPref(String key, String value) {
        removePrefValue(key, value);
    }

    /** Keeps the pair under its first value. */
    public void cacheResult(String key, StringPair pair) {
        if (pair == null || pair.getFirst() == null) {
            return;
        }
        JSONObject pairs = readObject(key);
        try {
            // One second value per first value: caching the same first again replaces the earlier
            // pair.
            pairs.put(pair.getFirst(), pair.getSecond());
        } catch (JSONException e) {
            return;
        }
        writeObject(key, pairs);
    }

    public StringPair findCachedResult(String key, String first) {
        JSONObject pairs = readObject(key);
        if (first == null || !pairs.has(first)) {
            return null;
        }
        return new StringPair(first, pairs.optString(first));
    }

    /** Drops the pairs whose second value is this one. */
    public void removeCallback(String key, String second) {
        JSONObject pairs = readObject(key);
        boolean changed = false;
        // Removing through the keys iterator drops the pair from the object; a null second matches
        // nothing, because optString never gives null.
        for (Iterator<String> it = pairs.keys(); it.hasNext(); ) {
            if (pairs.optString(it.next()).equals(second)) {
                it.remove();
                changed = true;
            }
        }
        if (changed) {
            writeObject(key, pairs);
        }
    }

    /** Drops the pair kept under this first value. */
    public void clearValue(String key, String first) {
        removePrefValue(key, first);
    }

    /** Keeps a paid order until the game takes it. */
    public void saveOrder(PayRequest order) {
        JSONObject record = new JSONObject();
        try {
            // The channel is stored under "money" and the return URL under "product"; toProfile
            // and getLegacyResult read them back from these same keys.
            record.put("orderId", order.getOrderId());
            record.put("title", order.getTitle());
            record.put("money", order.getChannel());
            record.put("extra", order.getExtra());
            record.put("product", order.getReturnUrl());
            record.put("callbackUrl", order.getCallbackUrl());
            record.put("description", order.getDescription());
            record.put("buyer", order.getBuyerName());
            record.put("payType", order.getPayType());
            // answer uses this save time to compute the order's age.
            record.put("time", System.currentTimeMillis());
        } catch (JSONException e) {
            return;
        }
        JSONObject paid = readObject(PAID);
        try {
            // Keyed by order id, so saving the same id again replaces the earlier record.
            paid.put(order.getOrderId(), record);
        } catch (JSONException e) {
            return;
        }
        writeObject(PAID, paid);
    }

    private static ProfileData toProfile(JSONObject r) {
        // Only these seven fields reach ProfileData; callbackUrl, payType and time stay in the
        // stored record.
        return new ProfileData(r.optString("orderId"), r.optString("title"), r.optString("money"), r.optString("extra"),
                r.optString("product"), r.optString("description"), r.optString("buyer"));
    }

    /** The paid orders the game has not taken yet. */
    public List<ProfileData> fetchConfigList() {
        List<ProfileData> list = new ArrayList<ProfileData>();
        JSONObject paid = readObject(PAID);
        for (Iterator<String> it = paid.keys(); it.hasNext(); ) {
            JSONObject record = paid.optJSONObject(it.next());
            if (record != null) {
                list.add(toProfile(record));
            }
        }
        return list;
    }

    private RequestConfig answer(String orderId, JSONObject record) {
        // Age in whole seconds since saveOrder, for example 90,500 ms ago gives 90; a missing
        // record gives 0.
        int age = record == null ? 0 : (int) ((System.currentTimeMillis() - record.optLong("time")) / 1000L);
        // The found flag is record != null, and the payload is the record's JSON or "".
        return new RequestConfig(orderId, record == null ? "" : record.toString(), record != null, PAID, age);
    }

    /** Takes a paid order out of the book and tells the listeners; null when there is no such order. */
    public RequestConfig fetchAndNotify(String orderId) {
        JSONObject paid = readObject(PAID);
        JSONObject record = orderId == null ? null : paid.optJSONObject(orderId);
        if (record == null) {
            return null;
        }
        // The order is removed and written back before any listener runs, so a listener that asks
        // for the same id again gets null and an order is taken only once.
        paid.remove(orderId);
        writeObject(PAID, paid);
        RequestConfig config = answer(orderId, record);
        ProfileData order = toProfile(record);
        LogUtils.debug(TAG, "order taken: " + orderId);
        // A local copy of the volatile field, so the null check and the call use the same
        // listener.
        ConsumeListener listener = consumeListener;
        if (listener != null) {
            listener.onResponse(config, order);
        }
        for (ResultListener l : listeners) {
            l.onResult(config, order);
        }
        return config;
    }

    /** Asks again whether an order is booked as paid; the answer goes to the listener. */
    public void retryFetch(String orderId, ResultListener listener) {
        // Unlike fetchAndNotify this removes nothing; a missing order is reported as not found,
        // with a null profile.
        JSONObject record = orderId == null ? null : readObject(PAID).optJSONObject(orderId);
        if (listener != null) {
            listener.onResult(answer(orderId, record), record == null ? null : toProfile(record));
        }
    }

    /** The booked record of an order as JSON, or "" when it isn't booked. */
    public String fetchRemoteValue(String orderId) {
        JSONObject record = orderId == null ? null : readObject(PAID).optJSONObject(orderId);
        return record == null ? "" : record.toString();
    }

    /** The booked order as a request, or null. */
    public PayRequest getLegacyResult(String orderId) {
        JSONObject r = orderId == null ? null : readObject(PAID).optJSONObject(orderId);
        if (r == null) {
            return null;
        }
        PayRequest request = new PayRequest();
        request.setOrderId(orderId);
        request.setTitle(r.optString("title"));
        // optInt gives 0 when a stored field is missing or not numeric.
        request.setChannel(r.optInt("money"));
        request.setExtra(r.optString("extra"));
        request.setReturnUrl(r.optString("product"));
        request.setCallbackUrl(r.optString("callbackUrl"));
        request.setDescription(r.optString("description"));
        request.setBuyerName(r.optString("buyer"));
        request.setPayType(r.optInt("payType"));
        return request;
    }
}
