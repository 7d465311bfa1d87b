package api.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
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
}
