/*
 * Identifies the device's ROM from the build brand and manufacturer, and reads its version from
 * system properties. getRomInfo lowercases Build.BRAND and Build.MANUFACTURER and tests them, in a
 * fixed order, against the romKeys arrays with containsAny. The first array that matches supplies
 * the name from its first entry. The version comes from getSystemProperty, which tries several
 * property sources in turn and then falls back to Build.DISPLAY and a fixed default. The result is
 * kept in the static romInfo field, so later calls, including isTargetRom, reuse the first
 * detection.
 */
package device.rom;

import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.Properties;

import app.core.codec.StringDecryptor;

public final class RomDetector {
    /**
     * getRomInfo checks the key arrays in numeric order, so an earlier array wins when a device
     * matches several. An empty array can never match because containsAny has no key to test. For
     * a non-empty array, the first entry is also the reported name.
     */
    public static final String[] romKeys01 = new String[]{};
    public static final String[] romKeys02 = new String[]{StringDecryptor.decode(new byte[]{}, 129)};
    public static final String[] romKeys03 = new String[]{};
    public static final String[] romKeys04 = new String[]{};
    public static final String[] romKeys05 = new String[]{};
    public static final String[] romKeys06 = new String[]{};
    public static final String[] romKeys07 = new String[]{};
    public static final String[] romKeys08 = new String[]{};
    public static final String[] romKeys09 = new String[]{};
    public static final String[] romKeys10 = new String[]{};
    public static final String[] romKeys11 = new String[]{StringDecryptor.decryptString(new byte[]{}, 255), StringDecryptor.decode(new byte[]{}, 41)};
    public static final String[] romKeys12 = new String[]{};
    public static final String[] romKeys13 = new String[]{};
    public static final String[] romKeys14 = new String[]{};
    public static final String[] romKeys15 = new String[]{};
    public static final String[] romKeys16 = new String[]{};
    public static final String[] romKeys17 = new String[]{};
    public static final String[] romKeys18 = new String[]{StringDecryptor.decode(new byte[]{}, 254)};
    public static final String[] romKeys19 = new String[]{};
    public static final String[] romKeys20 = new String[]{};

    // Cached result of getRomInfo()
    public static RomInfo romInfo;

    // Build method found by reflection that maps a property key to its value
    public static Method buildPropertyMethod;

    /**
     * Holds a detected ROM name and version. Both fields stay null until getRomInfo fills them.
     */
    public static class RomInfo {

        public String name;

        public String version;

        @Override
        public String toString() {
            // Puts name and version between fixed decoded labels. A null field prints as "null"
            // through string concatenation.
            return StringDecryptor.decode(new byte[]{}, 131) + this.name
                    + StringDecryptor.decode(new byte[]{}, 160) + this.version
                    + StringDecryptor.decryptString(new byte[]{}, 28);
        }
    }

    /**
     * Returns true when the brand or the manufacturer contains any of the given keys.
     */
    public static boolean containsAny(String brand, String manufacturer, String... keys) {
        // This is a plain substring match, so a key matches anywhere inside the lowercased brand
        // or manufacturer. An empty keys array returns false, and a null brand or manufacturer
        // would throw NullPointerException; getRomInfo always substitutes a fallback before
        // calling.
        for (String key : keys) {
            if (brand.contains(key) || manufacturer.contains(key)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Looks up a property value, trying a reflected Build method, a process, a properties file
     * under the system root directory and a reflected static lookup in turn; falls back to
     * Build.DISPLAY and then to a fixed default.
     */
    public static String getSystemProperty(String key) {
        // A null or empty key returns an empty string at once, skipping every source and the
        // default below.
        if (TextUtils.isEmpty(key)) {
            return "";
        }
        String value = "";
        Class<RomDetector> cls = RomDetector.class;
        // The class lock is held only while the reflected method is resolved. Later calls read the
        // cached field outside the lock.
        synchronized (cls) {
            if (buildPropertyMethod == null) {
                String methodName = StringDecryptor.decryptString(new byte[]{}, 147);
                Method method = null;
                try {
                    // If the method is absent, the stack trace is printed and buildPropertyMethod
                    // stays null, so the lookup runs again on every call.
                    method = Build.class.getDeclaredMethod(methodName, String.class);
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                }
                if (method != null) {
                    method.setAccessible(true);
                    buildPropertyMethod = method;
                }
            }
        }
        Method lookup = buildPropertyMethod;
        if (lookup != null) {
            try {
                // Any reflection failure is swallowed and value stays empty, which lets the next
                // source run.
                value = (String) lookup.invoke(null, key);
            } catch (Exception e) {
            }
            try {
                if (!TextUtils.isEmpty(value)) {
                    return value;
                }
            } catch (Exception e) {
            }
        }
        // key is already known to be non-empty here, so this check always passes.
        if (!TextUtils.isEmpty(key)) {
            BufferedReader bufferedReader = null;
            try {
                // Runs a command built from a decoded prefix plus the key and keeps only the first
                // output line. readLine returns null when the process prints nothing, and
                // TextUtils.isEmpty treats that null as empty.
                bufferedReader = new BufferedReader(new InputStreamReader(Runtime.getRuntime().exec(StringDecryptor.decryptString(new byte[]{}, 86) + key).getInputStream()), 1024);
                value = bufferedReader.readLine();
            } catch (IOException e) {
                value = "";
            } finally {
                if (bufferedReader != null) {
                    try {
                        bufferedReader.close();
                    } catch (IOException e) {
                    }
                }
            }
            if (TextUtils.isEmpty(value)) {
                value = "";
                try {
                    Properties properties = new Properties();
                    // Reads a properties file from the system root directory. Any failure,
                    // including a missing file, leaves value empty.
                    properties.load(new FileInputStream(new File(Environment.getRootDirectory(), StringDecryptor.decode(new byte[]{}, 5))));
                    value = properties.getProperty(key, "");
                } catch (Exception e) {
                }
                // The reflective static lookup is tried only below Android P (API 28).
                if (TextUtils.isEmpty(value) && Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                    try {
                        Class<?> lookupClass = Class.forName(StringDecryptor.decryptString(new byte[]{}, 96));
                        // Calls a two-argument static method with the key and an empty default, so
                        // a missing property yields an empty string rather than null.
                        value = (String) lookupClass.getMethod(StringDecryptor.decode(new byte[]{}, 3), String.class, String.class).invoke(lookupClass, key, "");
                    } catch (Exception e) {
                        value = "";
                    }
                }
            }
        }
        // An empty result, or one equal to a fixed decoded marker, is replaced with the lowercased
        // Build.DISPLAY when that is not empty.
        if (TextUtils.isEmpty(value) || value.equals(StringDecryptor.decode(new byte[]{}, 255))) {
            try {
                String display = Build.DISPLAY;
                if (!TextUtils.isEmpty(display)) {
                    value = display.toLowerCase();
                }
            } catch (Throwable th) {
            }
        }
        // value is still empty here only when Build.DISPLAY was empty too. This default means a
        // non-empty key never produces an empty result.
        if (TextUtils.isEmpty(value)) {
            value = StringDecryptor.decode(new byte[]{}, 10);
        }
        return value;
    }

    public static RomInfo getRomInfo() {
        // This is a lazy cache: the first call does the detection and every later call returns the
        // same object. Build values read afterwards are never consulted again.
        if (romInfo != null) {
            return romInfo;
        }
        romInfo = new RomInfo();
        String brand = null;
        try {
            String buildBrand = Build.BRAND;
            if (!TextUtils.isEmpty(buildBrand)) {
                brand = buildBrand.toLowerCase();
            }
        } catch (Throwable th) {
        }
        // Fallback for when Build.BRAND is empty or reading it throws, so containsAny never
        // receives null.
        if (brand == null) {
            brand = StringDecryptor.decryptString(new byte[]{}, 5);
        }
        String manufacturer = null;
        try {
            String buildManufacturer = Build.MANUFACTURER;
            if (!TextUtils.isEmpty(buildManufacturer)) {
                manufacturer = buildManufacturer.toLowerCase();
            }
        } catch (Throwable th) {
        }
        if (manufacturer == null) {
            manufacturer = StringDecryptor.decryptString(new byte[]{}, 225);
        }
        // The first array is handled alone because its version comes from a split. If the property
        // value splits into "x" and "y" around the decoded separator, the version is "y". If the
        // separator is absent, split returns one element and the whole value is kept. split treats
        // the separator as a regular expression.
        if (containsAny(brand, manufacturer, romKeys01)) {
            romInfo.name = romKeys01[0];
            String version = getSystemProperty(StringDecryptor.decode(new byte[]{}, 179));
            String[] split = version.split(StringDecryptor.decode(new byte[]{}, 22));
            if (split.length > 1) {
                romInfo.version = split[1];
            } else {
                romInfo.version = version;
            }
        } else {
            // Each of these branches reads its version from its own property key.
            if (containsAny(brand, manufacturer, romKeys02)) {
                romInfo.name = romKeys02[0];
                romInfo.version = getSystemProperty(StringDecryptor.decryptString(new byte[]{}, 109));
            } else if (containsAny(brand, manufacturer, romKeys03)) {
                romInfo.name = romKeys03[0];
                romInfo.version = getSystemProperty(StringDecryptor.decode(new byte[]{}, 89));
            } else if (containsAny(brand, manufacturer, romKeys04)) {
                romInfo.name = romKeys04[0];
                romInfo.version = getSystemProperty(StringDecryptor.decode(new byte[]{}, 139));
            } else if (containsAny(brand, manufacturer, romKeys05)) {
                romInfo.name = romKeys05[0];
                romInfo.version = getSystemProperty(StringDecryptor.decryptString(new byte[]{}, 196));
            } else if (containsAny(brand, manufacturer, romKeys06)) {
                romInfo.name = romKeys06[0];
                romInfo.version = getSystemProperty(StringDecryptor.decode(new byte[]{}, 121));
            } else if (containsAny(brand, manufacturer, romKeys07)) {
                romInfo.name = romKeys07[0];
                romInfo.version = getSystemProperty(StringDecryptor.decryptString(new byte[]{}, 199));
            } else if (containsAny(brand, manufacturer, romKeys08)) {
                romInfo.name = romKeys08[0];
                romInfo.version = getSystemProperty(StringDecryptor.decode(new byte[]{}, 53));
            } else if (containsAny(brand, manufacturer, romKeys09)) {
                romInfo.name = romKeys09[0];
                romInfo.version = getSystemProperty(StringDecryptor.decode(new byte[]{}, 221));
            } else {
                // These arrays share one naming path and differ only in the name they report.
                String name;
                if (containsAny(brand, manufacturer, romKeys10)) {
                    name = romKeys10[0];
                } else if (containsAny(brand, manufacturer, romKeys11)) {
                    name = romKeys11[0];
                } else if (containsAny(brand, manufacturer, romKeys12)) {
                    name = romKeys12[0];
                } else if (containsAny(brand, manufacturer, romKeys13)) {
                    name = romKeys13[0];
                } else if (containsAny(brand, manufacturer, romKeys14)) {
                    name = romKeys14[0];
                } else if (containsAny(brand, manufacturer, romKeys15)) {
                    name = romKeys15[0];
                } else if (containsAny(brand, manufacturer, romKeys16)) {
                    name = romKeys16[0];
                } else if (containsAny(brand, manufacturer, romKeys17)) {
                    name = romKeys17[0];
                } else if (containsAny(brand, manufacturer, romKeys18)) {
                    name = romKeys18[0];
                } else if (containsAny(brand, manufacturer, romKeys19)) {
                    name = romKeys19[0];
                } else if (containsAny(brand, manufacturer, romKeys20)) {
                    name = romKeys20[0];
                } else {
                    // No known ROM matched: report the manufacturer
                    name = manufacturer;
                }
                romInfo.name = name;
                // getSystemProperty returns an empty string for an empty key, so every ROM on this
                // path gets an empty version.
                romInfo.version = getSystemProperty("");
            }
        }
        return romInfo;
    }

    public static boolean isTargetRom() {
        // True only when detection chose the single entry of romKeys02 as the name. Calling this
        // also triggers detection on first use.
        return romKeys02[0].equals(getRomInfo().name);
    }
}
