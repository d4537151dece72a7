/*
 * Wraps one private SharedPreferences file, TANG_DATA, for storing and reading simple typed
 * values. put chooses the editor method from the value's runtime type. get chooses the reader from
 * the default's type, so the default decides which type is read back. Every write goes through
 * SharedPreferencesCompat.apply, which calls Editor.apply by reflection and otherwise falls back
 * to commit. The overloads without a Context use the application context held by TangSdkApp.
 */
package com.cydelix.tangmeeting.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.cydelix.TangSdkApp;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

public class SharedUtils {
    public static final String FILE_NAME = "TANG_DATA";

    public static SharedPreferences getSharedPreferences(){
        return TangSdkApp.INSTANCE.getAppContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Lets a caller make several edits on one editor inside the Processor callback, which are then
     * written together by a single apply.
     */
    public static void putValues(Processor processor) {
        SharedPreferences.Editor editor = TangSdkApp.INSTANCE.getAppContext().getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE).edit();
        processor.execute(editor);
        SharedPreferencesCompat.apply(editor);
    }

    public static void put(Context context, String key, Object object) {

        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();

        if (object instanceof String) {
            editor.putString(key, (String) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else if(object!=null){
            editor.putString(key, object.toString());
        }else{
            // A null value stores an empty string rather than removing the key; use remove to
            // delete it.
            editor.putString(key, "");
        }

        SharedPreferencesCompat.apply(editor);
    }

    public static void put(String key, Object object) {
        put(TangSdkApp.INSTANCE.getAppContext(), key, object);
    }

    public static Object get(Context context, String key, Object defaultObject) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);

        // The default's type must match the stored value's type; for example, get(key, 0) reads an
        // int. If the key holds a value of another type, the SharedPreferences getter throws
        // ClassCastException.
        if (defaultObject instanceof String) {
            return sp.getString(key, (String) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        }

        // A null default, or one of any other type, returns null without reading the file.
        return null;
    }

    public static Object get(String key, Object defaultObject) {
        return get(TangSdkApp.INSTANCE.getAppContext(), key, defaultObject);
    }

    public static void remove(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.remove(key);
        SharedPreferencesCompat.apply(editor);
    }

    public static boolean contains(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);
        return sp.contains(key);
    }

    public static Map<String, ?> getAll(Context context) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);
        return sp.getAll();
    }

    public static void clear(Context context) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Removes every key in TANG_DATA only; other preference files are untouched.
        editor.clear();
        SharedPreferencesCompat.apply(editor);
    }

    public interface Processor {
        void execute(SharedPreferences.Editor editor);
    }

    public static class SharedPreferencesCompat {
        /**
         * Looked up once when the class is initialised; stays null if Editor has no public apply
         * method.
         */
        private static final Method sApplyMethod = findApplyMethod();

        private SharedPreferencesCompat() {
        }

        private static Method findApplyMethod() {
            try {
                Class cls = SharedPreferences.Editor.class;
                return cls.getMethod("apply");
            } catch (NoSuchMethodException unused) {
                // fall through
            }
            return null;
        }

        /**
         * apply updates memory at once and writes to disk in the background. When the method is
         * missing, or the reflective call throws, the code falls through to the blocking commit.
         */
        public static void apply(SharedPreferences.Editor editor) {
            try {
                if (sApplyMethod != null) {
                    sApplyMethod.invoke(editor);
                    return;
                }
            } catch (IllegalArgumentException|IllegalAccessException|InvocationTargetException ignored) {
            }
            editor.commit();
        }
    }
}
