/*
 * Robolectric test of QuotaTracker's per-payment and monthly limits across VIP levels. It runs
 * first with local storage loaded from the quota_test prefs, then with a fake RemoteQuotaClient
 * placed in ServiceLocator.sessionHolder.
 */
package api.client;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.bus.inject.ServiceLocator;
import app.bus.inject.gameapi.RemoteQuotaClient;
import app.core.Launch;

@RunWith(RobolectricTestRunner.class)
public class QuotaTrackerTest {

    /**
     * ServiceLocator.sessionHolder is static, so it is cleared after each test to keep the fake
     * remote client out of later tests.
     */
    @After
    public void noRemote() {
        ServiceLocator.sessionHolder = null;
    }

    /** Per-level limits on one payment and on the month, the month counted by the remote quota when there is one. */
    @Test
    public void limitsByLevelAndMonth() throws Exception {
        Launch.launch();
        QuotaTracker tracker = new QuotaTracker();
        // Gives the tracker its storage before any check; all checks below run on this one
        // tracker, one after another.
        tracker.loadPrefs("quota_test");
        tracker.vipLevel = 5;
        assertTrue(tracker.checkQuotaAndNotify(100));
        tracker.vipLevel = 10;
        assertTrue(tracker.checkQuotaAndNotify(5001));
        assertFalse(tracker.checkQuotaAndNotify(5000));
        tracker.vipLevel = 17;
        assertTrue(tracker.checkQuotaAndNotify(10001));
        tracker.vipLevel = 18;
        assertFalse(tracker.checkQuotaAndNotify(100000));
        // The fake month starts at 19000 and grows by every amount passed to addAmount. The checks
        // below therefore see 19000 first, then 19000 plus whatever the first check added.
        final int[] month = {19000};
        ServiceLocator.sessionHolder = new RemoteQuotaClient() {
            @Override
            public void addAmount(int amount) {
                month[0] += amount;
            }

            @Override
            public int getMonthlyAmount() {
                return month[0];
            }
        };
        tracker.vipLevel = 10;
        assertTrue(tracker.checkQuotaAndNotify(2000));
        // month[0] stands at 21000 here if the 2000 allowed just above was added through
        // addAmount.
        assertFalse(tracker.checkQuotaAndNotify(1000));
    }
}
