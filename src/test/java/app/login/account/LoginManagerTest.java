/*
 * Starts a login through LoginManager with a listener that writes each answer into a string, loads
 * the SDK client by hand, then pumps the main looper until the first answer arrives and drives a
 * login and a payment result through UnionSdkManager. The final check reads the string from its
 * last cancel onward.
 */
package app.login.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.vivo.sdkplugin.info.RequestParams;
import com.vivo.unionsdk.config.RemoteConfigManager;
import com.vivo.unionsdk.core.UnionSdkManager;
import com.vivo.unionsdk.dynamic.stability.StabilityReporter;
import com.vivo.unionsdk.init.ClientLoadCallback;
import com.vivo.unionsdk.init.ClientLoader;
import com.vivo.unionsdk.init.SdkInitializer;
import com.vivo.unionsdk.open.VivoConfigInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.core.Launch;
import sdk.core.app.base.bus.event.account.AccountListener;

@RunWith(RobolectricTestRunner.class)
public class LoginManagerTest {

    /**
     * The login callback LoginManager registers waits in the SDK's call queue until a client is loaded;
     * the client is loaded here as SdkInitializer.init would after its anti-rename check (which refuses
     * with the hidden names). The service's answers then reach the caller.
     */
    @Test
    public void accountAnswersReachTheCaller() throws Exception {
        Activity game = Launch.launch();
        final StringBuilder answers = new StringBuilder();
        LoginManager.getInstance().startLogin(game, new AccountListener() {
            @Override
            public void onVivoAccountLogin(String openId, String name, String token) {
                answers.append("login ").append(name).append(';');
            }

            @Override
            public void onVivoAccountLoginCancel() {
                answers.append("cancel;");
            }

            @Override
            public void onVivoAccountLogout(int code) {
                answers.append("logout ").append(code).append(';');
            }
        });
        RemoteConfigManager.getInstance().init(game);
        ClientLoader loader = new ClientLoader();
        loader.load(game, new ClientLoadCallback(SdkInitializer.getInstance(), loader,
                new StabilityReporter.StabilityRecord(), 0L, game, "app-id", new VivoConfigInfo()), 1);
        // Polls up to 50 times, 20 ms apart, idling the main looper and starting a logout each
        // round, until some answer has been written.
        for (int i = 0; i < 50 && answers.length() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            UnionSdkManager.getInstance().onLogoutStarted("");
        }
        // One more idle so anything still posted runs before the login.
        shadowOf(Looper.getMainLooper()).idle();
        // The external uid set here is what the listener receives as name.
        RequestParams account = new RequestParams();
        account.setExtUid("uid1");
        UnionSdkManager.getInstance().login(account);
        UnionSdkManager.getInstance().onPayResult2(0);
        // lastIndexOf picks the last cancel, which cuts off answers from earlier rounds of the
        // loop; onPayResult2(0) is expected to give logout 0.
        assertEquals("cancel;login uid1;logout 0;", answers.substring(answers.lastIndexOf("cancel;")));
    }
}
