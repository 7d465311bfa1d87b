/*
 * Reads the channel embedded in the installed APK off the main thread and reports it to a
 * ChannelInfoCallback. loadChannel queues a ChannelReadTask on a worker thread; the task locates
 * the APK through its sourceDir, reads the channel generally and, depending on the mode
 * ChannelReaderUtil reports, again with the V1 or V2 reader. Each read with a callback ends in one
 * onReadResult call carrying the channel or, on rejection or exception, an empty string.
 */
package com.vivo.unionsdk.channel;

import android.content.Context;

import com.vivo.unionsdk.core.StartupConfig;
import com.vivo.unionsdk.open.ChannelInfoCallback;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;
import com.vivounion.ic.channelreader.ChannelReaderUtil;
import com.vivounion.ic.channelreader.V1ChannelReader;
import com.vivounion.ic.channelreader.V2ChannelReader;
import com.vivounion.ic.channelunit.item.ChannalInfo;

import java.io.File;

import app.core.codec.StringDecryptor;

public class ChannelLoader {
    public static void loadChannel(Context context, ChannelInfoCallback callback) {
        // The callback runs on this worker thread, so ChannelInfoManager.onReadResult does too.
        ThreadUtils.runOnWorkerThread(new ChannelReadTask(context, context.getPackageName(), callback));
    }

    public static class ChannelReadTask extends SafetyTask {
        private final Context context;
        private final String packageName;
        private final ChannelInfoCallback callback;

        public ChannelReadTask(Context context, String packageName, ChannelInfoCallback callback) {
            this.context = context;
            this.packageName = packageName;
            this.callback = callback;
        }

        @Override
        public void doTask() {
            if (callback == null) {
                return;
            }
            try {
                // A package that cannot be found throws here and ends in the catch, reporting "".
                File sourceDir = new File(context.getPackageManager().getApplicationInfo(packageName, 0).sourceDir);
                int mode = ChannelReaderUtil.getMode(sourceDir, packageName);
                ChannalInfo channalInfo;
                channalInfo = ChannelReaderUtil.readChannel(sourceDir, packageName);
                // Mode 1 or 2 replaces the general read with the matching reader's result; any
                // other mode keeps the general read.
                switch (mode) {
                    case 1:
                        channalInfo = V1ChannelReader.readChannel(sourceDir, packageName);
                        break;
                    case 2:
                        channalInfo = V2ChannelReader.readChannl(sourceDir, packageName);
                        break;
                    default:
                        break;
                }

                // When StartupConfig is not enabled the channel is passed on even if the reader
                // does not mark it right.
                if (channalInfo.isRight() || !StartupConfig.getInstance().isEnabled()) {
                    String channel = channalInfo.getChannel();
                    LOG.i(StringDecryptor.decodeString(new byte[0], 169)
                            , StringDecryptor.decryptString(new byte[0], 223) + channel);
                    callback.onReadResult(channel);
                } else {
                    // Logs the reader's stored exception when there is one, else only a message;
                    // both paths then report "".
                    if(channalInfo.mException != null){
                        LOG.i(StringDecryptor.decryptString(new byte[0], 77)
                                , StringDecryptor.decodeString(new byte[0], 154)
                                , channalInfo.mException);
                    }else {
                        LOG.i(StringDecryptor.decryptString(new byte[0], 168)
                                , StringDecryptor.decodeString(new byte[]{59, 83, 50, 92, 50, 87, 59, 27, 114, 28, 122, 21, 53, 71, 34, 67, 39, 7, 112, 2, 109, 3, 100, 72, 104, 10, 127, 11, 43, 72, 41, 71, 96, 20, 52, 88, 55, 86, 50, 18, 119, 15, 108, 9, 121, 13, 100, 11, 101, 75}, 120));
                    }
                    // An empty string tells the manager the read finished without a channel, and
                    // it answers waiting callbacks with "".
                    callback.onReadResult("");
                }

            } catch (Exception e) {
                // Any failure still ends in a callback, so waiting callbacks are not left pending.
                LOG.e(StringDecryptor.decryptString(new byte[]{}, 100),
                        StringDecryptor.decryptString(new byte[]{}, 24), e);
                callback.onReadResult("");
            }
        }
    }
}
