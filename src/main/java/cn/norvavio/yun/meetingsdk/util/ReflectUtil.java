package cn.norvavio.yun.meetingsdk.util;

import java.lang.reflect.Field;

import cn.norvavio.yun.meetingbase.util.LogUtil;

/** Reflection helpers: create an optional plugin by class name, read and write a declared field. */
public final class ReflectUtil {
    private static final String TAG = "ReflectUtil";

    private ReflectUtil() {
    }

    /** A new instance of the named class, or null when it is absent or cannot be created. */
    public static Object getInstance(String className) {
        try {
            return Class.forName(className).getDeclaredConstructor().newInstance();
        } catch (Throwable e) {
            LogUtil.d(TAG, "getInstance | " + className + " unavailable: " + e);
            return null;
        }
    }

    /** The value of field {@code name} declared by {@code owner} on {@code target}, or null. */
    public static Object getValue(Object target, Class<?> owner, String name) {
        try {
            Field field = owner.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(target);
        } catch (Throwable e) {
            LogUtil.e(TAG, "getValue | " + name + ": " + e);
            return null;
        }
    }

    /** Sets field {@code name} declared by {@code owner} on {@code target}; false when that fails. */
    public static boolean setValue(Object target, Class<?> owner, String name, Object value) {
        try {
            Field field = owner.getDeclaredField(name);
            field.setAccessible(true);
            field.set(target, value);
            return true;
        } catch (Throwable e) {
            LogUtil.e(TAG, "setValue | " + name + ": " + e);
            return false;
        }
    }
}
