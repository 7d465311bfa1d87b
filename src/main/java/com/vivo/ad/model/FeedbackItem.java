package com.vivo.ad.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/** One reason of the ad's "why don't you like this ad" list, with its sub-reasons. */
public class FeedbackItem {
    private final JSONObject json;
    private final ArrayList<FeedbackItem> subItems;

    public FeedbackItem(JSONObject json) {
        this.json = json;
        subItems = listOf(json.optJSONArray("subItems"));
    }

    /** The reasons of a JSON array (an empty list when there is none). */
    public static ArrayList<FeedbackItem> listOf(JSONArray array) {
        ArrayList<FeedbackItem> items = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item != null) {
                items.add(new FeedbackItem(item));
            }
        }
        return items;
    }

    public String getId() {
        return json.optString("id");
    }

    public String getTitle() {
        return json.optString("title");
    }

    public String getSubtitle() {
        return json.optString("subtitle");
    }

    public ArrayList<FeedbackItem> getSubItems() {
        return subItems;
    }
}
