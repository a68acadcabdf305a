package com.norvavex.bronline.launcher.data

import com.norvavex.bronline.game.common.UiState

/**
 * State of the sign-in WebView (GUI 88): a page is loading, or the last error text.
 */
data class AuthUiState(
    val loading: Boolean = false,
    val error: String? = null
) : UiState
