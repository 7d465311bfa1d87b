package api.client;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.payment.core.channel.BasePayChannel;
import com.vivo.unionpay.channel.VivoPayChannel;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import api.model.ProfileData;
import api.model.RequestConfig;
import app.core.SdkManager;
import app.util.LogUtils;
import app.util.MainThreadRunner;

/**
 * The pay layer's hub: it owns the pay channels, starts a payment on the channel of its pay type
 * (after the monthly spending limit, QuotaTracker), hands every result back to the game's pay
 * listener (holding results until one is set), and passes the game's lifecycle to the channels.
 */
public class PayAgent {
    private static final String TAG = "PayAgent";
    private static final String QUOTA_PREFS = "pay_quota";
    private static volatile PayAgent instance;

    private Application application;
    private final List<BasePayChannel> channels = new CopyOnWriteArrayList<BasePayChannel>();
    private final List<BasePayChannel> readyChannels = new CopyOnWriteArrayList<BasePayChannel>();
    private final List<PayRequest> pendingResults = new ArrayList<PayRequest>();
    private PayListener payListener;
    private PayAgentListener payAgentListener;
    private CertificationListener certificationListener;
    private boolean certified;
    private Runnable logoutCallback;
    private Runnable privilegeCallback;
    private Runnable openExitGameCallback;

    public interface CertificationListener {
        void onCertification(boolean certified);
    }

    public interface PayListener {
        void onTradeId(PayRequest request);

        void onStart();
    }

    public interface PayAgentListener {
        void onPayResult(PayRequest request);
    }

    public static PayAgent getInstance() {
        if (instance == null) {
            synchronized (PayAgent.class) {
                if (instance == null) {
                    instance = new PayAgent();
                }
            }
        }
        return instance;
    }

    public Application getApplication() {
        return application != null ? application : SdkManager.instance().getApplication();
    }

    /** Builds the channels and starts each one; each gets the spending-limit tracker. */
    public void init(Context context) {
        if (application == null && context != null) {
            application = (Application) context.getApplicationContext();
        }
        if (channels.isEmpty()) {
            channels.add(new VivoPayChannel());
        }
        for (BasePayChannel channel : channels) {
            if (channel.mPayAgentRecord == null) {
                QuotaTracker tracker = new QuotaTracker();
                tracker.loadPrefs(QUOTA_PREFS);
                channel.mPayAgentRecord = tracker;
            }
            try {
                channel.init(context);
            } catch (Throwable t) {
                // a channel whose start fails stays unready: its payments come back unpaid
                LogUtils.warn(TAG, "channel " + channel.getPayType() + " not started: " + t);
            }
        }
    }

    /** A channel has finished its start: from now on payments can go to it. */
    public void notifyPayAgent(BasePayChannel channel) {
        if (!readyChannels.contains(channel)) {
            readyChannels.add(channel);
        }
        LogUtils.debug(TAG, "channel ready: " + channel.getPayType());
    }

    public BasePayChannel findChannel(int payType) {
        for (BasePayChannel channel : readyChannels) {
            if (channel.getPayType() == payType) {
                return channel;
            }
        }
        return null;
    }

    /** The first ready channel's pay type, or -1 when none is ready. */
    public int getDefaultPayType() {
        return readyChannels.isEmpty() ? -1 : readyChannels.get(0).getPayType();
    }

    public void setPayListener(PayListener listener) {
        payListener = listener;
    }

    public void setPayAgentListener(PayAgentListener listener) {
        List<PayRequest> held;
        synchronized (pendingResults) {
            payAgentListener = listener;
            if (listener == null) {
                return;
            }
            held = new ArrayList<PayRequest>(pendingResults);
            pendingResults.clear();
        }
        for (PayRequest request : held) {
            deliver(listener, request);
        }
    }

    /** Starts a payment on the channel of its pay type; the result comes back through startPayment. */
    public void pay(PayRequest request) {
        BasePayChannel channel = findChannel(request.getPayType());
        if (channel == null) {
            request.setResultCode(-1);
            startPayment(request);
            return;
        }
        request.applyPayInfo(channel);
        try {
            if (channel.mPayAgentRecord != null && channel.mPayAgentRecord.checkQuotaAndNotify(request.getChannel())) {
                request.setResultCode(-3);
                startPayment(request);
                return;
            }
            if (request.getOrderId() == null || request.getOrderId().length() == 0) {
                request.setOrderId(UUID.randomUUID().toString().replace("-", ""));
            }
            PayListener listener = payListener;
            if (listener != null) {
                listener.onStart();
                listener.onTradeId(request);
            }
            channel.pay(SdkManager.instance().getTopActivity(), request);
        } catch (Throwable t) {
            // a limit or channel that fails leaves the order unpaid, and the game is told so
            LogUtils.warn(TAG, "payment not made: " + t);
            request.setResultCode(-1);
            startPayment(request);
        }
    }

    /** Hands a payment's result to the game (paid orders are booked until the game takes them). */
    public void startPayment(final PayRequest request) {
        if (request.getResultCode() == 0) {
            ApiManager.getInstance().saveOrder(request);
        }
        final PayAgentListener listener;
        synchronized (pendingResults) {
            listener = payAgentListener;
            if (listener == null) {
                pendingResults.add(request);
                return;
            }
        }
        deliver(listener, request);
    }

    private static void deliver(final PayAgentListener listener, final PayRequest request) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                listener.onPayResult(request);
            }
        });
    }

    /** A result found later (a recovered or verified order): handed on like any other. */
    public void queueOrder(PayRequest request) {
        startPayment(request);
    }

    /** The game has taken a paid order. */
    public void handlePayRequest(RequestConfig requestConfig, ProfileData profileData) {
        LogUtils.debug(TAG, "order delivered: " + (profileData != null ? profileData.getNote() : "") + " " + (requestConfig != null && requestConfig.isFollowRedirects()));
    }

    /** The pay app sent the game back: the channels check their payment as on a resume. */
    public void handlePayReturn() {
        activityOnResume(SdkManager.instance().getTopActivity());
    }

    /** A value of the channels' fee file (its top-level properties), or "". */
    public String getConfigValue(String key) {
        for (BasePayChannel channel : channels) {
            XmlConfigStore feeInfo = channel.getFeeInfo();
            if (feeInfo != null && feeInfo.properties.get(key) != null) {
                return feeInfo.properties.get(key);
            }
        }
        return "";
    }

    public void setLogoutCallback(Runnable callback) {
        logoutCallback = callback;
    }

    public void runLogoutCallback() {
        if (logoutCallback != null) {
            logoutCallback.run();
        }
    }

    public void setPrivilegeCallback(Runnable callback) {
        privilegeCallback = callback;
    }

    /** The game stops its music, then the channel's privilege page opens. */
    public void setvivoPrivilegeGame(Runnable stopMusicCallback) {
        if (stopMusicCallback != null) {
            stopMusicCallback.run();
        }
        if (privilegeCallback != null) {
            privilegeCallback.run();
        }
    }

    public void setOpenExitGameCallback(Runnable callback) {
        openExitGameCallback = callback;
    }

    public boolean isExitGame() {
        return openExitGameCallback != null;
    }

    /** The channel's exit dialog, else the game's exit. */
    public void openExitGame() {
        if (openExitGameCallback != null) {
            openExitGameCallback.run();
        } else {
            runLogoutCallback();
        }
    }

    /** Opens the store page of a package; false when no store app takes it. */
    public boolean openMarket(String packageName) {
        Context context = SdkManager.instance().getTopActivity();
        if (context == null || packageName == null) {
            return false;
        }
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
            return true;
        } catch (Exception e) {
            LogUtils.debug(TAG, "no market: " + e);
            return false;
        }
    }

    /** The game's own store page, to rate it. */
    public boolean openAppraise() {
        Context context = getApplication();
        return context != null && openMarket(context.getPackageName());
    }

    /** No channel here has a more-games page. */
    public boolean isMoreGame() {
        return false;
    }

    public void openMoreGame() {
        LogUtils.debug(TAG, "no more-games page");
    }

    public void setCCertificationListener(CertificationListener listener) {
        certificationListener = listener;
    }

    public boolean isCertificationed() {
        return certified;
    }

    /** Tells the listener the real-name state the channel has reported. */
    public void openCertification(CertificationListener listener) {
        if (listener != null) {
            listener.onCertification(certified);
        }
    }

    public void applicationAttachBaseContext(Application application, Context base) {
        this.application = application;
    }

    public void applicationOnCreate(Application application) {
        this.application = application;
    }

    public void activityOnCreate(Activity activity) {
        init(activity);
    }

    public void activityOnStart(Activity activity) {
        for (BasePayChannel channel : channels) {
            channel.onStart(activity);
        }
    }

    public void activityOnResume(Activity activity) {
        for (BasePayChannel channel : channels) {
            channel.onResume(activity);
        }
    }

    public void activityOnPause(Activity activity) {
        for (BasePayChannel channel : channels) {
            channel.onPause(activity);
        }
    }

    public void activityOnDestroy(Activity activity) {
        for (BasePayChannel channel : channels) {
            channel.onDestroy(activity);
        }
    }

    public void activityOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        for (BasePayChannel channel : channels) {
            channel.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    public void activityOnNewIntent(Intent intent) {
        for (BasePayChannel channel : channels) {
            channel.onNewIntent(intent);
        }
    }
}
