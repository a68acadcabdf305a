/*
 * Reads and writes app settings in one private SharedPreferences file through static helpers, each
 * of which reopens that file from the given Context on every call. Writers create an editor, set
 * one value and call apply(), so the next read sees the new value at once while the disk write
 * happens in the background. Readers fall back to fixed defaults for absent keys. Two string-set
 * keys record purchase identifiers that were already reported, so callers can check one before
 * reporting it again.
 */
package com.norvavex.bronline.game.core.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.util.HashSet;
import java.util.Set;

public class Preferences {
    /**
     * Every helper pairs this name with MODE_PRIVATE, so all keys below share a single file that
     * only this app can read.
     */
    private static final String NAME = "preferences";
    /**
     * The string values, not the constant names, are the keys actually stored, so changing a
     * value's text leaves data saved under the old text unreachable.
     */
    public static final String USER_SERVER_ID = "USER_SERVER_ID";
    public static final String USER_APPMETRICA_DEVICE_ID = "USER_APPMETRICA_DEVICE_ID";
    public static final String AB_INSTALLATION_ID = "AB_INSTALLATION_ID";
    public static final String USER_ACCOUNT_ID = "USER_ACCOUNT_ID";
    public static final String AUTH_TOKEN_KEY = "auth_token";
    public static final String AUTH_ACCESS_TOKEN = "AUTH_ACCESS_TOKEN";
    public static final String AUTH_REFRESH_TOKEN = "AUTH_REFRESH_TOKEN";
    public static final String AUTH_FLOW_TYPE = "AUTH_FLOW_TYPE";
    public static final String BC_KEY = "bc";
    public static final String SOURCE_KEY = "source";
    public static final String PRIVACY = "PRIVACY";
    public static final String EMAIL = "EMAIL";
    public static final String PREVIOUS_VERSION = "PREVIOUS_VERSION";
    public static final String TTCLID_KEY = "ttclid";
    public static final String ADJUST_ADID_KEY = "adjust_adid";
    public static final String INSTALL_SOURCE_KEY = "install_source";
    public static final String DEV_HUB_SERVER_ADDRESS_KEY = "DevHubServerAddress";
    public static final String IS_NOT_FIRST_LAUNCH_KEY = "IS_NOT_FIRST_LAUNCH";
    public static final String RESOURCES_VERSION = "RESOURCES_VERSION";

    public static final String PLAYER_LEVEL = "player_level";
    public static final String PLAYERS_NICK = "players_nick";
    public static final String PLAYERS_CHARACTER = "players_character";

    public static final String DEV_HUB_DEFAULT_SERVER_ADDRESS = "127.0.0.1:50051";

    //for payments - к покупкам, уже отправленным
    public static final String KEY_SENT_PURCHASES = "sent_purchase_tokens";
    /**
     * Both purchase keys hold string sets rather than strings, so reading them with getString
     * throws ClassCastException once a set has been stored.
     */
    public static final String KEY_SENT_RUSTORE_PURCHASES = "sent_rustore_purchase_ids";

    public static final int DEFAULT_VALUE_FOR_KEYBOARD_VERSION = 2;

    /**
     * Serializes the object to JSON with a new Gson and stores it as a plain string, so it is read
     * back with getString and parsed by the caller with the matching type.
     */
    public static <T> void putObject(Context context, String key, T someObject) {
        SharedPreferences prefs = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, new Gson().toJson(someObject));
        editor.apply();
    }

    /**
     * Unlike the getString overloads, this and the remaining helpers use context without a null
     * check, so a null Context throws NullPointerException.
     */
    public static void putString(Context context, String key, String value){
        SharedPreferences prefs = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * Returns "" both for an absent key and for a null context, so a stored empty string is only
     * told apart from a missing entry through contains().
     */
    public static String getString(Context context, String key){
        if(context != null){
            SharedPreferences prefs = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
            return prefs.getString(key, "");
        } else {
            return "";
        }
    }

    /**
     * With a non-null context an absent key yields defaultValue, e.g. getString(ctx, "x", "a")
     * returns "a" until "x" is written.
     */
    public static String getString(Context context, String key, String defaultValue){
        if(context != null){
            SharedPreferences prefs = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
            return prefs.getString(key, defaultValue);
        } else {
            return "";
        }
    }

    public static void putBoolean(Context context, String key, boolean value){
        SharedPreferences prefs = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    /**
     * An absent key reads as false, the same as a stored false, and a key holding a non-boolean
     * throws ClassCastException.
     */
    public static boolean getBoolean(Context context, String key){
        SharedPreferences prefs = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        return prefs.getBoolean(key, false);
    }

    /**
     * Removes only the named key and leaves every other entry in the file untouched.
     */
    public static void clear(Context context, String key) {
        SharedPreferences prefs = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        prefs.edit().remove(key).apply();
    }

    public static void putInteger(Context context, String key, int value){
        SharedPreferences prefs = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    /**
     * Absent keys read as -1, so a stored -1 looks the same as a missing one; use contains() or
     * the overload with a default when -1 is a real value.
     */
    public static int getInteger(Context context, String key){
        SharedPreferences prefs = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        return prefs.getInt(key, -1);
    }

    public static int getInteger(Context context, String key, int defaultValue){
        SharedPreferences prefs = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        return prefs.getInt(key, defaultValue);
    }

    public static void putFloat(Context context, String key, float value){
        SharedPreferences prefs = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putFloat(key, value);
        editor.apply();
    }

    public static float getFloat(Context context, String key){
        SharedPreferences prefs = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        return prefs.getFloat(key, -1);
    }

    public static boolean contains(Context context, String key){
        SharedPreferences prefs = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        return prefs.contains(key);
    }

    // Отслеживание покупок
    public static boolean isPurchaseTokenForAnalyticsSent(Context context, String purchaseTokenForAnalytics) {
        // The returned set is only queried, so it is not copied; an absent key falls back to an
        // empty set and the answer is false.
        SharedPreferences prefs = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        Set<String> sentPurchases = prefs.getStringSet(KEY_SENT_PURCHASES, new HashSet<>());
        return sentPurchases.contains(purchaseTokenForAnalytics);
    }

    // Отмечение покупок
    public static void markPurchaseTokenForAnalyticsSent(Context context, String purchaseTokenForAnalytics) {
        SharedPreferences prefs = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        // The set from getStringSet must not be modified, so it is copied first; adding a token
        // already present leaves the set unchanged, so marking twice is harmless.
        Set<String> sentPurchases = new HashSet<>(prefs.getStringSet(KEY_SENT_PURCHASES, new HashSet<>()));
        sentPurchases.add(purchaseTokenForAnalytics);
        prefs.edit().putStringSet(KEY_SENT_PURCHASES, sentPurchases).apply();
    }

    // RuStore purchases (по purchaseId)
    public static boolean isRustorePurchaseSent(Context context, String purchaseId) {
        // Same check as for tokens but against the separate purchase-id set, so ids and tokens are
        // never compared with each other.
        SharedPreferences prefs = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        Set<String> sentPurchases = prefs.getStringSet(KEY_SENT_RUSTORE_PURCHASES, new HashSet<>());
        return sentPurchases.contains(purchaseId);
    }

    public static void markRustorePurchaseSent(Context context, String purchaseId) {
        SharedPreferences prefs = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        Set<String> sentPurchases = new HashSet<>(prefs.getStringSet(KEY_SENT_RUSTORE_PURCHASES, new HashSet<>()));
        sentPurchases.add(purchaseId);
        prefs.edit().putStringSet(KEY_SENT_RUSTORE_PURCHASES, sentPurchases).apply();
    }
}
