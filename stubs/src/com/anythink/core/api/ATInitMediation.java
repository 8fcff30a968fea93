// Stand-in for the TopOn (AnyThink) SDK, com.anythink.core.api: a network's start-up, with the readers of the
// parameter maps that TopOn hands the ad sources.
package com.anythink.core.api;

import android.content.Context;

import java.util.Map;

public abstract class ATInitMediation {

    public abstract void initSDK(Context context, Map<String, Object> serverExtra, MediationInitCallback callback);

    private static Object value(Map<String, ?> map, String key) {
        return map != null ? map.get(key) : null;
    }

    public static String getStringFromMap(Map<String, ?> map, String key) {
        Object v = value(map, key);
        return v != null ? v.toString() : "";
    }

    public static int getIntFromMap(Map<String, ?> map, String key) {
        return getIntFromMap(map, key, 0);
    }

    public static int getIntFromMap(Map<String, ?> map, String key, int defaultValue) {
        return (int) getDouble(value(map, key), defaultValue);
    }

    public static long getLongFromMap(Map<String, ?> map, String key) {
        Object v = value(map, key);
        if (v instanceof Number) return ((Number) v).longValue();
        try {
            return v != null ? Long.parseLong(v.toString().trim()) : 0L;
        } catch (NumberFormatException e) {
            return (long) getDouble(v, 0);
        }
    }

    public static double getDoubleFromMap(Map<String, ?> map, String key) {
        return getDouble(value(map, key), 0);
    }

    public static boolean getBooleanFromMap(Map<String, ?> map, String key, boolean defaultValue) {
        Object v = value(map, key);
        if (v instanceof Boolean) return (Boolean) v;
        if (v == null) return defaultValue;
        String s = v.toString().trim();
        if (s.equalsIgnoreCase("true") || s.equals("1")) return true;
        if (s.equalsIgnoreCase("false") || s.equals("0")) return false;
        return defaultValue;
    }

    private static double getDouble(Object v, double defaultValue) {
        if (v instanceof Number) return ((Number) v).doubleValue();
        try {
            return v != null ? Double.parseDouble(v.toString().trim()) : defaultValue;
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
