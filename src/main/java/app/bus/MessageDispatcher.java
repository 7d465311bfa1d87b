/*
 * Delivers each Message handled on the main Looper to every registered MessageListener, so
 * listeners always run on the UI thread. getInstance goes through the nested holder, so the single
 * dispatcher is created the first time that holder class is touched. handleMessage checks the
 * listener count and either fans the message out or logs that nobody is listening.
 */
package app.bus;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.util.Vector;

import app.core.codec.StringDecryptor;

/**
 * 主线程消息分发器（单例）。
 *
 * <p>继承 {@link Handler}，在主线程处理消息，并将其分发给已注册的
 * {@link MessageListener}。
 */
public class MessageDispatcher extends Handler {

    public static final String TAG = MessageDispatcher.class.getSimpleName();

    /** 已注册的监听器。 */
    public Vector<MessageListener> listeners = new Vector<>();

    /**
     * 单例持有类：单例对象在 InstanceHolder 首次被访问时由类加载创建。
     */
    public static class InstanceHolder {
        public static final MessageDispatcher INSTANCE = new MessageDispatcher();

        public static MessageDispatcher getInstance() {
            return InstanceHolder.INSTANCE;
        }
    }

    /** 获取单例。 */
    public static MessageDispatcher getInstance() {
        return InstanceHolder.getInstance();
    }

    public MessageDispatcher() {
        // 绑定主线程 Looper，确保 handleMessage 在 UI 线程执行
        super(Looper.getMainLooper());
        Log.e(TAG, StringDecryptor.decryptString(new byte[]{}, 93));
    }

    /**
     * 主线程消息监听接口。
     *
     * <p>handleMsg 在主线程回调。
     */
    public interface MessageListener {
        void handleMsg(Message message);
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        if (getListenerCount() > 0) {
            dispatchToListeners(message);
        } else {
            Log.e(TAG, StringDecryptor.decryptString(new byte[]{}, 250));
        }
    }

    /**
     * 分发消息给所有 Listener。
     *
     * <p>对监听器快照逆序遍历。
     */
    public final void dispatchToListeners(Message message) {
        // Copying to an array lets a listener add or remove listeners inside handleMsg without a
        // ConcurrentModificationException; such changes apply from the next message.
        Object[] listenerArray = listeners.toArray();
        // Walks from the end of the vector back to index zero, so the element appended last is
        // called first.
        for (int i = listenerArray.length - 1; i >= 0; i--) {
            ((MessageListener) listenerArray[i]).handleMsg(message);
        }
    }

    /** 当前注册的监听器数量。 */
    public synchronized int getListenerCount() {
        return listeners.size();
    }
}
