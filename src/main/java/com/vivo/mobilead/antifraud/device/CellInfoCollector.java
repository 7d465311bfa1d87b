/*
 * Gathers the serving cell's identifiers into a string map, going through reflection with method,
 * class and service names that are decoded at runtime. getCellInfo first checks two permissions,
 * then asks getCellLocation, which picks a service by the result of detectPlatform and tries
 * several lookup methods in turn, falling back to parsing a list of cell records in
 * parseCellLocation. If that yields nothing, it calls a method on the object the constructor
 * obtained with Context.TELEPHONY_SERVICE. Both reflective helpers resolve only methods declared
 * on the target's runtime class. Every failure is swallowed, so callers get null or a partial map
 * rather than an exception.
 */
package com.vivo.mobilead.antifraud.device;

import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.CellLocation;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import com.vivo.mobilead.antifraud.context.ContextHolder;
import com.vivo.mobilead.antifraud.util.ReflectUtil;
import com.vivo.mobilead.antifraud.util.TextCodec;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;

import app.core.codec.StringDecryptor;

public final class CellInfoCollector {
    /**
     * Set once by the constructor and stays null if the context was missing or the reflective call
     * failed; getCellInfo only uses it as its last lookup.
     */
    private Object telephonyService = null;
    /**
     * Read by getServiceByName and getCellInfo; while it is null, getCellInfo fails inside its try
     * and returns the fallback map.
     */
    private Context context = null;

    public CellInfoCollector() {
        try {
            Context context2 = ContextHolder.context;
            if (context2 != null) {
                this.context = context2;
                // The method name is decoded and called with Context.TELEPHONY_SERVICE as its
                // single String argument; any exception leaves both fields in whatever state they
                // reached.
                this.telephonyService = ReflectUtil.invokeMethod(context2, TextCodec.decode(StringDecryptor.appKey(new byte[0], 79)), new Class[]{String.class}, new Object[]{Context.TELEPHONY_SERVICE});
            }
        } catch (Exception unused) {
        }
    }

    /**
     * 反射对象执行方法，返回值为int
     */
    private static int invokeIntMethod(Object target, String method, Object... args)
            throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {

        // The lookup asks for a method with no parameters whatever args holds, so only
        // zero-argument methods are found; the result is unboxed, so a non-Integer return throws
        // ClassCastException to the caller.
        Method m = target.getClass().getDeclaredMethod(method);
        if (!m.isAccessible()) {
            m.setAccessible(true);
        }
        Object ret = m.invoke(target, args);
        return (Integer) ret;
    }

    /**
     * 解析信息，获取基站信息字段
     */
    private CellLocation parseCellLocation(List<?> allCellInfo) {
        // A null or empty list gives null without any class loading.
        if (allCellInfo != null && !allCellInfo.isEmpty()) {
            GsmCellLocation gsmCellLocation = null;
            CdmaCellLocation cdcmCellLocaiton = null;
            int cellLocationType = 0;
            ClassLoader classLoader = ClassLoader.getSystemClassLoader();
            for (int index = 0; index < allCellInfo.size(); index++) {
                Object cellInfo = allCellInfo.get(index);
                if (cellInfo != null) {
                    try {
                        // The four classes are loaded again for every element; if any load fails,
                        // the catch below skips that element and the loop moves on.
                        Class<?> firstCellInfoClass = classLoader.loadClass(TextCodec.decode(StringDecryptor.decryptString(new byte[0], 20)));
                        Class<?> secondCellInfoClass = classLoader.loadClass(TextCodec.decode(StringDecryptor.decryptString(new byte[0], 6)));
                        Class<?> thirdCellInfoClass = classLoader.loadClass(TextCodec.decode(StringDecryptor.appKey(new byte[0], 231)));
                        Class<?> fourthCellInfoClass = classLoader.loadClass(TextCodec.decode(StringDecryptor.decryptString(new byte[0], 209)));
                        // The order of these checks decides the type: an element matching more
                        // than one class gets the lowest number.
                        if (firstCellInfoClass.isInstance(cellInfo)) {
                            cellLocationType = 1;
                        } else if (secondCellInfoClass.isInstance(cellInfo)) {
                            cellLocationType = 2;
                        } else if (thirdCellInfoClass.isInstance(cellInfo)) {
                            cellLocationType = 3;
                        } else if (fourthCellInfoClass.isInstance(cellInfo)) {
                            cellLocationType = 4;
                        } else {
                            cellLocationType = 0;
                        }

                        if (cellLocationType > 0) {
                            // The cast does not change the object; the same decoded zero-argument
                            // method is called for all four types to get the detail object read
                            // below.
                            Object cellDetails = invokeMethodByArgs((cellLocationType == 1 ? firstCellInfoClass.cast(cellInfo) : cellLocationType == 2 ? secondCellInfoClass.cast(cellInfo) : cellLocationType == 3 ? thirdCellInfoClass.cast(cellInfo) : fourthCellInfoClass.cast(cellInfo)), TextCodec.decode(StringDecryptor.decryptString(new byte[0], 172)));
                            if (cellDetails != null) {
                                int lacId;
                                int cellId;
                                if (cellLocationType == 4) {
                                    cdcmCellLocaiton = new CdmaCellLocation();
                                    int systemId = invokeIntMethod(cellDetails, TextCodec.decode(StringDecryptor.appKey(new byte[0], 159)));
                                    int networkId = invokeIntMethod(cellDetails, TextCodec.decode(StringDecryptor.appKey(new byte[0], 236)));
                                    int baseStationId = invokeIntMethod(cellDetails, TextCodec.decode(StringDecryptor.decryptString(new byte[0], 214)));
                                    int longitude = invokeIntMethod(cellDetails, TextCodec.decode(StringDecryptor.appKey(new byte[0], 180)));
                                    // Android's setCellLocationData takes base station id,
                                    // latitude, longitude, system id and network id in that order,
                                    // so the value read inline fills the latitude slot.
                                    cdcmCellLocaiton.setCellLocationData(baseStationId,
                                            invokeIntMethod(cellDetails, TextCodec.decode(StringDecryptor.appKey(new byte[0], 186))), longitude, systemId,
                                            networkId);
                                    // The first element that yields details ends the loop, so
                                    // later elements are never read.
                                    break;
                                }
                                // Type 3 reads its two values through different decoded getters
                                // than types 1 and 2, but all three produce a GsmCellLocation.
                                if (cellLocationType == 3) {
                                    lacId = invokeIntMethod(cellDetails, TextCodec.decode(StringDecryptor.appKey(new byte[0], 188)));
                                    cellId = invokeIntMethod(cellDetails, TextCodec.decode(StringDecryptor.appKey(new byte[0], 95)));
                                    gsmCellLocation = new GsmCellLocation();
                                } else {
                                    lacId = invokeIntMethod(cellDetails, TextCodec.decode(StringDecryptor.appKey(new byte[0], 203)));
                                    cellId = invokeIntMethod(cellDetails, TextCodec.decode(StringDecryptor.decryptString(new byte[0], 156)));
                                    gsmCellLocation = new GsmCellLocation();
                                }
                                gsmCellLocation.setLacAndCid(lacId, cellId);
                                break;
                            }
                        }
                    } catch (Exception e) {
                    }
                }
            }
            // The choice follows the type of the last element examined; if a type-4 getter throws
            // after the object was created, that unfilled CdmaCellLocation can still be returned
            // here.
            if (cellLocationType == 4) {
                return cdcmCellLocaiton;
            }
            return gsmCellLocation;
        }
        return null;
    }

    /**
     * 通过反射按名称获取服务
     */
    private Object getServiceByName(String serviceName) {
        try {
            Context context2 = this.context;
            if (context2 != null) {
                // The call goes to the application context; a null context or any exception gives
                // null.
                return ReflectUtil.invokeMethod(context2.getApplicationContext(), TextCodec.decode(StringDecryptor.decryptString(new byte[0], 7)), new Class[]{String.class}, new Object[]{serviceName});
            }
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 根据平台获取对应的服务
     */
    private Object getPlatformService() {
        int platform = detectPlatform();
        String serviceName = "";
        // Platforms 0, 1 and 2 each select their own encoded name; any other value, such as -1001,
        // returns null without a lookup. Decoding happens once, after the choice.
        if (platform != 0) {
            if (platform != 1) {
                if (platform != 2) {
                    return null;
                }
                serviceName = StringDecryptor.appKey(new byte[0], 206);
            } else {
                serviceName = StringDecryptor.appKey(new byte[0], 224);
            }
        } else {
            serviceName = StringDecryptor.decryptString(new byte[0], 67);
        }
        return getServiceByName(TextCodec.decode(serviceName));
    }

    /**
     * @return 根据平台加载的服务类，加载失败时为 null
     */
    private Class<?> getServiceClass() {
        ClassLoader classLoader = ClassLoader.getSystemClassLoader();
        int platform = detectPlatform();
        String clsStr = null;
        Class<?> aClass = null;
        // The same platform-to-name mapping as in getCellLocation, but for a class; for a platform
        // outside 0 to 2 no name is chosen.
        if (platform != 0) {
            if (platform != 1) {
                if (platform != 2) {
                    clsStr = null;
                } else {
                    clsStr = TextCodec.decode(StringDecryptor.appKey(new byte[0], 22));
                }
            } else {
                clsStr = TextCodec.decode(StringDecryptor.appKey(new byte[0], 0));
            }
        } else {
            clsStr = TextCodec.decode(StringDecryptor.appKey(new byte[0], 20));
        }
        // Any load failure is swallowed and leaves null, which getCellLocation does not check
        // before calling isInstance, so its outer catch then returns null.
        try {
            aClass = classLoader.loadClass(clsStr);
        } catch (Exception unused) {
        }
        return aClass;
    }

    /**
     * @return 1 或 2：找到对应的平台类；0：均未找到；-1001：安全异常
     */
    private static int detectPlatform() {
        int platform;

        // A first-class probe that fails for any reason, SecurityException included, moves on to
        // the second probe; only the second probe can give -1001.
        try {
            Class.forName(TextCodec.decode(StringDecryptor.decryptString(new byte[0], 37)));
            platform = 1;
        } catch (Exception unused) {
            try {
                Class.forName(TextCodec.decode(StringDecryptor.decryptString(new byte[0], 98)));
                platform = 2;
            } catch (SecurityException unused2) {
                platform = -1001;
            } catch (Exception unused3) {
                platform = 0;
            }
        }
        return platform;
    }

    /**
     * 动态反射调用方法
     */
    private static Object invokeMethodByArgs(Object target, String method, Object... args)
            throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {

        Class<?> cls = target.getClass();

        // Parameter types come from the runtime classes of the arguments, so no argument may be
        // null.
        Class<?>[] argsClass = new Class[args.length];

        for (int i = 0, j = args.length; i < j; i++) {
            argsClass[i] = args[i].getClass();

            // Autoboxed ints must be mapped back, since invokeMethodByArgs(x, name, 0) passes an
            // Integer while the target method takes int; other wrapper types are left unmapped.
            if (argsClass[i] == Integer.class) {
                argsClass[i] = int.class;
            }
        }
        Method m = cls.getDeclaredMethod(method, argsClass);
        if (!m.isAccessible()) {
            m.setAccessible(true);
        }
        return m.invoke(target, args);
    }

    /**
     * 依次尝试多种方式获取基站位置
     */
    private CellLocation getCellLocation() {
        try {
            // detectPlatform runs again here and in getServiceClass, so the service and the class
            // are each chosen from a fresh probe.
            int platform = detectPlatform();
            String serviceName = null;

            Object service = null;
            if (platform != 0) {
                if (platform != 1) {
                    if (platform == 2) {
                        serviceName = StringDecryptor.decryptString(new byte[0], 15);
                        service = getServiceByName(TextCodec.decode(serviceName));
                    }
                } else {
                    serviceName = StringDecryptor.appKey(new byte[0], 61);
                    service = getServiceByName(TextCodec.decode(serviceName));
                }

            } else {
                serviceName = StringDecryptor.decryptString(new byte[0], 169);
                service = getServiceByName(TextCodec.decode(serviceName));
            }
            // A platform of -1001 or a failed service lookup ends here, before getServiceClass is
            // reached.
            if (service == null)
                return null;
            Object cellLocation = null;
            Class<?> serviceClass = getServiceClass();
            // A service that is not an instance of the loaded class skips every lookup below, and
            // the method returns null.
            if (serviceClass.isInstance(service)) {
                Object serviceObject = serviceClass.cast(service);
                String clsStr;
                clsStr = TextCodec.decode(StringDecryptor.appKey(new byte[0], 102));
                // Lookups run from cheapest to broadest: the first method with no argument, then
                // with 0 and 1, then a second method with 1, then the list of cell records.
                try {
                    cellLocation = invokeMethodByArgs(serviceObject, clsStr);
                } catch (Exception ignored) {
                }
                if (cellLocation == null) {
                    // The 0 and 1 calls share one try, so if the call with 0 throws, the call with
                    // 1 is not attempted.
                    try {
                        cellLocation = invokeMethodByArgs(serviceObject, clsStr, 0);
                        if (cellLocation == null) {
                            cellLocation = invokeMethodByArgs(serviceObject, clsStr, 1);
                        }
                    } catch (Exception e) {
                    }
                }
                if (cellLocation == null) {
                    clsStr = TextCodec.decode(StringDecryptor.appKey(new byte[0], 69));
                    try {
                        cellLocation = invokeMethodByArgs(serviceObject, clsStr, 1);
                    } catch (Exception e) {
                    }
                }
                //多基站
                if (cellLocation == null) {
                    // This call returns a list; a failure leaves cellInfo null, which
                    // parseCellLocation turns into null.
                    clsStr = TextCodec.decode(StringDecryptor.decryptString(new byte[0], 175));
                    List<?> cellInfo = null;
                    try {
                        cellInfo = (List<?>) invokeMethodByArgs(serviceObject, clsStr);
                    } catch (Exception e) {
                    }
                    cellLocation = parseCellLocation(cellInfo);
                }
            }

            // The cast throws ClassCastException if a lookup returned some other type; the catch
            // below turns that into null.
            if (cellLocation != null)
                return (CellLocation) cellLocation;
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * The map is empty when neither permission is granted or no location is found; it carries the
     * single fallback entry when an exception is thrown before any other entry is written.
     */
    public final HashMap<String, String> getCellInfo() {
        HashMap<String, String> map = new HashMap();
        PackageManager packageManager;
        String value = "";
        try {
            // A null context throws here, and the catch adds the fallback entry with an empty
            // value.
            packageManager = this.context.getPackageManager();
            value = "";
            int gsmPermission = packageManager.checkPermission(StringDecryptor.appKey(new byte[0], 103), this.context.getPackageName());
            int cdmaPermission = packageManager.checkPermission(StringDecryptor.decryptString(new byte[0], 176), this.context.getPackageName());
            // 0 is PackageManager.PERMISSION_GRANTED, so either granted permission is enough to
            // continue.
            if (gsmPermission == 0 || cdmaPermission == 0) {
                // From here on the fallback entry written by the catch carries this decoded value
                // instead of an empty string.
                value = TextCodec.decode(StringDecryptor.decryptString(new byte[0], 62));
                CellLocation cellLocation = getCellLocation();
                // The telephony object from the constructor is tried only when every service-based
                // path in getCellLocation returned null.
                if (cellLocation == null) {
                    Object telInfo = this.telephonyService;
                    if (telInfo != null) {
                        cellLocation = (CellLocation) ReflectUtil.invokeMethod(telInfo, TextCodec.decode(StringDecryptor.appKey(new byte[0], 250)));
                    }
                }
                // No location means an empty map: nothing has been put into it yet.
                if (cellLocation == null) {
                    return map;
                }
                // A GSM location adds three entries: a type marker, the cell id and the location
                // area code.
                if (cellLocation instanceof GsmCellLocation) {
                    String str = StringDecryptor.appKey(new byte[0], 147);
                    map.put(str, TextCodec.decode(StringDecryptor.decryptString(new byte[0], 187)));
                    GsmCellLocation gsmCellLocation = (GsmCellLocation) cellLocation;
                    map.put(TextCodec.decode(StringDecryptor.decryptString(new byte[0], 216)), String.valueOf(gsmCellLocation.getCid()));
                    map.put(TextCodec.decode(StringDecryptor.decryptString(new byte[0], 19)), String.valueOf(gsmCellLocation.getLac()));
                } else if (cellLocation instanceof CdmaCellLocation) {
                    String str2 = StringDecryptor.appKey(new byte[0], 160);
                    map.put(str2, TextCodec.decode(StringDecryptor.decryptString(new byte[0], 255)));
                    CdmaCellLocation cdmaCellLocation = (CdmaCellLocation) cellLocation;
                    map.put(TextCodec.decode(StringDecryptor.decryptString(new byte[0], 6)), String.valueOf(cdmaCellLocation.getBaseStationId()));
                    map.put(TextCodec.decode(StringDecryptor.decryptString(new byte[0], 146)), String.valueOf(cdmaCellLocation.getNetworkId()));
                    map.put(TextCodec.decode(StringDecryptor.decryptString(new byte[0], 102)), String.valueOf(cdmaCellLocation.getSystemId()));
                    map.put(TextCodec.decode(StringDecryptor.appKey(new byte[0], 118)), String.valueOf(cdmaCellLocation.getBaseStationLatitude()));
                    map.put(TextCodec.decode(StringDecryptor.decryptString(new byte[0], 101)), String.valueOf(cdmaCellLocation.getBaseStationLongitude()));
                } else {
                    return map;
                }
                return map;
            }
            return map;
        } catch (Exception e) {
            // Entries written before the exception stay in the map, and this one is added next to
            // them.
            map.put(StringDecryptor.appKey(new byte[0], 206), value);
            return map;
        }
    }
}
