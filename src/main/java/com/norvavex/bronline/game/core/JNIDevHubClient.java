/*
 * Connects to an optional log-collection library that is looked up by reflection, only in Debug
 * and QA build types; other build types skip all of this and report success. init finds the
 * library class and its init and sendLog methods, calls init with the device id and a stored
 * server address, and keeps the class reference only if that succeeds. The static devHubLibClass
 * field works as the on switch: sendLog forwards only while it is non-null. reinit either calls
 * the cached init method again or falls back to a full init.
 */
package com.norvavex.bronline.game.core;

import android.content.Context;
import android.provider.Settings;

import com.norvavex.bronline.game.core.preferences.Preferences;
import com.norvavex.bronline.game.core.utils.UtilsKt;
import com.norvavex.bronline.launcher.App;

import java.lang.reflect.Method;

public class JNIDevHubClient {
    private static Class<?> devHubLibClass = null;
    private static Method devHubLibSendLog = null;
    private static Method initMethod = null;

    private static boolean isDevHubBuildType() {
        final BuildType buildType = BuildType.fromBuildConfig();
        return buildType == BuildType.Debug || buildType == BuildType.QA;
    }

    static public boolean init() {
        if (!isDevHubBuildType()) {
            return true;
        }

        String deviceId = GetDeviceId();
        String serverAddress = GetServerAddress();
        try {
            devHubLibClass = Class.forName("com.dev_hub.dev_hublibrary.JNIDevHubLib");
            initMethod = devHubLibClass.getDeclaredMethod("init", String.class, String.class);
            devHubLibSendLog = devHubLibClass.getDeclaredMethod("sendLog", String.class);
            // invoke receives the Class object as its receiver, which is ignored for a static
            // method. A false result or any exception clears devHubLibClass, which makes sendLog
            // do nothing.
            boolean result = (boolean) initMethod.invoke(devHubLibClass, deviceId, serverAddress);
            if (!result)
                devHubLibClass = null;
            return result;
        }
        catch (Exception DontCare) { devHubLibClass = null; }
        return false;
    }

    public static boolean reinit(String serverAddress) {
        if (!isDevHubBuildType()) {
            return true;
        }

        Context context = null;
        if (App.getInstance() != null)
            context = App.getInstance().getApplicationContext();
        if (context == null)
            return false;
        if (devHubLibClass == null) {
            // The address is saved before init because init reads it back through
            // GetServerAddress. On this path it stays saved even if init then fails.
            Preferences.putString(context, "DevHubServerAddress", serverAddress);
            return init();
        }
        boolean result = false;
        try {
            result = (boolean) initMethod.invoke(devHubLibClass, GetDeviceId(), serverAddress);
            if (!result)
                return result;
        } catch (Exception DontCare) {
            return false;
        }
        // On this path the address is saved only after the library accepts it. A rejected address
        // leaves the previously stored one in place.
        Preferences.putString(context, "DevHubServerAddress", serverAddress);
        return result;
    }

    static public void sendLog(String log) {
        if (devHubLibClass != null && devHubLibSendLog != null) {
            try {
                devHubLibSendLog.invoke(devHubLibClass, log);
            } catch (Exception e) {
                UtilsKt.crashlyticsRecordNewException("JNIDevHubClient sendLog " + e.getMessage());
            }
        }
    }

    private static String GetDeviceId() {
        Context context = null;
        if (App.getInstance() != null)
            context = App.getInstance().getApplicationContext();
        // Without an application context the device id is an empty string, and GetServerAddress
        // likewise falls back to its built-in default.
        return context == null ? "" : Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    private static String GetServerAddress() {
        Context context = null;
        if (App.getInstance() != null)
            context = App.getInstance().getApplicationContext();
        return context == null ? "127.0.0.1:50051" : Preferences.getString(context, "DevHubServerAddress", "127.0.0.1:50051");
    }
}
