package com.norvavex.bronline.game.core.constants

import androidx.compose.runtime.internal.StabilityInferred
import com.google.gson.annotations.SerializedName

/**
 * Settings values exchanged with the native side, serialized by Gson under the given keys.
 * */
@StabilityInferred(parameters = 1)
data class NativeSettingsKeys(

    @SerializedName("res")
    val resolution: Int? = null,
    @SerializedName("effect")
    val effectQuality: Int? = null,
    @SerializedName("water")
    val waterQuality: Int? = null,
    @SerializedName("shad")
    val shadowQuality: Int? = null,
    @SerializedName("refl")
    val reflectionOnCar: Int? = null,
    @SerializedName("dd")
    val drawDistance: Int? = null,
    @SerializedName("vegetation")
    val vegetation: Int? = null,
    @SerializedName("ssaa")
    val ssaa: Int? = null,
    @SerializedName("fps")
    val fps: Int? = null,
    @SerializedName("hardwareMaxFps")
    val hardwareMaxFps: Int? = null,

    @SerializedName("carcontrols")
    val carControls: Int? = null,
    @SerializedName("joysens")
    val joySens: Float? = null,
    @SerializedName("camSensX")
    val camSensX: Float? = null,
    @SerializedName("camSensY")
    val camSensY: Float? = null,
    @SerializedName("aimCamSensX")
    val aimCamSensX: Float? = null,
    @SerializedName("aimCamSensY")
    val aimCamSensY: Float? = null,

    @SerializedName("lookbehind")
    val lookBehind: Int? = null,

    @SerializedName("effvolume")
    val effVolume: Int? = null,
    @SerializedName("radioVolume")
    val radioVolume: Int? = null,

    @SerializedName("speakervol")
    val speakerVol: Int? = null,
    @SerializedName("mutemicro")
    val muteMicro: Int? = null,
    @SerializedName("showspeakers")
    val showSpeakers: Int? = null,
    @SerializedName("showvoicechat")
    val showVoiceChat: Int? = null,

    @SerializedName("notOffMicro")
    val notOffMicro: Int? = null,
    @SerializedName("censoredRadio")
    val censoredRadio: Int? = null,
    @SerializedName("enableAudioThread")
    val blockAudioThread: Int? = null,

    @SerializedName("hudStyle")
    val hudStyle: Int? = null,
    @SerializedName("hudVersion")
    val hudVersion: Int? = null,
    @SerializedName("chatVersion")
    val chatVersion: Int? = null,
    @SerializedName("keyboardVersion")
    val keyboardVersion: Int? = null,

    @SerializedName("uiLanguage")
    val uiLanguage: String? = null,
    @SerializedName("region")
    val region: String? = null,

    @SerializedName("isWinterEnabled")
    val isWinterEnabled: Int? = null,
    @SerializedName("snowIntensity")
    val snowIntensity: Int? = null,
    @SerializedName("winterSlip")
    val winterSlip: Int? = null,

    @SerializedName("playerName")
    val playerName: String? = null,
    @SerializedName("playerCharacterId")
    val playerCharacter: Int? = null,
    @SerializedName("playerServerId")
    val lastServer: Int? = null,
    @SerializedName("playerLevel")
    val playerLevel: Int? = null,

    @SerializedName("authAccessToken")
    val authAccessToken: String? = null,
    @SerializedName("authRefreshToken")
    val authRefreshToken: String? = null,
    @SerializedName("authFlowType")
    val authFlowType: Int? = null,

    @SerializedName("isPolicyAccepted")
    val isPolicyAccepted: Int? = null,

    @SerializedName("abInstallationId")
    val abInstallationId: String? = null,
)
