/*
 * Puts four String-keyed int values into a raw HashMap, boxing each int; a repeated key keeps the
 * later value.
 */
package app.params;

import java.util.HashMap;

public final class MapParamUtil {

    public static void putFourEntries(int value, HashMap params, String key, int value1, String key1, int value2, String key2, int value3, String key3) {
        params.put(key, value);
        params.put(key1, value1);
        params.put(key2, value2);
        params.put(key3, value3);
    }
}
