/*
 * Turns one JSON object into a typed view with public fields. The constructor reads counts, two
 * optional limit objects, an optional list of labelled entries and an array of detail records, and
 * each inner class parses its own JSON object with optInt/optString. Every key string is produced
 * by a StringDecryptor call at the point of lookup. Detail records are kept both in arrival order
 * and in a name-keyed map. Parse errors are printed and leave whatever was already set, and the
 * getters return those fields unchanged.
 */
package app.config.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.core.codec.StringDecryptor;
import app.util.LogUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class ApiResponse {
    public int total;
    public int pageSize;
    /**
     * Stays null when the key is absent or not an object, so callers of getPrimaryLimits must
     * check for null.
     */
    public Limits primaryLimits;
    public Limits secondaryLimits;
    public ItemList itemList;
    public List<ItemDetail> items;
    /**
     * Filled in step with items. Both stay null if data was null or an exception was thrown before
     * they were created.
     */
    public HashMap<String, ItemDetail> itemsByName;
    public String tag;

    public ApiResponse(JSONObject data) {
        tag = ApiResponse.class.getSimpleName();
        // On null input the constructor logs and returns, leaving the ints at 0 and every
        // reference, including items and itemsByName, null.
        if (data == null) {
            LogUtils.debug(tag, StringDecryptor.decryptString(new byte[]{}, 244));
            return;
        }
        try {
            // optInt yields 0 when the key is missing or not numeric, so a missing count reads as
            // zero.
            this.total = data.optInt(StringDecryptor.decode(new byte[]{117, 25, 112, 19, 120, 39, 74, 43, 83}, 22));
            byte[] empty = {};
            this.pageSize = data.optInt(StringDecryptor.decode(empty, 196));
            // read but not stored
            data.optInt(StringDecryptor.decryptString(empty, 109));
            data.optInt(StringDecryptor.decode(empty, 50));
            // The object is looked up twice: once to test it and once to build from it. The test
            // keeps null away from Limits, whose constructor calls optInt on its argument
            // directly.
            if (data.optJSONObject(StringDecryptor.decode(empty, 71)) != null) {
                this.primaryLimits = new Limits(data.optJSONObject(StringDecryptor.decryptString(empty, 153)));
            }
            if (data.optJSONObject(StringDecryptor.decode(empty, 242)) != null) {
                this.secondaryLimits = new Limits(data.optJSONObject(StringDecryptor.decryptString(empty, 93)));
            }
            if (data.optJSONArray(StringDecryptor.decode(empty, 219)) != null) {
                this.itemList = new ItemList(data.optJSONArray(StringDecryptor.decode(empty, 155)));
            }
            JSONArray array = data.optJSONArray(StringDecryptor.decryptString(empty, 169));
            // Created before the loop, so a missing or empty array still gives empty, non-null
            // collections.
            this.items = new ArrayList<>();
            this.itemsByName = new HashMap<>();
            if (array != null && array.length() > 0) {
                int i = 0;
                while (true) {
                    if (i >= array.length()) {
                        break;
                    }
                    // getJSONObject throws on a non-object element. The catch below then keeps the
                    // records parsed so far and drops the rest.
                    JSONObject entry = array.getJSONObject(i);
                    ItemDetail itemDetail = new ItemDetail(entry);
                    // Records with equal names share one map slot, and the last one wins, while
                    // the list keeps every record.
                    this.itemsByName.put(ItemDetail.keyOf(itemDetail), itemDetail);
                    this.items.add(itemDetail);
                    i++;
                }
            }
        } catch (Exception e) {
            // The exception is printed and swallowed, so the object may be only partly filled.
            e.printStackTrace();
        }
    }

    public class ItemDetail {

        public String name;
        public int value;
        public int maxValue;
        public int minValue;
        public int capacity;
        public int width;
        public int height;
        public int depth;
        public int weight;
        public int priority;
        public int rank;
        public int level;
        public int offset;

        public ItemDetail(JSONObject object) {
            this.name = object.optString(StringDecryptor.decode(new byte[]{}, 216));
            byte[] empty = {};
            this.value = object.optInt(StringDecryptor.decode(empty, 7));
            // Defaulting to -1 separates a missing field from a real zero; value, level and offset
            // default to 0 instead.
            this.maxValue = object.optInt(StringDecryptor.decode(empty, 230), -1);
            this.minValue = object.optInt(StringDecryptor.decode(empty, 199), -1);
            this.capacity = object.optInt(StringDecryptor.decode(empty, 124), -1);
            this.width = object.optInt(StringDecryptor.decryptString(empty, 153), -1);
            this.height = object.optInt(StringDecryptor.decryptString(empty, 120), -1);
            this.depth = object.optInt(StringDecryptor.decryptString(empty, 163), -1);
            this.weight = object.optInt(StringDecryptor.decryptString(empty, 54), -1);
            this.priority = object.optInt(StringDecryptor.decryptString(empty, 177), -1);
            this.rank = object.optInt(StringDecryptor.decryptString(empty, 39), -1);
            this.level = object.optInt(StringDecryptor.decryptString(empty, 239));
            this.offset = object.optInt(StringDecryptor.decode(empty, 48));
        }

        public static String keyOf(ItemDetail itemDetail) {
            return itemDetail.name;
        }
    }

    public class ItemList {

        public List<ItemWrapper> entries = new ArrayList<>();

        public HashMap<String, ItemWrapper> entriesByName = new HashMap<>();

        /**
         * The array is non-null when called from the ApiResponse constructor, which checks first.
         * A non-object element ends the loop and keeps earlier entries.
         */
        public ItemList(JSONArray array) {

            try {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject entry = array.getJSONObject(i);
                    ItemWrapper itemWrapper = new ItemWrapper(entry);
                    this.entries.add(itemWrapper);
                    // Entries with duplicate labels overwrite each other in the map but all stay
                    // in entries.
                    this.entriesByName.put(itemWrapper.label, itemWrapper);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public class ItemWrapper {
        public String label;
        public ItemDetail detail;

        public ItemWrapper(JSONObject object) {
            this.label = object.optString(StringDecryptor.decode(new byte[]{}, 116));
            // The same JSON object is parsed again as an ItemDetail, so each wrapper carries both
            // its label and the full detail fields.
            this.detail = new ItemDetail(object);
        }
    }

    public class Limits {

        public int min;
        public int max;
        public int step;

        public int fallback;
        public int threshold;
        public int start;
        public int end;

        public Limits(JSONObject object) {
            this.min = object.optInt(StringDecryptor.decryptString(new byte[]{}, 253));
            // min, start and end default to 0 when missing; max, step, fallback and threshold
            // default to -1.
            this.max = object.optInt(StringDecryptor.decryptString(new byte[]{}, 69), -1);
            this.step = object.optInt(StringDecryptor.decryptString(new byte[]{}, 50), -1);
            this.fallback = object.optInt(StringDecryptor.decryptString(new byte[]{}, 177), -1);
            this.threshold = object.optInt(StringDecryptor.decryptString(new byte[]{}, 95), -1);
            this.start = object.optInt(StringDecryptor.decode(new byte[]{}, 161));
            this.end = object.optInt(StringDecryptor.decryptString(new byte[]{}, 76));
        }

    }

    public int getTotal() {
        return this.total;
    }

    public Limits getPrimaryLimits() {
        return this.primaryLimits;
    }

    public int getPageSize() {
        return this.pageSize;
    }

    /**
     * Returns null when the list key was absent or parsing stopped before it.
     */
    public ItemList getItemList() {
        return this.itemList;
    }

    public Limits getSecondaryLimits() {
        return this.secondaryLimits;
    }
}
