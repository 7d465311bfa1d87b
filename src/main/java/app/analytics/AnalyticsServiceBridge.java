/*
 * Implements the AnalyticsReporter service by passing each call unchanged to the
 * AnalyticsDispatcher singleton, so every call made through the service interface reaches one
 * shared dispatcher. The bridge holds no state of its own. Ordering and any setup the dispatcher
 * needs are left to the caller and the dispatcher.
 */
package app.analytics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.talmetec.dispatch.AnalyticsDispatcher;
import com.razerdp.annotations.modules.ServiceImpl;

import java.util.HashMap;

import app.sdk.base.common.inject.reporting.AnalyticsReporter;

@ServiceImpl
public class AnalyticsServiceBridge implements AnalyticsReporter {
    @Override
    public void init(Context pContext) {
        AnalyticsDispatcher.getInstance().init(pContext);
    }

    @Override
    public void ensureInstance() {
        // Calls getInstance only for its effect and discards the result, so whatever work
        // obtaining the instance does happens before other calls.
        AnalyticsDispatcher.getInstance();
    }

    @Override
    public void activityOnCreate(Activity activity) {
        AnalyticsDispatcher.getInstance().activityOnCreate(activity);
    }

    @Override
    public void applicationOnCreate(Application app) {
        AnalyticsDispatcher.getInstance().applicationOnCreate(app);
    }

    @Override
    public void event(Context pContext, String pEventId, HashMap<String, String> pAttributes) {
        AnalyticsDispatcher.getInstance().event(pContext,pEventId,pAttributes);
    }

    @Override
    public void crashUpload(String pT, HashMap<String, Object> pAttributes) {
        AnalyticsDispatcher.getInstance().crashUpload(pT,pAttributes);
    }

    @Override
    public void applicationAttachBaseContext(Application context, Context base) {
        // Forwards both the Application and the separate base Context in the same order.
        AnalyticsDispatcher.getInstance().applicationAttachBaseContext(context,base);

    }

    @Override
    public void activityOnResume(Activity activity) {
        AnalyticsDispatcher.getInstance().activityOnResume(activity);
    }

    @Override
    public void activityOnPause(Activity activity) {
        AnalyticsDispatcher.getInstance().activityOnPause(activity);
    }
}
