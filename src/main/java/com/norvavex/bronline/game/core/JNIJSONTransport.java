/*
 * Static entry points through which native code reaches the Android side: byte arrays are decoded
 * as UTF-8, parsed or built into JSON objects, and posted to the UI thread for GUIManager. Other
 * calls drive video decoders, vibration, the software keyboard, blocking error dialogs, device
 * readings, stored resource versions, update-flow reporting and analytics. Many methods first
 * fetch the current JNIActivity and do nothing, or return a neutral value such as 0, false or an
 * empty string, when it is null. UI work is handed to runOnUiThread, and showErrorDialogAndAwait
 * instead blocks its caller until the dialog is closed. The shared state here is the decoder map,
 * which initializePlatformMediaDecoder fills and destroyPlatformMediaDecoder empties.
 */
package com.norvavex.bronline.game.core;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Looper;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.os.VibratorManager;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.norvavex.bronline.R;
import com.norvavex.bronline.analytics.AnalyticsProvider;
import com.norvavex.bronline.analytics.DeviceInfoJNI;
import com.norvavex.bronline.game.GUIManager;
import com.norvavex.bronline.game.common.mediaplayer.NativeVideoDecoder;
import com.norvavex.bronline.game.core.constants.NativeSettingsKeys;
import com.norvavex.bronline.game.core.constants.ScreenId;
import com.norvavex.bronline.game.core.keyboardHelper.NoesisInputScope;
import com.norvavex.bronline.game.core.keyboardHelper.SoftwareKeyboardHelper;
import com.norvavex.bronline.game.core.preferences.Preferences;
import com.norvavex.bronline.game.core.utils.BitmapUtils;
import com.norvavex.bronline.game.core.utils.JNIPhoneStateListener;
import com.norvavex.bronline.game.core.utils.UtilsKt;
import com.norvavex.bronline.game.ui.dialog.SimpleDialog;
import com.norvavex.bronline.launcher.update.BackgroundSessionGate;
import com.norvavex.bronline.launcher.update.MemorySpaceChecker;
import com.norvavex.bronline.launcher.update.ProgressUnit;
import com.norvavex.bronline.launcher.update.UpdateFlowErrorCategory;
import com.norvavex.bronline.launcher.update.UpdateFlowMonitor;
import com.norvavex.bronline.launcher.update.UpdateFlowResult;
import com.norvavex.bronline.launcher.update.UpdateFlowSnapshot;
import com.norvavex.bronline.launcher.update.UpdateFlowState;
import com.norvavex.bronline.launcher.update.UpdateStage;
import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.concurrent.CountDownLatch;
import java.util.stream.IntStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JNIJSONTransport
{
    static JNIPhoneStateListener mPhoneStateListener;
    /**
     * Live video decoders keyed by the native media player id; updateSurfaceTexture and
     * destroyPlatformMediaDecoder look ids up here and silently ignore an id with no entry.
     */
    private static final HashMap<Long, NativeVideoDecoder> s_decoders = new HashMap<>();

    @SuppressWarnings("unused")
    public static void sendJsonData(int guiid, byte[] data)
    {
        // Outgoing direction: the GUI id and raw bytes are passed through without decoding or
        // parsing.
        JNILib.sendJsonData(guiid, data);
    }

    // JNI Incoming JSON Traffic
    @SuppressWarnings("unused")
    public static void onJsonDataIncoming(int guiid, byte[] data)
    {

        // With no activity there is no UI thread to post to, so the packet is dropped before any
        // decoding.
        if(JNIActivity.getContext() == null){
            return;
        }

        String converted = null;
        try {
            // The charset constructor replaces malformed UTF-8 rather than throwing, so this catch
            // mainly covers a null array; converted then stays null and nothing is posted.
            converted = new String(data, StandardCharsets.UTF_8);
        }catch (Exception e){
            UtilsKt.crashlyticsRecordNewException("onJsonDataIncoming error :" + e.getMessage());
        }

        if (converted != null) {
            JSONObject json;
            try {
                // Parsing happens on the calling thread so invalid JSON, or a top-level array
                // instead of an object, is rejected here and the packet silently dropped before
                // anything is queued.
                json = new JSONObject(converted);
                final JSONObject finalJson = json;
                // GUIManager is only ever reached on the UI thread; the parsed object is captured
                // through a final copy because the anonymous Runnable needs an effectively final
                // reference.
                JNIActivity.getContext().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        GUIManager.getInstance().onPacketIncoming(guiid, finalJson);
                    }
                });
            } catch (JSONException ignored) {
            }
        }
    }

    @SuppressWarnings("unused")
    public static void onSettingsJsonDataUpdate(byte[] data) {
        if(JNIActivity.getContext() == null){
            return;
        }
        // Unlike the GUI packet path there is no try block, so a Gson parse error propagates to
        // the caller and nothing is saved.
        String converted = new String(data, StandardCharsets.UTF_8);
        Gson gson = new Gson();
        NativeSettingsKeys nativeSettingsKeys =  gson.fromJson(converted, NativeSettingsKeys.class);
        // Gson maps the JSON keys onto NativeSettingsKeys fields, which are then written into the
        // activity's preferences on the calling thread.
        UtilsKt.saveSettingsInPreferences(JNIActivity.getContext().preferences,nativeSettingsKeys);
    }

    @SuppressWarnings("unused")
    public static void OnRequestPlayersCompleted(int count, int[] playerIDs, String[] playerNames)
    {

    }

    @SuppressWarnings("unused")
    public static void initializePlatformMediaDecoder(long mediaPlayerID, byte[] mediaUr, boolean looping) {
        // The path is decoded before the context check so the log line always carries the
        // requested media location.
        String path = new String(mediaUr, StandardCharsets.UTF_8);
        UtilsKt.crashlyticsLog("MediaPlayer: Initialize decoder for mediaPlayerID=" + mediaPlayerID + " uri="+path);
        try {

            if (JNIActivity.getContext() == null) {
                UtilsKt.crashlyticsLog("MediaPlayer: Context is NULL in initializePlatformMediaDecoder");
                return;
            }
            // If the decoder constructor throws, the catch below logs it and no map entry is
            // stored, so later update and destroy calls for this id do nothing.
            s_decoders.put(mediaPlayerID, new NativeVideoDecoder(JNIActivity.getContext(), mediaPlayerID, path, looping));

            UtilsKt.crashlyticsLog("MediaPlayer: Decoder started for mediaPlayerID=" + mediaPlayerID);
        } catch (Throwable e) {
            UtilsKt.crashlyticsLog("MediaPlayer: Can't open media: " + e.getMessage());
        }
    }

    @SuppressWarnings("unused")
    public static void updateSurfaceTexture(long mediaPlayerID) {
        NativeVideoDecoder decoder = s_decoders.get(mediaPlayerID);
        // A missing decoder, for example after a failed initialization, is skipped without error.
        if (decoder != null) decoder.updateSurfaceTexture();
    }

    @SuppressWarnings("unused")
    public static void destroyPlatformMediaDecoder(long mediaPlayerID) {
        UtilsKt.crashlyticsLog("MediaPlayer: destroyPlatformMediaDecoder mediaPlayerID="+mediaPlayerID);
        // Removing before release means the id can no longer be reached through the map once the
        // decoder is being torn down.
        NativeVideoDecoder decoder = s_decoders.remove(mediaPlayerID);
        if (decoder != null) decoder.release();
    }

    @SuppressWarnings("unused")
    public static void onDialogRPCIncoming(int guiId, int dialogId, byte[] caption, byte[] body, byte[] btnLeft, byte[] btnRight)
    {
        String strCaption = null;
        String strBody = null;
        String strLeft = null;
        String strRight = null;

        // If one conversion throws, that string and the ones after it stay null; org.json's put
        // with a null value removes the key, so the packet then lacks those fields.
        try {
            strCaption = new String(caption, StandardCharsets.UTF_8);
            strBody = new String(body, StandardCharsets.UTF_8);
            strLeft = new String(btnLeft, StandardCharsets.UTF_8);
            strRight = new String(btnRight, StandardCharsets.UTF_8);
        }catch (Exception e){
            UtilsKt.crashlyticsRecordNewException("onDialogRPCIncoming error :" + e.getMessage());
        }

        // Packet layout: "o" fixed at 1, "i" the dialog id, "c" caption, "s" body, "l" and "r" the
        // left and right button texts.
        JSONObject json = new JSONObject();
        String str = String.format(" {\"o\": 1,\"i\": %d,\"c\": \"%s\",\"s\": \"%s\",\"l\": \"%s\",\"r\": \"%s\" }", dialogId, strCaption, strBody, strLeft, strRight);
        try {
            json.put("o", 1);
            json.put("i", dialogId);
            json.put("c", strCaption);
            json.put("s", strBody);
            json.put("l", strLeft);
            json.put("r", strRight);
            // The activity is checked only after the object is built; returning inside the try
            // still skips posting.
            if(JNIActivity.getContext() == null){
                return;
            }
            JNIActivity.getContext().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The packet is always routed to the SAMP window screen id.
                    GUIManager.getInstance().onPacketIncoming(ScreenId.SCREEN_WINDOW_SAMP, json);
                }
            });
        } catch (JSONException e) {
            Log.d("AXL", e.getMessage());
        }
    }

    @SuppressWarnings("unused")
    public static void onTabEvent(int[] ids, byte[] nicks, int[] level, int[] ping, int state)
    {
        try {
            // Nicknames arrive as one pipe-separated string whose entries line up by index with
            // ids, level and ping; e.g. ids [3,7], nicks "Ann|Bob", level [2,5], ping [40,60]
            // yield data [{id:3,nick:Ann,level:2,ping:40},{id:7,nick:Bob,level:5,ping:60}].
            String convertedNicks = new String(nicks, StandardCharsets.UTF_8);
            // quote is needed because split takes a regex, and a bare | is an empty alternation.
            // The negative limit keeps trailing empty strings, so an empty last nick still gets
            // its entry.
            String[] nicksArr = convertedNicks.split(java.util.regex.Pattern.quote("|"), -1);

            JSONObject json = new JSONObject();
            JSONArray data = new JSONArray();

            JSONObject curJson;
            int i = 0;

            // "o" is set to 1 only when state is 0, while "t" carries the state in every case.
            if(state == 0){
                json.put("o", 1);
            }
            json.put("t", state);

            // Формирование JSON
            for (int guiId : ids){
                // The loop length comes from ids; if nicks, level or ping has fewer entries an
                // ArrayIndexOutOfBoundsException is caught below and no packet is posted.
                curJson = new JSONObject();
                curJson.put("id", guiId);
                curJson.put("nick", nicksArr[i]);
                curJson.put("level", level[i]);
                curJson.put("ping", ping[i]);
                data.put(curJson);
                i++;
            }
            json.put("data", data);

            // The activity is not checked here; a null context raises an exception that the outer
            // catch swallows, dropping the list update.
            JNIActivity.getContext().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    GUIManager.getInstance().onPacketIncoming(ScreenId.SCREEN_PLAYER_LIST, json);
                }
            });
        }
        catch (Exception ignored) { }
    }

    @SuppressWarnings("unused")
    public static void closeAllWindows(){
        // Runs on the calling thread; nothing is posted to the UI thread here.
        GUIManager.getInstance().closeAllWindows();
    }

    @SuppressWarnings("unused")
    public static void closeAllWindowsExSAMP(){
        GUIManager.getInstance().closeAllWindowsExSAMP();
    }

    @SuppressWarnings("unused")
    public static void hideTimeStamp(){
        if(JNIActivity.getContext() == null){
            return;
        }
        // Forwards to the activity on the calling thread without switching to the UI thread.
        JNIActivity.getContext().changeTimeStampVisibility();
    }

    @SuppressWarnings("unused")
    public static void onSpawn(){
        GUIManager.getInstance().onSpawn();
    }

    // -- Clipboard -----------------------------------------------------------------------------//
    @SuppressWarnings("unused")
    public static byte[] getClipboardString()
    {
        // The clipboard text is returned as bytes produced by UtilsKt for native consumption.
        return UtilsKt.getClipboardStringUtils();
    }

    @SuppressWarnings("unused")
    public static void setClipboardString(String str)
    {
        UtilsKt.setClipboardStringUtils(str);
    }

    @SuppressWarnings("unused")
    public static void keyboardOpened(boolean isOpened)
    {
        // Tells GUIManager the keyboard state on the calling thread.
        GUIManager.getInstance().isShowingKeyboard(isOpened);
    }

    @SuppressWarnings("unused")
    public static boolean doRecordAudioPermissionGranted()
    {
        JNIActivity activity = JNIActivity.getContext();
        if (activity == null) {
            return false;
        }
        // Reports false whenever no activity exists, so native code treats that as permission not
        // granted.
        return activity.isRecordAudioPermissionGranted();
    }

    // -- Fingerprint ---------------------------------------------------------------------------//
    @SuppressWarnings("unused")
    public static boolean doFingerPrintSupport()
    {
        // Fingerprint support is reported as absent in every case.
        return false;
    }

    // -- Vibration----------------------------------------------------------------------------//
    private static final int VIBRATION_DONT_REPEAT = -1;
    @SuppressWarnings("unused")
    public static void playVibration(int duration, float strength)
    {
        Context context = JNIActivity.getContext();
        if (context == null) {
            return;
        }
        // VibrationEffect.createOneShot accepts amplitudes 1..255 or its default-amplitude
        // constant, so strength must map into that range; e.g. 0.5 gives Math.round(127.5) = 128
        // and 1.0 gives 255.
        int amplitude = Math.round(strength * 255f); // Map 0.0..1.0 into 0..255

        // From Android 12 (API S) the vibrator is obtained through VibratorManager; older releases
        // use VIBRATOR_SERVICE directly, and only that branch checks hasVibrator first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            VibratorManager manager = (VibratorManager) context.getSystemService(Context.VIBRATOR_MANAGER_SERVICE);
            Vibrator vibrator = manager.getDefaultVibrator();
            vibrator.vibrate(VibrationEffect.createOneShot(duration, amplitude));
        } else {
            Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator.hasVibrator()) {
                vibrator.vibrate(VibrationEffect.createOneShot(duration, amplitude));
            }
        }
    }

    @SuppressWarnings("unused")
    public static void playVibrationSequence(int[] durations, float[] strengths)
    {
        Context context = JNIActivity.getContext();
        if (context == null) {
            return;
        }
        // createWaveform takes long timings, so durations are widened from int; strengths map to
        // 0..255 the same way as playVibration, with 0 meaning off in a waveform.
        final long[] durations_final = Arrays.stream(durations).mapToLong(x -> x).toArray();
        // Both arrays must have equal length for createWaveform; e.g. durations [100,50,200] and
        // strengths [1,0,0.5] give amplitudes [255,0,128]: full for 100 ms, off for 50 ms, half
        // for 200 ms.
        final int[] amplitudes_final = IntStream.range(0, strengths.length).map(i -> Math.round(255f * strengths[i])).toArray();
        // A repeat index of -1 plays the waveform once instead of looping from an index.
        VibrationEffect effect = VibrationEffect.createWaveform(durations_final, amplitudes_final, VIBRATION_DONT_REPEAT);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            VibratorManager manager = (VibratorManager) context.getSystemService(Context.VIBRATOR_MANAGER_SERVICE);
            Vibrator vibrator = manager.getDefaultVibrator();
            vibrator.vibrate(effect);
        } else {
            Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator.hasVibrator()) {
                vibrator.vibrate(effect);
            }
        }
    }

    // -- Software Keyboard ---------------------------------------------------------------------------//
    @SuppressWarnings("unused")
    public static void openSoftwareKeyboard(byte[] initialTextBytes, int initialSelStart, int initialSelEnd, int inputScope, boolean isSingleLine, boolean preventMovingActivity, int left, int top, int right, int bottom){

        JNIActivity activity = JNIActivity.getContext();
        // Text is decoded on the calling thread; only the helper call is posted to the UI thread.
        String initialText = new String(initialTextBytes, StandardCharsets.UTF_8);


        if(activity != null){
            Log.d("[keyboard]", "android - openSoftwareKeyboard");

            activity.runOnUiThread(() -> {
                // The raw scope int is translated through NoesisInputScope, and the four native
                // coordinates become the Rect of the input field.
                activity.getSoftwareKeyboardHelper().open(initialText, initialSelStart, initialSelEnd, NoesisInputScope.fromRawInputScope(inputScope), isSingleLine, preventMovingActivity, new Rect(left, top, right, bottom));
            });
        }

    }

    @SuppressWarnings("unused")
    public static void setSoftwareKeyboardText(byte[] initialTextBytes, int initialSelStart, int initialSelEnd){
        JNIActivity activity = JNIActivity.getContext();
        String initialText = new String(initialTextBytes, StandardCharsets.UTF_8);
        if(activity != null){
            activity.runOnUiThread(() -> {
                // Replaces the helper's text and selection on the UI thread, using text decoded on
                // the calling thread.
                activity.getSoftwareKeyboardHelper().setText(initialText, initialSelStart, initialSelEnd);
            });
        }

    }


    @SuppressWarnings("unused")
    public static int getSoftwareKeyboardHeight(){
        JNIActivity activity = JNIActivity.getContext();
        if (activity == null) {
            return 0;
        }
        // Runs on the calling thread and returns 0 when the root view has no insets yet, for
        // example before it is attached.
        WindowInsetsCompat rootWindowInsets = ViewCompat.getRootWindowInsets(activity.mRootView);
        if (rootWindowInsets != null) {
            Insets imeInsets = rootWindowInsets.getInsets(WindowInsetsCompat.Type.ime());
            // Height is the IME inset span; e.g. bottom 900 and top 0 give 900 pixels.
            int imeHeight = imeInsets.bottom - imeInsets.top;
            if(imeHeight == 0){ // fall back to the height measured by keyboardHeightProvider
                imeHeight = activity.keyboardHeightProvider.keyboardHeight;
            }
            return imeHeight;
        }
        return 0;
    }

    @SuppressWarnings("unused")
    public static void closeSoftwareKeyboard(){
        JNIActivity activity = JNIActivity.getContext();
        if(activity != null) {
            Log.d("[keyboard]", "android - closeSoftwareKeyboard");
            activity.runOnUiThread(() -> {
                activity.getSoftwareKeyboardHelper().close();
            });
        }
    }

    @SuppressWarnings("unused")
    public static boolean isSoftwareKeyboardOpen(){
        JNIActivity activity = JNIActivity.getContext();
        if(activity != null) {
            // Reads the helper state directly on the calling thread rather than posting.
            return activity.getSoftwareKeyboardHelper().isOpen();
        }
        return false;
    }

    @SuppressWarnings("unused")
    public static void relocateInputField(final int left, final int top, final int right,
                                          final int bottom) {

        JNIActivity activity = JNIActivity.getContext();
        if (activity == null) {
            return;
        }

        activity.runOnUiThread(() -> {
            SoftwareKeyboardHelper helper = activity.getSoftwareKeyboardHelper();
            // Only this keyboard path checks for a missing helper, since the relocation runs later
            // on the UI thread.
            if (helper == null) {
                return; // helper is not ready
            }

            helper.relocateInputField(left, top, right, bottom);
        });
    }

    @SuppressWarnings("unused")
    public static void showErrorDialogAndAwait(final String message, final boolean killAppOnClose) {
        JNIActivity activity = JNIActivity.getContext();
        if (activity == null) {
            UtilsKt.crashlyticsLog("Unable to show native error dialog: JNIActivity is not available");
            return;
        }

        // A null message is replaced by a fixed fallback text so the dialog never shows an empty
        // body.
        final String finalMessage = message != null ? message : "Не получено сообщение об ошибке";

        // Waiting on the main thread would stop the dialog from ever being closed, since its
        // callback also needs that thread; here the wait is skipped, a dialog meant to kill the
        // app is not shown at all, and otherwise one is shown without waiting.
        boolean isMainThread = Looper.myLooper() == Looper.getMainLooper();
        if (isMainThread) {
            UtilsKt.crashlyticsLog("Native error dialog requested from the Android main thread; skipping the blocking wait");
            if (!killAppOnClose) {
                SimpleDialog.show(
                    activity,
                    activity.getString(R.string.error_string),
                    finalMessage,
                    () -> null
                );
            }
            return;
        }

        // Counted down exactly once by the dialog's close callback, which releases the waiting
        // native thread.
        final CountDownLatch latch = new CountDownLatch(1);

        SimpleDialog.show(
                activity,
                activity.getString(R.string.error_string),
                finalMessage,
                () -> {
                    if (killAppOnClose) {
                        // finish is called before countDown, so the activity is already finishing
                        // when the waiting caller resumes.
                        activity.finish();
                    }
                    latch.countDown();

                    return null;
                }
        );

        try {
            // Blocks the calling thread with no timeout until the user closes the dialog.
            latch.await();
        } catch (InterruptedException e) {
            UtilsKt.crashlyticsRecordNewException("showErrorDialogAndAwait: " + e);
            // The interrupt flag is restored so the caller can still see it; the method then
            // returns without waiting further.
            Thread.currentThread().interrupt();
        }
    }

    @SuppressWarnings("unused")
    public static void setSoftwareKeyboardSelection(int left, int right){
        JNIActivity activity = JNIActivity.getContext();

        if(activity != null){
            activity.runOnUiThread(() -> {
                // Posts the selection range to the helper on the UI thread.
                activity.getSoftwareKeyboardHelper().setSoftwareKeyboardSelection(left, right);
            });
        }
    }
    // -- Phone Info  ---------------------------------------------------------------------------//

    @SuppressWarnings("unused")
    public static float GetBatteryPercentage()
    {
        Context ctx = JNIActivity.getContext();
        if (ctx == null)
        {
            return 0.0f;
        }
        // Registering a null receiver for the sticky battery action just returns the last
        // broadcast intent without registering anything.
        Intent batteryIntent = ctx.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if(batteryIntent == null)
        {
            return 0.0f;
        }

        int level = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        // Yields a percentage, not a fraction; e.g. level 45 with scale 100 gives 45.0, and level
        // 3 with scale 5 gives 60.0.
        return (float) (level * 100) / scale;
    }

    // Get free Memory
    @SuppressWarnings("unused")
    public static int GetFreeMemoryInMB()
    {
        Context ctx = JNIActivity.getContext();
        if (ctx == null)
        {
            return 0;
        }

        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        activityManager.getMemoryInfo(info);
        // availMem is in bytes and integer division truncates; e.g. 3,221,225,472 bytes gives 3072
        // MB.
        return Math.toIntExact(info.availMem / 1024 / 1024);
    }

    // Wifi RSSI
    @SuppressWarnings("unused")
    public static int GetWiFiSignalStrengthDbm()
    {
        Context ctx = JNIActivity.getContext();
        if (ctx == null) {
            return 0;
        }
        WifiManager wifiManager = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        // The value from the current connection info is returned unchanged in dBm, usually a
        // negative number such as -55.
        int rssi = wifiInfo.getRssi();
        return rssi;
    }

    // GSM RSSI
    @SuppressWarnings("unused")
    public static int GetGsmSignalStrengthDbm()
    {
        JNIActivity ctx = JNIActivity.getContext();
        if (ctx == null) {
            return 0;
        }
        // The level is read from the activity's own listener field, not from the static listener
        // field of this class.
        return ctx.phoneStateListener.gsmSignalLevel;
    }

    // Getting / Setting resources version from cpp code part
    @SuppressWarnings("unused")
    public static String getVersionResources(){
        try {
            JNIActivity activity = JNIActivity.getContext();
            if(activity != null){
                // The same RESOURCES_VERSION key is written by setVersionResources; any failure
                // falls through to an empty string.
                return Preferences.getString(activity ,"RESOURCES_VERSION");
            }
            UtilsKt.crashlyticsLog("getVersionResources JNIActivity.getContext() == null");
        } catch (Exception e){
            UtilsKt.crashlyticsRecordNewException("getVersionResources: " + (e.getMessage() != null ? e.getMessage() : NO_ERROR_MESSAGE));
        }

        return "";
    }
    @SuppressWarnings("unused")
    public static boolean setVersionResources(String newVersion){
        try {
            JNIActivity activity = JNIActivity.getContext();
            if(activity != null){
                // True is returned only after the value is stored; a missing activity or an
                // exception yields false.
                Preferences.putString(activity ,"RESOURCES_VERSION", newVersion);
                return true;
            }
            UtilsKt.crashlyticsLog("setVersionResources JNIActivity.getContext() == null");
        } catch (Exception e){
            UtilsKt.crashlyticsRecordNewException("setVersionResources: " + (e.getMessage() != null ? e.getMessage() : NO_ERROR_MESSAGE));
        }

        return false;
    }

    @SuppressWarnings("unused")
    public static void onUpdateFlowSnapshot(int state,
                                            int result,
                                            int stage,
                                            int progressUnit,
                                            float progressFraction,
                                            long downloadedBytes,
                                            long totalBytes,
                                            long speedBytesPerSecond,
                                            int completedSteps,
                                            int totalSteps,
                                            int errorCategory) {
        try {
            // Each int code is converted into its typed value through the matching Companion.of;
            // any exception from conversion or publishing is logged and the snapshot dropped.
            final UpdateFlowSnapshot snapshot = new UpdateFlowSnapshot(
                    UpdateFlowState.Companion.of(state),
                    UpdateFlowResult.Companion.of(result),
                    UpdateStage.Companion.of(stage),
                    ProgressUnit.Companion.of(progressUnit),
                    progressFraction,
                    downloadedBytes,
                    totalBytes,
                    speedBytesPerSecond,
                    completedSteps,
                    totalSteps,
                    UpdateFlowErrorCategory.Companion.of(errorCategory)
            );
            UpdateFlowMonitor.INSTANCE.publish(snapshot);
        } catch (Exception e) {
            UtilsKt.crashlyticsRecordNewException("onUpdateFlowSnapshot: " +
                    (e.getMessage() != null ? e.getMessage() : NO_ERROR_MESSAGE));
        }
    }

    @SuppressWarnings("unused")
    public static void onUpdateFlowGiveUp() {
        try {
            // Publishing failures are logged, not rethrown, so the native caller never receives an
            // exception.
            UpdateFlowMonitor.INSTANCE.publishGiveUp();
        } catch (Exception e) {
            UtilsKt.crashlyticsRecordNewException("onUpdateFlowGiveUp: " +
                    (e.getMessage() != null ? e.getMessage() : NO_ERROR_MESSAGE));
        }
    }

    @SuppressWarnings("unused")
    public static void beginBackgroundSession(int kind, long generation) {
        try {
            // kind and generation pass unchanged to BackgroundSessionGate; endBackgroundSession
            // takes the same pair.
            BackgroundSessionGate.begin(kind, generation);
        } catch (Exception e) {
            UtilsKt.crashlyticsRecordNewException("beginBackgroundSession: " +
                    (e.getMessage() != null ? e.getMessage() : NO_ERROR_MESSAGE));
        }
    }

    @SuppressWarnings("unused")
    public static void endBackgroundSession(int kind, long generation) {
        try {
            BackgroundSessionGate.end(kind, generation);
        } catch (Exception e) {
            UtilsKt.crashlyticsRecordNewException("endBackgroundSession: " +
                    (e.getMessage() != null ? e.getMessage() : NO_ERROR_MESSAGE));
        }
    }

    @SuppressWarnings("unused")
    public static long getFreeSpaceMemory(String absPathToResDir){
        try {
            return MemorySpaceChecker.getFreeSpaceBytes(absPathToResDir);
        } catch (Exception e){
            UtilsKt.crashlyticsRecordNewException("getFreeSpaceMemory: " + (e.getMessage() != null ? e.getMessage() : NO_ERROR_MESSAGE));
            // -1 tells native code the size is unknown, distinct from any real byte count, which
            // is zero or more.
            return -1;
        }
    }

    @SuppressWarnings("unused")
    public static void quitGame()
    {
        JNIActivity activity = JNIActivity.getContext();
        if (activity != null) {
            // With an activity, shutdown goes through finish on the UI thread; only without one is
            // the process killed directly.
            activity.runOnUiThread(() -> activity.finish());
            return;
        }
        UtilsKt.crashlyticsLog("quitGame: activity is null, forcing app shutdown");
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    @SuppressWarnings("unused")
    public static byte[] getSerializedSettings(){
        // Settings are serialized by SettingsHelper and returned as bytes.
        return SettingsHelper.getSerializedSettings();
    }

    @SuppressWarnings("unused")
    public static void onAsyncBitmapRequestDone(String payloadId, @Nullable Bitmap bitmap){
        // The bitmap may be null; BitmapUtils receives it as is with the payload id.
        BitmapUtils.INSTANCE.onAsyncBitmapRequestDone(payloadId, bitmap);
    }

    @SuppressWarnings("unused")
    public static void onAsyncFileRequestDone(String fileName, @Nullable String absoluteFilePath){
        // The path may be null; BitmapUtils receives it as is with the file name.
        BitmapUtils.INSTANCE.onAsyncFileRequestDone(fileName, absoluteFilePath);
    }

    @SuppressWarnings("unused")
    public static void reportEvent(int providersFlags, String eventName, String eventParams){
        try {
            JNIActivity activity = JNIActivity.getContext();
            if(activity != null){
                // providersFlags is a bit set: bit 0 (0x1) selects the first AnalyticsProvider
                // constant and bit 2 (0x4) the second; e.g. 5 reports to both and 4 to the second
                // only.
                if((providersFlags & 0x00000001) != 0){
                    activity.reportEvent(AnalyticsProvider.YANDEX_APP_METRICA, eventName, eventParams);
                }
                if((providersFlags & 0x00000004) != 0){
                    activity.reportEvent(AnalyticsProvider.ADJUST, eventName, eventParams);
                }
            } else {
                UtilsKt.crashlyticsLog("reportEvent JNIActivity.getContext() == null");
            }
        } catch (Exception e) {
            UtilsKt.crashlyticsRecordNewException("reportEvent: " + (e.getMessage() != null ? e.getMessage() : NO_ERROR_MESSAGE));
        }
    }

    @SuppressWarnings("unused")
    public static void reportEventForAllProviders(String eventName, String eventParams){
        try {
            JNIActivity activity = JNIActivity.getContext();
            if(activity != null){
                // The activity overload without a provider argument chooses the targets itself.
                activity.reportEvent(eventName, eventParams);
            } else {
                UtilsKt.crashlyticsLog("reportEventForAllProviders JNIActivity.getContext() == null");
            }
        } catch (Exception e) {
            UtilsKt.crashlyticsRecordNewException("reportEventForAllProviders: " + (e.getMessage() != null ? e.getMessage() : NO_ERROR_MESSAGE));
        }
    }

    @SuppressWarnings("unused")
    public static void onSplashScreenDestroyed(){
        try {
            JNIActivity activity = JNIActivity.getContext();
            if (activity != null) {
                // The activity callback is posted to the UI thread instead of running on the
                // native caller's thread.
                activity.runOnUiThread(activity::onSplashScreenDestroyed);
            } else {
                UtilsKt.crashlyticsLog("onSplashScreenDestroyed JNIActivity.getContext() == null");
            }
        } catch (Exception e) {
            UtilsKt.crashlyticsRecordNewException("onSplashScreenDestroyed: " + (e.getMessage() != null ? e.getMessage() : NO_ERROR_MESSAGE));
        }
    }

    @SuppressWarnings("unused")
    public static byte[] getDeviceInfo() {
        // Device information comes back from DeviceInfoJNI already as JSON bytes.
        return DeviceInfoJNI.getDeviceInfoJson();
    }

    private static final String UNDEFINED_ERROR_MESSAGE = "Неизвестное сообщение об ошибке";
    /**
     * Fallback text for exception logs whose getMessage is null.
     */
    private static final String NO_ERROR_MESSAGE = "Не получено сообщение об ошибке";
}
