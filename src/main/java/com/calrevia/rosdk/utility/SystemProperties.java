/*
 * Reads Android system properties by reflection on android.os.SystemProperties, whose class is
 * looked up once into a static field. Each getter looks up the matching static method on every
 * call and returns null, or the caller's default, whenever the class is missing or any reflective
 * step throws.
 */
package com.calrevia.rosdk.utility;

public class SystemProperties {

	/**
	 * Null when the class cannot be loaded; every getter then fails with a NullPointerException,
	 * which its catch turns into null or the default.
	 */
	private static final Class<?> SP = getSystemPropertiesClass();

	public static String get(String key) {
		try {
			return (String) SP.getMethod("get", String.class).invoke(null, key);
		} catch (Exception e) {
			return null;
		}
	}

	public static String get(String key, String def) {
		try {
			return (String) SP.getMethod("get", String.class, String.class).invoke(null, key, def);
		} catch (Exception e) {
			return def;
		}
	}

	public static boolean getBoolean(String key, boolean def) {
		try {
			return (Boolean) SP.getMethod("getBoolean", String.class, boolean.class).invoke(null, key, def);
		} catch (Exception e) {
			return def;
		}
	}

	public static int getInt(String key, int def) {
		try {
			return (Integer) SP.getMethod("getInt", String.class, int.class).invoke(null, key, def);
		} catch (Exception e) {
			return def;
		}
	}

	public static long getLong(String key, long def) {
		try {
			return (Long) SP.getMethod("getLong", String.class, long.class).invoke(null, key, def);
		} catch (Exception e) {
			return def;
		}
	}

	private static Class<?> getSystemPropertiesClass() {
		try {
			return Class.forName("android.os.SystemProperties");
		} catch (ClassNotFoundException e) {
			return null;
		}
	}

	private SystemProperties() {
		// Thrown so that even a reflective call to the constructor cannot create an instance.
		throw new AssertionError("no instances");
	}
}
