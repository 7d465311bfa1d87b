/*
 * Keeps a process-wide list of module class names and lifecycle listeners, and passes Android
 * application and activity events on to them. loadModuleNames fills the name list from JSON asset
 * entries. applicationAttachBaseContext then runs reInit over the names and forwards the attach
 * event; init later runs each module's init through initExts. Modules extending ModuleLifecycle
 * are created once and cached in loadedModules, so init and reInit share one instance, while other
 * classes are created fresh and a Context method is called on them by reflection.
 */
package module.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.core.codec.StringDecryptor;
import app.singleton.Singleton;
import app.util.AssetLoader;
import app.util.LogUtils;
import app.share.codec.TextCodec;
import app.core.SdkManager;

import org.json.JSONObject;

public final class LifecycleManager extends Singleton {
    /**
     * Each forwarded event reaches listeners in registration order. Null entries may be added and
     * are skipped at dispatch, and a listener added twice receives every event twice.
     */
    private final ArrayList<LifecycleListener> lifecycleListeners = new ArrayList<>();
    /**
     * Fully qualified class names. Each loadModuleNames call clears and refills the list, and init
     * and reInit walk it in this order.
     */
    private final ArrayList<String> moduleNames = new ArrayList<>();
    /**
     * 标记init方法是否已经执行过
     */
    private boolean initialized = false;

    /**
     * 标记reInit方法是否已经执行过
     */
    private boolean reInitialized = false;

    /**
     * 支付结果监听器
     */
    private PayResultListener payResultListener = null;
    /**
     * 已经加载过并初始化过的module
     */
    private HashMap<String, ModuleLifecycle> loadedModules = new HashMap<>();

    public static LifecycleManager getInstance() {
        return (LifecycleManager) Singleton.getInstance(LifecycleManager.class);
    }

    /**
     * 加载所有的Module名
     *
     * @param context 应用上下文
     */
    public void loadModuleNames(Context context) {
        // Clearing first makes a repeated load replace the names rather than append to them, but
        // instances already in loadedModules stay cached.
        moduleNames.clear();
        try {
            String tip = StringDecryptor.decode(new byte[]{}, 224);
            // The asset name is a decoded constant passed through TextCodec, and each returned
            // entry is parsed below as one JSON object.
            List<String> jsonDatas = AssetLoader.loadFromSource(context, TextCodec.instance().transform(tip));
            String tag = StringDecryptor.decryptString(new byte[]{}, 107);
            LogUtils.debug(tag, StringDecryptor.decode(new byte[]{}, 246) + jsonDatas.size());

            // Empty entries are skipped, and an entry without the key adds nothing. The catch sits
            // outside the loop, so one parse error stops the remaining entries but keeps the names
            // collected so far.
            for (int i = 0; i < jsonDatas.size(); i++) {
                String json = jsonDatas.get(i);
                if (!TextUtils.isEmpty(json)) {
                    JSONObject jsonObject = new JSONObject(json);
                    if (jsonObject.has(StringDecryptor.decryptString(new byte[]{}, 160))) {
                        moduleNames.add(jsonObject.getString(StringDecryptor.decryptString(new byte[]{}, 136)));
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // This runs after the catch, so the final count is logged even when loading failed
        // partway.
        String tag = StringDecryptor.decode(new byte[]{}, 115);
        String message = StringDecryptor.decode(new byte[]{}, 216) + moduleNames.size();
        LogUtils.debug(tag, message);

    }

    /**
     * 将Activity创建事件分发给所有监听器
     *
     * @param activity Activity
     */
    public void activityOnCreate(Activity activity) {
        // Nothing here catches exceptions, so a listener that throws stops delivery to the
        // listeners after it. A listener that registers another listener during dispatch makes the
        // ArrayList iterator throw.
        for (LifecycleListener lifecycleListener : this.lifecycleListeners) {
            if (lifecycleListener != null) {
                lifecycleListener.onActivityCreate(activity);
            }
        }
    }

    /**
     * 将Activity暂停事件分发给所有监听器
     *
     * @param activity Activity
     */
    public void activityOnPause(Activity activity) {
        for (LifecycleListener lifecycleListener : this.lifecycleListeners) {
            if (lifecycleListener != null) {
                lifecycleListener.onActivityPause(activity);
            }
        }
    }

    /**
     * 将Activity恢复事件分发给所有监听器
     *
     * @param activity Activity
     */
    public void activityOnResume(Activity activity) {
        for (LifecycleListener lifecycleListener : this.lifecycleListeners) {
            if (lifecycleListener != null) {
                lifecycleListener.onActivityResume(activity);
            }
        }
    }

    /**
     * Past events are not replayed, so a listener must be added before the events it needs.
     */
    public void addLifeCycleListener(LifecycleListener lifecycleListener) {
        this.lifecycleListeners.add(lifecycleListener);
    }


    public void applicationAttachBaseContext(Application application) {
        LogUtils.debug(StringDecryptor.decode(new byte[]{}, 26), StringDecryptor.decode(new byte[]{}, 230));
        // Names must be loaded before reInit walks them, and reInit finishes before listeners see
        // onAttachBaseContext. Because reInitialized guards reInit, a second attach reloads the
        // names but does not rerun module reInit.
        loadModuleNames(application);
        reInit();
        for (LifecycleListener lifecycleListener : this.lifecycleListeners) {
            if (lifecycleListener != null) {
                lifecycleListener.onAttachBaseContext(application);
            }
        }
    }

    public void applicationOnCreate(Application application) {
        LogUtils.debug(StringDecryptor.decode(new byte[]{}, 240), StringDecryptor.decode(new byte[]{}, 119));
        for (LifecycleListener lifecycleListener : this.lifecycleListeners) {
            if (lifecycleListener != null) {
                lifecycleListener.onApplicationCreate(application);
            }
        }
    }

    /**
     * The names are logged on every call, but the loop runs only on the first call, so names
     * loaded afterwards are never initialized through init.
     */
    public void init() {
        String tag = StringDecryptor.decryptString(new byte[]{}, 83);
        String message = StringDecryptor.decryptString(new byte[]{}, 149) + moduleNames.toString();
        LogUtils.info(tag, message);
        if (!initialized) {
            // The flag is set before the loop, so a module that calls init again from its own init
            // gets no second pass.
            initialized = true;
            for (String className : moduleNames) {
                initExts(className);
            }
        }
    }

    /**
     * 初始化模块扩展
     * 该方法由init方法回调，ModuleLifecycle.init会被回调
     *
     * @param className 要初始化的类名
     */
    public void initExts(String className) {
        String tag = StringDecryptor.decode(new byte[]{}, 182);
        String message = StringDecryptor.decode(new byte[]{}, 3) + className;
        LogUtils.info(tag, message);
        // 获取当前类的类加载器
        ClassLoader localClassLoader = this.getClass().getClassLoader();
        try {
            // A name is cached only if reInit, or an earlier call here, created a ModuleLifecycle
            // for it. Its init runs here when isExecInit is false, and this branch leaves the flag
            // unchanged.
            if (loadedModules.containsKey(className)) {
                String tag1 = StringDecryptor.decode(new byte[]{}, 19);

                String msg = StringDecryptor.decode(new byte[]{}, 40) + className;

                LogUtils.warn(tag1, msg);

                ModuleLifecycle check = loadedModules.get(className);
                if (check != null && !check.isExecInit) {
                    String tag2 = StringDecryptor.decode(new byte[]{}, 68);
                    String msg2 = StringDecryptor.decryptString(new byte[]{}, 158);
                    LogUtils.warn(tag2, msg2);
                    check.init(SdkManager.instance().getApplication());
                }
                return;
            }

            // The class is loaded through this class's own loader and needs an accessible
            // no-argument constructor. Any failure is caught and printed, and only this name is
            // affected, because init calls initExts once per name.
            Class<?> mainClass = localClassLoader.loadClass(className);
            Object localObject = mainClass.newInstance();

            if (localObject == null) {
                return;
            }

            if (localObject instanceof ModuleLifecycle) {
                String msg = StringDecryptor.decode(new byte[]{}, 188);
                String message1 = StringDecryptor.decryptString(new byte[]{}, 58);
                LogUtils.warn(msg, message1);
                ModuleLifecycle listener = ((ModuleLifecycle) localObject);
                // The instance is cached only after init returns, so a module whose init throws is
                // not cached and the next call builds a new instance.
                listener.isExecInit = true;
                listener.init(SdkManager.instance().getApplication());
                loadedModules.put(className, listener);
            } else {
                // 否则通过反射调用该类接收Context参数的方法
                String methodName = StringDecryptor.decode(new byte[]{}, 65);
                // Classes that do not extend ModuleLifecycle get a new instance on every call and
                // are never cached. getDeclaredMethod sees only methods declared on that class
                // itself and throws if none matches. The method receives SdkManager's context,
                // whereas ModuleLifecycle modules receive its application.
                Method method = mainClass.getDeclaredMethod(methodName, Context.class);
                if (method != null) {
                    method.invoke(localObject, SdkManager.instance().getContext());
                }
            }
        } catch (Exception localException) {
            localException.printStackTrace();
        }
    }

    /**
     * 支付结果通知
     */
    public void onPayResult(int result, long platformTransID) {
        // Without a registered listener the result is dropped. Only one listener is held at a
        // time.
        if (payResultListener != null) {
            payResultListener.onPayResult2(result, platformTransID);
        }
    }

    /**
     * Follows the same path as initExts but calls reInit. It caches each new ModuleLifecycle, so
     * the later init finds that same object in loadedModules.
     */
    public void reInit() {
        if (!reInitialized) {
            reInitialized = true;
            for (String className : moduleNames) {
                // 获取当前类的类加载器
                ClassLoader localClassLoader = this.getClass().getClassLoader();
                try {
                    // For example, when a name appears twice in the list, the first pass sets
                    // isExecReInit and caches the instance, so the second pass finds the flag true
                    // and skips reInit.
                    if (loadedModules.containsKey(className)) {
                        String tag1 = StringDecryptor.decryptString(new byte[]{}, 143);

                        String msg = StringDecryptor.decryptString(new byte[]{}, 14) + className;

                        LogUtils.warn(tag1, msg);

                        ModuleLifecycle check = loadedModules.get(className);
                        if (check != null && !check.isExecReInit) {
                            String tag3 = StringDecryptor.decode(new byte[]{}, 160);
                            String msg3 = StringDecryptor.decode(new byte[]{}, 8);
                            LogUtils.warn(tag3, msg3);
                            check.reInit(SdkManager.instance().getApplication());
                        }
                        continue;
                    }

                    Class<?> mainClass = localClassLoader.loadClass(className);
                    Object localObject = mainClass.newInstance();
                    if (localObject == null) {
                        continue;
                    }
                    if (localObject instanceof ModuleLifecycle) {
                        String tag = StringDecryptor.decode(new byte[]{}, 82);
                        String message = StringDecryptor.decode(new byte[]{}, 98);
                        LogUtils.warn(tag, message);
                        ModuleLifecycle listener = ((ModuleLifecycle) localObject);
                        // If reInit throws, the put below never runs, so init later creates and
                        // initializes a fresh instance for that name.
                        listener.isExecReInit = true;
                        listener.reInit(SdkManager.instance().getApplication());
                        loadedModules.put(className, listener);
                    } else {
                        // 否则通过反射调用该类接收Context参数的方法
                        String methodName = StringDecryptor.decryptString(new byte[]{}, 124);
                        // A method name is decoded separately from the one initExts looks up, and
                        // the call is otherwise handled the same way.
                        Method method = mainClass.getDeclaredMethod(methodName, Context.class);
                        if (method != null) {
                            method.invoke(localObject, SdkManager.instance().getContext());
                        }
                    }

                } catch (Exception localException) {
                    // 忽略单个模块的异常，继续处理下一个模块
                }
            }
        }
    }

    /**
     * Replaces any previous listener; passing null stops notifications.
     */
    public void setOnPayResult(PayResultListener listener) {
        payResultListener = listener;
    }

    public interface PayResultListener {
        /**
         * The second argument receives the value onPayResult was given as platformTransID.
         */
        void onPayResult2(int result, long orderAmount);
    }

    /**
     * Has no default methods, so an implementation must provide all five callbacks even if it uses
     * only some of them.
     */
    public interface LifecycleListener {

        void onActivityCreate(Activity activity);

        void onActivityPause(Activity activity);

        void onActivityResume(Activity activity);

        void onAttachBaseContext(Application append);

        void onApplicationCreate(Application append);

    }

}
