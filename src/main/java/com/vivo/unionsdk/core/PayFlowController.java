/*
 * Decides, from the service app's version code, the device type and remote config values, whether
 * a mode-0 request (replayed via startLogin) or a payment request (modes 1 and 2) goes back to the
 * caller, goes out as a jump command, or goes to a client page as a failure. The start methods
 * record the mode, activity, order and callback in fields. handleResult, onActivityStateChanged
 * and onResume later read those fields and either replay the request through UnionSdkManager
 * (dispatchPay) or report failure (notifyPayFailed). Both end with resetState, so after either
 * runs no mode is left for a second call to act on. Two in-progress flags block re-entry of modes
 * 0 and 1 until resetFlags or a failure clears them.
 */
package com.vivo.unionsdk.core;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.vivo.unionsdk.AccountStore;
import com.vivo.unionsdk.connect.RemotePluginClient;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.JumpCommand;
import com.vivo.unionsdk.cmd.JumpUtils;
import com.vivo.unionsdk.config.RemoteConfigManager;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.util.HashMap;

import app.core.codec.StringDecryptor;

/**
 * 支付流程控制器
 * 
 * <p>根据服务应用的版本和设备类型决定支付流程：由调用方继续处理、发送跳转命令，
 * 或跳转到客户端页面；并处理返回的结果与失败回调。</p>
 * 
 * <p>payMode 取值：0 表示 startPay 发起的流程，1 表示 startPayWithInfo 发起的流程，
 * 2 表示 startPayViaClient 发起的流程。</p>
 */
public class PayFlowController {
    /**
     * Per-type ability flags passed in through setApkAbility; a later put for the same type
     * overwrites the earlier value.
     */
    private final android.util.SparseBooleanArray apkAbilities = new android.util.SparseBooleanArray();
    /**
     * Installed flag, enabled flag and status code as last passed to setApkStatus; each call
     * overwrites all three together.
     */
    private boolean apkInstalled;
    private boolean apkEnabled;
    private int apkStatusCode;
    /** 应用上下文 */
    private final Context appContext;
    
    /** 当前流程模式（0、1 或 2），-1 表示无 */
    private int payMode = -1;
    
    /** 支付信息对象，包含订单详情 */
    private VivoPayInfo payInfo;
    
    /** 支付回调接口，用于通知支付结果 */
    private VivoPayCallback payCallback;
    
    /** 当前 Activity，用于 UI 操作和命令发送 */
    private Activity activity;
    
    /** startPayViaClient 传入的模式参数 */
    private int payCode = -1;
    
    /** startPayWithInfo 发起的流程是否进行中 */
    private boolean payInProgress = false;
    
    /** startPay 发起的流程是否进行中 */
    private boolean commandInProgress = false;

    /** 是否等待在 onResume 时分发结果 */
    private boolean resultPending = false;

    /**
     * 构造方法
     * 
     * @param context 上下文，内部保存其 ApplicationContext
     */
    public PayFlowController(Context context) {
        // Only the application context is kept; activities are held separately in the activity
        // field and cleared by resetState.
        this.appContext = context.getApplicationContext();
    }

    /**
     * 重置支付状态
     * 清除所有成员变量，准备下一次支付
     * 
     * 注意：只有当服务应用版本号 <= 0 时，才会重置 payInProgress 和 commandInProgress
     */
    private void resetState() {
        this.payMode = -1;
        this.payInfo = null;
        this.payCallback = null;
        this.payCode = -1;
        this.activity = null;
        // The in-progress flags survive a reset while the version code is above zero. After a
        // normal dispatchPay they stay set until resetFlags is called; only a version code of zero
        // or less clears them here.
        int appVersion = Helpers.getAppVersionCode(appContext, StringDecryptor.decodeString(new byte[]{}, 50));
        if (appVersion <= 0) {
            resetFlags();
        }
    }

    /**
     * 判断是否为旧版移动设备
     * 
     * @return true 如果是该厂商设备且服务版本低于 600
     */
    private boolean isLegacyMobile() {
        // A negative version code returns false before the device check. For example, 450 on a
        // matching device returns true and 600 returns false.
        int appVersion = Helpers.getAppVersionCode(appContext, StringDecryptor.decodeString(new byte[]{}, 67));
        if (appVersion < 0) {
            return false;
        }
        return appVersion < 600 && Helpers.isVivoMobile();
    }

    /**
     * 重置支付和命令进行标志
     */
    /** Abilities and status the service app pushes. */
    public void setApkAbility(int type, boolean enable) {
        apkAbilities.put(type, enable);
    }

    public void setApkStatus(boolean installed, boolean enable, int code) {
        apkInstalled = installed;
        apkEnabled = enable;
        apkStatusCode = code;
    }

    /**
     * Clears both flags at once, whereas notifyPayFailed clears only the flag of the failing mode.
     */
    public void resetFlags() {
        this.commandInProgress = false;
        this.payInProgress = false;
    }

    /**
     * 发起流程（模式 0）
     * 
     * <p>根据服务版本决定由调用方继续处理、发送跳转命令，或按失败处理。</p>
     * 
     * @param atvt 当前 Activity
     * @param bundleId 模式参数，取 0 或 2 时有额外的版本要求
     * @return true 表示由调用方继续处理，false 表示已在此处理
     */
    public boolean startPay(Activity atvt, int bundleId) {
        LOG.i(StringDecryptor.decodeString(new byte[]{}, 110), StringDecryptor.decryptString(new byte[]{}, 44) + bundleId + StringDecryptor.decodeString(new byte[]{}, 80) + atvt);
        // 重置状态
        resetState();
        // Clearing resultPending drops any result from an earlier flow that was still waiting for
        // onResume.
        this.resultPending = false;
        // A running request or a legacy setup returns true before any field is set, so the caller
        // handles it and no mode is recorded.
        if (commandInProgress || isLegacyMobile()) {
            return true;
        }
        // The flag is set before the version checks and so stays set on every path below. Only
        // notifyPayFailed for mode 0, resetFlags, or a reset with version <= 0 clears it.
        this.commandInProgress = true;
        this.payMode = 0;
        this.activity = atvt;

        int appVersion = Helpers.getAppVersionCode(appContext, StringDecryptor.decryptString(new byte[]{}, 252));
        RemoteConfigManager configManager = RemoteConfigManager.getInstance();
        String limitVersion = configManager.getPref(StringDecryptor.decodeString(new byte[]{}, 205), "");
        String abVersion = configManager.getPref(StringDecryptor.decryptString(new byte[]{}, 229), "");
        // A missing or non-numeric limit becomes -1. Negative app versions are already caught by
        // the first clause, so -1 makes the remote-limit clause never match.
        int limitVersion4 = 0;
        if (!TextUtils.isEmpty(limitVersion)) {
            try {
                limitVersion4 = Integer.parseInt(limitVersion);
            } catch (Exception e) {
                LOG.e(StringDecryptor.decodeString(new byte[]{}, 29), StringDecryptor.decryptString(new byte[]{}, 21), e);
                limitVersion4 = -1;
            }
        } else {
            limitVersion4 = -1;
        }
        boolean result = false;
        // The last alternative is one group because && binds tighter than ||. It fails
        // non-matching devices below the remote limit only when the AB value parses as true.
        // Example: bundleId 2 with version 550 fails; bundleId 1 on a matching device with version
        // 700 sends a jump command.
        if ((appVersion < 0) || 
            (bundleId == 0 && appVersion < 9) ||
            (bundleId == 2 && appVersion < 600) ||
            (!Helpers.isVivoMobile() && appVersion < 600) ||
            (!Helpers.isVivoMobile()) && (appVersion < limitVersion4) && Boolean.parseBoolean(abVersion)) {
            // With a live activity this opens the client page with the error flag set; with a
            // finishing activity it goes straight to notifyPayFailed for mode 0.
            handleResult(0, true);
            LOG.i(StringDecryptor.decryptString(new byte[]{}, 104), StringDecryptor.decodeString(new byte[]{}, 205));
            result = false;
        } else if (appVersion < 600) {
            LOG.i(StringDecryptor.decodeString(new byte[]{}, 156), StringDecryptor.decodeString(new byte[]{}, 230));
            // Returning true hands the request back to the caller while mode, activity and flag
            // stay recorded.
            result = true;
        } else if (appVersion >= 600) {
            LOG.i(StringDecryptor.decodeString(new byte[]{}, 28), StringDecryptor.decryptString(new byte[]{}, 72));
            // 发送跳转命令
            sendJumpCommand(atvt);
            result = false;
        }
        return result;
    }

    /**
     * 检查服务版本是否达到 3370，不满足时按失败处理
     * 
     * @param atvt 当前 Activity
     * @return true 如果版本支持，false 如果版本过低
     */
    public boolean checkPayVersion(Activity atvt) {
        // The activity is stored so handleResult has one to act on. payMode is left unchanged, so
        // a failure here is reported under whatever mode the last start call left; after a reset
        // notifyPayFailed only resets again.
        this.activity = atvt;
        // Unlike the start methods, the version is looked up through the passed activity rather
        // than the application context.
        int appVersion = Helpers.getAppVersionCode(atvt, StringDecryptor.decryptString(new byte[]{}, 203));
        if (appVersion < 3370) {
            handleResult(0, true);
            return false;
        }
        return true;
    }

    /**
     * 检查服务应用是否具备对应能力
     * 
     * @return true 如果支持
     */
    public boolean hasApkAbility() {
        // The three ability checks differ only in the key handed to CommandClient.checkApkAbility;
        // none of them reads the apkAbilities map.
        return CommandClient.getInstance().checkApkAbility(StringDecryptor.decryptString(new byte[]{}, 181));
    }

    /**
     * 检查服务应用是否具备对应能力
     * 
     * @return true 如果支持
     */
    public boolean hasPayApkAbility() {
        return CommandClient.getInstance().checkApkAbility(StringDecryptor.decryptString(new byte[]{}, 91));
    }

    /**
     * 检查服务应用是否具备对应能力
     * 
     * @return true 如果支持
     */
    public boolean hasWithholdApkAbility() {
        return CommandClient.getInstance().checkApkAbility(StringDecryptor.decryptString(new byte[]{}, 207));
    }

    /**
     * 处理 Activity 恢复回调
     * 
     * <p>如果之前有等待分发的结果，会在此时分发。</p>
     */
    public void onResume() {
        LOG.i(StringDecryptor.decryptString(new byte[]{}, 62), StringDecryptor.decodeString(new byte[]{}, 126) + payMode + StringDecryptor.decryptString(new byte[]{}, 102) + this.resultPending);
        // resultPending is cleared afterwards whether or not a dispatch ran, so a pending result
        // is dispatched at most once.
        if (this.resultPending) {
            dispatchPay();
        }
        this.resultPending = false;
    }

    /**
     * 发送跳转命令到服务端
     * 
     * @param atvt 当前 Activity
     */
    private void sendJumpCommand(Activity atvt) {
        // Command code 25 is sent to the server under the caller's package name.
        JumpCommand jumpCmd = new JumpCommand(atvt, 25, null);
        CommandClient.getInstance().sendCommandToServer(atvt.getPackageName(), jumpCmd);
    }

    /**
     * 根据 payMode 调用对应的处理方法，然后重置状态
     */
    private void dispatchPay() {
        LOG.i(StringDecryptor.decryptString(new byte[]{}, 203), StringDecryptor.decryptString(new byte[]{}, 193) + payMode);
        
        // With no activity nothing is dispatched and state is not reset. This happens when
        // onActivityStateChanged already dispatched and reset before onResume runs.
        if (activity == null) {
            LOG.e(StringDecryptor.decodeString(new byte[]{}, 48), StringDecryptor.decryptString(new byte[]{}, 77));
            return;
        }

        // Each mode matches the start method that recorded it: 0 from startPay, 1 from
        // startPayWithInfo, 2 from startPayViaClient with payCode passed on; -1 does nothing.
        switch (payMode) {
            case 0:
                UnionSdkManager.getInstance().startLogin(activity);
                break;

            case 1:
                UnionSdkManager.getInstance().pay(activity, payInfo, payCallback);
                break;

            case 2:
                UnionSdkManager.getInstance().payWithMode(activity, payInfo, payCallback, payCode);
                break;

            default:
                break;
        }
        
        // 重置状态
        resetState();
    }

    /**
     * 发起带支付信息的流程（模式 1）
     * 
     * <p>根据订单信息、服务版本和设备类型决定由调用方继续处理、发送跳转命令，
     * 或按失败处理。</p>
     * 
     * @param atvt 当前 Activity
     * @param pInfo 支付信息对象
     * @param cb 支付回调接口
     * @param bundleId 模式参数，取 0 或 2 时有额外的版本要求
     * @return true 表示由调用方继续处理，false 表示已在此处理
     */
    public boolean startPayWithInfo(Activity atvt, VivoPayInfo pInfo, VivoPayCallback cb, int bundleId) {
        // 重置状态
        resetState();
        this.resultPending = false;
        // Same early-return rule as startPay, but the legacy test is isLegacyPaySupported, which
        // also depends on bundleId.
        if (payInProgress || isLegacyPaySupported(bundleId)) {
            return true;
        }
        // The flag is set before any version check and stays set on every path below unless a
        // mode-1 failure clears it.
        this.payInProgress = true;
        this.payMode = 1;
        this.activity = atvt;
        this.payInfo = pInfo;
        this.payCallback = cb;

        int appVersion = Helpers.getAppVersionCode(appContext, StringDecryptor.decodeString(new byte[]{}, 165));
        RemoteConfigManager configManager = RemoteConfigManager.getInstance();
        String limitVersion = configManager.getPref(StringDecryptor.decryptString(new byte[]{}, 52), "");
        String abVersion = configManager.getPref(StringDecryptor.decryptString(new byte[]{}, 78), "");
        // Same -1 fallback as in startPay, which disables the remote-limit clause.
        int limitVersion3 = 0;
        if (!TextUtils.isEmpty(limitVersion)) {
            try {
                limitVersion3 = Integer.parseInt(limitVersion);
            } catch (Exception e) {
                LOG.e(StringDecryptor.decryptString(new byte[]{}, 21), StringDecryptor.decodeString(new byte[]{}, 130), e);
                limitVersion3 = -1;
            }
        } else {
            limitVersion3 = -1;
        }
        boolean result = false;
        // Order checks run first. A non-empty CP order number needs version 1800 or more, and a
        // withhold payment needs 2110 or more; a null pInfo skips both. Example: an order number
        // with version 1500 takes the failure route, and result stays false.
        if (pInfo != null && ((!TextUtils.isEmpty(pInfo.getCpOrderNo()) && appVersion < 1800) || (pInfo.isWithHoldPay() && appVersion < 2110))) {
            handleResult(0, true);
        } else if (appVersion < 0 || (bundleId == 0 && appVersion < 9) || (bundleId == 2 && appVersion < 600) || (!Helpers.isVivoMobile() && appVersion < 600) || (!Helpers.isVivoMobile()) && (appVersion < limitVersion3) && Boolean.parseBoolean(abVersion)) {
            handleResult(0, true);
            LOG.i(StringDecryptor.decodeString(new byte[]{}, 4), StringDecryptor.decodeString(new byte[]{}, 243));
            result = false;
        } else if (appVersion < 600) {
            LOG.i(StringDecryptor.decodeString(new byte[]{}, 235), StringDecryptor.decodeString(new byte[]{}, 142));
            result = true;
        } else if (appVersion >= 600) {
            LOG.i(StringDecryptor.decryptString(new byte[]{}, 137), StringDecryptor.decodeString(new byte[]{}, 59));
            // 发送跳转命令
            sendJumpCommand(atvt);
            result = false;
        }
        return result;
    }

    /**
     * 检查服务版本是否达到 4200，不满足时按失败处理
     * 
     * @param atvt 当前 Activity
     * @return true 如果版本兼容，false 如果版本过低
     */
    public boolean checkPayActivity(Activity atvt) {
        this.activity = atvt;
        int appVersion = Helpers.getAppVersionCode(atvt, StringDecryptor.decryptString(new byte[]{}, 44));
        if (appVersion < 4200) {
            handleResult(0, true);
            return false;
        }
        return true;
    }

    /**
     * 检查服务版本是否达到 5320
     * 
     * @param context 上下文
     * @return true 如果支持（5320+）
     */
    public boolean isPayVersionSupported(Context context) {
        return Helpers.getAppVersionCode(context, StringDecryptor.decodeString(new byte[]{}, 54)) >= 5320;
    }

    /**
     * 通过客户端发起流程（模式 2）
     * 
     * <p>当服务版本不满足要求且存在可用的 Activity 时，跳转到客户端页面。</p>
     * 
     * @param atvt 当前 Activity
     * @param pInfo 支付信息
     * @param cb 支付回调
     * @param bundleId 模式参数，分发时传给支付方法
     * @param afterVersion 未使用
     * @param isWithholdPay 是否是签约支付，为 true 时要求服务版本不低于 1500
     * @return true 表示由调用方继续处理，false 表示已跳转到客户端
     */
    public boolean startPayViaClient(Activity atvt, VivoPayInfo pInfo, VivoPayCallback cb, int bundleId, int afterVersion, boolean isWithholdPay) {
        resetState();
        this.resultPending = false;

        // This path neither checks nor sets either in-progress flag.
        int appVersion = Helpers.getAppVersionCode(appContext, StringDecryptor.decryptString(new byte[]{}, 2));
        String V = StringDecryptor.decodeString(new byte[]{}, 61) + appVersion;
        LOG.i(StringDecryptor.decodeString(new byte[]{}, 145), V);
        boolean needSdkInternal;
        // needSdkInternal ends true if any rule matches. Examples: version 1200 with an order
        // number (below 1800), version 15 (below 21), version 550 off a matching device, or
        // version 1400 for a withhold payment.
        if(pInfo != null && !TextUtils.isEmpty(pInfo.getCpOrderNo()) && appVersion < 1800) {
            needSdkInternal = true;
        } else {
            needSdkInternal = false;
        }
        if (appVersion < 21) {
            needSdkInternal = true;
        }
        if (appVersion < 600 && !Helpers.isVivoMobile()) {
            needSdkInternal = true;
        }
        if (isWithholdPay && appVersion < 1500) {
            needSdkInternal = true;
        }
        // The client page opens from UnionSdkManager's current activity, while atvt is stored for
        // the later dispatch. Without a current activity the request goes back to the caller.
        Activity openAtvt = UnionSdkManager.getInstance().getCurrentActivity();
        if (needSdkInternal && openAtvt != null) {
            // 需要通过客户端处理
            this.payMode = 2;
            this.activity = atvt;
            this.payInfo = pInfo;
            this.payCallback = cb;
            this.payCode = bundleId;
            
            HashMap<String, String> params = new HashMap<>();
            // Same value 26 as in handleResult's jump; the second parameter is fixed at true here,
            // where handleResult passes isError.
            params.put(StringDecryptor.decodeString(new byte[]{}, 60), String.valueOf(26));
            params.put(StringDecryptor.decryptString(new byte[]{}, 245), String.valueOf(true));
            String jumpUrl = UrlHelpers.appendParams(StringDecryptor.decryptString(new byte[]{}, 215), params);
            JumpUtils.jumpToClientActivity(openAtvt, jumpUrl, appContext.getPackageName(), null);
            return false;
        } else {
            LOG.w(StringDecryptor.decryptString(new byte[]{}, 210), StringDecryptor.decodeString(new byte[]{}, 81) + needSdkInternal + StringDecryptor.decodeString(new byte[]{}, 202) + openAtvt);
            return true;
        }
    }

    /**
     * 处理结果
     * 
     * <p>Activity 未结束且结果码为 0 或 101 时跳转到客户端页面；
     * 否则按 isError 通知失败或分发处理。</p>
     * 
     * @param resultCode 结果码
     * @param isError 是否是错误
     */
    public void handleResult(int resultCode, boolean isError) {
        // activity is null after resetState or before any start or check call; the result is then
        // dropped with only a log.
        if (activity == null) {
            LOG.e(StringDecryptor.decryptString(new byte[]{}, 164), StringDecryptor.decodeString(new byte[]{}, 63));
            return;
        }

        boolean isFinishing = activity.isFinishing();
        LOG.i(StringDecryptor.decryptString(new byte[]{}, 64), StringDecryptor.decryptString(new byte[]{}, 225) + resultCode + StringDecryptor.decryptString(new byte[]{}, 228) + isError + StringDecryptor.decodeString(new byte[]{}, 23) + payMode + StringDecryptor.decodeString(new byte[]{}, 92) + isFinishing);

        // Only codes 0 and 101 on a live activity take the client-page route. Code 101 with
        // isError false on a finishing activity dispatches immediately, and code 5 with isError
        // true notifies failure.
        if (!isFinishing && (resultCode == 0 || resultCode == 101)) {
            // 跳转到客户端页面
            HashMap<String, String> paramsMap = new HashMap<>();
            paramsMap.put(StringDecryptor.decryptString(new byte[]{}, 163), String.valueOf(26));
            // The error flag is sent as the string from String.valueOf, so it reads "true" or
            // "false".
            paramsMap.put(StringDecryptor.decodeString(new byte[]{}, 108), String.valueOf(isError));
            String backUrl = UrlHelpers.appendParams(StringDecryptor.decodeString(new byte[]{}, 183), paramsMap);
            JumpUtils.jumpToClientActivity(activity, backUrl, appContext.getPackageName(), null);
        } else {
            // 直接处理结果
            if (isError) {
                notifyPayFailed();
            } else {
                dispatchPay();
            }
        }
    }

    /**
     * 处理客户端页面返回的状态
     * 
     * @param stateChanged 为 true 时将结果延迟到 onResume 分发
     * @param isError 是否错误
     * @param resultCode 结果码
     */
    public void onActivityStateChanged(boolean stateChanged, boolean isError, int resultCode) {
        LOG.i(StringDecryptor.decodeString(new byte[]{}, 240), StringDecryptor.decodeString(new byte[]{}, 25) + stateChanged + StringDecryptor.decryptString(new byte[]{}, 101) + isError + StringDecryptor.decodeString(new byte[]{}, 215) + resultCode);

        // A false stateChanged settles the result now, either as failure or as dispatch, and the
        // account timestamp is updated only on success.
        if (!stateChanged) {
            if (isError) {
                notifyPayFailed();
            } else {
                dispatchPay();
            }

            if (!isError) {
                AccountStore.getInstance(appContext).updateTimestamp(System.currentTimeMillis());
            }
        } else {
            // With a RemotePluginClient connector the dispatch runs at once and resets state, so
            // the later onResume finds no activity and only logs. With other connectors the
            // dispatch waits for onResume.
            if (UnionSdkManager.getInstance().getConnector() instanceof RemotePluginClient) {
                dispatchPay();
            }
            this.resultPending = true;
        }
    }

    /**
     * 通知失败
     * 根据当前模式调用相应的失败回调并提示
     */
    private void notifyPayFailed() {
        // Mode 0 reports failure via onLogoutStarted, and modes 1 and 2 via a -1 callback built
        // from payInfo. Only modes 0 and 1 clear an in-progress flag, since mode 2 never sets one;
        // -1 skips straight to the reset.
        switch (payMode) {
            case 0:
                UnionSdkManager.getInstance().onLogoutStarted(StringDecryptor.decryptString(new byte[]{}, 111));
                commandInProgress = false;
                Toast.makeText(appContext, StringDecryptor.decryptString(new byte[]{}, 71), Toast.LENGTH_SHORT).show();
                break;

            case 1:
                UnionSdkManager.getInstance().notifyPayCallback(-1, OrderResultInfo.fromOrderResultInfo(payInfo), payCallback);
                payInProgress = false;
                Toast.makeText(appContext, StringDecryptor.decodeString(new byte[]{}, 213), Toast.LENGTH_SHORT).show();
                break;

            case 2:
                UnionSdkManager.getInstance().notifyPayCallback(-1, OrderResultInfo.fromOrderResultInfo(payInfo), payCallback);
                Toast.makeText(appContext, StringDecryptor.decodeString(new byte[]{}, 213), Toast.LENGTH_SHORT).show();
                break;

            default:
                break;
        }
        // 重置状态
        resetState();
    }

    /**
     * 判断是否为旧版支付
     * 
     * @param bundleId 模式参数
     * @return true 如果 bundleId 为 0、服务版本在 [9, 600) 之间且为该厂商设备
     */
    private boolean isLegacyPaySupported(int bundleId) {
        int appVersion = Helpers.getAppVersionCode(appContext, StringDecryptor.decodeString(new byte[]{}, 24));
        // Negative versions give false. Otherwise the result is true only for bundleId 0 with a
        // version from 9 to 599 on a matching device: 9 gives true, while 8 and 600 give false.
        return appVersion < 0 ? false : bundleId == 0 && appVersion < 600 && appVersion >= 9 && Helpers.isVivoMobile();
    }
}
