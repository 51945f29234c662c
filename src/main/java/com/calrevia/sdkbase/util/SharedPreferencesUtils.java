/*
 * Reads and writes single string, boolean and int values in a named private SharedPreferences
 * file, opening the file again on every call. Reads return a fixed default for absent keys, and
 * writes and removals go through apply(), so memory updates at once while the disk write happens
 * asynchronously.
 */
package com.calrevia.sdkbase.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

public final class SharedPreferencesUtils {

    private SharedPreferencesUtils() {
        throw new IllegalStateException("Utility class");
    }

    public static String readString(Context ct, String fileName, String key) {

        SharedPreferences sp = ct.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        // An absent key yields an empty string, so a stored empty string and a missing key look
        // the same to callers.
        return sp.getString(key, "");
    }

    public static void writeString(Context ct, String fileName, String key, String data) {
        SharedPreferences sp = ct.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putString(key, data);
        // apply() reports no success or failure, so a failed disk write goes unnoticed here.
        editor.apply();
    }

    public static boolean readBool(Context ct, String fileName, String key) {

        SharedPreferences sp = ct.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        // An absent key yields false.
        return sp.getBoolean(key, false);
    }

    public static void writeBool(Context ct, String fileName, String key, boolean data) {
        SharedPreferences sp = ct.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putBoolean(key, data);
        editor.apply();
    }

    public static int readInt(Context ct, String fileName, String key) {

        SharedPreferences sp = ct.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        // An absent key yields 0, indistinguishable from a stored zero.
        return sp.getInt(key, 0);
    }

    public static void writeInt(Context ct, String fileName, String key, int data) {
        SharedPreferences sp = ct.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putInt(key, data);
        editor.apply();
    }

    public static void remove(Context ct, String fileName, String key) {
        SharedPreferences sp = ct.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.remove(key);
        editor.apply();
    }
}
