package api.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;

import com.vivo.unionpay.channel.VivoPayChannel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import app.core.Launch;
import app.singleton.Singleton;

@RunWith(RobolectricTestRunner.class)
public class AdReporterTest {

    /** The game's order goes to the vivo channel and comes back unpaid: nothing is booked for delivery. */
    @Test
    public void orderComesBackUnpaid() throws Exception {
        Launch.launch();
        AdReporter pay = (AdReporter) Singleton.getInstance(AdReporter.class);
        assertEquals(107, pay.getDefaultPayType());
        final List<PayRequest> results = new ArrayList<PayRequest>();
        pay.setPayResultCallback(new PayAgent.PayAgentListener() {
            @Override
            public void onPayResult(PayRequest request) {
                results.add(request);
            }
        });
        pay.orderPay("coins", 600, 107, "");
        ShadowLooper.idleMainLooper();
        assertEquals(1, results.size());
        assertNotEquals(0, results.get(0).getResultCode());
        assertTrue(ApiManager.getInstance().fetchConfigList().isEmpty());
    }

    /** A verified paid order is booked until the game takes it, once. */
    @Test
    public void paidOrderIsKeptUntilTaken() throws Exception {
        Launch.launch();
        AdReporter pay = AdReporter.getInstance();
        pay.updateOrderStatus("o1", 0);
        assertEquals("o1", ApiManager.getInstance().fetchConfigList().get(0).getNote());
        assertNotEquals("", pay.consumeOrderLocked("o1"));
        assertTrue(ApiManager.getInstance().fetchConfigList().isEmpty());
        assertEquals("", pay.consumeOrderLocked("o1"));
        pay.updateOrderStatus("o2", 1);
        assertNull(ApiManager.getInstance().getLegacyResult("o2"));
    }

    /** A paid result held until the game sets its listener is handed over once, and not booked again once taken. */
    @Test
    public void heldPaidResultIsNotBookedAgain() throws Exception {
        Launch.launch();
        AdReporter pay = AdReporter.getInstance();
        PayAgent.getInstance().setPayAgentListener(null);
        pay.updateOrderStatus("o3", 0);
        assertNotEquals("", pay.consumeOrderLocked("o3"));
        final List<String> results = new ArrayList<String>();
        PayAgent.getInstance().setPayAgentListener(new PayAgent.PayAgentListener() {
            @Override
            public void onPayResult(PayRequest request) {
                results.add(request.getOrderId());
            }
        });
        ShadowLooper.idleMainLooper();
        assertTrue(results.contains("o3"));
        assertTrue(ApiManager.getInstance().fetchConfigList().isEmpty());
    }

    /** The game's Activity resumed, paused, sent back by the pay app and handed the pay result: each reaches the vivo channel. */
    @Test
    public void activityEventsReachThePayChannel() throws Exception {
        Launch.launch();
        VivoPayChannel channel = (VivoPayChannel) PayAgent.getInstance().findChannel(107);
        int resumes = channel.resumeCount;
        Launch.launched.pause().resume();
        assertEquals(resumes + 1, channel.resumeCount);
        // the pay app's return: its extra's key and value are hidden strings, so ""
        Launch.launched.newIntent(new Intent().putExtra("", ""));
        assertEquals(resumes + 2, channel.resumeCount);
        final List<PayRequest> results = new ArrayList<PayRequest>();
        PayAgent.getInstance().setPayAgentListener(new PayAgent.PayAgentListener() {
            @Override
            public void onPayResult(PayRequest request) {
                results.add(request);
            }
        });
        PayRequest order = new PayRequest();
        channel.currentOrder = order;
        Shadows.shadowOf(Launch.launched.get()).callOnActivityResult(10086, 0, new Intent().putExtra("", new Bundle()));
        ShadowLooper.idleMainLooper();
        assertTrue(results.contains(order));
        assertEquals(1, order.getResultCode());
    }
}
