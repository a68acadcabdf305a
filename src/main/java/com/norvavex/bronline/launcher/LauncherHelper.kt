/*
 * Passes messages between the launcher and native code, always on screen id 84. Outgoing requests
 * are JSON objects sent through JNILib.deliverJson, and replies come back through handleJson. Each
 * dialog method stores one pending callback in onDialogResult, and handleJson clears it and calls
 * it when a reply with a positive "t" arrives. loadAppConfig passes the URL config to native code
 * and then suspends until handleJson publishes an "ac" reply into appConfigResult.
 */
package com.norvavex.bronline.launcher

import androidx.lifecycle.lifecycleScope
import com.norvavex.bronline.game.core.JNIActivity
import com.norvavex.bronline.game.core.JNILib
import com.norvavex.bronline.launcher.logging.LogCategory
import com.norvavex.bronline.launcher.logging.LogShareHelper
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject

object LauncherHelper {

    data class AppConfigResult(val success: Boolean, val error: String?)

    private enum class DialogResult(val value: Int) {
        Accept(1),
        Reject(0)
    }

    private enum class DialogType(val value: Int) {
        BanReason(1),
        Policy(2),
        InsufficientSpace(3),
        NetworkError(4),
        Rules(5),
        ApplicationUpdate(6),
        ContentUpdate(7),
        LauncherUpdate(8)
    }

    /**
     * Null means no config reply yet. loadAppConfig resets it so that a result left from an
     * earlier call is not returned.
     */
    private val appConfigResult = MutableStateFlow<AppConfigResult?>(null)

    /**
     * Holds a single slot, so opening a new dialog replaces any callback that has not fired yet.
     */
    private var onDialogResult: ((isAccepted: Boolean) -> Unit)? = null

    suspend fun loadAppConfig(urlConfig: ByteArray): AppConfigResult {
        // Reset from previous state
        appConfigResult.value = null

        JNILib.onUrlConfigReceived(urlConfig)

        // Suspends until handleJson sets a non-null value, and there is no timeout here. Because
        // the reset comes before the native call, a reply delivered during onUrlConfigReceived is
        // still seen.
        return appConfigResult
            .filterNotNull()
            .first()
    }

    fun sendDownloadComplete() {
        val message = JSONObject().apply {
            put("IsComplete", true)
        }
        val root = JSONObject().apply {
            put("UpdateInfo", message)
        }
        JNILib.deliverJson(84, root)
    }

    @Throws(JSONException::class)
    fun showInsufficientSpaceError(spaceNeeded: Long, callback: () -> Unit) {
        // Wraps the callback so it runs on any reply, whether accepted or rejected.
        onDialogResult = { callback() }

        val root = JSONObject().apply {
            put("t", DialogType.InsufficientSpace.value)
            put("size", spaceNeeded)
        }
        JNILib.deliverJson(84, root)
    }

    fun showNetworkError(message: String, callback: () -> Unit) {
        onDialogResult = { callback() }

        val root = JSONObject().apply {
            put("t", DialogType.NetworkError.value)
            put("message", message)
        }
        JNILib.deliverJson(84, root)
    }

    fun showApplicationUpdateAvailable(callback: (isAccepted: Boolean) -> Unit) {
        onDialogResult = callback

        val root = JSONObject().apply {
            put("t", DialogType.ApplicationUpdate.value)
        }
        JNILib.deliverJson(84, root)
    }

    fun showLauncherUpdateAvailable(callback: (isAccepted: Boolean) -> Unit) {
        onDialogResult = callback

        val root = JSONObject().apply {
            put("t", DialogType.LauncherUpdate.value)
        }
        JNILib.deliverJson(84, root)
    }

    fun closeDialog() {
        // Clearing the slot first means a reply arriving after the close does not invoke the old
        // callback.
        onDialogResult = null

        val root = JSONObject().apply {
            put("cd", 1)
        }
        JNILib.deliverJson(84, root)
    }

    fun handleJson(screenId: Int, json: JSONObject) {
        if (screenId == 84) {
            val type = json.optInt("t", 0);
            // A missing or zero "t" marks the message as something other than a dialog reply.
            if (type > 0) {
                onDialogResult?.let {
                    onDialogResult = null
                    // Only "r" equal to 1 counts as accepted, so a missing "r" is a rejection. For
                    // example, {"t":6,"r":1} passes true.
                    val sendResult = json.optInt("r", DialogResult.Reject.value) == DialogResult.Accept.value
                    it(sendResult)
                }
            }

            // The flags are checked independently, so one message can trigger several actions.
            val sendLog = json.optInt("sl", 0) == 1
            if (sendLog) { shareUpdateLog() }

            val appConfig = json.optInt("ac", 0) == 1
            if (appConfig) {
                // Reads the same "r" key as dialog replies.
                val success = json.optInt("r", 0) == 1
                // A missing or empty "m" becomes a null error.
                val error = json.optString("m").takeIf { it.isNotEmpty() }
                appConfigResult.value = AppConfigResult(success, error)
            }
        }
    }

    private fun shareUpdateLog() {
        // Without a context, nothing is shared.
        val context = JNIActivity.getContext() ?: return
        context.lifecycleScope.launch {
            LogShareHelper.shareLogFile(
                context,
                LogCategory.UPDATE_MANAGER
            )
        }
    }
}
