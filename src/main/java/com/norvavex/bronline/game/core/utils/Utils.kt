/*
 * Shared helpers for the game side. They log to logcat and Crashlytics, check the build type, and
 * read player data from Preferences. They also move clipboard text through the current JNIActivity
 * and store the settings the game returns. The clipboard helpers and saveSettingsInPreferences
 * work on the same preference keys that getServerId and getNickname read.
 */
package com.norvavex.bronline.game.core.utils

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.util.Log
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.norvavex.bronline.game.core.BuildType
import com.norvavex.bronline.game.core.JNIActivity
import com.norvavex.bronline.game.core.constants.NativeSettingsKeys
import com.norvavex.bronline.game.core.preferences.Preferences
import com.norvavex.bronline.game.core.preferences.PreferencesRepository
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.ExperimentalCoroutinesApi
import java.nio.charset.StandardCharsets

private const val DEFAULT_TAG = "BR"

/** A Crashlytics breadcrumb and a logcat line. Crashlytics is absent until Firebase starts. */
@JvmOverloads
fun crashlyticsLog(message: String, tag: String = DEFAULT_TAG) {
    // The logcat line comes first, so it is written even when the Crashlytics call fails.
    Log.i(tag, message)
    // The tag is folded into the breadcrumb text; for example, crashlyticsLog("start") leaves
    // "[BR] start".
    runCatching { FirebaseCrashlytics.getInstance().log("[$tag] $message") }
}

/** Records a non-fatal exception carrying the message. */
@JvmOverloads
fun crashlyticsRecordNewException(exceptionMessage: String, tag: String = DEFAULT_TAG) {
    Log.e(tag, exceptionMessage)
    // The Exception is built here, so its stack trace starts inside this helper, followed by its
    // callers.
    runCatching { FirebaseCrashlytics.getInstance().recordException(Exception("[$tag] $exceptionMessage")) }
}

/**
 * Release and Stage count as public builds; every other build type does not.
 */
fun isReleaseOrStageBuildType(): Boolean =
    BuildType.fromBuildConfig() == BuildType.Release || BuildType.fromBuildConfig() == BuildType.Stage

fun isNotPublicBuildType(): Boolean = !isReleaseOrStageBuildType()

/** The value of a Deferred that completed normally; null while running, failed or cancelled. */
@OptIn(ExperimentalCoroutinesApi::class)
fun <T> Deferred<T>.getCompletedOrNull(): T? =
    if (isCompleted) runCatching { getCompleted() }.getOrNull() else null

/**
 * Reads the id stored under USER_SERVER_ID, which saveSettingsInPreferences writes from
 * lastServer.
 */
fun getServerId(context: Context): Int = Preferences.getInteger(context, Preferences.USER_SERVER_ID)

/**
 * Without the rename, this extension and the function above would both compile to a static
 * getServerId(Context) in the same file class and clash.
 */
@JvmName("getServerIdOf")
fun Context.getServerId(): Int = getServerId(this)

/**
 * Reads PLAYERS_NICK, which saveSettingsInPreferences fills from playerName.
 */
fun getNickname(context: Context): String = Preferences.getString(context, Preferences.PLAYERS_NICK)

/** The store this build is distributed through, as the game's server numbers it. */
fun getClientMarketId(): Int = 0

object DateFormatter {
    /**
     * Integer division truncates toward zero: 1999 ms gives 1 s, and -1500 ms gives -1 s.
     */
    fun unixEpochSeconds(millis: Long): Long = millis / 1000
}

/** The clipboard's text as UTF-8 (empty when there is none or no game activity). */
fun getClipboardStringUtils(): ByteArray {
    // With no game activity, the result is an empty array, the same as an empty clipboard.
    val context: Context = JNIActivity.getContext() ?: return ByteArray(0)
    val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    val clip = clipboard.primaryClip
    // Only the first clip item is read; coerceToText also turns a URI or intent item into text.
    val text = if (clip != null && clip.itemCount > 0) clip.getItemAt(0).coerceToText(context) else null
    // The text is encoded as UTF-8 bytes, so a Cyrillic letter such as "ж" takes two bytes.
    return (text?.toString() ?: "").toByteArray(StandardCharsets.UTF_8)
}

/** Puts the text on the clipboard as plain text. */
fun setClipboardStringUtils(text: String?) {
    // With no game activity, nothing is written to the clipboard.
    val context: Context = JNIActivity.getContext() ?: return
    val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    // "text" is only the clip's label; the content is the text argument.
    clipboard.setPrimaryClip(ClipData.newPlainText("text", text))
}

/**
 * Writes the settings the game sent back into the preferences that SettingsHelper reads them
 * from; a setting the game left out (null) keeps its stored value.
 */
fun saveSettingsInPreferences(prefs: PreferencesRepository, keys: NativeSettingsKeys) {
    with(keys) {
        // Each non-null field is written to its own fixed key, independently of the others.
        resolution?.let { prefs.putInteger("value_of_resolution_new", it) }
        effectQuality?.let { prefs.putInteger("effect_quality_new", it) }
        waterQuality?.let { prefs.putInteger("water_quality_new", it) }
        shadowQuality?.let { prefs.putInteger("shadow_quality_new", it) }
        reflectionOnCar?.let { prefs.putInteger("reflection_on_car_new", it) }
        drawDistance?.let { prefs.putInteger("distance_new", it) }
        vegetation?.let { prefs.putInteger("vegetation", it) }
        ssaa?.let { prefs.putInteger("ssaa_new", it) }
        fps?.let { prefs.putInteger("fps_new", it) }
        hardwareMaxFps?.let { prefs.putInteger("maxFps", it) }
        carControls?.let { prefs.putInteger("car_control_new", it) }
        // The sensitivity fields are stored with putFloat; the other numeric fields are stored
        // with putInteger.
        joySens?.let { prefs.putFloat("car_control_sensibility_new", it) }
        camSensX?.let { prefs.putFloat("camSensX_new", it) }
        camSensY?.let { prefs.putFloat("camSensY_new", it) }
        aimCamSensX?.let { prefs.putFloat("aimCamSensX_new", it) }
        aimCamSensY?.let { prefs.putFloat("aimCamSensY_new", it) }
        lookBehind?.let { prefs.putInteger("look_back_new", it) }
        effVolume?.let { prefs.putInteger("all_sound_new", it) }
        radioVolume?.let { prefs.putInteger("radioVolume", it) }
        speakerVol?.let { prefs.putInteger("speaker_vol", it) }
        muteMicro?.let { prefs.putInteger("mute_micro", it) }
        showSpeakers?.let { prefs.putInteger("show_speakers", it) }
        showVoiceChat?.let { prefs.putInteger("show_voice_chat", it) }
        notOffMicro?.let { prefs.putInteger("always_on_voice_chat", it) }
        censoredRadio?.let { prefs.putInteger("radio_without_censorship", it) }
        blockAudioThread?.let { prefs.putInteger("block_audio_thread", it) }
        hudStyle?.let { prefs.putInteger("hud_style", it) }
        hudVersion?.let { prefs.putInteger("hud_version", it) }
        chatVersion?.let { prefs.putInteger("chat_version", it) }
        keyboardVersion?.let { prefs.putInteger("keyboard_version", it) }
        uiLanguage?.let { prefs.putString("uiLanguage", it) }
        region?.let { prefs.putString("region", it) }
        isWinterEnabled?.let { prefs.putInteger("isWinterEnabled", it) }
        snowIntensity?.let { prefs.putInteger("snow_intensity_new", it) }
        winterSlip?.let { prefs.putInteger("winter_slip_new", it) }
        // The player and auth fields use keys named by Preferences, which getNickname and
        // getServerId read back.
        playerName?.let { prefs.putString(Preferences.PLAYERS_NICK, it) }
        playerCharacter?.let { prefs.putInteger(Preferences.PLAYERS_CHARACTER, it) }
        lastServer?.let { prefs.putInteger(Preferences.USER_SERVER_ID, it) }
        playerLevel?.let { prefs.putInteger(Preferences.PLAYER_LEVEL, it) }
        authAccessToken?.let { prefs.putString(Preferences.AUTH_ACCESS_TOKEN, it) }
        authRefreshToken?.let { prefs.putString(Preferences.AUTH_REFRESH_TOKEN, it) }
        authFlowType?.let { prefs.putInteger(Preferences.AUTH_FLOW_TYPE, it) }
        // The int flag becomes a boolean: 0 is stored as false, and any other value, e.g. 2, as
        // true.
        isPolicyAccepted?.let { prefs.putBoolean(Preferences.PRIVACY, it != 0) }
        abInstallationId?.let { prefs.putString(Preferences.AB_INSTALLATION_ID, it) }
    }
}
