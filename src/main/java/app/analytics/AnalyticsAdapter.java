/*
 * Defines the contract every analytics backend implements: abstract methods for setup, level and
 * currency events, Activity and Application lifecycle, sign-in and custom events, plus optional
 * hooks whose default bodies do nothing. A subclass must implement every abstract method and
 * overrides the empty hooks only when its backend supports them. Because the defaults exist, any
 * hook can be called on any adapter without checking what it supports.
 */
package app.analytics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

public abstract class AnalyticsAdapter {
    /**
     * Returns a boolean so a caller can tell whether the backend started; what counts as success
     * is left to each subclass.
     */
    public abstract boolean init(final Context pContext);

    public abstract void setDebugMode(final boolean pDebugMode);

    public abstract void setOpenGLContext(final GL10 pGlContext);

    // 关卡开始
    public abstract void startLevel(final String pLevel);

    // 玩家失败一个关卡
    public abstract void failLevel(final String pLevelGroup, final String pLevelId);

    // 玩家通过一个关卡
    public abstract void finishLevel(final String pLevelGroup, final String pLevelId);

    // 现金充值事件
    public abstract void pay(final double pCash, final double pCoin, final int pSource);

    // 游戏币充值事件
    public abstract void pay(final double pCash, final String pCurrencyType, final int pAmount, final double pVirtualPrice,
                             final int pSource);

    // 虚拟币奖励事件
    public abstract void bonus(final String pItem, final int pNumber, final double pPrice, final int pSource);

    // 虚拟币奖励事件
    public abstract void bonus(final double pCoin, final int pSource);

    // 虚拟币消费事件
    public abstract void use(final String pItem, final int pTotalNumber, final double pPrice);

    // 虚拟币购买事件
    public abstract void buy(final String pItem, final int pTotalNumber, final double pPrice);

    // 玩家角色属性功能
    public abstract void setPlayerLevel(final int pLevel);

    /**
     * These four lifecycle hooks and onActivityResult are all abstract, so every backend must
     * supply a body even if it ignores the Activity.
     */
    public abstract void onResume(final Activity pActivity);

    public abstract void onPause(final Activity pActivity);

    public abstract void onCreate(final Activity pActivity);

    public abstract void onDestroy(final Activity pActivity);

    public abstract void onActivityResult(final Activity pActivity, int requestCode, int resultCode,
                                          Intent data);

    /**
     * Two sign-in overloads, one taking a single ticket and one taking a provider plus an id;
     * both, and profileSignOff, are abstract.
     */
    public abstract void profileSignIn(final String pTicket);

    public abstract void profileSignIn(final String pProvider, final String pId);

    public abstract void profileSignOff();

    // tag param
    public abstract void event(final Context pContext, final String pEventId);

    // attribute param
    public abstract void event(final Context pContext, final String pEventId, final String pLabel);

    // map all param
    public abstract void event(final Context pContext, final String pEventId,
                               final HashMap<String, String> pAttributes);

    // event function with value param
    public abstract void eventValue(final Context pContext, final String pEventId,
                                    final HashMap<String, String> pAttributes, int pDuration);

    // 记录统计崩溃日志
    public void crashUpload(String pT, final HashMap<String, Object> pAttributes) {
    }

    // 记录统计事件
    public void realTimeUpload(String pKey, final HashMap<String, Object> pAttributes) {

    }

    // 记录页面开始
    public void onPageStart(String pKey) {

    }

    // 记录页面结束
    public void onPageEnd(String pKey) {

    }

    // 设置账号
    public void setAccountId(String pNick) {

    }

    // 首次启动事件
    public void setFirstLaunchEvent(final Context pContext, final List<String> pRepeatNameList) {

    }


    /**
     * Application-level hooks are abstract, unlike the page, upload and account hooks above, so
     * every backend must handle the attachBaseContext and onCreate stages.
     */
    public abstract void applicationAttachBaseContext(Application pApp);

    public abstract void applicationOnCreate(Application pApp);

    /**
     * Empty by default like the upload and page hooks, so a backend that ignores custom parameters
     * need not override it.
     */
    public void trackCustomParameter(String pName) {

    }

    /**
     * The default ignores the map; an override receives it exactly as the caller passed it.
     */
    public void trackCommonParameter(Map<String, Object> pParameters) {

    }
}
