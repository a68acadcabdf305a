/*
 * Holds one set of launcher settings as plain strings, read from or written to JSON by Gson. The
 * fields cover a region, primary and backup CDN addresses, primary and backup API credentials,
 * donation and store payment verification endpoints, registration and character services, social
 * links and policy pages. Each JSON key is named explicitly, so renaming a property does not
 * change the wire format.
 */
package com.norvavex.bronline.launcher.network

import com.norvavex.bronline.game.core.extension.empty
import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor; Gson can use
 * it, which leaves a field at String.empty() when its key is missing from the JSON. The properties
 * are var, so callers can overwrite values after parsing.
 */
data class BaseRequestModel(
    @SerializedName("region")
    var region: String = String.empty(),

    @SerializedName("cdnUrl")
    var cdnUrl: String = String.empty(),

    @SerializedName("cdnBackupUrl")
    var cdnBackupUrl: String = String.empty(),

    @SerializedName("apiUsername")
    var apiUsername: String = String.empty(),

    @SerializedName("apiBackupUsername")
    var apiBackupUsername: String = String.empty(),

    @SerializedName("apiPassword")
    var apiPassword: String = String.empty(),

    @SerializedName("apiBackupPassword")
    var apiBackupPassword: String = String.empty(),

    @SerializedName("donateUrl")
    var donateUrl: String = String.empty(),

    @SerializedName("donate2ApiUrl")
    var donate2ApiUrl: String = String.empty(),

    @SerializedName("paymentMarketVerificationUrl")
    var paymentMarketVerificationUrl: String = String.empty(),

    @SerializedName("paymentRustoreVerificationUrl")
    var paymentRustoreVerificationUrl: String = String.empty(),

    @SerializedName("serverRules")
    var serverRules: String = String.empty(),

    @SerializedName("registrationSite")
    var registrationSite: String = String.empty(),

    @SerializedName("registrationService")
    var registrationService: String = String.empty(),

    @SerializedName("characterService")
    var characterService: String = String.empty(),

    @SerializedName("telegramUrl")
    var telegramUrl: String = String.empty(),

    @SerializedName("telegramBotUrl")
    var telegramBotUrl: String = String.empty(),

    @SerializedName("vkUrl")
    var vkUrl: String = String.empty(),

    @SerializedName("discordUrl")
    var discordUrl: String = String.empty(),

    @SerializedName("policyUrl")
    var policyUrl: String = String.empty(),

    @SerializedName("offerUrl")
    var offerUrl: String = String.empty(),

    @SerializedName("dataPolicyUrl")
    var dataPolicyUrl: String = String.empty(),

    @SerializedName("cdnAudioUrl")
    var cdnAudioUrl: String = String.empty()
)
