/*
 * Obtains and caches two device identifiers, oaid and vaid, by one of two routes chosen by
 * isSupportedDevice. When the manufacturer check passes, the getters read them directly from
 * DeviceHelper. Otherwise they call init, which starts MdidSdkHelper with a dynamic proxy listener
 * that writes both fields when the SDK calls back, and also registers callback with
 * ListenerRegistry. All state lives in one lazily created instance, and the getters pass the
 * stored context, so setContext should run before them. A value is fetched only while its cached
 * string is empty.
 */
package com.vivo.mobilead.identifier;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.vivo.mobilead.rom.util.IdentifierCallback;
import com.vivo.mobilead.rom.util.ListenerRegistry;
import com.vivo.mobilead.provider.DeviceHelper;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import app.core.codec.StringDecryptor;
import app.util.LogUtils;

/**
 * OAID 管理器
 */
public class IdentifierManager {

    /**
     * Set only through setContext, which ignores a null context or one without an application
     * context; until then the getters pass null onward.
     */
    private Context context;
    private static volatile IdentifierManager instance;

    /**
     * oaid
     */
    private String oaid;
    /**
     * vaid
     */
    private String vaid;
    /**
     * -1 未查询 | 0 不支持 | 1 支持 | 2 检查失败
     */
    private int supportCode = -1;

    /**
     * Set true by callback on success and false on failure; nothing in this class reads it.
     */
    private boolean loaded;
    /**
     * Set before the SDK is started and cleared when the proxy listener fires or the start throws,
     * so while a callback is pending any further init call returns at once.
     */
    private volatile boolean initializing = false;

    /**
     * Success overwrites oaid with the delivered value, and the proxy listener in init can also
     * write oaid, so whichever runs last wins; failure leaves oaid unchanged.
     */
    private IdentifierCallback callback = new IdentifierCallback() {
        @Override
        public void onSuccess(String oaid) {
            loaded = true;
            IdentifierManager.this.oaid = oaid;
        }

        @Override
        public void onFailure(final Exception e) {
            loaded = false;
        }
    };

    // 支持的设备
    private static boolean isSupportedDevice() {
        String manufacturer = Build.MANUFACTURER;
        // A null or empty manufacturer counts as unsupported.
        if (TextUtils.isEmpty(manufacturer)) {
            return false;
        }
        // The lowercased manufacturer matches if it contains one stored name or starts with
        // another; both names are decoded on every call.
        if(manufacturer.toLowerCase().contains(StringDecryptor.decryptString(new byte[]{}, 211))
                || manufacturer.toLowerCase().startsWith(StringDecryptor.decryptString(new byte[]{}, 49))){
            return true;
        }
        return false;
    }

    private IdentifierManager() {
    }

    /**
     * Double-checked locking on the volatile field: the outer read avoids locking once built, and
     * the inner check stops two racing threads from each creating an instance.
     */
    public static IdentifierManager getInstance() {
        if (instance == null) {
            synchronized (IdentifierManager.class) {
                if (instance == null) {
                    instance = new IdentifierManager();
                }
            }
        }
        return instance;
    }

    public void init(Context mContext){

        if (initializing) {
            return;
        }

        try {
            initializing = true;
            try {
                // If any of these classes is absent, this throws into the catch below, which
                // clears initializing and logs, so InitSdk is never reached.
                Class.forName(StringDecryptor.decryptString(new byte[]{}, 203));
                Class.forName(StringDecryptor.decryptString(new byte[]{}, 204));
                Class.forName(StringDecryptor.decryptString(new byte[]{}, 16));
                // 代理 IIdentifierListener 的回调，从中读取 oaid 和 vaid
                InvocationHandler invocationHandler = new InvocationHandler() {
                    private void readIdentifiers(final Object id) {
                        if (id instanceof IdSupplier) {
                            final IdSupplier supplier = (IdSupplier) id;
                            try {
                                oaid = supplier.getOAID();
                                vaid = supplier.getVAID();
                            } catch (Throwable ignored) {
                            }
                        }
                    }

                    // The method name is not checked: with one argument the supplier is args[0],
                    // with two it is args[1], and any other count reads nothing, yet initializing
                    // is still cleared so init can run again.
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args)
                            throws Throwable {
                        if (args != null) {
                            if (args.length == 1) {
                                this.readIdentifiers(args[0]);
                            } else if (args.length == 2) {
                                this.readIdentifiers(args[1]);
                            }
                        }
                        initializing = false;
                        return null;
                    }
                };
                MdidSdkHelper.InitSdk(mContext, true, (IIdentifierListener) Proxy.newProxyInstance(IIdentifierListener.class
                        .getClassLoader(), new Class[]{IIdentifierListener.class}, invocationHandler));
            } catch (Throwable e) {
                initializing = false;
                LogUtils.log(StringDecryptor.decryptString(new byte[]{}, 239),
                        StringDecryptor.decryptString(new byte[]{}, 236));
            }
            // Runs whether or not the SDK start succeeded, so oaid can still arrive through
            // callback.
            ListenerRegistry.register(mContext, callback);
        } catch (Exception e) {
        }
    }

    /**
     * 查询设备是否支持
     *
     * @param context 上下文
     * @return 0不支持 1 支持 2检查失败
     */
    private int querySupportCode(Context context) {
        // Starts at 2 and keeps it if the query throws or matches neither stored string; a reply
        // equal to the first string gives 1, equal to the second gives 0.
        int code = 2;
        try {
            String manufacturer = DeviceHelper.querySupport(context);
            if (StringDecryptor.decryptString(new byte[]{}, 27).equals(manufacturer)) {
                code = 1;
            } else if (StringDecryptor.decryptString(new byte[]{}, 131).equals(manufacturer)) {
                code = 0;
            }
        } catch (Exception ignored) {
        }
        return code;
    }

    // 设置上下文
    public void setContext(Context context) {
        if (context != null && context.getApplicationContext() != null) {
            this.context = context;
        }
    }

    // 获取是否支持此设备
    public int getSupportCode() {
        // Queries only while still -1 and only on a supported device; querySupportCode never
        // returns -1, so the first result sticks, while on other devices the field stays -1.
        if (supportCode == -1 && isSupportedDevice()) {
            supportCode = querySupportCode(this.context);
        }
        return supportCode;
    }

    // 获取 oaid
    public String getOaid() {
        // On a supported device the value is read synchronously; otherwise init is started and the
        // current value, possibly still empty, is returned, with the listener filling the field
        // for a later call.
        if (TextUtils.isEmpty(oaid)) {
            if (isSupportedDevice()) {
                oaid = DeviceHelper.getOaid(context);
            }else{
                init(this.context);
            }
        }
        return oaid;
    }

    // 获取 vaid
    public String getVaid() {
        // Mirrors getOaid; init's proxy listener fills vaid too, but callback only ever sets oaid.
        if (TextUtils.isEmpty(vaid)) {
            if (isSupportedDevice()) {
                vaid = DeviceHelper.getVaid(context);
            }else{
                init(this.context);
            }
        }
        return vaid;
    }
}
