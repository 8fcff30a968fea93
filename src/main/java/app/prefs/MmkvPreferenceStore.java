/*
 * A thin wrapper that maps each typed get or put onto MMKV's decode or encode for the one MMKV
 * instance given at construction. Many methods are plain aliases of the get or put they call, such
 * as setInt, set, setFlag, getFlag, setBoolean and setString. Because of that, a change in
 * behaviour belongs in the base get or put. Writes go straight to MMKV, with no separate commit
 * step.
 */
package app.prefs;

import com.tencent.mmkv.MMKV;

import java.util.HashSet;
import java.util.Set;

/**
 * The app's preference store over one MMKV file. PreferenceStore hands out the one in use; the other
 * store names (Prefs, Preferences, PrefsEditor, PreferenceStore in prefs/storage/preferences) are imported as these.
 */
public class MmkvPreferenceStore {
    private final MMKV mmkv;

    public MmkvPreferenceStore(MMKV mmkv) {
        this.mmkv = mmkv;
    }

    public boolean contains(String key) { return mmkv.containsKey(key); }

    public void remove(String key) { mmkv.removeValueForKey(key); }

    /**
     * Without a default, a missing key reads as 0.
     */
    public int getInt(String key) { return getInt(key, 0); }

    public int getInt(String key, int defaultValue) { return mmkv.decodeInt(key, defaultValue); }

    public void putInt(String key, int value) { mmkv.encode(key, value); }

    public void setInt(String key, int value) { putInt(key, value); }

    public void set(String key, int value) { putInt(key, value); }

    public long getLong(String key, long defaultValue) { return mmkv.decodeLong(key, defaultValue); }

    public void putLong(String key, long value) { mmkv.encode(key, value); }

    public boolean getBoolean(String key, boolean defaultValue) { return mmkv.decodeBool(key, defaultValue); }

    public void putBoolean(String key, boolean value) { mmkv.encode(key, value); }

    public void setBoolean(String key, boolean value) { putBoolean(key, value); }

    public boolean getFlag(String key, boolean defaultValue) { return getBoolean(key, defaultValue); }

    public void setFlag(String key, boolean value) { putBoolean(key, value); }

    public String getString(String key, String defaultValue) { return mmkv.decodeString(key, defaultValue); }

    public void putString(String key, String value) { mmkv.encode(key, value); }

    public void setString(String key, String value) { putString(key, value); }

    /** A copy that the caller may change and store again. */
    public Set<String> getStringSet(String key, Set<String> defaultValue) {
        Set<String> set = mmkv.decodeStringSet(key, defaultValue);
        // A null from MMKV, such as a null default with no stored set, passes through as null
        // rather than as an empty set.
        return set == null ? null : new HashSet<>(set);
    }

    public void putStringSet(String key, Set<String> value) { mmkv.encode(key, value); }

    public byte[] getBytes(String key, byte[] defaultValue) { return mmkv.decodeBytes(key, defaultValue); }

    public void putBytes(String key, byte[] value) { mmkv.encode(key, value); }
}
