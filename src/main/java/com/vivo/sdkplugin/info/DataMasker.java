/*
 * Masks a string for display: it keeps a few leading and trailing characters and puts decoded
 * filler in place of the middle. The layout is chosen by which StringPatterns check the input
 * passes first, and anything else falls back to a length-based rule.
 */
package com.vivo.sdkplugin.info;

import android.text.TextUtils;

import com.vivo.sdkplugin.params.validation.StringPatterns;

import app.core.codec.StringDecryptor;

/**
 * 对字符串进行脱敏处理
 */
public class DataMasker {

	/**
	 * 脱敏
	 */
	public static String mask(String raw) {
		if (TextUtils.isEmpty(raw)) {
			return "";
		}
		if (StringPatterns.isValid(raw)) {
			// Only the first two split parts are used, so text after a second separator is
			// dropped; a first part of three characters or fewer leaves raw unchanged.
			String[] sp = raw.split(StringDecryptor.decryptString(new byte[]{}, 113));
			if (sp[0].length() > 3) {
				// Keeps at most 4 leading characters of the first part plus its last one: a
				// 6-character part keeps 3 (6 - 3), a 10-character part keeps 4.
				int masked = sp[0].length() - 3;
				if (masked > 4) {
					masked = 4;
				}

				raw = sp[0].substring(0, masked) + StringDecryptor.decryptString(new byte[]{}, 193)
						+ sp[0].substring(sp[0].length() - 1)
						+ StringDecryptor.decryptString(new byte[]{}, 43) + sp[1];
			}
		} else if (StringPatterns.matchesFormat(raw)) {
			// The first 3 characters and everything from index 7 are kept, and indexes 3 to 6 are
			// replaced by the filler.
			raw = raw.substring(0, 3) + StringDecryptor.decryptString(new byte[]{}, 171) + raw.substring(7);
		} else {
			// Length 9 keeps 4 head characters and the last, length 5 keeps 2 and the last, length
			// 3 keeps the first and the last, length 2 keeps only the first, and length 1 comes
			// back as it is.
			int masked = raw.length();
			if (masked > 3) {
				masked = masked - 3;
				if (masked > 4) {
					masked = 4;
				}

				raw = raw.substring(0, masked) + StringDecryptor.decodeString(new byte[]{-116, -90}, 166)
						+ raw.substring(raw.length() - 1);
			} else if (masked == 3) {
				raw = raw.substring(0, 1) + StringDecryptor.decodeString(new byte[]{27}, 49)
						+ raw.substring(raw.length() - 1);
			} else if (masked == 2) {
				raw = raw.substring(0, 1) + StringDecryptor.decodeString(new byte[]{-114}, 164);
			}
		}

		return raw;
	}
}
