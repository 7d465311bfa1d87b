/*
 * Tracks how much has been paid in the current month and refuses payments that go over per-payment
 * and monthly caps, which depend on a stored level. loadPrefs must run first, because it binds the
 * SharedPreferences that the other methods read and write; it loads the saved amount and clears it
 * if the month has changed. recordUsage adds a successful payment locally and, when ServiceLocator
 * holds a remote quota client, also reports it there and takes the remote monthly figure.
 * checkQuotaAndNotify also prefers that remote figure, and shows a dialog on the main thread
 * whenever it refuses a payment.
 */
package api.client;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.config.ConfigReader;
import com.yx.mtrzdy.vivo.R;

import java.text.DecimalFormat;
import java.util.Calendar;

import app.core.codec.StringDecryptor;
import app.bus.inject.ServiceLocator;
import app.sdk.core.base.inject.remote.RemoteQuotaClient;
import app.util.DeviceInfo;
import app.util.LogUtils;
import app.util.MainThreadRunner;
import app.util.SpStorage;
import app.config.model2.AdConfig;
import app.core.SdkManager;

public class QuotaTracker {
    /**
     * Null until loadPrefs runs, so calling any method that touches it before then throws.
     */
    public SharedPreferences prefs = null;
    /**
     * -1 means the level has not been read yet; checkQuotaAndNotify reads it once and then keeps
     * the cached value.
     */
    public int vipLevel = -1;
    /**
     * Running total for the current month, in the same units as the channel values passed in.
     */
    public int usedAmount = 0;

    // Clears the monthly amount when the stored timestamp lies in another month.
    public void resetIfNewMonth() {
        // Only the month field is compared. A missing stored time defaults to now, which gives
        // equal months and no reset.
        Calendar currentCalendar = Calendar.getInstance();
        long now = System.currentTimeMillis();
        currentCalendar.setTimeInMillis(now);
        int nowMonth = currentCalendar.get(Calendar.MONTH);
        currentCalendar.setTimeInMillis(prefs.getLong(StringDecryptor.decode(new byte[]{}, 37), now));
        if (nowMonth != currentCalendar.get(Calendar.MONTH)) {
            prefs.edit().putInt(StringDecryptor.decode(new byte[]{}, 188), 0).apply();
            usedAmount = 0;
        }
    }

    public int getUsedAmount() {
        return usedAmount;
    }

    public void recordUsage(PayRequest deal) {
        // Resetting first keeps a payment made in a new month from being added onto last month's
        // total.
        resetIfNewMonth();
        // Only result code 0 counts; any other result leaves all state unchanged.
        if (deal.getResultCode() == 0) {
            addUsage(deal.getChannel());
            prefs.edit().putLong(StringDecryptor.decode(new byte[]{}, 161), System.currentTimeMillis()).apply();
            // Remote errors are swallowed, so the local bookkeeping already done still stands.
            try {
                RemoteQuotaClient client = ServiceLocator.sessionHolder;
                if (client != null) {
                    client.addAmount(deal.getChannel());
                    usedAmount = ServiceLocator.sessionHolder.getMonthlyAmount();
                }
            } catch (Throwable ignored) {
            }
        }
    }

    public final void showMessageDialog(final String message) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Runs inside the posted Runnable because dialogs and views must be built on the
                // main thread.
                final Dialog dialog = new Dialog(SdkManager.instance().getContext(), R.style.kz3);
                dialog.setCancelable(true);
                // The dialog closes from the back key or the OK button, but not from a touch
                // outside it.
                dialog.setCanceledOnTouchOutside(false);
                Window window = dialog.getWindow();
                if (window != null) {
                    // Clearing the window background lets the inflated layout draw its own frame.
                    window.setBackgroundDrawable(null);
                    WindowManager.LayoutParams lp = window.getAttributes();
                    if (lp != null) {
                        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
                        lp.gravity = Gravity.CENTER;
                    }
                    window.setAttributes(lp);
                }
                LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(SdkManager.instance().getContext()).inflate(R.layout.wii, null);
                TextView tvContent = (TextView) linearLayout.findViewById(R.id.tv_content);
                TextView tvOk = (TextView) linearLayout.findViewById(R.id.tv_OK);
                int width = DeviceInfo.getScreenSize(SdkManager.instance().getContext()).getWidth();
                // The content is 4/5 of the screen width, for example 864 pixels on a
                // 1080-pixel-wide screen.
                dialog.setContentView(linearLayout, new LinearLayout.LayoutParams((width * 4) / 5, WindowManager.LayoutParams.WRAP_CONTENT));
                tvOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.cancel();
                    }
                });
                tvContent.setText(message);
                dialog.show();
            }
        });
    }

    // Returns true and shows a notice when the payment exceeds the limits for the current level.
    public boolean checkQuotaAndNotify(int channel) {
        // If the switch is missing or equals the disabling value and auto start is off, no limit
        // applies and the payment may go ahead.
        String switchVal = ConfigReader.getConfigValue(StringDecryptor.decryptString(new byte[]{}, 236));
        if ((switchVal == null || switchVal.equalsIgnoreCase(StringDecryptor.decode(new byte[]{}, 5))) && !AdConfig.getInstance().isAutoStart()) {
            return false;
        }
        // A remote client, if there is one, overrides the local monthly amount; any error keeps
        // the local value.
        try {
            RemoteQuotaClient client = ServiceLocator.sessionHolder;
            if (client != null) {
                usedAmount = client.getMonthlyAmount();
            }
        } catch (Throwable th) {
        }
        if (this.vipLevel == -1) {
            String key;
            String defVal;
            // Which stored key holds the level depends on whether another stored string is empty;
            // parseInt throws if the stored text is not a number.
            if (TextUtils.isEmpty(SpStorage.getString(StringDecryptor.decryptString(new byte[]{}, 26), ""))) {
                key = StringDecryptor.decryptString(new byte[]{}, 148);
                defVal = StringDecryptor.decode(new byte[]{}, 44);
            } else {
                key = StringDecryptor.decode(new byte[]{}, 72);
                defVal = StringDecryptor.decode(new byte[]{}, 204);
            }
            this.vipLevel = Integer.parseInt(SpStorage.getString(key, defVal));
        }
        LogUtils.warn(StringDecryptor.decode(new byte[]{}, 79), StringDecryptor.decryptString(new byte[]{}, 174) + usedAmount + StringDecryptor.decode(new byte[]{}, 121) + this.vipLevel + StringDecryptor.decryptString(new byte[]{}, 146) + (channel + usedAmount));
        String msg;
        // Negative levels and levels below 8 are always refused with a message, without any amount
        // check.
        if (this.vipLevel < 0) {
            msg = StringDecryptor.decode(new byte[]{}, 69);
        } else if (this.vipLevel < 8) {
            msg = StringDecryptor.decryptString(new byte[]{}, 98);
        } else if (this.vipLevel < 16) {
            // For levels 8 to 15, one payment may be up to 5000 and the month total up to 20000.
            // For example, 18000 used plus a 3000 payment is 21000, so the payment is refused.
            if (channel <= 5000 && channel + usedAmount <= 20000) {
                return false;
            }
            // Remaining allowance, floored at zero; with 18000 used it is 2000, which becomes 20
            // after dividing by 100.
            int temp = 20000 - usedAmount;
            if (temp < 0) {
                temp = 0;
            }
            // Amounts are kept in hundredths of the displayed unit.
            msg = StringDecryptor.decryptString(new byte[]{}, 252) + new DecimalFormat(StringDecryptor.decode(new byte[]{}, 218)).format(temp / 100.0f) + StringDecryptor.decode(new byte[]{}, 146);
        } else {
            // Levels 18 and up have no cap; levels 16 and 17 allow up to 10000 per payment and
            // 40000 per month.
            if (this.vipLevel >= 18 || channel <= 10000 && channel + usedAmount <= 40000) {
                return false;
            }
            int temp2 = 40000 - usedAmount;
            if (temp2 < 0) {
                temp2 = 0;
            }
            msg = StringDecryptor.decode(new byte[]{}, 195) + new DecimalFormat(StringDecryptor.decode(new byte[]{}, 178)).format(temp2 / 100.0f) + StringDecryptor.decode(new byte[]{}, 15);
        }
        showMessageDialog(msg);
        return true;
    }

    /**
     * Updates the in-memory amount and writes two stored counters.
     */
    public void addUsage(int amount) {
        usedAmount = usedAmount + amount;
        prefs.edit().putInt(StringDecryptor.decode(new byte[]{}, 1), getUsedAmount() + amount).apply();
        prefs.edit().putInt(StringDecryptor.decode(new byte[]{}, 113), getTotalUsage() + amount).apply();
    }

    public int getTotalUsage() {
        return prefs.getInt(StringDecryptor.decode(new byte[]{}, 92), 0);
    }

    /**
     * Mode 0 is MODE_PRIVATE. This must be called before any other method.
     */
    public void loadPrefs(String sharedPrefsName) {
        this.prefs = PayAgent.getInstance().getApplication().getApplicationContext().getSharedPreferences(sharedPrefsName, 0);
        this.usedAmount = this.prefs.getInt(StringDecryptor.decode(new byte[]{}, 29), 0);
        resetIfNewMonth();
    }
}
