package app.login.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.vivo.unionsdk.open.VivoUnionSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.core.Launch;
import sdk.core.app.base.bus.event.account.AccountListener;

@RunWith(RobolectricTestRunner.class)
public class LoginManagerTest {

    @Test
    public void accountAnswersReachTheCaller() throws Exception {
        Activity game = Launch.launch();
        final StringBuilder answers = new StringBuilder();
        LoginManager.getInstance().startLogin(game, new AccountListener() {
            @Override
            public void onVivoAccountLogin(String openId, String name, String token) {
                answers.append("login ").append(openId).append(' ').append(name).append(' ').append(token).append(';');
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
        VivoUnionSDK.accountCallback.onVivoAccountLoginCancel();
        VivoUnionSDK.accountCallback.onVivoAccountLogin("o1", "n1", "t1");
        VivoUnionSDK.accountCallback.onVivoAccountLogout(-1);
        assertEquals("cancel;login o1 n1 t1;logout -1;", answers.toString());
    }

    @Test
    public void privacyConsentIsForwardedOnce() throws Exception {
        Activity game = Launch.launch();
        VivoUnionSDK.privacyAgreed = false;
        LoginManager manager = new LoginManager();
        manager.agreePrivacy(game);
        assertTrue(VivoUnionSDK.privacyAgreed);

        VivoUnionSDK.privacyAgreed = false;
        manager.agreePrivacy(game);
        assertFalse(VivoUnionSDK.privacyAgreed);
    }
}
