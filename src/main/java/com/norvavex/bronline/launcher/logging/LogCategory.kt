package com.norvavex.bronline.launcher.logging

/** A log the game writes into the app's logs folder, by its file name. */
enum class LogCategory(val fileName: String) {
    UPDATE_MANAGER("update-manager.log")
}
