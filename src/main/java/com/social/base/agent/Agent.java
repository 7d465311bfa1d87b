package com.social.base.agent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import java.util.HashMap;

import app.sdk.callback.RequestInfo;
import app.sdk.callback.ResponseCallback;

/**
 * A social agent (sign-in, share, invite, user info) that com.OO.O.agent.AgentManager loads by
 * class name: each social SDK's agent extends this. The Activity hooks do nothing unless an agent
 * needs them; init marks the agent started and tells the manager.
 */
public abstract class Agent {
    private boolean inited;

    /** The social network this agent serves. */
    public abstract int getType();

    public abstract boolean isSupport();

    public abstract boolean isLogined();

    public abstract void login(ResponseCallback callback);

    public abstract void login(int loginType, ResponseCallback callback);

    public abstract void logout();

    public abstract RequestInfo getLoginResult();

    public abstract RequestInfo getUserInfo();

    public abstract void setUserInfo(HashMap<String, String> userInfo);

    public abstract void updateUserInfo(ResponseCallback callback);

    public abstract void updateUserInfo(ResponseCallback callback, int advanced);

    public abstract void share(HashMap<String, String> extra, ResponseCallback callback);

    public abstract void invite(HashMap<String, String> extra, ResponseCallback callback);

    public abstract Boolean inviteEnable();

    public abstract void askPeopleForSomething(int requestId, String[] parameterNames, String message, String extra, ResponseCallback callback);

    public abstract void openApplication();

    public abstract void openWxCustomer(String kfid, String robotid, ResponseCallback callback);

    public abstract void launchMiniProgram(String miniProgramId, String miniProgramPath);

    /** Starts the agent; onReady runs once it can be used. */
    public void init(Context context, Runnable onReady) {
        inited = true;
        if (onReady != null) {
            onReady.run();
        }
    }

    public boolean isInited() {
        return inited;
    }

    public void onCreate(Activity activity) {
    }

    public void onStart(Activity activity) {
    }

    public void onRestart(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    public void onNewIntent(Activity activity, Intent intent) {
    }

    public void onSaveInstanceState(Activity activity, Bundle outState) {
    }

    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }
}
