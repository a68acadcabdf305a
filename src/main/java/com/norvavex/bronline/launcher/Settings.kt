package com.norvavex.bronline.launcher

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
}
