/*
 * Binds annotated fields of a subclass to keys in one Android SharedPreferences file, using
 * reflection both to read the fields and to set them. The constructor picks the file from the
 * PrefName annotation and/or the name argument. readAll builds a key-to-entry map on its first
 * call, then loads each stored value into its field, decrypting encrypt-group strings. apply and
 * commit go through update, which copies current field values into an editor and encrypts
 * encrypt-group strings. update returns null until readAll has built the map, so writes before the
 * first readAll store nothing; every entry point synchronizes on mLock.
 */
package com.vivo.httpdns.database;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import app.core.codec.StringDecryptor;
import com.vivo.httpdns.log.HttpDnsLogger;
import com.vivo.httpdns.util.AesCipher;

public abstract class AnnotatedPrefs {

	////BE CAREFUL OF MODIFYING THESE VALUE///
	public static final int GROUP_ENCRYPT = 1;

	private static final int GROUP_PRIORITY = 0;

	/**
	 * Selector passed to update meaning every entry, whatever its group.
	 */
	private static final int GROUP_ALL = -1;

	/**
	 * Set after the first full readAll so later readAll calls return without touching disk; the
	 * constructor resets it to false.
	 */
	private boolean mFetchDefaultValue;

	/**
	 * Type codes chosen by getClassType from a field's declared type; read and write switch on
	 * them to pick the matching getter or putter.
	 */
	private static final int TYPE_Un_know = 0;
	private static final int TYPE_String = 1;
	private static final int TYPE_boolean = 2;
	private static final int TYPE_short = 3;
	private static final int TYPE_int = 4;
	private static final int TYPE_long = 5;
	private static final int TYPE_float = 6;
	private static final int TYPE_StringSet = 7;

	private static final String TAG = null;

	/**
	 * Marks a field to persist; a field whose key is empty is skipped by initKeyParams.
	 */
	@Target( { ElementType.FIELD })
	@Retention(RetentionPolicy.RUNTIME)
	public @interface PrefField {
		public String value() default "";

		public int group() default GROUP_PRIORITY;
	}

	/**
	 * Name, or prefix, of the preference file, looked up on the runtime class and its
	 * superclasses.
	 */
	@Target( { ElementType.TYPE })
	@Retention(RetentionPolicy.RUNTIME)
	public @interface PrefName {
		public String value() default "";
	}

	/**
	 * Guards mKeyValues and keeps each full read or write of the fields from interleaving with
	 * another.
	 */
	private final Object mLock = new Object();

	/**
	 * Null until the first readAll; update checks this to decide whether there is anything to
	 * write.
	 */
	private Map<String, KeyEntry> mKeyValues;
	private SharedPreferences mPreference;
	private String mFileName;

	public Context mContext;

	public AnnotatedPrefs() {}

	/**
	 * The file name comes from PrefName and name: with both set, the file is the PrefName value, a
	 * fixed decoded string, then name; with only one set, that one is used.
	 */
	public AnnotatedPrefs(Context context, String name) {
		mContext = context;
		mFetchDefaultValue = false;

		String tag = getEntryName();
		if (!TextUtils.isEmpty(name)) {
			if (!TextUtils.isEmpty(tag)) {
				//如果设置了PrefName，则与传入的名称拼接成最终的储存文件名
				mFileName = tag + StringDecryptor.decryptString(new byte[] {}, 7) + name;
			} else {
				mFileName = name;
			}
		} else {
			mFileName = tag;
		}

		// With neither a PrefName nor a name there is no file to open, so construction fails.
		if (TextUtils.isEmpty(mFileName)) {
			throw new IllegalAccessError(StringDecryptor.decryptString(new byte[] {}, 222));
		}

		mPreference = mContext.getSharedPreferences(mFileName, Context.MODE_PRIVATE);
	}

	public void apply() {
		apply(GROUP_ALL);
	}

	/**
	 * 将项目中缓存的所有数据同步回磁盘文件中
	 * 利用 apply() 方法异步的提交内存缓存到磁盘文件的能力，以使性能不成为瓶颈
	 * 特殊注意，加密分组的字符串项在存储时会被加密
	 *
	 * @param group 如果只存储指定的加密项，可以指定须要同步到磁盘中的分组号
	 */
	public void apply(int group) {
		synchronized (mLock) {
			SharedPreferences.Editor editor = update(group);
			// A null editor means readAll never ran, and nothing is applied.
			if (editor != null) editor.apply();
		}
	}

	public boolean commit() {
		return commit(GROUP_ALL);
	}

	/**
	 * 立即将项目中缓存的所有数据同步回磁盘文件中
	 * 利用 commit() 方法同步提交内存缓存到磁盘文件
	 * 特殊注意，加密分组的字符串项在存储时会被加密
	 * 警告：除非你全然了解使用 commit() 对主线程性能的影响，否则不要使用
	 *
	 * @param group 如果只需要提交指定的加密项，可以指定需要同步到磁盘中的分组号
	 * @return 返回一个布尔值指示是否提交成功
	 */
	public boolean commit(int group) {
		synchronized (mLock) {
			SharedPreferences.Editor editor = update(group);
			if (editor != null) return editor.commit();
		}

		// Reached both when the map was never built and when the lock block did not return a
		// commit result.
		return false;
	}

	/**
	 * 将磁盘上的数据更新到内存中来
	 * @return 返回更新后的包含有最新数据的 AnnotatedPrefs
	 */
	public AnnotatedPrefs readAll() {
		return readAll(false);
	}

	/**
	 * 从磁盘中读取最新的数据到内存中，并保持其加密分组的带有 PrefField 注解的数据是明文
	 * 由于方法内带有磁盘读取操作，应该在不影响 UI 的线程中执行
	 * 只有首次调用会读取磁盘上的数据，后续调用直接返回
	 *
	 * @param writeCurrent 指示是否在读取前将字段当前的值作为读取时的默认值
	 * */
	public AnnotatedPrefs readAll(boolean writeCurrent) {
		synchronized (mLock) {
			// The map is built before the early return, so it exists after any readAll call.
			if (mKeyValues == null) mKeyValues = initKeyParams();

			//不需要进行重复读取磁盘上的值
			if (mFetchDefaultValue) {
				return this;
			}

			for (Map.Entry<String, AnnotatedPrefs.KeyEntry> entry : mKeyValues.entrySet()) {
				String key = entry.getKey();
				AnnotatedPrefs.KeyEntry keyEntry = entry.getValue();

				// Uses the field's present value as the default, so a key missing on disk leaves
				// the field as it is now rather than restoring the value captured when the map was
				// built.
				if (writeCurrent) {
					KeyEntry.setValue(keyEntry, get(KeyEntry.getField(keyEntry)));
				}

				//如果为加密分组的项，将其读取时直接进行解密
				Object value = read(key, KeyEntry.getType(keyEntry), KeyEntry.getValue(keyEntry));
				// When the key is absent, getString hands back the default object itself, so this
				// reference check leaves an unchanged default undecrypted; only values actually
				// read from disk are decrypted.
				if (value != null && value != KeyEntry.getValue(keyEntry) && KeyEntry.getGroup(keyEntry) == GROUP_ENCRYPT && KeyEntry.getType(keyEntry) == TYPE_String) {
					try {
						String content = AesCipher.decrypt((String) value, StringDecryptor.decodeString(new byte[] {}, 94), StringDecryptor.decodeString(new byte[] {}, 33));
						set(KeyEntry.getField(keyEntry), content);
					} catch (Exception ep) {
						if (HttpDnsLogger.internalLogEnabled) {
							HttpDnsLogger.error(StringDecryptor.decodeString(new byte[] {}, 30), StringDecryptor.decodeString(new byte[] {}, 224) + KeyEntry.getField(keyEntry)
									.getName(), ep);
						}
					}
				} else {
					set(KeyEntry.getField(keyEntry), value);
				}
			}

			// Set only after every entry has been loaded, so an exception partway through leaves
			// later calls free to read again.
			mFetchDefaultValue = true;
			return this;
		}
	}

	/**
	 * Matching is exact: boxed types, or a field declared as a concrete Set class, are rejected.
	 * The exception then aborts initKeyParams and therefore readAll.
	 */
	private int getClassType(Class<?> type) {
		if (type == String.class) {
			return TYPE_String;
		} else if (type == boolean.class) {
			return TYPE_boolean;
		} else if (type == short.class) {
			return TYPE_short;
		} else if (type == int.class) {
			return TYPE_int;
		} else if (type == long.class) {
			return TYPE_long;
		} else if (type == float.class) {
			return TYPE_float;
		} else if (type == Set.class) {
			return TYPE_StringSet;
		} else {
			throw new IllegalArgumentException(StringDecryptor.decryptString(new byte[] {}, 30) + type.getName());
		}
	}

	/**
	 * Walks from the runtime class up to, but not including, AnnotatedPrefs and returns the first
	 * PrefName value found, or an empty string when none is found.
	 */
	private String getEntryName() {
		Class<?> clazz = this.getClass();
		while (true) {
			if (clazz.isAnnotationPresent(PrefName.class)) {
				PrefName def = clazz.getAnnotation(PrefName.class);
				if (def != null) {
					return def.value();
				}
			}

			clazz = clazz.getSuperclass();  //通过反射获取父类，继续查找父类上的注解
			if (clazz == null || clazz == AnnotatedPrefs.class) {
				break;
			}
		}

		return "";
	}

	/**
	 * Returns null when reflective access fails.
	 */
	private Object get(Field field) {
		Object result = null;

		try {
			field.setAccessible(true);
			result = field.get(AnnotatedPrefs.this);
		} catch (Throwable ignored) {} //忽略反射访问异常

		return result;
	}

	/**
	 * Collects PrefField entries from the runtime class and each superclass below AnnotatedPrefs.
	 * Each field's current value is captured as its default. A key used twice anywhere in the
	 * chain throws.
	 */
	private Map<String, KeyEntry> initKeyParams() {
		Class<?> clazz = this.getClass();
		Map<String, KeyEntry> keyValues = new HashMap<String, KeyEntry>();

		while (true) {
			Field[] fields = clazz.getDeclaredFields();
			for (Field field : fields) {
				if (field.isAnnotationPresent(PrefField.class)) {
					PrefField def = field.getAnnotation(PrefField.class);

					String key = def.value();
					int group = def.group();

					if (!TextUtils.isEmpty(key)) {
						if (keyValues.containsKey(key)) {
							throw new IllegalArgumentException(StringDecryptor.decryptString(new byte[] {}, 141) + key + StringDecryptor.decryptString(new byte[] {}, 10));
						}

						int type = getClassType(field.getType());
						keyValues.put(key, new AnnotatedPrefs.KeyEntry(group, field, type, get(field)));
					}
				}
			}

			//通过反射获取父类，得到包含父类成员变量的类对象
			clazz = clazz.getSuperclass();
			if (clazz == null || clazz == AnnotatedPrefs.class) {
				break;
			}
		}

		return keyValues;
	}

	/**
	 * Shorts are stored as ints and cast back on read.
	 */
	private Object read(String key, int type, Object defValue) {
		Object result = null;

		switch (type) {
			case TYPE_String:
				result = mPreference.getString(key, (String) defValue);
				break;

			case TYPE_boolean:
				result = mPreference.getBoolean(key, (Boolean) defValue);
				break;

			case TYPE_short:
				result = (short) mPreference.getInt(key, (Short) defValue);
				break;

			// If the key was stored as a long, getInt throws ClassCastException and the value is
			// read with getLong instead. For example, an Integer default of 5 becomes 5L.
			case TYPE_int: {
				try {
					result = mPreference.getInt(key, (Integer) defValue);
				} catch (ClassCastException ep) {
					if (HttpDnsLogger.internalLogEnabled) {
						HttpDnsLogger.warn(StringDecryptor.decryptString(new byte[] {}, 178), StringDecryptor.decryptString(new byte[] {}, 231) + key + StringDecryptor.decryptString(
								new byte[] {}, 21) + type, ep);
					}

					long possible = 0;
					if (defValue instanceof Integer) {
						possible = ((Integer) defValue).longValue();
					} else if (defValue instanceof Long) {
						possible = (Long) defValue;
					}

					result = mPreference.getLong(key, possible);
				}
				break;
			}

			// The reverse case applies here: a key stored as an int is read with getInt, and a
			// Long default is narrowed with intValue.
			case TYPE_long: {
				try {
					result = mPreference.getLong(key, (Long) defValue);
				} catch (ClassCastException ep) {
					if (HttpDnsLogger.internalLogEnabled) {
						HttpDnsLogger.warn(StringDecryptor.decodeString(new byte[] {}, 204), StringDecryptor.decodeString(new byte[] {}, 202) + key + StringDecryptor.decryptString(new byte[] {}, 196) + type, ep);
					}

					int possible = 0;
					if (defValue instanceof Long) {
						possible = ((Long) defValue).intValue();
					} else if (defValue instanceof Integer) {
						possible = (Integer) defValue;
					}

					result = mPreference.getInt(key, possible);
				}
				break;
			}

			case TYPE_float:
				result = mPreference.getFloat(key, (Float) defValue);
				break;

			case TYPE_StringSet:
				result = mPreference.getStringSet(key, (Set<String>) defValue);
				break;

			default:
				break;
		}

		return result;
	}

	/**
	 * Failures are swallowed, so the field simply keeps its previous value.
	 */
	private void set(Field field, Object value) {
		try {
			field.setAccessible(true);
			field.set(AnnotatedPrefs.this, value);
		} catch (Throwable ignored) {}
	}

	/**
	 * Lists each entry's field name, plus the key unless isSimple, with the field's current value.
	 * Only the outer text is produced if the map has not been built yet.
	 */
	private String toStringInner(boolean isSimple) {
		StringBuilder builder = new StringBuilder(StringDecryptor.decryptString(new byte[] {}, 145));

		if (mKeyValues != null) {
			for (Map.Entry<String, AnnotatedPrefs.KeyEntry> entry : mKeyValues.entrySet()) {
				String key = entry.getKey();
				AnnotatedPrefs.KeyEntry keyEntry = entry.getValue();
				builder.append(KeyEntry.getField(keyEntry).getName());

				if (!isSimple) {
					builder.append(StringDecryptor.decryptString(new byte[] {}, 56)).append(key);
				}

				builder.append(StringDecryptor.decodeString(new byte[] {}, 100));

				Object value = get(KeyEntry.getField(keyEntry));
				if (value instanceof Set) {
					builder.append(value.toString());
				} else {
					builder.append(value);
				}

				builder.append(StringDecryptor.decryptString(new byte[] {}, 214));
			}
		}

		builder.append(StringDecryptor.decodeString(new byte[] {}, 84));
		if (!isSimple) {
			builder.append(StringDecryptor.decryptString(new byte[] {}, 136)).append(mFileName).append(StringDecryptor.decodeString(new byte[] {}, 164));
		}

		return builder.toString();
	}

	private SharedPreferences.Editor update(int group) {
		if (mKeyValues != null) {
			SharedPreferences.Editor editor = mPreference.edit();

			for (Map.Entry<String, AnnotatedPrefs.KeyEntry> entry : mKeyValues.entrySet()) {
				String key = entry.getKey();
				AnnotatedPrefs.KeyEntry keyEntry = entry.getValue();

				// When a specific group is requested, entries outside it are left untouched on
				// disk.
				if (group != GROUP_ALL && KeyEntry.getGroup(keyEntry) != group) {
					continue;
				}

				Object value = get(KeyEntry.getField(keyEntry));
				if (value != null && KeyEntry.getGroup(keyEntry) == GROUP_ENCRYPT && KeyEntry.getType(keyEntry) == TYPE_String) {
					String encryptText = (String) value;
					// An empty encrypt-group string is not written at all, so the previously
					// stored ciphertext stays on disk.
					if (TextUtils.isEmpty(encryptText)) {
						continue;
					}

					try {
						value = AesCipher.encrypt(encryptText, StringDecryptor.decryptString(new byte[] {}, 251), StringDecryptor.decryptString(new byte[] {}, 158));
						write(editor, key, KeyEntry.getType(keyEntry), value);
					} catch (Exception ep) {
						if (HttpDnsLogger.internalLogEnabled) {
							HttpDnsLogger.error(StringDecryptor.decodeString(new byte[] {}, 71), StringDecryptor.decodeString(new byte[] {}, 254) + KeyEntry.getField(keyEntry).getName(), ep);
						}
					}
				} else {
					// Non-string fields and null values land here; by the Editor contract,
					// putString with a null value removes the key.
					write(editor, key, KeyEntry.getType(keyEntry), value);
				}
			}

			return editor;
		} else {
			return null;
		}
	}

	private void write(SharedPreferences.Editor editor, String key, int type, Object value) {
		switch (type) {
			case TYPE_String:
				editor.putString(key, (String) value);
				break;

			case TYPE_boolean:
				editor.putBoolean(key, (Boolean) value);
				break;

			case TYPE_short:
				// The Short is unboxed and widened to int, matching the getInt used in read.
				editor.putInt(key, (Short) value);
				break;

			case TYPE_int:
				editor.putInt(key, (Integer) value);
				break;

			case TYPE_long:
				editor.putLong(key, (Long) value);
				break;

			case TYPE_float:
				editor.putFloat(key, (Float) value);
				break;

			case TYPE_StringSet:
				editor.putStringSet(key, (Set<String>) value);
				break;

			default:
				break;
		}
	}

	/**
	 * Per-key record of group, reflected field, type code and the default value passed to read.
	 */
	public static class KeyEntry {
		private final int group;
		private final Field field;
		private final int type;
		private Object value;

		public static Object getValue(AnnotatedPrefs.KeyEntry entry) {
			return entry.value;
		}

		/**
		 * Returns the value just assigned.
		 */
		public static Object setValue(AnnotatedPrefs.KeyEntry entry, Object value) {
			return entry.value = value;
		}

		public static Field getField(AnnotatedPrefs.KeyEntry entry) {
			return entry.field;
		}

		public static int getType(AnnotatedPrefs.KeyEntry entry) {
			return entry.type;
		}

		public static int getGroup(AnnotatedPrefs.KeyEntry entry) {
			return entry.group;
		}

		private KeyEntry(int group, Field field, int type, Object defValue) {
			this.group = group;
			this.field = field;
			this.type = type;
			this.value = defValue;
		}
	}
}
