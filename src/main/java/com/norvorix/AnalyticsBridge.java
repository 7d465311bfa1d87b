/*
 * Static entry points that forward game analytics calls (levels, pages, events, payments, items,
 * bonuses, sign-in and sign-off) to the shared AnalyticsDispatcher singleton. Calls that need a
 * Context take it from AppContextHolder, so that holder must already hold a context when they run.
 * Only two methods reshape their input: setFirstLaunchEvent2 reduces a map to its keys, and
 * logEventWithJson flattens a JSON string through parseJsonToMap before dispatching. Every other
 * method passes its arguments straight through unchanged.
 */
package com.norvorix;

import android.text.TextUtils;

import com.talmetec.dispatch.AnalyticsDispatcher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

import app.bus.inject.AppContextHolder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AnalyticsBridge {
  public static void logLevelStart(String level) {
    AnalyticsDispatcher.getInstance().startLevel(level);
  }

  /**
   * Only the map's keys are forwarded, as a list in the HashMap's iteration order; the values are
   * ignored, and an empty map sends an empty list.
   */
  public static void setFirstLaunchEvent2(HashMap<String, String> set) {
    Set<String> key = set.keySet();
    ArrayList<String> list = new ArrayList<>();
    list.addAll(key);
    AnalyticsDispatcher.getInstance().setFirstLaunchEvent(AppContextHolder.instance().getContext(), list);
  }

  public static void logEventWithLabel(String eventKey, String value) {
    AnalyticsDispatcher.getInstance().event(AppContextHolder.instance().getContext(), eventKey, value);
  }

  public static void logSimpleEvent(String eventKey) {
    AnalyticsDispatcher.getInstance().event(AppContextHolder.instance().getContext(), eventKey);
  }

  public static void endPage(String pageName) {
    AnalyticsDispatcher.getInstance().onPageEnd(pageName);
  }

  /**
   * Builds a flat map from each top-level key to its value read with getString, which turns
   * non-string values into text, e.g. {"lvl":3,"mode":"hard"} gives {lvl="3", mode="hard"}. A null
   * or empty string skips parsing and returns an empty map.
   */
  private static HashMap<String, String> parseJsonToMap(String json) {
    HashMap<String, String> eventParam = new HashMap<>();
    JSONObject jsonObject = null;
    String key;
    try {
      if (!TextUtils.isEmpty(json)) {
        jsonObject = new JSONObject(json);
        JSONArray jsonArray = jsonObject.names();
        // names() is null for an empty object
        if (jsonArray != null) {
          for(int x=0; x<jsonArray.length(); x++) {
            key = jsonArray.getString(x);
            eventParam.put(key, jsonObject.getString(key));
          }
        }
      }
    } catch (JSONException e) {
      // A parse error is printed and the map built so far is returned, so malformed input gives an
      // empty or partial map instead of an exception reaching the caller.
      e.printStackTrace();
    }
    return eventParam;
  }

  public static void logEventWithParams(String eventKey, HashMap<String, String> eventParam) {
    AnalyticsDispatcher.getInstance().event(AppContextHolder.instance().getContext(), eventKey, eventParam);
  }

  public static void logEventWithJson(String eventKey, String params2) {
    // A null or empty JSON string sends no event at all, unlike logSimpleEvent, which still sends
    // the key without parameters.
    if(TextUtils.isEmpty(params2)) {
      return;
    }

    HashMap<String, String> eventParam = parseJsonToMap(params2);
    AnalyticsDispatcher.getInstance().event(AppContextHolder.instance().getContext(), eventKey, eventParam);
  }

  public static void logPayment(double price, double price2, int val) {
    AnalyticsDispatcher.getInstance().pay(price, price2, val);
  }

  public static void logEventWithValue(String eventKey, HashMap<String, String> keyParams, int value) {
    AnalyticsDispatcher.getInstance().eventValue(AppContextHolder.instance().getContext(), eventKey, keyParams, value);
  }

  public static void logPaymentWithItem(double dollars, String itemId, int count, double price, int val) {
    AnalyticsDispatcher.getInstance().pay(dollars, itemId, count, price, val);
  }

  public static void logProfileSignIn(String puid) {
    AnalyticsDispatcher.getInstance().profileSignIn((puid));
  }

  public static void logItemUse(String itemId, int itemCount, double price) {
    AnalyticsDispatcher.getInstance().use(itemId, itemCount, price);
  }

  public static void logItemBuy(String itemId, int itemCount, double price) {
    AnalyticsDispatcher.getInstance().buy(itemId, itemCount, price);
  }

  public static void logBonusWithItem(String itemId, int count, double price, int val) {
    AnalyticsDispatcher.getInstance().bonus(itemId, count, price, val);
  }

  public static void logCurrencyBonus(double coin, int val) {
    AnalyticsDispatcher.getInstance().bonus(coin, val);
  }

  public static void setPlayerLevel2(int level) {
    AnalyticsDispatcher.getInstance().setPlayerLevel((level));
  }

  public static void startPage(String pageName) {
    AnalyticsDispatcher.getInstance().onPageStart(pageName);
  }

  public static void logProfileSignInWithProvider(String provider, String puid) {
    AnalyticsDispatcher.getInstance().profileSignIn(provider, puid);
  }

  /**
   * The params string is handed to finishLevel as raw text and is not parsed the way
   * logEventWithJson parses its input.
   */
  public static void logLevelFinish(String level, String params) {
    AnalyticsDispatcher.getInstance().finishLevel(level, params);
  }

  public static void logLevelFail(String level, String params) {
    AnalyticsDispatcher.getInstance().failLevel(level, params);
  }

  public static void logProfileSignOff() {
    AnalyticsDispatcher.getInstance().profileSignOff();
  }
}
