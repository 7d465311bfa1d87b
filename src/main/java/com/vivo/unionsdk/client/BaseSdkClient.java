/*
 * Implements the shared client entry points. initSdk loads the caller's option map into configInfo
 * and stops early when the current process is not the expected one. Otherwise it starts the
 * runtime services in order, then loads hooks and plugins asynchronously and reports completion
 * through sdkCallback. The fields configInfo and isOtherProcess are the state kept between calls.
 * Most other methods hand their arguments to a singleton manager or handler, while the payment,
 * role, command, reset, vibration and light methods have empty bodies in this class.
 * ActivityStateManager moves through states 1 and 2 during init and 3 and 4 on login.
 */
package com.vivo.unionsdk.client;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.vivo.unionsdk.AppChecker;
import com.vivo.unionsdk.SdkRuntime;
import com.vivo.unionsdk.Wave;
import com.vivo.unionsdk.channel.ChannelInfoManager;
import com.vivo.unionsdk.call.handler.HandlerFactory;
import com.vivo.unionsdk.plugin.load2.PluginLoader;
import com.vivo.unionsdk.cmd.JumpUtils;
import com.vivo.unionsdk.config.RemoteConfigManager;
import com.vivo.unionsdk.core.AuthManager;
import com.vivo.unionsdk.core.StartupConfig;
import com.vivo.unionsdk.account.state.ActivityStateManager;
import com.vivo.unionsdk.dynamic.client.hook.HookLoader;
import com.vivo.unionsdk.dynamic.client.internal.DynamicClient;
import com.vivo.unionsdk.dynamic.stability.StabilityMonitor;
import com.vivo.unionsdk.open.AuthenticCallback;
import com.vivo.unionsdk.open.ChannelInfoCallback;
import com.vivo.unionsdk.open.InitCallback;
import com.vivo.unionsdk.open.SdkInitCallback;
import com.vivo.unionsdk.open.SignPayInfo;
import com.vivo.unionsdk.open.SignPayResultCallback;
import com.vivo.unionsdk.open.VivoCallback;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRoleInfo;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.open.template.SdkCall;
import com.vivo.unionsdk.utils.Device;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;

import java.util.HashMap;
import java.util.Map;

import app.core.codec.StringDecryptor;

public abstract class BaseSdkClient implements ISdkClient
{
    /**
     * Set to true by checkMainProcess when the running process differs from the expected one.
     * Nothing in this class sets it back to false, so later initSdk calls on the same object also
     * return early.
     */
    public boolean isOtherProcess;
    /**
     * Holds the options parsed from the map given to initSdk. checkMainProcess reads its process
     * name and may replace an app type of -1 with 1.
     */
    public VivoConfigInfo configInfo = new VivoConfigInfo();

    @Override
    public String getVersion()
    {
        // Returns a fixed string produced by StringDecryptor; the result does not depend on any
        // runtime state.
        return StringDecryptor.decode(new byte[]{}, 32);
    }

    /**
     * Must run on the main looper thread with a non-empty packageName, or checkMainProcess throws
     * IllegalArgumentException before any service starts. The same packageName is also handed to
     * AuthManager.setToken.
     */
    @Override
    public void initSdk(Context context, String packageName, final Map<String, String> initParam, final SdkInitCallback sdkCallback,
                        InitCallback listener)
    {
        //读取配置
        configInfo.fromMap(initParam);
        configInfo.setInitCallback(listener);

        // Runs before checkMainProcess, so StartupConfig receives the app type as read from the
        // map, before a -1 is replaced with 1.
        StartupConfig.getInstance().setEnabled(configInfo.isPassPrivacy(),
                configInfo.getAppType());

        // 非主进程不继续初始化
        checkMainProcess(context, packageName, configInfo);
        // Relies on the field rather than the return value of checkMainProcess. In a secondary
        // process none of the services below start and sdkCallback is never called.
        if (isOtherProcess)
        {
            return;
        }

        Wave.init();

        // The service inits below run in this order. RemoteConfigManager.init must come before
        // updateVivoFlag, because that method queues a fetch on the callback list and handler
        // created by init.
        SdkRuntime.init(context);

        // 渠道信息
        ChannelInfoManager.getInstance().init(context);

        //远程CFG
        RemoteConfigManager.getInstance().init(context);

        //vivo匹配
        updateVivoFlag(context);

        // 账号管理
        AuthManager.getInstance().setToken(packageName);

        // 状态标记
        ActivityStateManager.getInstance().setState(1);

        // 动态库加载
        HookLoader.load(context, initParam.get(
                StringDecryptor.decode(new byte[]{}, 50)),
                new SafetyTask()
                {
                    // Runs when HookLoader invokes the task with the value read from initParam.
                    // Plugins load only after that, and state 2 plus onInitFinished follow the
                    // plugin load, so sdkCallback fires once both steps are done.
                    @Override
                    public void doTask()
                    {
                        LOG.d(StringDecryptor.decode(new byte[]{}, 206), StringDecryptor.decryptString(new byte[]{}, 97));
                        PluginLoader.loadPlugins(context, initParam);

                        // 状态标记
                        ActivityStateManager.getInstance().setState(2);
                        // sdkCallback is used without a null check, so callers must pass a
                        // non-null callback.
                        sdkCallback.onInitFinished();
                    }
                });
    }


    @Override
    public void getChannelInfo(ChannelInfoCallback callback)
    {
        // Only registers the callback; it is not invoked here.
        ChannelInfoManager.getInstance().registerCallback(callback);
    }


    @Override
    public void doAuthentication(AuthenticCallback callback, final Activity activity, String token)
    {
        AuthManager.getInstance().authenticate(callback, activity, token);
    }

    @Override
    public void jumpGameCenter(Activity activity)
    {
        // Builds the extra jump parameters: three fixed key/value pairs and the activity's package
        // name stored under two different keys. The activity must be non-null, since its package
        // name is read three times.
        Map<String, String> param = new HashMap<>();
        param.put(StringDecryptor.decryptString(new byte[]{}, 181),
                StringDecryptor.decryptString(new byte[]{}, 160));

        param.put(StringDecryptor.decryptString(new byte[]{}, 20), activity.getPackageName());
        param.put(StringDecryptor.decode(new byte[]{}, 0), activity.getPackageName());
        param.put(StringDecryptor.decode(new byte[]{}, 41), StringDecryptor.decryptString(new byte[]{}, 137));
        param.put(StringDecryptor.decryptString(new byte[]{}, 144), StringDecryptor.decode(new byte[]{}, 245));

        // The package name is also passed as its own argument, next to a fixed target string.
        JumpUtils.jumpToGameCenter(activity, StringDecryptor.decode(new byte[]{}, 191), activity.getPackageName(), param);
    }

    @Override
    public void registerLoginInfo(Activity activity, String userId, String userName, String token, String status)
    {
        // 账号登录处理
        if (ActivityStateManager.getInstance().getState() <= 2)
        {
            ActivityStateManager.getInstance().setState(3);
            ActivityStateManager.getInstance().setState(4);
        }
    }

    @Override
    public void payForGame(Activity activity, VivoPayInfo vivoPayInfo, VivoPayCallback callback)
    {

    }

    @Override
    public void paySign(Activity activity, SignPayInfo signPayInfo, SignPayResultCallback callback)
    {
    }

    @Override
    public void payWithhold(Activity activity, VivoPayInfo vivoPayInfo, VivoPayCallback callback)
    {
    }

    @Override
    public void reportRoleInfo(VivoRoleInfo vivoRoleInfo)
    {

    }

    @Override
    public void sendCommand(Context context, String packageName, String arg2, VivoCallback callback)
    {
    }

    @Override
    public void doCall(SdkCall call)
    {
        // HandlerFactory picks a handler based on the call, and that handler receives this client
        // so it can use the methods above.
        HandlerFactory.createHandler(call).handle(this, call);
    }

    @Override
    public void onPrivacyAgreed(Context context)
    {
        // Sends the startup report through StartupConfig with the given context; initSdk only set
        // its enabled state.
        StartupConfig.getInstance().reportStartup(context);
    }

    @Override
    public void reset()
    {
    }

    @Override
    public void cancelVibrate()
    {
    }

    @Override
    public void gameVibrate(int mode)
    {
    }

    @Override
    public void showCoolLight(int type)
    {

    }

    @Override
    public void onCrash(Throwable e)
    {
        // Every crash reported through this client passes true as the second argument of
        // reportCrash.
        StabilityMonitor.getInstance().reportCrash(e, true);
    }


    /**
     * Throws IllegalArgumentException when called off the main looper or with an empty tokenId.
     * Otherwise it compares the configured process name, or the package name if none is set, with
     * the current process name. For example, with no process name and package com.example.game, a
     * process named com.example.game:remote sets isOtherProcess and returns false.
     */
    private boolean checkMainProcess(Context context, String tokenId, VivoConfigInfo configInfo)
    {
        // 检查当前执行线程是否位MainLooper
        if (Looper.myLooper() != context.getMainLooper())
        {
            throw new IllegalArgumentException(StringDecryptor.decode(new byte[]{}, 206));
        }
        // 判断token是否合法
        if (TextUtils.isEmpty(tokenId))
        {
            throw new IllegalArgumentException(StringDecryptor.decryptString(new byte[]{}, 114));
        }
        String defaultProcess = configInfo.getProcessName();
        if (TextUtils.isEmpty(defaultProcess))
        {
            defaultProcess = context.getPackageName();
        }

        String currentProcess = Helpers.getCurrentProcessNameNew(context);
        // Replaces an unset app type (-1) with 1 before the process comparison, so this also
        // happens in secondary processes.
        if (configInfo.getAppType() == -1)
        {
            configInfo.setAppType(1);
        }

        LOG.d(StringDecryptor.decryptString(new byte[]{}, 72), StringDecryptor.decryptString(new byte[]{}, 151) + defaultProcess + StringDecryptor.decryptString(new byte[]{}, 177) + currentProcess);
        // 判断是否在指定进程中运行
        if (!defaultProcess.equals(currentProcess))
        {
            isOtherProcess = true;
            return false;
        }

        return true;
    }

    private void updateVivoFlag(Context context)
    {
        // Picks one of two preference keys depending on Helpers.isVivoMobile. When the remote
        // config fetch notifies on the main thread, the check result is saved in AppChecker under
        // that same key.
        final String vivoKey = Helpers.isVivoMobile() ? StringDecryptor.decode(new byte[]{}, 84) : StringDecryptor.decode(new byte[]{}, 92);
        RemoteConfigManager.getInstance().fetchConfig(context.getPackageName(), new RemoteConfigManager.UpdateCallback()
        {
            @Override
            public void onComplete()
            {
                String matcher = RemoteConfigManager.getInstance().getPref(vivoKey, "");
                boolean isVivoMobile = false;
                // A missing preference reads as an empty string and gives false. Both tests are
                // substring matches, so a stored value that merely contains the fixed marker or
                // this device's product name counts as a match.
                if (!TextUtils.isEmpty(matcher) && (matcher.contains(StringDecryptor.decode(new byte[]{}, 24)) || matcher.contains(Device.getProductName())))
                {
                    isVivoMobile = true;
                }

                AppChecker.getInstance(context).putBoolean(vivoKey, isVivoMobile);
            }
        });
    }
}
