/*
 * Holds one process-wide channel value for the app and checks it with a server before handing it
 * to registered callbacks. init takes the channel saved by AppChecker or, when there is none,
 * starts a worker-thread read of the APK whose answer comes back through onReadResult, which saves
 * it, reports it to the server and, if callbacks are waiting, starts validation. requestChannel's
 * listener records the server verdict in resultState and calls dispatchResult, which posts to the
 * main looper, gives every queued callback one value and empties the queue. init must run first,
 * since later steps use the stored context.
 */
package com.vivo.unionsdk.channel;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.vivo.unionsdk.AppChecker;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.SendChannelInfoCommand;
import com.vivo.unionsdk.deviceinfo.PayReporter;
import com.vivo.unionsdk.dynamic.client.internal.DynamicClient;
import com.vivo.unionsdk.open.ChannelInfoCallback;
import com.vivo.unionsdk.utils.LOG;
import com.vivounion.ic.channelreader.NetChannelReader;

import java.util.List;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicBoolean;

import app.core.codec.StringDecryptor;

public class ChannelInfoManager implements ChannelInfoCallback {
    private Context context;
    private String channel;//读取到的渠道
    /**
     * Set once a channel value is known, from storage or from a read; while set, onReadResult
     * drops further reads and registerCallback acts instead of waiting.
     */
    private AtomicBoolean resultReceived = new AtomicBoolean(false);
    /**
     * Stops loadChannel from starting a second network read before onReadResult clears it.
     */
    private AtomicBoolean loading = new AtomicBoolean(false);
    private int resultState = 0;//网络渠道校验结果 0 未校验或失败 1 渠道有效 2 渠道无效
    private String pendingResult = null;
    /**
     * Only ManagerHolder calls this, so one shared manager exists.
     */
    private ChannelInfoManager() {}

    public static ChannelInfoManager getInstance() {
        return ManagerHolder.getInstance();
    }

    /**
     * Bound to the main looper, so callbacks always run on the UI thread whatever thread produced
     * the result.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * A Vector because callers add from their own threads while the posted runnable reads and
     * clears it.
     */
    private List<ChannelInfoCallback> callbacks = new Vector<>();

    /** Forgets the last validation, so the channel is checked again. */
    public void reset() {
        // Keeps the flag only when a channel is known, and state 0 makes the next registerCallback
        // revalidate through requestChannel rather than dispatch at once.
        resultReceived.set(!TextUtils.isEmpty(channel));
        loading.set(false);
        resultState = 0;
    }

    public String getChannel() {
        return channel;
    }
    /**
     * Starts a network read only when no channel is known, init has stored a context, and no read
     * is running; the answer arrives in onReadResult.
     */
    public void loadChannel() {
        if (!TextUtils.isEmpty(channel)) {
            return;
        }
        if (context == null) {
            return;
        }
        // 避免重复请求
        if (loading.get()) {
            return;
        }
        // 重置
        resultReceived.set(false);
        loading.set(true);
        NetChannelReader.getChannelInfo(context, context.getPackageName(), this);
    }

    public void init(Context context) {
        // The application context lives as long as the process, so the singleton does not hold on
        // to a shorter-lived one.
        this.context = context.getApplicationContext();
        channel = AppChecker.getInstance(this.context).getChannel();
        if (!TextUtils.isEmpty(channel)) {
            LOG.d(StringDecryptor.decryptString(new byte[]{}, 158), StringDecryptor.decryptString(new byte[]{}, 188));
            resultReceived.set(true);
            // Restoring the saved state lets a channel validated earlier (state 1) reach callbacks
            // without a new server call.
            resultState = AppChecker.getInstance(this.context).getChannelState();
        } else {
            ChannelLoader.loadChannel(this.context, this);
        }
    }


    /**
     * Example: known channel with saved state 1 gives the callback the channel at once; state 0 or
     * 2 reruns the server check; with nothing received yet the callback waits in the list until
     * onReadResult starts validation.
     */
    public void registerCallback(ChannelInfoCallback callback) {
        callbacks.add(callback);
        if (resultReceived.get()) {
            if (resultState == 1) {
                dispatchResult(pendingResult);
            } else {
                requestChannel();
            }
        } else {
            LOG.d(StringDecryptor.decryptString(new byte[]{}, 172), StringDecryptor.decodeString(new byte[]{}, 104));
        }
    }

    @Override
    public void onReadResult(String result) {
        LOG.d(StringDecryptor.decodeString(new byte[]{}, 97)
                , StringDecryptor.decryptString(new byte[]{}, 239) + callbacks.size());
        // Cleared in every case so a later loadChannel can start again.
        loading.set(false);
        // 已经有结果
        if (resultReceived.get()) {
            LOG.d(StringDecryptor.decryptString(new byte[]{}, 202),
                    StringDecryptor.decodeString(new byte[]{}, 219));
            return;
        }
        resultReceived.set(true);
        // An empty result from a failed read is saved too; requestChannel then answers waiting
        // callbacks with an empty string without asking the server.
        channel = result;
        AppChecker.getInstance(context).saveChannel(result);
        sendChannelInfo();
        // 有等待中的回调时继续校验网络渠道
        if (callbacks.size() > 0) {
            requestChannel();
        }
    }
    private void sendChannelInfo() {
        // 读取到渠道号，且未启用动态客户端时通知服务端
        if (!TextUtils.isEmpty(channel)) {
            if (!DynamicClient.getInstance().isEnabled()) {
                SendChannelInfoCommand command = new SendChannelInfoCommand();
                command.setParams(channel);
                CommandClient.getInstance().sendCommandToServer(context.getPackageName(), command);
                LOG.d(StringDecryptor.decodeString(new byte[]{}, 252)
                        , StringDecryptor.decodeString(new byte[]{}, 145) + channel);
            }
        }
    }
    /**
     * Does nothing when no callback waits. The value is fixed when the runnable runs: null becomes
     * "", and state 1 replaces it with the local channel, so status 0 with server value "x"
     * delivers "x" while status 1 delivers the saved channel.
     */
    private void dispatchResult(String result) {
        if (callbacks.size() == 0) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                String value = result;
                if (value == null) {
                    value = "";
                }
                // 渠道有效时下发本地读取的渠道号
                if (resultState == 1) {
                    value = channel;
                }
                for (int i = 0; i < callbacks.size(); i++) {
                    callbacks.get(i).onReadResult(value);
                }
                // Each registration is answered once; later callers must register again.
                callbacks.clear();
                LOG.d(StringDecryptor.decodeString(new byte[]{}, 83)
                        , StringDecryptor.decryptString(new byte[]{}, 29) + value);
            }
        });

    }
    private void requestChannel() {
        // With no channel there is nothing to validate, so waiting callbacks get an empty string
        // straight away.
        if (TextUtils.isEmpty(channel)) {
            dispatchResult(null);
            return;
        }
        ChannelInfoRequest.request(context.getPackageName(), channel, new ChannelResultListener() {
            @Override
            public void onResult(int status, String pendingChannel) {
                // Only state 1 is persisted, letting the next init dispatch without a request; 0
                // marks the channel invalid in memory only; any other status, such as -1 or -2
                // from ChannelInfoRequest, resets to 0 and is reported. Every case then dispatches
                // the server's channel value.
                switch (status) {
                    case 0:
                        resultState = 2;// 等于0时表示读到的渠道号无效
                        break;
                    case 1:
                        resultState = 1;
                        AppChecker.getInstance(context).saveChannelState(1);
                        break;
                    default:
                        resultState = 0;
                        PayReporter.reportEvent(context,
                                StringDecryptor.decodeString(new byte[0], 123),
                                new String[]{String.valueOf(status)});
                        break;
                }
                dispatchResult(pendingChannel);
            }
        });
    }
    public interface ChannelResultListener {
        /**
         * 网络渠道信息读取回调
         * @param status 网络渠道状态 1：渠道有效 0：渠道无效 -1、-2：读取失败
         * @param channelInfo 渠道信息
         */
        public void onResult(int status, String channelInfo);
    }

    /**
     * The class loader creates INSTANCE once, on the first getInstance call.
     */
    public static class ManagerHolder {
        private static final ChannelInfoManager INSTANCE = new ChannelInfoManager();

        public static ChannelInfoManager getInstance() {
            return INSTANCE;
        }
    }
}
