package com.vivo.unionsdk;

import android.content.Context;
import android.content.SharedPreferences;

/** The logged-in account as the SDK keeps it (user id, login time, assist view place). */
public class AccountStore {
    private static AccountStore instance;
    private final SharedPreferences prefs;

    private AccountStore(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("unionsdk_account", Context.MODE_PRIVATE);
    }

    public static synchronized AccountStore getInstance(Context context) {
        if (instance == null) {
            instance = new AccountStore(context);
        }
        return instance;
    }

    public void saveAccountInfo(String userId) { prefs.edit().putString("user", userId).apply(); }

    public String getUserId() { return prefs.getString("user", ""); }

    public void setUid(String uid) { saveAccountInfo(uid); }

    public void updateTimestamp(long time) { prefs.edit().putLong("time", time).apply(); }

    /** Login extra sent with a login jump: the time of the last login. */
    public String getLoginExtra() { return String.valueOf(prefs.getLong("time", 0L)); }

    public int[] getViewBounds() { return new int[]{prefs.getInt("x", 0), prefs.getInt("y", 0)}; }

    public void setViewBounds(int x, int y) { prefs.edit().putInt("x", x).putInt("y", y).apply(); }
}
