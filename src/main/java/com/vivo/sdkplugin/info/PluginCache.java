/*
 * Process-wide singleton that maps a caller package name to an id, and that id to RequestParams,
 * so the params registered for the host app can be found by package name. init must run before
 * register, which dereferences the stored context, and updateExtUid does nothing until it has run.
 * Only registrations whose caller package equals the app's own package name are stored.
 */
package com.vivo.sdkplugin.info;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;

import app.core.codec.StringDecryptor;

public class PluginCache {
	private Context context = null;
	private HashMap<String, String> pkgIdByName = new HashMap<String, String>(); // 以调用方包名为key
	private HashMap<String, RequestParams> infoById = new HashMap<String, RequestParams>();
	private String packageName;
	private PluginCache() {

	}
	private static PluginCache instance;
	/**
	 * Synchronized lazy creation gives every thread the same instance.
	 */
	public static synchronized PluginCache getInstance() {
		if (instance == null) {
			instance = new PluginCache();
		}
		return instance;
	}
	
	/** Sets the game's own ext uid on the account registered for this app. */
	public void updateExtUid(String extUid) {
		// The lookup uses this app's own package name, so a null context or a missing registration
		// leaves everything unchanged.
		RequestParams info = context == null ? null : getInfoByName(context.getPackageName());
		if (info != null) {
			info.setExtUid(extUid);
		}
	}

	public RequestParams getInfoById(String id) {
		return infoById.get(id);
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getPackageName() {
		return packageName;
	}

	public void init(Context context) {
		// Only the first call takes effect; the application context is kept, not the caller's
		// context.
		if (this.context != null) {
			return;
		}
		this.context = context.getApplicationContext();
	}

	public void register(String callerPkg, RequestParams info, RequestParams installedInfo) {
		String msg = StringDecryptor.decryptString(new byte[]{}, 79) + callerPkg + StringDecryptor.decodeString(new byte[]{}, 94) + context.getPackageName();
		LOG.i(StringDecryptor.decodeString(new byte[]{}, 129), msg);
		if (context.getPackageName().equals(callerPkg)) {
			synchronized (infoById) {
				infoById.put(info.getId(), info);
				// installedInfo is optional; when its id equals info's id, it replaces info in the
				// map.
				if(installedInfo!=null){
					infoById.put(installedInfo.getId(), installedInfo);
				}
			}
			// The name maps to info's id, never installedInfo's, so getInfoByName returns info
			// unless installedInfo has the same id.
			pkgIdByName.put(callerPkg, info.getId());
		}
	}

	public void unregister(String callerPkgName, int pId) {
		// Only the name mapping is removed; the entries in infoById can still be reached through
		// getInfoById.
		pkgIdByName.remove(callerPkgName);
	}

	public RequestParams getInfoByName(String packageName) {
		// An empty name or an empty map returns null, and so does an id with no params entry.
		if (TextUtils.isEmpty(packageName) || pkgIdByName.size() <= 0) {
			return null;
		}
		String id = pkgIdByName.get(packageName);
		RequestParams info = null;
		if (!TextUtils.isEmpty(id)) {
			info = infoById.get(id);
		}
		return info;
	}
}
