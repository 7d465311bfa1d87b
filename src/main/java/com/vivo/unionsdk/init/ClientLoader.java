/*
 * Picks and builds the SDK client while racing a five-second timeout. load stores the callback,
 * posts a delayed UI task that delivers the built-in fallback client with state 3, and runs
 * selectClient on a worker thread. selectClient tries a plugin client and falls back to the
 * built-in one. Both paths claim the callback through the synchronized takeCallback, so whichever
 * finishes first reports and the other gets null. The worker then removes the timeout task.
 */
package com.vivo.unionsdk.init;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.SparseArray;

import com.vivo.unionsdk.config.RemoteConfigManager;
import com.vivo.unionsdk.plugin.load.PluginLoader;
import com.vivo.unionsdk.plugin.info.PluginInfo;
import com.vivo.unionsdk.plugin.info.PluginRegistry;
import com.vivo.unionsdk.plugin.update.PluginUpdater;
import com.vivo.unionsdk.dynamic.client.internal.ClientPolicyImpl;
import com.vivo.unionsdk.dynamic.stability.StabilityMonitor;
import com.vivo.unionsdk.dynamic.stability.StabilityReporter;
import com.vivo.unionsdk.open.shared.ActivityInfo;
import com.vivo.unionsdk.open.shared.IClientPolicy;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;

import app.core.codec.StringDecryptor;

/**
 * 客户端加载器。
 * <p/>
 * 按照客户端加载的规则，决定使用哪个客户端，并加载+初始化客户端
 */
public class ClientLoader
{

    /**
     * Holds the degrade client from the latest createDegradeClient call on either path; the
     * clients handed to the callback live in same-named locals and are not stored here.
     */
    private ISdkClient client;
    private ClientCallback callback;

    /**
     * 客户端加载结果回调。
     * <p/>
     * 加载在工作线程中进行，加载完成或超时后通过回调告知使用者。
     */
    public interface ClientCallback
    {

        /**
         * 客户端加载完成或超时，返回客户端实例
         * @param client 客户端代理
         * @param stateResult 客户端加载结果 0-插件加载成功 1-未加载插件 2-插件加载失败 3-超时
         */
        void onClientReady( ISdkClient client, int stateResult );
    }

    /**
     * 加载客户端实例，加载完成后通过回调返回；5秒内未完成时回调内置客户端。
     */
    public void load( final Context context, final ClientCallback callback, final int stateResult )
    {
        this.callback = callback;
        final SafetyTask task = new SafetyTask()
        {
            @Override
            public void doTask()
            {
                // 超时，直接调用onClientReady回调进行响应
                // 空操作是为了防止doTask()已经执行，不再回调。
                final ClientCallback callback = takeCallback();
                if( callback != null ) {
                    callback.onClientReady( createFallbackClient( context, stateResult ), 3 );
                }
            }
        };
        // 超时设定为 5秒
        ThreadUtils.runOnUiThread( 5000, task );

        // If selectClient takes longer than five seconds, the timeout task has already reported,
        // and its client is never delivered.
        ThreadUtils.runOnWorkerThread( new SafetyTask()
        {
            @Override
            public void doTask()
            {
                // 根据条件选择不同的客户端
                selectClient( context, stateResult );

                // 移除定时任务
                ThreadUtils.removeFromUiThread( task );
            }
        } );
    }

    /**
     * 使用插件加载客户端
     * @param context 上下文
     * @param pluginInfo 需要加载的插件的信息
     */
    private ISdkClient loadPluginClient( Context context, PluginInfo pluginInfo, int stateResult )
            throws ClassNotFoundException, IllegalAccessException, InstantiationException
    {
        // 加载插件，成功后，创建clientPolicy，然后由clientPolicy来创建客户端
        if( !PluginLoader.loadPlugin( context, pluginInfo ) ) return null;
        // 加载客户端实现
        ClassLoader classLoader = PluginLoader.createClassLoader( context, pluginInfo );
        // The class is looked up in the plugin's own class loader, then created through its no-arg
        // constructor; any failure propagates to tryLoadPluginClient.
        Class<?> clientPolicyClass = Class.forName( StringDecryptor.decode(new byte[]{}, 22), false, classLoader );
        IClientPolicy policy = (IClientPolicy) clientPolicyClass.newInstance();
        client = policy.createDegradeClient( context );
        SparseArray<ActivityInfo> infoArr = SdkInitializer.getInstance().collectActivityInfo( context );
        // stateResult from load is passed through unchanged and is separate from the loadState
        // that selectClient reports.
        ISdkClient client = policy.createClient( context, StringDecryptor.decode(new byte[]{}, 21), infoArr, stateResult );
        return client;
    }

    /**
     * 使用内置的客户端策略创建客户端实例。
     * <br/> 在插件客户端不可用或加载超时时使用。
     */
    private ISdkClient createFallbackClient( Context context, int stateResult )
    {
        IClientPolicy policy = new ClientPolicyImpl();
        // This runs on the UI thread after a timeout and on the worker otherwise, so the two may
        // write the field in either order.
        client = policy.createDegradeClient( context );

        SparseArray<ActivityInfo> infoArr = SdkInitializer.getInstance().collectActivityInfo( context );
        ISdkClient client = policy.createClient( context, StringDecryptor.decryptString(new byte[]{}, 216), infoArr, stateResult );
        return client;
    }

    /**
     * 返回最近创建的降级客户端
     */
    public ISdkClient getClient()
    {
        return client;
    }

    /**
     * 决定使用哪个客户端。
     * <p/>
     * 加载规则：
     * 1.三方应用
     * 2.开关
     * 3.系统版本
     * 4.非vivo手机检查更新
     * 5.加载可用的插件，失败时使用内置客户端
     */
    private void selectClient( Context context, int stateResult ) {
        RemoteConfigManager configManager = RemoteConfigManager.getInstance();
        String strAdaptiveOn = configManager.getPref( StringDecryptor.decode(new byte[]{}, 152), StringDecryptor.decode(new byte[]{38}, 23) );
        // The switch is on only when the stored value exactly matches the expected string.
        boolean isOpen = TextUtils.equals( strAdaptiveOn, StringDecryptor.decode(new byte[]{}, 65) );
        RemoteConfigManager configManager2 = RemoteConfigManager.getInstance();
        String versionString = String.valueOf( 23 );
        // 23 is both the getPref default and the stringToInt fallback, so without a usable value
        // plugins need SDK_INT 23 or higher; 28 passes and 21 does not.
        int version = Helpers.stringToInt( configManager2.getPref( StringDecryptor.decode(new byte[]{}, 70), versionString ), 23 );
        // 1 means no plugin was tried, 0 means a plugin client was created, and 2 means a plugin
        // was tried and failed, matching the codes in ClientCallback.
        int loadState = 1;
        ISdkClient client = null;
        if( Helpers.isThirdApp() && isOpen && Build.VERSION.SDK_INT >= version ) {
            // Updates are started only on non-vivo devices; the active plugin is read afterwards
            // either way.
            if( !Helpers.isVivoMobile() ) {
                PluginUpdater.updatePlugins( context );
            }
            PluginInfo pluginInfo = PluginRegistry.getInstance( context ).getActivePlugin();
            if( pluginInfo != null ) {
                String msg = StringDecryptor.decode(new byte[]{}, 61) + pluginInfo.pluginId;
                LOG.d( StringDecryptor.decryptString(new byte[]{}, 152), msg );
                client = tryLoadPluginClient( context, pluginInfo, stateResult );
                loadState = (client != null) ? 0 : 2;
                // 上报插件加载结果
                StabilityReporter.report( context, loadState, pluginInfo.pluginId, 1 );
            }
        }
        // This is reached when a condition fails, no plugin is active or plugin loading returned
        // null, so loadState stays 1 or 2.
        if( client == null ) {
            LOG.d( StringDecryptor.decryptString(new byte[]{}, 218), StringDecryptor.decode(new byte[]{}, 192) );
            client = createFallbackClient(context, stateResult);
        }
        // 空操作是为了防止doTask()已经执行，不再回调。
        final ClientCallback callback = takeCallback();
        // Null here means the timeout task already delivered the fallback client with state 3.
        if( callback != null ) {
            callback.onClientReady( client, loadState );
        }
    }

    /** 取出并清空回调：加载完成与超时只有一方回调。 */
    private synchronized ClientCallback takeCallback()
    {
        // The read and clear happen under one lock, so only one of the two callers can get a
        // non-null callback.
        final ClientCallback callback = this.callback;
        this.callback = null;
        return callback;
    }

    /**
     * 插件加载失败时返回null，由selectClient选用默认客户端进行兜底
     * @param context 上下文
     * @param pluginInfo 插件信息
     */
    private ISdkClient tryLoadPluginClient( Context context, PluginInfo pluginInfo, int stateResult )
    {
        ISdkClient client;
        try {
            client = loadPluginClient( context, pluginInfo, stateResult );
        }
        catch( Throwable e ) {
            // Catching Throwable also covers errors such as a failed cast from the plugin; the
            // failure is reported and not rethrown.
            StabilityMonitor.getInstance().report( e, false );
            client = null;
        }
        return client;
    }
}
