// Stand-in for TopOn's GroMore adapter (com.alex): reads the price of a loaded Pangle/GroMore ad.
package com.alex;

public final class AlexGromoreUtil {
    private AlexGromoreUtil() {}

    /**
     * The eCPM of the ad's cached winner, read through its mediation manager (getMediationManager().getShowEcpm()
     * .getEcpm()); 0 when the ad has none.
     */
    public static double getBestPriceInCacheNew(Object ad) {
        try {
            return Double.parseDouble(String.valueOf(get(get(get(ad, "getMediationManager"), "getShowEcpm"), "getEcpm")));
        } catch (Exception e) {
            return 0;
        }
    }

    private static Object get(Object target, String getter) throws ReflectiveOperationException {
        java.lang.reflect.Method method = target.getClass().getMethod(getter);
        method.setAccessible(true);
        return method.invoke(target);
    }
}
