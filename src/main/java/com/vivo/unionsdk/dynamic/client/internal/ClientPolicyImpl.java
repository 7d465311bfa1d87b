package com.vivo.unionsdk.dynamic.client.internal;

import android.content.Context;
import android.util.SparseArray;

import com.vivo.unionsdk.account.state.ActivityStateManager;
import com.vivo.unionsdk.client.OfflineSdkImpl;
import com.vivo.unionsdk.client.UnionSdkDelegate;
import com.vivo.unionsdk.core.ConfigManager;
import com.vivo.unionsdk.open.shared.ActivityInfo;
import com.vivo.unionsdk.open.shared.IClientPolicy;
import com.vivo.unionsdk.open.shared.ISdkClient;

/**
 * The built-in client policy: the online client where the phone has the account service app, the offline
 * (stand-alone) one as the degrade client and where it has not. Hands the activities recorded before the
 * client existed to the activity-state tracker.
 */
public class ClientPolicyImpl implements IClientPolicy {

    @Override
    public ISdkClient createDegradeClient(Context context) {
        return new OfflineSdkImpl();
    }

    @Override
    public ISdkClient createClient(Context context, String name, SparseArray<ActivityInfo> activities, int stateResult) {
        ActivityStateManager.getInstance().init(context, activities);
        return ConfigManager.getInstance().checkSupport(context, 1) ? new UnionSdkDelegate() : new OfflineSdkImpl();
    }
}
