/*
 * Reads and writes strings and booleans in one private preferences file, and clears that file
 * through the application instance.
 */
package com.syraria.jiayihui.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtils {

    private static final String FILE_NAME = "jiayihui";

    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void saveString(Context context, String key, String value) {
        // apply updates the in-memory value at once and writes to disk in the background.
        getSp(context).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key, String defValue) {
        return getSp(context).getString(key, defValue);
    }

    public static void saveBoolean(Context context, String key, boolean value) {
        getSp(context).edit().putBoolean(key, value).apply();
    }

    /** 清除所有保存的数据（退出登录） */
    public static void clearData() {
        // MyApp.onCreate must have run first; this removes every key, booleans included.
        getSp(MyApp.getInstance()).edit().clear().apply();
    }
}
