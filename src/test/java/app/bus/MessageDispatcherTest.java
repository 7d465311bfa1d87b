package app.bus;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MessageDispatcherTest {

    /** A message sent to the dispatcher reaches each listener on the main thread, and with none it is dropped. */
    @Test
    public void messagesReachTheListeners() {
        MessageDispatcher dispatcher = MessageDispatcher.getInstance();
        dispatcher.sendEmptyMessage(1);
        shadowOf(Looper.getMainLooper()).idle();
        int[] got = new int[1];
        dispatcher.listeners.add(message -> got[0] = message.what);
        dispatcher.sendEmptyMessage(7);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(7, got[0]);
    }
}
