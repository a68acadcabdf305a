/*
 * Turns messages from the auth web view and from auth deep links into UI state, local
 * notifications and JSON sent to the auth screen through GUIManager. Several handlers take a JSON
 * string whose "body" field holds URL-safe Base64 text that itself decodes to JSON. Failures go
 * into the error field of the single AuthUiState flow, and some handlers also show a notification.
 * Links to open are delivered as one-shot Uri events rather than as state.
 */
package com.norvavex.bronline.launcher.viewmodel

import android.content.Intent
import android.net.Uri
import com.norvavex.bronline.R
import com.norvavex.bronline.game.GUIManager
import com.norvavex.bronline.game.common.BaseViewModel
import com.norvavex.bronline.game.common.LocalNotification
import com.norvavex.bronline.game.core.constants.ScreenId
import com.norvavex.bronline.game.core.extension.empty
import com.norvavex.bronline.game.core.extension.isNull
import com.norvavex.bronline.game.core.resources.StringResource
import com.norvavex.bronline.game.core.utils.crashlyticsLog
import com.norvavex.bronline.launcher.data.AuthUiState
import com.norvavex.bronline.launcher.di.HelpshiftManager
import kotlin.io.encoding.Base64
import kotlin.io.encoding.ExperimentalEncodingApi
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import org.json.JSONObject
import javax.inject.Inject

@OptIn(ExperimentalEncodingApi::class)
class AuthViewModel @Inject constructor(
    override val localNotification: LocalNotification,
    override val stringResource: StringResource,
    private val helpshiftManager: HelpshiftManager
) : BaseViewModel<AuthUiState>() {

    /**
     * Single source of UI state; every handler replaces it with a modified copy instead of
     * changing it in place.
     */
    override val _uiState = MutableStateFlow(AuthUiState())
    override val uiState: StateFlow<AuthUiState> = _uiState.asStateFlow()

    /**
     * No replay: a Uri emitted while nothing collects is not kept, and with one buffer slot a
     * second unconsumed Uri makes tryEmit return false.
     */
    private val _isNeedToOpenCustomTubs = MutableSharedFlow<Uri>(extraBufferCapacity = 1)
    val isNeedToOpenCustomTubs: SharedFlow<Uri> = _isNeedToOpenCustomTubs.asSharedFlow()

    /**
     * Starting or ending a load also clears any earlier error.
     */
    fun setLoading(loading: Boolean) {
        _uiState.value = _uiState.value.copy(loading = loading, error = null)
    }

    fun setError(errorId: Int) {
        // A bad resource id falls back to a text that still carries the id, so the notification
        // and the state always get a message.
        val message = try {
            stringResource.getString(errorId)
        } catch (_: Exception) {
            "Unknown error (id=$errorId)"
        }
        localNotification.showErrorNotification(message)
        _uiState.value = _uiState.value.copy(loading = false, error = message)
    }

    fun setError(errorMessage: String) {
        localNotification.showErrorNotification(errorMessage)
        _uiState.value = _uiState.value.copy(loading = false, error = errorMessage)
    }

    /**
     * Leaves loading as it is, unlike the setters.
     */
    fun clearError() {
        _uiState.value = _uiState.value.copy(error = null)
    }

    /**
     * If the string is not valid JSON, nothing is sent and the GUI stays open; only the state gets
     * the error, with no notification.
     */
    fun saveTokenAndCloseWebView(jsonString: String) {
        try {
            val jsonObject = JSONObject(jsonString)
            GUIManager.getInstance().sendJsonData(ScreenId.SCREEN_AUTH, jsonObject)

            // Closing webview
            GUIManager.getInstance().closeGUI(JSONObject(), 88)
        } catch (e: Exception) {
            _uiState.value = _uiState.value.copy(
                loading = false,
                error = e.message ?: "Unknown error while saving token"
            )
        }
    }

    /**
     * The r flag is sent even when the body cannot be read; a body decoding to
     * {"reason":"timeout"} makes the screen receive {"r":1,"reason":"timeout"}.
     */
    fun closeWebView(errorString: String) {
        // Self close webview
        val jsonObject = JSONObject().apply { put("r", 1) }

        try {
            // Maps standard Base64 characters to their URL-safe forms so the UrlSafe decoder
            // accepts either alphabet.
            val errorBody = JSONObject(errorString).getString("body")
                .replace('+', '-')
                .replace('/', '_')
            val bodyJson = JSONObject(Base64.UrlSafe.decode(errorBody).decodeToString())
            crashlyticsLog("closeWebView $bodyJson")
            val errorReason = bodyJson.optString("reason")
            if (errorReason.isNotEmpty()) {
                jsonObject.put("reason", errorReason)
            }
        } catch (e: Exception) {
            _uiState.value = _uiState.value.copy(
                loading = false,
                error = e.message ?: "Unknown error while closing WebView"
            )
        }

        GUIManager.getInstance().sendJsonData(ScreenId.SCREEN_AUTH, jsonObject)
    }

    /**
     * Any failure, from bad JSON to an empty body or url, is caught; it stores a detailed error
     * with the raw link, leaves loading untouched and shows a generic localized notification.
     */
    fun openCustomTabs(link: String) {
        val result = runCatching {
            val base64Link = JSONObject(link).optString("body")
            if (base64Link.isNullOrBlank()) {
                throw IllegalArgumentException("body is empty")
            }

            val decodedLink = JSONObject(String(Base64.UrlSafe.decode(base64Link), Charsets.UTF_8)).optString("url")
            if (decodedLink.isNullOrBlank()) {
                throw IllegalArgumentException("url is empty")
            }

            Uri.parse(decodedLink)
        }
        if (result.isFailure) {
            _uiState.update { currentState ->
                currentState.copy(
                    error = "openCustomTabs Failed to parse deeplink: $link failure:${result.exceptionOrNull()}"
                )
            }
            localNotification.showErrorNotification(stringResource.getString(R.string.authorization_failed_to_parse_deeplink))
        }
        // Only a parsed Uri is emitted; collectors of isNeedToOpenCustomTubs do the actual
        // opening.
        result.getOrNull()?.let { uri ->
            _isNeedToOpenCustomTubs.tryEmit(uri)
        }
    }

    /**
     * Unlike optString, getString throws when body or article_id is missing, so that case ends in
     * the error state.
     */
    fun openHelpshift(jsonString: String) {
        try {
            val jsonObject = JSONObject(jsonString)
            val base64Body = jsonObject.getString("body")
            val decodedBody = Base64.UrlSafe.decode(base64Body).decodeToString()
            val jsonBody = JSONObject(decodedBody)
            val articleId = jsonBody.getString("article_id")
            helpshiftManager.showFAQSingle(articleId, "src_reg")
        } catch (e: Exception) {
            _uiState.value = _uiState.value.copy(
                loading = false,
                error = e.message ?: "Unknown error while openHelpshift from WebView"
            )
        }
    }

    fun handleAuthRedirect(intent: Intent) {
        if (intent.isNull()) return

        // Only redirects whose scheme and host both match the configured resources are handled;
        // any other redirect is ignored silently.
        intent.data?.let { data ->
            if (stringResource.getString(R.string.app_auth_deeplink_scheme) == data.scheme &&
                stringResource.getString(R.string.app_auth_deeplink_host) == data.host
            ) {
                // Each query name maps to its first value, so ?token=abc&x=1 becomes
                // {"token":"abc","x":"1"} and takes the same path as a token from the web view.
                val params = data.queryParameterNames.associateWith { data.getQueryParameter(it) ?: String.empty() }
                val paramsJson = JSONObject(params as Map<*, *>).toString()
                saveTokenAndCloseWebView(paramsJson)
            }
        }
    }

}
