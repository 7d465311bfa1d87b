package app.login.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.yx.mtrzdy.vivo.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import app.core.Launch;
import app.core.codec.StringDecryptor;

@RunWith(RobolectricTestRunner.class)
public class NoticeDialogHelperTest {

    @Test
    public void serverNoticeIsShownAsADialog() throws Exception {
        Launch.launch();
        // the notice text must hold the marker the helper looks for; its other keys are hidden strings
        // (""), so the one value under "" stands for every field of the notice (code 1001: show once)
        String marker = StringDecryptor.decryptString(new byte[] { 51, 114, 72, 87, 118, 57, 71, 102, 56, 73, 84, 116, 106, 117, 115, 61, 10 }, 178);
        JSONObject notice = new JSONObject().put("", "1001");
        String json = new JSONObject().put("marker", marker)
                .put("", new JSONObject().put("", new JSONArray().put(notice))).toString();

        NoticeDialogHelper.getInstance().showNextNotice(json);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("1001", ((TextView) dialog.findViewById(R.id.login_notice_title)).getText().toString());
    }
}
