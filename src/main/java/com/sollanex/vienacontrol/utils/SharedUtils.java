/*
 * Wraps one private SharedPreferences file and a single shared editor. Values are written by their
 * runtime type and read back by the type of the supplied default. Both objects are opened in the
 * static block on first use, which needs the application instance to already exist.
 */
package com.sollanex.vienacontrol.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.sollanex.vienacontrol.MyApplicaton;

import java.util.Map;

public class SharedUtils {
    private static SharedPreferences mSharedPre = null;
    private static SharedPreferences.Editor mEditor = null;
    public static final String SP_NAME = "addtocontact_data";

    static {
        mSharedPre = MyApplicaton.getInstance().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        mEditor = mSharedPre.edit();
    }

    /**
     * Picks the typed setter from the runtime class; any other type is stored as its toString()
     * text, so it must later be read with a String default.
     */
    public static void put(String key, Object obj) {
        if (obj instanceof String) {
            mEditor.putString(key, (String) obj);
        } else if (obj instanceof Integer) {
            mEditor.putInt(key, (Integer) obj);
        } else if (obj instanceof Float) {
            mEditor.putFloat(key, (Float) obj);
        } else if (obj instanceof Long) {
            mEditor.putLong(key, (Long) obj);
        } else if (obj instanceof Boolean) {
            mEditor.putBoolean(key, (Boolean) obj);
        } else {
            mEditor.putString(key, obj.toString());
        }
        // apply() updates memory at once and writes to disk in the background, without reporting
        // failure.
        mEditor.apply();
    }

    public static Object getValue(String key, Object defaultObject) {
        // The default's simple class name selects the getter; for example, getValue("model",1)
        // autoboxes to Integer and calls getInt. A null default throws here, and an unrecognised
        // default type reads a String with null as the fallback.
        String type = defaultObject.getClass().getSimpleName();

        if (type.equals("Integer")) {
            return mSharedPre.getInt(key, (Integer) defaultObject);
        } else if (type.equals("Long")) {
            return mSharedPre.getLong(key, (Long) defaultObject);
        } else if (type.equals("Float")) {
            return mSharedPre.getFloat(key, (Float) defaultObject);
        } else if (type.equals("Boolean")) {
            return mSharedPre.getBoolean(key, (Boolean) defaultObject);
        } else if (type.equals("String")) {
            return mSharedPre.getString(key, (String) defaultObject);
        }
        return mSharedPre.getString(key, null);
    }


    public static void removeKey(String key) {
        mEditor.remove(key);
        mEditor.apply();
    }


    public static void clearAll() {
        mEditor.clear();
        mEditor.apply();
    }

    public static boolean keyIsExist(String key) {
        return mSharedPre.contains(key);
    }

    public static Map<String, ?> getAll() {
        return mSharedPre.getAll();
    }

}
