/*
 * Chooses between two dialogs based on a pay-type parameter: a confirmation dialog that places an
 * order and starts payment, or an exit dialog that opens a browser link or gives up. Every outcome
 * is reported to AuthManager. onVerifyOk is called for payment result 0; otherwise onVerifyFailed
 * receives a code: 101 for the exit choices, 102 for a resume flag, 105 for a failed order, 106
 * for a declined payment, 107 for an unknown pay type, or the payment's own result code. Button
 * taps and back presses are counted through PayReporter. Cancelling the dialog closes the page
 * through the listener set in onCreate.
 */
package com.vivo.sdkplugin.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import com.vivo.sdkplugin.callback.PayResultListener;
import com.vivo.sdkplugin.command.PayOrderCommand;
import com.vivo.unionsdk.core.AuthManager;
import com.vivo.unionsdk.core.UnionSdkManager;
import com.vivo.unionsdk.deviceinfo.PayReporter;
import com.vivo.unionsdk.init.SdkInitializer;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.ui.BaseUiPage;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.Map;

import app.core.codec.StringDecryptor;

public class PayPanel extends BaseUiPage {

    /**
     * Null until onCreate picks a known pay type, and stays null for an unknown one, so onResume
     * and the show step skip it.
     */
    private CommonDialog dialog;

    public PayPanel(Activity context, Map<String, String> params) {
        super(context, params);
    }

    @Override
    public void onResume() {
        super.onResume();
        LOG.d(StringDecryptor.decode(new byte[]{}, 181), StringDecryptor.decode(new byte[]{}, 64));
        // Clears ExitDialog's tap guard so its browser button works again when the page comes back
        // to the front.
        if (dialog != null) {
            dialog.resetClicked();
        }
        String val = params.get(StringDecryptor.decryptString(new byte[]{}, 244));
        // TextUtils.equals accepts null, so a missing parameter simply fails to match. A match
        // closes the page and reports 102 on that resume.
        if (TextUtils.equals(val, StringDecryptor.decryptString(new byte[]{}, 12))) {
            closePage();
            AuthManager.getInstance().onVerifyFailed(102);
        }
    }

    @Override
    public int getPageType() {
        return 1;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        String payType = params.get(StringDecryptor.decryptString(new byte[]{}, 210));
        String tag = StringDecryptor.decryptString(new byte[]{}, 207) + payType;
        LOG.d(StringDecryptor.decryptString(new byte[]{}, 60), tag);
        // String.valueOf turns a missing parameter into the text "null" instead of throwing, and
        // that text then just goes through the comparisons below.
        String type = String.valueOf(payType);
        if (type.equals(StringDecryptor.decode(new byte[]{}, 216))) {
            PayReporter.reportEvent(activity, StringDecryptor.decryptString(new byte[]{}, 29), new String[0]);
            dialog = new PayConfirmDialog(activity);
        } else if (type.equals(StringDecryptor.decode(new byte[]{}, 146))) {
            PayReporter.reportEvent(activity, StringDecryptor.decryptString(new byte[]{}, 35), new String[0]);
            dialog = new ExitDialog(activity);
        } else {
            // 异常支付方式
            closePage();
            // The page closes without showing anything, because dialog remains null.
            AuthManager.getInstance().onVerifyFailed(107);
        }
        if (dialog != null) {
            // Each cancel(), including the one the back key triggers, closes the page. dismiss()
            // does not reach this listener.
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    closePage();
                }
            });
            dialog.show();
        }
    }

    @Override
    public boolean onBackPressed() {
        LOG.d(StringDecryptor.decode(new byte[]{}, 81), StringDecryptor.decode(new byte[]{}, 189));
        return super.onBackPressed();
    }

    /**
     * Wraps the single status into the one-element array PayReporter expects.
     */
    public static void reportEvent(Context context, String event, String status) {
        PayReporter.reportEvent(context, event, new String[]{status});
    }

    public static class PayConfirmDialog extends CommonDialog {

        public PayConfirmDialog(Context context) {
            super(context);
            initViews();
        }

        public void initViews() {
            setTitle(StringDecryptor.decryptString(new byte[]{}, 16));
            setContentText(StringDecryptor.decode(new byte[]{}, 187));
            setRightButtonText(StringDecryptor.decode(new byte[]{}, 243)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    reportEvent(getContext(), StringDecryptor.decryptString(new byte[]{}, 45), StringDecryptor.decode(new byte[]{}, 191));

                    // dismiss rather than cancel, so the page stays open while the order is
                    // placed. The cancel calls in the callbacks close it later.
                    dismiss();
                    PayOrderCommand request = new PayOrderCommand();
                    // The order is built from the parameters AuthManager holds.
                    request.setParams(AuthManager.getInstance().getParams());

                    UnionSdkManager.getInstance().dispatchCommandWithPayListener(request, new PayResultListener() {
                        @Override
                        public void onOrderResult(VivoPayInfo payInfo) {
                            // A null payInfo means the order could not be placed, so verification
                            // fails with 105 before the page closes.
                            if (payInfo == null) {
                                //下单失败直接失败
                                AuthManager.getInstance().onVerifyFailed(105);
                                cancel();
                            } else {
                                // The cast relies on PayPanel building this dialog with its
                                // Activity.
                                Activity activity = (Activity) getHostContext();
                                LOG.d(StringDecryptor.decode(new byte[]{}, 249), StringDecryptor.decryptString(new byte[]{}, 91));
                                SdkInitializer.getInstance().getProxyClient().payV2(activity, payInfo, new VivoPayCallback() {
                                    @Override
                                    public void onVivoPayResult(int result, OrderResultInfo orderResultInfo) {
                                        // Zero means success; any other result code is passed on
                                        // unchanged as the failure code.
                                        if (result == 0) {
                                            AuthManager.getInstance().onVerifyOk();
                                        } else {
                                            AuthManager.getInstance().onVerifyFailed(result);
                                        }
                                        // Runs after either outcome, so the page closes once
                                        // payment finishes.
                                        cancel();
                                    }
                                });
                            }
                        }
                    }, getContext().getPackageName());
                }
            });
            setLeftButtonText(StringDecryptor.decode(new byte[]{}, 243)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    reportEvent(getContext(), StringDecryptor.decode(new byte[]{}, 97), StringDecryptor.decode(new byte[]{}, 71));

                    // Closes the page through the cancel listener, then reports 106 as a declined
                    // payment.
                    cancel();
                    AuthManager.getInstance().onVerifyFailed(106);
                }
            });
            LOG.d(StringDecryptor.decode(new byte[]{}, 33), StringDecryptor.decode(new byte[]{}, 47));
        }

        @Override
        public void onBackPressed() {
            // The base implementation cancels the dialog, which closes the page before 106 is
            // reported.
            super.onBackPressed();

            //计数 点击返回键取消订单
            reportEvent(getContext(), StringDecryptor.decode(new byte[]{}, 112), StringDecryptor.decode(new byte[]{}, 12));
            AuthManager.getInstance().onVerifyFailed(106);
        }
    }

    public static class ExitDialog extends CommonDialog {

        public ExitDialog(Context context) {
            super(context);
            initViews();
        }

        public void initViews() {
            setTitle(StringDecryptor.decode(new byte[]{}, 193));
            setContentText(StringDecryptor.decode(new byte[]{}, 82));
            setRightButtonText(StringDecryptor.decryptString(new byte[]{}, 91)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the first tap opens the browser, until PayPanel.onResume calls
                    // resetClicked.
                    if (clicked) {
                        return;
                    }
                    clicked = true;
                    //計數 跳轉浏览器
                    reportEvent(getContext(), StringDecryptor.decryptString(new byte[]{}, 164), StringDecryptor.decryptString(new byte[]{}, 93));
                    // Casts the host context to Activity, which holds because PayPanel builds this
                    // dialog with its Activity; the page stays open.
                    Helpers.openByBrowser((Activity) getHostContext(), StringDecryptor.decryptString(new byte[]{}, 38));
                }
            });
            setLeftButtonText(StringDecryptor.decode(new byte[]{}, 219)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    reportEvent(getContext(), StringDecryptor.decode(new byte[]{}, 63), StringDecryptor.decryptString(new byte[]{}, 8));
                    // Reports 101 before cancel closes the page.
                    AuthManager.getInstance().onVerifyFailed(101);
                    cancel();
                }
            });
            LOG.d(StringDecryptor.decryptString(new byte[]{}, 79), StringDecryptor.decryptString(new byte[]{}, 167));
        }

        @Override
        public void onBackPressed() {
            // Cancels and so closes the page, then reports the same 101 code as the left button.
            super.onBackPressed();

            //计数 点击返回键取消订单
            reportEvent(getContext(), StringDecryptor.decode(new byte[]{}, 132), StringDecryptor.decode(new byte[]{}, 99));
            AuthManager.getInstance().onVerifyFailed(101);
        }
    }
}
