package app.tracking;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;

public abstract class PlatformBridge {
	public abstract void onCreate( Activity activity );

	public abstract void onActivityResult( Activity activity, int requestCode, int resultCode, Intent data );

	public abstract void onResume( Activity activity );

	public abstract void onPause( Activity activity );

	public abstract void onDestroy( Activity activity );

	public abstract boolean init( Context applicationContext );

	/**
	 * 打点事件
	 *
	 * @param eventId String
	 */
	public abstract void event( Context context, String eventId );

	/**
	 * 打点事件
	 *
	 * @param eventId String
	 * @param eventParam String
	 */
	public abstract void event( Context context, String eventId, String eventParam );

	/**
	 * 打点事件
	 *
	 * @param eventId String
	 * @param eventParams HashMap<String, String>
	 */
	public abstract void event( Context context, String eventId, HashMap<String, String> eventParams );

	/**
	 * 打点事件
	 *
	 * @param eventId String
	 * @param eventParams HashMap<String, String>
	 */
	public void trackEvent( Context context, String eventId, HashMap<String, String> eventParams ) {

	}

	/**
	 * 支付价值接口
	 *
	 * @param amount double
	 */
	public abstract void pay( double amount, double price, int qty );

	public abstract void pay( double amount, String channel, int type, double price, int qty );
}
