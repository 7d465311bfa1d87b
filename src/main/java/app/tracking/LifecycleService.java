/*
 * Forwards each AdItem lifecycle callback (application attach and create, activity create, resume,
 * pause and destroy) one-to-one to the AnalyticsSdk singleton. The SDK is therefore driven by
 * whoever invokes this service.
 */
package app.tracking;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.razerdp.annotations.modules.ServiceImpl;

import app.bus.inject.gameapi.AdItem;

/**
 * 统计SDK功能启动Service
 *
 * 实现 AdItem 接口，将生命周期转发给 AnalyticsSdk
 */
@ServiceImpl
public class LifecycleService implements AdItem {

	@Override
	public void onApplicationAttachBaseContext(Application application, Context base) {
		AnalyticsSdk.getInstance().applicationAttachBaseContext(application, base);
	}

	@Override
	public void onApplicationCreate(Application application) {
		AnalyticsSdk.getInstance().applicationOnCreate(application);
	}

	@Override
	public void warmUp() {
		// Only obtains the singleton so it exists before later callbacks; no initialization runs
		// here.
		AnalyticsSdk.getInstance();
	}

	@Override
	public void init(Context ctx) {
		// The passed Context is not forwarded, because AnalyticsSdk.init takes no arguments.
		AnalyticsSdk.getInstance().init();
	}

	@Override
	public void onActivityCreate(Activity activity) {
		AnalyticsSdk.getInstance().activityOnCreate(activity);
	}

	@Override
	public void onActivityResume(Activity activity) {
		AnalyticsSdk.getInstance().activityOnResume(activity);
	}

	@Override
	public void onActivityPause(Activity activity) {
		AnalyticsSdk.getInstance().activityOnPause(activity);
	}

	@Override
	public void onActivityDestroy(Activity activity) {
		AnalyticsSdk.getInstance().activityOnDestroy(activity);
	}
}
