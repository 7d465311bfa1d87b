/*
 * Chooses one identifier reader for the running device by matching the lowercased manufacturer
 * name against an ordered list of substrings, stores it, and later delegates readId to it with a
 * fixed limit. With no context, or when no substring matches, no reader is stored and readId
 * yields an empty string. A separate static helper reads five integer extras from a sticky
 * broadcast through the shared context in ContextHolder and returns them in a map.
 */
package com.vivo.mobilead.antifraud.device.identity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.vivo.mobilead.antifraud.context.ContextHolder;

import java.util.HashMap;
import java.util.Map;

import app.core.codec.StringDecryptor;

public class DeviceIdentity {

    /**
     * Fixed limit handed to the stored reader on every readId call; it cannot be changed per
     * instance.
     */
    private static final long TIMEOUT = 150L;

    private Context context;
    /**
     * Assigned only in the Context constructor; null means no reader applies, which readId turns
     * into an empty string.
     */
    private IdSource reader;

    /**
     * Leaves both fields null, so readId on an instance built this way always returns an empty
     * string.
     */
    public DeviceIdentity() {
    }

    public DeviceIdentity(Context context) {
        this.context = context;
        // Picks a vendor-specific reader by the device manufacturer
        IdSource selected;
        if (context != null) {
            // Lowercasing uses the default locale; the branches below test substrings in order and
            // stop at the first hit, so a name containing two keys gets the earlier reader.
            String manufacturer = Build.MANUFACTURER.toLowerCase();
            if (manufacturer.contains(StringDecryptor.decodeString(new byte[]{}, 66))) {
                selected = new VendorIdReaderA(context);
            } else if (manufacturer.contains(StringDecryptor.decryptString(new byte[]{}, 204))) {
                selected = new VendorIdReaderB(context);
            } else if (manufacturer.contains(StringDecryptor.decodeString(new byte[]{}, 226))) {
                selected = new VendorIdReaderC(context);
            } else if (manufacturer.contains(StringDecryptor.decodeString(new byte[]{}, 76))) {
                selected = new ProviderCursorReader(context);
            } else if (manufacturer.contains(StringDecryptor.decryptString(new byte[]{}, 168))) {
                selected = new BundleIdReader(context);
            } else if (manufacturer.contains(StringDecryptor.decryptString(new byte[]{}, 209))) {
                selected = new VendorIdReaderF(context);
            } else if (manufacturer.contains(StringDecryptor.decodeString(new byte[]{}, 217))) {
                selected = new VendorIdReaderG(context);
            } else if (manufacturer.contains(StringDecryptor.decodeString(new byte[]{}, 4))) {
                selected = new VendorIdReaderH(context);
            } else if (manufacturer.contains(StringDecryptor.decryptString(new byte[]{}, 43))) {
                selected = new UriCursorIdReader(context);
            } else if (manufacturer.contains(StringDecryptor.decryptString(new byte[]{}, 28))) {
                selected = new ReflectionIdReader(context);
            } else if (manufacturer.contains(StringDecryptor.decodeString(new byte[]{}, 36))) {
                selected = new ServiceIdReader(context);
            } else {
                selected = null;
            }
        } else {
            // Without a context no reader is built, because each reader is constructed from it.
            selected = null;
        }
        this.reader = selected;
    }

    /**
     * Runs an ordered manufacturer match like the constructor's but returns the reader instead of
     * storing it; null comes back for a null context or when nothing matches.
     */
    private IdSource pickReader() {
        if (context == null) {
            return null;
        }
        
        String manufacturer = Build.MANUFACTURER.toLowerCase();
        
        if (manufacturer.contains(StringDecryptor.decodeString(new byte[]{}, 222))) {
            return new VendorIdReaderA(context);
        }
        if (manufacturer.contains(StringDecryptor.decryptString(new byte[]{}, 86))) {
            return new VendorIdReaderB(context);
        }
        if (manufacturer.contains(StringDecryptor.decryptString(new byte[]{}, 220))) {
            return new VendorIdReaderC(context);
        }
        if (manufacturer.contains(StringDecryptor.decodeString(new byte[]{}, 232))) {
            return new ProviderCursorReader(context);
        }
        if (manufacturer.contains(StringDecryptor.decryptString(new byte[]{}, 206))) {
            return new BundleIdReader(context);
        }
        if (manufacturer.contains(StringDecryptor.decryptString(new byte[]{}, 60))) {
            return new VendorIdReaderF(context);
        }
        if (manufacturer.contains(StringDecryptor.decodeString(new byte[]{}, 180))) {
            return new VendorIdReaderG(context);
        }
        if (manufacturer.contains(StringDecryptor.decodeString(new byte[]{}, 246))) {
            return new VendorIdReaderH(context);
        }
        if (manufacturer.contains(StringDecryptor.decodeString(new byte[]{}, 170))) {
            return new UriCursorIdReader(context);
        }
        if (manufacturer.contains(StringDecryptor.decryptString(new byte[]{}, 229))) {
            return new ReflectionIdReader(context);
        }
        if (manufacturer.contains(StringDecryptor.decryptString(new byte[]{}, 37))) {
            return new ServiceIdReader(context);
        }
        return null;
    }

    /**
     * Returns an empty string when no reader was stored; otherwise it returns whatever the
     * reader's timed readId gives.
     */
    public final String readId() {
        if (reader == null) {
            return "";
        }
        return reader.readId(TIMEOUT);
    }

    /**
     * Copies five integer extras from the current sticky broadcast for one action into a new map.
     * With no context in ContextHolder, no sticky intent or any exception, the caller gets back an
     * empty or partly filled map instead of an error.
     */
    public static Map<String, Integer> readStickyExtras() {
        Map<String, Integer> extras = new HashMap<>();
        Context appContext = ContextHolder.context;
        if (appContext == null) {
            return extras;
        }
        
        try {
            // A null receiver registers nothing; the call only returns the last sticky intent
            // matching the filter, or null if none exists.
            Intent intent = appContext.registerReceiver(
                    null, 
                    new IntentFilter(StringDecryptor.decryptString(new byte[]{}, 200))
            );
            
            if (intent == null) {
                return extras;
            }
            
            int firstExtra = intent.getIntExtra(StringDecryptor.decodeString(new byte[]{}, 57), 0);
            int secondExtra = intent.getIntExtra(StringDecryptor.decryptString(new byte[]{}, 45), 0);
            // Unlike the other four extras, a missing value here defaults to 100 rather than 0.
            int thirdExtra = intent.getIntExtra(StringDecryptor.decryptString(new byte[]{}, 127), 100);
            int fourthExtra = intent.getIntExtra(StringDecryptor.decryptString(new byte[]{}, 225), 0);
            int fifthExtra = intent.getIntExtra(StringDecryptor.decryptString(new byte[]{}, 160), 0);
            
            // Entries are added only after all five reads succeed, so an exception while reading
            // leaves the map empty.
            extras.put(StringDecryptor.decodeString(new byte[]{}, 210), firstExtra);
            extras.put(StringDecryptor.decodeString(new byte[]{}, 163), secondExtra);
            extras.put(StringDecryptor.decryptString(new byte[]{}, 134), thirdExtra);
            extras.put(StringDecryptor.decodeString(new byte[]{}, 175), fourthExtra);
            extras.put(StringDecryptor.decodeString(new byte[]{}, 229), fifthExtra);
            
        } catch (Exception ignored) {
        }
        return extras;
    }
}
