package cn.melvirio.aframework.utils;

import android.content.Context;
import android.content.SharedPreferences;

import cn.melvirio.aframework.constant.AfConstant;

/**
 * Small values kept in one SharedPreferences file. The type of a value follows the object given:
 * String, Boolean, Integer, Long or Float (anything else is stored as its text).
 */
public class SpUtils {

    private static SharedPreferences getSp(Context context) {
        return context.getApplicationContext().getSharedPreferences(AfConstant.SP_NAME, Context.MODE_PRIVATE);
    }

    public static void putData(Context context, String key, Object value) {
        SharedPreferences.Editor editor = getSp(context).edit();
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, value.toString());
        }
        editor.apply();
    }

    /**
     * Reads key with the type of defValue, returning defValue when it is absent.
     */
    public static Object getData(Context context, String key, Object defValue) {
        SharedPreferences sp = getSp(context);
        if (defValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defValue);
        } else if (defValue instanceof Integer) {
            return sp.getInt(key, (Integer) defValue);
        } else if (defValue instanceof Long) {
            return sp.getLong(key, (Long) defValue);
        } else if (defValue instanceof Float) {
            return sp.getFloat(key, (Float) defValue);
        }
        return sp.getString(key, defValue == null ? null : defValue.toString());
    }

    /**
     * Removes every stored value (used when the user logs out or the login expires).
     */
    public static void clearData(Context context) {
        getSp(context).edit().clear().apply();
    }
}
