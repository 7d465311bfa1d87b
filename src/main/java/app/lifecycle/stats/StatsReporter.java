/*
 * Declares a reporter contract covering sessions, keyed counters, queued sends, ad event reports,
 * access checks and lifecycle callbacks. Every method is abstract, so all behaviour comes from an
 * implementing class; the interface fixes only parameter shapes and return types. It depends on
 * AdConfigCallback's nested Listener, Callback and Handler types, on AdInfo for the ad display
 * check, on Context for attaching, and on LifecycleOwner for the lifecycle methods near the end.
 * Many report methods take long runs of parameters of the same type, so the compiler cannot catch
 * swapped arguments, and callers must match them strictly by position.
 */
package app.lifecycle.stats;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import java.io.BufferedInputStream;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ad.manager.AdInfo;

/**
 * The interface has no default or static members, so any implementation must supply every declared
 * method, including those it has no use for.
 */
public interface StatsReporter {
    String getSessionId();
    void setUserId(String value);
    int countForKey(String key);
    void clearKey(String key);
    void trackName(String name);
    /**
     * A key followed by five int arguments; because all five share a type, swapping any two still
     * compiles.
     */
    void recordMetrics(String key, int value, int count, int priority, int retentionDays, int flags);
    void recordFloat(String key, int count, float value);
    void flushKey(String key);
    void removeKey(String key);
    void setEnabledFor(boolean enabled, String prefix);
    int getRetryCount();
    void resetSession();
    void flushAll();
    void setChannelName(String name);
    void startTimer();
    void stopTimer(String label);
    void recordRate(String key, int bucket, float rate);
    String getChannelName();
    void clearQueue();
    void setBatchSize(int size);
    void sendPair(String key, String value);
    void sendSingle(String value);
    void init();
    /**
     * Eight arguments with ints in second and fifth place among six strings; order is checked only
     * by type.
     */
    void reportFull(String type, int status, String name, String extra, int duration, String actionName, String seq, String processName);
    int getQueueSize();
    String getDeviceModel();
    void reportCounts(String category, int success, int fail, int blocked, int errors);
    int getMaxRetries();
    boolean isKeyValid(String key);
    boolean isReady();
    void pause();
    void resume();
    void release();
    void logPair(String key, String value);
    void refresh();
    void markSent(String key);
    void markFailed(String key);
    /**
     * Thirteen arguments with the extras map in tenth place; the parameter type is HashMap rather
     * than Map, so callers must pass a HashMap or a subclass of it.
     */
    void reportDetails(int counts, String type, String slot, String adSource, String adType, int nameCount, int success, int fail, int clicks, HashMap<String, String> extras, String showDimension, String channel, String appKey);
    void clearCache();
    void setHost(String host);
    void reportThreeInts(String key, int first, int second, int third);
    void flushPending();
    void stopAll();
    void setTimeout(int timeout);
    void load();
    void recordInt(String key, int value);
    long getLastTime();
    void setParams(HashMap<String, String> params);
    String getSource();
    void setSource(String source);
    /**
     * Listener, Callback and Handler here are all nested types of AdConfigCallback, so any
     * implementation depends on that class.
     */
    void addListener(AdConfigCallback.Listener listener);
    void setLastTime(long time);
    String getLastValue();
    void clearListeners();
    void setCallback(int slot, AdConfigCallback.Callback callback);
    boolean hasKey(String key);
    void reportEx(int slot, int event, String eventName, String channel, int type, String slotName, String showId, String timeUnit, String ratio);
    void setTag(String tag);
    boolean isLoggedIn();
    void putPair(String key, String value);
    void putValue(String value);
    void putName(String name);
    void putFour(String key, String name, String title, String desc);
    void setUrl(String url);
    int getStatus();
    void reportStatus(int code, HashMap<String, String> extra);
    String getAppVersion();
    void setVersion(String version);
    void clearVersion();
    String formatRange(int index, int priority);
    String formatName(String name);
    /**
     * Thirteen arguments; the four ints from showCount to revenueFen sit between two runs of
     * strings, so mistakes in order among them go unnoticed at compile time.
     */
    void reportLong(int position, String placeId, String showId, String adSource, String adType, int showCount, int clickCount, int impressionCount, int revenueFen, String adName, String slotName, String slotType, String sessionId);
    void reset();
    void reportMid(int slot, int level, String name, String placeId, int revenueFen, String adSource, String adType, String channel);
    boolean containsKey(String key);
    void setCode(int code);
    void putMapping(String key, String value);
    int getCode();
    boolean isEnabled();
    void enable();
    void setRange(int priority, int weight);
    void addPair(String key, String value);
    void addNamed(String name, String value);
    void setRatio(int value, float ratio);
    void addValues(String key, String value);
    void recordPair(String key, String value, float ratio);
    void setMode(String mode);
    void clearMode();
    /**
     * Takes a BufferedInputStream rather than a general InputStream, so a plain stream must be
     * wrapped before it is passed in.
     */
    String readStream(BufferedInputStream stream);
    void reportTriple(int first, int second, int third, String extra);
    int parseInt(String value);
    void flushOnce();
    void reportAt(String key, int position, String extra);
    /**
     * Takes an Android Context, declared beside isAttached and detach.
     */
    void attachContext(Context context);
    boolean isAttached();
    void detach();
    void setStatus(String status);
    void setPair(String key, String value);
    String getMapped(String key);
    void setMap(HashMap<String, String> map);
    boolean isCodeValid(int code);
    String getCodeName(int code);
    String getOrDefault(String key);
    String getHost();
    String getLabel();
    void setLabel(String label);
    String getDescription();
    void dispatch(String event, String payload, AdConfigCallback.Callback callback);
    void notifyChange();
    void update();
    String getFormat();
    void reportMap(HashMap<String, String> payload, String slotName, int level, String slotId, int revenueFen);
    void setFormat(String format);
    void unlock();
    void storePair(String key, String value);
    boolean isUnlocked();
    void refreshAll();
    void reportFive(String name, String channel, String adapter, String errorCode, String sessionId);
    /**
     * Uses raw Map elements and returns Object, so neither the items nor the result are
     * type-checked, and callers must cast the return value.
     */
    Object buildPayload(String key, List<Map> items);
    void setPayload(String payload);
    void appendPayload(String payload);
    void reportTyped(int valueType, int headerSize, String body);
    void reportMixed(int primary, String secondary, int tertiary);
    void setDimensions(int width, int height);
    void clearDimensions();
    String getDimension(String key);
    int getDimensionCount();
    int getDimensionIndex();
    void recordDouble(String key, int index, double value, int precision);
    void setCoordinates(double lat, double lng, int precision);
    String getCoordinates();
    void recordScore(String key, String value, float score);
    void reportQuad(String source, String level, String name, String channel);
    void mergePair(String key, String value);
    String getMerged();
    void setWeight(String key, float weight);
    void mergeValues(String key, String value);
    void clearWeight(String key);
    void markChanged(String key);
    void setChanged(String key);
    void setAttributes(String key, HashMap<String, String> attrs);
    void reportTriString(String key, String value, String suffix);
    void reportOne(String key);
    void reportSpan(String prefix, int startIndex, int endIndex, String suffix);
    void clearSpan();
    void d(String key, String value);
    String getAppKey();
    String getAppName();
    String getChannel();
    String getImsi();
    String getIp();
    String getOaid();
    String getSignature();
    void setOwner(String owner);
    String getOwnerName(int priority, String category);
    void setToken(String token);
    void setLabelText(String label);
    void reportQuadStr(String slotId, String adType, String adSourceId, String errorMsg);
    void setTitle(String title);
    void setBody(String body);
    void recordAmount(String key, int count, double amount);
    boolean isSet(String key);
    String getSetting(String key);
    void setListener(int id, AdConfigCallback.Callback callback);
    void setFlag(boolean flag);
    void clearFlag();
    void prepare();
    String getCurrentValue();
    void clearCurrent();
    void setIndex(int index);
    void resetIndex();
    int getIndex();
    String getRawName();
    boolean isEmptyKey(String key);
    void removeName(String key);
    void setSize(int width, int height);
    void setOffset(int x, int y);
    boolean isAllowed(String key);
    void setNamed(int id, String name);
    void flush();
    void close();
    String getEncoded(String key);
    void clearEncoded();
    void rotate();
    void shutdown();
    void putPairOnce(String key, String value);
    void removeOnce(String key);
    void open();
    void unlockAll();
    /**
     * Declares the checked reflection exceptions IllegalAccessException and
     * InvocationTargetException, so each caller must catch or rethrow them; hasAccess on the next
     * line declares none.
     */
    boolean checkAccess() throws IllegalAccessException, InvocationTargetException;
    boolean hasAccess();
    /**
     * Carries the same two checked exceptions as checkAccess, which callers fetching the token
     * must also handle.
     */
    String fetchAccessToken() throws IllegalAccessException, InvocationTargetException;
    void revokeAccess();
    void setAccessLevel(int level);
    void putAccess(String key, String value);
    String getAccess();
    void setAccess(String access);
    int getAccessLevel();
    void clearAccess();
    boolean hasLevel();
    void reportAccess(int adSlotId, int errorCode, int nameType, String errorMessage);
    boolean isLevelValid();
    void setLevelName(int canShow, String name);
    String getLevelName();
    void logLevel(String name);
    void recordLevel(String key, int level, float value);
    String combine(String first, String second);
    String combineAlt(String first, String second);
    void setSeparator(String separator);
    String getSeparator(int priority);
    void clearSeparator();
    void setPrefix(String prefix);
    void clearPrefix();
    void recordScaled(double lat, int precision);
    void setAllowed(boolean allowed);
    void resetAllowed();
    void flushAllowed();
    /**
     * Eight arguments in which four ints are interleaved with four strings.
     */
    void reportAllowed(int success, String format, int adPlaceType, int eventId, int adCount, String pkgName, String title, String uuid);
    void setAllowedName(String name);
    /**
     * An int delay and a double eCPM follow the name; an int passed for eCPM compiles through
     * widening.
     */
    void recordBoxed(String name, int delayMs, double eCPM);
    String getBoxed(String key);
    void clearBoxed();
    void finish();
    String getFinished(String key);
    void setFinished(String key);
    void setFlagName(String name);
    void setFlagValue(boolean value);
    void setFlagCount(int count);
    void setFlagListener(int id, AdConfigCallback.Callback listener);
    int getFlagCount();
    String getFlagName();
    int getFlagIndex();
    /**
     * Eight arguments, including an extras HashMap in sixth place and two slot ids of the same int
     * type next to each other.
     */
    void reportFlagged(int adType, String adSource, int sucSlotId, int errSlotId, int eventId, HashMap<String, String> extra, String placementId, String showID);
    void setFlagIndex(int index);
    void setFlagText(String value);
    void putFlag(String key, String value);
    String getFlagText();
    void reportFlag(String slotId, String title, String adType, String msg, String adSource, int duration);
    String getFlagValue();

    /**
     * StatsReporter extends no lifecycle observer type, so a LifecycleRegistry delivers no events
     * to these six methods unless an implementing class also implements one, or the calls are made
     * directly.
     */
    void onCreate(LifecycleOwner owner);
    void onDestroy(LifecycleOwner owner);
    void onPause(LifecycleOwner owner);
    void onResume(LifecycleOwner owner);
    void onStart(LifecycleOwner owner);
    void onStop(LifecycleOwner owner);
    void setLifecycleTag(String tag);
    /**
     * Handler here is AdConfigCallback's nested type, so an android.os.Handler cannot be passed.
     */
    void setHandler(AdConfigCallback.Handler handler);

    void setNamedInt(int id, String name);

    void setIntValue(int value);

    void clearIntValue();

    void reloadAll();

    void removeEntry(String key);

    void addEntry(String key);

    void setEntryIndex(int index);

    void clearEntries();

    void putEntry(String key);

    void loadEntry(String key);

    void reportTriEntry(String key, String value, String suffix);

    void setEntries(HashMap<String, String> map);

    void setEntryName(String name);

    void setEntryRange(int index, int priority);

    void resetEntries();

    void reportEntry(String key, int status, int action, int reasonType);

    void setEntryValue(String value);

    /**
     * Unlike hasKey, this check takes a status int as well as the key.
     */
    boolean hasEntry(String key, int status);

    void commitEntries();

    /**
     * Mixes doubles and ints: score and amount are double, while revenue and count are int; an int
     * passed for either double compiles through widening.
     */
    void reportEntryDouble(double score, String domain, int revenue, double amount, int count);

    void clearDoubles();

    void flushDoubles();

    void reportEntryQuad(String name, String curWaterfall, String adNetworkType, String errorMsg);

    boolean isEmptyEntries();

    void setEntryLabel(String label);

    void putEntryMixed(String key, int value, String title);

    void clearEntryLabel();

    void putEntryFlag(String key, String name, boolean success);

    boolean hasEntries();

    void setEntryTime(boolean enabled, long time);

    void putEntryPair(String key, String value);

    void setEntryEnabled(boolean enabled);

    void putEntryStrings(String key, String value);

    void setEntryNamed(boolean enabled, String name);

    /**
     * Nine arguments; the two ints, sourceType and duration, are separated by three strings.
     */
    void reportEntryFull(String key, String title, int sourceType, String format, String adStyle, String adLevel, int duration, int adCount, String errorMessage);

    void clearFull();

    boolean isFull();

    void setFullRange(int index, int count);

    void resetFull();

    void setFullName(String name);

    void addFull(String name);

    void flushFull();

    String getFullName();

    void setFullValue(String value);

    void setFullLabel(String label);

    String getFullLabel();

    String getFullValue();

    /**
     * Takes an AdInfo object rather than a key string, unlike the other has and is checks here.
     */
    boolean isAdShown(AdInfo ad);

    void clearAdShown();

    /**
     * The third argument is an int named startTime, so a long timestamp must be narrowed by the
     * caller before it is passed.
     */
    void reportEntryMap(String sucAdName, HashMap<String, String> demandInfo, int startTime);

    String getEntryMap();

    void reportEntryFloat(int range, String errorMessage, String placementId, float waitTime, int frequency);

    HashMap<String, String> getEntryMapValues();

    /**
     * Nine arguments, mostly strings, with the ints type and revenueFen in second and fifth place.
     */
    void reportEntryAll(String sourceId, int type, String ext, String errorMsg, int revenueFen, String bidType, String sessionId, String recordId, String adPrice);

    void reportEntryShort(String key, int position, int reason, String details);

    String getEntryValue();

    void clearEntryValue();

    void putEntryValue(String key, String value);

    String getEntryKey();

    String getEntryName();

    void setEntryKey(String key);

    /**
     * Twelve arguments in which strings and ints alternate irregularly, so they must be matched
     * strictly by position.
     */
    void reportEntryLong(String channelId, int count, String processName, int state, String seq, int action, String processesName, String path, int count1, String channelName, String time, int indexSeq);
}
