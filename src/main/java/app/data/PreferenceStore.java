/*
 * Wraps one private SharedPreferences file opened by name and addresses every value by the string
 * that a resource id resolves to, so keys live in resources rather than in literals. Each getter
 * returns its default when the key is absent.
 */
package app.data;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences file whose keys are string resources.
 */
public class PreferenceStore {
    public final Context context;
    public final SharedPreferences prefs;

    public PreferenceStore(Context context, String name) {
        this.context = context;
        this.prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public final SharedPreferences getPrefs() {
        return this.prefs;
    }

    /**
     * Resolved on every call; an id with no string resource makes Context.getString throw
     * Resources.NotFoundException.
     */
    public final String getKey(int resId) {
        return this.context.getString(resId);
    }

    public final String getString(int resId, String defValue) {
        return this.prefs.getString(getKey(resId), defValue);
    }

    public final boolean getBoolean(int resId, boolean defValue) {
        return this.prefs.getBoolean(getKey(resId), defValue);
    }

    /**
     * As with SharedPreferences, reading a key that was stored as another type throws
     * ClassCastException.
     */
    public final int getInt(int resId, int defValue) {
        return this.prefs.getInt(getKey(resId), defValue);
    }

    public final float getFloat(int resId, float defValue) {
        return this.prefs.getFloat(getKey(resId), defValue);
    }

    /**
     * Each put opens its own editor and saves with apply(), so several puts become several
     * separate asynchronous writes.
     */
    public final void putString(int resId, String value) {
        this.prefs.edit().putString(getKey(resId), value).apply();
    }

    public final void putBoolean(int resId, boolean value) {
        this.prefs.edit().putBoolean(getKey(resId), value).apply();
    }

    public final void putInt(int resId, int value) {
        this.prefs.edit().putInt(getKey(resId), value).apply();
    }

    public final void putFloat(int resId, float value) {
        this.prefs.edit().putFloat(getKey(resId), value).apply();
    }

    /**
     * Writes the values put so far to disk before returning.
     */
    public final void commit() {
        this.prefs.edit().commit();
    }
}
