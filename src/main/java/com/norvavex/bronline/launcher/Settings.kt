package com.norvavex.bronline.launcher

import com.norvavex.bronline.launcher.network.BaseRequestModel

/**
 * The game's API endpoints, their credentials and the community links of the region in use.
 * Filled from the applied URL config; SettingsHelper hands them to the game.
 */
object Settings {
    var CURRENT_API_URL = ""
    var API_USERNAME = ""
    var API_PASSWORD = ""
    var CURRENT_API_BACKUP_URL = ""
    var API_BACKUP_USERNAME = ""
    var API_BACKUP_PASSWORD = ""
    var URL_TELEGRAM = ""
    var URL_TELEGRAM_BOT = ""
    var URL_VK = ""
    var URL_DISCORD = ""
    var URL_POLICY = ""
    var URL_OFFER = ""
    var URL_DATA_POLICY = ""

    /**
     * Takes the links of the applied config. The config names no API address of its own: the API
     * is its CDN, whose credentials it carries, and the backup API its backup CDN.
     */
    fun fill(config: BaseRequestModel) {
        CURRENT_API_URL = config.cdnUrl
        API_USERNAME = config.apiUsername
        API_PASSWORD = config.apiPassword
        CURRENT_API_BACKUP_URL = config.cdnBackupUrl
        API_BACKUP_USERNAME = config.apiBackupUsername
        API_BACKUP_PASSWORD = config.apiBackupPassword
        URL_TELEGRAM = config.telegramUrl
        URL_TELEGRAM_BOT = config.telegramBotUrl
        URL_VK = config.vkUrl
        URL_DISCORD = config.discordUrl
        URL_POLICY = config.policyUrl
        URL_OFFER = config.offerUrl
        URL_DATA_POLICY = config.dataPolicyUrl
    }
}
