/*
 * Bridges Java to the game's native code. A static initializer loads two native libraries, and JNI
 * binds the native declarations to functions inside them. Two Java helpers sit on top: deliverJson
 * turns a JSON object into UTF-8 bytes for deliverNetworkEvents, and onEventReporterInitialized
 * starts EventContextProvider when an App instance exists. Calling any static member, isLoaded
 * included, first initializes the class, so the libraries are loaded before any native function
 * runs.
 */
package com.norvavex.bronline.game.core;

import com.norvavex.bronline.game.core.utils.EventContextProvider;
import com.norvavex.bronline.launcher.App;

import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

public class JNILib {

    /**
     * Returns true whenever it returns at all. Calling it initializes the class, and if either
     * library fails to load, an error is thrown instead.
     */
    public static boolean isLoaded() {
        return true;
    }

    static {
        // The libraries load in this order, update-manager first. If the first load throws, the
        // second is never attempted.
        System.loadLibrary("update-manager");
        System.loadLibrary("blackrussia-client");
    }

    public static void onEventReporterInitialized() {
        // With no App instance yet, the call does nothing, and nothing here retries it later.
        if (App.getInstance() != null) {
            EventContextProvider.start(App.getInstance());
        }
    }

    public static void deliverJson(int guiid, JSONObject json) {
        // For example, {"a":1} becomes 7 bytes. In UTF-8 a non-ASCII character takes two to four
        // bytes, so the array can be longer than the string.
        byte[] bytes = json.toString().getBytes(StandardCharsets.UTF_8);
        deliverNetworkEvents(guiid, bytes);
    }

    /**
     * A native method with no matching function in the loaded libraries fails with
     * UnsatisfiedLinkError when it is first called, not when the libraries load.
     */
    public static native void init(String filesPath, String cachePath, int width, int height, int draw_unk);
    public static native int checkResourcesSubscribe();
    public static native void initFileLogger();
    public static native void orientationChanged(int orientation, int glWidth, int glHeight);
    public static native void resize(int width, int height);
    public static native void multiTouchEvent(int touchType, int touchIndex1, int touchX1, int touchY1, int pressure1, int touchIndex2, int touchX2, int touchY2);
    public static native void pauseEvent();
    public static native void resumeEvent();
    public static native void cusForegroundChanged(boolean isForeground);
    public static native void networkConnectionChanged(boolean isConnected);
    public static native void sendChatMessage(byte[] message);
    public static native void requestPlayers(byte[] flags);
    public static native void setInstallationId(String id);
    public static native boolean initRender(int width, int height, int quality, float scale);
    public static native void getBitmapFromAssetsAsync(String path);
    public static native void getFileFromAssetsAsync(String path);
    public static native void setDebugMenuVisible(boolean visible);
    public static native void removeLastCheckDateMarker();
    public static native String getJsonFromArchive(String path);
    public static native void cusTelemetryNote(String k, String v);
    public static native void toggleDrawing2dStuff(boolean toggleOn);
    public static native void step();
    public static native String sendUpdateSystemCodedMessage(int code, int subCode, String id);
    public static native void setVolumePlayer(int id, int volume);
    public static native void setMutePlayer(int id, boolean mute);
    public static native int getVolumePlayer(int id);
    public static native boolean getMutePlayer(int id);
    public static native void setRenderState(boolean state);
    public static native void onLowMemoryKillReported(byte[] report, long availMem, long totalMem, long threshold, long timestamp);
    public static native void toggleBloor(boolean toggle);
    /**
     * Takes the same gui id and the byte array that deliverJson builds from a JSONObject. Callers
     * that already have bytes can call it directly.
     */
    public static native void deliverNetworkEvents(int guiId, byte[] bytes);
    public static native int getPlayerId();
    public static native int getPlayerVehicleType();
    public static native int onMediaOpened(long mediaId, int width, int height);
    public static native void onFrameDecoded(long frameTime);
    public static native boolean startUpdateFlow(String baseUrl, String authToken, String clientId, String locale, String buildVersion, String osVersion, String deviceId, String userId, String sessionId, String requesterId, String region, String country, int projectId, int platformId, boolean allowDegraded, String appVersion, boolean isDev);
    public static native boolean restartUpdateFlow();
    public static native boolean retryUpdateFlow();
    public static native void confirmUpdate();
    public static native void declineUpdate();
    public static native void cancelUpdateFlow();
    public static native boolean isUpdateFlowStarted();
    public static native String getCurrentPatchVersion();
    public static native String getCurrentRegionName();
    public static native String getCurrentCdnUrl();
    public static native String getTargetPatchVersion();
    public static native boolean resolveFeatureFlags(String releaseVersion, int platformId);
    public static native boolean isDonateAllowed();
    public static native boolean isX2();
    public static native int сheckResources();
    public static native int getResourcesState();
    public static native String getAdditionDownloadPatchData();
    public static native void onUrlConfigReceived(byte[] configData);
    public static native void sendJsonData(int guiId, byte[] data);
}
