/*
 * Builds a UTF-8 JSON snapshot of the stored game preferences, plus fixed endpoint, credential and
 * link values from Settings, and returns it as bytes. Each call first seeds three groups of
 * defaults (controls, graphics, sound). Each group has its own marker key that reads -1 until that
 * group has been written. The call then repairs a few keys that may still read -1, reads every
 * value, and applies a region rule that writes preferences before they are read back. Because of
 * these writes, calling it changes stored state. If building the JSON throws, the error is
 * recorded and an empty object is returned instead.
 */
package com.norvavex.bronline.game.core

import android.content.Context
import android.view.WindowManager
import com.norvavex.bronline.game.core.preferences.Preferences
import com.norvavex.bronline.game.core.utils.crashlyticsRecordNewException
import com.norvavex.bronline.game.core.utils.isNotPublicBuildType
import com.norvavex.bronline.game.core.utils.isReleaseOrStageBuildType
import com.norvavex.bronline.launcher.Settings
import org.json.JSONObject
import java.nio.charset.StandardCharsets
import kotlin.ranges.coerceIn

class SettingsHelper {

    companion object {

        @JvmStatic
        fun getSerializedSettings(): ByteArray {
            val context = JNIActivity.getContext()

            // Control defaults are seeded only while the marker reads -1. The marker is written
            // last, so a call that stops partway leaves it at -1 and the whole group is seeded
            // again next time.
            if (Preferences.getInteger(context, "IS_INIT_SETTING_CONTROL_updated") == -1) {
                Preferences.putInteger(context, "car_control_new", 0)
                Preferences.putFloat(context, "car_control_sensibility_new", 1f)
                Preferences.putInteger(context, "hud_style", 1)
                Preferences.putInteger(context, "hud_version", 1)
                Preferences.putInteger(context, "chat_version", 1)
                Preferences.putInteger(context, "keyboard_version", 3)
                Preferences.putFloat(context, "camSensX_new", 1f)
                Preferences.putFloat(context, "camSensY_new", 1f)
                Preferences.putFloat(context, "aimCamSensX_new", 1f)
                Preferences.putFloat(context, "aimCamSensY_new", 1f)
                Preferences.putInteger(context, "look_back_new", 1)
                Preferences.putInteger(context, "vibration", 1)
                Preferences.putInteger(context, "IS_INIT_SETTING_CONTROL_updated", 1)
            }

            // Graphics defaults are guarded by their own marker, independent of the controls and
            // sound markers. A user who already has one group gets only the groups still missing.
            if (Preferences.getInteger(context, "IS_INIT_SETTING_GRAPHIC_new") == -1) {
                Preferences.putInteger(context, "value_of_resolution_new", 100)
                Preferences.putInteger(context, "effect_quality_new", 1)
                Preferences.putInteger(context, "water_quality_new", 0)
                Preferences.putInteger(context, "shadow_quality_new", 0)
                Preferences.putInteger(context, "reflection_on_car_new", 0)
                Preferences.putInteger(context, "distance_new", 1)
                Preferences.putInteger(context, "vegetation", 0)
                val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
                // The display refresh rate is a float, and toInt truncates it: 90.0 becomes 90 and
                // 59.94 becomes 59.
                Preferences.putInteger(context, "fps_new", windowManager.defaultDisplay.refreshRate.toInt())
                Preferences.putInteger(context, "ssaa_new", 0)
                Preferences.putInteger(context, "IS_INIT_SETTING_GRAPHIC_new", 1)
            }

            // The sound group follows the same once-only pattern under a separate marker, with the
            // marker set as the last write.
            if (Preferences.getInteger(context, "INIT_SETTING_SOUND_WITH_NEW_PARAM") == -1) {
                Preferences.putInteger(context, "all_sound_new", 100)
                Preferences.putInteger(context, "speaker_vol", 100)
                Preferences.putInteger(context, "mute_micro", 20)
                Preferences.putInteger(context, "show_speakers", 1)
                Preferences.putInteger(context, "show_voice_chat", 1)
                Preferences.putInteger(context, "always_on_voice_chat", 1)
                Preferences.putInteger(context, "radio_without_censorship", 0)
                Preferences.putInteger(JNIActivity.getContext(), "block_audio_thread", 0)
                Preferences.putInteger(context, "INIT_SETTING_SOUND_WITH_NEW_PARAM", 1)
            }

            // The graphics block already seeds vegetation, but it is skipped once its marker is
            // set. This repair covers a stored -1 in that case, so the value sent is 0, never -1.
            val vegetationValue = Preferences.getInteger(context, "vegetation").let {
                if (it == -1) {
                    Preferences.putInteger(context, "vegetation", 0)
                    0
                } else it
            }
            val resolutionValue = Preferences.getInteger(context, "value_of_resolution_new")
            val effectValue = Preferences.getInteger(context, "effect_quality_new")
            val waterValue = Preferences.getInteger(context, "water_quality_new")
            val shadValue = Preferences.getInteger(context, "shadow_quality_new")
            val reflValue = Preferences.getInteger(context, "reflection_on_car_new")
            val ddValue = Preferences.getInteger(context, "distance_new")
            val ssaaValue = Preferences.getInteger(context, "ssaa_new")
            val fpsValue = Preferences.getInteger(context, "fps_new")
            val maxFpsValue = Preferences.getInteger(context, "maxFps")
            val carControlValue = Preferences.getInteger(context, "car_control_new")
            val carControlSensValue = Preferences.getFloat(context, "car_control_sensibility_new")
            val camSensXValue = Preferences.getFloat(context, "camSensX_new")
            val camSensYValue = Preferences.getFloat(context, "camSensY_new")
            val aimCamSensXValue = Preferences.getFloat(context, "aimCamSensX_new")
            val aimCamSensYValue = Preferences.getFloat(context, "aimCamSensY_new")
            val lookBehindValue = Preferences.getInteger(context, "look_back_new")
            val vibrationValue = Preferences.getInteger(context, "vibration")
            val effVolumeValue = Preferences.getInteger(context, "all_sound_new")
            // This is the only volume read with a default (50, from 100 / 2) and the only one
            // clamped: a stored 130 is sent as 100 and -5 as 0.
            val radioVolumeValue = Preferences.getInteger(context,
                "radioVolume",
                100 / 2
            ).coerceIn(0, 100)
            val speakerVolValue = Preferences.getInteger(context, "speaker_vol")
            val muteMicroValue = Preferences.getInteger(context, "mute_micro")
            val showSpeakersValue = Preferences.getInteger(context, "show_speakers")
            val showVoiceChatValue = Preferences.getInteger(context, "show_voice_chat")
            val notOffMicroValue = Preferences.getInteger(context, "always_on_voice_chat")
            val censoredRadioValue = Preferences.getInteger(context, "radio_without_censorship", 0)
            val audioThreadEnabledValue = Preferences.getInteger(JNIActivity.getContext(), "block_audio_thread", 0)
            val localeCodeValue = Preferences.getString(context, "uiLanguage", "ru")
            val isWinterEnabledValue = Preferences.getInteger(context, "isWinterEnabled", 0)
            val snowIntensityValue = Preferences.getInteger(context, "snow_intensity_new", 1)
            val isWinterSliperyEnabled = Preferences.getInteger(context, "winter_slip_new", 0)
            val playerNick = Preferences.getString(
                context,
                "players_nick"
            )
            val playerId = Preferences.getInteger(
                context,
                "players_character"
            )
            val userServerId = Preferences.getInteger(
                context,
                "USER_SERVER_ID"
            )
            // Any negative level becomes null, so the playerLevel key is left out of the JSON
            // entirely rather than sent as -1.
            val playerLevel = Preferences.getInteger(
                context,
                "player_level"
            ).let { if(it < 0) null else it }
            val authAccessToken = Preferences.getString(context, "AUTH_ACCESS_TOKEN")
            val authRefreshToken = Preferences.getString(context, "AUTH_REFRESH_TOKEN")
            val authFlowType = Preferences.getInteger(
                context,
                "AUTH_FLOW_TYPE",
                0
            )

            // hud_version gets the same -1 repair as vegetation, written back so later calls read
            // 1. A stored 0 or 2 is sent unchanged.
            var hudVersionValue = Preferences.getInteger(context, "hud_version")

            if (hudVersionValue == -1) {
                Preferences.putInteger(context, "hud_version", 1)
                hudVersionValue = 1
            }

            // Region defaults to CIS. Whenever isNotPublicBuildType() is true the region is
            // reported as test, which also keeps such builds out of the override below.
            var region = Preferences.getString(context, "region", "CIS")

            if (isNotPublicBuildType()) region = "test"

            val isPolicyAccepted = Preferences.getBoolean(context, "PRIVACY")
            val abInstallationId = Preferences.getString(context, "AB_INSTALLATION_ID")

            val regionSettingsVisibility = Preferences.getBoolean(
                context,
                "regionSettingsVisibility"
            )

            // Regions other than CIS and test get fixed HUD, chat and keyboard versions
            if (region != "CIS" && region != "test") {
                // These values are persisted, not only sent. They must stay before the three reads
                // below so the JSON picks them up: with region EU, hudStyle 1, chatVersion 1 and
                // keyboardVersion 2 are sent whatever was stored before.
                Preferences.putInteger(context, "hud_style", 1)
                Preferences.putInteger(context, "chat_version", 1)
                Preferences.putInteger(context, "keyboard_version", 2)
            }

            // Only hud_style is read with an explicit default of 1. The chat and keyboard reads
            // use the single-argument form.
            val hudStyleValue = Preferences.getInteger(context, "hud_style", 1)
            val chatVersionValue = Preferences.getInteger(context, "chat_version")
            val keyboardVersionValue = Preferences.getInteger(context, "keyboard_version")

            // If any put throws (Android's org.json rejects NaN or infinite numbers, which a
            // stored float sensitivity could be), the failure goes to the crash reporter. An empty
            // object is then serialized, so the caller gets no settings rather than an exception.
            return try {
                JSONObject().apply {
                    put("res", resolutionValue)
                    put("effect", effectValue)
                    put("water", waterValue)
                    put("shad", shadValue)
                    put("refl", reflValue)
                    put("dd", ddValue)
                    put("vegetation", vegetationValue)
                    put("ssaa", ssaaValue)
                    put("fps", fpsValue)
                    put("maxFps", maxFpsValue)
                    put("carcontrols", carControlValue)
                    put("joysens", carControlSensValue)
                    put("camSensX", camSensXValue)
                    put("camSensY", camSensYValue)
                    put("aimCamSensX", aimCamSensXValue)
                    put("aimCamSensY", aimCamSensYValue)
                    put("lookbehind", lookBehindValue)
                    put("vibration", vibrationValue)
                    put("effvolume", effVolumeValue)
                    put("radioVolume", radioVolumeValue)
                    put("speakervol", speakerVolValue)
                    put("mutemicro", muteMicroValue)
                    put("notOffMicro", notOffMicroValue)
                    put("showspeakers", showSpeakersValue)
                    put("showvoicechat", showVoiceChatValue)
                    put("hudStyle", hudStyleValue)
                    put("hudVersion", hudVersionValue)
                    put("chatVersion", chatVersionValue)
                    put("keyboardVersion", keyboardVersionValue)
                    put("censoredRadio", censoredRadioValue)
                    put("enableAudioThread", audioThreadEnabledValue)
                    put("uiLanguage", localeCodeValue)

                    put("region", region)
                    put("regionSettingsVisibility", regionSettingsVisibility)

                    put("isWinterEnabled", isWinterEnabledValue)
                    put("snowIntensity", snowIntensityValue)
                    put("winterSlip", isWinterSliperyEnabled)

                    // These entries come from Settings as they stand when the function runs, not
                    // from preferences. The user agent is a fixed literal.
                    put("apiUrl", Settings.CURRENT_API_URL)
                    put("apiUserName", Settings.API_USERNAME)
                    put("apiPassword", Settings.API_PASSWORD)
                    put("apiBackupUrl", Settings.CURRENT_API_BACKUP_URL)
                    put("apiBackupUserName", Settings.API_BACKUP_USERNAME)
                    put("apiBackupPassword", Settings.API_BACKUP_PASSWORD)
                    put("apiUserAgent", "MOl9ISIvsVFgqqVgDIBpVmf")
                    put("telegramUrl", Settings.URL_TELEGRAM)
                    put("telegramBotUrl", Settings.URL_TELEGRAM_BOT)
                    put("vkUrl", Settings.URL_VK)
                    put("discordUrl", Settings.URL_DISCORD)
                    put("policyUrl", Settings.URL_POLICY)
                    put("offerUrl", Settings.URL_OFFER)
                    put("dataPolicyUrl", Settings.URL_DATA_POLICY)
                    // Builds that are neither release nor stage get file and console logging on.
                    // Release and stage builds get both off, while Helpshift logging is on in
                    // every build.
                    if (!isReleaseOrStageBuildType()){
                        put("loggerFileEnabled", true)
                        put("loggerConsoleEnabled", true)
                    } else {
                        put("loggerFileEnabled", false)
                        put("loggerConsoleEnabled", false)
                    }
                    put("loggerHelpshiftEnabled", true)

                    put("playerName", playerNick)
                    put("playerCharacterId", playerId)
                    put("playerServerId", userServerId)
                    playerLevel?.let { put("playerLevel", it) }
                    put("authAccessToken", authAccessToken)
                    put("authRefreshToken", authRefreshToken)
                    put("authFlowType", authFlowType)
                    // The policy flag is sent as 1 or 0, whereas regionSettingsVisibility is sent
                    // as a JSON boolean.
                    put("isPolicyAccepted", if (isPolicyAccepted) 1 else 0)
                    put("abInstallationId", abInstallationId)
                }
            } catch (e: Exception) {
                crashlyticsRecordNewException("jsonWithParameters error, e: $e")
                // Either branch is turned into text and then UTF-8 bytes, so the fallback result
                // is the two bytes of an empty object.
                JSONObject()
            }.toString().toByteArray(StandardCharsets.UTF_8)
        }
    }
}
