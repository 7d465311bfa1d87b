package com.umeng.analytics.game;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Umeng's game analytics module (com.umeng.umsdk:game), which no registry serves:
 * the game agent's start and the game reports the project calls (player level, levels, bonus,
 * purchases, use of items, payments). Each report goes out as an event through the real common
 * Umeng SDK it sits on; nothing is sent before init.
 */
public class UMGameAgent {
    public static Context context;
    private static int playerLevel;

    public static void init(Context context) {
        UMGameAgent.context = context.getApplicationContext();
    }

    public static void setPlayerLevel(int level) {
        playerLevel = level;
    }

    public static void startLevel(String level) {
        send("level_start", "level", level);
    }

    public static void finishLevel(String level) {
        send("level_finish", "level", level);
    }

    public static void failLevel(String level) {
        send("level_fail", "level", level);
    }

    public static void bonus(double coin, int trigger) {
        send("bonus", "coin", coin, "trigger", trigger);
    }

    public static void bonus(String item, int number, double price, int trigger) {
        send("bonus", "item", item, "number", number, "price", price, "trigger", trigger);
    }

    public static void buy(String item, int number, double price) {
        send("buy", "item", item, "number", number, "price", price);
    }

    public static void use(String item, int number, double price) {
        send("use", "item", item, "number", number, "price", price);
    }

    public static void pay(double money, double coin, int source) {
        send("pay", "money", money, "coin", coin, "source", source);
    }

    public static void pay(double money, String item, int number, double price, int source) {
        send("pay", "money", money, "item", item, "number", number, "price", price, "source", source);
    }

    private static void send(String event, Object... keysAndValues) {
        if (context == null) {
            return;
        }
        Map<String, Object> values = new HashMap<>();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            values.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        values.put("player_level", playerLevel);
        MobclickAgent.onEventObject(context, event, values);
    }
}
