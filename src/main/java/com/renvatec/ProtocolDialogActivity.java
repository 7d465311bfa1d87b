/*
 * Shows a consent screen with tappable user-agreement, privacy and optional notice links, and
 * reports the user's choice to the callback held by PermissionManager before finishing. onCreate
 * builds the screen from AdConfig and RemoteConfig values and routes every button through onClick,
 * which tells the buttons apart by their integer tags. Agreeing calls setGranted and onAgreed;
 * rejecting goes through closeDialog, which calls clearGranted and onRejected. Depending on the
 * agreement flag from getAgreementFlag, a reject may first open a second confirmation dialog built
 * by createMyDialog. While that dialog is up, the main layout is hidden.
 */
package com.renvatec;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentActivity;

import com.yx.mtrzdy.vivo.R;

import app.permission.PermissionManager;
import app.dialog.SizedDialog;
import app.util.DeviceUtils;
import app.util.LogUtils;
import app.core.StatsReporter;
import app.config.model2.AdConfig;
import app.api.signature.RemoteConfig;
import app.core.codec.StringDecryptor;

/**
 * Handles its own buttons as the shared click listener, so every new clickable view must either
 * get an integer tag handled in onClick or be the view with id dft.
 */
public class ProtocolDialogActivity extends FragmentActivity implements View.OnClickListener {
    /**
     * Age-rating image. It is shown only for cache versions 1 to 3, and tapping it opens the
     * AdConfig dialog chosen by flag.
     */
    private ImageView ageAppropriateTips;
    /**
     * Confirmation dialog created on each showCancelDialog call. Its listeners read this field
     * when clicked, after the assignment has finished.
     */
    private Dialog cancelDialog;
    private Button closeBtn;
    private Button nagativeBtn;
    private Button positiveBtn;
    /**
     * Main content container. showCancelDialog hides it, and the confirmation dialog's buttons
     * make it visible again when they do not finish the activity.
     */
    private View rootView = null;
    /**
     * Holds the AdConfig cache version read in onCreate. It selects the age image and is passed to
     * getValueOr when that image is tapped.
     */
    public int flag = 0;
    /**
     * Company index from the launching intent, defaulting to 0. Every link click passes it to
     * RemoteConfig when opening a policy page.
     */
    public int companyIndex = 0;
    private final String TAG = StringDecryptor.decryptString(new byte[]{}, 101);

    /**
     * Rejection path: clears the granted state, notifies the callback if one is registered, and
     * finishes. Both the close and negative branches in onClick end here, as does the confirmation
     * dialog for flags 3 and 6.
     */
    private void closeDialog() {
        PermissionManager.getInstance(this).clearGranted();
        if (PermissionManager.getInstance(this).callback != null) {
            PermissionManager.getInstance(this).callback.onRejected();
        }
        finish();
    }

    /**
     * Builds the confirmation dialog with the short mode-1 link text. Any listener passed as null
     * leaves that control without a click handler, so it does nothing when tapped.
     */
    private Dialog createMyDialog(Context context, String title, String positiveText, String negativeText, View.OnClickListener positiveListener, View.OnClickListener negativeListener, View.OnClickListener closeListener) {
        Dialog dialog = new SizedDialog(context, 330.0f, -2.0f, R.layout.hk6, R.style.jzd);
        dialog.setContentView(R.layout.hk6);
        TextView textView = (TextView) dialog.findViewById(R.id.jwl);
        Button positiveButton = (Button) dialog.findViewById(R.id.btn_positive);
        Button negativeButton = (Button) dialog.findViewById(R.id.btn_negative);
        ImageView closeImage = (AppCompatImageView) dialog.findViewById(R.id.rsf);
        // LinkMovementMethod is what lets the ClickableSpans in the text receive taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(createSpannableString(1), TextView.BufferType.SPANNABLE);
        positiveButton.setText(positiveText);
        negativeButton.setText(negativeText);
        if (positiveListener != null) {
            positiveButton.setOnClickListener(positiveListener);
        }
        if (negativeListener != null) {
            negativeButton.setOnClickListener(negativeListener);
        }
        if (closeListener != null) {
            closeImage.setOnClickListener(closeListener);
        }
        return dialog;
    }

    /**
     * Builds the link text. Mode 0 is for the main screen and mode 1 for the confirmation dialog.
     * A non-empty notice from AdConfig switches to the three-link string and adds a third span.
     * Span positions are fixed character offsets that must line up with the chosen string
     * resources. In mode 0 the agreement covers [7,13), privacy [14,20) and the notice [21,29). In
     * mode 1 they are [2,6), [7,11) and [12,18). If the resource text is shorter than an end
     * offset, setSpan throws IndexOutOfBoundsException.
     */
    private SpannableStringBuilder createSpannableString(int mode) {
        String notice = AdConfig.getInstance().getNotice();
        String text = TextUtils.isEmpty(notice) ? getResources().getString(R.string.h39) : getResources().getString(R.string.qum);
        int privacyStart = 14;
        int noticeStart = 21;
        int noticeLength = 8;
        int linkLength = 6;
        int agreementStart = 7;
        // mode 1 is the shorter text shown inside the cancel dialog
        if (mode == 1) {
            text = TextUtils.isEmpty(notice) ? getResources().getString(R.string.aki) : getResources().getString(R.string.zin);
            privacyStart = 7;
            linkLength = 4;
            noticeStart = 12;
            noticeLength = 6;
            agreementStart = 2;
        }
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append((CharSequence) text);
        // Colour spans use flag 34, while the clickable spans below use 0. Only the notice case
        // colours the third range.
        if (TextUtils.isEmpty(notice)) {
            spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor(StringDecryptor.decode(new byte[]{}, 228))), agreementStart, agreementStart + linkLength, 34);
            spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor(StringDecryptor.decode(new byte[]{}, 90))), privacyStart, privacyStart + linkLength, 34);
        } else {
            spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor(StringDecryptor.decode(new byte[]{}, 204))), agreementStart, agreementStart + linkLength, 34);
            spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor(StringDecryptor.decode(new byte[]{}, 73))), privacyStart, privacyStart + linkLength, 34);
            spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor(StringDecryptor.decryptString(new byte[]{}, 63))), noticeStart, noticeStart + noticeLength, 34);
        }
        // Agreement link: reports the tap and opens the user agreement for companyIndex.
        // updateDrawState removes the default underline and sets the link colour.
        spannableStringBuilder.setSpan(new ClickableSpan() {
            @Override // android.text.style.ClickableSpan
            public void onClick(View view) {
                StatsReporter.reportEvent(StringDecryptor.decryptString(new byte[]{}, 201));
                RemoteConfig.fetchInstance().openUserAgreement(ProtocolDialogActivity.this, ProtocolDialogActivity.this.companyIndex);
            }

            @Override // android.text.style.ClickableSpan, android.text.style.CharacterStyle
            public void updateDrawState(TextPaint textPaint) {
                super.updateDrawState(textPaint);
                textPaint.setColor(Color.parseColor(StringDecryptor.decryptString(new byte[]{}, 76)));
                textPaint.setUnderlineText(false);
            }
        }, agreementStart, agreementStart + linkLength, 0);
        // Privacy link over privacyStart..privacyStart+linkLength. It opens the privacy policy
        // before reporting, which is the reverse of the agreement link's order.
        spannableStringBuilder.setSpan(new ClickableSpan() {
            @Override // android.text.style.ClickableSpan
            public void onClick(View view) {
                RemoteConfig.fetchInstance().openPrivacyPolicy(ProtocolDialogActivity.this, ProtocolDialogActivity.this.companyIndex);
                StatsReporter.reportEvent(StringDecryptor.decode(new byte[]{}, 189));
            }

            @Override // android.text.style.ClickableSpan, android.text.style.CharacterStyle
            public void updateDrawState(TextPaint textPaint) {
                super.updateDrawState(textPaint);
                textPaint.setColor(Color.parseColor(StringDecryptor.decryptString(new byte[]{}, 90)));
                textPaint.setUnderlineText(false);
            }
        }, privacyStart, privacyStart + linkLength, 0);
        // The notice link exists only when a notice is configured, matching the text chosen at the
        // top of the method.
        if (!TextUtils.isEmpty(notice)) {
            spannableStringBuilder.setSpan(new ClickableSpan() {
                @Override // android.text.style.ClickableSpan
                public void onClick(View view) {
                    RemoteConfig.fetchInstance().openNoticePolicy(ProtocolDialogActivity.this, ProtocolDialogActivity.this.companyIndex);
                    StatsReporter.reportEvent(StringDecryptor.decode(new byte[]{}, 86));
                }

                @Override // android.text.style.ClickableSpan, android.text.style.CharacterStyle
                public void updateDrawState(TextPaint textPaint) {
                    super.updateDrawState(textPaint);
                    textPaint.setColor(Color.parseColor(StringDecryptor.decryptString(new byte[]{}, 8)));
                    textPaint.setUnderlineText(false);
                }
            }, noticeStart, noticeStart + noticeLength, 0);
        }
        return spannableStringBuilder;
    }

    /**
     * Reads the remote result code and maps the -1 value to 6. Any other value, including
     * unexpected ones, is returned unchanged and simply matches no branch below.
     */
    private int getAgreementFlag() {
        int resultCodeValue = RemoteConfig.fetchInstance().getResultCodeValue();
        return resultCodeValue == -1 ? 6 : resultCodeValue;
    }

    /**
     * Reports the event, builds and shows a dialog that cannot be cancelled by back or an outside
     * touch, then hides the main layout. Because of that, the dialog's own buttons are the only
     * way to leave it.
     */
    private void showCancelDialog(final int agreementFlag) {
        StatsReporter.reportEvent(StringDecryptor.decryptString(new byte[]{}, 204));
        this.cancelDialog = createMyDialog(this, "", getString(R.string.ng9), getString(R.string.nxd), new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                StatsReporter.reportEvent(StringDecryptor.decryptString(new byte[]{}, 66));
                ProtocolDialogActivity.this.cancelDialog.cancel();
                PermissionManager.getInstance(ProtocolDialogActivity.this).setGranted();
                if (PermissionManager.getInstance(ProtocolDialogActivity.this).callback != null) {
                    PermissionManager.getInstance(ProtocolDialogActivity.this).callback.onAgreed();
                }
                ProtocolDialogActivity.this.finish();
            }
        }, new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                StatsReporter.reportEvent(StringDecryptor.decryptString(new byte[]{}, 249));
                // For flags 3 and 6, a second rejection ends the flow through closeDialog. For
                // flags 2 and 5, the dialog closes and the main screen returns, so the user can
                // choose again.
                if (agreementFlag == 3 || agreementFlag == 6) {
                    ProtocolDialogActivity.this.closeDialog();
                    return;
                }
                ProtocolDialogActivity.this.cancelDialog.cancel();
                ProtocolDialogActivity.this.rootView.setVisibility(View.VISIBLE);
            }
        }, new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                // The close image always returns to the main screen and never rejects.
                StatsReporter.reportEvent(StringDecryptor.decryptString(new byte[]{}, 53));
                ProtocolDialogActivity.this.cancelDialog.cancel();
                ProtocolDialogActivity.this.rootView.setVisibility(View.VISIBLE);
            }
        });
        this.cancelDialog.setCancelable(false);
        this.cancelDialog.setCanceledOnTouchOutside(false);
        this.cancelDialog.show();
        this.rootView.setVisibility(View.INVISIBLE);
    }

    /**
     * Tagged views carry 1 (close), 2 (positive) or 3 (negative), as set in onCreate. An untagged
     * view is acted on only if it is the age image. For example, with flag 5 both close and
     * negative open the confirmation dialog. With flag 2 only close does, and negative is hidden
     * anyway. With flag 4, both go straight to rejection.
     */
    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        if (view.getTag() != null) {
            int intValue = ((Integer) view.getTag()).intValue();
            if (intValue == 1) {
                StatsReporter.reportEvent(StringDecryptor.decryptString(new byte[]{}, 171));
                int agreementFlag = getAgreementFlag();
                // The close button asks for confirmation for flags 2, 3, 5 and 6, and rejects
                // directly otherwise.
                if (agreementFlag == 2 || agreementFlag == 3 || agreementFlag == 5 || agreementFlag == 6) {
                    showCancelDialog(agreementFlag);
                    return;
                } else {
                    closeDialog();
                    return;
                }
            }
            // A tag other than 1, 2 or 3 falls through to the final return and is ignored.
            if (intValue != 2) {
                if (intValue == 3) {
                    StatsReporter.reportEvent(StringDecryptor.decode(new byte[]{}, 249));
                    int agreementFlag = getAgreementFlag();
                    // The negative button asks for confirmation only for 5 and 6. It is visible
                    // only for 4, 5 and 6.
                    if (agreementFlag == 5 || agreementFlag == 6) {
                        showCancelDialog(agreementFlag);
                        return;
                    } else {
                        closeDialog();
                        return;
                    }
                }
                return;
            }
            // Tag 2, the positive button: records consent, notifies the callback if one exists,
            // and finishes.
            StatsReporter.reportEvent(StringDecryptor.decryptString(new byte[]{}, 37));
            PermissionManager.getInstance(this).setGranted();
            if (PermissionManager.getInstance(this).callback != null) {
                PermissionManager.getInstance(this).callback.onAgreed();
            }
            finish();
            return;
        }
        if (view.getId() != R.id.dft) {
            return;
        }
        // An empty value from AdConfig means there is nothing to show, so tapping the age image
        // does nothing.
        String valueOr = AdConfig.getInstance().getValueOr(this, this.flag);
        if (TextUtils.isEmpty(valueOr)) {
            return;
        }
        AdConfig.getInstance().showDialog(this, valueOr);
    }

    @Override // androidx.fragment.app.FragmentActivity, androidx.activity.ComponentActivity, androidx.core.app.ComponentActivity, android.app.Activity
    public void onCreate(Bundle bundle) {
        // When targeting API 28 or higher on an API 26–27 device, only a warning is logged and no
        // orientation is requested. On every other combination, the orientation comes from
        // AdConfig.
        if (getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.P && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            LogUtils.warn(StringDecryptor.decode(new byte[]{}, 45), StringDecryptor.decryptString(new byte[]{}, 199));
        } else {
            setRequestedOrientation(AdConfig.getInstance().getTickCount());
        }
        // Full-screen setup runs before super.onCreate and setContentView.
        AdConfig.getInstance().applyFullScreen(this);
        super.onCreate(bundle);
        setContentView(R.layout.activity_wb_protocol_dialog);
        this.rootView = findViewById(R.id.ugx);
        // Sets the window to full width and content height, centred.
        getWindow().setLayout(-1, -2);
        getWindow().setGravity(Gravity.CENTER);
        TextView tipView = (TextView) findViewById(R.id.cny);
        TextView defaultTipView = (TextView) findViewById(R.id.nob);
        TextView extraTipView = (TextView) findViewById(R.id.jif);
        // All three tip views start hidden, and each is shown only by the tag checks that follow.
        tipView.setVisibility(View.GONE);
        defaultTipView.setVisibility(View.GONE);
        extraTipView.setVisibility(View.GONE);
        String[] tags = AdConfig.getInstance().getTagsArray();
        // With no tags, only the default tip is shown. Otherwise each tag is matched against three
        // substrings, so one tag can reveal several tips, and a view is never hidden again once
        // shown.
        if (tags == null || tags.length <= 0) {
            defaultTipView.setVisibility(View.VISIBLE);
            defaultTipView.setText(getResources().getString(R.string.y0g) + getResources().getString(R.string.xa0));
        } else {
            for (int i = 0; i < AdConfig.getInstance().getTagsArray().length; i++) {
                String tag = AdConfig.getInstance().getTagsArray()[i];
                if (tag.contains(StringDecryptor.decryptString(new byte[]{}, 114))) {
                    defaultTipView.setVisibility(View.VISIBLE);
                    defaultTipView.setText(getResources().getString(R.string.y0g) + getResources().getString(R.string.xa0));
                }
                if (tag.contains(StringDecryptor.decode(new byte[]{}, 207))) {
                    tipView.setVisibility(View.VISIBLE);
                    tipView.setText(getResources().getString(R.string.w2g) + getResources().getString(R.string.mha));
                }
                if (tag.contains(StringDecryptor.decode(new byte[]{}, 71))) {
                    extraTipView.setVisibility(View.VISIBLE);
                    extraTipView.setText(getResources().getString(R.string.l8l) + getResources().getString(R.string.afi));
                }
            }
        }
        // companyIndex must be set before any link can be tapped, because the spans read it at
        // click time.
        this.companyIndex = getIntent().getIntExtra(StringDecryptor.decode(new byte[]{}, 74), 0);
        TextView protocolTextView = (TextView) findViewById(R.id.ssf);
        protocolTextView.setMovementMethod(LinkMovementMethod.getInstance());
        protocolTextView.setText(createSpannableString(0), TextView.BufferType.SPANNABLE);
        this.closeBtn = (Button) findViewById(R.id.ehi);
        // These tags are the values onClick dispatches on, so changing them here requires matching
        // changes there.
        this.closeBtn.setTag(1);
        this.nagativeBtn = (Button) findViewById(R.id.gks);
        this.nagativeBtn.setTag(3);
        this.positiveBtn = (Button) findViewById(R.id.swn);
        this.positiveBtn.setTag(2);
        this.ageAppropriateTips = (ImageView) findViewById(R.id.dft);
        LogUtils.warn(StringDecryptor.decryptString(new byte[]{}, 204), StringDecryptor.decode(new byte[]{}, 230) + AdConfig.getInstance().getCacheVersion());
        // The cache version both selects the image below and is kept in flag for the age-image
        // click.
        this.flag = AdConfig.getInstance().getCacheVersion();
        int ageLevel = this.flag;
        if (ageLevel == 1) {
            this.ageAppropriateTips.setVisibility(View.VISIBLE);
            this.ageAppropriateTips.setImageDrawable(getResources().getDrawable(R.drawable.q9t));
        } else if (ageLevel == 2) {
            this.ageAppropriateTips.setVisibility(View.VISIBLE);
            this.ageAppropriateTips.setImageDrawable(getResources().getDrawable(R.drawable.lqc));
        } else if (ageLevel == 3) {
            this.ageAppropriateTips.setVisibility(View.VISIBLE);
            this.ageAppropriateTips.setImageDrawable(getResources().getDrawable(R.drawable.zfm));
        } else {
            this.ageAppropriateTips.setVisibility(View.GONE);
        }
        this.closeBtn.setOnClickListener(this);
        this.nagativeBtn.setOnClickListener(this);
        this.positiveBtn.setOnClickListener(this);
        this.ageAppropriateTips.setOnClickListener(this);
        // The negative button is available only for flags 4, 5 and 6. This includes the -1 result,
        // which getAgreementFlag maps to 6.
        int agreementFlag = getAgreementFlag();
        if (agreementFlag == 4 || agreementFlag == 5 || agreementFlag == 6) {
            this.nagativeBtn.setVisibility(View.VISIBLE);
        } else {
            this.nagativeBtn.setVisibility(View.GONE);
        }
        DeviceUtils.setImmersive(this);
        StatsReporter.reportEvent(StringDecryptor.decode(new byte[]{}, 162));
    }

    // Swallows the back key so the dialog cannot be dismissed without a choice
    @Override // android.app.Activity, android.view.KeyEvent.Callback
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return keyCode == 4 || super.onKeyDown(keyCode, event);
    }

    /**
     * Returning false leaves touches that reach the activity itself unconsumed.
     */
    @Override // android.app.Activity
    public boolean onTouchEvent(MotionEvent motionEvent) {
        return false;
    }
}
