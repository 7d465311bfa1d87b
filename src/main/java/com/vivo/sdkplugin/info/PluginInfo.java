/*
 * Holds string fields and a tag list for an item, and converts them to and from a String map whose
 * keys are decoded names. toParams writes only non-empty fields, and parseInto sets only the
 * fields whose map value is non-empty, so absent keys keep the existing values. Tags go into the
 * map as one string joined with a decoded separator, and splitTags turns it back into a list. The
 * getResolved methods first look up PluginCache with pkg as the id and fall back to this object's
 * own fields.
 */
package com.vivo.sdkplugin.info;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Map;

import app.core.codec.StringDecryptor;

public class PluginInfo {

	public String logo;
	public String title;
	public String pkg;
	public String pushId;
	public String version;
	public String iconUrl;
	public String url;
	public String sign;
	public String md5;
	public String type;
	public String adId;
	public String stamp;
	/**
	 * Stays null until setTags is called; joinTags treats null and empty the same.
	 */
	public ArrayList<String> tags = null;

	public PluginInfo() {

	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setPkg(String pkg) {
		this.pkg = pkg;
	}

	public void setPushId(String pushId) {
		this.pushId = pushId;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setSign(String sign) {
		// Null or empty input is ignored, so this setter never clears a signature that is already
		// set.
		if (TextUtils.isEmpty(sign)) {
			return;
		}
		this.sign = sign;
	}

	public void setMd5(String md5) {
		this.md5 = md5;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setAdId(String adId) {
		this.adId = adId;
	}

	public void setStamp(String stamp) {
		this.stamp = stamp;
	}

	public void setTags(ArrayList<String> tags) {
		this.tags = tags;
	}

	public String getResolvedMd5() {
		if (!TextUtils.isEmpty(this.pkg)) {
			// pkg is used as the id key; a cached entry wins even if its md5 is null, and only a
			// missing entry or an empty pkg falls back to this.md5.
			PluginInfo info = PluginCache.getInstance().getInfoById(this.pkg);
			if (info != null) {
				return info.md5;
			}
		}

		return this.md5;
	}

	public String getResolvedTitle() {
		if (!TextUtils.isEmpty(this.pkg)) {
			PluginInfo info = PluginCache.getInstance().getInfoById(this.pkg);
			if (info != null) {
				String title = info.getTitle();
				// Unlike getResolvedMd5, a cached entry whose getTitle() is empty is skipped, and
				// the fallback is used instead.
				if (!TextUtils.isEmpty(title)) {
					return title;
				}
			}
		}

		// The fallback is url, the same value getTitle returns.
		return this.url;
	}

	public String getType() {
		return type;
	}

	public String getPkg() {
		return this.pkg;
	}

	public String getTitle() {
		// Returns url, not the title field; getTitle2 returns title.
		return this.url;
	}

	public String getTitle2() {
		return this.title;
	}

	public void toParams(Map<String, String> params) {
		if (!TextUtils.isEmpty(this.title)) {
			// params must be non-null; puts run in this order, and a later put under an equal key
			// replaces an earlier one.
			params.put(StringDecryptor.decryptString(new byte[]{}, 121), this.title);
		}
		if (!TextUtils.isEmpty(this.pkg)) {
			params.put(StringDecryptor.decryptString(new byte[]{}, 162), this.pkg);
		}
		if (!TextUtils.isEmpty(this.version)) {
			params.put(StringDecryptor.decodeString(new byte[]{}, 123), this.version);
		}
		if (!TextUtils.isEmpty(this.iconUrl)) {
			params.put(StringDecryptor.decodeString(new byte[]{}, 238), this.iconUrl);
		}
		if (!TextUtils.isEmpty(this.url)) {
			params.put(StringDecryptor.decodeString(new byte[]{}, 14), this.url);
		}
		if (!TextUtils.isEmpty(this.sign)) {
			params.put(StringDecryptor.decryptString(new byte[]{}, 25), this.sign);
		}
		if (!TextUtils.isEmpty(this.md5)) {
			params.put(StringDecryptor.decryptString(new byte[]{}, 157), this.md5);
		}
		if (!TextUtils.isEmpty(this.type)) {
			params.put(StringDecryptor.decodeString(new byte[]{}, 192), this.type);
		}
		if (!TextUtils.isEmpty(this.adId)) {
			params.put(StringDecryptor.decryptString(new byte[]{}, 52), this.adId);
		}
		if (!TextUtils.isEmpty(this.pushId)) {
			params.put(StringDecryptor.decryptString(new byte[]{}, 162), this.pushId);
		}
		if (!TextUtils.isEmpty(this.stamp)) {
			params.put(StringDecryptor.decodeString(new byte[]{}, 210), this.stamp);
		}
		// joinTags returns null for a null or empty list and an empty string when every tag is
		// empty, so in both cases no tag entry is written.
		String strTag = joinTags(this.tags);
		if (!TextUtils.isEmpty(strTag)) {
			params.put(StringDecryptor.decryptString(new byte[]{}, 5), strTag);
		}

		if (!TextUtils.isEmpty(this.logo)) {
			params.put(StringDecryptor.decodeString(new byte[]{}, 65), this.logo);
		}
	}

	public static void parseInto(Map<String, String> params, PluginInfo info) {
		// A null or empty map leaves info untouched; once the map has entries, info must be
		// non-null.
		if (params == null || params.size() <= 0) {
			return;
		}

		String v = params.get(StringDecryptor.decodeString(new byte[]{}, 215));
		if (!TextUtils.isEmpty(v)) {
			info.setTitle(v);
		}

		v = params.get(StringDecryptor.decryptString(new byte[]{}, 195));
		if (!TextUtils.isEmpty(v)) {
			info.setPkg(v);
		}

		v = params.get(StringDecryptor.decryptString(new byte[]{}, 87));
		if (!TextUtils.isEmpty(v)) {
			info.setVersion(v);
		}

		v = params.get(StringDecryptor.decodeString(new byte[]{}, 99));
		if (!TextUtils.isEmpty(v)) {
			info.setIconUrl(v);
		}

		v = params.get(StringDecryptor.decryptString(new byte[]{}, 215));
		if (!TextUtils.isEmpty(v)) {
			info.setUrl(v);
		}

		v = params.get(StringDecryptor.decryptString(new byte[]{}, 180));
		if (!TextUtils.isEmpty(v)) {
			info.setSign(v);
		}

		v = params.get(StringDecryptor.decodeString(new byte[]{}, 241));
		if (!TextUtils.isEmpty(v)) {
			info.setMd5(v);
		}

		v = params.get(StringDecryptor.decryptString(new byte[]{}, 161));
		if (!TextUtils.isEmpty(v)) {
			info.setType(v);
		}

		v = params.get(StringDecryptor.decodeString(new byte[]{}, 32));
		if (!TextUtils.isEmpty(v)) {
			info.setAdId(v);
		}

		v = params.get(StringDecryptor.decodeString(new byte[]{}, 144));
		if (!TextUtils.isEmpty(v)) {
			info.setPushId(v);
		}

		v = params.get(StringDecryptor.decryptString(new byte[]{}, 142));
		if (!TextUtils.isEmpty(v)) {
			info.setStamp(v);
		}

		v = params.get(StringDecryptor.decodeString(new byte[]{}, 37));
		if (!TextUtils.isEmpty(v)) {
			// splitTags drops empty pieces, so a value made only of separators gives an empty list
			// and the existing tags are kept.
			ArrayList<String> tags = splitTags(v);
			if (tags != null && tags.size() > 0) {
				info.setTags(tags);
			}
		}

		v = params.get(StringDecryptor.decryptString(new byte[]{}, 97));
		if (!TextUtils.isEmpty(v)) {
			info.setLogo(v);
		}
	}

	private static String joinTags(ArrayList<String> tags) {
		// Stays null for a null or empty list, so callers must tell null apart from an empty
		// string.
		String strTags = null;
		if (tags != null && tags.size() > 0) {
			StringBuilder sb = new StringBuilder();
			for (String tag : tags) {
				if (!TextUtils.isEmpty(tag)) {
					sb.append(tag);
					// The separator follows each non-empty tag, so ["a","","b"] becomes a,
					// separator, b, separator, with a trailing separator and no trace of the empty
					// tag.
					sb.append(StringDecryptor.decryptString(new byte[]{}, 72));
				}
			}
			strTags = sb.toString();
		}

		return strTags;
	}

	private static ArrayList<String> splitTags(String strTags) {
		if (TextUtils.isEmpty(strTags)) {
			// Null or empty input gives null, not an empty list.
			return null;
		}
		ArrayList<String> tags = new ArrayList<String>();
		// String.split treats the decoded separator as a regular expression and drops trailing
		// empty strings, so the trailing separator from joinTags adds no extra element.
		String[] split = strTags.split(StringDecryptor.decryptString(new byte[]{}, 66));
		if (split != null && split.length > 0) {
			for (String tag : split) {
				if (!TextUtils.isEmpty(tag)) {
					tags.add(tag);
				}
			}
		}
		return tags;
	}
}
