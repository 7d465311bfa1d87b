package app.api.signature;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.fenrofen.view.WebViewActivity;

import app.config.model2.AdConfig;
import app.core.codec.StringDecryptor;

/**
 * The privacy screen's settings: the pages of the user agreement, the privacy policy and the notice of each
 * company the game names (by index), and the agreement flag that decides the second-chance dialog.
 * They are values of the app's manifest meta-data (AdConfig.metaValue).
 */
public class RemoteConfig {
    private static final RemoteConfig INSTANCE = new RemoteConfig();

    public static RemoteConfig fetchInstance() {
        return INSTANCE;
    }

    /** The agreement flag (2..6 choose when the reject asks again); -1 when the config has none. */
    public int getResultCodeValue() {
        try {
            return Integer.parseInt(AdConfig.metaValue("agreement_flag"));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    public void openUserAgreement(Activity activity, int companyIndex) {
        openPage(activity, AdConfig.metaValue("user_agreement_url_" + companyIndex));
    }

    public void openPrivacyPolicy(Activity activity, int companyIndex) {
        openPage(activity, AdConfig.metaValue("privacy_policy_url_" + companyIndex));
    }

    public void openNoticePolicy(Activity activity, int companyIndex) {
        openPage(activity, AdConfig.metaValue("notice_policy_url_" + companyIndex));
    }

    /** Opens a page in the SDK's web screen; nothing when there is no page. */
    private void openPage(Activity activity, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // the extra WebViewActivity reads its url under
        activity.startActivity(new Intent(activity, WebViewActivity.class).putExtra(StringDecryptor.decode(new byte[]{}, 97), url));
    }
}
